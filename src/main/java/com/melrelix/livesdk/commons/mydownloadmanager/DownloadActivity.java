/*
 * Concrete download screen that builds a downloading tab followed by one tab for each content type
 * whose enable preference is on, in enable-key order. The requested tab from the intent is shifted
 * down by the closed types before it, and a store entry asking for items not yet installed goes to
 * the apps tab or, without it, the downloading tab. initData then copies each type tab's tip
 * preference onto its tab and rebuilds the indicator. Back closes every activity through the
 * application.
 */
package com.melrelix.livesdk.commons.mydownloadmanager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melrelix.livesdk.commons.info.NqTestApplication;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadingFragment;
import com.melrelix.livesdk.commons.preference.UserPreference;
import com.melrelix.livesdk.commons.ui.base.EnableConfig;
import com.melrelix.livesdk.modules.app.AppDownloadFragment;
import com.melrelix.livesdk.modules.font.FontDownloadFragment;
import com.melrelix.livesdk.modules.theme.ThemeDownloadFragment;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDownloadFragment;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AbsDownloadFragmentActivity {

    @Override
    protected int resolveCurrentTab(List<TabInfo> tabs) {
        boolean isEnabled[] = new boolean[4];
        UserPreference helper = UserPreference.getInstance();
        TabInfo tabInfo = new TabInfo(0, ResourceUtils.getString(this,
                "download_fragment_downloading", false, ""), DownloadingFragment.class);
        tabs.add(tabInfo);
        String[] values = new String[] {
                "download_fragment_theme", "download_fragment_wallpaper", "download_fragment_font",
                "download_fragment_app"
        };
        // Only the classes of these fragments are used; each tab later makes its own instance from
        // its class.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ThemeDownloadFragment());
        fragments.add(new WallpaperDownloadFragment());
        fragments.add(new FontDownloadFragment());
        fragments.add(new AppDownloadFragment());
        // Counts positions in the full list, where 0 is the downloading tab and type i sits at i +
        // 1.
        int tab = getIntent().getIntExtra("tab", 0);
        int number = 0;
        // Starts above any index so that the first closed type always sets it.
        int position = 10;
        for (int i = 0; i < 4; i++) {
            isEnabled[i] = helper.getBooleanValue(EnableConfig.ENABLE_KEYS[i]);
            if (isEnabled[i]) {
                tabInfo = new TabInfo(EnableConfig.TAB_TYPES[i], ResourceUtils.getString(this,
                        values[i], new Object[] {""}), fragments.get(i).getClass());
                tabs.add(tabInfo);
            } else {
                // Only the closed tabs up to the one asked for move it down.
                if (i < tab) {
                    number++;
                }
                // Only the first closed type passes, leaving position at that type's place in the
                // full list, index plus one.
                if (i < position) {
                    position = i + 1;
                }
            }
        }
        Intent intent = getIntent();
        String source = intent.getStringExtra("from");
        String tabfrom = intent.getStringExtra("tab_from");
        //number>0表示有关闭的模块
        if (number > 0 && tab >= position) {
                // With wallpaper closed and font asked for (tab 3), number is 1 and position is 2,
                // so tab becomes 2, font's place in the shorter list.
                tab -= number;
        }
        if (!TextUtils.isEmpty(source) && source.equals("store_entry")) {
            if (!TextUtils.isEmpty(tabfrom) && tabfrom.equals("extra_not_install")) {
                // The apps tab, always the last; without it the downloading tab, which lists the
                // downloads waiting to be installed.
                tab = isEnabled[3] ? tabs.size() - 1 : 0;
            }
        }
        return tab;
    }

    @Override
    public void initData() {
        // A type tab shows its "new" mark while its preference is set; the tab strip is rebuilt.
        String[] keys = new String[] {
                "show_theme_tips", "show_wallpaper_tips", "show_font_tips", "show_app_tips"
        };
        for (TabInfo tab : tabs) {
            if (tab.getTabId() > 0) {
                // Id n reads keys[n - 1], so id 1 reads show_theme_tips; the downloading tab, id
                // 0, is skipped.
                tab.showTip = DownloadPreferences.getInstance().getBooleanValue(keys[tab.getTabId() - 1]);
            }
        }
        // Rebuilds the indicator so the tip flags just set are shown.
        pagerIndicator.setupTabs(currentTab, tabs, pager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes every activity through the application's finishAll and the key is
            // consumed here.
            NqTestApplication.finishAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
