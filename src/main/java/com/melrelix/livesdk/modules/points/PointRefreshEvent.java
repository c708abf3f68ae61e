/*
 * Declares an empty class; it has no fields or methods, only its type.
 */
package com.melrelix.livesdk.modules.points;

public class PointRefreshEvent {

}
