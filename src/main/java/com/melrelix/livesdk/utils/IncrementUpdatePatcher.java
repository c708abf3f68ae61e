package com.melrelix.livesdk.utils;

import com.melrelix.livesdk.commons.log.Log2;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Applies a bsdiff patch (jbsdiff, in place of the native Patcher library): 0 on success.
 */
public class IncrementUpdatePatcher {
	/**
	 * Reads the old file and the patch fully into memory and writes the result to newPath. Returns
	 * -1 on any failure, and newPath may then be partly written.
	 */
	public int patcher(String oldPath, String newPath, String patchPath) {
		try (OutputStream out = new FileOutputStream(newPath)) {
			Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
			return 0;
		} catch (Exception e) {
			Log2.error(e);
			return -1;
		}
	}
}
