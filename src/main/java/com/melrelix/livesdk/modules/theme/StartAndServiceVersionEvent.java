/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.melrelix.livesdk.modules.theme;

public class StartAndServiceVersionEvent {
}
