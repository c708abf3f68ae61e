/*
 * Shows previews of a downloaded theme, wallpaper or font, chosen by the Intent action. The screen
 * has a carousel of preview images and a full-screen pager that opens when an image is tapped.
 * onCreate resolves the preview type. Each onResume reads the Serializable "preview_object" extra
 * and rebuilds both adapters from its parallel url and path lists. Apply hands the item to the
 * matching manager. Delete, after a confirmation dialog, removes the item, returns it to the
 * caller in a RESULT_OK intent, and finishes.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.lqsoft.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.eventbus.EventBus;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.modules.font.FontManager;
import com.melrelix.livesdk.modules.font.NqFont;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDownloadFragment;
import com.melrelix.livesdk.modules.wallpaper.WallpaperManager;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.DensityUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadPreviewActivity extends BaseActvity implements View.OnClickListener {

    @ViewField(resourceName = "vp_preview")
    private ViewPager previewPager;
    @ViewField(resourceName = "vp_preview_full")
    private ViewPager fullPager;

    @ViewField(resourceName = "button_apply")
    private Button applyButton;
    @ViewField(resourceName = "button_delete")
    private ImageView deleteButton;
    @ViewField(resourceName = "image_back")
    private ImageView backButton;
    @ViewField(resourceName = "ll_preview")
    private RelativeLayout previewLayout;
    private PreviewPagerAdapter previewAdapter;
    private Theme theme;
    private Wallpaper wallpaper;
    private NqFont font;

    private Context appContext;

    private Dialog confirmDialog;
    /**
     * Set by FullPreviewAdapter to its image views so onDestroy can release them. Each onResume
     * builds a new adapter, which replaces the array.
     */
    private AsyncImageView[] previewImages;
    private int currentPosition = 0;
    private List<String> previewPaths = null;
    private List<String> previewUrls = null;
    private int previewType = -1; // 预览类型: 主题、壁纸、字体
    /**
     * Sent with the apply statistics. It stays empty when the extra is missing.
     */
    private String itemId = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // Must run before onResume, because loadPreviewData switches on this value.
        previewType = resolvePreviewType();
        initApplyButton();
        setupClickListeners();
    }

    private void initApplyButton() {
        applyButton.setText(ResourceUtils.getString(appContext, "nq_label_use"));
    }

    private void setupClickListeners() {

        previewLayout.setOnClickListener(this);

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyItem();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPreviewData();
        // The lists are used only when both exist and have the same size, since instantiateItem
        // reads the same index from each. Otherwise the carousel gets empty lists and shows no
        // pages.
        if (previewPaths != null && previewUrls != null && previewPaths.size() == previewUrls.size()) {
            previewAdapter = new PreviewPagerAdapter(this, previewUrls, previewPaths);
        } else {
            previewAdapter = new PreviewPagerAdapter(this, null, null);
        }
        // Every resume starts again at the first preview.
        currentPosition = 0;

        previewPager.setAdapter(previewAdapter);
        previewPager.setCurrentItem(currentPosition);
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Releases the full-screen image views taken from the latest FullPreviewAdapter.
        if (previewImages != null) {
            for (AsyncImageView pView : previewImages) {
                pView.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private int resolvePreviewType() {
        int type = -1;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Action names are compared case-insensitively. Any other action finishes the activity,
        // and the type stays -1.
        if (action.equalsIgnoreCase("preview_theme")) {
            type = 0;
        } else if (action.equalsIgnoreCase("preview_wallpaper")) {
            type = 1;
        } else if (action.equalsIgnoreCase("preview_font")) {
            type = 2;
            // Font previews also log a statistics action when they are opened.
            StatManager.getInstance().onAction(0, "4021", "", 0, "");
        } else {
            finish();
        }
        return type;
    }

    private void loadPreviewData() {
        Intent intent = getIntent();

        // For type -1 none of the cases match, so the url and path lists keep their previous
        // values.
        switch (previewType) {
        case 0:
            theme = (Theme) intent.getSerializableExtra("preview_object");
            if (theme != null) {
                itemId = theme.getStrId();
                previewUrls = theme.getArrPreviewUrl();
                previewPaths = theme.getArrPreviewPath();
            }
            break;

        case 1:
            wallpaper = (Wallpaper) intent.getSerializableExtra("preview_object");
            if (wallpaper != null) {
                itemId = wallpaper.getStrId();
                previewUrls = new ArrayList<String>();
                previewUrls.add(wallpaper.getStrWallpaperUrl());
                previewPaths = new ArrayList<String>();
                previewPaths.add(wallpaper.getStrWallpaperPath());

                // A wallpaper that is the system default or currently applied keeps no delete
                // button.
                if (wallpaper.getIsSystemDefault() == 1 || WallpaperManager.getInstance(this).isCurrentWallpaper(wallpaper)) {
                    // 系统默认壁纸或当前壁纸不可删除
                    deleteButton.setVisibility(View.GONE);
                }

            }
            break;

        case 2:
            font = (NqFont) intent.getSerializableExtra("preview_object");
            if (font != null) {
                itemId = font.getStrId();
                previewUrls = font.getArrPreviewUrl();
                previewPaths = font.getArrPreviewPath();
            } else {
                NqLog.errorMessage("getPreviews: font = null");
            }
            break;
        }

        // A new full-screen adapter is built on every call with the raw lists. Unlike the
        // carousel, it is not guarded against mismatched sizes.
        fullPager.setAdapter(new FullPreviewAdapter(getApplication(), previewUrls, previewPaths));
    }

    // 显示全尺寸预览图
    private void showFullPreview(final int position) {
        // Enters full-screen mode first, then shows the pager at the tapped carousel position.
        DensityUtils.enterFullScreen(this);
        fullPager.setVisibility(View.VISIBLE);
        fullPager.setCurrentItem(position);
    }

    private void hideFullPreview() {
        fullPager.setVisibility(View.GONE);
        DensityUtils.exitFullScreen(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the full-screen pager is visible, Back closes it and consumes the key instead of
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && (fullPager.getVisibility() == View.VISIBLE)) {
            hideFullPreview();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void applyItem() {
        // For type -1 no case matches, so nothing is applied or logged.
        switch (previewType) {
        case 0:
            // stat
            StatManager.getInstance().onAction(0, "4017", "", 0, itemId);

            ThemeManager.getInstance(appContext).applyTheme(theme);
            break;
        case 1:
            // stat
            StatManager.getInstance().onAction(0, "4012", "", 0, itemId);

            WallpaperManager.getInstance(appContext).applyWallpaper(wallpaper, true);
            break;

        case 2:
            StatManager.getInstance().onAction(0, "4022", "", 0, itemId);

            // The item whose id is "default" is applied as an object; every other font is applied
            // by its id.
            if ("default".equals(font.getStrId())) {
                FontManager.getInstance(appContext).applyFont(font);
            } else {
                FontManager.getInstance(appContext).applyFont(font.getStrId());
            }
            break;
        }
    }

    private void deleteItem() {
        Intent intent = new Intent();
        File file = null;

        // Themes and fonts are removed by deleting their file below. Wallpapers go through
        // WallpaperManager and an EventBus event instead, so file stays null for them.
        switch (previewType) {
        case 0:
            // stat
            StatManager.getInstance().onAction(0, "4018", "", 0, "");

            file = new File(theme.getStrThemePath());
            intent.putExtra("preview_object", theme);

            break;
        case 1:
            // stat
            StatManager.getInstance().onAction(0, "4013", "", 0, "");

            WallpaperManager.getInstance(appContext).deleteWallpaper(wallpaper);

            intent.putExtra("preview_object", wallpaper);

            WallpaperDownloadFragment.DeleteWallpaperEvent delete = new WallpaperDownloadFragment.DeleteWallpaperEvent(wallpaper);
            EventBus.getDefault().post(delete);
            break;

        case 2:
            // stat
            StatManager.getInstance().onAction(0, "4023", "", 0, "");

            file = new File(font.getStrFontPath());

            intent.putExtra("preview_object", font);
            break;
        }

        // Only a file that exists is deleted.
        if (file != null && file.exists()) {
            file.delete();
        }
        // The deleted item is returned in the result intent under "preview_object".
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A new dialog is inflated and shown on each call. confirmDialog holds the latest one so that
     * its buttons can dismiss it.
     */
    private void showDeleteConfirm() {
        View view = LayoutInflater.from(appContext).inflate(
                ResourceUtils.getLayoutId(appContext, "nq_confirm_cancle_dialog"), null);
        TextView cancelMsg = (TextView) ViewUtils.findViewByName(view, "text_cancel_msg");
        cancelMsg.setText(ResourceUtils.getString(appContext, "download_cancel_local_preview"));

        ViewUtils.findViewByName(view, "cancel").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        ViewUtils.findViewByName(view, "ok").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteItem();
                confirmDialog.dismiss();
            }
        });

        confirmDialog = new Dialog(this, ResourceUtils.getStyleId(appContext, "Translucent_NoTitle"));
        confirmDialog.setContentView(view);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    @Override
    public String getContentViewLayoutName() {
        return "nq_preview_local_wallper_activity";
    }

    class FullPreviewAdapter extends PagerAdapter {

        /**
         * A fixed pool of four views, created in the constructor and reused per page. getCount
         * caps the page count at the same number.
         */
        private AsyncImageView[] images = new AsyncImageView[4];
        private List<String> urls;
        private List<String> paths;

        public FullPreviewAdapter(Context context, List<String> previewUrls, List<String> previewPaths) {

            for (int i = 0; i < images.length; i++) {
                images[i] = new AsyncImageView(getApplicationContext());
                images[i].setImageResource(mDefaultDetailLoadId);
                images[i].setScaleType(ImageView.ScaleType.FIT_XY);
            }
            previewImages = images;

            this.urls = previewUrls;
            this.paths = previewPaths;
        }

        @Override
        public int getCount() {
            // Without a preview object there are no urls and no pages.
            if (urls == null) {
                return 0;
            }
            // Caps the page count at four to match the pool, so six urls give 4 pages.
            return urls.size() <= 4 ? urls.size() : 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the pooled view for this position. paths must have at least as many entries
            // as the page count, because it is indexed the same way as urls.
            final AsyncImageView ivPreview = images[position];
            // Loads from the path and the url with no progress bar, showing the default detail
            // image until the load finishes.
            ivPreview.loadImage(paths.get(position), urls.get(position), null, mDefaultDetailLoadId);
            ivPreview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideFullPreview();
                }
            });
            container.addView(ivPreview);

            return ivPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

    }

    class PreviewPagerAdapter extends PagerAdapter {

        private Context context;
        private List<String> urls;
        private List<String> paths;

        /**
         * Null lists are replaced by empty lists, so getCount returns 0 rather than failing.
         */
        public PreviewPagerAdapter(Context context, List<String> previewUrls, List<String> previewPaths) {
            this.context = context;
            if (previewUrls == null) {
                this.urls = new ArrayList<String>();
            } else {
                this.urls = previewUrls;
            }

            if (previewPaths == null) {
                this.paths = new ArrayList<String>();
            } else {
                this.paths = previewPaths;
            }
        }

        /**
         * Uses the View-based PagerAdapter overloads, which pair with the View-based
         * instantiateItem below.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(View view, final int position) {
            // Inflates a fresh item view for every call. A tap on its image opens the full-screen
            // pager at the same position.
            NqLog.debug("DownloadPreviewWallperActivity.MyPagerAdapter.instantiateItem position=" + position);
            View imageLayout = LayoutInflater.from(context).inflate(
                    ResourceUtils.getLayoutId(getApplication(), "nq_preview_viewpager_item"), null);

            AsyncImageView imageView = (AsyncImageView) ViewUtils.findViewByName(imageLayout, "image");
            ProgressBar loading = (ProgressBar) ViewUtils.findViewByName(imageLayout, "loading");

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showFullPreview(position);
                }
            });

            // The spinner from the item layout is passed in while the image loads from its path or
            // url.
            imageView.loadImage(paths.get(position), urls.get(position), loading, mDefaultPreviewId);

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }
    }
}
