/*
 * Draws the laser pointer dot as a circle fitting the smaller dimension of the view, colored from
 * the configured digital color. Small configured sizes give a filled dot and larger ones an
 * outline whose width is derived from AppHelper.GetPercentSize(1).
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.utils.DeviceUtil;

public class SolidCircleView extends View {
	/**
	 * Radius used by the latest onDraw, rewritten on every draw.
	 */
	public int radius;
	Paint paint;
	private int penWidth = 0;
	
	public SolidCircleView(Context context) {
        this(context, null);
    }

    public SolidCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);     
    }
    
    public SolidCircleView(final Context context, AttributeSet attrs, int defStyle) {
    	 super(context, attrs, defStyle);     
    }
    
    @Override 
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);
    	
        // The pen width is computed on first draw; a result below 5 is recomputed on every draw.
        if(penWidth < 5)
        {
        	penWidth = AppHelper.GetPercentSize(1) *2;
        	Log.i("Tag", "SolidCircleView penWidth:"+penWidth + "w:" + DeviceUtil._screenWidthPixels + "h:"+DeviceUtil._screenHeightPixels);
        }

    	// Half the pen width is taken off so an outline stays inside the view: a 100x80 view with
    	// pen 6 gives 47 and 37, radius 37, centered at (50, 40).
    	int width = getWidth()/2 - penWidth/2;
    	int height= getHeight()/2 - penWidth/2;
    	radius = Math.min(width, height);
    	
    	int value = AppBaseConfig.getBaseConfig()._DigitalColor;
        float seek = value/100.0f;	   	              	
		int color = AppBaseConfig.getSeekBarColor(seek);
        
    	paint = new Paint();
    	paint.setColor(color);

		int digitalSize = AppBaseConfig.getBaseConfig()._DigitalSize;

        // Sizes up to 15 draw solid and larger ones a ring; e.g. 15 fills, 16 strokes with
        // penWidth.
        if(digitalSize <=15)
        {
        	paint.setStyle(Paint.Style.FILL);//实心效果
        }
        else
        {
        	paint.setStyle(Paint.Style.STROKE);//空心效果
            paint.setStrokeWidth(penWidth);
        }
        
    	paint.setAntiAlias(true);
    	
    	canvas.drawCircle(width + penWidth/2, height + penWidth/2, radius, paint);
    }
}
