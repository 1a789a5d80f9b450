/*
 * Darkens the area where the pointer image fits in the view, then reveals the full, uncropped
 * image through a circle in the centre, sized from _SpotlightSize. A light grey ring outlines the
 * circle. The image comes from the TV or non-TV pointer resource, chosen once in the constructor.
 * On each draw the image is fitted, centred in an offscreen bitmap the size of the view, and used
 * as a shader for the circle.
 */
package com.welvadex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;

public class SpotlightView extends View {

    Paint _paint;

    private int mBorderWidth = 10;
    private int mBorderColor = Color.parseColor("#f2f2f2");

    Shader _bitmapShader = null;
    Bitmap _bitmap;
    public SpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(!MainActivity._gMainActivity._bAndroidTv)
        {
            // Unlike the magnifier, the whole image is kept, so the spotlight shows it at its
            // fitted scale.
            _bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pointer);
        }
        else {
            _bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tv_pointer);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (_bitmap == null) {
            return;
        }
        _paint = new Paint();

        int scale = AppBaseConfig.getBaseConfig()._SpotlightSize;

        int width = this.getWidth();
        int height = this.getHeight();

        int bitmapWidth = _bitmap.getWidth();
        int bitmapHeight = _bitmap.getHeight();

        int[] size = new int[]{width, height};
        AppHelper.SameColumn(size, bitmapWidth, bitmapHeight);

        int drawWidth  = size[0];
        int drawHeight = size[1];

        // Here the setting is a percentage of the shorter side taken as a diameter. For example,
        // 50 with a 600-pixel side gives 300.
        int diameter = scale * Math.min(drawWidth, drawHeight) / 100;

        _paint.setColor(Color.BLACK);
        // draw() works in the view's own coordinates, wherever the view sits in its parent.
        int left = (width - drawWidth) / 2;
        int top = (height - drawHeight) / 2;
        // darkness setting becomes the alpha of the black overlay
        int filter = 135 + AppBaseConfig.getBaseConfig()._SpotlightDarkness;
        // Multiplying by 0x1000000 moves the value into the top (alpha) byte and leaves RGB at
        // zero. For example, darkness 20 gives 155, which is 0x9B000000. This holds only while the
        // sum stays within 0..255.
        filter = filter * 0x1000000;

        Paint blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(filter);
        // The overlay is drawn first so that the circle drawn next covers its centre with the
        // undimmed image.
        canvas.drawRect(left, top, left + drawWidth, top + drawHeight, blackPaint);

        // bitmap center at the center point of view
        Bitmap bkgBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);;
        Canvas bkgCanvas = new Canvas(bkgBmp);
        // _paint is opaque black with no shader yet, so the image is copied at full opacity.
        bkgCanvas.drawBitmap(_bitmap, null, new Rect(left, top, left + drawWidth, top + drawHeight), _paint);

        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        if (centerX != -1 && centerY != -1) {

            BitmapShader Spotlight_shader = new BitmapShader(bkgBmp, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            _paint.setShader(Spotlight_shader);
            // The same paint now carries the shader, so the circle shows the offscreen image
            // rather than black.
            canvas.drawCircle(centerX, centerY, diameter / 2, _paint);
        }

        if (mBorderWidth > 0) {
            //画外边框
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(mBorderColor);
            borderPaint.setStrokeWidth(mBorderWidth);
            borderPaint.setAntiAlias(true);
            // Halving (diameter - border) keeps the stroke's outer edge at diameter/2. For example,
            // 200 and 10 give 95, painting from 90 to 100.
            canvas.drawCircle(width / 2, height / 2,
                    (diameter - mBorderWidth) / 2,
                    borderPaint);
        }

    }

}
