package com.welvadex.pointers;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Base for pointer overlays. The hooks below do nothing here and subclasses override them.
 * Subclass constructors must set viewWidth and viewHeight before FloatManager copies them into the
 * window params.
 */
public class FloatWindowBase extends LinearLayout {


    public WindowManager windowManager;
    /**
     *小悬浮窗View的参数
     */
    public WindowManager.LayoutParams mParams;

    /**
     * 状态栏高度
     */
    public int statusBarHeight;

    /**
     * 悬浮窗的宽高
     */
    public int viewWidth;
    public int viewHeight;

    public int mCircleSize;

    public FloatWindowBase(Context context) {
        super(context);
        mCircleSize=0;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void BitmapFloatWindow(Object Bitm){}
    public void moveViewPosition(int offsetX,int offsetY){}
    /**
     * size is the circle diameter in pixels.
     */
    public void UpdateViewWindow(int size){}//PX
    public void ShowFloatWindow(boolean bShow){}
}
