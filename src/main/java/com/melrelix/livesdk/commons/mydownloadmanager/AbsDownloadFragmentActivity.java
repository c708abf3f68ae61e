/*
 * Base activity for the download manager's tabbed screen, where a pager shows one fragment per tab
 * and an indicator strip follows page scrolls and selections. Subclasses fill the shared tab list
 * and pick the start position in resolveCurrentTab, which onCreate reaches through initViews
 * before the adapter is built; initData runs after that. currentTab holds a pager position, while
 * tab ids name the kind of tab used by intents, statistics and the store link. Tabs parcel only
 * their id, title, icon and tip flag, and their fragments are created lazily by reflection from
 * each tab's class.
 */
package com.melrelix.livesdk.commons.mydownloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.lqsoft.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadManagerIndicator;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.commons.ui.base.BaseFragmentActivity;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsDownloadFragmentActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener{

    /**
     * The public fragment field caches the tab's page and is overwritten by the adapter with the
     * instance the fragment manager actually holds.
     */
    public static class TabInfo implements Parcelable{
        private int tabId = -1;
        private String title = null;
        private int iconId = 0;
        public boolean selected = false;
        public Fragment fragment = null;
        public boolean showTip = false;
        public Class fragmentClass = null;
        public TabInfo(int id, String name, int iconid, Class clazz) {
            title = name;
            tabId = id;
            iconId = iconid;
            fragmentClass = clazz;
        }

        public TabInfo(int id, String name, Class clazz) {
            this(id, name, 0, clazz);
        }



        /**
         * Reads the fields in the order writeToParcel wrote them; fragmentClass is not carried, so
         * on a restored tab getFragment returns null until fragment is set.
         */
        public TabInfo(Parcel in) {
            tabId = in.readInt();
            title = in.readString();
            iconId = in.readInt();
            showTip = (in.readInt() == 1);
        }



        public int getTabId() {
            return this.tabId;
        }

        public String getTitle() {
            return this.title;
        }

        public int getIconId() {
            return iconId;
        }
        
        /**
         * Creates the fragment once through the class's public no-argument constructor and caches
         * it; on failure the stack trace is printed, null is returned and the next call tries
         * again.
         */
        public Fragment getFragment(){
        	if (fragment == null) {
				try {
					Constructor constructor = fragmentClass.getConstructor();
					fragment = (Fragment) constructor.newInstance();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
        	return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        	dest.writeInt(tabId);
        	dest.writeString(title);
        	dest.writeInt(iconId);
        	// Written as 1 or 0 to match the parcel constructor's check.
        	dest.writeInt(showTip ? 1 : 0);
        }
        public static final Creator<TabInfo> CREATOR = new Creator<TabInfo>() {
            public TabInfo createFromParcel(Parcel in) {
                return new TabInfo(in);
            }

            public TabInfo[] newArray(int size) {
                return new TabInfo[size];
            }
        };
    }

    /**
     * Pages map one to one onto positions in the activity's tab list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        ArrayList<TabInfo> tabs = null;
        Context context = null;
        FragmentManager fragmentManager;

        public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {

            super(fm);
            this.tabs = tabs;
            this.context = context;
            fragmentManager = fm;
        }
        

        @Override
        public Fragment getItem(int pos) {
        	Fragment fragment = null;
        	// A null list, a position past the end or a null tab all give a null fragment.
        	if (tabs != null && pos < tabs.size()) {
				TabInfo tab = tabs.get(pos);
				if (tab == null) {
					fragment = null;
				} else {
					fragment = tab.getFragment();
				}
			}

            return fragment;
        }
        
        @Override
        public int getItemPosition(Object object) {
        	// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
        	// so pages go back through instantiateItem.
        	return POSITION_NONE;
        }

        /**
         * Left empty so pages leaving the offscreen range are not detached from the fragment
         * manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            if (tabs != null && tabs.size() > 0) {
                return tabs.size();
            } else {
                return 0;
            }
        }
        
        @Override
    	public Object instantiateItem(ViewGroup container, int position ) {
        	TabInfo tab = tabs.get(position);
        	// The superclass may hand back a fragment the manager already holds, for example after
        	// recreation, so the tab's cache is replaced to keep getFragment pointing at the page
        	// on screen.
        	tab.fragment = (Fragment) super.instantiateItem(container, position);

        	return tab.fragment;
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger(AbsDownloadFragmentActivity.class.getSimpleName());

    FragmentManager fragmentManager;    
    /**
     * currentTab is a pager position, not a tab id; previousTab is set to the start position in
     * initViews.
     */
    protected int currentTab = 0;
    protected int previousTab = -1;   
    protected ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    /**
     * Called once from initViews with the still empty tab list; implementations add the tabs and
     * return the start position.
     */
    protected abstract int resolveCurrentTab(List<TabInfo> tabs);
    protected TabPagerAdapter tabAdapter = null;
    /**
     * pager and pagerIndicator must be non-null by the time super.onCreate returns, since
     * initViews uses them straight away.
     */
    @ViewField(resourceName = "pager")
    protected ViewPager pager;
    @ViewField(resourceName = "pagerindicator")
    protected DownloadManagerIndicator pagerIndicator;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        // The page margin and its drawable are looked up by resource name.
        pager.setPageMargin(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(this.getApplicationContext(), "page_margin_width")));
        pager.setPageMarginDrawable(ResourceUtils.getDrawableId(mContext, "nq_dowload_page_bc"));
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        // A missing extra defaults to 0; navigateToTab leaves the pager unmoved if no tab has the
        // id.
        int tab = intent.getIntExtra("tab", 0);
        // The extra holds a tab id, so it is compared with the id of the tab at the current pager
        // position; onPageSelected updates currentTab.
        if (tabs.get(currentTab).getTabId() != tab) {
			navigateToTab(tab);
		}
    }
    
    public abstract void initData();
    
    @Override
    protected void onDestroy() {
    	// The list is cleared before the field is dropped, so the adapter, which holds the same
    	// list, counts zero pages when notified.
    	tabs.clear();
    	tabs = null;
    	tabAdapter.notifyDataSetChanged();
    	tabAdapter = null;
    	pager.setAdapter(null);
    	pager = null;
    	pagerIndicator = null;
    	super.onDestroy();
    }

    private final void initViews() {

    	// Must come before the adapter and indicator are built, since it fills the list they read.
    	currentTab = resolveCurrentTab(tabs);
		LOG.debug("initViews mCurrentTab:"+ currentTab);
        fragmentManager = getSupportFragmentManager();
        tabAdapter = new TabPagerAdapter(this,
        		fragmentManager, tabs);
		pager.setAdapter(tabAdapter);
		pager.setOnPageChangeListener(this);
		// With the limit equal to the tab count no page leaves the offscreen range, so each
		// fragment stays alive once loaded.
		pager.setOffscreenPageLimit(tabs.size());
		// The indicator is set up before setCurrentItem, which can fire onPageSelected and so call
		// selectTab on it.
		pagerIndicator.setupTabs(currentTab,tabs, pager);
		
		pager.setCurrentItem(currentTab);
		previousTab = currentTab;
		
		findViewById(ResourceUtils.getId(this,"line")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reuses this activity's own intent, so extras such as tab and from go on to the
				// store activity.
				Intent intent = getIntent();
				// The downloading and theme tabs (ids 0 and 1) both open store page 1, while the
				// others pass their own tab id.
				int tabId = tabs.get(currentTab).getTabId();
				intent.putExtra("fragment_index_to_show", tabId < 2 ? 1 : tabId);
				intent.setClass(getApplicationContext(), StoreMainActivity.class);
				LOG.debug("mCurrentTab:"+currentTab);
				startActivity(intent);
			}
		});
		
    }    

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// Turns page index plus pixel offset into an absolute distance: with a 1000px pager, a
    	// 20px margin, position 2 and a 300px offset, the indicator gets 1020 × 2 + 300 = 2340.
    	pagerIndicator.setScrollOffset((pager.getWidth()+pager.getPageMargin()) *position+positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        pagerIndicator.selectTab(position);
        currentTab = position;
        // Tab ids 1 to 4 each send their own statistics action and clear their tip preference, so
        // the tab's new mark is off the next time initData reads the tips; id 0 and any others do
        // nothing.
        switch (tabs.get(position).tabId) {
            case 1:
                StatManager.getInstance().onAction(0, "4014", "", 0, "");
                DownloadPreferences.getInstance().setBooleanValue("show_theme_tips", false);
                break;
            case 2:
                StatManager.getInstance().onAction(0, "4009", "", 0, "");
                DownloadPreferences.getInstance().setBooleanValue("show_wallpaper_tips", false);
                break;
            case 3:
                StatManager.getInstance().onAction(0, "4019", "", 0, "");
                DownloadPreferences.getInstance().setBooleanValue("show_font_tips", false);
                break;
            case 4:
                StatManager.getInstance().onAction(0, "4024", "", 0, "");
                DownloadPreferences.getInstance().setBooleanValue("show_app_tips", false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void navigateToTab(int tabId) {
        LOG.debug("navigate tabId:" + tabId);
        int count = tabs.size();
        // Scans every tab, and a matching id moves the pager to that tab's position.
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).getTabId() == tabId) {
                pager.setCurrentItem(i);
            }
        }
    }

    
    @Override
    public void onBackPressed() {
		// Back closes only this activity.
		finish();
    };
    
    @Override
    protected String getContentLayoutName() {
        return "nq_dm_fragment_tab_activity";
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Store a placeholder entry before the default state is saved
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
       super.onSaveInstanceState(outState);
    }
}
