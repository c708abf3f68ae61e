package com.lqlauncher.uiengine.utils;

/**
 * A pixel rectangle whose right and bottom are the last pixels inside it.
 */
public class UIRect
{
    /**
     * Both corners lie inside the rect, so a one-pixel rect has left equal to right.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public UIRect(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int width()
    {
        return right - left;
    }

    public int height()
    {
        return bottom - top;
    }
}
