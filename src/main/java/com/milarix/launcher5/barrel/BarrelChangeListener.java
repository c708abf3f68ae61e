/*
 * Callback that receives the number of a newly chosen transition effect.
 */
package com.milarix.launcher5.barrel;

public interface BarrelChangeListener {
    public void onBarrelChanged(int barrelNumber);
}
