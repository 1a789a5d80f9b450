/*
 * Manages the overlay windows on the WindowManager: one pointer window (laser, spotlight or
 * magnifier view), one full-screen black window and one annotate window, each paired with its own
 * LayoutParams. The Create methods build a view, build params from the view's viewWidth and
 * viewHeight, then add it; the remove methods take it off and null both, so the next create starts
 * afresh. SetOffsetPosition collects drag offsets and moveFloatWindow applies them. Zoom steps
 * change sizes in AppBaseConfig, and UpdateFloatWindow turns those into a pixel diameter.
 * mCurrentType records which pointer kind the resize and zoom paths act on.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.utils.LogUtil;
import com.welvadex.utils.MyRunnable;

public class FloatManager {
    /**
     * These are the values for the type argument and for mCurrentType; 0 in mCurrentType means no
     * pointer. AirMouse has no view in CreateFloatWindow, so that call returns without creating a
     * window or changing mCurrentType.
     */
    public interface PointerType{
        final static int DigitalLaser=1;
        final static int Spotlight=2;
        final static int Magnifier=3;
        final static int AirMouse=4;
    }
    private WindowManager mWindowManager;
    private FloatWindowBase floatWindow=null;
    private WindowManager.LayoutParams layoutParams=null;

    private BlackScreenWindow blackWindow=null;
    private WindowManager.LayoutParams blackParams=null;

    private AnnotateWindow annotateWindow=null;
    private WindowManager.LayoutParams annotateParams=null;

    /**
     * Pending drag offsets in pixels. They add up until moveFloatWindow applies them, and each
     * remove method resets them when it removes a window.
     */
    private int mOffsetX=0;
    private int mOffsetY=0;
    //本悬浮窗口类型
    private int mCurrentType=0;
    private boolean CanCaptureScreen=false;
    public static boolean mCanShowTypeToast=false;

    /**
     * Sets the static toast flag and always returns true.
     */
    public static boolean CanShowTypeToast(){
        mCanShowTypeToast=true;
        return true;
    }
    public FloatManager(Context context)
    {
        this.mWindowManager =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * If a pointer window already exists, no view is built and only mCurrentType changes, so
     * removeSmallWindow must come first to switch to a different view class.
     */
    public void CreateFloatWindow(Context context,int type)
    {
        if(floatWindow==null)
        {
            if(type== PointerType.DigitalLaser)
            {
                this.floatWindow = new FloatWindowDigital(context);

            } else if(type== PointerType.Magnifier)
            {
                this.floatWindow = new FloatWindowMagnifier(context);

            } else if(type== PointerType.Spotlight)
            {
                this.floatWindow = new FloatWindowSpotlight(context);
            } else
            {
                return;
            }
            Log.i("tag","CreateFloatWindow:000001111111111");
            // Params are built only when null. removeSmallWindow nulls them, so each new view gets
            // params sized from its own viewWidth and viewHeight.
            if(layoutParams==null)
            {
                layoutParams = new WindowManager.LayoutParams();
                // The window type depends on API level: above 25 TYPE_APPLICATION_OVERLAY, exactly
                // 25 TYPE_SYSTEM_ALERT, 19 to 24 TYPE_TOAST, below 19 TYPE_SYSTEM_ALERT. The black
                // and annotate windows use the same ladder.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                layoutParams.format = PixelFormat.RGBA_8888; //pixel format

                //不能抢占聚焦点
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // Gravity LEFT|TOP makes x and y absolute from the top-left corner, so (0,0) with
                // the view's full-screen size covers the screen. NOT_TOUCH_MODAL in the flags
                // above lets touches outside the window pass to windows behind.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width=floatWindow.viewWidth;
                layoutParams.height=floatWindow.viewHeight;
                layoutParams.x = 0;
                layoutParams.y = 0;
                Log.i("tag","CreateFloatWindow--width:"+layoutParams.width+",height:"+ layoutParams.height);

            }
            if(this.mWindowManager!=null)
            {
                this.mWindowManager.addView(floatWindow, layoutParams);
            }
        }
        // This runs even when a window already existed, but not when the type had no view class.
        mCurrentType=type;
    }
    public void CreateBlankWindow(Context context)
    {
        // An existing black window is removed first, so every call ends with a fresh one; the
        // removal also clears pending offsets.
        if(blackWindow!=null)
        {
            removeBlackWindow();
        }
        // After the removal above, blackWindow is always null here.
        if(blackWindow==null)
        {
            this.blackWindow = new BlackScreenWindow(context);
            if(this.blackParams==null)
            {
                blackParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    blackParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    blackParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.i("tag","CreateBlankWindow--width:");
                    blackParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    blackParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                blackParams.format = PixelFormat.RGBA_8888; //pixel format
                //不能抢占聚焦点(可交互，可监听)
                blackParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                blackParams.gravity = Gravity.LEFT | Gravity.TOP;
                blackParams.width = blackWindow.viewWidth;
                blackParams.height = blackWindow.viewHeight;
                blackParams.x = 0;
                blackParams.y = 0;
            }
            if(this.mWindowManager!=null)
            {
                this.mWindowManager.addView(blackWindow, blackParams);
            }
        }
    }
    public void CreateAnnotateWindow(Context context)
    {
        // Unlike the black window, an existing annotate window is kept and the call does nothing.
        if(annotateWindow!=null)
        {
            return;
        }
        if(annotateWindow==null)
        {
            this.annotateWindow = new AnnotateWindow(context);
            if(this.annotateParams==null)
            {
                annotateParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    annotateParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    annotateParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.i("tag","CreateAnnotateWindow--width:");
                    annotateParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    annotateParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                annotateParams.format = PixelFormat.RGBA_8888; //pixel format
                //不能抢占聚焦点(可交互，可监听)
                annotateParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                annotateParams.gravity = Gravity.LEFT | Gravity.TOP;
                annotateParams.width=annotateWindow.viewWidth;
                annotateParams.height=annotateWindow.viewHeight;
                annotateParams.x = 0;
                annotateParams.y = 0;
                Log.i("tag","CreateAnnotateWindow--width:"+annotateParams.width+",height:"+ annotateParams.height);
            }
            if(this.mWindowManager!=null)
            {
                this.mWindowManager.addView(annotateWindow, annotateParams);
            }
        }
    }
    /**
     * 移除小悬浮窗口
     */
    public void removeSmallWindow() {
        // Clears the params and the type as well as the view, so getCurrentType reports 0 and the
        // next CreateFloatWindow rebuilds params.
        if (floatWindow != null) {
            mWindowManager.removeView(floatWindow);
            floatWindow=null;
            layoutParams=null;
            mOffsetX=0;
            mOffsetY=0;
            mCurrentType=0;
        }
    }

    public void removeBlackWindow() {
        if (blackWindow != null) {
            // This also clears the pending offsets, and mCurrentType unless a pointer window is
            // still there: resize and zoom go on acting on that one.
            mWindowManager.removeView(blackWindow);
            blackWindow=null;
            blackParams=null;
            mOffsetX=0;
            mOffsetY=0;
            if(floatWindow==null)
                mCurrentType=0;
        }
    }
    public void removeAnnotateWindow() {
        if (annotateWindow != null) {
            // Undoes the SetAndroidControlCmd(true) issued when AnnotateScreenWindow created the
            // window. mCurrentType is cleared here even while a pointer window remains, unlike in
            // removeBlackWindow.
            MainActivity._gMainActivity.SetAndroidControlCmd(false);
            mWindowManager.removeView(annotateWindow);
            annotateWindow=null;
            annotateParams=null;
            mOffsetX=0;
            mOffsetY=0;
            mCurrentType=0;
        }
    }
    /**
     * 获取当前类型
     */
    public int getCurrentType()
    {
        return mCurrentType;
    }
    /**
     * 设置悬浮窗位置
     */
    public void SetOffsetPosition(int offx,int offy)
    {
        // Offsets count only while a pointer window exists; for example, (5,0) then (3,-2) give a
        // pending (8,-2) for the next moveFloatWindow.
        if(floatWindow != null)
        {
            this.mOffsetX+=offx;
            this.mOffsetY+=offy;
        }
    }
    public void UpdateFloatWindow()
    {
        if(floatWindow != null)
        {
            // The diameter is twice GetPercentSize of the stored size plus 10 pixels; if
            // GetPercentSize returned 40, the view is asked for 90. A type without a branch, or a
            // missing window, leaves the view as it is.
            if(this.mCurrentType== PointerType.DigitalLaser)
            {
                int diameter=AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._DigitalSize)*2+10;
                LogUtil.Printf("UpdateFloatWindow--raduios:x"+AppBaseConfig.getBaseConfig()._DigitalSize+"raduios:x"+diameter);
                floatWindow.UpdateViewWindow(diameter);

            } else if(this.mCurrentType== PointerType.Spotlight)
            {
                floatWindow.UpdateViewWindow(AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._SpotlightSize)*2+10);
            } else if(this.mCurrentType== PointerType.Magnifier)
            {
                int diameter=AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._MagnifierSize)*2+10;
                floatWindow.UpdateViewWindow(diameter);
                MainActivity ma=(MainActivity) MainActivity._mainActivity;
                ma.isForeground();
                // After resizing, the magnifier asks for a screen capture only when it has capture
                // permission on API 21 or later. The callback hands the captured object to the
                // pointer view through BitmapFloatWindow.
                if(ma.checkCaptureScreenPermission() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    ma.captureScreen(new MyRunnable() {
                        @Override
                        public void run(Object Param)
                        {
                            floatWindow.BitmapFloatWindow(Param);
                        }
                    });
                }

            }
        }
    }

    public void ShowFloatWindow(boolean Show)
    {
        if(floatWindow != null)
        {
            // Showing a pointer takes the black screen down first. Hiding uses INVISIBLE, so the
            // window stays added and keeps its layout.
            if(Show && blackWindow!= null)
            {
                removeBlackWindow();
            }
            floatWindow.setVisibility(Show?View.VISIBLE:View.INVISIBLE);
            floatWindow.ShowFloatWindow(Show);
        }
    }
    public void moveFloatWindow()
    {
        if(floatWindow != null)
        {
            // Offsets are zeroed after use, so each pending sum moves the view once.
            floatWindow.moveViewPosition(mOffsetX,mOffsetY);
            this.mOffsetX=0;
            this.mOffsetY=0;
        }
    }
    /**
     * Steps the stored size one notch and returns true only if it was inside the range before the
     * step: laser 1 to 30 in steps of 2, spotlight and magnifier 20 to 80 in steps of 3. It
     * changes only AppBaseConfig; other types return false with nothing changed.
     */
    public boolean IsZoomFloatWindows(boolean zoom)
    {
        boolean ret=false;
        if(floatWindow != null)
        {
            if(this.mCurrentType== PointerType.DigitalLaser)
            {
                int sizep=AppBaseConfig.getBaseConfig()._DigitalSize;
                if(zoom){
                    if(sizep<30){
                        sizep+=2;
                        // An overshoot is clamped but still counts: 29 zoomed in becomes 31, then
                        // 30, and the call returns true. 30 zoomed in returns false.
                        if(sizep>30){
                            sizep=30;
                        }
                        ret=true;
                    }
                    else
                    {
                        sizep=30;
                    }
                }
                else
                    //-
                {
                    // Zooming out from 2 gives 0, which is clamped to 1, and the call returns
                    // true.
                    if(sizep>1){
                        sizep-=2;
                        if(sizep<1){
                            sizep=1;
                        }
                        ret=true;
                    }
                    else
                    {
                        sizep=1;
                    }

                }
                // The size is written back even when no step was taken, so an out-of-range value
                // such as 35 is pulled to 30 with a false result.
                AppBaseConfig.getBaseConfig()._DigitalSize=sizep;
            } else if(this.mCurrentType== PointerType.Spotlight ||
                    this.mCurrentType== PointerType.Magnifier)
            {
                int sizep=AppBaseConfig.getBaseConfig()._SpotlightSize;
                // Magnifier and spotlight share the bounds and the step but read and write
                // separate settings.
                if(this.mCurrentType== PointerType.Magnifier)
                {
                    sizep=AppBaseConfig.getBaseConfig()._MagnifierSize;
                }
                if(zoom){
                    if(sizep<80){
                        sizep+=3;
                        if(sizep>80){
                            sizep=80;
                        }
                        ret=true;
                    }
                    else
                    {
                        sizep=80;
                    }
                }
                else
                    //-
                {
                    if(sizep>20){
                        sizep-=3;
                        if(sizep<20){
                            sizep=20;
                        }
                        ret=true;
                    }
                    else
                    {
                        sizep=20;
                    }

                }
                if(this.mCurrentType== PointerType.Magnifier)
                {
                    AppBaseConfig.getBaseConfig()._MagnifierSize=sizep;
                }
                else
                {
                    AppBaseConfig.getBaseConfig()._SpotlightSize=sizep;
                }

            }

        }
        return ret;
    }
    public void BlankScreenWindow(Context context)
    {
        // Without the overlay permission flag, MainActivity is asked to check the permission and
        // nothing is toggled.
        if(!AppBaseConfig.getBaseConfig()._bOverlaysPermission)
        {
            MainActivity._gMainActivity.CheckDrawOverlaysPermission(null);
            return;
        }
        // This is a toggle: each call with permission either adds the black screen or removes it.
        if (blackWindow == null) {
            CreateBlankWindow(context);
        }
        else
        {
            FloatManager.this.removeBlackWindow();
        }
    }
    public void AnnotateScreenWindow(Context context,boolean bShow)
    {
        if(!AppBaseConfig.getBaseConfig()._bOverlaysPermission)
        {
            MainActivity._gMainActivity.CheckDrawOverlaysPermission(null);
            return;
        }
        // The activity control command is turned on only when this call creates the window; an
        // existing window just restarts annotate key handling.
        if(annotateWindow==null) {
            CreateAnnotateWindow(context);
            if(annotateWindow!=null) {
                annotateWindow.startAnnotateKey();
                MainActivity._gMainActivity.SetAndroidControlCmd(true);
            }
        } else {
            if(annotateWindow!=null) {
                annotateWindow.startAnnotateKey();
            }
        }
    }
    public void AnnotateKeyActionUp()
    {
        // Pairs with startAnnotateKey in AnnotateScreenWindow; nothing happens if no annotate
        // window exists.
        if(annotateWindow!=null) {
            annotateWindow.pauseAnnotateKey();
        }
    }
}
