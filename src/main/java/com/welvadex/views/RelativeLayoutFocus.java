/*
 * Makes a RelativeLayout that can be clicked and can take focus both from key navigation and from
 * touch. It uses shape_focus as its background.
 */
package com.welvadex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvadex.presenter.R;

public class RelativeLayoutFocus extends RelativeLayout {

    public RelativeLayoutFocus(Context context)
    {
        this(context, null);
    }

    public RelativeLayoutFocus(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RelativeLayoutFocus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        // In touch mode the first tap on an unfocused view gives it focus rather than a click.
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.shape_focus);
    }
}
