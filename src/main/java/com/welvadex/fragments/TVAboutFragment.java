/*
 * Drives an About screen that is navigated by remote-control keys. InitWindows posts device,
 * firmware and pointer-speed values to their views and attaches listeners to five focusable rows.
 * onKeyDown moves focus in a fixed vertical order: pointer speed, language, version, help, back.
 * Left and right change the speed, and back or left returns selection to the tab bar through
 * MainActivity. Every speed change ends the same way: AppBaseConfig._PointerSpeed is updated,
 * setConfig is called, _CommandFlag is set to 1, and a speed command is sent through HidManager.
 */
package com.welvadex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;
import com.welvadex.utils.DeviceUtil;
import com.welvadex.views.RelativeLayoutFocus;

public class TVAboutFragment extends BaseFragment {
    SeekBar _speedSize;
    TextView _speedSizetext;
    private Context mContext;
    @Override
    protected int getLayoutViewId() {
        return R.layout.tv_about_fragment;
    }

    @Override
    protected void findViews(View rootView) {

    }

    @Override
    public void InitWindows() {
        // mContext must be set here before the posted runnables below run, because the first one
        // reads the telephony service through it.
        mContext = mRootView.getContext();
        final TextView textView = mRootView.findViewById(R.id.id_android_text);
        // post defers the work to the view's message queue, so the text is filled after
        // InitWindows returns rather than during it.
        textView.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // This is the network's country code as reported by TelephonyManager; it can be
                // empty when there is no network.
                String iso = tm.getNetworkCountryIso();
                String out = AppHelper.GetKeyString(R.string.ids_android_info) + "(" + iso + "):Android " + Build.VERSION.SDK_INT + ",pix width:" + DeviceUtil._screenWidthPixels + ",height:" + DeviceUtil._screenHeightPixels;
                textView.setText(out);
            }
        });
        final TextView usbTextView = mRootView.findViewById(R.id.id_usb_text);
        usbTextView.post(new Runnable() {
            @Override
            public void run() {
                String out;
                out = AppHelper.GetKeyString(R.string.ids_firmware_info);
                out += ": ";
                out += HidManager.GetInstance().GetDeviceInfo();
                usbTextView.setText(out);
            }
        });
        // Seek-bar and focus listeners are attached before the stored speed is posted to the bar,
        // so the later setProgress also goes through the progress listener.
        SetProgressChangedEvent(R.id.id_seekbar_pointer_speed);
        SetFocusChangeEvent(R.id.id_about_pointer_speed_focus);
        SetFocusChangeEvent(R.id.id_about_app_language_focus);
        // All five rows share the base fragment's key listener, which is expected to route key
        // presses to onKeyDown below.
        mRootView.findViewById(R.id.id_about_pointer_speed_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_about_app_language_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_about_app_version_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_about_help_focus).setOnKeyListener(rootViewKeyListener);
        mRootView.findViewById(R.id.id_about_back_focus).setOnKeyListener(rootViewKeyListener);
        _speedSizetext = mRootView.findViewById(R.id.id_xpointer_speed_text);
        _speedSizetext.post(new Runnable() {
            @Override
            public void run() {
                _speedSizetext.setText("" + AppBaseConfig.getBaseConfig()._PointerSpeed);
            }
        });
        _speedSize = mRootView.findViewById(R.id.id_seekbar_pointer_speed);
        // Setting the progress here fires onProgressChanged, which writes the same stored value
        // back into the config and the label.
        _speedSize.post(new Runnable() {
            @Override
            public void run() {
                _speedSize.setProgress(AppBaseConfig.getBaseConfig()._PointerSpeed);
            }
        });
    }

    /**
     * The flag is ignored; entering this fragment always focuses the language row.
     */
    @Override
    public void FocusToLinearLayout(int flag) {
        SetCurrentFocus(R.id.id_about_app_language_focus);
    }

    public void SetProgressChangedEvent(int id){
        SeekBar seekBar = mRootView.findViewById(id);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is not checked, so progress set by code, such as from ChangeSeekBar or the
            // startup post, updates the label and config just like a drag does.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (R.id.id_seekbar_pointer_speed == seekBar.getId()){
                    _speedSizetext.setText("" + progress);
                    AppBaseConfig.getBaseConfig()._PointerSpeed = progress;
                }
            }
            // Touching the bar moves focus to its row, so later D-pad keys act on the speed row.
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBar.getId() == R.id.id_seekbar_pointer_speed){
                    SetCurrentFocus(R.id.id_about_pointer_speed_focus);
                }
            }
            // Runs only when a touch drag ends. Intermediate progress values only update memory,
            // and only the final value is saved and sent to the device.
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppBaseConfig.getBaseConfig().setConfig();
                AppBaseConfig.getBaseConfig()._CommandFlag = 1;
                SendCommands sendCommands = new SendCommands();
                HidManager.GetInstance().SendCommand(sendCommands.SetSpeedCmd(AppBaseConfig.getBaseConfig()._PointerSpeed));
            }
        });
    }

    public void SetFocusChangeEvent(int id){
        RelativeLayoutFocus relativeLayoutFocus = mRootView.findViewById(id);
        relativeLayoutFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Losing focus does nothing. Gaining focus on a listed row tells MainActivity to
            // deselect the tab bar. Only the speed and language rows have this listener attached,
            // so the version case is not reached through it.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switch (v.getId())
                    {
                        case R.id.id_about_app_language_focus:
                        case R.id.id_about_app_version_focus:
                        case R.id.id_about_pointer_speed_focus:
                            MainActivity._gMainActivity.SetTabSelectStatus(false);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(View v, int keyCode, final KeyEvent event){
        // Stays false and is returned for views not listed, so the key press falls through to
        // other handlers.
        boolean Handled = false;
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode){
            switch (v.getId())
            {
                // The speed row is the top row: UP is consumed but focus stays put.
                case R.id.id_about_pointer_speed_focus:
                    break;
                case R.id.id_about_app_language_focus:
                    SetCurrentFocus(R.id.id_about_pointer_speed_focus);
                    break;
                case R.id.id_about_app_version_focus:
                    SetCurrentFocus(R.id.id_about_app_language_focus);
                    break;
                case R.id.id_about_help_focus:
                    SetCurrentFocus(R.id.id_about_app_version_focus);
                    break;
                case R.id.id_about_back_focus:
                    SetCurrentFocus(R.id.id_about_help_focus);
                    break;
                default:
                    return Handled;
            }
            return true;
        }else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
            switch (v.getId())
            {
                // The back row is the bottom row: DOWN is consumed but focus stays put.
                case R.id.id_about_back_focus:
                    break;
                case R.id.id_about_pointer_speed_focus:
                    SetCurrentFocus(R.id.id_about_app_language_focus);
                    break;
                case R.id.id_about_app_language_focus:
                    SetCurrentFocus(R.id.id_about_app_version_focus);
                    break;
                case R.id.id_about_app_version_focus:
                    SetCurrentFocus(R.id.id_about_help_focus);
                    break;
                case R.id.id_about_help_focus:
                    SetCurrentFocus(R.id.id_about_back_focus);
                    break;
                default:
                    return Handled;
            }
            return true;
        }else if ((KeyEvent.KEYCODE_DPAD_LEFT == keyCode) || (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)){
            // For example, speed 50 with LEFT gives ChangeSeekBar a step of -1, so the new value
            // is 49. At 1, LEFT stays at 1 because of the clamp.
            int step = 1;
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
                step = -1;
            switch (v.getId())
            {
                case R.id.id_about_pointer_speed_focus:
                    ChangeSeekBar(R.id.id_seekbar_pointer_speed, 1, 100, step);
                    // ChangeSeekBar's setProgress has already fired the listener, so this label
                    // with a percent sign replaces the plain number the listener wrote. The config
                    // is then saved and sent right away, because key presses never trigger
                    // onStopTrackingTouch.
                    _speedSizetext.setText(_speedSize.getProgress() + "%");
                    AppBaseConfig.getBaseConfig()._PointerSpeed = _speedSize.getProgress();
                    AppBaseConfig.getBaseConfig().setConfig();
                    AppBaseConfig.getBaseConfig()._CommandFlag = 1;
                    HidManager.GetInstance().SendCommand(new SendCommands().SetSpeedCmd(AppBaseConfig.getBaseConfig()._PointerSpeed));
                    break;
                case R.id.id_about_app_language_focus:
                case R.id.id_about_app_version_focus:
                case R.id.id_about_help_focus:
                case R.id.id_about_back_focus:
                    // LEFT on a non-speed row hands selection back to the tab bar. RIGHT on these
                    // rows is consumed without effect.
                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode){
                        MainActivity._gMainActivity.SetTabSelectStatus(true);
                    }
                    break;
                default:
                    return Handled;
            }
            return true;
        }
        else if(KeyEvent.KEYCODE_BACK == keyCode){
            switch (v.getId())
            {
                case R.id.id_about_pointer_speed_focus:
                case R.id.id_about_app_language_focus:
                case R.id.id_about_app_version_focus:
                case R.id.id_about_help_focus:
                case R.id.id_about_back_focus:
                    MainActivity._gMainActivity.SetTabSelectStatus(true);
                    break;
                default:
                    return Handled;
            }
            return true;
        }
        else if((KeyEvent.KEYCODE_ENTER == keyCode) || (KeyEvent.KEYCODE_DPAD_CENTER == keyCode)){
            // ENTER and DPAD_CENTER are handled the same way. On the speed row they are consumed
            // but do nothing.
            Log.i("TAG", "OnKeyDown: Enter");
            switch (v.getId())
            {
                case R.id.id_about_pointer_speed_focus:
                    break;
                case R.id.id_about_app_language_focus:
                    MainActivity._gMainActivity.btnAppLanguageClick(null);
                    break;
                case R.id.id_about_app_version_focus:
                    MainActivity._gMainActivity.btnAppUpdateClick(null);
                    break;
                case R.id.id_about_help_focus:
                    // Opens the help URL from AppHelper in any activity that can view a browsable
                    // link. If no such activity exists, startActivity throws.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    String url = AppHelper.GetHelpWebUrl();
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    break;
                case R.id.id_about_back_focus:
                    MainActivity._gMainActivity.SetTabSelectStatus(true);
                    break;
                default:
                    return Handled;
            }
            return true;
        }
        return Handled;
    }

    /**
     * An id with no view in this layout is ignored rather than failing.
     */
    private void SetCurrentFocus(final int id)
    {
        View view = mRootView.findViewById(id);
        if (view != null){
            view.requestFocus();
        }
    }

    /**
     * Flips the switch's checked state, so two calls restore the original state.
     */
    private void ChangeSwitch(final int id){
        Switch swh = mRootView.findViewById(id);
        boolean value = swh.isChecked();
        if (value){
          value = false;
        }else{
            value = true;
        }
        swh.setChecked(value);
    }

    /**
     * Returns 1 only when the switch exists and is checked. A missing switch reads as 0, the same
     * as unchecked.
     */
    private int GetSwitchValue(final int id){
        Switch swh = mRootView.findViewById(id);
        if (null != swh) {
            boolean value = swh.isChecked();
            if (value) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Adds step to the current progress and clamps the result into minValue..maxValue. For
     * example, progress 100 with step +1 and max 100 stays at 100.
     */
    private void ChangeSeekBar(final int id, final int minValue, final int maxValue, final int step){
        SeekBar s  = mRootView.findViewById(id);
        if (null != s){
            int value = s.getProgress();
            value +=  step;
            if (value < minValue){
                value = minValue;
            }
            if (value > maxValue){
                value = maxValue;
            }
            s.setProgress(value);
        }
    }

    /**
     * A missing bar reads as 0, which cannot be told apart from a real progress of 0.
     */
    private int GetSeekBarValue(final int id){
        SeekBar s  = mRootView.findViewById(id);
        if (null != s){
            return s.getProgress();
        }
        return 0;
    }

    //按系统语言设置应用语言
    private void SetShowLanguage(){
        // Takes the language reported by the system and applies it to the app, using AppHelper's
        // stored context.
        String lan = AppHelper.GetSystemLanguage();
        AppHelper.setAppLanguage(lan, AppHelper.m_sContext);
    }
}
