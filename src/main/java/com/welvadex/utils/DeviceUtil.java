/*
 * Reads the default display's size and density into static fields, and converts between dp and
 * pixels. Those static fields stay 0 until getAndroidScreenProperty runs, so code that reads them
 * must call it first with any Context. dpToPx and pxToDp do not use the cached fields. Each call
 * to them reads the density from the Context it is given, so both work even before that method has
 * run.
 */
package com.welvadex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获取Android屏幕属性
 * 包括屏幕的分辨率、屏幕密度等
 */
public class DeviceUtil {
    public static int _screenWidthPixels = 0;  //屏幕宽度（单位：像素）
    public static int _screenHeightPixels = 0; //屏幕高度（单位：像素）
    public static float _Density = 0;            //屏幕的密度（0.75/1.0/1.5）
    public static int _DensityDpi = 0;           //屏幕密度dpi（120/160/240）
    public static int _AppWidth = 0;           //屏幕宽度（单位：dp）
    public static int _AppHeight = 0;          //屏幕高度（单位：dp）

    public static void getAndroidScreenProperty(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        //获取屏幕分辨率
        _screenWidthPixels = dm.widthPixels;
        _screenHeightPixels = dm.heightPixels;
        //获取屏幕密度
        _Density = dm.density;
        _DensityDpi = dm.densityDpi;
        //获取app屏幕分辨率
        _AppWidth = (int) (_screenWidthPixels / _Density);
        _AppHeight = (int) (_screenHeightPixels / _Density);

        Log.d("h_bl", "屏幕宽度（像素）：" + _screenWidthPixels);
        Log.d("h_bl", "屏幕高度（像素）：" + _screenHeightPixels);
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + _Density);
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + _DensityDpi);
        Log.d("h_bl", "屏幕宽度（dp）：" + _AppWidth);
        Log.d("h_bl", "屏幕高度（dp）：" + _AppHeight);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 px, and adding 0.5 makes it
        // 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest dp: 27 px at density 2.75 is 9.8 dp, which gives 10.
        return (int) (pxValue / scale + 0.5f);
    }
}
