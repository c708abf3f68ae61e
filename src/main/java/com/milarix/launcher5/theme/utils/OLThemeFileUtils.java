/*
 * Reads entries from theme zip archives and builds OLTheme objects that describe local theme
 * packages. Entry helpers either take an open ZipFile, which the caller owns and must keep open
 * while a returned stream is read, or take a path and open and close their own ZipFile. The theme
 * builders start from OLThemeManager.makeDefaultTheme, set a source tag and icon package location,
 * and record the absolute path. The zip-based builders also pick a resolution folder prefix by
 * probing for an icon/<resolution> directory, and every builder derives a title from the file name
 * when it is blank. Failures are printed and turned into null or a default theme, never thrown.
 */
package com.milarix.launcher5.theme.utils;

import com.android.launcher5.LauncherAppState;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.OLThemeManager;
import com.milarix.launcher5.theme.resources.OLResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class OLThemeFileUtils {
	/**
	 * Description：判断zip压缩包中是否可以读取entry文件<br>
	 * 				此处判断文件是否存在且不是目录
	 * @param zipFile zip压缩包
	 * @param zipEntryFilePath zip文件中entry文件路径
	 * @return 文件存在且不是目录时返回true
	 */
	public static boolean canRead(ZipFile zipFile, String zipEntryFilePath){
		// 判断条目文件是否存在
		ZipEntry zipEntry = zipFile.getEntry(zipEntryFilePath);
		// A missing entry and a directory entry are treated alike, since neither has content to
		// read.
		if(zipEntry == null || zipEntry.isDirectory()){
			return false;
		}
		return true;
	}
	
	/**
	 * Description：获得zip压缩包中文件内容inputstream<br>
	 * 				文件长度不大于0时返回null
	 * @param zipFile zip压缩包
	 * @param zipEntryFilePath zip文件中entry文件路径
	 * @return 文件InputStream
	 */
	public static InputStream readInputStream(ZipFile zipFile, String zipEntryFilePath){
		// 判断条目文件是否存在
		ZipEntry zipEntry = zipFile.getEntry(zipEntryFilePath);
		if(zipEntry == null || zipEntry.isDirectory()){
			return null;
		}
		InputStream inputStream = null;
		// zip文件中的文件长度
		int zipEntryLength = (int) zipEntry.getSize();
		// getSize returns -1 when the archive does not record the size, so entries of unknown size
		// are returned as null, just like empty ones, even if they could be read.
		if(zipEntryLength > 0){
			try {
				// The stream reads from zipFile, so zipFile must stay open until the caller has
				// finished with it and closed it.
				inputStream = zipFile.getInputStream(zipEntry);
				return inputStream;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Description：获取zip压缩文件中的字节数组
	 * @param zipFile zip压缩包
	 * @param zipEntryFilePath zip文件中entry文件路径
	 * @return 文件字节流
	 */
	public static byte[] readBytes(ZipFile zipFile, String zipEntryFilePath){
		// 判断条目文件是否存在
		ZipEntry zipEntry = zipFile.getEntry(zipEntryFilePath);
		if(zipEntry == null || zipEntry.isDirectory()){
			return null;
		}
		// 创建输出流，用于接收数据
		ByteArrayOutputStream outByteArrayOutputStream = new ByteArrayOutputStream();
		InputStream inputStream = null;
		try {
			inputStream = zipFile.getInputStream(zipEntry);
			// 读取数据
			byte[] readBuff = new byte[8192];
			// Copies the entry in chunks of up to 8192 bytes until read returns -1; for example, a
			// 20000-byte entry arrives as 8192, 8192 and 3616 bytes.
			while(true){
				int readed = inputStream.read(readBuff, 0, readBuff.length);
				if(readed == -1){
					break;
				}
				outByteArrayOutputStream.write(readBuff, 0, readed);
			}
			outByteArrayOutputStream.flush();
			// An empty entry gives a zero-length array here, whereas readInputStream gives null
			// for it.
			return outByteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// 释放资源
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(outByteArrayOutputStream != null){
				try {
					outByteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException while opening or reading the entry.
		return null;
	}
	
	/**
	 * Opens the archive by path for this one check and closes it before returning. The result is
	 * false when the file is absent, is not a readable zip, or the entry is missing or a
	 * directory.
	 */
	public static boolean availableFile(String zipFilePath, String zipEntryFilePath){
		boolean isFount = false;
		File zip = new File(zipFilePath);
		ZipFile zipFile = null;
		if(zip.exists()){
			try {
				zipFile = new ZipFile(zip);
				ZipEntry entry = zipFile.getEntry(zipEntryFilePath);
				if(entry != null && !entry.isDirectory()){
					isFount = true;
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if(zipFile != null){
					try {
						zipFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isFount;
	}
	
	/**
	 * Mirror of availableFile that is true only for a directory entry; the theme builders use it
	 * to test whether a resolution folder exists.
	 */
	public static boolean availableDirectory(String zipFilePath, String zipEntryFilePath){
		boolean isFount = false;
		File zip = new File(zipFilePath);
		ZipFile zipFile = null;
		if(zip.exists()){
			try {
				zipFile = new ZipFile(zip);
				ZipEntry entry = zipFile.getEntry(zipEntryFilePath);
				if(entry != null && entry.isDirectory()){
					isFount = true;
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if(zipFile != null){
					try {
						zipFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isFount;
	}
	
	/**
	 * The whole entry is copied into memory because the ZipFile is closed in finally. The returned
	 * ByteArrayInputStream therefore stays usable after the archive is closed.
	 */
	public static InputStream readStream(String zipFilePath, String zipEntryFilePath){
		File zip = new File(zipFilePath);
		ZipFile zipFile = null;
		InputStream is = null;
		try {
			zipFile = new ZipFile(zip);
			byte[] bytes = readBytes(zipFile, zipEntryFilePath);
			is = bytes == null ? null : new ByteArrayInputStream(bytes);
		} catch (ZipException e) {
			// 不是有效的zip文件，返回null
			is = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(zipFile != null){
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}
	
	/**
	 * Unlike readInputStream, there is no size check, so an empty entry still gives a stream. The
	 * caller must keep zipFile open while reading it.
	 */
	public static InputStream readStream(ZipFile zipFile, String zipEntryFilePath){
		// 判断条目文件是否存在
		ZipEntry zipEntry = zipFile.getEntry(zipEntryFilePath);
		if(zipEntry == null || zipEntry.isDirectory()){
			return null;
		}
		InputStream inputStream = null;
		try {
			inputStream = zipFile.getInputStream(zipEntry);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * mkdir creates only the last path component, so the parent directory must already exist.
	 */
	static void createDir(String path) {
		File file = new File(path);
		if (file.exists()) {
			//文件夹存在不再新建
		} else {
			//文件夹不存在新建文件夹
			file.mkdir();
		}
	}
	
	/**
	 * Returns the text before the last dot, so "icon.png" gives "icon". A name with no dot makes
	 * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
	 */
	static String getSuffixName(String name){
		return name.substring(0, name.lastIndexOf("."));
	}
	
	
	/**
	 * 通过byte数组获取流
	 * @param bfile
	 * @param outputFile
	 * @return
	 */
	public static InputStream getStreamByBytes(byte[] bfile, String outputFile){
		// Writes bfile to outputFile, replacing any existing content, and then reopens that file
		// for reading. The caller owns and must close the returned FileInputStream. Any I/O
		// failure gives null.
		FileInputStream fileInputStream = null;
		try{
			File file = new File(outputFile);								
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(bfile);
			} finally {
				// The writer is closed before the file is reopened, so every byte is on disk
				// before reading starts.
				fileOutputStream.close();
			}
			fileInputStream=new FileInputStream(file);
		} catch (FileNotFoundException e){
			fileInputStream=null;			
		}catch (IOException e1){
			fileInputStream=null;
		}

		return fileInputStream;
	}
	
	public static OLTheme parseZipFileToTheme(File file){
		OLTheme olTheme = null;
		try {
			// Fields set after this call override the defaults for the launcher's own package.
			olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
			olTheme.themeSource = "local";
			olTheme.iconPackageLocation = 3;
			
			ZipFile zipFile = null;
			try {
				// Opening the ZipFile checks that the file is a readable zip. If it is not, the
				// catch below replaces the theme with a plain default.
				zipFile = new ZipFile(file);
				// 设置主题资源真实分辩率文件夹
				String curResolution = OLResourceManager.getInstance().getResolution();
				
				// 设置主题zip包路径
				olTheme.themeZipFilePath = file.getAbsolutePath();
				// 设置主题资源分辩率文件夹
				if(availableDirectory(olTheme.themeZipFilePath, "icon/" + curResolution)){
					olTheme.themeEntryFilePrefix = curResolution;
				} else{
					// Fallback folder, used when the archive has no icon folder for the current
					// resolution.
					olTheme.themeEntryFilePrefix = "480x800/";
				}
				
				// 判断theme的title是否存在，如果不存在，则将主题包名字设置为title
				if(StringUtils.isNullAndBlank(olTheme.title)){
					// The title is the file name between the last '/' and the last '.'. For
					// "/sdcard/themes/Blue.zip" the slash is at 14 and the dot at 19, giving
					// "Blue". When the last dot comes before the last slash, the title stays
					// blank.
					int lastIndexZipFile = olTheme.themeZipFilePath.lastIndexOf(".");
					int lastIndexPath = olTheme.themeZipFilePath.lastIndexOf("/");
					if(lastIndexPath < lastIndexZipFile){
						olTheme.title = olTheme.themeZipFilePath.substring(lastIndexPath + 1, lastIndexZipFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The fresh default discards the source, location and path that were set above.
				olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
			} finally{
				if(zipFile != null){
					// An IOException from close is caught by the outer handler, and the method
					// then returns null.
					zipFile.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Covers failures of makeDefaultTheme itself or of closing the zip.
			olTheme = null;
		}
		return olTheme;
	}
	
	
	/**
	 * No ZipFile is opened here, so zipFile stays null and the finally block does nothing. If the
	 * path does not name an existing file, availableDirectory returns false and the fallback
	 * prefix is chosen.
	 */
	public static OLTheme parseAssetsZipFileToTheme(String file){
		OLTheme olTheme = null;
		try {
			olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
			olTheme.themeSource = "local";
			olTheme.iconPackageLocation = 3;
			
			ZipFile zipFile = null;
			try {
				// 设置主题资源真实分辩率文件夹
				String curResolution = OLResourceManager.getInstance().getResolution();
				
				// 设置主题zip包路径
				olTheme.themeZipFilePath = file;
				// 设置主题资源分辩率文件夹
				if(availableDirectory(olTheme.themeZipFilePath, "icon/" + curResolution)){
					olTheme.themeEntryFilePrefix = curResolution;
				} else{
					olTheme.themeEntryFilePrefix = "480x800/";
				}
				
				// 判断theme的title是否存在，如果不存在，则将主题包名字设置为title
				if(StringUtils.isNullAndBlank(olTheme.title)){
					int lastIndexZipFile = olTheme.themeZipFilePath.lastIndexOf(".");
					int lastIndexPath = olTheme.themeZipFilePath.lastIndexOf("/");
					if(lastIndexPath < lastIndexZipFile){
						olTheme.title = olTheme.themeZipFilePath.substring(lastIndexPath + 1, lastIndexZipFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
			} finally{
				if(zipFile != null){
					zipFile.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			olTheme = null;
		}
		return olTheme;
	}
	
	/**
	 * Like parseZipFileToTheme, but it never opens the archive, so the file is not checked as a
	 * zip. Its source tag is "icon_local", and on failure it falls back to makeDefaultIconTheme.
	 */
	public static OLTheme parseZipFileToIconTheme(File file){
		OLTheme olTheme = null;
		try {
			olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
			olTheme.themeSource = "icon_local";
			olTheme.iconPackageLocation = 3;
			
			try {
				// 设置主题资源真实分辩率文件夹
				String curResolution = OLResourceManager.getInstance().getResolution();
				
				// 设置主题zip包路径
				olTheme.themeZipFilePath = file.getAbsolutePath();
				// 设置主题资源分辩率文件夹
				if(availableDirectory(olTheme.themeZipFilePath, "icon/" + curResolution)){
					olTheme.themeEntryFilePrefix = curResolution;
				} else{
					olTheme.themeEntryFilePrefix = "480x800/";
				}
				
				// 判断theme的title是否存在，如果不存在，则将主题包名字设置为title
				if(StringUtils.isNullAndBlank(olTheme.title)){
					int lastIndexZipFile = olTheme.themeZipFilePath.lastIndexOf(".");
					int lastIndexPath = olTheme.themeZipFilePath.lastIndexOf("/");
					if(lastIndexPath < lastIndexZipFile){
						olTheme.title = olTheme.themeZipFilePath.substring(lastIndexPath + 1, lastIndexZipFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				olTheme = OLThemeManager.makeDefaultIconTheme(LauncherAppState.getInstance().getContext().getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			olTheme = null;
		}
		return olTheme;
	}
	
	/**
	 * Returns null unless the file exists and is a regular file. No resolution prefix is probed.
	 * An exception after makeDefaultTheme leaves the partly filled theme to be returned.
	 */
	public static OLTheme parseZT1Theme(File file){
		OLTheme olTheme = null;
		if(file != null && file.exists() && file.isFile()){
			try {
				olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
				olTheme.themeSource = "local_go_theme";
				olTheme.iconPackageLocation = 6;
				
				olTheme.themeZipFilePath = file.getAbsolutePath();
				
				// 判断theme的title是否存在，如果不存在，则将主题包名字设置为title
				if(StringUtils.isNullAndBlank(olTheme.title)){
					int lastIndexZipFile = olTheme.themeZipFilePath.lastIndexOf(".");
					int lastIndexPath = olTheme.themeZipFilePath.lastIndexOf("/");
					if(lastIndexPath < lastIndexZipFile){
						olTheme.title = olTheme.themeZipFilePath.substring(lastIndexPath + 1, lastIndexZipFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return olTheme;
	}
	
	/**
	 * Same steps as parseZT1Theme, but the theme is tagged with the "icon_local_go_theme" source.
	 */
	public static OLTheme parseZT1IconTheme(File file){
		OLTheme olTheme = null;
		if(file != null && file.exists() && file.isFile()){
			try {
				olTheme = OLThemeManager.makeDefaultTheme(LauncherAppState.getInstance().getContext().getPackageName());
				olTheme.themeSource = "icon_local_go_theme";
				olTheme.iconPackageLocation = 6;
				
				olTheme.themeZipFilePath = file.getAbsolutePath();
				
				// 判断theme的title是否存在，如果不存在，则将主题包名字设置为title
				if(StringUtils.isNullAndBlank(olTheme.title)){
					int lastIndexZipFile = olTheme.themeZipFilePath.lastIndexOf(".");
					int lastIndexPath = olTheme.themeZipFilePath.lastIndexOf("/");
					if(lastIndexPath < lastIndexZipFile){
						olTheme.title = olTheme.themeZipFilePath.substring(lastIndexPath + 1, lastIndexZipFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return olTheme;
	}
}
