/*
 * Opens the theme section of the store screen, or hands back a home-screen shortcut that leads
 * there, and finishes in both cases. The intent's action picks the mode. With the LocalTheme
 * action the activity starts StoreMainActivity on fragment index 1. Otherwise it puts the shortcut
 * name, icon and target intent into its result. The icon id is looked up at runtime through
 * getIdByName, which reads a field of the app's generated R inner class by reflection.
 */
package com.milarix.launcher5.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milarix.launcher5.resources.OLR;
import com.melrelix.livesdk.commons.log.Log2;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;

public class ThemeActivity extends Activity {	
	
	public static final String THEME_ACTION = "com.lqlauncher.LocalTheme";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any other action, including none, takes the shortcut branch.
		if (THEME_ACTION.equals(getIntent().getAction())) {
			Intent intent = new Intent(this, StoreMainActivity.class);
			intent.putExtra("fragment_index_to_show", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intent);
			finish();
		} else {
	        createShortcut();
			finish();
		}		
	}
	
	private void createShortcut() {
        Intent addShortCut = new Intent();
        Intent intent = new Intent(this, StoreMainActivity.class);
        intent.putExtra("fragment_index_to_show", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        String title = this.getResources().getString(OLR.string.lq_theme_title);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        
        Intent.ShortcutIconResource iconShortCut = Intent.ShortcutIconResource.fromContext(this, getIdByName(this, "drawable", "ic_launcher_localtheme"));
        
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconShortCut);
        addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        
        // Setting the result is this branch's only output, and finish() in onCreate delivers it to
        // whoever started this activity for a result.
        setResult(Activity.RESULT_OK, addShortCut);
	}
	
    public static int getIdByName(Context context, String className, String name)
    {
        String packageName = context.getPackageName();
        Class r = null;
        int id = 0;
        
        // For className "drawable" this yields "<package>.R$drawable", the nested class that holds
        // the drawable ids.
        String tarClassName = packageName + ".R$" + className;        

        try
        {
            r = Class.forName(tarClassName);

            // getInt(null) reads a static field. If any step throws before this assignment, id
            // stays 0.
            id = r.getField(name).getInt(null);
        }
        catch(ClassNotFoundException e)
        {
        	Log2.error(e);
        }
        catch(NoSuchFieldException e)
        {
        	Log2.errorException("field '" + name + "' not found from class:" + tarClassName, e);
        	
        	// Only this drawable name falls back to the compile-time OLR id, so any other missing
        	// name returns 0.
        	if (name.equals("ic_launcher_localtheme"))
        	{
        		id = OLR.drawable.ic_launcher_localtheme;
        	}
        }
        catch (Exception e)
        {
        	Log2.error(e);
        }
        
        return id;
    }

}
