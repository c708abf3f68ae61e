/*
 * Shows the user's point balance inside a sliding side menu, with buttons to the point app list
 * and the consume list and a theme fragment. onCreate builds the drawer and its content first. It
 * then asks PointsManager for fresh points, either through a reward call or a plain fetch
 * depending on whether the history was already fetched. Both callbacks and PointRefreshEvent end
 * in updatePoints, which writes the total on the UI thread unless onDestroy has set isFinish. The
 * activity stays registered on the EventBus from onCreate until onDestroy.
 */
package com.melrelix.livesdk.modules.points;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.StoreMainActivity;
import com.melrelix.livesdk.commons.ui.base.BaseFragmentActivity;
import com.melrelix.livesdk.commons.ui.menu.MenuDrawer;
import com.melrelix.livesdk.modules.app.AppMainActivity;
import com.melrelix.livesdk.modules.app.AppPreference;
import com.melrelix.livesdk.modules.points.model.PointsInfo;
import com.melrelix.livesdk.modules.points.model.RewardPointsResp;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

public class PointsCenterActivity extends BaseFragmentActivity {
	private PointsManager mManager;
	private TextView mCurrentPoints;
	private Button mAppList;
	private TextView mConsumeList;
	/**
	 * Set in onDestroy so that network callbacks arriving late stop touching the views of a
	 * destroyed activity.
	 */
	private boolean isFinish;

	@ViewField(resourceName = "downloadView")
	private DownloadStatusView downloadStatusView;
	@ViewField(resourceName = "menuDrawer")
	private MenuDrawer mDrawer;
	@ViewField(resourceName = "menu_layout")
	private View mMenuLayout;
	/**
	 * Inflated separately in onCreate and handed to the drawer as its content pane, so it has to
	 * exist before initSlidingMenu runs.
	 */
	private View mContentView;

	@Override
	protected String getContentLayoutName() {
		return "nq_point_center_new";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before initSlidingMenu, which passes mContentView to mDrawer.setContentView.
		mContentView = mInflater.inflate(ResourceUtils.getLayoutId(mContext, "nq_point_content"), null);
		initSlidingMenu();
		
		// Tapping the menu button toggles the drawer, and only the opening is reported to
		// StatManager.
		mMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDrawer.isMenuVisible()) {
					mDrawer.closeMenu();
				} else {
					StatManager.getInstance().onAction(0, "4200", "", 0, "2");
					mDrawer.openMenu();
				}
			}
		});
		
		downloadStatusView.init(0);
		
		// findView shows the locally stored balance right away, and the server response below
		// later replaces it through updatePoints.
		findView();
		setView();
		mManager = PointsManager.getInstance(this);
		// If the history was fetched before, a reward call is made with no theme, an empty track
		// id and a zero download id, and its response carries the refreshed balance; otherwise a
		// plain getPoints fetch is used. Errors are ignored in both paths, so the stored balance
		// stays on screen.
		if (mManager.haveGetPointsHistory()) {
			mManager.rewardPoints(null, false, "", 0, new RewardPointsListener() {
	
				@Override
				public void onRewardSucc(RewardPointsResp rewardPointsResp) {
					updatePoints(rewardPointsResp.pointInfo);
				}
	
				@Override
				public void onErr() {
					
				}
			});
		} else {
			mManager.getPoints(new GetPointsListener() {
	
				@Override
				public void onGetPointsSucc(PointsInfo pointsInfo) {
					updatePoints(pointsInfo);
				}
	
				@Override
				public void onErr() {
				}});
		}
		
		// Registering here lets onEvent(PointRefreshEvent) refresh the balance; onDestroy undoes
		// it.
		EventBus.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity is marked finished before it unregisters, so updatePoints drops any
		// callback that arrives afterwards.
		isFinish = true;
		
		EventBus.getInstance().unregister(this);
	}
	
	private void initSlidingMenu(){
		View menuView = mInflater.inflate(ResourceUtils.getLayoutId(mContext,"nq_menu_layout"), null);

		View app_layout = ViewUtils.findViewByName(menuView, "app_layout");
		// The app and theme entries start another section and call finish, so pressing back from
		// there does not return to this activity.
		app_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PointsCenterActivity.this, AppMainActivity.class));
				StatManager.getInstance().onAction(0, "4202", "", 0, "2");
				mDrawer.closeMenu();
				finish();
			}
		});

		View theme_layout = ViewUtils.findViewByName(menuView, "theme_layout");
		theme_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.closeMenu();
				startActivity(new Intent(PointsCenterActivity.this, StoreMainActivity.class));
				StatManager.getInstance().onAction(0, "4201", "", 0, "2");
				finish();
			}
		});

		View point_layout = ViewUtils.findViewByName(menuView, "point_layout");
		// The points entry only closes the drawer, because the user is already in the points
		// center.
		point_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.closeMenu();
				StatManager.getInstance().onAction(0, "4203", "", 0, "2");
			}
		});
		
		// Entries for disabled sections are hidden, but their click listeners stay attached.
		if (!AppPreference.getInstance().isAppEnable()) {
			app_layout.setVisibility(View.GONE);
		}
		
		if (!PointsPreference.getInstance().isPointCenterEnable()) {
			point_layout.setVisibility(View.GONE);
		}


		mDrawer.setMenuView(menuView);
		mDrawer.setContentView(mContentView);
	}

	private void findView() {
		mCurrentPoints = ViewUtils.findViewByName(mRoot, "tv_current_point");
		// The cached balance stored under user_points is shown until the server result arrives.
		int currentPoint = PointsPreference.getInstance().getIntValue("user_points");
		mCurrentPoints.setText(ResourceUtils.getString(mContext, "nq_current_points", currentPoint));
		mAppList = ViewUtils.findViewByName(mRoot, "btn_app_list");
		mAppList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatManager.getInstance().onAction(0, "3817", null, 0, null);

				startActivity(new Intent(mContext, PointAppListActivity.class));
			}
		});
		
		mConsumeList = ViewUtils.findViewByName(mRoot, "tv_cosume_list");
		mConsumeList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatManager.getInstance().onAction(0, "3818", null, 0, null);

				startActivity(new Intent(mContext, ConsumeListActivity.class));
			}
		});
	}

	private void setView() {
		FragmentManager manager = this.getSupportFragmentManager();
		Fragment fragment = manager.findFragmentById(ResourceUtils.getId(mContext, "fragement_point_theme"));
		FragmentTransaction transaction = manager.beginTransaction();
		// Any exception from show is printed, and the finally block still commits the transaction.
		try {
			transaction.show(fragment);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			transaction.commit();
		}
	}

	/**
	 * Callers include network callbacks, so the text update and checkShowExPointNoti are posted to
	 * the UI thread. Calls made after onDestroy are skipped.
	 */
	private void updatePoints(final PointsInfo info) {
		if (!isFinish) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mCurrentPoints.setText(ResourceUtils.getString(mContext, "nq_current_points", info.totalPoints));
					mManager.checkShowExPointNoti();
				}
			});
		}
	}
	
	/**
	 * Builds a PointsInfo with only totalPoints set from the stored user_points value; the other
	 * fields stay zero, and updatePoints does not read them.
	 */
	public void onEvent(PointRefreshEvent event) {
		NqLog.debug("PointsCenterActivity onEvent PointRefreshEvent");
		PointsInfo info = new PointsInfo();
		info.totalPoints = PointsPreference.getInstance().getIntValue("user_points");
		updatePoints(info);
	}
}
