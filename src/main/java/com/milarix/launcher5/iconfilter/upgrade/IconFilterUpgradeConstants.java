/*
 * Holds the action string that signals a successful upgrade.
 */
package com.milarix.launcher5.iconfilter.upgrade;

public class IconFilterUpgradeConstants {

    public static final String ACTION_UPGRADE_SUCCESS = "com.milarix.lqtheme_upgrade_succ";

}
