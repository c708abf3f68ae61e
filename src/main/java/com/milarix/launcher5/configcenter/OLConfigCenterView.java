/*
 * Runs the launcher's configuration panel with four tabs (wallpapers, themes, effects, mi-color).
 * It switches which preview list, underline and prompt text is shown. The constructor registers
 * the view with OLNQSDKLiveAdapter for update callbacks, onFinishInflate binds the tab views and
 * the blur seek bar, and setConfigCenterCallback must then run to build the four lists, register
 * the two broadcast receivers and open the Wallpapers tab. Tab clicks go through per-tab listeners
 * that share one map, so each click grows its own tab, shrinks the others and then calls
 * setContentType. Values stored in OLWorkspaceConfigManager and OLConfigManager (color index,
 * mi-color name, effect, theme name, blur progress) decide the colors and texts, and theme-apply
 * broadcasts or SDK callbacks mark the applied tile in the theme list.
 */
package com.milarix.launcher5.configcenter;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.launcher5.LauncherAppState;
import com.milarix.LqServiceUpdater.LqService;
import com.milarix.launcher5.config.OLOpenConfigManager;
import com.milarix.launcher5.desktopsetting.OLWorkspaceConfigManager;
import com.milarix.launcher5.iconfilter.parser.LqThemeParser;
import com.milarix.launcher5.nqsdk.OLConfigManager;
import com.milarix.launcher5.nqsdk.OLNQSDKLiveAdapter;
import com.milarix.launcher5.resources.OLR;
import com.milarix.launcher5.theme.OLTheme;
import com.milarix.launcher5.theme.OLThemeManager;
import com.milarix.launcher5.theme.OLThemeTileItem;
import com.milarix.launcher5.theme.OLThemeWallpaperReceiver;
import com.milarix.launcher5.theme.resources.OLResourceManager;
import com.milarix.launcher5.theme.utils.OLThemeFileUtils;
import com.milarix.launcher5.theme.view.OLThemeTileView;
import com.milarix.launcher5.utils.OLLogUtils;
import com.milarix.launcher5.wallpaper.view.OLBlurringView;
import com.melrelix.livesdk.UpdateListener;
import com.melrelix.livesdk.modules.app.App;
import com.melrelix.livesdk.modules.app.AppStatus;
import com.melrelix.livesdk.modules.appstubfolder.model.AppStubFolder;
import com.melrelix.livesdk.modules.daily.DailyListListener;
import com.melrelix.livesdk.modules.locker.Locker;
import com.melrelix.livesdk.modules.theme.Theme;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 预览界面的view，添加演示界面的事件操作
 *
 */
public class OLConfigCenterView extends LinearLayout implements UpdateListener {

    /** 选中字体的颜色 */
    private int mTabTxtColor;

    /** 没有选中字体的颜色, */
    private int mTabTxtColorUnselected;

    /**
     * Broadcast action handled by mApplyReceiver: the sender puts the theme id under RESID and the
     * theme file path under PATH, and must hold this package's APPLY_THEME permission for the
     * broadcast to be delivered.
     */
    public static final String ACTION_APPLY_THEME = "appley_theme_ztefs";
    /** 主题id */
    public static final String RESID = "resId";

    /** 主题路径 */
    public static final String PATH = "themePath";

    // ==========================================================================
    // Constants
    // ==========================================================================

    /** 排列类型 */
    private enum ContentType {
        /**
         * Each value selects one tab text, one underline and one preview container in
         * setContentType, and keys one click listener in startListenClick.
         */
        Wallpapers, Themes, Effects, MiColor
    }

    /** 模糊度阈值，同时作为模糊半径的除数 */
    private final int BLURRED_VIEW_MIX_VALUE = 4;

    // ==========================================================================
    // Fields
    // ==========================================================================
    private Context mContext;

    /** widget上面的选项 */
    private TextView mTabMiColorTxt;

    /** wallpapers上面的选项 */
    private TextView mTabWallpapersTxt;

    /** effects上面的选项 */
    private TextView mTabEffectsTxt;

    /** Themes上面的选项 */
    private TextView mTabThemesTxt;

    /** 当前排列的类型 */
    private ContentType mContentType;
    /** wallpapers列表 */
    private OLConfigCenterWallpaperScrowView mWallpaperTablayout;
    /** effect列表 */
    private LinearLayout mEffectTablayout;
    /** theme列表 */
    private OLConfigCenterThemeScrowView mThemeTablayout;
    /** 微色列表 */
    private OLConfigCenterMiColorScrowView mMiColorTabLayout;
    /** widget预览部分的容器 */
    private LinearLayout mPreviewMiColor;
    /** wallaper预览部分的容器 */
    private LinearLayout mPreviewWallpaper;
    /** theme预览部分的容器 */
    private LinearLayout mPreviewTheme;

    /**
     * Effect preview container, found in initEffectTab, which adds the effects list to it.
     */
    private LinearLayout mPreviewEffect;

    /** 底线view */
    private View mTabMiColorLine;
    /** 底线view */
    private View mTabWallpapersLine;
    /** 底线view */
    private View mTabThemesLine;
    /** 底线view */
    private View mTabEffectsLine;

    /** 整体设置：微色，壁纸样式处理回调方法 */
    private OLConfigenterCallback mOLWorkspaceCallback;
    /** 文本信息 */
    private TextView mText;

    /** 主题颜色，微色，壁纸选中的时候的显示颜色 */
    private String[] mColorArray;

    /** SeekBar背景图片 */
    private TypedArray mSeekBarDrawable;
    /** SeekBar滑块图片 */
    private TypedArray mSeekBarThumbDrawable;
    /** 壁纸模糊SeekBar */
    private SeekBar mSb;

    /** widget默认的文本信息 */
    private String mPickColor;

    /** wallpaper默认的文本信息 */
    private String mPickWallpaper;
    /** wallpaper默认的文本信息 */
    private String mSelectWallpaper;

    /** theme默认的文本信息 */
    private String mDefaultTheme;

    /** 模糊化的view */
    private OLBlurringView mBlurredView;

    // ==========================================================================
    // Constructors
    // ==========================================================================

    @SuppressLint("NewApi")
    public OLConfigCenterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        // Registering here means SDK callbacks can arrive as soon as the view is built;
        // onThemeDownload forwards to mThemeTablayout, which only setConfigCenterCallback creates.
        OLNQSDKLiveAdapter.registerOnUpdateListener(context, this);

        // The unselected tab color is read once for the view's life, while the selected color is
        // recomputed on every setContentType call.
        mTabTxtColorUnselected = context.getResources().getColor(OLR.color.preview_tab_textcolor_unselected);
    }

    public OLConfigCenterView(final Context context, final AttributeSet attrs) {
        // Both shorter constructors chain here with defStyle 0, so registration and color setup
        // happen once per instance.
        this(context, attrs, 0);
    }

    public OLConfigCenterView(final Context context) {
        this(context, null, 0);
    }

    // ==========================================================================
    // Methods
    // ==========================================================================

    /**
     * 初始化view中的控件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化界面上的默认string信息，选择color，wallpaper，theme
        mPickColor = getContext().getResources().getString(OLR.string.ol_configcenter_pickcolor);
        mPickWallpaper = getContext().getResources().getString(OLR.string.ol_configcenter_pickwallpaper);
        mDefaultTheme = getContext().getResources().getString(OLR.string.ol_congfigcenter_theme_default);
        mSelectWallpaper = getContext().getResources().getString(OLR.string.ol_configcenter_selectwallpaper);

        // 获取界面上的控件
        mTabMiColorTxt = (TextView) findViewById(OLR.id.preview_tab_widgets);
        mTabEffectsTxt = (TextView) findViewById(OLR.id.preview_tab_effects);
        mTabWallpapersTxt = (TextView) findViewById(OLR.id.preview_tab_wallpapers);
        mTabThemesTxt = (TextView) findViewById(OLR.id.preview_tab_themes);

        mTabMiColorLine = findViewById(OLR.id.preview_tab_widgets_line);
        mTabEffectsLine = findViewById(OLR.id.preview_tab_effects_line);
        mTabWallpapersLine = findViewById(OLR.id.preview_tab_wallpapers_line);
        mTabThemesLine = findViewById(OLR.id.preview_tab_themes_line);

        mText = ((TextView) findViewById(OLR.id.ol_configcenter_text));

        // The blur bar stays locked while a mi-color name is stored; onReceiver unlocks it when
        // the wallpaper changes while the launcher is paused.
        mSb = (SeekBar) findViewById(OLR.id.ol_configCenter_seekBar);
        // 已选中微色时，壁纸模糊SeekBar不可操作
        if (TextUtils.isEmpty(OLWorkspaceConfigManager.getConfigCenterMiColorName(mContext))) {
            mSb.setEnabled(true);
        } else {
            mSb.setEnabled(false);
        }

        Resources res = mContext.getResources();
        // 获取主题颜色seekBar的color颜色数组
        mSeekBarDrawable = res.obtainTypedArray(OLR.array.ol_configCenter_seekBar_bg);
        // 获取主题颜色seekBar滚动thumb的color颜色数组
        mSeekBarThumbDrawable = res.obtainTypedArray(OLR.array.ol_configCenter_seekBar_thumb);
        // 获取主题的相关颜色数组
        mColorArray = res.getStringArray(OLR.array.ol_configCenter_color);

        // 初始化模糊度
        if ((OLOpenConfigManager.getEnableWallpaperBlur(mContext)) && (mSb != null)) {
            // The listener is attached only when wallpaper blur is enabled, so with blur off,
            // moving or resetting the bar changes and saves nothing.
            mSb.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            int progress = OLConfigManager.getLastBlurProgress(mContext);
            // A stored progress of 4 or less leaves the bar at its layout default, matching
            // onProgressChanged, which treats such values as no blur.
            if (progress > BLURRED_VIEW_MIX_VALUE) {
                OLLogUtils.i("jdoe", "OLConfigCenterView.onFinishInflate()====" + progress);
                mSb.setProgress(progress);
            }
        }
        // 给tab控件进行触摸事件添加
        startListenClick();
        // Makes the panel itself take taps on its empty areas instead of letting them pass to
        // views beneath it.
        setClickable(true);
    }

    /**
     * Each time the panel opens, the tab shown is set up again, so it names what is stored now
     * (the effect chooser may have stored another effect since).
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContentType shown = mContentType;
        // Clearing mContentType defeats the equality check in setContentType, so the same tab is
        // redrawn from stored values. If no tab was ever chosen, shown is null and setContentType
        // does nothing.
        mContentType = null;
        setContentType(shown);
    }

    public SeekBar getSeekbar() {
        return mSb;
    }

    /**
     * 初始化theme控件列表
     */
    private void initThemeTab() {
        mPreviewTheme = (LinearLayout) findViewById(OLR.id.preview_theme);
        // The theme list is built once and kept. It is given mMiColorTabLayout, so initMiColorTab
        // must run before this method.
        if (mThemeTablayout == null) {
            mThemeTablayout = new OLConfigCenterThemeScrowView(this.getContext(), mText, mTabThemesTxt, mTabThemesLine, mMiColorTabLayout, mSb,
                    mOLWorkspaceCallback);
        }
        mPreviewTheme.addView(mThemeTablayout);

    }

    /**
     * 初始化wallpaper控件列表
     */
    private void initWallpaperTab() {
        mPreviewWallpaper = (LinearLayout) findViewById(OLR.id.preview_wallpaper);
        if (mWallpaperTablayout == null) {
            // Built once and kept; getWallpaperTablayout hands out this same instance.
            mWallpaperTablayout = new OLConfigCenterWallpaperScrowView(this.getContext(), mOLWorkspaceCallback, mSb);
        }
        mPreviewWallpaper.addView(mWallpaperTablayout);
    }

    /**
     * 初始化effect控件列表
     */
    private void initEffectTab() {
        mPreviewEffect = (LinearLayout) findViewById(OLR.id.preview_effect);
        if (mEffectTablayout == null) {
            // The effects list also gets mText, so it can change the prompt line directly.
            mEffectTablayout = new OLConfigCenterEffectsScrowView(this.getContext(), mOLWorkspaceCallback, mText);
        }
        mPreviewEffect.addView(mEffectTablayout);
    }

    /**
     * 初始化micolor选择界面
     */
    private void initMiColorTab() {
        mPreviewMiColor = (LinearLayout) findViewById(OLR.id.preview_micolor);
        if (mMiColorTabLayout == null) {
            // Receives mWallpaperTablayout, so initWallpaperTab must have run. It shares mText,
            // mSb and the color and drawable arrays, which are all read by the same color index.
            mMiColorTabLayout = new OLConfigCenterMiColorScrowView(this.getContext(), mText, mTabMiColorTxt, mTabMiColorLine, mSb, mColorArray,
                    mSeekBarDrawable, mSeekBarThumbDrawable, mWallpaperTablayout);
        }
        mPreviewMiColor.addView(mMiColorTabLayout);
    }

    /**
     * 设置显示的颜色和显示部分的信息
     * 
     * @param type 当前显示什么类型的信息
     */
    void setContentType(final ContentType type) {
        // Choosing the tab already shown does nothing. Any non-null type needs the preview
        // containers that setConfigCenterCallback looks up, so that method must run first.
        if (!(mContentType == type)) {
            // 当前选中的位置，获取存于本地的位置，如果为-1取默认值，反之获取选中的值
            int colorValue = OLWorkspaceConfigManager.getConfigCenterColorValue(mContext);
            // The stored value is an index into mColorArray and, for Wallpapers, into both
            // seek-bar typed arrays. For example, 2 parses mColorArray[2] for the tab and later
            // takes drawable 2 from each array; -1 falls back to the default color and drawables.
            if (!(colorValue == -1)) {
                mTabTxtColor = Color.parseColor(mColorArray[colorValue]);
            } else {
                mTabTxtColor = this.mContext.getResources().getColor(OLR.color.preview_tab_textcolor);
            }
            mContentType = type;

            switch (mContentType) {
                // 微色显示界面
                case MiColor:
                    // The blur bar shows only on the Wallpapers tab; INVISIBLE here keeps its
                    // layout space so the panel does not shift.
                    mSb.setVisibility(View.INVISIBLE);
                    mPreviewMiColor.setVisibility(View.VISIBLE);
                    mPreviewEffect.setVisibility(View.GONE);
                    mPreviewWallpaper.setVisibility(View.GONE);
                    mPreviewTheme.setVisibility(View.GONE);

                    mTabMiColorTxt.setTextColor(mTabTxtColor);
                    mTabWallpapersTxt.setTextColor(mTabTxtColorUnselected);
                    mTabThemesTxt.setTextColor(mTabTxtColorUnselected);
                    mTabEffectsTxt.setTextColor(mTabTxtColorUnselected);

                    mTabMiColorLine.setVisibility(View.VISIBLE);
                    mTabWallpapersLine.setVisibility(View.INVISIBLE);
                    mTabThemesLine.setVisibility(View.INVISIBLE);
                    mTabEffectsLine.setVisibility(View.INVISIBLE);

                    // The underline takes the same selected color as the tab text.
                    mTabMiColorLine.setBackgroundColor(mTabTxtColor);
                    // 获取当前选中的微色的name
                    String miColorName = OLWorkspaceConfigManager.getConfigCenterMiColorName(getContext());
                    // With no stored name, the pick prompt is shown and any highlighted thumb is
                    // cleared, so the list matches the stored state.
                    if (TextUtils.isEmpty(miColorName)) {
                        mText.setText(mPickColor);
                        if ((mMiColorTabLayout != null) && (mMiColorTabLayout.getSelectedThumb() != null)) {
                            mMiColorTabLayout.getSelectedThumb().setIsCurrent(false);
                            mMiColorTabLayout.setSelectedThumbNull();
                        }
                    } else {
                        mText.setText(miColorName);
                        // With a stored name, the thumb the list holds as selected is shown as
                        // current.
                        if ((mMiColorTabLayout != null) && (mMiColorTabLayout.getSelectedThumb() != null)) {
                            mMiColorTabLayout.getSelectedThumb().setIsCurrent(true);
                        }
                    }

                    break;

                case Effects:
                    mSb.setVisibility(View.INVISIBLE);
                    mPreviewEffect.setVisibility(View.VISIBLE);
                    mPreviewWallpaper.setVisibility(View.GONE);
                    mPreviewTheme.setVisibility(View.GONE);
                    mPreviewMiColor.setVisibility(View.GONE);
                    mTabEffectsTxt.setTextColor(mTabTxtColor);
                    mTabMiColorTxt.setTextColor(mTabTxtColorUnselected);
                    mTabWallpapersTxt.setTextColor(mTabTxtColorUnselected);
                    mTabThemesTxt.setTextColor(mTabTxtColorUnselected);
                    mTabEffectsLine.setVisibility(View.VISIBLE);
                    mTabWallpapersLine.setVisibility(View.INVISIBLE);
                    mTabMiColorLine.setVisibility(View.INVISIBLE);
                    mTabThemesLine.setVisibility(View.INVISIBLE);
                    mTabEffectsLine.setBackgroundColor(mTabTxtColor);
                    // 获取effect文字处理样式的 int值
                    int effectValue = OLWorkspaceConfigManager.getWorkspaceEffectValue(getContext(), 0);
                    String[] mEffectTitle = getContext().getResources().getStringArray(OLR.array.slide_effect_workspace);
                    // 根据存值修改文本的描述信息
                    mText.setText(mEffectTitle[effectValue]);
                    break;
                // 壁纸
                case Wallpapers:
                    // 壁纸模糊化开关是否开启
                    if (OLOpenConfigManager.getEnableWallpaperBlur(mContext)) {
                        mSb.setVisibility(View.VISIBLE);
                    } else {
                        mSb.setVisibility(View.GONE);
                    }

                    mPreviewWallpaper.setVisibility(View.VISIBLE);
                    mPreviewTheme.setVisibility(View.GONE);
                    mPreviewEffect.setVisibility(View.GONE);
                    mPreviewMiColor.setVisibility(View.GONE);
                    mTabWallpapersTxt.setTextColor(mTabTxtColor);
                    mTabMiColorTxt.setTextColor(mTabTxtColorUnselected);
                    mTabEffectsTxt.setTextColor(mTabTxtColorUnselected);
                    mTabThemesTxt.setTextColor(mTabTxtColorUnselected);
                    mTabWallpapersLine.setVisibility(View.VISIBLE);
                    mTabEffectsLine.setVisibility(View.INVISIBLE);
                    mTabMiColorLine.setVisibility(View.INVISIBLE);
                    mTabThemesLine.setVisibility(View.INVISIBLE);
                    mTabWallpapersLine.setBackgroundColor(mTabTxtColor);

                    // 未选中微色时value值为-1
                    if (!(colorValue == -1)) {
                        // Tints the bar's track and thumb with the drawables at the same index
                        // used for the tab color.
                        mSb.setProgressDrawable(mSeekBarDrawable.getDrawable(colorValue));
                        mSb.setThumb(mSeekBarThumbDrawable.getDrawable(colorValue));
                    } else {
                        // 拔动条背景和球为默认的颜色
                        mSb.setProgressDrawable(mContext.getResources().getDrawable(OLR.drawable.ol_configcenter_seekbar_bg));
                        mSb.setThumb(mContext.getResources().getDrawable(OLR.drawable.ol_configcenter_seekbar_thumb_defult));
                    }

                    // 壁纸模糊化开关是否开启
                    if (OLOpenConfigManager.getEnableWallpaperBlur(mContext)) {
                        mText.setText(mPickWallpaper);
                    } else {
                        mText.setText(mSelectWallpaper);
                    }

                    break;
                case Themes:
                    mSb.setVisibility(View.INVISIBLE);
                    mPreviewTheme.setVisibility(View.VISIBLE);
                    mPreviewWallpaper.setVisibility(View.GONE);
                    mPreviewEffect.setVisibility(View.GONE);
                    mPreviewMiColor.setVisibility(View.GONE);
                    mTabThemesTxt.setTextColor(mTabTxtColor);
                    mTabMiColorTxt.setTextColor(mTabTxtColorUnselected);
                    mTabEffectsTxt.setTextColor(mTabTxtColorUnselected);
                    mTabWallpapersTxt.setTextColor(mTabTxtColorUnselected);
                    mTabThemesLine.setVisibility(View.VISIBLE);
                    mTabWallpapersLine.setVisibility(View.INVISIBLE);
                    mTabEffectsLine.setVisibility(View.INVISIBLE);
                    mTabMiColorLine.setVisibility(View.INVISIBLE);

                    mTabThemesLine.setBackgroundColor(mTabTxtColor);
                    // 获取当前主题的文件name
                    String themeStr = OLWorkspaceConfigManager.getConfigCenterThemName(getContext());
                    // An empty stored name or either literal default label is shown as the
                    // localized default theme string; any other name is shown as stored.
                    if (TextUtils.isEmpty(themeStr) || themeStr.equals("默认") || themeStr.equals("Default")) {
                        mText.setText(mDefaultTheme);
                    } else {
                        mText.setText(themeStr);
                    }
                    break;
            }
        }
    }

    /**
     * 给tab控件进行触摸事件添加
     */
    private void startListenClick() {
        // One listener per tab. Each builds, at construction, the animators bound to its own tab
        // text and underline.
        TogTitleOnClickListener listener1 = new TogTitleOnClickListener(ContentType.MiColor);

        TogTitleOnClickListener listener2 = new TogTitleOnClickListener(ContentType.Effects);
        TogTitleOnClickListener listener4 = new TogTitleOnClickListener(ContentType.Wallpapers);
        TogTitleOnClickListener listener5 = new TogTitleOnClickListener(ContentType.Themes);

        // 初始化控件在tab上面的textview响应事件
        HashMap<ContentType, TogTitleOnClickListener> map = new HashMap<ContentType, TogTitleOnClickListener>();

        // 填充集合元素
        map.put(ContentType.MiColor, listener1);
        map.put(ContentType.Wallpapers, listener4);
        map.put(ContentType.Themes, listener5);
        map.put(ContentType.Effects, listener2);
        // All four listeners get the same map, so a click on one can call zoomAction on the other
        // three.
        listener1.setCommListeners(map);
        listener2.setCommListeners(map);
        listener4.setCommListeners(map);
        listener5.setCommListeners(map);

        // 给tab控件添加触摸事件
        mTabMiColorTxt.setOnClickListener(listener1);
        mTabEffectsTxt.setOnClickListener(listener2);
        mTabWallpapersTxt.setOnClickListener(listener4);
        mTabThemesTxt.setOnClickListener(listener5);

    }

    /**
     * 设置callback
     * 
     * @param workSpaceCallBack 回调函数
     */
    public void setConfigCenterCallback(final OLConfigenterCallback workSpaceCallBack) {
        mOLWorkspaceCallback = workSpaceCallBack;
        // Order matters: the wallpaper list must exist before the mi-color list, which must exist
        // before the theme list, because each later constructor takes the earlier view.
        initEffectTab();
        initWallpaperTab();
        initMiColorTab();
        initThemeTab();

        // Receivers are registered here, so unRegisterReceiver is valid only after this method has
        // run.
        IntentFilter intentFilter = new IntentFilter();
        // 注册广播的方法
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        getContext().registerReceiver(onReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ACTION_APPLY_THEME);
        // The permission argument limits delivery to senders holding this package's APPLY_THEME
        // permission.
        getContext().registerReceiver(mApplyReceiver, intentFilter2,
                getContext().getPackageName() + ".permission.APPLY_THEME", null);
        // 让壁纸列表和微色列表建立联系
        mWallpaperTablayout.setOLConfigCenterMiColorScrowView(this.mMiColorTabLayout);
        // Wallpapers is the first tab shown. The wallpaper list is linked to the mi-color list
        // just above because the mi-color list is built after it.
        setContentType(ContentType.Wallpapers);
    }

    /**
     * 返回wallpaper列表
     */
    public LinearLayout getWallpaperTablayout() {
        return mWallpaperTablayout;
    }

    /**
     * 壁纸模糊化seekbar的监听
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 调整完成，存储模糊度
         */
        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {
            // 保存当前值
            int progress = seekBar.getProgress();
            // Only the value at finger lift is saved; programmatic setProgress calls, such as
            // resetBlurProgress, never reach this method.
            OLConfigManager.setLastBlurProgress(OLConfigCenterView.this.getContext(), progress);
        }

        /**
         * 模糊化之前要把也变为模糊状态
         */
        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Calls setWallpaperBlur before any radius change, the same call setBlurredView makes
            // before it restores a saved radius.
            if (null != mBlurredView) {
                mBlurredView.setWallpaperBlur();
            }
        }

        /**
         * 调节模糊度
         */
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            if (null != mBlurredView) {
                // Radius is progress divided by 4 with integer division: progress 23 gives radius
                // 5 and progress 5 gives 1. Progress 4 or less hides the blurred view instead of
                // setting a radius.
                if (progress > BLURRED_VIEW_MIX_VALUE) {
                    mBlurredView.setVisibility(View.VISIBLE);
                    mBlurredView.setBlurRadius((progress / BLURRED_VIEW_MIX_VALUE));
                    mBlurredView.invalidate();
                } else {
                    mBlurredView.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * 进行一些样式的处理
     *
     */
    private class TogTitleOnClickListener implements View.OnClickListener {
        private TogTitleAnimRunnable mAnimRunnable;

        private TogTitleLineAnimRunnable mLineAnimRunnable;

        private ContentType mToggleTitle;

        /**
         * Map of all four tab listeners, set by setCommListeners; onClick needs it set before the
         * first click.
         */
        private Map<ContentType, TogTitleOnClickListener> mCommListeners;

        /**
         * 动画时间设定,在指定时间完成文字的缩放操作
         */
        private class TogTitleAnimRunnable implements Animator.AnimatorListener, Runnable {
            /**
             * Values passed to setZoomState, whose switch tests the same literals 0 and 1.
             */
            public static final int ZOOM_IN = 0;
            public static final int ZOOM_OUT = 1;

            private ViewPropertyAnimator mAnim;
            /**
             * An overshoot tension of 10 makes the text pass 1.07 scale and then settle back to
             * it.
             */
            private TimeInterpolator mZoomInInterpolator = new OvershootInterpolator(10.f);

            private TimeInterpolator mZoomOutInterpolator = new TimeInterpolator() {
                @Override
                public float getInterpolation(final float v) {
                    // Cosine ease-in-out: v = 0 gives 0, v = 0.5 gives 0.5 and v = 1 gives 1,
                    // moving slowly at both ends.
                    return (float) ((1 - Math.cos((v * Math.PI))) / 2);
                }
            };

            public TogTitleAnimRunnable(final ContentType contentType) {
                // The tab text's ViewPropertyAnimator is taken once here and reused for every
                // later zoom of this tab.
                switch (contentType) {
                    case MiColor:
                        mAnim = mTabMiColorTxt.animate();
                        break;
                    case Effects:
                        mAnim = mTabEffectsTxt.animate();
                        break;
                    case Wallpapers:
                        mAnim = mTabWallpapersTxt.animate();
                        break;
                    case Themes:
                        mAnim = mTabThemesTxt.animate();
                        break;
                }
                // withLayer draws the text through a hardware layer while it animates. The 500 ms
                // set here is replaced by setZoomState before each start that goes through
                // zoomAction.
                mAnim.withLayer();
                mAnim.setListener(this);
                mAnim.setDuration(500);
            }

            public void onAnimationCancel(final Animator paramAnimator) {
            }

            public void onAnimationEnd(final Animator paramAnimator) {
            }

            public void onAnimationRepeat(final Animator paramAnimator) {
            }

            public void onAnimationStart(final Animator paramAnimator) {
            }

            @Override
            public void run() {
                // Started from a runnable posted by zoomAction, after setZoomState has set the
                // target scale, interpolator and duration.
                mAnim.start();
            }

            public void setZoomState(final int zoomState) {
                if (mAnim != null) {
                    // Cancelling first stops a zoom still in progress, for example after a quick
                    // second tab tap, before the new target is set.
                    mAnim.cancel();
                }
                switch (zoomState) {
                // 用于文字选中的动画
                    case 0: {
                        // Zoom in: 400 ms to 1.07 scale with the overshoot curve.
                        mAnim.setInterpolator(mZoomInInterpolator);
                        mAnim.scaleX(1.07f).scaleY(1.07f);
                        mAnim.setDuration(400);
                        break;
                    }
                    // 选中文字后，选中动画的恢复处理
                    case 1: {
                        // Zoom out: 300 ms back to 1.0 scale with the cosine curve.
                        mAnim.setInterpolator(mZoomOutInterpolator);
                        mAnim.scaleX(1.0f).scaleY(1.0f);
                        mAnim.setDuration(300);
                        break;
                    }
                }
            }
        }

        /**
         * 选中文字下面出现线的时候的处理
         * 
         */
        private class TogTitleLineAnimRunnable implements Animator.AnimatorListener, Runnable {
            public static final int ZOOM_IN = 0;
            public static final int ZOOM_OUT = 1;

            /**
             * Animator of the underline view, driven exactly like the tab text so both move
             * together.
             */
            private ViewPropertyAnimator mAnimLine;
            private TimeInterpolator mZoomInInterpolator = new OvershootInterpolator(10.f);

            private TimeInterpolator mZoomOutInterpolator = new TimeInterpolator() {
                @Override
                public float getInterpolation(final float v) {
                    return (float) ((1 - Math.cos((v * Math.PI))) / 2);
                }
            };

            /**
             * 初始化出现一条横线的效果
             * 
             * @param contentType 类型
             */
            public TogTitleLineAnimRunnable(final ContentType contentType) {
                switch (contentType) {
                    case MiColor:
                        mAnimLine = mTabMiColorLine.animate();
                        break;
                    case Effects:
                        mAnimLine = mTabEffectsLine.animate();
                        break;
                    case Wallpapers:
                        mAnimLine = mTabWallpapersLine.animate();
                        break;
                    case Themes:
                        mAnimLine = mTabThemesLine.animate();
                        break;
                }
                // Setup is skipped when no animator was bound for the given type.
                if (null != mAnimLine) {
                    mAnimLine.withLayer();
                    mAnimLine.setListener(this);
                    mAnimLine.setDuration(500);
                }

            }

            public void onAnimationCancel(final Animator paramAnimator) {
            }

            public void onAnimationEnd(final Animator paramAnimator) {
            }

            public void onAnimationRepeat(final Animator paramAnimator) {
            }

            public void onAnimationStart(final Animator paramAnimator) {
            }

            @Override
            public void run() {
                mAnimLine.start();
            }

            public void setZoomState(final int zoomState) {
                if (null != mAnimLine) {
                    mAnimLine.cancel();
                }
                // Same targets, curves and timings as the text animator, so the underline grows
                // and shrinks in step with its tab text.
                switch (zoomState) {
                    case 0: {
                        mAnimLine.setInterpolator(mZoomInInterpolator);
                        mAnimLine.scaleX(1.07f).scaleY(1.07f);
                        mAnimLine.setDuration(400);
                        break;
                    }
                    case 1: {
                        mAnimLine.setInterpolator(mZoomOutInterpolator);
                        mAnimLine.scaleX(1.0f).scaleY(1.0f);
                        mAnimLine.setDuration(300);
                        break;
                    }
                }
            }
        }

        /**
         * 在每个tab中文字选中的时候适当的文字放大，其他的未选择文字回复原样
         * 
         * @param contentType 处于什么位置的标题处理
         */
        TogTitleOnClickListener(final ContentType contentType) {
            // Each listener owns the two animators for its tab. They are built when
            // startListenClick runs, after onFinishInflate has found the views.
            mToggleTitle = contentType;
            mAnimRunnable = new TogTitleAnimRunnable(contentType);
            mLineAnimRunnable = new TogTitleLineAnimRunnable(contentType);
        }

        /**
         * 准备
         */
        private void zoomPrepare(final int zoomState) {
            // Both animators are configured together so text and underline share the same zoom
            // state.
            mAnimRunnable.setZoomState(zoomState);
            mLineAnimRunnable.setZoomState(zoomState);
        }

        @Override
        public void onClick(final View paramView) {
            // 先恢复所有tab文字的Enable状态，再把选中的tab设为不可用
            if (!(mTabMiColorTxt.isEnabled())) {
                mTabMiColorTxt.setEnabled(true);
            }
            if (!(mTabEffectsTxt.isEnabled())) {
                mTabEffectsTxt.setEnabled(true);
            }
            if (!(mTabWallpapersTxt.isEnabled())) {
                mTabWallpapersTxt.setEnabled(true);
            }

            if (!(mTabThemesTxt.isEnabled())) {
                mTabThemesTxt.setEnabled(true);
            }
            // 将集合中未选中的对应状态全部处理为未选中的缩放状态
            Iterator<ContentType> it = mCommListeners.keySet().iterator();
            while (it.hasNext()) {
                ContentType key = it.next();
                if (mToggleTitle != key) {
                    mCommListeners.get(key).zoomAction(TogTitleAnimRunnable.ZOOM_OUT);
                }
            }
            if (mCommListeners.containsKey(mToggleTitle)) {
                zoomAction(TogTitleAnimRunnable.ZOOM_IN);
            }

            // 点击触摸事件
            switch (mToggleTitle) {
                case MiColor:
                    if (mTabMiColorTxt.isEnabled()) {
                        mTabMiColorTxt.setEnabled(false);
                    }
                    setContentType(ContentType.MiColor);
                    break;
                case Wallpapers:
                    if ((mTabWallpapersTxt.isEnabled())) {
                        mTabWallpapersTxt.setEnabled(false);
                    }
                    setContentType(ContentType.Wallpapers);
                    break;
                case Themes:
                    if (mTabThemesTxt.isEnabled()) {
                        mTabThemesTxt.setEnabled(false);
                    }
                    setContentType(ContentType.Themes);
                    break;
                case Effects:
                    if (mTabEffectsTxt.isEnabled()) {
                        mTabEffectsTxt.setEnabled(false);
                    }
                    setContentType(ContentType.Effects);
                    break;
            }
        }

        /**
         * 设置所有tab的监听集合
         * 
         * @param commListener 集合
         */
        public TogTitleOnClickListener setCommListeners(final Map<ContentType, TogTitleOnClickListener> commListener) {
            // Returns this so the call can be chained.
            mCommListeners = commListener;
            return this;
        }

        /**
         * 处理对应的缩放动画的处理
         * 
         * @param zoomState 0：选中上面的缩放，1：未选中的处理
         */
        public void zoomAction(final int zoomState) {
            zoomPrepare(zoomState);
            // Both runnables go to this view's message queue, so the text and underline start
            // after the click handling finishes, in that order.
            post(mAnimRunnable);
            post(mLineAnimRunnable);
        }
    }

    // ==========================================================================
    // Events
    // ==========================================================================
    BroadcastReceiver onReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Only a wallpaper change that arrives while the launcher reports paused clears the
            // mi-color state; changes made while it runs leave it in place. mOLWorkspaceCallback
            // is set before this receiver is registered.
            if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
                // 壁纸在外部被更换时，清除微色的选中状态并恢复默认颜色
                if (mOLWorkspaceCallback.getLauncher().mPaused) {
                    // 激活壁纸模糊化的SeekBar
                    mSb.setEnabled(true);

                    // The highlighted mi-color thumb is cleared the same way setContentType does
                    // when no name is stored.
                    if ((null != mMiColorTabLayout) && (null != mMiColorTabLayout.getSelectedThumb())) {
                        mMiColorTabLayout.getSelectedThumb().setIsCurrent(false);
                        mMiColorTabLayout.setSelectedThumbNull();
                    }

                    // Only the current tab's text and underline need the default color, since the
                    // other tabs use the unselected color.
                    mTabTxtColor = mContext.getResources().getColor(OLR.color.preview_tab_textcolor);
                    switch (mContentType) {
                        case MiColor:
                            mTabMiColorTxt.setTextColor(mTabTxtColor);
                            mTabMiColorLine.setBackgroundColor(mTabTxtColor);
                            // The mi-color tab also goes back to the pick prompt, because the
                            // stored name is cleared below.
                            mText.setText(mPickColor);
                            break;
                        case Effects:
                            mTabEffectsTxt.setTextColor(mTabTxtColor);
                            mTabEffectsLine.setBackgroundColor(mTabTxtColor);
                            break;
                        case Wallpapers:
                            mTabWallpapersTxt.setTextColor(mTabTxtColor);
                            mTabWallpapersLine.setBackgroundColor(mTabTxtColor);
                            break;
                        case Themes:
                            mTabThemesTxt.setTextColor(mTabTxtColor);
                            mTabThemesLine.setBackgroundColor(mTabTxtColor);
                            break;
                    }
                    // 清理效果
                    OLWorkspaceConfigManager.setConfigCenterMiColorName(mContext, null);
                    // Clearing both stored values makes later setContentType calls use the default
                    // color and prompts, and lets onFinishInflate enable the seek bar next time.
                    OLWorkspaceConfigManager.setConfigCenterColorValue(mContext, -1);
                }
            }
        }
    };

    /**
     * 响应theme apply
     */
    BroadcastReceiver mApplyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (ACTION_APPLY_THEME.equals(action)) {
                // The theme id and file path come from the RESID and PATH extras described on
                // ACTION_APPLY_THEME.
                String resId = intent.getStringExtra(RESID);
                Log.d("qzn", "hrw ApplyReceiver resId:" + resId);

                String themeFilePath = intent.getStringExtra(PATH);
                Log.d("qzn", "themeFilePath:" + themeFilePath);

                File themeFile = new File(themeFilePath);

                OLTheme theme = OLThemeFileUtils.parseZipFileToTheme(themeFile);
                // The file name without its last extension: for example, blue.lqt gives blue.
                String fileName = themeFile.getName().substring(0, themeFile.getName().lastIndexOf("."));
                // A null parse result stops handling before any notification or change of the
                // applied theme.
                if (theme == null) {
                    return;
                }
                theme.fileName = fileName;
                theme.resId = resId;

                LqThemeParser lqThemeParser = LauncherAppState.getInstance().getLqThemeParser();

                // The parser maps the incoming path to the path that is applied, and that mapped
                // path, not the extra, is what LqService is told about.
                themeFilePath = lqThemeParser.getApplyThemeFilePath(context, themeFilePath);
                Log.d("qzn", "notifyLqThemeChanged:" + themeFilePath);
                // 通知换主题了
                LqService.getInstance().notifyLqThemeChanged(themeFilePath);
                // 重新获取一次壁纸
                LqService.getInstance().applyWallpaper(true);

                // 替换theme
                OLNQSDKLiveAdapter.setCurrentThemeID(context, theme.resId);
                // The type is set before applyTheme receives the object, along with the file name
                // and res id set above.
                theme.themeType = ThemeManager.THEME_TYPE_FILTER_LQT;

                OLResourceManager.getInstance().applyTheme(theme);

                // Marks the tile whose res id equals the broadcast's RESID as current in the theme
                // list.
                setThemeItemSelectView(theme);

            }
        }
    };

    /**
     * 切换当前theme
     * 
     * @param theme 传入theme
     */
    @Override
    public boolean onApplyTheme(final Theme theme) {
        // Returns true only when applyNQTheme succeeded and the resource manager reports the bound
        // wallpaper changed; otherwise nothing is stored and the list selection stays as it was.
        boolean bApplyComplete = false;

        String themeFilePath = theme.getStrThemePath();

        // 应用主题
        boolean success_theme = OLThemeManager.applyNQTheme(themeFilePath, theme.getStrName());
        // 主题绑定的壁纸是否已更换
        boolean success_wallpaper = OLResourceManager.getInstance().isWallpaperChange();

        if (success_theme && success_wallpaper) {
            // The stored name is what the Themes tab shows the next time setContentType draws it.
            OLWorkspaceConfigManager.setConfigCenterThemeName(mContext, theme.getStrName());

            bApplyComplete = true;

            // 通知主题壁纸已更换
            OLThemeWallpaperReceiver.notifyThemeWallpaperChange(mContext);
            // 改变主题中选中的状态
            setThemeItemSelectView(theme);
        }
        return bApplyComplete;
    }

    /**
     * 在主题列表中选中指定的主题
     * 
     * @param theme themetile信息
     */
    private void setThemeItemSelectView(OLTheme theme) {
        // Scans only the user-downloaded theme group. Children without an OLThemeTileItem tag are
        // skipped, and the first tile whose non-null res id equals theme.resId becomes current;
        // with no match the selection is unchanged.
        LinearLayout filterGroup = mThemeTablayout.getUserDownLoadThemeView();
        for (int j = 0; j < filterGroup.getChildCount(); j++) {
            View createTheme = filterGroup.getChildAt(j);
            if (createTheme.getTag() instanceof OLThemeTileItem) {
                OLThemeTileItem tile = (OLThemeTileItem) createTheme.getTag();
                if (tile.getThemeResId().equals(theme.resId)) {
                    // 改变主题中选中的状态
                    mThemeTablayout.switchCurrenThemeView((OLThemeTileView) createTheme);
                    return;
                }
            }
        }
    }

    /**
     * 在主题列表中选中指定的主题
     * 
     */
    private void setThemeItemSelectView(Theme theme) {
        // Same scan as the OLTheme overload, but it matches on the SDK theme's getStrId.
        LinearLayout filterGroup = mThemeTablayout.getUserDownLoadThemeView();
        for (int j = 0; j < filterGroup.getChildCount(); j++) {
            View createTheme = filterGroup.getChildAt(j);
            if (createTheme.getTag() instanceof OLThemeTileItem) {
                OLThemeTileItem tile = (OLThemeTileItem) createTheme.getTag();
                if (tile.getThemeResId().equals(theme.getStrId())) {
                    // 改变主题中选中的状态
                    mThemeTablayout.switchCurrenThemeView((OLThemeTileView) createTheme);
                    return;
                }
            }
        }
    }

    @Override
    public void onThemeDownload(final Theme theme) {
        // Forwards SDK download callbacks to the theme list that setConfigCenterCallback created.
        mThemeTablayout.onThemeDownload(theme);
    }

    @Override
    public void onCurrentThemeUpdate(final Theme theme) {

    }

    @Override
    public void onThemeDelete(final Theme theme) {
    }

    @Override
    public void onWallpaperDownload(final Wallpaper wallpaper) {

    }

    @Override
    public void onCurrentWallpaperUpdate(final Wallpaper wallpaper) {

    }

    @Override
    public void onWallpaperDelete(final Wallpaper wallpaper) {

    }

    public void onLockerDownload(final Locker locker) {
    }

    public void onLockerDeleted(final Locker locker) {
    }

    public void onDailyListUpdate(final DailyListListener dailyListListener) {

    }

    @Override
    public void onAppStubAdd(final App app, final Intent intent) {

    }

    @Override
    public void onAppStubStatusUpdate(final App app, final AppStatus status) {

    }

    @Override
    public void onAppStatusUpdate(final App app, final AppStatus status) {

    }

    @Override
    public void onAppStubFolderAdd(final AppStubFolder folder) {

    }

    @Override
    public void onAppStubFolderUpdate(final AppStubFolder folder) {

    }

    /** 设置模糊化的view */
    public void setBlurredView(final OLBlurringView blurredView) {
        mBlurredView = blurredView;

        // 初始化状态
        if (null != mBlurredView) {
            // Restores the blur saved by onStopTrackingTouch. For example, a stored 40 gives
            // radius 10, while 4 or less leaves the blurred view untouched.
            int progress = OLConfigManager.getLastBlurProgress(mContext);
            if ((progress > BLURRED_VIEW_MIX_VALUE) && (null != mBlurredView)) {
                mBlurredView.setWallpaperBlur();
                mBlurredView.setBlurRadius(progress / BLURRED_VIEW_MIX_VALUE);
            }
        }
    }

    /**
     * 重置壁纸的模糊度
     */
    public void resetBlurProgress() {
        if (null != mSb) {
            // When the value changes, setProgress(0) calls onProgressChanged if the listener was
            // attached, which hides the blurred view. The stored progress is kept because only
            // onStopTrackingTouch saves it.
            mSb.setProgress(0);
        }
    }

    /**
     * 取消注册receiver
     */
    public void unRegisterReceiver() {
        // Both receivers must have been registered by setConfigCenterCallback; the platform throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so this
        // must run only once per registration.
        if (null != onReceiver) {
            getContext().unregisterReceiver(onReceiver);
        }

        if (mApplyReceiver != null) {
            getContext().unregisterReceiver(mApplyReceiver);
        }
    }
}
