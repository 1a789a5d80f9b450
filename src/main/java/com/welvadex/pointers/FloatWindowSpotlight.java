/*
 * Shows a full-screen dimming layer with a movable highlight circle that follows a dragging
 * finger. The constructor sizes the layer to the screen, sets its background alpha from the
 * configured darkness, centers the circle and sizes it. moveViewPosition and UpdateViewWindow both
 * place the circle by turning the shared center into margins. ShowFloatWindow reapplies the
 * darkness setting, and a tap without movement asks the manager held by MainActivity to remove the
 * small window.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Rect;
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

public class FloatWindowSpotlight extends FloatWindowBase{

	/**
	 * Last finger position with the status bar height removed; it becomes the new circle center on
	 * each move.
	 */
	private float xInScreen;
    private float yInScreen;
    /**
     * Position at ACTION_DOWN; equal to the last position at ACTION_UP means a tap.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInView;
    private float yInView;
    
    /**
     * Circle center in layer pixels; the circle's margins are this minus half of mCircleSize.
     */
    private int mCenterX = 0;
    private int mCenterY  = 0;
    /**
     * Background alpha last applied, kept so ShowFloatWindow only touches the drawable when the
     * setting has changed.
     */
    private int mWindowsAlpha = 170;

	public FloatWindowSpotlight(Context context) {
		super(context);
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_spotlight, this);
        
        View view = findViewById(R.id.id_spotlight_window_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = DeviceUtil._screenHeightPixels;
        layoutParams.width = DeviceUtil._screenWidthPixels;
        
        view.setLayoutParams(layoutParams);   
        
        // Alpha is the configured darkness plus 120; a darkness of 50 gives 170, the field's
        // starting value.
        mWindowsAlpha = AppBaseConfig.getBaseConfig()._SpotlightDarkness + 120;
        view.getBackground().setAlpha(mWindowsAlpha);
        
        viewWidth = layoutParams.width;
        viewHeight = layoutParams.height;
        
        mCenterX = layoutParams.width/2;
        mCenterY = layoutParams.height/2;
        
        // The diameter is the size from AppHelper.GetPercentSize doubled plus 10, so 50 gives 110
        // px; it relies on the center set just above.
        UpdateViewWindow(AppHelper.GetPercentSize(AppBaseConfig.getBaseConfig()._SpotlightSize) * 2 +10);           
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps MOVE and UP events coming to this layer for the whole gesture.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            xInView = event.getX();
            yInView = event.getY();
            xDownInScreen = event.getRawX();
            // The status bar height is removed so raw Y is in the circle's coordinates.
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
	  * If MainActivity holds no manager, a tap does nothing.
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
	    	// Truncates to whole pixels; zero increments make moveViewPosition only clamp and
	    	// apply this center.
	    	mCenterX = (int) (xInScreen);
	    	mCenterY = (int) (yInScreen);
	        moveViewPosition(0, 0);	
	    }

	    /**
	     * 获取当前手机屏幕的状态栏高度。
	     * @return 状态栏高度
	     */
	    private int getStatusBarHeight() {
	        // The visible frame top is used as the status bar height and stored in the inherited
	        // field.
	        Rect rect = new Rect();
	        this.getWindowVisibleDisplayFrame(rect);
	        statusBarHeight = rect.top;
	        return statusBarHeight;
	    }

	    @Override
	    public void moveViewPosition(int inc_x, int inc_y)
	    {
	    	// Clamping applies to the center, so half the circle can hang off an edge and margins
	    	// go negative, e.g. center 20 with a 110 px circle gives -35.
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
	    	
	    	// Only the margins change here; the circle keeps the size UpdateViewWindow set.
	    	View view = findViewById(R.id.id_highlight_circle);
	    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
	    	layoutParams.leftMargin = mCenterX - (mCircleSize/2);
	    	layoutParams.topMargin = mCenterY - (mCircleSize/2);
	    	view.setLayoutParams(layoutParams);
	    }
	    
	    @Override
	    public void UpdateViewWindow(int _circle_size)
	    {
	    	// Saved for later moves; the margins are recomputed so the circle stays centered on
	    	// the same point at the new size.
	    	mCircleSize = _circle_size;
	    	
	    	View view = findViewById(R.id.id_highlight_circle);
	    	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
	    	layoutParams.leftMargin = mCenterX - (_circle_size/2);
	    	layoutParams.topMargin = mCenterY - (_circle_size/2);
	    	layoutParams.height = _circle_size;
	    	layoutParams.width = _circle_size;
	    	
	    	view.setLayoutParams(layoutParams);	    	
	    }
	    
	    @Override
	    public void ShowFloatWindow(boolean _flag)
		{
			// The flag is not read: the call only re-syncs the darkness, and does nothing if the
			// layout view is missing.
			View view = findViewById(R.id.id_spotlight_window_layout);
			if(view != null)
			{
				//背景透明度获取
				int value = AppBaseConfig.getBaseConfig()._SpotlightDarkness;
				int alpha = value + 120;
				if(alpha != mWindowsAlpha)
				{
					mWindowsAlpha = alpha;
					view.getBackground().setAlpha(mWindowsAlpha);
				}
			}		
		}
}
