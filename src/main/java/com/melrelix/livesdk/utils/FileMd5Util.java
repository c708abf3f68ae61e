/*
 * Computes a file's MD5 as a 32-digit lowercase hex string and compares it with an expected value.
 * verifyMd5 rejects an empty expected string or a null file, then calls computeMd5. computeMd5
 * returns null when MD5 is unavailable or the file cannot be opened. If reading fails partway, it
 * throws RuntimeException instead.
 */
package com.melrelix.livesdk.utils;

import android.text.TextUtils;

import com.melrelix.livesdk.commons.log.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {
    private static final int BUFFER_SIZE_IN_BYTES = 8192;

    /**
     * md5：期望的md5值
     * updateFile：待校验的本地文件
     * calculatedDigest：通过计算得出的文件的md5值
     * */
    public static boolean verifyMd5(String md5, File updateFile) {
        boolean result = false;
        if (TextUtils.isEmpty(md5) || null == updateFile) {
            Log2.errorMessage("MD5 string empty or updateFile null");
            return result;
        }

        String calculatedDigest = computeMd5(updateFile);
        if (calculatedDigest == null) {
            Log2.errorMessage("calculatedDigest null");
            return result;
        }

        Log2.verbose("Calculated digest: " + calculatedDigest);
        Log2.verbose("Provided digest: " + md5);
        // The computed digest is lowercase, so the comparison is case-insensitive to let an
        // uppercase expected value match.
        result = calculatedDigest.equalsIgnoreCase(md5);
        return result;
    }

    public static String computeMd5(File updateFile) {
        String result = null;
        MessageDigest mdTemp = null;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Log2.errorException("Exception while getting digest", ex);
            return result;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(updateFile);
        } catch (FileNotFoundException ex) {
            Log2.errorException("Exception while getting FileInputStream", ex);
            return result;
        }
        byte[] buffer = new byte[BUFFER_SIZE_IN_BYTES];
        int read;
        try {
            // read returns -1 at end of stream, and with a non-empty buffer never returns 0, so
            // the loop ends only at end of file.
            while ((read = is.read(buffer)) > 0)
            {
                mdTemp.update(buffer, 0, read);
            }
            byte[] md5sum = mdTemp.digest();
            // Signum 1 keeps the digest positive, so toString has no minus sign. Leading zero
            // bytes still lose digits: a digest starting 0x0a prints 31 characters, and the
            // padding below restores them.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String myStr = bigInt.toString(16);
            // left-pad with zeros to 32 hex digits
            return String.format("%32s", myStr).replace(' ', '0');
        } catch (IOException e) {
            // An IOException while reading is rethrown unchecked, so verifyMd5 callers see an
            // exception rather than false.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // This close runs on the success path as well as on failure.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log2.errorException("Exception on closing MD5 input stream", e);
            }
        }
    }
}
