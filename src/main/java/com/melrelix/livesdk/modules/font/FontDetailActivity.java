/*
 * Swipeable font detail screen: a ViewPager shows one page per font known to FontManager, and a
 * footer download button follows the selected page. onCreate sets up the views, loads matching
 * lists of font ids and preview URLs, attaches the adapter and jumps to the page of the intent's
 * "fontId". When a page is selected, and on every resume, the shared FontDownloadController is
 * bound again to the cached detail of the current font. Each page shows the title, author,
 * download count, size and related fonts from FontManager's cache. Tapping a related font opens a
 * new detail screen and finishes this one.
 */
package com.melrelix.livesdk.modules.font;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.lqsoft.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.livesdk.StoreNavigator;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.mydownloadmanager.ui.DownloadStatusView;
import com.melrelix.livesdk.commons.ui.AsyncImageView;
import com.melrelix.livesdk.commons.ui.base.BaseActvity;
import com.melrelix.livesdk.commons.ui.downloadbtn.DetailButton;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.utils.ResourceUtils;
import com.melrelix.livesdk.utils.StringUtils;
import com.melrelix.livesdk.utils.ViewField;
import com.melrelix.livesdk.utils.ViewUtils;

import java.util.List;

//详情界面的Activity,需要和viewPager以及它的Adapter类进行整合
public class FontDetailActivity extends BaseActvity implements View.OnClickListener {

    private final Logger NqLog = LoggerFactory.getLogger("Font");
    @ViewField(resourceName = "view_pager") private ViewPager mViewpager;
    @ViewField(resourceName = "iv_back") private ImageView ivBack;
    @ViewField(resourceName = "rl_footer") private DetailButton rlDetailFooter;
    @ViewField(resourceName = "downloadView") private DownloadStatusView mDownloadStatusView;
    /**
     * One controller serves all pages; init rebinds it to the current font and the footer button.
     */
    private FontDownloadController mController;
    /**
     * preUrls sets the page count and fontIds the font at each position, so the two lists are used
     * index by index as one pair.
     */
    private List<String> preUrls;
    private List<String> fontIds;
    /**
     * When true, the back button calls gotoStore(1) before finishing.
     */
    private boolean mBackToStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackToStore = getIntent().getBooleanExtra("back_to_store", false);
        // The order matters: initData must fill preUrls and fontIds before initViewpager sets the
        // adapter that counts pages from preUrls, and before setViewpager looks up the start page
        // in fontIds.
        initView();
        setListener();
        initData();
        initViewpager();
        setViewpager();
        NqLog.info("FontId="+ getIntent().getStringExtra("fontId"));
        StatManager.getInstance().onAction(0, "3811", "", 0, "");
    }

    //控件的初始化
    private void initView() {
        mDownloadStatusView.init(3);
        mController = new FontDownloadController(this, new Handler());
    }

    //设置当前的viewpager显示的是哪一页
    private void setViewpager() {
        String fontId = getIntent().getStringExtra("fontId");
        // The start page is the index of the intent's fontId within the list loaded by initData.
        int position = fontIds.indexOf(fontId);
        mViewpager.setCurrentItem(position);
    }

    //viewpager的初始化
    private void initViewpager() {
        // Three pages on each side of the current one are kept, so instantiateItem has already
        // built nearby pages before they are swiped to.
        mViewpager.setOffscreenPageLimit(3);//预缓存三页
        mViewpager.setAdapter(new MyPageAdapter(this));
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int i) {
                FontDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Binds the footer controller again to the newly selected font, using the
                        // id at the same index.
                        NqFont font= FontManager.getInstance(FontDetailActivity.this).getFontDetailFromCache(fontIds.get(i));
                        mController.init(font, rlDetailFooter);
                    }
                });
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    //每张图片的url的初始化
    private void initData() {
        // Both lists come from FontManager; the loops below only write them to the log.
        fontIds = FontManager.getInstance(this).getAllStrID();
        preUrls = FontManager.getInstance(this).getAllStrPreviewUrl();
        NqLog.info("size"+preUrls.size());
        for(String str :preUrls){
            NqLog.info(str);
        }
        for(String fontId:fontIds){
            NqLog.info(fontId);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(this);
    }



    @Override
    public String getContentViewLayoutName() {
        return "nq_font_detail_activity_new_viewpager2";
    }

    //返回和后退的监听事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button's id is found by resource name at runtime, so it is compared with the
        // result of getId.
        if (id == ResourceUtils.getId(getApplication(),"iv_back")) {
            if (mBackToStore) {
                StoreNavigator.getInstance(this).gotoStore(1);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the footer to the current page's font each time the activity comes to the front,
        // which includes the first time after onCreate.
        NqFont font = FontManager.getInstance(this).getFontDetailFromCache(fontIds.get(mViewpager.getCurrentItem()));
        mController.init(font, rlDetailFooter);
    }

    /**
     * The adapter keeps the views of the most recently created page in its fields, and setView
     * writes into those fields. It also implements FontDetailListener, so a detail delivered later
     * fills the page through onGetDetailSucc(NqFont).
     */
    public class MyPageAdapter extends PagerAdapter implements FontDetailListener{
        private NqFont mfont;
        private TextView tvTitle,tvAuthor,tvDownloadCount,tvSize;
        private Context mContext;
        private List<NqFont> assiconFont;
        private TextView[] mAssiconTv = new TextView[4];

        public MyPageAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {//返回的是viewpager的数量
            // The page count comes from preUrls, while instantiateItem also indexes fontIds at the
            // same position.
            return preUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //实例化每张图片
            View view = View.inflate(FontDetailActivity.this, ResourceUtils.getLayoutId(mContext, "nq_item_font_viewpager2"), null);
            AsyncImageView previewView = (AsyncImageView) ViewUtils.findViewByName(view, "preview");
            previewView.loadImage(preUrls.get(position), null, mDefaultDetailLoadId);
            //获取控件
            tvTitle = (TextView) ViewUtils.findViewByName(view, "tv_title");
            // Overwrites the activity's ivBack field with this page's back image.
            ivBack = (ImageView) ViewUtils.findViewByName(view, "iv_back");
            tvAuthor = (TextView) ViewUtils.findViewByName(view, "tv_author");
            tvDownloadCount = (TextView) ViewUtils.findViewByName(view, "tv_download_count");
            tvSize = (TextView) ViewUtils.findViewByName(view, "tv_size");
            mAssiconTv[0] = (TextView) ViewUtils.findViewByName(view, "assicon_one");
            mAssiconTv[1] = (TextView) ViewUtils.findViewByName(view, "assicon_two");
            mAssiconTv[2] = (TextView) ViewUtils.findViewByName(view, "assicon_three");
            mAssiconTv[3] = (TextView) ViewUtils.findViewByName(view, "assicon_four");

            // The page is filled right away only when the detail is cached; otherwise its text
            // stays empty unless onGetDetailSucc(NqFont) is called.
            getFontDetail(fontIds.get(position));
            container.addView(view);
            return view;
        }

        private void getFontDetail(final String fontId) {
            // A cache miss leaves mfont null, and getFontDetail then skips the view update.
            mfont = FontManager.getInstance(FontDetailActivity.this).getFontDetailFromCache(fontId);
            if (mfont != null) {
                onGetDetailSucc();
            }

        }

        @Override
        public void onErr() {

        }

        public void onGetDetailSucc() {
            setView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void setView() {
            if (mfont != null) {
                tvTitle.setText(mfont.getStrName());
                tvAuthor.setText(ResourceUtils.getString(getApplication(), "nq_detail_author", new Object[]{mfont.getStrAuthor()}));
                // Counts of 10 or less show as "10+": 7 shows "10+" and 250 shows "250".
                if (mfont.getLongDownloadCount() <= 10) {
                    tvDownloadCount.setText(ResourceUtils.getString(getApplication(), "nq_detail_download_count", new Object[]{"10+"}));
                } else {
                    tvDownloadCount.setText(ResourceUtils.getString(getApplication(), "nq_detail_download_count", new Object[]{String.valueOf(mfont.getLongDownloadCount())}));
                }
                String apkSize = StringUtils.formatSize(mfont.getLongSize());
                tvSize.setText(apkSize);
                // The loop indexes mAssiconTv, which has four slots, so it relies on
                // getAssicontion returning at most four fonts. Each related font gets its name,
                // its own typeface and a click listener that opens it.
                assiconFont = FontManager.getInstance(mContext).getAssicontion(mfont);//获取相关字体的信息
                for (int i = 0; i < assiconFont.size(); i++) {
                    mAssiconTv[i].setText(assiconFont.get(i).getStrName());
                    FontManager.getInstance(mContext).setTypeface(assiconFont.get(i), mAssiconTv[i], false);
                    String id = assiconFont.get(i).getStrId();
                    mAssiconTv[i].setOnClickListener(new clickListener(id));
                }
            }
        }

        @Override
        public void onGetDetailSucc(NqFont font) {
            mfont = font;
            FontDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyPageAdapter.this.onGetDetailSucc();
                }
            });
        }
    }

    /**
     * Opens the detail screen for a related font and finishes the current one, so moving between
     * related fonts replaces screens instead of stacking them.
     */
    private class clickListener implements View.OnClickListener{

        private String resId;
        public clickListener(String resdId) {
            this.resId = resdId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FontDetailActivity.this, FontDetailActivity.class);
            intent.setAction("com.melrelix.live.FontDetail");
            intent.putExtra("fontId", resId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FontDetailActivity.this.startActivity(intent);
            finish();
        }
    }

}
