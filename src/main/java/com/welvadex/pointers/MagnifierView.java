/*
 * Draws a circular lens that shows part of a Bitmap enlarged by mScale, over a white backing and
 * inside a colored ring. startView supplies the bitmap and position while ChangePosition updates
 * only the position; both trigger a redraw, and nothing is drawn until a bitmap has been given.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welvadex.presenter.AppBaseConfig;

public class MagnifierView extends View{
	/**
	 * Position of this view's top-left within the parent layer; onDraw uses it to pick the bitmap
	 * pixels under the lens.
	 */
	private int leftMargin = 100;
	private int topMargin = 100;
	private int mCenterX = 200;
	private int mCenterY = 200;
	private Bitmap bm;
	private BitmapShader bitmapShader;
	/**
	 * Enlargement factor; 2 shows source pixels at double size.
	 */
	private float mScale = 2.0f;
	public FrameLayout.LayoutParams mParams;
	
	public MagnifierView(Context context) {
        this(context, null);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MagnifierView(final Context context, AttributeSet attrs, int defStyle) {
    	 super(context, attrs, defStyle);
    }
   
    public void startView(Bitmap _bm, int _left, int _top, int _x, int _y)
    {
    	leftMargin = _left;
    	topMargin = _top;
    	mCenterX = _x;
    	mCenterY = _y;
    	
    	bm = _bm;
        // With REPEAT tiling, lens areas beyond the bitmap's edges show pixels wrapped from the
        // opposite side.
        bitmapShader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        invalidate();
    }
    
    public void ChangePosition(int _left, int _top, int _x, int _y)
    {
    	leftMargin = _left;
    	topMargin = _top;
    	mCenterX = _x;
    	mCenterY = _y;
    	invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {    
    	if(bm == null)
    	{
    		return;
    	}
    	// The radius comes from the width alone, and the circle is centered at (radius, radius).
    	int radius = getWidth()/2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        // White is drawn first so transparent bitmap pixels show as white.
        canvas.drawCircle(radius, radius, radius, paint);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        
        Matrix matrix = new Matrix();
        matrix.setScale(mScale, mScale);
        
        // The shader maps bitmap point b to view point b * mScale - (margin * mScale + (mScale -
        // 1) * radius), so the view center shows bitmap pixel margin + radius, the point under the
        // lens center; with radius 55 and leftMargin -35 that is x 20.
        matrix.postTranslate(
        -((leftMargin * mScale + (mScale-1)*radius)),
        -((topMargin * mScale  + (mScale-1)*radius)));

        bitmapShader.setLocalMatrix(matrix);

        canvas.drawCircle(radius, radius, radius, paint);
                
        //draw circle
        int value = AppBaseConfig.getBaseConfig()._MagnifierColor;
        // The setting is divided by 100 to form the fraction getSeekBarColor takes; 50 gives 0.5.
        float seek = value/100.0f;	   	              	
		int color = AppBaseConfig.getSeekBarColor(seek);
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);//空心效果
        paint.setStrokeWidth(4);
        // A 4 px stroke centered on radius - 2 reaches out exactly to the view edge.
        canvas.drawCircle(radius + 0, radius + 1, radius - 2, paint);
    }
}
