/*
 * Turns string-array resources that describe transition effects into lists of EffectModel and
 * caches them per array id in a static map. Each array entry holds a name and a numeric code.
 * parseEffect normalizes the name and uses it to look up a drawable and a string resource. Every
 * lookup goes through parseEffects, so the first request for an array parses it and later requests
 * reuse that list until clearEffectModels empties the cache. Lookups by position index into the
 * list, while lookups by code scan it from the start.
 */
package com.milarix.launcher5.desktopsetting;

import android.content.Context;

import com.milarix.launcher5.resources.OLR;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * mEffectModels is a process-wide cache keyed by string-array resource id. parseEffects fills it
 * lazily, and only clearEffectModels empties it.
 */
public class OLEffectUtils {
    // 保存所有的EffectModel
    private static HashMap<Integer, ArrayList<EffectModel>> mEffectModels = new HashMap<Integer, ArrayList<EffectModel>>(
            0);

    /**
     * One parsed array entry: the numeric code, the lowercased name used as the effect value, and
     * the resolved icon, title id and title text.
     */
    public static class EffectModel implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 效果编码 */
        private int id = 0;
        private int icon = 0;
        private String effect = "";
        private String title = "";
        private int titleID = 0;

        public boolean hasIcon() {
            // Zero is the field default, so this is true only after a non-zero drawable id has
            // been set.
            return (icon != 0);
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int imagesrc) {
            this.icon = imagesrc;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String name) {
            this.effect = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        
        public int getTitleID() {
            return titleID;
        }

        public void setTitleID(int titleID) {
            this.titleID = titleID;
        }
    }

    /**
     * 获取id对应的所有效果
     * @param context  上下文件
     * @param effectID 类效果id
     * @return  类效果对象集合
     */
    public static ArrayList<EffectModel> getEffectModels(Context context, int effectID) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        // Returns the same list as parseEffects, including the cached instance.
        return (effectModels != null) ? effectModels : null;
    }

    /**
     * 解析所有的EffectModel
     * @param effectID   类效果id
     * @param context 上下文件
     * @return  类效果对象集合
     */
    public static ArrayList<EffectModel> parseEffects(int effectID, Context context) {
        ArrayList<EffectModel> effectModels = mEffectModels.get(effectID);
        // The first request for an array parses it and stores the result. parseEffect always
        // returns a list, so even an empty one is cached, and the array is not parsed again until
        // clearEffectModels runs.
        if (effectModels == null) {
            effectModels = parseEffect(effectID, context);
            mEffectModels.put(effectID, effectModels);
        }
        return effectModels;
    }

    /**
     * 获取某个类效果 
     * @param context
     * @param effectID 类效果id
     * @param position 对应位置 
     * @return  类效果标识
     */
    public static String getEffect(Context context, int effectID, int position) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        // position indexes the parsed list and must be below its size, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return (effectModels != null) ? effectModels.get(position).getEffect() : null;
    }

    /**
     * 获取某个类效果名称
     * @param context
     * @param effectID 类效果id
     * @param position 对应位置 
     * @return  类效果对象名称
     */
    public static String getEffectName(Context context, int effectID, int position) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        return (effectModels != null) ? effectModels.get(position).getTitle() : null;
    }
    
    
    /**
     * 根据类效果编码获取类效果名称
     * @param context
     * @param effectID 类效果id
     * @param id 类效果编码 
     * @return  类效果对象名称
     */
    public static String getEffectNameFromValue(Context context, int effectID, int id) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        // Linear scan by code: if two entries share a code the first one wins, and no match
        // returns an empty string.
        for (EffectModel effect : effectModels) {
            if (effect.getId() == id) {
                return effect.getTitle();
            }
        }
        return "";
    }
    
    /**
     * 根据类效果编码获取类效果id
     * @param context
     * @param effectID 类效果id
     * @param id 类效果编码 
     * @return  类效果对象id
     */
    public static String getEffectIdFromValue(Context context, int effectID, int id) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        for (EffectModel effect : effectModels) {
            if (effect.getId() == id) {
                return effect.getEffect();
            }
        }
        // Unlike getEffectNameFromValue, no match here returns null.
        return null;
    }

    /**
     * 获取某个类效果编码
     * @param context
     * @param effectID 类效果id
     * @param position 对应位置 
     * @return  类效果对象编码
     */
    public static int getEffectValue(Context context, int effectID, int position) {
        ArrayList<EffectModel> effectModels = parseEffects(effectID, context);
        return (effectModels != null) ? effectModels.get(position).getId() : 0;
    }

    /**
     * 解析某个类效果
     * @param effectID 类效果id
     * @param context
     * @return  类效果对象数组
     */
    private static ArrayList<EffectModel> parseEffect(int effectID, Context context) {
        ArrayList<EffectModel> effectModels = new ArrayList<EffectModel>();
        String[] effect = OLR.getStringArray(context, effectID);
        for (int j = 0; j < effect.length; j++) {
            EffectModel model = new EffectModel();
            // Entries have the form name,code. For example, " Cube , 3" becomes name "cube" and
            // code 3 after lowercasing and removing spaces.
            String[] entry = effect[j].split(",");
            try {
                String name = entry[0].toLowerCase().replace(" ", "");
                String id = entry[1].toLowerCase().replace(" ", "");
                // A non-numeric code throws NumberFormatException, a subclass of
                // IllegalArgumentException, so only that entry is skipped and parsing continues.
                model.setId(Integer.parseInt(id));
                int icon = OLR.getDrawableValue(context, name);
                model.setIcon(icon);
                model.setEffect(name);
                // The lowercased name is the key for both the drawable lookup above and this
                // string lookup.
                int titleID = OLR.getStringValue(context, name);
                String title = OLR.getString(context,titleID);
                model.setTitleID(titleID);
                model.setTitle(title);
                
                effectModels.add(model);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

        }
        return effectModels;

    }
    
    /**
     * 清除所有序列数组
     */
    public  static void clearEffectModels(){
        if(mEffectModels != null){
            // Emptying the cache makes the next lookup read the string arrays from resources
            // again.
            mEffectModels.clear();
        }
        
    }
}
