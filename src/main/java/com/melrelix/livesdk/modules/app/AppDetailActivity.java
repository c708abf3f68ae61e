package com.melrelix.livesdk.modules.app;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.downloadbtn.DetailButton;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ToastUtils;
import com.melrelix.livesdk.utils.ViewField;

/**
 * An app's detail: icon, name, rating, size, downloads, previews and description, with the
 * download button. Started with the app (extra "app"), or by action "com.melrelix.live.AppDetail"
 * with its id (extra "appId"), taken from the cache or else from the server.
 */
public class AppDetailActivity extends BaseActvity {

	@ViewField(resourceName = "iv_back")
	private ImageView mBack;
	@ViewField(resourceName = "tv_title")
	private TextView mTitle;
	@ViewField(resourceName = "iv_icon")
	private AsyncImageView mIcon;
	@ViewField(resourceName = "tv_name")
	private TextView mName;
	@ViewField(resourceName = "rb_rate")
	private RatingBar mRating;
	@ViewField(resourceName = "tv_size")
	private TextView mSize;
	@ViewField(resourceName = "tv_download_count")
	private TextView mDownloadCount;
	@ViewField(resourceName = "ll_preview")
	private LinearLayout mPreviews;
	@ViewField(resourceName = "tv_desc")
	private TextView mDesc;
	@ViewField(resourceName = "detail_download")
	private DetailButton mDownload;

	@Override
	public String getContentViewLayoutName() {
		return "app_detail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A full App in the intent wins over an appId.
		App app = (App) getIntent().getSerializableExtra("app");
		if (app != null) {
			show(app);
			return;
		}
		String appId = getIntent().getStringExtra("appId");
		// With neither extra there is nothing to show.
		if (TextUtils.isEmpty(appId)) {
			finish();
			return;
		}
		// The server is asked only when the cache has no copy.
		app = AppManager.getInstance(mContext).getAppDetailFromCache(appId);
		if (app != null) {
			show(app);
			return;
		}
		AppManager.getInstance(mContext).getAppDetail(appId, new AppDetailListener() {
			@Override
			public void onGetDetailSucc(final App app) {
				// Views are updated through runOnUiThread, not on the listener's thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(app);
					}
				});
			}

			@Override
			public void onErr() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(AppDetailActivity.this, "nq_connection_failed");
						finish();
					}
				});
			}
		});
	}

	private void show(App app) {
		// The server answer can arrive after the screen closed; nothing is shown then.
		if (isFinishing()) {
			return;
		}
		// A "sourceType" extra overrides the app's own value; without it the value stays. This
		// changes the passed App.
		app.setIntSourceType(getIntent().getIntExtra("sourceType", app.getIntSourceType()));
		mTitle.setText(app.getStrName());
		mName.setText(app.getStrName());
		// No local path is given, so the icon loads by URL.
		mIcon.loadImage(app.getStrIconUrl(), null, mDefaultAppLoadId);
		mRating.setRating(app.getFloatRate());
		mSize.setText(StringUtils.formatSize(app.getLongSize()));
		mDownloadCount.setText(ResourceUtils.getString(mContext, "nq_detail_download_count", String.valueOf(app.getLongDownloadCount())));
		mDesc.setText(app.getStrDescription());
		// Each preview is 120 dp wide with an 8 dp gap after it.
		int width = DensityUtils.dp2px(mContext, 120);
		for (String url : app.getArrPreviewUrl()) {
			AsyncImageView preview = new AsyncImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = DensityUtils.dp2px(mContext, 8);
			mPreviews.addView(preview, lp);
			preview.loadImage(url, null, mDefaultPreviewId);
		}
		// new Handler() binds to the calling thread's looper, here the main thread.
		AppDownloadController controller = new AppDownloadController(this, new Handler());
		controller.init(app, mDownload, AppDownloadController.FROM_DETAIL);
	}
}
