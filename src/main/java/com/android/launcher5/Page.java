package com.android.launcher5;

import android.view.View;

/**
 * Interface defining a page that holds child views.
 */
interface Page {
   void removeAllViewsOnPage();

   /**
    * Index is within the page's own children, as counted by getPageChildCount.
    */
   void removeViewOnPageAt(int index);
   
   int getPageChildCount();
   View getChildOnPageAt(int i);
   
   int indexOfChildOnPage(View v);
}
