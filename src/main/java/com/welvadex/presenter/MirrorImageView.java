package com.welvadex.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MirrorImageView extends View {
    private Bitmap bitmap;
    private int width; /* bitmap width */
    private int height; /* bitmap height */
    private int SCALE = 2;
    private Bitmap scaleBitmap;
    private Paint paint;
    private ShapeDrawable drawable;
    private int radius = 175;
    private Matrix matrix = new Matrix();

    public MirrorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStrokeWidth(8);
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.pointer);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // The scaled copy, SCALE (2) times the bitmap size, feeds the lens shader, so the oval
        // shows the image magnified twice.
        scaleBitmap = Bitmap.createScaledBitmap(bitmap, SCALE * width, SCALE * height, true);
        //构造Shader要传入的Bitmap，这里使用从资源文件中获取并放大后的scaleBitmap。
        BitmapShader bShader = new BitmapShader(scaleBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        drawable = new ShapeDrawable(new OvalShape()); //Android中的一个基本的几何图类
        //获取Shape的画笔，并将BitmapShader赋值给画笔
        drawable.getPaint().setShader(bShader);
        // The lens diameter is 2 * radius = 350 px. These bounds sit at the top-left until
        // SetCenter moves them.
        drawable.setBounds(0, 0, 2 * radius, 2 * radius);
    }


    /**
     * Call this after layout. Before that, getWidth and getHeight return 0 and the lens centres on
     * the origin.
     */
    public void SetCenter() {
        int x = this.getWidth() / 2;
        int y = this.getHeight() / 2;
        Log.i("tag", "*******MirrorImageView:" + x + "," + y + "," + radius);
        // onDraw stretches the bitmap to the view, so the scaled copy is stretched the same way.
        // Shader coordinates are relative to the drawable's bounds, so the view pixel (x*2, y*2)
        // lands at the oval centre (radius, radius). For example, x = 300 gives 175 - 600 = -425.
        matrix.setScale((float) this.getWidth() / width, (float) this.getHeight() / height);
        matrix.postTranslate(radius - x * SCALE, radius - y * SCALE);
        drawable.getPaint().getShader().setLocalMatrix(matrix);
        drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dwidth = this.getWidth();
        int dheight = this.getHeight();
        Rect destRect = new Rect(0, 0, dwidth, dheight); /* Destination Rect */
        Rect sourceRect = new Rect(0, 0, width, height); /* source Rect */
        // The full bitmap is drawn first, stretched to the view, and the lens is drawn after it so
        // the lens stays on top.
        canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        drawable.draw(canvas);//绘如今画布上
    }

}
