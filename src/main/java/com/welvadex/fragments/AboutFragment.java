/*
 * Builds the About page: it shows the connected USB device's info, opens the permissions screen on
 * request and checks in the background whether a newer app version is published. InitWindows runs
 * on every onCreateView of the base class and calls InitAbout, which binds the views and starts
 * InitAppUpdate. That method's worker thread downloads an XML descriptor and parses it into the
 * static xmlMap. It then copies the Version and AppUrl values into HttpUtil's static fields and
 * posts a message to _handler, which decides whether to show the update badge.
 * InitWindowFocusChanged refreshes the device text when the window regains focus.
 */
package com.welvadex.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welvadex.customize.PermissionsActivity;
import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.utils.HttpUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class AboutFragment extends BaseFragment {

    /**
     * Context of the inflated root view, set in InitAbout and used to build the intent for the
     * permissions screen.
     */
    private Context mContext;

    private Button _usbInfoButton;

    private Button _appUpdateButton;
    private ImageView _appUpdateView;

    /**
     * The worker posts DOWN_ERROR on a null response or any exception, and DOWN_XML after a
     * successful parse.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_XML = 1;
    private static final int DOWN_DOWN = 2;
    /**
     * Public and static, so the parsed map outlives this fragment and is replaced on each
     * successful check; it is null until the first one.
     */
    public static HashMap<String, String> xmlMap = null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage touches _appUpdateView on that thread rather than on the download worker.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                if (msg.what == DOWN_XML) {
                    // The badge appears only on DOWN_XML and only when IsUpdateApp accepts the
                    // downloaded version. DOWN_ERROR leaves it hidden.
                    if (AppHelper.IsUpdateApp(HttpUtil.xmlVersion)) {
                        _appUpdateView.setVisibility(View.VISIBLE);
                        Log.d("&&&&&&&&&&&&&TAG", "true" );
                    }
                }
            super.handleMessage(msg);
        }
    };

    @Override
    public void InitWindows()
    {
        InitAbout();
    }

    private void InitAbout() {
        // Must run after BaseFragment has inflated mRootView, because every lookup below depends
        // on it.
        mContext = mRootView.getContext();
        _appUpdateButton = mRootView.findViewById(R.id.id_btn_appupdate);
        _appUpdateView = mRootView.findViewById(R.id.id_image_appupdate);
        _usbInfoButton = mRootView.findViewById(R.id.id_button_usb_info);
        _permissionsButton =  mRootView.findViewById(R.id.id_button_permissions);
        Log.e("tag", "AboutFragment:InitAbout");
        // A new worker starts on each InitWindows call, so every time the view is created another
        // download runs.
        InitAppUpdate();

        _appUpdateButton.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        _permissionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tag", "_permissionsButton.setOnClickListener");
                Intent intent = new Intent();
                intent.setClass(mContext, PermissionsActivity.class);
                startActivity(intent);
            }
        });

        // Posting defers the device query until the button is attached and has gone through a
        // layout pass.
        _usbInfoButton.post(new Runnable() {
            @Override
            public void run() {
                _usbInfoButton.setText(HidManager.GetInstance().GetDeviceInfo());
            }
        });
    }

    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", "Presenter.apk", null));
        }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", "Presenter.apk");
        }
        return intent;
    }

    private Button _permissionsButton;

    /**
     * 检查应用更新
     */
    private void InitAppUpdate() {
        Thread updateThread = new Thread() {
            @Override
            public void run() {
                try {
                    String xmlText =
                            HttpUtil.getHttpUrl("https://www.presenter-vendor.example/downloads/presenter/customers/customer000/presenter.xml");
                    // A null response is treated like any other failure and yields DOWN_ERROR.
                    if (xmlText == null) {
                        Log.d("TAG", "failed");
                        Message msg = new Message();
                        msg.what = DOWN_ERROR;
                        _handler.sendMessage(msg);
                    } else {
                        ByteArrayInputStream xmlStream =
                                new ByteArrayInputStream(xmlText.getBytes("UTF-8"));
                        xmlMap = HttpUtil.pull2xml(xmlStream, "Option");
                        // Both static fields are written before DOWN_XML is sent, so the handler's
                        // IsUpdateApp call sees the newly downloaded version.
                        HttpUtil.xmlVersion = xmlMap.get("Version");
                        HttpUtil.xmlAppUrl = xmlMap.get("AppUrl");
                        Log.d("TAG", String.format("xx.www.presenter-vendor.example#####" +
                                        "------version:%s, url:%s",
                                HttpUtil.xmlVersion, HttpUtil.xmlAppUrl));
                        Message msg = new Message();
                        msg.what = DOWN_XML;
                        _handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    _handler.sendMessage(msg);
                }
            }
        };
        updateThread.start();
    }


    @Override
    public void InitWindowFocusChanged() {
        Log.e("tag", "AboutFragment:InitWindowFocusChanged");
        // The button is assigned only in InitAbout, so a focus change that comes before
        // InitWindows only logs.
        if (null != _usbInfoButton) {
            _usbInfoButton.setText(HidManager.GetInstance().GetDeviceInfo());
        } else {
            Log.e("tag", "AboutFragment:InitWindowFocusChanged:failed");
        }
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.aboutfragment;
    }

    @Override
    protected void findViews(View rootView) {
    }

}
