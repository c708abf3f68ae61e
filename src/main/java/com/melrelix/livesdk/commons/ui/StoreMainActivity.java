package com.melrelix.livesdk.commons.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.base.BaseFragmentActivity;
import com.melrelix.livesdk.modules.theme.ThemeConstants;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewUtils;

/**
 * The store's main screen: a tab each for themes, wallpapers and fonts over the fragments its
 * layout declares; "fragment_index_to_show" picks the tab (1 themes, 2 wallpapers, 3 fonts). A
 * tab whose fragment the layout does not declare is not shown.
 */
public class StoreMainActivity extends BaseFragmentActivity {

	private static final String[] TAB_NAMES = { "theme", "wallpaper", "font" };

	private final Fragment[] fragments = new Fragment[TAB_NAMES.length];
	private final TextView[] tabTexts = new TextView[TAB_NAMES.length];

	@Override
	protected String getContentLayoutName() {
		return "nq_store_main_new";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		for (int i = 0; i < TAB_NAMES.length; i++) {
			// Ids are named fragement_theme, fragement_wallpaper and fragement_font, spelled as
			// here.
			fragments[i] = fragmentManager.findFragmentById(ResourceUtils.getId(mContext, "fragement_" + TAB_NAMES[i]));
			tabTexts[i] = (TextView) ViewUtils.findViewByName(mRoot, "text_" + TAB_NAMES[i]);
			View tab = ViewUtils.findViewByName(mRoot, "tab_" + TAB_NAMES[i]);
			if (fragments[i] == null) {
				// The tab view must exist; a missing fragment hides its tab and gets no listener.
				tab.setVisibility(View.GONE);
				continue;
			}
			// Tab indexes are 1-based, the same as fragment_index_to_show.
			final int index = i + 1;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		selectTab(getIntent().getIntExtra("fragment_index_to_show", ThemeConstants.STORE_FRAGMENT_INDEX_THEME));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so a later getIntent() sees the new extras.
		setIntent(intent);
		selectTab(intent.getIntExtra("fragment_index_to_show", ThemeConstants.STORE_FRAGMENT_INDEX_THEME));
	}

	/**
	 * Shows the fragment of the tab with that index; an index without a shown tab shows themes.
	 */
	private void selectTab(int index) {
		int selected = index - 1;
		if (selected < 0 || selected >= fragments.length || fragments[selected] == null) {
			// Falls back to the STORE_FRAGMENT_INDEX_THEME tab; if that fragment is missing too,
			// every fragment is hidden.
			selected = ThemeConstants.STORE_FRAGMENT_INDEX_THEME - 1;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				continue;
			}
			// The selected tab takes nq_store_base and the others nq_store_tab_text_sel, as the
			// names stand.
			tabTexts[i].setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext,
					i == selected ? "nq_store_base" : "nq_store_tab_text_sel")));
			if (i == selected) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		// One transaction shows the chosen fragment and hides the rest together.
		transaction.commit();
	}
}
