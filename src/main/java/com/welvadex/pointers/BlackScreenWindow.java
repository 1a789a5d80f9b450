/*
 * Full-screen overlay that removes itself. The constructor sizes the inflated layout to the
 * DeviceUtil screen dimensions and records that size in viewWidth and viewHeight, which
 * FloatManager.CreateBlankWindow copies into the window params. Any touch, and any key press the
 * view receives, calls removeBlackWindow on MainActivity._floatManager, which takes the window off
 * the WindowManager.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.utils.DeviceUtil;

public class BlackScreenWindow extends LinearLayout {
    public WindowManager windowManager;

    public int statusBarHeight;
    public int viewWidth;
    public int viewHeight;

    public BlackScreenWindow(Context context) {
        super(context);
        this.windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Inflating with this as root attaches the layout as a child, which is why findViewById
        // can reach its root view next.
        LayoutInflater.from(context).inflate(R.layout.float_window_black, this);
        //全屏显示
        View view = findViewById(R.id.id_black_window_layout);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height=DeviceUtil._screenHeightPixels;
        layoutParams.width=DeviceUtil._screenWidthPixels;
        view.setLayoutParams(layoutParams);
        // CreateBlankWindow reads these right after construction, so the window gets exactly the
        // screen size set above.
        viewWidth=layoutParams.width;
        viewHeight=layoutParams.height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN, MOVE and UP all dismiss. After the first one blackWindow is null, so
        // removeBlackWindow does nothing for the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                {
                    if(MainActivity._floatManager!=null)
                    {
                        MainActivity._floatManager.removeBlackWindow();
                    }
                }
                break;
        }
        // Returning true for ACTION_DOWN is what lets the later MOVE and UP of the same gesture
        // reach this view.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        Log.i("tag","onKeyDown:xxxxxxxxxxxxxx");
        if(MainActivity._floatManager!=null)
        {
            MainActivity._floatManager.removeBlackWindow();
        }
        // The window is removed for every key. Only Enter is then consumed; other keys go on to
        // the default LinearLayout handling.
        if(keyCode== KeyEvent.KEYCODE_ENTER)//回车处理
        {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
