/*
 * Runs a four-page settings screen for pointer tools: pen drawing (page 0), spotlight (1),
 * magnifier (2) and air mouse (3). Each switch and seek bar mirrors one field of the shared
 * AppBaseConfig singleton, and each change is saved with setConfig. InitWindows must run first,
 * since it binds the view fields and attaches click, progress, focus and key listeners.
 * InitWindowFocusChanged then loads the stored values into the controls, and ShowLinearLayout and
 * FocusToLinearLayout pick the page and its first focused row. On a TV remote, onKeyDown moves
 * focus down a fixed vertical chain on each page, changes the focused control with left, right or
 * enter, and hands selection back to the activity's tab bar from the bottom rows or on Back.
 */
package com.welvadex.fragments;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.utils.ColorPickGradient;
import com.welvadex.views.CircleView;
import com.welvadex.views.MagnifierView;
import com.welvadex.views.RelativeLayoutFocus;
import com.welvadex.views.SpotlightView;

/**
 * Extends BaseFragment, which supplies mRootView and the key listener attached to every focus
 * container. All view lookups below go through mRootView, so none of them work before the root
 * view exists.
 */
public class TVPointerFragment extends BaseFragment
{
    /*
    手写笔绘制相关
     */

    TextView _digitalSizeText;
    /**
     * Pen stroke size bar. D-pad steps keep it between 1 and 30, and its progress is copied into
     * _DigitalSize and shown as a percentage in _digitalSizeText.
     */
    SeekBar _digitalSize;
    /**
     * Pen color bar, 0 to 100. It is drawn with the gradient drawable built in InitWindows, and
     * its position sets the border color of _digitalCircle.
     */
    SeekBar _digitalColor;
    /**
     * Preview circle for the pen page. It is visible only while page 0 is shown and is redrawn
     * after size or color changes.
     */
    CircleView _digitalCircle;

    /*
    聚焦相关
     */
    SpotlightView _spotlightCircle;
    /**
     * Spotlight radius bar. D-pad steps keep it between 20 and 80, and it is mirrored into
     * _SpotlightSize.
     */
    SeekBar _spotlightSize;
    TextView _spotlightSizeText;
    /**
     * Spotlight dimming bar. D-pad steps keep it between 1 and 100, and it is mirrored into
     * _SpotlightDarkness.
     */
    SeekBar _spotlightDarkness;
    TextView _spotlightDarknessText;

    /*
    放大镜相关
     */

    TextView _magnifySizeText;
    /**
     * Magnifier size bar. D-pad steps keep it between 20 and 80, and it is mirrored into
     * _MagnifierSize.
     */
    SeekBar _magnifySize;
    /**
     * Magnifier color bar, 0 to 100. It shares the same gradient drawable object as _digitalColor.
     */
    SeekBar _magnifyColor;
    /**
     * Preview circle for the magnifier page. Its border color follows _magnifyColor.
     */
    MagnifierView _magnifierCircle;

    //显示当前的layout
    @Override
    public void ShowLinearLayout(int nSel)
    {
        // nSel picks one page: 0 shows the pen page, 1 the spotlight page, 2 the magnifier page
        // and 3 the air mouse page. Any other value hides all four pages and all three circles but
        // leaves the effect image showing. The circle fields are set in InitWindows, so that
        // method must have run before this one is called with a root view present.
        if(mRootView != null)
        {
            mRootView.findViewById(R.id.id_digital_page).setVisibility(nSel == 0 ? View.VISIBLE : View.INVISIBLE);
            mRootView.findViewById(R.id.id_spotlight_page).setVisibility(nSel == 1 ? View.VISIBLE : View.INVISIBLE);
            mRootView.findViewById(R.id.id_magnify_page).setVisibility(nSel == 2 ? View.VISIBLE : View.INVISIBLE);
            mRootView.findViewById(R.id.id_airmouse_page).setVisibility(nSel == 3 ? View.VISIBLE : View.INVISIBLE);
            // The two header images swap on the air mouse page. For nSel 3, id_image_airmouse is
            // shown and id_image_effect is hidden; for nSel 0 to 2 it is the other way round.
            mRootView.findViewById(R.id.id_image_effect).setVisibility(nSel != 3 ? View.VISIBLE : View.INVISIBLE);
            mRootView.findViewById(R.id.id_image_airmouse).setVisibility(nSel == 3 ? View.VISIBLE : View.INVISIBLE);

            // The air mouse page has no preview, so nSel 3 hides all three circles.
            _digitalCircle.setVisibility(nSel == 0 ? View.VISIBLE : View.INVISIBLE);
            _spotlightCircle.setVisibility(nSel == 1 ? View.VISIBLE : View.INVISIBLE);
            _magnifierCircle.setVisibility(nSel == 2 ? View.VISIBLE : View.INVISIBLE);
        }
        else
        {
            Log.i("TAG", "ShowLinearLayout: 0000000000");
        }
    }

    @Override
    public void FocusToLinearLayout(int nSel)
    {
        // Focus goes to the top row (the on/off switch container) of the chosen page. Values
        // outside 0 to 3 leave focus where it is.
        switch (nSel)
        {
            case 0:
            {
                SetCurrentFocus(R.id.id_digital_switch_focus);
            }
            break;
            case 1:
            {
                SetCurrentFocus(R.id.id_spotlight_switch_focus);
            }
            break;
            case 2:
            {
                SetCurrentFocus(R.id.id_magnify_switch_focus);
            }
            break;
            case 3:
            {
                SetCurrentFocus(R.id.id_airmouse_switch_focus);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void InitWindows()
    {
        Log.i("TAG", "Pointer InitWindows: 0000000000");

        /*
        手写笔相关
         */
        _digitalSize = mRootView.findViewById(R.id.id_digital_size);
        _digitalColor = mRootView.findViewById(R.id.id_digital_color);
        _digitalSizeText = mRootView.findViewById(R.id.id_digital_size_text);
        _digitalCircle = mRootView.findViewById(R.id.id_digital_circle);

        // The factory builds the gradient from the drawable's current size, so the color band
        // stretches to fit whatever bounds the seek bar gives it.
        ShapeDrawable.ShaderFactory shaderPaintFactory = new ShapeDrawable.ShaderFactory()
        {
            @Override
            public Shader resize(int width, int height)
            {
                Log.i("TAG", "InitWindows PICKCOLORBAR_COLORS: " + width + "," + height);
                // The gradient runs diagonally from the top-left corner (0,0) to (width,height).
                // Color stops and positions come from ColorPickGradient, and REPEAT tiling fills
                // anything past the end.
                return new LinearGradient(0, 0, width, height, ColorPickGradient.PICKCOLORBAR_COLORS, ColorPickGradient.PICKCOLORBAR_POSITIONS, Shader.TileMode.REPEAT);
            }
        };

        // A rectangle with 4-pixel rounded corners carries the gradient. This one drawable
        // instance is later set as the progress drawable of both color seek bars.
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(4);
        paintDrawable.setShaderFactory(shaderPaintFactory);
        _digitalColor.setProgressDrawable(paintDrawable);

        // Each row is wired the same way: click or progress listeners go on the inner control, and
        // focus and key listeners go on its surrounding focus container. The container is what the
        // D-pad moves between.
        SetClickEvent(R.id.id_digital_switch);
        SetClickEvent(R.id.id_digital_keep);
        SetProgressChangedEvent(R.id.id_digital_size);
        SetProgressChangedEvent(R.id.id_digital_color);

        // Only the switch, size, color and keep containers get the focus listener. The back
        // container gets only the key listener below.
        SetFocusChangeEvent(R.id.id_digital_switch_focus);
        SetFocusChangeEvent(R.id.id_digital_size_focus);
        SetFocusChangeEvent(R.id.id_digital_color_focus);
        SetFocusChangeEvent(R.id.id_digital_keep_focus);

        // Every focus container on this page, back included, gets the shared key listener, so
        // D-pad presses on it can reach the key handling.
        mRootView.findViewById(R.id.id_digital_switch_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_digital_size_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_digital_color_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_digital_keep_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_digital_back_focus).setOnKeyListener(rootViewKeyListener);

        /*
        聚焦相关
         */
        _spotlightSize = mRootView.findViewById(R.id.id_spotlight_size);
        _spotlightSizeText = mRootView.findViewById(R.id.id_spotlight_size_text);
        _spotlightDarkness = mRootView.findViewById(R.id.id_spotlight_darkness);
        _spotlightDarknessText = mRootView.findViewById(R.id.id_spotlight_darkness_text);
        _spotlightCircle = mRootView.findViewById(R.id.id_spotlight_circle);

        SetClickEvent(R.id.id_spotlight_switch);
        SetClickEvent(R.id.id_spotlight_keep);

        SetProgressChangedEvent(R.id.id_spotlight_size);
        SetProgressChangedEvent(R.id.id_spotlight_darkness);

        SetFocusChangeEvent(R.id.id_spotlight_switch_focus);
        SetFocusChangeEvent(R.id.id_spotlight_size_focus);
        SetFocusChangeEvent(R.id.id_spotlight_darkness_focus);
        SetFocusChangeEvent(R.id.id_spotlight_keep_focus);

        mRootView.findViewById(R.id.id_spotlight_switch_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_spotlight_size_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_spotlight_darkness_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_spotlight_keep_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_spotlight_back_focus).setOnKeyListener(rootViewKeyListener);
        /*
        放大镜相关
         */

        _magnifySize = mRootView.findViewById(R.id.id_magnify_size);
        _magnifyColor = mRootView.findViewById(R.id.id_magnify_color);
        _magnifySizeText = mRootView.findViewById(R.id.id_magnify_size_text);
        _magnifierCircle = mRootView.findViewById(R.id.id_magnifier_circle);

        // This is the same PaintDrawable object already set on _digitalColor, so both color bars
        // show the same gradient.
        _magnifyColor.setProgressDrawable(paintDrawable);

        SetClickEvent(R.id.id_magnify_switch);
        SetClickEvent(R.id.id_magnify_keep);

        SetProgressChangedEvent(R.id.id_magnify_size);
        SetProgressChangedEvent(R.id.id_magnify_color);

        SetFocusChangeEvent(R.id.id_magnify_switch_focus);
        SetFocusChangeEvent(R.id.id_magnify_size_focus);
        SetFocusChangeEvent(R.id.id_magnify_color_focus);
        SetFocusChangeEvent(R.id.id_magnify_keep_focus);

        mRootView.findViewById(R.id.id_magnify_switch_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_magnify_size_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_magnify_color_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_magnify_keep_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_magnify_back_focus).setOnKeyListener(rootViewKeyListener);

        // Below Lollipop (API 21) the magnifier switch is disabled and the low-version notice
        // stays visible. From Lollipop on, the notice is hidden and the switch stays usable. The
        // click and key handlers check the same API level before they change the magnifier value.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            mRootView.findViewById(R.id.id_magnify_switch).setEnabled(false);
        }
        else
        {
            mRootView.findViewById(R.id.id_magnifier_low_text).setVisibility(View.INVISIBLE);
        }

        /*
        空气鼠标
         */

        SetClickEvent(R.id.id_airmouse_switch);
        // The air mouse page has only one settable control, its switch. The click, long and double
        // rows get only key listeners, so left, back and enter on them follow the rules in
        // onKeyDown.
        SetFocusChangeEvent(R.id.id_airmouse_switch_focus);

        mRootView.findViewById(R.id.id_airmouse_switch_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_airmouse_click_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_airmouse_long_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_airmouse_double_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_airmouse_back_focus).setOnKeyListener(rootViewKeyListener);
    }

    @Override
    public void InitWindowFocusChanged()
    {
        Log.e("TAG", "digital switch：" + AppBaseConfig.getBaseConfig()._DigitalSwitch);

        // These limits match the clamps ChangeSeekBar uses for D-pad steps on the same bars: 1 to
        // 30 for pen size, 20 to 80 for spotlight and magnifier size, 1 to 100 for darkness, and 0
        // to 100 for the color bars.
        int minValue = 1, maxValue = 30;
        int nProgress = AppBaseConfig.getBaseConfig()._DigitalSize;
        // Setting the progress fires the progress listener attached in InitWindows, but only if
        // the value actually changes. That listener writes the same value back into the config and
        // updates the labels and circles.
        SetSeekBarValue(R.id.id_digital_size, minValue, maxValue, nProgress);
        SetSeekBarValue(R.id.id_digital_color, 0, 100, AppBaseConfig.getBaseConfig()._DigitalColor);

        // Config stores each switch as an int, and 1 means on. Any other stored value, such as 0
        // or 2, shows the switch as off.
        SetSwitchValue(R.id.id_digital_switch, AppBaseConfig.getBaseConfig()._DigitalSwitch == 1);
        SetSwitchValue(R.id.id_digital_keep, AppBaseConfig.getBaseConfig()._DigitalKeep == 1);

        // The label is set here directly because the progress listener does not fire when the
        // restored value equals the bar's current progress. Without this line the label could keep
        // its layout text.
        _digitalSizeText.setText(_digitalSize.getProgress() + "%");

        maxValue = 80;
        minValue = 20;
        nProgress = AppBaseConfig.getBaseConfig()._SpotlightSize;
        SetSeekBarValue(R.id.id_spotlight_size, minValue, maxValue, nProgress);

        maxValue = 100;
        minValue = 1;
        nProgress = AppBaseConfig.getBaseConfig()._SpotlightDarkness;
        SetSeekBarValue(R.id.id_spotlight_darkness, minValue, maxValue, nProgress);

        SetSwitchValue(R.id.id_spotlight_switch, AppBaseConfig.getBaseConfig()._SpotlightSwitch == 1);
        SetSwitchValue(R.id.id_spotlight_keep, AppBaseConfig.getBaseConfig()._SpotlightKeep == 1);
        _spotlightSizeText.setText(_spotlightSize.getProgress() + "%");
        _spotlightDarknessText.setText(_spotlightDarkness.getProgress() + "%");

        maxValue = 80;
        minValue = 20;
        nProgress = AppBaseConfig.getBaseConfig()._MagnifierSize;
        SetSeekBarValue(R.id.id_magnify_size, minValue, maxValue, nProgress);
        SetSeekBarValue(R.id.id_magnify_color, 0, 100, AppBaseConfig.getBaseConfig()._MagnifierColor);

        SetSwitchValue(R.id.id_magnify_switch, AppBaseConfig.getBaseConfig()._MagnifierSwitch == 1);
        SetSwitchValue(R.id.id_magnify_keep, AppBaseConfig.getBaseConfig()._MagnifierKeep == 1);
        _magnifySizeText.setText(_magnifySize.getProgress() + "%");

        SetSwitchValue(R.id.id_airmouse_switch, AppBaseConfig.getBaseConfig()._MouseSwitch == 1);
    }

    /**
     * Registers one shared click handler on a switch. The Switch has already flipped itself when
     * onClick runs, so the handler reads the new state, stores it as 1 or 0, moves D-pad focus to
     * that row's container, and saves.
     */
    public void SetClickEvent(final int nID)
    {
        mRootView.findViewById(nID).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ids without a case below leave bSave false, so clicking them causes no save.
                boolean bSave = true;
                switch (v.getId())
                {
                    case R.id.id_digital_switch:
                    {
                        AppBaseConfig.getBaseConfig()._DigitalSwitch = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_digital_switch_focus);
                    }
                    break;
                    case R.id.id_digital_keep:
                    {
                        AppBaseConfig.getBaseConfig()._DigitalKeep = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_digital_keep_focus);
                    }
                    break;
                    case R.id.id_spotlight_switch:
                    {
                        AppBaseConfig.getBaseConfig()._SpotlightSwitch = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_spotlight_switch_focus);
                    }
                    break;
                    case R.id.id_spotlight_keep:
                    {
                        AppBaseConfig.getBaseConfig()._SpotlightKeep = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_spotlight_keep_focus);
                    }
                    break;
                    // The magnifier switch only updates config and calls the activity's
                    // GetScreenPermission from Lollipop on. It does not move focus, but bSave
                    // stays true, so setConfig still runs on older versions.
                    case R.id.id_magnify_switch:
                    {
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        {
                            AppBaseConfig.getBaseConfig()._MagnifierSwitch = GetSwitchValue(v.getId());
                            MainActivity._gMainActivity.GetScreenPermission();
                        }
                    }
                    break;
                    case R.id.id_magnify_keep:
                    {
                        AppBaseConfig.getBaseConfig()._MagnifierKeep = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_magnify_keep_focus);
                    }
                    break;
                    case R.id.id_airmouse_switch:
                    {
                        AppBaseConfig.getBaseConfig()._MouseSwitch = GetSwitchValue(v.getId());
                        SetCurrentFocus(R.id.id_airmouse_switch_focus);
                    }
                    break;
                    default:
                        bSave = false;
                        break;
                }

                // Saves once per click, after the single field matching the clicked switch has
                // been updated in memory.
                if(bSave)
                {
                    //保存数据改变
                    AppBaseConfig.getBaseConfig().setConfig();
                }
            }
        });
    }

    /**
     * Registers one shared change listener on a seek bar. It updates config in memory on every
     * progress change and saves only when a touch drag ends.
     */
    public void SetProgressChangedEvent(int nID)
    {
        SeekBar sb = mRootView.findViewById(nID);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // fromUser is not checked. Programmatic setProgress calls from
                // InitWindowFocusChanged and ChangeSeekBar update config, labels and previews
                // through this same path.
                if(R.id.id_digital_size == seekBar.getId())
                {
                    _digitalSizeText.setText(progress + "%");
                    AppBaseConfig.getBaseConfig()._DigitalSize = progress;
                    _digitalCircle.invalidate();
                }

                else if(R.id.id_digital_color == seekBar.getId())
                {
                    AppBaseConfig.getBaseConfig()._DigitalColor = progress;
                    // The color is chosen by the bar's relative position. For example, progress 25
                    // on a bar whose max is 100 gives ratio 0.25, and
                    // AppBaseConfig.getSeekBarColor maps that ratio to the border color.
                    float ratio = (float)progress / (float)seekBar.getMax();
                    _digitalCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(ratio));
                }

                // The three if/else-if chains are checked one after another. A given bar id
                // matches at most one branch across all of them.
                if(R.id.id_spotlight_size == seekBar.getId())
                {
                    _spotlightSizeText.setText(progress + "%");
                    AppBaseConfig.getBaseConfig()._SpotlightSize = progress;
                    _spotlightCircle.invalidate();
                }

                else if(R.id.id_spotlight_darkness == seekBar.getId())
                {
                    _spotlightDarknessText.setText(progress + "%");
                    AppBaseConfig.getBaseConfig()._SpotlightDarkness = progress;
                    _spotlightCircle.invalidate();
                }

                if(R.id.id_magnify_size == seekBar.getId())
                {
                    _magnifySizeText.setText(progress + "%");
                    AppBaseConfig.getBaseConfig()._MagnifierSize = progress;
                    _magnifierCircle.invalidate();
                }

                else if(R.id.id_magnify_color == seekBar.getId())
                {
                    AppBaseConfig.getBaseConfig()._MagnifierColor = progress;
                    float ratio = (float)progress / (float)seekBar.getMax();
                    _magnifierCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(ratio));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // When a drag starts, D-pad focus moves to the dragged bar's container, so later
                // remote keys act on the bar just touched.
                switch (seekBar.getId())
                {
                    case R.id.id_digital_size:
                    {
                        SetCurrentFocus(R.id.id_digital_size_focus);
                    }
                    break;
                    case R.id.id_digital_color:
                    {
                        SetCurrentFocus(R.id.id_digital_color_focus);
                    }
                    break;
                    case R.id.id_spotlight_size:
                    {
                        SetCurrentFocus(R.id.id_spotlight_size_focus);
                    }
                    break;
                    case R.id.id_spotlight_darkness:
                    {
                        SetCurrentFocus(R.id.id_spotlight_darkness_focus);
                    }
                    break;
                    case R.id.id_magnify_size:
                    {
                        SetCurrentFocus(R.id.id_magnify_size_focus);
                    }
                    break;
                    case R.id.id_magnify_color:
                    {
                        SetCurrentFocus(R.id.id_magnify_color_focus);
                    }
                    break;
                }
            }

            // Saving happens here rather than on each progress step. A drag from 20 to 60 changes
            // the in-memory size 40 times but calls setConfig only once, when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                //保存数据改变
                AppBaseConfig.getBaseConfig().setConfig();
            }
        });
    }

    /**
     * The container must be a RelativeLayoutFocus, because the lookup is assigned to that type.
     */
    public void SetFocusChangeEvent(final int nID)
    {
        RelativeLayoutFocus boxContainer = mRootView.findViewById(nID);

        boxContainer.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Only focus gain matters. Once focus lands on any row of any page, the activity's
                // tab bar is marked as not selected, and losing focus does nothing.
                if (hasFocus)
                {
                    switch (v.getId())
                    {
                        case R.id.id_airmouse_back_focus:
                        case R.id.id_airmouse_click_focus:
                        case R.id.id_airmouse_double_focus:
                        case R.id.id_airmouse_long_focus:
                        case R.id.id_airmouse_switch_focus:

                        case R.id.id_digital_back_focus:
                        case R.id.id_digital_color_focus:
                        case R.id.id_digital_keep_focus:
                        case R.id.id_digital_size_focus:
                        case R.id.id_digital_switch_focus:

                        case R.id.id_magnify_back_focus:
                        case R.id.id_magnify_color_focus:
                        case R.id.id_magnify_keep_focus:
                        case R.id.id_magnify_size_focus:
                        case R.id.id_magnify_switch_focus:

                        case R.id.id_spotlight_back_focus:
                        case R.id.id_spotlight_darkness_focus:
                        case R.id.id_spotlight_keep_focus:
                        case R.id.id_spotlight_size_focus:
                        case R.id.id_spotlight_switch_focus:
                        {
                            MainActivity._gMainActivity.SetTabSelectStatus(false);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns true when the key is consumed here and false to let it go further. Up and Down
     * return from inside their blocks. Left, Right, Enter and Back set bIntercept, and any changed
     * setting is saved before returning.
     */
    @Override
    public boolean onKeyDown(View view, int keyCode, KeyEvent event)
    {
        // bChange records whether a setting changed, so only those keys cause a save. bIntercept
        // starts true and is cleared for views or keys this method does not handle.
        boolean bChange = false;
        boolean bIntercept = true;

        // Up moves one row up the chain back, keep, color or darkness, size, switch on the pen,
        // spotlight and magnifier pages.
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode)
        {
            switch (view.getId())
            {
                case R.id.id_digital_back_focus:
                {
                    SetCurrentFocus(R.id.id_digital_keep_focus);
                }
                break;
                case R.id.id_digital_keep_focus:
                {
                    SetCurrentFocus(R.id.id_digital_color_focus);
                }
                break;
                case R.id.id_digital_color_focus:
                {
                    SetCurrentFocus(R.id.id_digital_size_focus);
                }
                break;
                case R.id.id_digital_size_focus:
                {
                    SetCurrentFocus(R.id.id_digital_switch_focus);
                }
                break;

                case R.id.id_spotlight_back_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_keep_focus);
                }
                break;
                case R.id.id_spotlight_keep_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_darkness_focus);
                }
                break;
                case R.id.id_spotlight_darkness_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_size_focus);
                }
                break;
                case R.id.id_spotlight_size_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_switch_focus);
                }
                break;

                case R.id.id_magnify_back_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_keep_focus);
                }
                break;
                case R.id.id_magnify_keep_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_color_focus);
                }
                break;
                case R.id.id_magnify_color_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_size_focus);
                }
                break;
                case R.id.id_magnify_size_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_switch_focus);
                }
                break;

                // On the air mouse page, Up from back goes straight to the switch and skips the
                // click, long and double rows. Up on those three rows falls to the default case.
                case R.id.id_airmouse_back_focus:
                {
                    SetCurrentFocus(R.id.id_airmouse_switch_focus);
                }
                break;

                // topmost items: consume the key without moving
                case R.id.id_digital_switch_focus:
                case R.id.id_spotlight_switch_focus:
                case R.id.id_magnify_switch_focus:
                case R.id.id_airmouse_switch_focus:
                    break;

                // Views not listed here, including the air mouse click, long and double rows,
                // return false so Up is handled elsewhere.
                default:
                    return false;
            }

            return true;
        }

        // Down walks the same chains in reverse, from switch to size, color or darkness, keep and
        // then back. On the air mouse page, Down goes straight from the switch to back.
        if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)
        {
            switch (view.getId())
            {
                case R.id.id_digital_switch_focus:
                {
                    SetCurrentFocus(R.id.id_digital_size_focus);
                }
                break;
                case R.id.id_digital_size_focus:
                {
                    SetCurrentFocus(R.id.id_digital_color_focus);
                }
                break;
                case R.id.id_digital_color_focus:
                {
                    SetCurrentFocus(R.id.id_digital_keep_focus);
                }
                break;
                case R.id.id_digital_keep_focus:
                {
                    SetCurrentFocus(R.id.id_digital_back_focus);
                }
                break;


                case R.id.id_magnify_switch_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_size_focus);
                }
                break;
                case R.id.id_magnify_size_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_color_focus);
                }
                break;
                case R.id.id_magnify_color_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_keep_focus);
                }
                break;
                case R.id.id_magnify_keep_focus:
                {
                    SetCurrentFocus(R.id.id_magnify_back_focus);
                }
                break;


                case R.id.id_spotlight_switch_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_size_focus);
                }
                break;
                case R.id.id_spotlight_size_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_darkness_focus);
                }
                break;
                case R.id.id_spotlight_darkness_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_keep_focus);
                }
                break;
                case R.id.id_spotlight_keep_focus:
                {
                    SetCurrentFocus(R.id.id_spotlight_back_focus);
                }
                break;

                case R.id.id_airmouse_switch_focus:
                {
                    SetCurrentFocus(R.id.id_airmouse_back_focus);
                }
                break;

                // The back rows are at the bottom of each page, so Down on them is consumed
                // without moving focus.
                case R.id.id_digital_back_focus:
                case R.id.id_spotlight_back_focus:
                case R.id.id_magnify_back_focus:
                case R.id.id_airmouse_back_focus:
                {
                    return true;
                }

                // The air mouse click, long and double rows reach this default, so Down on them is
                // not consumed.
                default:
                    return false;
            }

            return true;
        }

        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)
        {
            // Left lowers a seek bar by one step and Right raises it by one. Switches toggle on
            // either direction, so nstep matters only for seek bars.
            int nstep = (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) ? -1 : 1;
            switch (view.getId())
            {
                case R.id.id_airmouse_switch_focus:
                {
                    ChangeSwitch(R.id.id_airmouse_switch);
                    AppBaseConfig.getBaseConfig()._MouseSwitch = GetSwitchValue(R.id.id_airmouse_switch);
                    bChange = true;
                }
                break;
                case R.id.id_digital_switch_focus:
                {
                    ChangeSwitch(R.id.id_digital_switch);
                    AppBaseConfig.getBaseConfig()._DigitalSwitch = GetSwitchValue(R.id.id_digital_switch);
                    bChange = true;
                }
                break;
                // ChangeSeekBar keeps the step inside the limits. For example, pen size at 30 plus
                // Right gives 31, which is clamped back to 30, and the label still shows 30%.
                case R.id.id_digital_size_focus:
                {
                    // The new progress fires the progress listener, which already updates the
                    // label, config field and preview. The next two lines write the same values
                    // again.
                    ChangeSeekBar(R.id.id_digital_size, 1, 30, nstep);
                    _digitalSizeText.setText(_digitalSize.getProgress() + "%");
                    AppBaseConfig.getBaseConfig()._DigitalSize = _digitalSize.getProgress();
                    bChange = true;
                }
                break;
                case R.id.id_digital_color_focus:
                {
                    // The bar's progress listener is what recolors the pen preview. This branch
                    // only copies the progress into config.
                    ChangeSeekBar(R.id.id_digital_color, 0, 100, nstep);
                    AppBaseConfig.getBaseConfig()._DigitalColor = GetSeekBarValue(R.id.id_digital_color);
                    bChange = true;
                }
                break;
                case R.id.id_digital_keep_focus:
                {
                    ChangeSwitch(R.id.id_digital_keep);
                    AppBaseConfig.getBaseConfig()._DigitalKeep = GetSwitchValue(R.id.id_digital_keep);
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_switch_focus:
                {
                    ChangeSwitch(R.id.id_spotlight_switch);
                    AppBaseConfig.getBaseConfig()._SpotlightSwitch = GetSwitchValue(R.id.id_spotlight_switch);
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_size_focus:
                {
                    ChangeSeekBar(R.id.id_spotlight_size, 20, 80, nstep);
                    _spotlightSizeText.setText(_spotlightSize.getProgress() + "%");
                    AppBaseConfig.getBaseConfig()._SpotlightSize = _spotlightSize.getProgress();
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_darkness_focus:
                {
                    ChangeSeekBar(R.id.id_spotlight_darkness, 1, 100, nstep);
                    _spotlightDarknessText.setText(_spotlightDarkness.getProgress() + "%");
                    AppBaseConfig.getBaseConfig()._SpotlightDarkness = _spotlightDarkness.getProgress();
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_keep_focus:
                {
                    ChangeSwitch(R.id.id_spotlight_keep);
                    AppBaseConfig.getBaseConfig()._SpotlightKeep = GetSwitchValue(R.id.id_spotlight_keep);
                    bChange = true;
                }
                break;
                case R.id.id_magnify_switch_focus:
                {
                    // Below Lollipop the magnifier switch does not toggle, but bChange is still
                    // set, so a save follows anyway.
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    {
                        ChangeSwitch(R.id.id_magnify_switch);
                        AppBaseConfig.getBaseConfig()._MagnifierSwitch = GetSwitchValue(R.id.id_magnify_switch);
                        MainActivity._gMainActivity.GetScreenPermission();
                    }
                    bChange = true;
                }
                break;
                case R.id.id_magnify_size_focus:
                {
                    ChangeSeekBar(R.id.id_magnify_size, 20, 80, nstep);
                    _magnifySizeText.setText(_magnifySize.getProgress() + "%");
                    AppBaseConfig.getBaseConfig()._MagnifierSize = _magnifySize.getProgress();
                    bChange = true;
                }
                break;
                case R.id.id_magnify_color_focus:
                {
                    ChangeSeekBar(R.id.id_magnify_color, 0, 100, nstep);
                    AppBaseConfig.getBaseConfig()._MagnifierColor = GetSeekBarValue(R.id.id_magnify_color);
                    bChange = true;
                }
                break;
                case R.id.id_magnify_keep_focus:
                {
                    ChangeSwitch(R.id.id_magnify_keep);
                    AppBaseConfig.getBaseConfig()._MagnifierKeep = GetSwitchValue(R.id.id_magnify_keep);
                    bChange = true;
                }
                break;

                // On the bottom back rows and the air mouse click, long and double rows, Left
                // hands selection back to the activity's tab bar. Right is consumed with no
                // effect.
                case R.id.id_airmouse_click_focus:
                case R.id.id_airmouse_long_focus:
                case R.id.id_airmouse_double_focus:
                case R.id.id_digital_back_focus:
                case R.id.id_spotlight_back_focus:
                case R.id.id_magnify_back_focus:
                case R.id.id_airmouse_back_focus:
                {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
                    {
                        MainActivity._gMainActivity.SetTabSelectStatus(true);
                    }
                }
                break;

                // Any other focused view is left alone, and the key is not consumed.
                default:
                {
                    bIntercept = false;
                }
                break;
            }

            // Saves once per key press, after the one field for the focused row has been updated
            // in memory.
            if(bChange)
            {
                //保存数据变化
                AppBaseConfig.getBaseConfig().setConfig();
            }
        }

        else if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode)
        {
            switch (view.getId())
            {
                case R.id.id_digital_switch_focus:
                {
                    ChangeSwitch(R.id.id_digital_switch);
                    AppBaseConfig.getBaseConfig()._DigitalSwitch = GetSwitchValue(R.id.id_digital_switch);
                    bChange = true;
                }
                break;
                case R.id.id_digital_keep_focus:
                {
                    ChangeSwitch(R.id.id_digital_keep);
                    AppBaseConfig.getBaseConfig()._DigitalKeep = GetSwitchValue(R.id.id_digital_keep);
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_switch_focus:
                {
                    ChangeSwitch(R.id.id_spotlight_switch);
                    AppBaseConfig.getBaseConfig()._SpotlightSwitch = GetSwitchValue(R.id.id_spotlight_switch);
                    bChange = true;
                }
                break;
                case R.id.id_spotlight_keep_focus:
                {
                    ChangeSwitch(R.id.id_spotlight_keep);
                    AppBaseConfig.getBaseConfig()._SpotlightKeep = GetSwitchValue(R.id.id_spotlight_keep);
                    bChange = true;
                }
                break;
                case R.id.id_magnify_switch_focus:
                {
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    {
                        ChangeSwitch(R.id.id_magnify_switch);
                        AppBaseConfig.getBaseConfig()._MagnifierSwitch = GetSwitchValue(R.id.id_magnify_switch);
                        MainActivity._gMainActivity.GetScreenPermission();
                    }
                    bChange = true;
                }
                break;
                case R.id.id_magnify_keep_focus:
                {
                    ChangeSwitch(R.id.id_magnify_keep);
                    AppBaseConfig.getBaseConfig()._MagnifierKeep = GetSwitchValue(R.id.id_magnify_keep);
                    bChange = true;
                }
                break;
                case R.id.id_airmouse_switch_focus:
                {
                    ChangeSwitch(R.id.id_airmouse_switch);
                    AppBaseConfig.getBaseConfig()._MouseSwitch = GetSwitchValue(R.id.id_airmouse_switch);
                    bChange = true;
                }
                break;

                // Enter on a seek bar row is consumed without a change. Values on these rows move
                // only with Left and Right.
                case R.id.id_digital_color_focus:
                case R.id.id_digital_size_focus:
                case R.id.id_spotlight_darkness_focus:
                case R.id.id_spotlight_size_focus:
                case R.id.id_magnify_size_focus:
                case R.id.id_magnify_color_focus:
                {
                    bIntercept = true;
                }
                break;

                // Enter on a page's back row returns selection to the tab bar, like Left does.
                case R.id.id_digital_back_focus:
                case R.id.id_spotlight_back_focus:
                case R.id.id_magnify_back_focus:
                case R.id.id_airmouse_back_focus:
                {
                    MainActivity._gMainActivity.SetTabSelectStatus(true);
                    bIntercept = true;
                }
                break;

                // The air mouse click, long and double rows reach this default, so Enter on them
                // is not consumed here.
                default:
                    bIntercept = false;
                    break;
            }

            if(bChange)
            {
                //保存数据改变
                AppBaseConfig.getBaseConfig().setConfig();
            }

        }

        else if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Back from any row on any of the four pages returns selection to the tab bar and is
            // consumed. Other views let Back go further.
            switch (view.getId())
            {
                case R.id.id_digital_switch_focus:
                case R.id.id_digital_size_focus:
                case R.id.id_digital_color_focus:
                case R.id.id_digital_keep_focus:
                case R.id.id_spotlight_switch_focus:
                case R.id.id_spotlight_size_focus:
                case R.id.id_spotlight_darkness_focus:
                case R.id.id_spotlight_keep_focus:
                case R.id.id_magnify_switch_focus:
                case R.id.id_magnify_size_focus:
                case R.id.id_magnify_color_focus:
                case R.id.id_magnify_keep_focus:
                case R.id.id_airmouse_switch_focus:
                case R.id.id_airmouse_click_focus:
                case R.id.id_airmouse_long_focus:
                case R.id.id_airmouse_double_focus:
                case R.id.id_digital_back_focus:
                case R.id.id_spotlight_back_focus:
                case R.id.id_magnify_back_focus:
                case R.id.id_airmouse_back_focus:
                {
                    MainActivity._gMainActivity.SetTabSelectStatus(true);
                    bIntercept = true;
                }
                break;

                default:
                    bIntercept = false;
                    break;
            }
        }

        else
        {
            // Any other key code is not consumed.
            bIntercept = false;
        }

        return bIntercept;
    }

    /**
     * Ids that are not in the root view are ignored, so focus stays where it is.
     */
    private void SetCurrentFocus(int nID)
    {
        View view = mRootView.findViewById(nID);
        if (view != null)
        {
            view.requestFocus();
        }
    }

    /**
     * There is no null check here, so nID must name a Switch that exists in the root view.
     * setChecked does not fire the click listener, which is why every caller stores the new state
     * in config itself.
     */
    private void ChangeSwitch(int nID)
    {
        Switch sw = mRootView.findViewById(nID);
        sw.setChecked(!sw.isChecked());
    }

    /**
     * Missing views are skipped. setChecked here does not fire the click listener, so restoring
     * values does not trigger a save.
     */
    private void SetSwitchValue(int nID, boolean bCheck)
    {
        Switch sw = mRootView.findViewById(nID);
        if (sw != null)
        {
            sw.setChecked(bCheck);
        }
    }

    /**
     * Returns 1 when the switch is checked and 0 when it is unchecked or not in the root view.
     * This matches the 1 or 0 encoding that config uses for every switch field.
     */
    private int GetSwitchValue(int nID)
    {
        Switch sw = mRootView.findViewById(nID);
        int value = 0;
        if (sw != null)
        {
            value = sw.isChecked() ? 1 : 0;
        }

        return value;
    }

    /**
     * Adds nStep to the current progress and clamps the result to min and max. For example,
     * spotlight size 20 with step -1 gives 19, which is raised back to 20. A missing bar is
     * ignored.
     */
    private void ChangeSeekBar(int nID, int min, int max, int nStep)
    {
        SeekBar seekBar = mRootView.findViewById(nID);
        if (seekBar != null)
        {
            // The clamp runs on the sum before setProgress, so a step can never push the bar
            // outside the limits its caller passes.
            int progress = seekBar.getProgress() + nStep;
            if(progress < min)
            {
                progress = min;
            }

            if(progress > max)
            {
                progress = max;
            }

            seekBar.setProgress(progress);
        }
    }

    /**
     * The stored progress is applied exactly as passed, with no clamping in this method, and a
     * missing bar is skipped.
     */
    private void SetSeekBarValue(int nID, int min, int max, int nProgress)
    {
        SeekBar seekBar = mRootView.findViewById(nID);
        if (seekBar != null)
        {
            seekBar.setProgress(nProgress);
        }
    }

    /**
     * Returns the bar's current progress, or 0 when no bar with that id exists.
     */
    private int GetSeekBarValue(int nID)
    {
        SeekBar seekBar = mRootView.findViewById(nID);
        int value = 0;
        if (seekBar != null)
        {
            value = seekBar.getProgress();
        }
        return value;
    }

    /**
     * Layout resource whose views every findViewById call in this fragment searches.
     */
    @Override
    protected int getLayoutViewId()
    {
        return R.layout.tv_pointer_fragment;
    }

    /**
     * Does nothing here. All view binding happens in InitWindows.
     */
    @Override
    protected void findViews(View rootView)
    {

    }
}
