/*
 * Looks up resource ids by type and name at runtime through Resources.getIdentifier for the app's
 * own package. A lazily created singleton keeps the package name and Resources of the first
 * Context passed in. Each typed getter calls getValue and throws RFileNotFoundException when the
 * id is 0, which getIdentifier returns for unknown names.
 */
package com.milarix.launcher5.utils;

import android.content.Context;
import android.content.res.Resources;

public class OLRFileUtil {
    private static OLRFileUtil rFileUtil = null;
    private String packageName;
    private Resources resources;

    private OLRFileUtil(Context context){
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    /**
     * Once the instance exists, later contexts are ignored, so every lookup uses the first
     * context's package and resources.
     */
    public static OLRFileUtil getInstance(Context context){
        if(rFileUtil==null){
            rFileUtil = new OLRFileUtil(context);
        }
        return rFileUtil;
    }

    /**
     * Unchecked and an inner class of the instance; every typed getter below throws it when a name
     * has no resource.
     */
    class RFileNotFoundException extends RuntimeException{

        private static final long serialVersionUID = 1L;

        public RFileNotFoundException(String string) {
            super(string);
        }

    }
    public int getAnimValue(String key){
        // getValue runs twice, once for the zero check and once for the returned id.
        if(getValue("anim",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("anim",key);
        }
    }
    public int getAarryValue(String key){
        if(getValue("array",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("array",key);
        }
    }
    public int getDrawableValue(String key){
    	// Example: getDrawableValue("icon") returns the same id as getValue("drawable", "icon"),
    	// or throws if that id is 0.
    	if(getValue("drawable",key)==0){
			throw new RFileNotFoundException("file not found");
		}else{
			return getValue("drawable",key);
		}
    }
    public int getIdValue(String key){
        if(getValue("id",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("id",key);
        }
    }
    public int getLayoutValue(String key){
        if(getValue("layout",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("layout",key);
        }
    }
    public int getStringValue(String key){
    	if(getValue("string",key)==0){
			throw new RFileNotFoundException("file not found");
		}else{
			return getValue("string",key);
		}
    }
    /**
     * Raw lookup with no check, so 0 means not found; getValue("drawable", "icon") asks for the
     * drawable named icon in packageName.
     */
    public int getValue(String type,String key){
    	return resources.getIdentifier(key,type,packageName);
    }
    public int getRawValue(String key){
        if(getValue("raw",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("raw",key);
        }
    }
    
    public int getColor(String key){
    	if(getValue("color",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("color",key);
        }
    }
    
    public int getDimen(String key){
        if(getValue("dimen",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("dimen",key);
        }
    }
    
    public int getInteger(String key){
        if(getValue("integer",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("integer",key);
        }
    }
    
    public int getBool(String key){
        if(getValue("bool",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("bool",key);
        }
    }
    
    public int getStyleable(String key){
        // Searches resources of type "style".
        if(getValue("style",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("style",key);
        }
    }
    
    public int getXML(String key){
        if(getValue("xml",key)==0){
            throw new RFileNotFoundException("file not found");
        }else{
            return getValue("xml",key);
        }
    }

}
