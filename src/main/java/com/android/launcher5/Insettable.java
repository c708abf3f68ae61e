package com.android.launcher5;

import android.graphics.Rect;

/** 这个接口用于更新视图的插入边距。
 */
public interface Insettable {

   /** 设置内容的新插入边距。
    *  欲了解更多细节，参见View.fitSystemWindows。
    */
   public void setInsets(Rect insets);
}
