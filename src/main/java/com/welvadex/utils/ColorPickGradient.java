/*
 * Maps a position from 0 to 1 onto a colour by blending linearly between fixed stops, as for a
 * colour-picker bar. getColor finds the pair of stops around the position. getAreaRatio turns the
 * position into a 0-to-1 fraction between those two stops. getColorFrom then mixes the two stop
 * colours channel by channel using that fraction.
 */
package com.welvadex.utils;

import android.graphics.Color;

public class ColorPickGradient {
    /**
     * Stops in ascending order; colour i in the colour table belongs to position i, so both tables
     * hold nine entries.
     */
    public static final float PICKCOLORBAR_POSITIONS[] = new float[] {0 , 0.1f , 0.2f , 0.3f , 0.5f , 0.65f , 0.8f , 0.9f , 1.0f};
    public static final int PICKCOLORBAR_COLORS[] = new int[] {Color.RED, 0xffffa500, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xff800080, Color.WHITE, Color.BLACK};
    private int[] mColorArr = PICKCOLORBAR_COLORS;
    private float[] mColorPosition = PICKCOLORBAR_POSITIONS;

    public ColorPickGradient() {}

    /**
     * Only the colours are replaced; positions stay the nine default stops, and getColor indexes
     * both tables with the same i, so colorArr should hold nine entries, one per stop.
     */
    public ColorPickGradient(int[] colorArr) {
        mColorArr = colorArr;
    }

    public int getColor(float position) {
        //  超过最后一个位置，返回最后那个颜色
        if (position >= 1)
            return mColorArr[mColorArr.length - 1];
        for (int i=0; i<mColorPosition.length; ++i) {
            float curPos = mColorPosition[i];
            if (position <= curPos) {
                //  p1 , 前一个位置 ， p2 ， 当前位置
                if (i == 0)
                    return mColorArr[0];
                float p1 = mColorPosition[i-1];
                float p2 = curPos;
                // Example: position 0.4 first meets stop 0.5 at i=4, so p1=0.3 and the ratio is
                // (0.4-0.3)/(0.5-0.3)=0.5, giving the point halfway between GREEN and CYAN,
                // argb(255, 0, 255, 128).
                return getColorFrom(mColorArr[i-1] , mColorArr[i] , getAreaRatio(position , p1 , p2));
            }
        }
        return Color.WHITE;
    }

    public int getColorFrom(int fromColor , int toColor , float ratio) {
        int redStart = Color.red(fromColor);
        int blueStart = Color.blue(fromColor);
        int greenStart = Color.green(fromColor);
        int redEnd = Color.red(toColor);
        int blueEnd = Color.blue(toColor);
        int greenEnd = Color.green(toColor);

        // Adding 0.5 before the int cast rounds a rising channel to the nearest value: 0 to 255 at
        // ratio 0.5 gives 127.5+0.5, which becomes 128.
        int red = (int)(redStart + ((redEnd - redStart) * ratio + 0.5));
        int green = (int)(greenStart + ((greenEnd - greenStart) * ratio + 0.5));
        int blue = (int)(blueStart + ((blueEnd - blueStart) * ratio + 0.5));
        // Alpha is always 255, so any alpha in the input colours is dropped.
        return Color.argb(255, red, green, blue);
    }

    public float getAreaRatio(float position , float start , float end) {
        // Gives 0 at start and 1 at end; start and end must differ, because equal values give a
        // float infinity or NaN rather than an exception.
        return (position - start) / (end - start);
    }


}
