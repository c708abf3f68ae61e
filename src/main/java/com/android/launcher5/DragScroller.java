package com.android.launcher5;

/**
    A DragScroller is an object which supports being scrolled while it is being dragged over.
 */
public interface DragScroller {
    /**
     * 在这个区域进入到滚动范围时，调用这个函数。
     *
     * @param x The x coordinate of the last touch event, in the dragged view's
     *          coordinate system.
     * @param y The y coordinate of the last touch event, in the dragged view's
     *          coordinate system.
     * @param direction 滚动方向。
     *
     * @return true如果设置回调；false如果无需回调。
     */
    public boolean onEnterScrollArea(int x, int y, int direction);

    /**
     * 拖动离开滚动区域时，调用这个函数来移除回调。
     *
     * @return true如果需要一个回调；false如果无需回调。
     */
    public boolean onExitScrollArea();

    /**
     * 向左滚动一屏。
     */
    public void scrollLeft();

    /**
     * 向右滚动一屏。
     */
    public void scrollRight();
}
