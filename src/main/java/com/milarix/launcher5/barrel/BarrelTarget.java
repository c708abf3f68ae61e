/*
 * Host that receives the effect chosen by Barrel.generateBarrel through setBarrel. It also reports
 * layout direction and screen density.
 */
package com.milarix.launcher5.barrel;

public interface BarrelTarget {
    public boolean isLayoutRtl();

    public float getDensity();

    public void setBarrel(Barrel barrel);
}
