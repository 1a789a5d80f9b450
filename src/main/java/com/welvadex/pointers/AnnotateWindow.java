/*
 * A full-screen floating window holding an AnnotateView that draws from hover moves rather than
 * touches. startAnnotateKey lets hover moves through, and because the view opens a stroke on its
 * first move, no down event is needed. pauseAnnotateKey closes the open stroke and blocks moves
 * again. Any key press asks the shared float manager to remove the window.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Rect;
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
import com.welvadex.utils.LogUtil;

public class AnnotateWindow extends FloatWindowBase {

	public WindowManager windowManager;
	private AnnotateView annotateView;
	private float xInScreen = -1;
	private float yInScreen = -1;
	//动态电子笔
	private boolean startAnnotateFlag = false;
	public int viewWidth;
	public int viewHeight;
	public int statusBarHeight;

	public AnnotateWindow(Context context) {
		super(context);

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater.from(context).inflate(R.layout.float_window_annotate, this);

		View view = findViewById(R.id.id_annotate_window_layout);
		//宽高
		LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Sized from DeviceUtil's screen fields. The cast above throws ClassCastException unless
		// the view's layout params are LinearLayout.LayoutParams.
		buttonLayoutParams.height = DeviceUtil._screenHeightPixels ;
		buttonLayoutParams.width = DeviceUtil._screenWidthPixels ;
		view.setLayoutParams(buttonLayoutParams);

		//画图
		annotateView = findViewById(R.id.id_annotate_view);
		//check 手机之后 ;无法设置全屏幕,起始点(0,0)偏移根据状态栏 按照100处理
		annotateView.BuildDraw(buttonLayoutParams.width, buttonLayoutParams.height - 100);
		//获取窗口宽高
		viewWidth = buttonLayoutParams.width;
		// viewHeight keeps the full screen height, while the drawing bitmap is 100 px shorter,
		// e.g. 2340 gives 2240.
		viewHeight = buttonLayoutParams.height;
		xInScreen =(float)-1.0;
		yInScreen =(float)-1.0;

		Log.i("tag","AnnotateWindow--"+"width:"+viewWidth+",height:"+viewHeight);
		//不接收点击 事件,直接接受hover 事件;
		annotateView.setOnHoverListener(new OnHoverListener()
		{
			@Override
			public boolean onHover(View view, MotionEvent event)
			{
				// While annotation is off, hover events are consumed and dropped. While it is on,
				// only ACTION_HOVER_MOVE reaches the view, and the event is reported as unhandled.
				if(!AnnotateWindow.this.startAnnotateFlag)
				{
					return  true; //已经处理
				}
				float x = event.getX();
				float y = event.getY();
				if(event.getAction()== MotionEvent.ACTION_HOVER_MOVE){
					AnnotateWindow.this.annotateView.setActionMove(x,y);
				}
				return false;
			}
		});
	}

	public void startAnnotateKey()
	{
		LogUtil.Printf("---startAnnotateKey-111111111111");
			this.startAnnotateFlag = true;
	}

	public void pauseAnnotateKey()
	{
		// AnnotateView ignores the coordinates given to setActionUp and ends the stroke at its
		// last accepted point. Calling this while already paused does nothing.
		if (true == this.startAnnotateFlag)
		{
			annotateView.setActionUp(0,0);
			this.startAnnotateFlag = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("tag","onKeyDown:xxxxxxxxxxxxxx");
		// Every key removes the window first; Enter is then consumed, and other keys go to the
		// base class.
		if (MainActivity._floatManager != null)
			MainActivity._floatManager.removeAnnotateWindow();
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void moveViewPosition(int x,int y)
	{
	}


    //获取状态栏高度
	private int getStatusBarHeight() {
		// Reads the top of the visible display frame and also stores it in statusBarHeight.
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		statusBarHeight = rect.top;
		return statusBarHeight;
	}
}
