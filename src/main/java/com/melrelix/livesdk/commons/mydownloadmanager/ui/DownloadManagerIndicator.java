/*
 * Horizontal tab strip for a ViewPager. setupTabs inflates one child view per TabInfo. A tab
 * click, or a focused tab, goes through setCurrentTab, which updates the selection and text size,
 * hides the tip badge and moves the pager to that page. The owner passes the pager's absolute
 * scroll position to setScrollOffset, and onDraw turns it into a filled bar under the tabs that
 * slides between them. The pager, the tab list and the tab count are set only by setupTabs. Each
 * child's view id is baseId plus its index, and onClick uses that id to map a click back to a tab.
 */
package com.melrelix.livesdk.commons.mydownloadmanager.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.lqsoft.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrelix.livesdk.commons.mydownloadmanager.AbsDownloadFragmentActivity;
import com.melrelix.livesdk.utils.ViewUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.List;

public class DownloadManagerIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener{
    
    private boolean changed = false;

    /**
     * Added to a tab's index to form its view id. onClick subtracts it again, so id 0x00FFFF02
     * maps back to tab 2.
     */
    private final int baseId = 0x00FFFF00;
    
    private Context context;
    // 滑动偏移量
    private int scrollOffset = 0;
    // 滑动线条的画笔
    private Paint paint;
    // 滑动线条路径
    private Path path = new Path();
    // 当前选择的Tab
    private int currentTab = 0;
    // ViewPager
    private ViewPager pager;
    private boolean changeOnClick = true;
    // 标题字体颜色
    private ColorStateList textColors;
    
    /**
     * Sizes in pixels, applied with COMPLEX_UNIT_PX. selectedTextSize falls back to normalTextSize
     * when its attribute is absent.
     */
    private float normalTextSize;
    private float selectedTextSize;
    
    // 底部线的高度
    private float footerLineHeight;
    // 底部三角形的高度
    private float footerTriangleHeight;
    // Tab的id计数
    private int tabIdCounter = 0;
    // Tab的宽度
    private int tabWidth = 0;
    private LayoutInflater inflater;

    private List<AbsDownloadFragmentActivity.TabInfo> tabs;

    /**
     * Tab个数
     */
    private int tabCount = 0;

    /**
     * Reads no XML attributes, so the bar color is 0 and both footer heights keep their field
     * default of 0. Unlike the attribute constructor, it does not make the strip focusable or
     * register it as its own focus listener.
     */
    public DownloadManagerIndicator(Context context) {
        super(context);
        this.context = context;
        initPaint(4, 0);
    }

    public DownloadManagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.context = context;
        // The styleable array and each index are looked up by name at runtime through
        // ResourceUtils.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleableArray(this.context, "DownloadManagerIndicator"));
        int footerColor = a.getColor(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_footerColor"), 0);
        textColors = a.getColorStateList(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_textColor"));
        
        normalTextSize = a.getDimension(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_textSizeNormal"), 0);
        selectedTextSize = a.getDimension(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_textSizeSelected"), normalTextSize);
        
        // The defaults of 4 and 10 are raw pixel values, used when the attributes are not set.
        footerLineHeight = a.getDimension(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_footerLineHeight"), 4);
        footerTriangleHeight = a.getDimension(ResourceUtils.getStyleableIndex(this.context, "DownloadManagerIndicator_footerTriangleHeight"), 10);
        initPaint(footerLineHeight, footerColor);
        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // after this.
        a.recycle();
    }
    
    private void initPaint(float footerLineHeight, int footerColor) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(footerColor);

        // Uses the context field, so both constructors assign context before calling initPaint.
        // addTab relies on this inflater.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制下线条分隔符
        final int count = tabCount;
        
        float scroll_x = 0;
        if (count != 0) {
            tabWidth = getWidth() / count;
            int gap = getWidth() + pager.getPageMargin();
            // The division is done in int arithmetic before the float assignment, so the shift is
            // truncated to whole pixels.
            scroll_x = (scrollOffset - gap * currentTab) / count;
        } else {
            tabWidth = getWidth();
            scroll_x = (float) scrollOffset;
        }
        
        Path path = this.path;
        path.rewind();
        
        // This local float shadows the int gap above. At 0, the bar covers the full tab width.
        float gap = 0;
        float left_x = gap + currentTab * tabWidth + scroll_x;
        float right_x = -gap + (currentTab + 1) * tabWidth + scroll_x;
        // The bar is footerTriangleHeight tall and ends footerLineHeight above the bottom edge.
        // Both edges are shifted down by 1 pixel.
        float top_y = getHeight() - footerLineHeight - footerTriangleHeight + 1;
        float bottom_y = getHeight() - footerLineHeight + 1;
        
        path.moveTo(left_x, top_y);
        
        path.lineTo(right_x, top_y);
        
        path.lineTo(right_x, bottom_y);
        
        path.lineTo(left_x, bottom_y);
        
        path.close();
        canvas.drawPath(path, paint);
    }

    private String getTabTitle(int pos) {
        // A placeholder title is used when pos is beyond the tab list.
        String title = "title " + pos;
        if (tabs != null && tabs.size() > pos) {
            title = tabs.get(pos).getTitle();
        }
        return title;
    }
    
    private int getTabIcon(int pos) {
        int ret = 0;
        if (tabs != null && tabs.size() > pos) {
            ret = tabs.get(pos).getIconId();
        }
        return ret;
    }
    
    private boolean hasTabTips(int pos) {
        boolean ret = false;
        if (tabs != null && tabs.size() > pos) {
            ret = tabs.get(pos).showTip;
        }
        return ret;
    }

    /**
     * Expects the absolute pager offset: page index times (width + page margin), plus the scroll
     * within the page. onDraw and onLayout both assume this form.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    /**
     * Does nothing when position is already current. Otherwise setCurrentTab also moves the pager.
     */
    public synchronized void selectTab(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    /**
     * Clears all children and restarts the id counter, so ids start at baseId again and onClick's
     * id-to-index mapping stays correct. tabs must not be null. An out-of-range startPos is
     * ignored by setCurrentTab, which leaves currentTab unchanged.
     */
    public void setupTabs(int startPos, List<AbsDownloadFragmentActivity.TabInfo> tabs, ViewPager mViewPager) {
        
        this.removeAllViews();
        tabIdCounter = 0;
        this.pager = mViewPager;
        this.tabs = tabs;
        this.tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, getTabTitle(i), getTabIcon(i), hasTabTips(i));
        }
        setCurrentTab(startPos);
        invalidate();
        
    }
    
    protected void addTab(int index, String label, int icon, boolean hasTips) {

        // Inflated with the strip as parent but not attached. This gives the view
        // LinearLayout.LayoutParams, which the cast below depends on.
        View tabIndicator = inflater.inflate(ResourceUtils.getLayoutId(context, "nq_dm_title_flow_indicator"), this, false);
        TextView tv = (TextView) ViewUtils.findViewById(tabIndicator, ResourceUtils.getId(context, "tab_title"));
        ImageView tips = (ImageView) ViewUtils.findViewById(tabIndicator, ResourceUtils.getId(context, "tab_title_tips"));
        
        if (textColors != null) {
            tv.setTextColor(textColors);
        }
        if (normalTextSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        }
        tv.setText(label);
        // The icon is drawn above the label, and only for a positive resource id.
        if (icon > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }

        if (hasTips) {
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        
        // Uses the current counter value, then increments it, so tab i gets baseId + i.
        tabIndicator.setId(baseId + tabIdCounter++);
        tabIndicator.setOnClickListener(this);

        LayoutParams params = (LayoutParams) tabIndicator.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        
        this.addView(tabIndicator);
    }

    /**
     * Only stores the index. Selection state, text size and the pager are not touched, and the
     * strip is not redrawn.
     */
    public void setDisplayedPage(int index) {
        currentTab = index;
    }

    public void setChangeOnClick(boolean changeOnClick) {
        this.changeOnClick = changeOnClick;
    }

    public boolean getChangeOnClick() {
        return changeOnClick;
    }

    @Override
    public void onClick(View v) {

        // Ids outside baseId to baseId+count-1 give a position that setCurrentTab rejects.
        int position = v.getId() - baseId;
        setCurrentTab(position);
    }

    /**
     * Counts child views, which equals tabCount after setupTabs.
     */
    public int getTabCount() {
        int children;
        children = getChildCount();

        return children;
    }

    /**
     * Out-of-range indices are ignored. currentTab must name an existing child, because that view
     * is deselected first. The new tab is then selected and enlarged, its tip badge is hidden, and
     * the pager jumps to it without animation.
     */
    public synchronized void setCurrentTab(int index) {

        if (index < 0 || index >= getTabCount()) {
            return;
        }
        
        // 设置老Tab状态
        View oldTab = getChildAt(currentTab);
        oldTab.setSelected(false);
        updateTabStyle(oldTab, false);
        
        // 设置Tab状态
        currentTab = index;
        
        // 设置新Tab状态
        View newTab = getChildAt(currentTab);
        newTab.setSelected(true);
        updateTabStyle(newTab, true);
        // 去掉该页签的new标记
        ViewUtils.findViewById(newTab, ResourceUtils.getId(context, "tab_title_tips")).setVisibility(View.GONE);

        pager.setCurrentItem(currentTab, false);
        invalidate();
    }
    
    private void updateTabStyle(View tab, boolean selected) {
        TextView tv = (TextView) ViewUtils.findViewById(tab, ResourceUtils.getId(context, "tab_title"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : normalTextSize);
        
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the strip itself gains focus with tabs present, focus is passed to the current tab.
        // Otherwise a focused view that is one of the tabs becomes the current tab.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
        } else {
            if (hasFocus) {
                final int numTabs = getTabCount();
                int index = -1;
                for (int i = 0; i < numTabs; i++) {
                    if (getChildAt(i) == v) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    setCurrentTab(index);
                }
            }
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
      super.onLayout(changed, l, t, r, b);
      // On a layout with a nonzero current tab but no offset yet, the offset is seeded at the
      // start of that page so onDraw places the bar under it. Example: width 600, margin 0, tab 2
      // gives 1200, and onDraw computes scroll_x (1200-1200)/count = 0.
      if((scrollOffset == 0)  && (currentTab != 0))
      {
        scrollOffset = (getWidth() + pager.getPageMargin()) * currentTab; 
      }
    }
}
