/*
 * Provides a game folder icon that stays fixed. init turns off drawing of item icons, and the flag
 * setter ignores later calls. acceptDrop always refuses dragged items. The add, remove, title and
 * theme callbacks do nothing, so content and theme changes never alter the icon.
 */
package com.milarix.launcher5.gamefolder;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher5.FolderIcon;
import com.android.launcher5.ShortcutInfo;

public class OLGameFolderIcon extends FolderIcon {
        public OLGameFolderIcon(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        public OLGameFolderIcon(Context context) {
        	super(context);
        }
        
        @Override
        protected void init() {
        	mEnableDrwaItemIcon = false;
        }

		@Override
        public boolean acceptDrop(Object dragInfo) {
            return false;
        }

        @Override
        public void setEnableDrwaItemIcon(boolean enabled) {
        	
        }
        
        @Override
        public void onAdd(ShortcutInfo item) {

        }

        @Override
        public void onRemove(ShortcutInfo item) {

        }

        @Override
        public void onTitleChanged(CharSequence title) {

        }

		@Override
		public void finalize() throws Throwable {
			super.finalize();
		}

		@Override
		public void onThemeChange() {
			
		}

    }
