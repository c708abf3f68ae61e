/*
 * Loads hotseat configuration from string-array resources and finds launch intents for default
 * dock apps. create reads the class, action, key and icon arrays. It also reads four ordered lists
 * of flattened component strings for dialer, contacts, SMS and browser, once, when getInstance
 * first builds the singleton. The query methods then ask PackageManager which launcher activities
 * are installed. The list-based ones try each configured component in order, while the name-based
 * one scans resolved packages for activities whose class names contain known words.
 * disposeHotseatManager drops the lists and the singleton, so the next getInstance reloads
 * resources.
 */
package com.milarix.launcher5.hotseat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.milarix.launcher5.resources.OLR;

import java.util.ArrayList;
import java.util.List;

/// Hotseat item icon.
public class OLHotseatManager {

    /**
     * Slot codes passed as the hotseat argument of the queryComponentName overloads; they select
     * which list or which class-name words are tried.
     */
    public static final int ICON_DIALER     = 0;
    public static final int ICON_CONTACT    = 1;
    public static final int ICON_SMS        = 2;
    public static final int ICON_BROWSER    = 3;
    public static final int ICON_SETTINGS   = 4;
    public static final int ICON_CAMERA     = 5;
    public static final int ICON_CALENDAR   = 6;
    public static final int ICON_GALLERY    = 7;

    /**
     * Shared instance; its Context is used only while building, so later getInstance calls ignore
     * the one they pass.
     */
    private static OLHotseatManager sInstance;
    
    private String[] mHotseatIconClasses;
    private String[] mHotseatIconActions;
    private String[] mHotseatIconKeys;
    private String[] mHotseatIcons;
    
    /**
     * Each list keeps resource order, which is the priority order its query method tries.
     */
    private ArrayList<String> mDialerList = new ArrayList<String>();
    private ArrayList<String> mSmsList = new ArrayList<String>();
    private ArrayList<String> mBrowserList = new ArrayList<String>();
    private ArrayList<String> mContactsList = new ArrayList<String>();
    
    private OLHotseatManager(Context context) {
        create(context);
    }

    /**
     * Synchronized so two first calls cannot build two instances.
     */
    public static synchronized OLHotseatManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OLHotseatManager(context);
        }
        return sInstance;
    }

    /**
     * Releases the four lists and resets the singleton; a reference still held to the old instance
     * returns null from the list getters, and the next getInstance reads resources again.
     */
    public static void disposeHotseatManager() {
        if (sInstance != null) {
            sInstance.dispose();
        }
        sInstance = null;
    }

    public String[] queryHotseatIcons() {
        return mHotseatIcons;
    }
    
    /**
     * These getters return the live lists themselves, so changes made by callers affect later
     * queries.
     */
    public ArrayList<String> getCallLogList(){
    	return mDialerList;
    }
    
    public ArrayList<String> getContactsList(){
    	return mContactsList;
    }
    
    public ArrayList<String> getSMSList(){
    	return mSmsList;
    }
    
    public ArrayList<String> getBrowserList(){
    	return mBrowserList;
    }

    public String[] queryHotseatIconClasses() {
        return mHotseatIconClasses;
    }

    public String[] queryHotseatIconActions() {
        return mHotseatIconActions;
    }

    public String[] queryHotseatIconKeys() {
        return mHotseatIconKeys;
    }

    /**
     * Only dialer, contacts, SMS and browser have lists; every other code, including settings,
     * camera, calendar and gallery, yields null.
     */
    public Intent queryComponentName(PackageManager pm, int hotseat) {
        Intent intent = null;
        switch (hotseat) {
	        case ICON_DIALER:
		    intent = queryDialerComponentName(pm);
	                break;
	        case ICON_CONTACT:
                    intent = queryContactComponentName(pm);
	                break;
	        case ICON_SMS:
		    intent = querySMSComponentName(pm);
	                break;
	        case ICON_BROWSER:
		    intent = queryBrowserComponentName(pm);
	                break;
	        case ICON_SETTINGS:
	        case ICON_CAMERA:
	        case ICON_CALENDAR:
	        case ICON_GALLERY:
	                break;
	        default:
	                break;
        }
        return intent;
    }
    
    public Intent queryComponentName(PackageManager pm, Intent baseIntent) {
        // Returns the given intent unchanged when at least one activity resolves it, and null
        // otherwise.
        List<ResolveInfo> apps = pm.queryIntentActivities(baseIntent, 1);
        if (apps.size() <= 0) {
            return null;
        }
        return baseIntent;
    }

    public Intent queryComponentName(PackageManager pm, Intent baseIntent, int hotseat) {
        List<ResolveInfo> apps = pm.queryIntentActivities(baseIntent, 1);
        // Each resolved activity's package is checked in turn. For the camera slot, a package
        // whose launcher activities are CameraMain and Settings returns CameraMain, since that
        // name contains Camera. An unknown slot matches no case, so every package is skipped and
        // null follows.
        if (apps.size() > 0) {
            Intent intent = null;
            for (ResolveInfo info : apps) {
                switch (hotseat) {
                case ICON_DIALER:
               	intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{"Dialtact", "Dialer", "dialtact" });
                        if (intent == null) continue;
                        return intent;
                case ICON_CONTACT:
                    intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{"People", "Contact", "phonebook" });
                        if (intent == null) continue;
                        return intent;
                case ICON_SMS:
                    intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{"Conversation", "Mms", "Messag", "mms" });
                        if (intent == null) continue;
                        return intent;
                case ICON_BROWSER:
                    intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{"Browser", "chrome", "Chrome" });
                        if (intent == null) continue;
                        return intent;
                case ICON_SETTINGS: 
                    intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{ ".Setting", ".MIUISetting" });
                        if (intent == null) continue;
                        return intent;
                case ICON_CAMERA:
                        intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{
                                "Camera", "OneShot", "Oneshot", "camera" });
                        if (intent == null) continue;
                        return intent;
                case ICON_CALENDAR:
                        intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{ "Calendar", "calendar" });
                        if (intent == null) continue;
                        return intent;
                case ICON_GALLERY:
                        intent = queryComponentName(pm, info.activityInfo.packageName, new String[]{ "Gallery", "Album", "Photo" });
                        if (intent == null) continue;
                        return intent;
                }
            }
        }
        return null;
    }

    /**
     * Builds a launcher intent limited to one package. With exactly one launcher activity, that
     * activity is chosen whatever its name. With several, it takes the first whose class name
     * contains any listed word, checking activities in order and then words in order. With no
     * activities or no match, it returns null.
     */
    private Intent queryComponentName(PackageManager pm, String packageName,
            String[] classNames) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(packageName);

        Intent intent = null;
        List<ResolveInfo> apps = pm.queryIntentActivities(launchIntent, 1);
        if (apps.size() == 1) {
            String className = apps.get(0).activityInfo.name;
            launchIntent.setComponent(new ComponentName(packageName, className));
            return launchIntent;
        }

        if (apps.size() <= 0) {
            return null;
        }

        for (ResolveInfo info : apps) {
            String className = info.activityInfo.name;
            for (String contains : classNames) {
                if (className.contains(contains)) {
                    launchIntent.setComponent(new ComponentName(packageName, className));
                    return launchIntent;
                }
            }
        }

        return intent;
    }

    /**
     * Tries each configured dialer component in order. If its package has exactly one launcher
     * activity that is enabled and exported, that activity is returned. If the package has
     * several, the configured component itself is queried and returned when enabled and exported.
     * No match, or a disabled or unexported activity, moves on to the next entry, and null follows
     * the last one. The contact, SMS and browser methods repeat these steps over their own lists.
     */
    public Intent queryDialerComponentName(PackageManager pm) {
    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
    	List<ResolveInfo> apps;
    	for(String dialerString:mDialerList){
    		ComponentName dialer = unflattenFromComponentString(dialerString);
    		// Cleared because the several-activities branch leaves the previous entry's component
    		// set, which would otherwise restrict this entry's query to that activity.
    		launchIntent.setComponent(null);
    		launchIntent.setPackage(dialer.getPackageName());
    		 
    		apps = pm.queryIntentActivities(launchIntent, 1);
                if (apps.size() == 1) {
    	            if(apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
    	               	// The package is cleared so the returned intent names its target by
    	               	// component alone.
    	               	launchIntent.setPackage(null);
    	        	launchIntent.setComponent(new ComponentName(dialer.getPackageName(), apps.get(0).activityInfo.name));
    	        	return launchIntent;
    	            }
                } else if(apps.size() > 1){
               	// With a component set, the query resolves only that activity, so the first result
               	// is the configured one when it is installed.
               	launchIntent.setComponent(dialer);
               	apps = pm.queryIntentActivities(launchIntent, 1);
                   if(apps.size() > 0 && apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
               		launchIntent.setPackage(null);
           		return launchIntent;
               	}
        	}
    	}
        
        return null;
    }
    
    public Intent queryContactComponentName(PackageManager pm) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        List<ResolveInfo> apps;
        
        for(String contactString:mContactsList){
                ComponentName contact = unflattenFromComponentString(contactString);
                launchIntent.setComponent(null);
                launchIntent.setPackage(contact.getPackageName());
                
                apps = pm.queryIntentActivities(launchIntent, 1);
                if (apps.size() == 1) {
                    if(apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
                        launchIntent.setPackage(null);
                        launchIntent.setComponent(new ComponentName(contact.getPackageName(), apps.get(0).activityInfo.name));
                        return launchIntent;
                    }
                } else if(apps.size() > 1){
                    launchIntent.setComponent(contact);
                    apps = pm.queryIntentActivities(launchIntent, 1);
                   if(apps.size() > 0 && apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
                           launchIntent.setPackage(null);
                           return launchIntent;
                    }
                }
        }
        
        return null;
    }
    
    /**
     * Same ordered lookup as the dialer method, over the SMS list.
     */
    public Intent querySMSComponentName(PackageManager pm){
    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        List<ResolveInfo> apps;
        
        for(String smsString:mSmsList){
        		ComponentName sms = unflattenFromComponentString(smsString);
        		launchIntent.setComponent(null);
        		launchIntent.setPackage(sms.getPackageName());
        		
        		apps = pm.queryIntentActivities(launchIntent, 1);
                if (apps.size() == 1) {
    	            if(apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
    	            	launchIntent.setPackage(null);
    	        		launchIntent.setComponent(new ComponentName(sms.getPackageName(), apps.get(0).activityInfo.name));
    	        		return launchIntent;
    	            }
                } else if(apps.size() > 1){
            		launchIntent.setComponent(sms);
            		apps = pm.queryIntentActivities(launchIntent, 1);
                    if(apps.size() > 0 && apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
                    	launchIntent.setPackage(null);
                		return launchIntent;
                	}
            	}
        	}
       
        return null;
    }
    
    public Intent queryBrowserComponentName(PackageManager pm){
    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        List<ResolveInfo> apps;
        
        for(String browserString:mBrowserList){
        		ComponentName browser = unflattenFromComponentString(browserString);
        		// Component is cleared each pass, as in the other lists.
        		launchIntent.setComponent(null);
        		launchIntent.setPackage(browser.getPackageName());
        		
        		apps = pm.queryIntentActivities(launchIntent, 1);
                if (apps.size() == 1) {
    	            if(apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
    	               	launchIntent.setPackage(null);
    	        	launchIntent.setComponent(new ComponentName(browser.getPackageName(), apps.get(0).activityInfo.name));
    	        	return launchIntent;
    	            }
                } else if(apps.size() > 1){
                   	launchIntent.setComponent(browser);
                   	apps = pm.queryIntentActivities(launchIntent, 1);
                       if(apps.size() > 0 && apps.get(0).activityInfo.enabled && apps.get(0).activityInfo.exported){
                   	launchIntent.setPackage(null);
               		return launchIntent;
                   	}
            	}
        	}
       
        return null;
    }
    
    /**
     * Each loop copies its array into the matching list in order; an empty array leaves that list
     * empty, so its query method returns null.
     */
    private void create(Context context) {
        final Resources res = context.getResources();
        
        mHotseatIconClasses = res.getStringArray(OLR.array.ol_hotseats_class);
        mHotseatIconActions = res.getStringArray(OLR.array.ol_hotseats_action);
        mHotseatIconKeys = res.getStringArray(OLR.array.ol_hotseats_key);

        String[] mDialer = res.getStringArray(OLR.array.lf_hotseat_dialer_icon_config);
        
        String dialerFlattenString;
        for(int i = 0; i < mDialer.length; i++){
        	dialerFlattenString = mDialer[i];
    		mDialerList.add(dialerFlattenString);
        }
        
        String[] mContacts = res.getStringArray(OLR.array.lf_hotseat_contacts_icon_config);
        
        String contactsFlattenString;
        for(int i = 0; i < mContacts.length; i++){
                contactsFlattenString = mContacts[i];
                mContactsList.add(contactsFlattenString);
        }
        
        String[] mSMS = res.getStringArray(OLR.array.lf_hotseat_sms_icon_config);
        
        String smsFlattenString;
        for(int i = 0; i < mSMS.length; i++){
        	smsFlattenString = mSMS[i];
    		mSmsList.add(smsFlattenString);
        }
        
        String[] mBrowser = res.getStringArray(OLR.array.lf_hotseat_browser_icon_config);
        
        String browserFlattenString;
        for(int i = 0; i < mBrowser.length; i++){
        	browserFlattenString = mBrowser[i];
    		mBrowserList.add(browserFlattenString);
        }
        
        mHotseatIcons = res.getStringArray(OLR.array.lf_hotseats);
    }

    /**
     * Only the four lists are released; the string arrays stay in place.
     */
    private void dispose() {
        mDialerList = null;
        mContactsList = null;
    	mSmsList = null;
    	mBrowserList = null;
    }
    
    // Parses strings of the form "ComponentInfo{pkg/cls}" (skips the 14-char prefix and the closing brace).
    private ComponentName unflattenFromComponentString(String str) {
    	ComponentName cn = null;
        int sep = str.indexOf('/');
        
        // Requires a slash with at least two characters after it. For example,
        // "ComponentInfo{com.a/.B}" has its slash at 19 and length 23, giving package com.a and
        // class .B, which the dot rule expands to com.a.B. Without a slash, null is returned.
        if (sep >= 0 && (sep + 2 < str.length())) {
            String pkg = str.substring(14, sep);
            String cls = str.substring(sep + 1, str.length() - 1);
            if (cls.length() > 0 && cls.charAt(0) == '.') {
                cls = pkg + cls;
            }
            cn = new ComponentName(pkg, cls);
        }
        return cn;
    }
}
