/*
 * Makes a tab layout with two looks: focused, using shape_tab_focus with black text, and selected
 * but unfocused, using shape_tab_select with white text. SetSelectNotFocus switches to the
 * selected look and sets mOnlySelected. SetFocusStatus returns to the focused look only while that
 * flag is set, clears it, and requests focus when asked.
 */
package com.welvadex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvadex.presenter.R;

public class TabLayoutFocus extends LinearLayout {

    public boolean mOnlySelected = false;

    public TabLayoutFocus(Context context)
    {
        this(context, null);
    }

    public TabLayoutFocus(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TabLayoutFocus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.shape_tab_focus);
    }

    public void SetFocusStatus(boolean exec){

        // When the flag is clear the tab already has the focus look, so nothing is restyled.
        if(mOnlySelected) {
            this.setBackgroundResource(R.drawable.shape_tab_focus);
            int color = Color.parseColor("#000000");
            int n = this.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = this.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(color);
                    // Only the first TextView child is recoloured, and later text children keep
                    // their colour.
                    break;
                }
            }
            mOnlySelected = false;
        }
        if(exec)
            this.requestFocus();
    }

    public void SetSelectNotFocus(){

        this.setBackgroundResource(R.drawable.shape_tab_select);
        int color = Color.parseColor("#FFFFFF");
        int n = this.getChildCount();
        for(int i=0;i<n;i++)
        {
            View child = this.getChildAt(i);
            if(child instanceof TextView)
            {
                ((TextView) child).setTextColor(color);
                break;
            }
        }
        // This flag tells SetFocusStatus that the white selected styling must be undone.
        mOnlySelected = true;
    }
}
