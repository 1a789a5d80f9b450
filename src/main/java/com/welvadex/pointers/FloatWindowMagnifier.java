/*
 * Shows a full-screen layer with a movable circular lens: dragging moves the lens center to the
 * finger, and a Bitmap passed to BitmapFloatWindow is drawn enlarged inside it by the
 * MagnifierView child. The constructor sizes the layer to the screen, centers the lens and then
 * sizes it. moveViewPosition and UpdateViewWindow both place the circle by turning the shared
 * center into left and top margins. A tap without movement asks the manager held by MainActivity
 * to remove the small window.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.utils.DeviceUtil;

public class FloatWindowMagnifier extends FloatWindowBase{

	/**
	 * Last finger position in screen coordinates with the status bar height removed; ACTION_MOVE
	 * writes it and updateViewPosition reads it as the new lens center.
	 */
	private float xInScreen;
    private float yInScreen;
    /**
     * Finger position at ACTION_DOWN, in the same coordinates as xInScreen; ACTION_UP compares the
     * two to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInView;
    private float yInView;

    /**
     * Lens center in layer pixels, shared by moveViewPosition, UpdateViewWindow and
     * BitmapFloatWindow; the circle's margins are always this minus half of mCircleSize.
     */
    private int mCenterX = 0;
    private int mCenterY  = 0;   

	public FloatWindowMagnifier(Context context) {
		super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_magnifier, this);
        
        View view = findViewById(R.id.id_magnifier_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The layer is sized to the full screen in pixels, the same bounds moveViewPosition clamps
        // the center to.
        layoutParams.height = DeviceUtil._screenHeightPixels;
        layoutParams.width = DeviceUtil._screenWidthPixels;
        
        view.setLayoutParams(layoutParams);        
        
        viewWidth = layoutParams.width;
        viewHeight = layoutParams.height;
        
        Log.i("tag", "FloatWindowMagnifier--width:"+ viewWidth + ",height:"+viewHeight);
        
        // The lens starts at the layer center, e.g. (540, 960) on a 1080x1920 screen.
        mCenterX = layoutParams.width/2;
        mCenterY = layoutParams.height/2;
        
        // The diameter is the configured size after AppHelper.GetPercentSize, doubled, plus 10, so
        // a result of 50 gives a 110 px circle; this must follow the center assignment because the
        // margins are computed from mCenterX and mCenterY.
        UpdateViewWindow(AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._MagnifierSize) * 2 +10);  
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true keeps the MOVE and UP events of the gesture coming to this layer.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            xInView = event.getX();
            yInView = event.getY();
            xDownInScreen = event.getRawX();
            // The status bar height is subtracted so raw screen Y is in the same coordinates as
            // the lens center.
            yDownInScreen = event.getRawY() - getStatusBarHeight();
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - getStatusBarHeight();

            break;
        case MotionEvent.ACTION_MOVE:
            xInScreen = event.getRawX();
            yInScreen = event.getRawY() - getStatusBarHeight();
            // 手指移动的时候更新悬浮球位置
            updateViewPosition();
            break;
        case MotionEvent.ACTION_UP:
            // 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
            if (xDownInScreen == xInScreen && yDownInScreen == yInScreen) {
                openBigWindow();
            } 
            break;
        }
        return true;
    }
	
	 /**
	  * If MainActivity holds no manager yet, a tap does nothing.
	  */
	 private void openBigWindow() {
		if (MainActivity._floatManager != null) {
        	 MainActivity._floatManager.removeSmallWindow();		                 
        }
	 }
	 
	    /**
	     * 更新悬浮窗口的位置。
	     */
	    private void updateViewPosition() {
	    	// Fractions are truncated, and zero increments make moveViewPosition only clamp and
	    	// apply this new center.
	    	mCenterX = (int) (xInScreen);
	    	mCenterY = (int) (yInScreen);
	        moveViewPosition(0, 0);	
	    }

	    /**
	     * 获取当前手机屏幕的状态栏高度。
	     * @return 状态栏高度
	     */
	    private int getStatusBarHeight() {
	        // The top of the visible display frame is taken as the status bar height and also
	        // stored in the inherited statusBarHeight field.
	        Rect rect = new Rect();
	        this.getWindowVisibleDisplayFrame(rect);
	        statusBarHeight = rect.top;
	        return statusBarHeight;
	    }

	    @Override
	    public void moveViewPosition(int inc_x, int inc_y)
	    {
	    	// The center is clamped to [0, screen width] and [0, screen height], so half the
	    	// circle can still extend past an edge.
	    	int destX = mCenterX + inc_x;
	    	
	    	if(destX < 0)
	    	{
	    		destX = 0;
	    	}
	    	else if(destX > DeviceUtil._screenWidthPixels)
	    	{
	    		destX = DeviceUtil._screenWidthPixels;
	    	}
	    	
	    	int destY = mCenterY + inc_y;
	    	if(destY < 0)
	    	{
	    		destY = 0;
	    	}
	    	else if(destY > DeviceUtil._screenHeightPixels)
	    	{
	    		destY = DeviceUtil._screenHeightPixels;
	    	}
	    	
	    	mCenterX = destX;
	    	mCenterY = destY;
	    	
	    	View view = findViewById(R.id.id_magnifier_circle);
	    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
	    	// Margins go negative near an edge: a 110 px circle at center x 20 gets leftMargin 20
	    	// - 55 = -35.
	    	layoutParams.leftMargin = mCenterX - (mCircleSize/2);
	    	layoutParams.topMargin = mCenterY - (mCircleSize/2);
	    	view.setLayoutParams(layoutParams);

	        // The child keeps its own copy of the position for drawing, so without this call
	        // onDraw would keep sampling the bitmap at the old spot.
	        MagnifierView magnifierView = (MagnifierView) view;
	        magnifierView.ChangePosition(layoutParams.leftMargin, layoutParams.topMargin, 
	        		mCenterX, mCenterY);
	    }

	    @Override
	    public void UpdateViewWindow(int _circle_size)
	    {
	    	// The size is stored for later moves and BitmapFloatWindow; margins are recomputed so
	    	// the circle stays centered on the same point when it grows or shrinks.
	    	mCircleSize = _circle_size;
	    	
	    	View view = findViewById(R.id.id_magnifier_circle);
	    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
	    	layoutParams.leftMargin = mCenterX - (_circle_size/2);
	    	layoutParams.topMargin = mCenterY - (_circle_size/2);
	    	layoutParams.height = _circle_size;
	    	layoutParams.width = _circle_size;
	    	
	    	view.setLayoutParams(layoutParams);
	    }
	    
	    @Override
	    public void BitmapFloatWindow(Object bitmap)
	    {
	    	// bitmap must be a Bitmap. It is drawn magnified inside the circle at the current
	    	// position.
	    	int circleSize = mCircleSize;

	        MagnifierView magnifierView = findViewById(R.id.id_magnifier_circle);
	        
	        // The circle's top-left and center are passed so MagnifierView can map its pixels back
	        // to the bitmap; an argument that is not a Bitmap fails with ClassCastException at the
	        // cast.
	        magnifierView.startView((Bitmap)bitmap, mCenterX - (circleSize/2), mCenterY - (circleSize/2), 
	        		mCenterX, mCenterY);
	        Log.i("tag", "BitmapFloatWindow Magnifier:3333333333333333");
	    }
}
