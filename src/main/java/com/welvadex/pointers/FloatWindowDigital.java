/*
 * Laser pointer overlay: a full-screen layout holds a circle view whose margins place its centre
 * at mCenterX, mCenterY. Dragging moves that centre to the finger, FloatManager moves it by summed
 * offsets through moveViewPosition, and UpdateViewWindow resizes it around the same centre. A tap
 * without movement removes the window through FloatManager.removeSmallWindow.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.utils.DeviceUtil;

public class FloatWindowDigital extends FloatWindowBase {
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 百分比
     */
    TextView percentView;
    /**
     * Circle centre in window pixels. The constructor sets it to half the screen size, and
     * moveViewPosition clamps it to the screen.
     */
    private int mCenterX=0;
    private int mCenterY=0;

    public FloatWindowDigital(final Context context) {
        super(context);
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_digital, this);


        View view = findViewById(R.id.id_digital_layout);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height=DeviceUtil._screenHeightPixels;
        layoutParams.width=DeviceUtil._screenWidthPixels;

        view.setLayoutParams(layoutParams);

        viewWidth=layoutParams.width;
        viewHeight=layoutParams.height;
        Log.i("tag","FloatWindowDigital-w:"+viewWidth+"，h:"+viewHeight+",leftMargin:"+ layoutParams.leftMargin+",topMargin:"+ layoutParams.topMargin);
        mCenterX=layoutParams.width/2;
        mCenterY=layoutParams.height/2;

        // The initial diameter comes from the spotlight size setting through the same
        // doubled-plus-10 formula FloatManager uses. The centre must already be set, since the
        // margins are computed from it.
        UpdateViewWindow(AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._SpotlightSize) * 2+10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // The down and current positions start equal, so an UP with no MOVE in between
                // passes the exact equality check below as a tap.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                //手指抬起的时候,如果发现手指的移动范围在眼皮子底下,那就是点击事件了
                if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                    openBigWindow();
                }
                break;
        }
        return true;
    }

    /**
     * 更新小浮窗的位置
     */
    private void updateViewPosition() {
        // The finger's screen position becomes the new centre; moveViewPosition with zero offset
        // only clamps it and reapplies the margins.
        mCenterX = (int) (xInScreen );
        mCenterY = (int) (yInScreen);

        moveViewPosition(0,0);
    }
    @Override
    public void moveViewPosition(int offsetX,int offsetY) {
        // Each axis is clamped to the range 0 to the screen size: on a 1080-wide screen, a centre
        // of 1070 with offset 30 becomes 1080. The clamped centre is stored, so later offsets
        // build on it.
        int centx=mCenterX+offsetX;
        if(centx<0)centx=0;
        else if(centx> DeviceUtil._screenWidthPixels)
            centx=DeviceUtil._screenWidthPixels;

        int centy=mCenterY+offsetY;
        if(centy<0)centy=0;
        else if(centy> DeviceUtil._screenHeightPixels)
            centy=DeviceUtil._screenHeightPixels;
        mCenterX=centx;
        mCenterY=centy;
        View view = findViewById(R.id.id_digital_circle);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        // The margin is the centre minus half the diameter: centre 540 with diameter 90 gives 495.
        // Near an edge it goes negative; centre 0 gives -45.
        layoutParams.leftMargin=mCenterX-mCircleSize/2;
        layoutParams.topMargin=mCenterY-mCircleSize/2;
        view.setLayoutParams(layoutParams);
        Log.i("tag","moveViewPosition:x"+centx+"，y:"+ centy+",leftMargin:"+ layoutParams.leftMargin+",topMargin:"+ layoutParams.topMargin);

    }
    @Override
    public void UpdateViewWindow(int size)
    {
        // Stored so that moveViewPosition can centre later moves. The margins are recomputed from
        // the current centre, so the circle grows or shrinks in place.
        mCircleSize=size;
        View view = findViewById(R.id.id_digital_circle);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin=mCenterX-size/2;
        layoutParams.topMargin=mCenterY-size/2;
        layoutParams.height=size;
        layoutParams.width=size;
        view.setLayoutParams(layoutParams);
        Log.i("tag","UpdateViewWindow-size:"+size);

    }
    /**
     * 关闭小悬浮窗。
     */
    private void openBigWindow() {
        if(MainActivity._floatManager!=null)
        {
            MainActivity._floatManager.removeSmallWindow();
        }
    }
    /**
     * 用于获取状态栏的高度
     * @return 返回状态栏高度的像素值
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        // The top of the visible display frame is taken as the status bar height and also cached
        // in statusBarHeight. It is queried on each DOWN and MOVE.
        getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        log("statusBarHeight >> " + statusBarHeight);
        return statusBarHeight;
    }
    private static void log(String str) {
        Log.i("Test", str);
    }
}
