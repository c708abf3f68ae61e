/*
 * Builds the list of built-in system wallpapers from a folder of images and an XML file that maps
 * each image key to a display name. acquireWallpaperList checks that the folder exists and holds
 * at least one non-XML file, then calls parseWallpaperXml2Map and walks the resulting map. It
 * turns each key whose .jpg file exists into a Wallpaper whose preview and icon both point into
 * the folder's previews subfolder. Both methods log their progress under TAG. On read or parse
 * errors they return what they have instead of throwing.
 */
package com.melrelix.livesdk.modules.wallpaper;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取系统内置壁纸
 *
 */
public class TopWiseWallpaperUtil {

	public final static String TAG = "TopWiseWallpaperUtil";
	
	//系统内置壁纸
	public final static String WALLPAPER_PATH = "/system/auitheme/inner_wallpaper/";
	
	//内置壁纸的xml文件 name和id一一对应
	public final static String XML_PATH=WALLPAPER_PATH+"wallpaper.xml";
	

    /**
     * Returns null when the folder is missing or holds no non-XML files. Otherwise it returns a
     * list, which may be empty. The list follows HashMap key order, so its order is not defined.
     */
    public List<Wallpaper> acquireWallpaperList(String wallpaperPath){
    	Log.i(TAG, "acquireWallpaperList beign");
    	File wallpaperDir = new File(wallpaperPath);
		List<Wallpaper> wallpaperList = null;
		if(wallpaperDir!=null&&wallpaperDir.exists()&&wallpaperDir.isDirectory()){
			wallpaperList = new ArrayList<Wallpaper>();
			FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					// XML files, such as the name map, do not count as wallpapers; only plain
					// files of other types pass.
					if(pathname.isFile()&&!pathname.getName().endsWith(".xml")){
						return true;
					}
					return false;
				}
			};
			File[] tps = wallpaperDir.listFiles(filter);
			Wallpaper wp;
			// The name map always comes from XML_PATH, whatever folder was passed in.
			Map<String,String> wallpaperMap=parseWallpaperXml2Map(XML_PATH);
			Log.i(TAG,"acquireWallpaperList tps.length is "+(tps!=null?tps.length:0));
			// The filtered files only decide whether the folder counts as empty; the wallpapers
			// themselves are enumerated from the map keys.
			if(tps!=null&&tps.length!=0){
				Iterator <String>iter=wallpaperMap.keySet().iterator();
				while(iter.hasNext()){
					String key=iter.next();
					String fName=wallpaperMap.get(key);
					// The path is built by plain concatenation, so wallpaperPath must end with a
					// separator; key "w1" in WALLPAPER_PATH gives
					// "/system/auitheme/inner_wallpaper/w1.jpg".
					File f=new File(wallpaperPath+key+".jpg");
					Log.i(TAG, "key="+key+" fName="+fName+" filePath="+f.getAbsolutePath());
					// Keys without a matching .jpg are dropped, as is any entry named
					// "wallpaper_00". fName is never null here because the parser only stores
					// non-null names.
					if(f.exists()&&(!fName.equals("wallpaper_00"))){
						wp = new Wallpaper();
						wp.setStrId(key+".jpg");
						wp.setStrWallpaperPath(f.getAbsolutePath());
						// For the example above this gives ".../inner_wallpaper/previews/w1.jpg",
						// which is also used as the icon path below.
						wp.setPreviewPicturePath(wallpaperPath+"previews"+File.separator+f.getName());
						wp.setIsSystemDefault(1);
						wp.setStrIconPath(wp.getPreviewPicturePath());
						wp.setStrName(fName);
						Log.i(TAG, "wallpaperPath="+wp.getStrWallpaperPath() +" preview="+wp.getPreviewPicturePath()
								+"  iconPath="+wp.getStrIconPath()+" name="+wp.getStrName());
						wallpaperList.add(wp);
					}
				}
			} else {
				wallpaperList = null;
			}
			
		}
		return wallpaperList;
    }
    
	/**
	 * Maps the first attribute value of each "drawable" tag to the tag's text. For example, a
	 * drawable tag with first attribute value w1 and text wallpaper_01 yields w1 -> wallpaper_01.
	 */
	private Map<String, String>parseWallpaperXml2Map(String filePath) {
		Log.i(TAG, "parseWallpaperXml2Map begin");
		File file = new File(filePath);
		InputStream inStream =null;
		 try {
			inStream = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable or missing file yields an empty map, so the caller's iteration simply
			// adds nothing.
			return new HashMap<String, String>();
		} 
		Map<String, String> redirectionMap = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String resType = parser.getName();
						// The tag name is compared ignoring case. A later tag with the same
						// attribute value overwrites the earlier entry.
						if (resType!=null && resType.equalsIgnoreCase("drawable")) {			
							String attriName = parser.getAttributeName(0);
							String attriValue = parser.getAttributeValue(null,attriName);
							// nextText leaves the parser on the closing tag, so the following
							// next() moves on to the sibling element.
							String resName = parser.nextText();
							if (resName!=null && attriValue!=null) {
								redirectionMap.put(attriValue, resName);
							}
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "parseWallpaperXml2Map end");
		return redirectionMap;
	}
	
	
	
}
