/*
 * Shows a screen with a sliding side menu and three tabs, each backed by a fragment already
 * declared in the layout, plus a search button and a tab that opens a store app. onCreate inflates
 * the content view and hands it and the menu view to the drawer in initSlidingMenu. It then reads
 * the "key_tab_show" extra, looks up the tab views in findViews and wires them in setView, which
 * ends by calling selectTab. findViews must run before setView, and setView before any selectTab,
 * because selectTab uses the views, the fragments array and the fragmentManager they fill.
 */
package com.melrelix.livesdk.modules.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.info.DeviceInfo;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.commons.ui.base.BaseFragmentActivity;
import com.melrelix.livesdk.commons.ui.menu.MenuDrawer;
import com.melrelix.livesdk.modules.points.PointsCenterActivity;
import com.melrelix.livesdk.modules.points.PointsPreference;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.PackageUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;

public class AppMainActivity extends BaseFragmentActivity{

    @ViewField(resourceName = "search_btn")
    private ImageView search;

    @ViewField(resourceName = "menuDrawer")
    private MenuDrawer mDrawer;

    @ViewField(resourceName = "menu_layout")
    private View mMenuLayout;

    @ViewField(resourceName = "downloadView")
    private DownloadStatusView mDownloadStatusView;

    private View mContentView;

    //主界面layout显示位置
    private int mTabshow;

    /**
     * Replaced by a fresh transaction on every selectTab call and committed within that same call.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    /**
     * Index 0 is the recommend fragment, 1 rank and 2 kind, the same order used by the tab click
     * handlers and by the switch in selectTab.
     */
    private Fragment[] fragments;
    private RelativeLayout[] tabs = new RelativeLayout[3];
    private RelativeLayout mRecmLayout;
    private RelativeLayout mRankLayout;
    private RelativeLayout mKindLayout;
    private ImageView mRecm;
    private ImageView mRank;
    private ImageView mKind;
    private TextView mTextRecm;
    private TextView mTextRank;
    private TextView mTextKind;

	/**
	 * A fourth tab that never switches fragments; its click leaves this activity for a store app
	 * or a web page.
	 */
	private RelativeLayout mGooglePlayLayout;

    /** 绑定对应的layout */
    @Override
    protected String getContentLayoutName() {
        // The returned layout name must contain every view named by the @ViewField annotations and
        // by findViews, or those lookups have nothing to bind.
        return "nq_app_main_new";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the drawer can take it as its content view; this must come
        // before initSlidingMenu, which passes mContentView to the drawer.
        mContentView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_app_content"), null);
        initSlidingMenu();
        mMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the drawer, depending on its current
                // state.
                if(mDrawer.isMenuVisible()){
                    mDrawer.closeMenu();
                }else{
                	// A stat action is recorded only when the menu is opened, not when it is
                	// closed.
                	StatManager.getInstance().onAction(0, "4200", "", 0, "1");
                    mDrawer.openMenu();
                }
            }
        });
        /** 下载view */
        mDownloadStatusView.init(4);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppMainActivity.this, AppSearchActivity.class));
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to 0, so the first (recommend) tab is shown.
        mTabshow = intent.getIntExtra("key_tab_show", 0);
        // findViews must come first because setView attaches click listeners to the tab layouts it
        // fills.
        findViews();
        setView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored index changes here and selectTab shows that tab, as onCreate does through
        // setView.
        mTabshow = intent.getIntExtra("key_tab_show", 0);
        selectTab(mTabshow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The three tab labels are reloaded from string resources on every resume, not only once
        // at creation.
        mTextRecm.setText(ResourceUtils.getString(mContext, "nq_label_recem"));
        mTextRank.setText(ResourceUtils.getString(mContext, "nq_label_rank"));
        mTextKind.setText(ResourceUtils.getString(mContext, "nq_label_kind"));
        // This device model needs extra top padding so the content is not hidden under the status bar
        if (DeviceInfo.getDeviceModel().equals("ZTE__ZTE__ZTE G718C")) {
            getWindow().getDecorView().setPadding(0,50,0,0);
        }
    }

    private void initSlidingMenu() {
        // Inflated detached like the content view and attached to the drawer at the end of this
        // method.
        View menuView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_menu_layout"), null);
        View app_layout =ViewUtils.findViewByName(menuView, "app_layout"); 
        app_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The app entry leaves this activity in place and only closes the drawer.
            	StatManager.getInstance().onAction(0, "4202", "", 0, "1");
                mDrawer.closeMenu();
            }
        });

        View theme_layout =ViewUtils.findViewByName(menuView, "theme_layout"); 
        theme_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	StatManager.getInstance().onAction(0, "4201", "", 0, "1");
                // Opens the store main screen with isMenuMarker set to false and finishes this
                // activity, so back does not return here.
                Intent intent = new Intent(AppMainActivity.this, com.melrelix.livesdk.commons.ui.StoreMainActivity.class);
                intent.putExtra("isMenuMarker",false);
                startActivity(intent);
                AppMainActivity.this.finish();
            }
        });

        View point_layout =ViewUtils.findViewByName(menuView, "point_layout"); 
        point_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	StatManager.getInstance().onAction(0, "4203", "", 0, "1");
            	startActivity(new Intent(AppMainActivity.this,PointsCenterActivity.class));
                // As with the theme entry, this activity finishes after starting the points
                // screen.
                AppMainActivity.this.finish();
            }
        });
        
        // Entries are hidden only after their listeners are set, so a disabled entry keeps its
        // listener but is not shown or clickable.
        if(!AppPreference.getInstance().isAppEnable()){
        	app_layout.setVisibility(View.GONE);
        }
        
        if(!PointsPreference.getInstance().isPointCenterEnable()){
        	point_layout.setVisibility(View.GONE);
        }
        mDrawer.setMenuView(menuView);
        mDrawer.setContentView(mContentView);
    }
    
	private void findViews() {
		// All lookups search mRoot by resource name, and each cast assumes the layout uses exactly
		// these view types, otherwise a ClassCastException is thrown here.
		mRecm = (ImageView) ViewUtils.findViewByName(mRoot, "image_recm");
		mRank = (ImageView) ViewUtils.findViewByName(mRoot, "image_rank");
		mKind = (ImageView) ViewUtils.findViewByName(mRoot, "image_kind");
		mTextRecm = (TextView) ViewUtils.findViewByName(mRoot, "text_recm");
		mTextRank = (TextView) ViewUtils.findViewByName(mRoot, "text_rank");
		mTextKind = (TextView) ViewUtils.findViewByName(mRoot, "text_kind");
		mRecmLayout = (RelativeLayout) ViewUtils.findViewByName(mRoot, "tab_recem");
		mRankLayout = (RelativeLayout) ViewUtils.findViewByName(mRoot, "tab_rank");
		mKindLayout = (RelativeLayout) ViewUtils.findViewByName(mRoot, "tab_kind");
		mGooglePlayLayout = (RelativeLayout) ViewUtils.findViewByName(mRoot, "tab_googlePlay");
	}
	
    private void setView() {
        // The fragments are looked up by container id, not created, so they must be declared in
        // the content layout; the order must match the tab indices used by selectTab.
        fragments = new Fragment[3];
        fragmentManager = getSupportFragmentManager();
        fragments[0] = fragmentManager.findFragmentById(ResourceUtils.getId(mContext, "fragement_recm"));
        fragments[1] = fragmentManager.findFragmentById(ResourceUtils.getId(mContext, "fragement_rank"));
        fragments[2] = fragmentManager.findFragmentById(ResourceUtils.getId(mContext, "fragement_kind"));
        tabs[0] = mRecmLayout;
        tabs[1] = mRankLayout;
        tabs[2] = mKindLayout;
        mRecmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        mRankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        mKindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

		mGooglePlayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the store package is installed it is launched directly; otherwise the store
				// web address opens through ACTION_VIEW in whatever app handles it.
				if (PackageUtils.isInstalled(AppMainActivity.this, "com.android.vending")) {
					PackageUtils.startApp(AppMainActivity.this, "com.android.vending");
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/"));
					startActivity(intent);
				}
			}
		});
        // Shows the tab from the intent extra once everything above is wired.
        selectTab(mTabshow);
    }

    private void selectTab(int tabs) {
        // Every hide and the final show go into one transaction committed at the end, so exactly
        // the chosen fragment, or none, is visible afterwards.
        fragmentTransaction = fragmentManager.beginTransaction();
        for(int i = 0 ;i < 3; i++){
           fragmentTransaction.hide(fragments[i]);
        }

        // All three labels and icons are reset to their unselected look first, so the switch below
        // only needs to restyle the chosen tab.
        mTextRecm.setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext, "nq_store_tab_text_sel")));
        mTextRank.setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext, "nq_store_tab_text_sel")));
        mTextKind.setTextColor(getResources().getColor(ResourceUtils.getColorId(mContext, "nq_store_tab_text_sel")));

        mRecm.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_recm_normal"));
        mRank.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_rank_normal"));
        mKind.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_kind_normal"));

        // For example tabs = 1 sets the rank icon to its pressed drawable and the rank label to
        // nq_store_base, records two stat actions, and shows fragments[1].
        switch (tabs){
            case 0:
                mRecm.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_recm_pressed"));
                mTextRecm.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "nq_store_base")));
            	StatManager.getInstance().onAction(0, "3901", "", 0, "");
                break;
            case 1:
                mRank.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_rank_pressed"));
                mTextRank.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "nq_store_base")));
            	StatManager.getInstance().onAction(0, "3902", "", 0, "");
            	StatManager.getInstance().onAction(0, "3903", "", 0, "");
                break;
            case 2:
                mKind.setImageResource(ResourceUtils.getDrawableId(mContext, "tab_app_kind_pressed"));
                mTextKind.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "nq_store_base")));
            	StatManager.getInstance().onAction(0, "3904", "", 0, "");
                break;
            // Any other index leaves every tab unselected, and fragments[tabs] below then throws
            // ArrayIndexOutOfBoundsException for values such as 3 or -1.
            default:break;
        }
        try{
            fragmentTransaction.show(fragments[tabs]);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Committing in finally means the hides and style resets apply even when show fails.
            fragmentTransaction.commit();
        }
    }
}
