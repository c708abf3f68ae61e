package com.torberio.fontsdk.util;

/**
 * The font library's utilities; the font-change receiver makes one before it checks a broadcast.
 */
public final class SdkUtils {
}
