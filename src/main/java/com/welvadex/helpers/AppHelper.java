/*
 * Static helpers shared by the app: version checks, overlay-permission checks chosen by API level,
 * locale detection and switching, aspect-ratio fitting, screen-relative sizing and alert dialogs.
 * m_sContext is shared state read by MessageBox and GetKeyString, and GetKeyString returns an
 * empty string while it is null. setAppLanguage also records a numeric language id in
 * AppBaseConfig.
 */
package com.welvadex.helpers;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;

import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.R;
import com.welvadex.utils.DeviceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class AppHelper {

	public static Context m_sContext;
	
	public static boolean IsUpdateApp(String fPresenterVersion) {

		// Only a two-part "major.minor" string is accepted, and the result is true when it is
		// above 2.0: "2.1" and "3.0" give true, "2.0" gives false, and "2.0.1" gives false because
		// it splits into three parts. A non-numeric part makes parseInt throw
		// NumberFormatException.
		String[] mV = fPresenterVersion.split("\\.");
		if (mV.length != 2)
			return false;
		 int mMajorVer = Integer.parseInt(mV[0]);
		 int mMinorVer = Integer.parseInt(mV[1]);
        if (2 < mMajorVer)
            return true;
		else if (2 == mMajorVer && 0 < mMinorVer)
            return true;
		else
			return false;
	}
	
    /** 帮助页面的 URL 地址。*/
    public static String GetHelpWebUrl()
    {
        return "https://www.presenter-vendor.example/manual/360.html";
    }

    /** 检查悬浮窗操作的授权状态。*/
	public  static boolean checkOverlayPermission(Context fContext, String fPkgName) {
		// Below KitKat the app-ops service is not queried, and the check reports no permission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return false;

		AppOpsManager mOPS = (AppOpsManager) fContext.getSystemService(Context.APP_OPS_SERVICE);
		if (null == mOPS)
			return false;

		PackageManager mPM = fContext.getPackageManager();
		try {
		    // The uid of the named package is checked, not the caller's uid. An unknown package
		    // lands in the catch and yields false.
		    int uid = mPM.getApplicationInfo(fPkgName, PackageManager.GET_ACTIVITIES).uid;
		    String mOP = "android:system_alert_window";
		    int mRet = mOPS.checkOpNoThrow(mOP, uid, fPkgName);
		    if (mRet == AppOpsManager.MODE_ALLOWED ||
		        mRet == AppOpsManager.MODE_IGNORED)
		    {
		        return true;
		    }
		    return false;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		return false;
	}

	public static void MessageBox(String fMsg)
	{
		// The message is the localized prefix followed directly by fMsg. The OK button has no
		// listener, so it only dismisses the dialog.
		new AlertDialog.Builder( m_sContext)
		.setTitle(GetKeyString(R.string.ids_message_title))
		.setMessage(GetKeyString(R.string.ids_message_Text)+fMsg)
		.setPositiveButton(GetKeyString(R.string.ids_ok), null)
		.show();
	}

	/**获取系统语言*/
	public static String GetSystemLanguage(){
		Locale mLocale;
		// From Nougat on, the first entry of the user's locale list is used; older versions use
		// the default locale.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mLocale = LocaleList.getDefault().get(0);
		}else{
			mLocale = Locale.getDefault();
		}
		String result="en";
		// Only zh, en and ko are kept, and any other language falls back to "en", so "fr" gives
		// "en".
		if(mLocale.getLanguage().equals("zh"))result="zh";
		else if(mLocale.getLanguage().equals("en"))result = "en";
		else if(mLocale.getLanguage().equals("ko"))result = "ko";
		else result="en";
		Log.i("TAG", "############ GetSystemLanguage: "+result);
		return result;
	}
	public static void setAppLanguage(String language, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		Log.i("TAG", "############ setAppLanguage: "+language);
		Locale mLanguage =Locale.ENGLISH;
		// "zh" stores id 1, while "ko" and every other value store 2.
		switch (language){
		case "ko" :
			mLanguage = Locale.KOREA;
			AppBaseConfig.getBaseConfig()._AppLanguage = 2;
			break;
		case "zh":
			mLanguage = Locale.CHINESE;
			AppBaseConfig.getBaseConfig()._AppLanguage = 1;
			break;
		default:
			mLanguage = Locale.ENGLISH;
			AppBaseConfig.getBaseConfig()._AppLanguage = 2;
			break;
		}
		// setLocale is used from API 17; earlier versions assign the public locale field instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(mLanguage);
		} else {
			config.locale = mLanguage;
		}
		// This applies the change to this Context's Resources, so later getString calls on them
		// use the new locale.
		resources.updateConfiguration(config, dm);
	}

	/** 按 fW:fH 的比例缩小 fXY 中的宽或高，使其宽高比与之相同。*/
	public static void SameColumn(int[] fXY, int fW, int fH) {
		// One side is shrunk in place so the box keeps the fW:fH ratio and stays inside its
		// original size. For example, {1920,1080} with 4:3 has a target ratio of 1.33, which is
		// below 1.78, so the width becomes 1080*4/3=1440.
		int mW = fXY[0];
		int mH = fXY[1];
		double mR = fW * 1.0 / fH;
		double mDR = mW * 1.0 / mH;
		if (mR > mDR)
			mH = mW * fH / fW;
		else if (mR < mDR)
			mW = mH * fW / fH;
		fXY[0] = mW; 
		fXY[1] = mH;
	}
	
	/** @return 获取语言中定义好的字符串。*/
	public static String GetKeyString(int fIdresSource) {
		if (null != m_sContext)
			return m_sContext.getResources().getString(fIdresSource);
		return "";
	}

	/** @return 是否是有效的 Web 地址。*/
	public static boolean IsWebUrl(String str)
	{
		// matches() requires the whole string to fit the pattern, not just a part of it.
		return Patterns.WEB_URL.matcher(str).matches();
	}

	/** @return 获取一个标准的尺寸值。*/
	public static int GetSizePercent(int size)
	{
		// This gives the size as a percentage of half the shorter screen side. With a shorter side
		// of 1080, size 54 gives 54*2*100/1080=10, and integer division truncates the result.
		return size * 2 * 100 / (DeviceUtil._screenWidthPixels > DeviceUtil._screenHeightPixels ? DeviceUtil._screenHeightPixels : DeviceUtil._screenWidthPixels);
	}

	/** @return 获取一个标准的尺寸值。*/
	public static int GetPercentSize(int percent)
	{
		// This is the inverse of GetSizePercent: 10 percent with a shorter side of 1080 gives
		// 1080*10/100/2=54.
		return (DeviceUtil._screenWidthPixels > DeviceUtil._screenHeightPixels ? DeviceUtil._screenHeightPixels : DeviceUtil._screenWidthPixels) * percent / 100 / 2;
	}


	/**
	 * 通过OP操作判断是否已经授予权限
	 */
	public static boolean checkFloatPermission(Context context) {

		// Below KitKat the permission is assumed to be granted. KitKat to Lollipop uses
		// reflection, and Marshmallow and later use public APIs.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			return true;
		}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			try {
				// Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED are read at run time. Any
				// exception along the way is reported as not granted.
				Class cls = Class.forName("android.content.Context");
				Field serviceField = cls.getDeclaredField("APP_OPS_SERVICE");
				serviceField.setAccessible(true);
				Object obj = serviceField.get(cls);
				if(!(obj instanceof String)){
					return false;
				}
				String serviceName = (String) obj;
				obj = cls.getMethod("getSystemService",String.class).invoke(context,serviceName);
				cls = Class.forName("android.app.AppOpsManager");
				Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
				modeAllowedField.setAccessible(true);
				// 24 为 OP_SYSTEM_ALERT_WINDOW
				Method checkOp = cls.getMethod("checkOp",Integer.TYPE,Integer.TYPE,String.class);
				int result =(Integer) checkOp.invoke(obj, 24,Binder.getCallingUid(),context.getPackageName());
				return  result == modeAllowedField.getInt(cls);
			}catch(Exception e) {
				return false;
			}
		} else {
			// From Oreo, this process's own uid is checked, and MODE_IGNORED also counts as
			// granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				AppOpsManager mOPS = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				if (null == mOPS)
					return false;
				String mOP = "android:system_alert_window";
				int mRet = mOPS.checkOpNoThrow(mOP, android.os.Process.myUid(), context.getPackageName());
				if (mRet == AppOpsManager.MODE_ALLOWED ||
						mRet == AppOpsManager.MODE_IGNORED) {
					return true;
				}
				return false;
			} else {
				// API 23 to 25 ask the overlay setting directly.
				return Settings.canDrawOverlays(context);
			}
		}
	}

}
