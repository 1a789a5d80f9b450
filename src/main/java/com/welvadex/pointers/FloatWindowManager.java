/*
 * Holds a single digital laser pointer overlay as static state and adds, moves and removes it
 * through the system WindowManager. createSmallWindow builds the view and its layout parameters,
 * recording the pointer center and configured size on first use. SetNewCenter then shifts and
 * clamps that center and moveWindow pushes it to the overlay, so a move needs both calls in that
 * order. The window and activity managers are fetched lazily and cached. getUsedPercentValue
 * reports memory use as a percentage from /proc/meminfo and ActivityManager.
 */
package com.welvadex.pointers;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.utils.DeviceUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FloatWindowManager {

	/**
     * 定义浮动窗口小球的状态常量。
     */
	public interface InnerType
	{
		  public static final int DigitalLaser = 1;// 数字激光笔
		  public static final int Spotlight = 2;
		  public static final int Magnifier = 3;
		  public static final int CustomIcon = 4;
		  public static final int Annotation = 6;
		  public static final int BlackScreen = 7;
		  public static final int TestToast = 8;
	}	

    /**
     * 小悬浮窗View的实例
     */
    private static FloatWindowDigital digitalWindow;
    
    /**
     * Configured pointer size, read on first creation; moveWindow passes it to
     * AppHelper.GetPercentSize to get the offset from center to window corner.
     */
    private static int mRadiusValue;
    /**
     * Pointer center in screen pixels, kept within [0, screen width] and [0, screen height] by
     * SetNewCenter.
     */
    private static int mCenterX;
    private static int mCenterY;
    
    private static boolean mIsMovingTopView = true;
    
    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams digitalWindowParams;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager mWindowManager;

    /**
     * 用于获取手机可用内存
     */
    private static ActivityManager mActivityManager;

    /**
     * 创建一个小悬浮窗。
     *
     * @param context
     *            必须为应用程序的Context.
     */
    public static void createSmallWindow(Context context) {
        // This call also fills the cached mWindowManager that moveWindow later relies on.
        WindowManager windowManager = getWindowManager(context);
        Point point = new Point();
        getWindowManager(context).getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        
        // Nothing happens while a window exists, so repeated calls add no duplicate overlays.
        if (digitalWindow == null) {
        	//数字激光笔
        	{
        		digitalWindow = new FloatWindowDigital(context);
        		// The parameters outlive removeSmallWindow, so a recreated window reuses the last
        		// position, and the center and size are set only on the very first creation.
        		if (digitalWindowParams == null) {
        			digitalWindowParams = new LayoutParams();
        			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        				digitalWindowParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        			else
        				digitalWindowParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        			digitalWindowParams.format = PixelFormat.RGBA_8888;
        			// The overlay never takes focus and lets touches outside its bounds pass to
        			// the windows below.
        			digitalWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        			digitalWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        			digitalWindowParams.width = digitalWindow.viewWidth;
        			digitalWindowParams.height = digitalWindow.viewHeight;      
        			// The top-left, not the center, starts at the screen middle: on a 1080x1920
        			// screen with a 100x100 view the recorded center is (590, 1010).
        			digitalWindowParams.x = screenWidth / 2;
        			digitalWindowParams.y = screenHeight / 2;            	
        			
        			mCenterX = digitalWindowParams.x + digitalWindowParams.width/2;	                  
        			mCenterY = digitalWindowParams.y + digitalWindowParams.height/2;
        			
        			mRadiusValue = AppBaseConfig.getBaseConfig()._DigitalSize;                        
                    
        		}   		        		   		
        		digitalWindow.setParams(digitalWindowParams);
        		
        		if(windowManager != null)
        			windowManager.addView(digitalWindow, digitalWindowParams);
        		
        	}

        }
        
    }
    
    public static void SetNewCenter(int dx, int dy)
    {
    	// Only the stored center changes here; the overlay stays put until moveWindow runs.
    	if(digitalWindow == null)
    	{
    		return ;
    	}
    	// Example: center x 1070 with dx 30 gives 1100, clamped to 1080 on a 1080 px wide screen.
    	mCenterX = mCenterX + dx;
    	mCenterY = mCenterY + dy;
    	
    	if(mCenterX < 0)
    	{
    		mCenterX = 0 ;
    	}
    	else if(mCenterX > DeviceUtil._screenWidthPixels)
    	{
    		mCenterX = DeviceUtil._screenWidthPixels;
    	}
    	
    	if(mCenterY < 0)
    	{
    		mCenterY = 0 ;
    	}
    	else if(mCenterY > DeviceUtil._screenHeightPixels)
    	{
    		mCenterY = DeviceUtil._screenHeightPixels;
    	}
    }
    
    public static void moveWindow()
    {
    	if(digitalWindow == null)
    	{
    		return ;
    	}
    	
    	// The top-left is placed radius pixels up and left of the center, which centers the window
    	// when its size is twice that radius.
    	int radius = AppHelper.GetPercentSize(mRadiusValue);
    	
    	mIsMovingTopView = true;
        digitalWindowParams.x = mCenterX - radius;
        digitalWindowParams.y = mCenterY - radius;
        
        digitalWindow.setParams(digitalWindowParams);            	            
        
        // mWindowManager is set here because a non-null digitalWindow means createSmallWindow has
        // already called getWindowManager.
        mWindowManager.updateViewLayout(digitalWindow, digitalWindowParams);
    }
    
    /**
     * 将小悬浮窗从屏幕上移除。
     *
     * @param context
     *            必须为应用程序的Context.
     */
    public static void removeSmallWindow(Context context) {
        if (digitalWindow != null) {
            WindowManager windowManager = getWindowManager(context);
            // Clearing the reference makes isWindowShowing report false and lets createSmallWindow
            // build a new view.
            windowManager.removeView(digitalWindow);
            digitalWindow = null;
        }        
    }
    
    public static boolean isWindowShowing() {
        return digitalWindow != null || digitalWindow != null;
    }
    
    /**
     * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
     *
     * @param context
     *            必须为应用程序的Context.
     * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
     */
    private static WindowManager getWindowManager(Context context) {
        // Cached statically after the first call, so the Context passed to later calls is not
        // used.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
     *
     * @param context
     *            可传入应用程序上下文。
     * @return ActivityManager的实例，用于获取手机可用内存。
     */
    private static ActivityManager getActivityManager(Context context) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    public static void updateUsedPercent(Context context) {
    }

    public static String getUsedPercentValue(Context context) {
        // The first line of /proc/meminfo holds MemTotal in kB; stripping all non-digits leaves
        // just that number.
        String path = "/proc/meminfo";
        try {
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal"));
            br.close();
            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));
            // availMem is in bytes, so dividing by 1024 gives kB to match MemTotal.
            long availableSize = getAvailableMemory(context) / 1024;
            // Example: MemTotal 4000000 kB with 1000000 kB available gives 3000000 / 4000000 * 100
            // = 75, returned as "75%".
            int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
            return percent + "%";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a read failure the stack trace is printed and a fixed label is returned instead of a
        // percentage.
        return "悬浮窗";
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @param context
     *            可传入应用程序上下文。
     * @return 当前可用内存。
     */
    private static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        getActivityManager(context).getMemoryInfo(mi);
        return mi.availMem;
    }

    private static void log(String info) {
        Log.i("Test", info);
    }
}
