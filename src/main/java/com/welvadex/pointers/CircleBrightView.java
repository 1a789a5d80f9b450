/*
 * View that clears a circle instead of painting one: onDraw uses a CLEAR transfer mode, so pixels
 * inside the circle become transparent in the canvas.
 */
package com.welvadex.pointers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class CircleBrightView extends View {

    private int radius;

    public CircleBrightView(Context context){
        this(context, null);
    }

    public CircleBrightView(Context context, AttributeSet attrs){
        this(context, attrs,0);
    }

    public CircleBrightView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth()/2;
        int cy = getHeight()/2;
        // This is the largest centred circle that fits: a 300x200 view gives cx 150, cy 100 and
        // radius 100.
        radius = Math.min(cx, cy);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(cx,cy,radius,paint);
    }
}
