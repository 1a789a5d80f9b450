/*
 * A drawing surface that paints freehand strokes into its own bitmap as setActionDown,
 * setActionMove and setActionUp report points, and shows that bitmap on every onDraw. BuildDraw
 * must run before any drawing or input, because onDraw and the stroke methods use the bitmap,
 * canvas and paint it creates. setActionDown must start each stroke, because touch_start uses the
 * path it creates. Each finished stroke's path is kept, so undo can clear the bitmap and replay
 * all but the last.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotateTuyaView extends View {

	private static final float TOUCH_TOLERANCE = 4;
	private Bitmap mBitmap; // 创建个Bitmap
	private Canvas mCanvas; // 创建个画布
	private Path mPath; // 创建路径
	private Paint mPaint; // 画笔
	private Paint mBitmapPaint;
	private float mX, mY;// 临时点坐标
	private int screenWidth;
	private int screenHeight;

	public AnnotateTuyaView(Context context) {
		this(context, null);
	}

	public AnnotateTuyaView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnnotateTuyaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 初始化,创建一个和当前屏幕一样大的bitmap
	public void BuildDraw(int width, int height) {
		screenWidth = width; screenHeight= height;
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mBitmap.eraseColor(Color.TRANSPARENT);
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mCanvas = new Canvas(mBitmap);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// 当笔画遇到一个转折时，需要设置线条转角的样式。
		// Paint.Join.Round(圆弧效果），和Paint.Join.BEVEL（创建出斜角效果）

		// Paint.Cap.ROUND(`半圆形的笔触，笔触半径为线条宽度的一半）,
		// 和Paint.Cap.SQUARE（方形笔触，堤防边长为线条宽度的一半的正方形）

		mPaint.setColor(Color.GREEN);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(5);
	}

	// 该方法在View组件显示时自动回调
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints a faint, mostly transparent white wash under the saved strokes on each frame.
		canvas.drawColor(0x0FFFFFFF);
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		if (mPath != null) {
			canvas.drawPath(mPath, mPaint);
		}

	}
	// 按下的处理
	private void touch_start(float x, float y) {
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	// 移动的处理
	private void touch_move(float x, float y) {
		//计算位移
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		//位移大于最低判定, 移动
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mCanvas.drawLine(mX, mY, x, y, mPaint);
			// Moves that come after setActionUp, when mPath is null, are still drawn into the
			// bitmap but recorded in no path, so undo drops them.
			if (mPath != null)
				mPath.lineTo(x, y);
			mX = x;
			mY = y;
		}
	}

	//松开的处理
	private void touch_up(float x, float y) {
		mCanvas.drawPoint(x, y, mPaint);
		// The stroke, now in mBitmap, is kept for undo. Clearing mPath ends it.
		if (mPath != null) {
			mPath.lineTo(x, y);
			savePath.add(dp);
			mPath = null;
		}
	}

	public void undo() {
			//清空画布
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
	/**
	 * dp is the record for the stroke in progress, and savePath holds the finished ones in drawing
	 * order. Every entry refers to the same mPaint object rather than a copy.
	 */
	private DrawPath dp;
	private final List<DrawPath> savePath = new ArrayList<DrawPath>();

	public void setActionDown(float x, float y)
	{
		// Strokes are painted into mBitmap by touch_move and touch_up, and their points kept in
		// mPath for undo. The new stroke starts here, not from where the last one ended.
		mPath = new Path();
		dp = new DrawPath();
		dp.path = mPath;
		dp.paint = mPaint;
		touch_start(x, y);
		invalidate();
	}

	public void setActionMove(float x, float y)
	{
		touch_move(x, y);
		invalidate();
	}

	public void setActionUp(float x, float y)
	{
		touch_up(x,y);
		invalidate();
	}
}
