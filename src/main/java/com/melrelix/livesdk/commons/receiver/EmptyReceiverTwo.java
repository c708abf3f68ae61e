/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.melrelix.livesdk.commons.receiver;

public class EmptyReceiverTwo {

}
