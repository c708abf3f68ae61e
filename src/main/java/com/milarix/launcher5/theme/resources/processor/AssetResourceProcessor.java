/*
 * Loads theme images and streams from the app's packaged assets through the Context's
 * AssetManager. Paths are built by joining the theme's resource folder, a resolution segment from
 * the OLResourceManager singleton, and the item name. Each public entry reads the resolution and
 * passes it to an overload. That overload tries the resolution path first and, when opening or
 * decoding throws, calls itself once with an empty segment to load the base path. Failures end in
 * a null result rather than an exception, so callers must check for null.
 */
package com.milarix.launcher5.theme.resources.processor;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.resources.OLResourceManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AssetResourceProcessor {
	
	/**
	 * Used only to reach getAssets().
	 */
	private Context mContext;
	
	public AssetResourceProcessor(Context context){
		this.mContext = context;
	}

    /**
     * Gives true only when the theme folder lists at least one entry. A missing folder gives false
     * without logging; other errors are logged and also give false.
     */
    public boolean testTheme(final OLTheme theme) {
        String prefix = theme.themeResourceFolder;
        AssetManager am = mContext.getAssets();
        try {
            String[] assets = am.list(prefix);
            if (assets.length > 0) {
                return true;
            }
        } catch (FileNotFoundException e) {
        	// folder missing: theme not available
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }
	
	public Bitmap getIconBitmap(final OLTheme theme, String item_name) {
		String solution =  OLResourceManager.getInstance().getResolution();
		return getIconBitmap(theme, solution, item_name);
	}
	
	public Bitmap getBitmap(final OLTheme theme, String item_name) {
		String solution =  OLResourceManager.getInstance().getResolution();
		return getBitmap(theme, solution, item_name);
	}
	
    private Bitmap getIconBitmap(final OLTheme theme, String solution, String item_name) {
		Bitmap b = null;
		InputStream is = null;
		
		// Segments are joined with no separator, so folder and resolution must carry their own
		// trailing slash. For example, folder "t/", resolution "x/" and item "y" give
		// "t/icon/x/y.png", and the retry gives "t/icon/y.png".
		String fullName = theme.themeResourceFolder + "icon/" + solution + item_name + ".png";
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            // If the stream opens but reports nothing available, b stays null and nothing is
            // thrown, so the base-path retry is not attempted.
            if (is != null && is.available() > 0) {
            	b = BitmapFactory.decodeStream(is);
            }
        } catch (FileNotFoundException e) {
        	// The non-empty guard ends the recursion: the retry passes "", so it fails at most
        	// once more and then returns null.
        	if(solution != null && !solution.equals("")){
        		b = getIconBitmap(theme, "", item_name);
        	}
		} catch (IOException e) {
			if(solution != null && !solution.equals("")){
        		b = getIconBitmap(theme, "", item_name);
        	} else {
				// Only the base-path attempt logs; a failed resolution attempt stays silent
				// because it is retried.
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(solution != null && !solution.equals("")){
        		b = getIconBitmap(theme, "", item_name);
        	} else {
				e.printStackTrace();
			}
		} finally {
            // Closed after decoding. A failed open leaves is null, and the recursive retry closes
            // its own stream.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return b;
	}
    
    private Bitmap getBitmap(final OLTheme theme, String solution, String item_name) {
		Bitmap b = null;
		InputStream is = null;
		
		// Unlike the icon path, neither "icon/" nor ".png" is added, so item_name must include any
		// subfolder and extension.
		String fullName = theme.themeResourceFolder + solution + item_name;
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            if (is != null && is.available() > 0) {
            	b = BitmapFactory.decodeStream(is);
            } 
        } catch (FileNotFoundException e) {
        	if(solution != null && !solution.equals("")){
        		b = getBitmap(theme, "", item_name);
        	}
		} catch (IOException e) {
			// No branch here logs, so a missing base asset yields null silently.
			if(solution != null && !solution.equals("")){
        		b = getBitmap(theme, "", item_name);
        	}
		} catch (Exception e) {
			if(solution != null && !solution.equals("")){
        		b = getBitmap(theme, "", item_name);
        	}
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return b;
	}

	public Bitmap getWallpaperIconBitmap(String item_name) {
		Bitmap b = null;
		InputStream is = null;
		
		// Fixed folder with no theme and no resolution segment, so there is no fallback; any
		// failure is logged and gives null.
		String fullName = "venus/wallpaper/" + item_name + ".png";
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            if (is != null && is.available() > 0) {
            	b = BitmapFactory.decodeStream(is);
            } 
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return b;
	}

	public InputStream getInputStream(final OLTheme theme, String item_name) {
		String solution =  OLResourceManager.getInstance().getResolution();
		return getInputStream(theme, solution, item_name);
	}
	
	/**
	 * Returns the stream still open, so the caller owns it and must close it. Falls back to the
	 * base path the same way as the bitmap loaders and returns null when neither path opens.
	 */
	public InputStream getInputStream(final OLTheme theme, String solution, String item_name){
		InputStream is = null;
		
		String fullName = theme.themeResourceFolder + solution + item_name;
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            if (is != null && is.available() > 0) {
            	return is;
            }
        } catch (FileNotFoundException e) {
        	if(solution != null && !solution.equals("")){
        		return getInputStream(theme, "", item_name);
        	}
		} catch (IOException e) {
			if(solution != null && !solution.equals("")){
        		return getInputStream(theme, "", item_name);
        	}
		} catch (Exception e) {
			if(solution != null && !solution.equals("")){
        		return getInputStream(theme, "", item_name);
        	}
		} 
        
        return null;
	}
	
	public Bitmap getResolutionIconBitmap(final OLTheme theme, String item_name) {
		String solution =  OLResourceManager.getInstance().getResolution();
		return getResolutionIconBitmap(theme, solution, item_name);
	}
	
	/**
	 * Builds the same "icon/" path with the same fallback as the private icon loader, but is
	 * public so a caller can pass its own resolution segment.
	 */
	public Bitmap getResolutionIconBitmap(final OLTheme theme, String solution, String item_name) {
		Bitmap b = null;
		InputStream is = null;
		
		String fullName = theme.themeResourceFolder + "icon/" + solution + item_name + ".png";
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            if (is != null && is.available() > 0) {
            	b = BitmapFactory.decodeStream(is);
            }
        } catch (FileNotFoundException e) {
        	if(solution != null && !solution.equals("")){
        		b = getResolutionIconBitmap(theme, "", item_name);
        	}
		} catch (IOException e) {
			if(solution != null && !solution.equals("")){
        		b = getResolutionIconBitmap(theme, "", item_name);
        	} else {
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(solution != null && !solution.equals("")){
        		b = getResolutionIconBitmap(theme, "", item_name);
        	} else {
				e.printStackTrace();
			}
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return b;
	}

	public Bitmap getDashIconDefaultMaskBitmap() {
		String solution =  OLResourceManager.getInstance().getResolution();
		return getDashIconDefaultMaskBitmap(solution);
	}
	
	private Bitmap getDashIconDefaultMaskBitmap(String solution) {
		Bitmap b = null;
		InputStream is = null;
		
		// The mask does not depend on any theme. With resolution "x/" it tries
		// "dashicon/mask/x/theme_icon_mask.png", then "dashicon/mask/theme_icon_mask.png".
		String fullName = "dashicon/mask/" + solution + "theme_icon_mask.png";
		
		AssetManager am = mContext.getAssets();

        try {
            is = am.open(fullName);
            if (is != null && is.available() > 0) {
            	b = BitmapFactory.decodeStream(is);
            } 
        } catch (FileNotFoundException e) {
        	if(solution != null && !solution.equals("")){
        		b = getDashIconDefaultMaskBitmap("");
        	}
		} catch (IOException e) {
			if(solution != null && !solution.equals("")){
        		b = getDashIconDefaultMaskBitmap("");
        	} else {
				e.printStackTrace();
			}
		} catch (Exception e) {
			if(solution != null && !solution.equals("")){
        		b = getDashIconDefaultMaskBitmap("");
        	} else {
				e.printStackTrace();
			}
		} finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return b;
	}
}
