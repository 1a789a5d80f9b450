/*
 * Draws one anti-aliased circle in the middle of the view, red until SetBorderColor sets another
 * color and requests a redraw. Its size comes from _DigitalSize in the shared base config. At 15
 * or below the circle is filled, and above that only its outline is stroked.
 */
package com.welvadex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvadex.presenter.AppBaseConfig;

public class CircleView extends View {
    Paint paint;
    private int mBorderColor = Color.RED;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void SetBorderColor(int color)
    {
        mBorderColor = color;
        this.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(mBorderColor);
        int digitalSize = AppBaseConfig.getBaseConfig()._DigitalSize;
        if (digitalSize <= 15) {
            paint.setStyle(Paint.Style.FILL);//实心
        } else {
            paint.setStyle(Paint.Style.STROKE);//空心
        }
        paint.setStrokeWidth(8);
        int radius = 0;

        int width = this.getWidth();
        int height = this.getHeight();
        double scale = width * 1.0 / height;
        // Fits a 1176:480 box (about 2.45:1) inside the view and takes the radius from its shorter
        // side. For example, a 1176x600 view gives a ratio of 1.96, so height becomes 480, and
        // _DigitalSize 20 gives radius 48 (drawn at 53).
        if(2.45 > scale)
        {
            height = width * 480 / 1176;
        }
        else if(2.45 < scale){
            width = height * 1176 / 480;
        }

        radius =digitalSize * Math.min(width, height) / 200;
        paint.setAntiAlias(true);
        //画圆圈，
        //(getWidth()/2)中心点X，(getHeight()/2)中心点Y，radius + 5：圆的半径，paint：创建的画笔
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 5, paint);

    }


}
