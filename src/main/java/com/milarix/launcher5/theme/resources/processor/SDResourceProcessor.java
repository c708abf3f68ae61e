/*
 * Reads theme resources out of a theme's zip archive at theme.themeZipFilePath and returns them as
 * Bitmaps, raw bytes or an open InputStream. Every getter except getPreviewBitmap opens a fresh
 * ZipFile per call and tries the entry name with theme.themeEntryFilePrefix first, then without
 * it. Icon getters look under the "icon/" folder and append ".png", while the generic getters take
 * the entry name as given. getPreviewBitmap instead reads the archive from the app's assets.
 * Failures are printed and turned into null or an empty result rather than thrown.
 */
package com.milarix.launcher5.theme.resources.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class SDResourceProcessor
{
    /**
     * Delegates to the zip check, so a theme passes only if its archive opens and contains an
     * "icon/" directory entry, unless its type skips the check.
     */
    public boolean testTheme(OLTheme theme)
    {
        return testZipTheme(theme);
    }

    private boolean testZipTheme(OLTheme theme)
    {
        boolean result = true;

        // Themes with themeType 3 skip the archive check entirely and are reported valid, because
        // result starts as true.
        if (theme.themeType != 3)
        {
            ZipFile zipFile = null;

            try
            {
                zipFile = new ZipFile(theme.themeZipFilePath);

                // The lookup needs an explicit directory entry named "icon/"; an archive that
                // holds files such as "icon/a.png" but no separate directory entry fails here.
                ZipEntry entry = zipFile.getEntry("icon/");

                if (entry == null)
                {
                    // Returning from inside try still runs the finally block, so the archive is
                    // closed on this path too.
                    return false;
                }
                else if (!entry.isDirectory())
                {
                    result = false;
                }
            }
            catch (FileNotFoundException ex)
            {
                result = false;

                ex.printStackTrace();
            }
            catch(IOException ex)
            {
                result = false;

                ex.printStackTrace();
            }
            finally
            {
                if (zipFile != null)
                {
                    try
                    {
                        zipFile.close();
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the archive cannot be opened, neither icon entry is found, or decoding
     * fails; callers must handle null.
     */
    public Bitmap getIconBitmap(OLTheme theme, String entryFileName)
    {
        Bitmap bitmap = null;
        ZipFile zipFile = null;
        InputStream inputStream = null;

        try
        {
            zipFile = new ZipFile(theme.themeZipFilePath);
            // For prefix "hd_" and name "phone" this asks for "icon/hd_phone.png", and on a null
            // result falls back to "icon/phone.png".
            inputStream = OLThemeFileUtils.readInputStream(zipFile, "icon/" + theme.themeEntryFilePrefix + entryFileName + ".png");

            if (inputStream == null)
            {
                inputStream = OLThemeFileUtils.readInputStream(zipFile, "icon/" + entryFileName + ".png");
            }

            // A stream that reports zero available bytes is treated as empty and skipped, leaving
            // bitmap null.
            if ((inputStream != null) && (inputStream.available() > 0))
            {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        }
        catch (ZipException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // The entry stream is closed before its ZipFile, since the stream reads through the
            // open archive.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }

            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Same prefix-then-plain lookup as the icon getter, but the name is used as a full entry path
     * with no "icon/" folder or ".png" suffix added.
     */
    public Bitmap getBitmap(OLTheme theme, String entryFileName)
    {
        Bitmap bitmap = null;
        ZipFile zipFile = null;
        InputStream inputStream = null;

        try
        {
            zipFile = new ZipFile(theme.themeZipFilePath);
            inputStream = OLThemeFileUtils.readInputStream(zipFile, theme.themeEntryFilePrefix + entryFileName);

            if (inputStream == null)
            {
                inputStream = OLThemeFileUtils.readInputStream(zipFile, entryFileName);
            }

            if ((inputStream != null) && (inputStream.available() > 0))
            {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        }
        catch (ZipException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }

            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * On success the ZipFile is deliberately left open because the returned stream reads from it;
     * closing the archive first would make the stream unusable, so the caller owns closing it.
     */
    public InputStream getInputStream(OLTheme theme, String entryFileName)
    {
        InputStream inputStream = null;
        ZipFile zipFile = null;

        try
        {
            zipFile = new ZipFile(theme.themeZipFilePath);
            inputStream = OLThemeFileUtils.readInputStream(zipFile, theme.themeEntryFilePrefix + entryFileName);

            if (inputStream == null)
            {
                inputStream = OLThemeFileUtils.readInputStream(zipFile, entryFileName);
            }

            // When no usable entry is found there is nothing to hand back, so the archive is
            // closed here before returning null.
            if ((inputStream == null) || (inputStream.available() <= 0))
            {
                zipFile.close();
                return null;
            }

            return inputStream;
        }
        catch (ZipException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole icon entry into memory and decodes from the byte array instead of from a
     * stream, using the same "icon/" plus prefix fallback.
     */
    public Bitmap getResolutionIconBitmap(OLTheme theme, String entryFileName)
    {
        Bitmap bitmap = null;
        ZipFile zipFile = null;
        byte[] bitmapByte = null;

        try
        {
            zipFile = new ZipFile(theme.themeZipFilePath);
            bitmapByte = OLThemeFileUtils.readBytes(zipFile, "icon/" + theme.themeEntryFilePrefix + entryFileName + ".png");

            if (bitmapByte == null)
            {
                bitmapByte = OLThemeFileUtils.readBytes(zipFile, "icon/" + entryFileName + ".png");
            }

            // An empty or missing array skips decoding, so the result stays null.
            if ((bitmapByte != null) && (bitmapByte.length > 0))
            {
                bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
            }
        }
        catch (ZipException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the raw bytes of exactly the named entry, with no prefix attempt and no fallback;
     * null if missing or on an I/O error.
     */
    public byte[] getBitmapByte(OLTheme theme, String entryFileName)
    {
        byte[] bitmapByte = null;

        ZipFile zipFile = null;

        try
        {
            zipFile = new ZipFile(theme.themeZipFilePath);
            bitmapByte = OLThemeFileUtils.readBytes(zipFile, entryFileName);
        }
        catch (ZipException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return bitmapByte;
    }

    /**
     * 获取预览图字节数组
     * @param context	上下文
     * @param theme	主题
     * @param entryFileName   文件名
     * @return	byte[]
     */

    public byte[] getPreviewBitmap (Context context, OLTheme theme, String entryFileName) {
    	// Copy buffer size in bytes; each read copies at most this many bytes into the output.
    	int byteBufferSize = 1024;
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	
    	try {
			// Here themeZipFilePath is treated as a path inside the app's assets, not on the file
			// system.
			InputStream assetInputStream = context.getAssets().open(theme.themeZipFilePath);

    		ZipInputStream inZip = new ZipInputStream(assetInputStream);
    		
    		ZipEntry zipEntry = inZip.getNextEntry();
    		String szName = "";
    		while (zipEntry != null) {
    			szName = zipEntry.getName();
    			// Matching is by substring, so "preview.png" also matches "hd/preview.png"; the
    			// first matching entry in archive order wins.
    			if (szName.contains(entryFileName)) {
    				byte[] buffer = new byte[byteBufferSize];
    				// Reading from the ZipInputStream after getNextEntry yields only the current
    				// entry's data, ending with -1 at that entry's end.
    				BufferedInputStream bis = new BufferedInputStream(inZip);
    				
    				int count;
					while ((count = bis.read(buffer, 0, byteBufferSize)) != -1) {
						outputStream.write(buffer, 0, count);
				        }
				        outputStream.flush();
					// Closing a ByteArrayOutputStream has no effect on its contents, so
					// toByteArray below still returns the copied bytes.
					outputStream.close();
					// Stops scanning after the first match so later entries that also contain the
					// name are ignored.
					break;
    			}
				zipEntry = inZip.getNextEntry();
    		}
    		inZip.close();
    	} catch (IOException e) {
			e.printStackTrace();
    	}
    	
    	// If no entry matched or an I/O error occurred, this returns whatever was written so far,
    	// an empty array when nothing was, never null.
    	return outputStream.toByteArray();
    }
    
}
