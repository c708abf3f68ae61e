/*
 * Unpacks a zip archive to a path unless something already exists there, copying each entry in
 * 4096-byte chunks. The archive is then deleted unless extraction failed, and this includes the
 * case where extraction was skipped. On any exception the partly written output at descDir is
 * removed and the archive is kept.
 */
package com.torberio.fontsdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 将zip包解压
 * 
 */
public final class ZipExtractor {

	private static int BUFFER_SIZE = 4096;

	public static void extractZip(String zipPath, String descDir) {
		boolean failed = false;
		// An existing descDir skips extraction, yet the zip is still deleted below because failed
		// stays false.
		if (!new File(descDir).exists()) {
			// 打开zip文件
			ZipInputStream zip_in = null;
			BufferedOutputStream dest = null;
			try {
				zip_in = new ZipInputStream(new BufferedInputStream(
						new FileInputStream(zipPath)));
				ZipEntry entry;
				while ((entry = zip_in.getNextEntry()) != null) {
					byte data[] = new byte[BUFFER_SIZE];
					File unzipFile = new File(descDir);
					FileOutputStream fos = new FileOutputStream(unzipFile);
					dest = new BufferedOutputStream(fos, BUFFER_SIZE);
					int count;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so the outer loop then moves on with getNextEntry.
					while ((count = zip_in.read(data, 0, BUFFER_SIZE)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			} finally {
				try {
					if (zip_in != null) {
						zip_in.close();
					}
					if (dest != null) {
						dest.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Removing descDir on failure lets a later call retry, since an existing path would
			// skip extraction.
			if (failed) {
				new File(descDir).delete();
			}
		}

		// 解压完成后，删除zip包文件
		File file = new File(zipPath);
		if (!failed && file.exists()) {
			file.delete();
		}

	}
}
