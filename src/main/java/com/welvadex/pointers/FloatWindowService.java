/*
 * Polls every half second on a Timer thread whether the foreground task belongs to a home screen
 * app, showing the floating window there and removing it elsewhere. Each decision is posted to a
 * Handler bound to the thread that constructed the service, so FloatWindowManager is called from
 * that thread rather than the Timer thread.
 */
package com.welvadex.pointers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowService extends Service {
	   /**
	    * Created during service construction, so it is bound to that thread's Looper; timer
	    * callbacks post through it before touching views.
	    */
	   private Handler handler = new Handler();

	    private Timer timer;
	    private static final long REFRESH_PERIOD_MS = 500;

	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        // Only one timer is created per service instance, so repeated start commands do not
	        // add more tasks. It checks at once, then every REFRESH_PERIOD_MS.
	        if (timer == null) {
	            timer = new Timer();
	            // The first check runs at once, then one every REFRESH_PERIOD_MS.
	            timer.scheduleAtFixedRate(new RefreshTask(), 0, REFRESH_PERIOD_MS);
	        }
	        return super.onStartCommand(intent, flags, startId);
	    }

	    @Override
	    public IBinder onBind(Intent intent) {
	        return null;
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        timer.cancel();
	        timer = null;
	    }

	    class RefreshTask extends TimerTask {

	        @Override
	        public void run() {
	            // State is read on the Timer thread and acted on later, so a window may be created
	            // or removed in between; createSmallWindow and removeSmallWindow re-check it,
	            // making a late or repeated post do nothing.
	            if (isHome() && !FloatWindowManager.isWindowShowing()) {
	                handler.post(new Runnable() {

	                    @Override
	                    public void run() {
	                        FloatWindowManager.createSmallWindow(getApplicationContext());
	                    }
	                });
	            } else if (!isHome() && FloatWindowManager.isWindowShowing()) {
	                handler.post(new Runnable() {

	                    @Override
	                    public void run() {
	                        FloatWindowManager.removeSmallWindow(getApplicationContext());
	                    }
	                });
	            } else if (isHome() && FloatWindowManager.isWindowShowing()) {
	                handler.post(new Runnable() {

	                    @Override
	                    public void run() {
	                        FloatWindowManager.updateUsedPercent(getApplicationContext());
	                    }
	                });
	            }
	        }
	    }

	    /**
	     * 判断当前界面是否是桌面
	     */
	    private boolean isHome() {
	        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the topmost task is requested, and its top activity's package is checked
	        // against the home packages.
	        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
	        List<String> homePackages = getHomes();
	        return homePackages.contains(rti.get(0).topActivity.getPackageName());
	    }

	    /**
	     * 获得属于桌面的应用的应用包名称
	     *
	     * @return 返回包含所有包名的字符串列表
	     */
	    private List<String> getHomes() {
	        // Collects the package of each activity answering the home intent, so any installed
	        // launcher counts as home; duplicates do not affect the contains check.
	        List<String> names = new ArrayList<String>();
	        PackageManager packageManager = this.getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
	                PackageManager.MATCH_DEFAULT_ONLY);
	        for (ResolveInfo ri : resolveInfo) {
	            names.add(ri.activityInfo.packageName);
	        }
	        return names;
	    }

	    private static void log(String info) {
	        Log.i("Test", info);
	    }

}
