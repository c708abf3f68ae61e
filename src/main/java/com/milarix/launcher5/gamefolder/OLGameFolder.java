package com.milarix.launcher5.gamefolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher5.CellLayout;
import com.android.launcher5.ShortcutInfo;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.gamefolder_v2.AdvertisementListListener;
import com.melrelix.livesdk.utils.PackageUtils;
import com.milarix.launcher5.dashbox.OLDashInfo;
import com.milarix.launcher5.dashfolder.OLDashFolder;
import com.milarix.launcher5.lqfolder.OLMiFolder;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;

import java.util.ArrayList;
import java.util.List;

/**
 * The open game folder: the games it holds and, below them, games of the store to download. Each
 * open asks the store for its games: the apps of the pages the store knows as games move into the
 * folder, the store's games not installed are recommended, a few at a time.
 */
public class OLGameFolder extends OLMiFolder implements AdvertisementListListener {

	/** The store's games asked for at each open. */
	private static final int GAME_LIST_COUNT = 12;
	/** Recommended games shown at once; the change button shows the next ones. */
	private static final int RECOMMEND_COUNT = 3;

	private View mRecommendGroup;
	private ViewGroup mRecommendContent;
	private final ArrayList<App> mStubApps = new ArrayList<App>();
	private int mFirstStubApp;
	private OLGameFolderAppStubDetailDialog mDetailDialog;

	public OLGameFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRecommendGroup = findViewById(OLR.id.folder_recomment_group);
		mRecommendContent = (ViewGroup) findViewById(OLR.id.folder_recommend_content);
		findViewById(OLR.id.folder_recommend_change_button).setOnClickListener(this);
	}

	/** The launcher puts the folder in its drag layer at each open. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		OLNQSDKLiveAdapter.onGameFolderAction(getContext(), mInfo.id, OLNQSDKLiveAdapter.OPEN_GAMEFOLDER_ACTION);
		OLNQSDKLiveAdapter.getGameList(getContext(), this, GAME_LIST_COUNT);
	}

	@Override
	public void getAdvertisementListSucc(final List<App> apps) {
		post(new Runnable() {
			@Override
			public void run() {
				addInstalledGames();
				mStubApps.clear();
				for (App app : apps) {
					if (!PackageUtils.isInstalled(getContext(), app.getStrPackageName())) {
						mStubApps.add(app);
					}
				}
				mFirstStubApp = 0;
				showStubApps();
			}
		});
	}

	@Override
	public void onErr() {
	}

	/** The apps of the pages the store knows as games move into the folder. */
	private void addInstalledGames() {
		for (int i = 0; i < mLauncher.getWorkspace().getPageCount(); i++) {
			CellLayout page = (CellLayout) mLauncher.getWorkspace().getPageAt(i);
			ViewGroup items = page.getShortcutsAndWidgets();
			for (int j = items.getChildCount() - 1; j >= 0; j--) {
				View item = items.getChildAt(j);
				if (item.getTag() instanceof ShortcutInfo && ((ShortcutInfo) item.getTag()).getComponentName() != null
						&& OLNQSDKLiveAdapter.isGame(getContext(),
								((ShortcutInfo) item.getTag()).getComponentName().getPackageName())) {
					page.removeView(item);
					mInfo.add((ShortcutInfo) item.getTag());
				}
			}
		}
	}

	private void showStubApps() {
		mRecommendContent.removeAllViews();
		for (int i = 0; i < Math.min(RECOMMEND_COUNT, mStubApps.size()); i++) {
			App app = mStubApps.get((mFirstStubApp + i) % mStubApps.size());
			TextView item = OLDashFolder.createAppItem(mRecommendContent, app, this);
			item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			mRecommendContent.addView(item);
		}
		mRecommendGroup.setVisibility(mStubApps.isEmpty() ? View.GONE : View.VISIBLE);
		if (getParent() != null) {
			positionFolderAboutScreen();
		}
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == OLR.id.folder_recommend_change_button) {
			mFirstStubApp += RECOMMEND_COUNT;
			showStubApps();
		} else if (v.getTag() instanceof OLDashInfo) {
			showAppDetail((OLDashInfo) v.getTag());
		} else {
			super.onClick(v);
		}
	}

	/** A recommended game's detail, to download it; a Google Play game opens its store page. */
	private void showAppDetail(OLDashInfo info) {
		OLNQSDKLiveAdapter.onGameFolderChickGame(getContext(), mInfo.id, info.getApp());
		if (mDetailDialog == null) {
			mDetailDialog = new OLGameFolderAppStubDetailDialog(getContext(),
					new OLGameFolderAppStubDetailDialog.DialogButtonOnClickListener() {
						@Override
						public void OnDialogConfirmButtonClick(App app) {
							OLNQSDKLiveAdapter.onAppDownload(getContext(), app);
							mDetailDialog.dismiss();
						}

						@Override
						public void onDialogCancelButtonClick() {
							mDetailDialog.dismiss();
						}
					});
		}
		mDetailDialog.setAppInfo(info);
		OLNQSDKLiveAdapter.onGameFolderDetailDisplay(getContext(), info.getApp());
		mDetailDialog.show();
	}

	/** The recommended games take their place under the folder's own. */
	@Override
	protected int getFolderHeight() {
		if (mRecommendGroup.getVisibility() == View.GONE) {
			return super.getFolderHeight();
		}
		mRecommendGroup.measure(MeasureSpec.makeMeasureSpec(getContentAreaWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return super.getFolderHeight() + mRecommendGroup.getMeasuredHeight();
	}

}
