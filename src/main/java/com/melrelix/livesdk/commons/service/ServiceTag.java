/*
 * Empty event type that BackgroundService posts on the EventBus to signal a periodic check.
 */
package com.melrelix.livesdk.commons.service;

public class ServiceTag {
}
