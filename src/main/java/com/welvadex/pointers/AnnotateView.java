/*
 * A drawing layer that builds each stroke as smoothed curves while points arrive and shows it live
 * over a dark translucent backdrop. On setActionUp it paints the stroke into a bitmap and adds it
 * to an undo history. A move that comes while no stroke is open starts one, so callers may send
 * moves without a down, and setActionMoveOffset lets relative input steer the same pen. BuildDraw
 * must run first, because it creates the bitmap, paint and history list that onDraw and touch_up
 * use.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotateView extends View {

	private static final float TOUCH_TOLERANCE = 4;
	private Bitmap mBitmap; // 创建个Bitmap
	private Canvas mCanvas; // 创建个画布
	private Path mPath; // 创建路径
	private Paint mPaint; // 画笔
	private Paint mBitmapPaint;
	private float mX =-1, mY=-1;// 临时点坐标
	private float mPenX =-1, mPenY=-1;// where the input has taken the pen, drawn or not
	private int screenWidth;
	private int screenHeight;

	public AnnotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AnnotateView(Context context)
	{
		this(context, null);
	}

	public AnnotateView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	// 初始化,创建一个和当前屏幕一样大的bitmap
	public void BuildDraw(int width, int height) {
		screenWidth = width; screenHeight= height;
		Log.i("tag", "BuildDraw-"+"Width:"+screenWidth+"Height:"+screenHeight);
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		// 当笔画遇到一个转折时，需要设置线条转角的样式。
		// Paint.Join.Round(圆弧效果），和Paint.Join.BEVEL（创建出斜角效果）

		// Paint.Cap.ROUND(`半圆形的笔触，笔触半径为线条宽度的一半）,
		// 和Paint.Cap.SQUARE（方形笔触，堤防边长为线条宽度的一半的正方形）
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStrokeWidth(8);
		//光笔颜色
		mPaint.setColor(0XFF2145FF);

		// Each AnnotateView keeps its own undo history; this starts it anew.
		savePath = new ArrayList<DrawPath>();
	}

	// 该方法在View组件显示时自动回调
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0XAF000000);
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		if (mPath != null) {
			canvas.drawPath(mPath,mPaint);
		}

	}

	// 按下的处理
	private void touch_start(float x, float y) {
		//第一个点,直接将位置移到该处
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	// 移动的处理
	private void touch_move(float x, float y) {
		mPenX = x;
		mPenY = y;
		// With no open stroke, the move opens one at this point, as happens before any down or
		// after setActionUp.
		if (mPath == null)
		{
			setActionDown(x,y);
		}else {
			//计算位移
			float dx = Math.abs(x - mX);
			// Each accepted point becomes the control point of a quadratic curve that ends halfway
			// to it; e.g. from (0,0), a move to (10,0) adds quadTo(0,0,5,0). touch_up later draws
			// a line to the last accepted point to close the gap.
			float dy = Math.abs(mY - y);
			//位移大于最低判定, 移动
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				//贝塞尔曲线
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
			}
		}
	}

	//松开的处理
	private void touch_up() {
		// The stroke ends at the last accepted point, so the coordinates passed to setActionUp are
		// never used. Until this runs, the stroke exists only in mPath and is shown by onDraw.
		if (mPath != null) {
			mPath.lineTo(mX, mY);
			mCanvas.drawPath(mPath, mPaint);
			savePath.add(dp);
			mPath = null;
		}
	}

	public void undo() {
			//清空画布
		Log.i("tag", "undo-"+"Width:"+screenWidth+"Height:"+screenHeight);
		// Starts from a fresh blank bitmap even with no history, then replays every remaining
		// stroke. With an empty history, nothing requests a redraw.
		mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(mBitmap);

		if (savePath != null && savePath.size() > 0) {
			//移除最后一个path,相当于undo
			savePath.remove(savePath.size() - 1);
			//将以前的痕迹重新绘制上去
			Iterator<DrawPath> iter = savePath.iterator();
			while (iter.hasNext()) {
				DrawPath drawPath = iter.next();
				mCanvas.drawPath(drawPath.path, drawPath.paint);
			}
			//刷新
			invalidate();// 刷新
		}
	}

	public void redo() {

	}

	//记录Path路径的对象
	private static class DrawPath {
		public Path path;
		public Paint paint;
	}
	private DrawPath dp;
	private List<DrawPath> savePath;

	public void setActionDown(float x, float y)
	{
		mPath = new Path();
		dp = new DrawPath();
		dp.path = mPath;
		dp.paint = mPaint;
		touch_start(x,y);
		invalidate();
	}

	public void setActionMove(float x, float y)
	{
		touch_move(x, y);
		invalidate();
	}

	/**
	 * Before any input mPenX and mPenY are -1, so a first offset of (5,5) lands at (4,4) and, with
	 * no open stroke, starts one there.
	 */
	public void setActionMoveOffset(int x, int y)
	{
		// The offset is added to the pen's last input, so offsets under 4 px add up until the
		// pen has moved far enough from the last accepted point to draw.
		touch_move(mPenX+x, mPenY+y);
		invalidate();
	}

	public void setActionUp(float x, float y)
	{
		touch_up();
	   invalidate();
	}
}
