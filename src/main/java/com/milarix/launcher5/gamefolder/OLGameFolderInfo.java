/*
 * Models the game folder, giving every instance item type 1020, an empty title and the fixed id
 * -5999.
 */
package com.milarix.launcher5.gamefolder;

import com.android.launcher5.FolderInfo;

public class OLGameFolderInfo extends FolderInfo {

    /**
     * Container Id 是负数，不会与数据库中的数值冲突
     */
    public static final long GAME_FOLDER_ID = -5999;

    public OLGameFolderInfo() {
        super();

        itemType = 1020;
        
        title = "";
        
        id = GAME_FOLDER_ID;
    }

}
