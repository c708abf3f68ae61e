/*
 * Callback for a click on the browser icon sign, returning an int.
 */
package com.milarix.launcher5.sign;

public interface OLBrowserIconSignInterface {
    public int onClickBrowseIconSign();
}
