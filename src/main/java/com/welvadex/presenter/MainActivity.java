/*
 * Runs the presenter remote's main screen in one of two layouts: on phones a swipeable pager of
 * five panels with a bottom tab bar, and on Android TV a column of focusable side buttons that
 * swap a pointer panel or an about panel into a frame. HID events arrive through HandleSendMessage
 * and drive a shared static FloatManager overlay, which shows one of several pointer types chosen
 * in AppBaseConfig. The activity also obtains the overlay and storage permissions and the
 * MediaProjection grant that the magnifier's screen captures need, and on TV it checks for app
 * updates on a background thread. onCreate loads the config and the language and builds the chosen
 * layout. The first window focus afterwards runs the one-time HID, permission and panel setup.
 */
package com.welvadex.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.welvadex.fragments.AboutFragment;
import com.welvadex.fragments.BaseFragment;
import com.welvadex.fragments.CustomizeFragment;
import com.welvadex.fragments.PairFragment;
import com.welvadex.fragments.PointerFragment;
import com.welvadex.fragments.ShareFragment;
import com.welvadex.fragments.TVAboutFragment;
import com.welvadex.fragments.TVPointerFragment;
import com.welvadex.helpers.AppHelper;
import com.welvadex.pointers.FloatManager;
import com.welvadex.update.AppUpdate;
import com.welvadex.usb_hids.DeviceDefine.eHandleEvent;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;
import com.welvadex.utils.CaptureScreenService;
import com.welvadex.utils.DeviceUtil;
import com.welvadex.utils.HttpUtil;
import com.welvadex.utils.LogUtil;
import com.welvadex.utils.MyRunnable;
import com.welvadex.views.TabLayoutFocus;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for both the phone tabs and the TV side buttons. onClick handles only
 * the phone tab ids, so clicks on the TV buttons reach its default branch and do nothing; on TV,
 * content is switched by focus changes and D-pad keys instead.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches for the screen-capture consent result. It must
     * stay distinct from OVERLAY_PERMISSION_REQ_CODE (2), because both results arrive through the
     * same callback.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10001;//屏幕截图对于安卓5.0以上系统和5.0以下系统请求的请求

    /**
     * Set to the newest instance in onCreate. OpenFloatWindow, LongPointer and SwitchPointer reach
     * instance methods through it, so after the language restart the new instance replaces the old
     * one here.
     */
    public static MainActivity _gMainActivity=null;

    /**
     * Same instance as _gMainActivity, typed as a plain Activity; CheckDrawOverlaysPermission
     * passes it to Settings.canDrawOverlays.
     */
    public static  Activity _mainActivity = null;

    public MyRunnable SCREEN_Request_Runnable;
    ///////////////////////////////////////////////////////////////////////////
    //手机版底部Tab页
    ///////////////////////////////////////////////////////////////////////////
    private ViewPager _viewPager;
    private FragmentPagerAdapter _adapter;
    /**
     * Filled only by initDatas in the phone layout and left null on TV, which is why
     * GetCustomizeFragment tests it for null. The list order fixes the page index that onClick,
     * selectPageTab and the ViewPager share: pointer 0, customize 1, pair 2, share 3, about 4.
     */
    private List<BaseFragment> _fragments;
    private LinearLayout _tabPointer;
    private LinearLayout _tabCustomize;
    private LinearLayout _tabPair;
    private LinearLayout _tabShare;
    private LinearLayout _tabAbout;

    /**
     * Each tab icon is switched between its normal and its selected image by resetImgs and
     * selectPageTab.
     */
    private ImageButton _imgPointer;
    private ImageButton _imgCustomize;
    private ImageButton _imgPair;
    private ImageButton _imgShare;
    private ImageButton _imgAbout;

    /////////////////////////////////////////////////////////////////////////////
    //TVVer
    public static final int OVERLAY_PERMISSION_REQ_CODE = 2;
    /**
     * Message codes that the update thread posts to _handler. handleMessage acts only on DOWN_XML;
     * DOWN_ERROR reaches the base Handler and is ignored.
     */
    private static final int DOWN_DOWN = 2;
    private static final int DOWN_XML = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * Parsed update descriptor that InitAppUpdate fills on its background thread; the entries
     * under "Version" and "AppUrl" are copied into HttpUtil's static fields.
     */
    public static HashMap<String, String> xmlMap;

    /**
     * Set once in onCreate from the UI mode. It selects the layout and the init path, and later
     * decides how SetDeviceStatus and onWindowFocusChanged behave.
     */
    public boolean _bAndroidTv;

    /**
     * Request code passed with the storage permission request in InitPermissions.
     */
    private  static int REQUEST_PERMISSION_CODE=1;

    /**
     * TV only. ChangeFragment builds its transactions on this manager, so InitTvWindows must
     * assign it before the first ChangeFragment call.
     */
    private FragmentManager fragmentManager;//fragment管理器
    private BaseFragment _currentFragment;//当前显示的fragment
    /**
     * One shared TVPointerFragment serves TV positions 0 to 3; ChangeFragment creates it lazily
     * and then only tells it which inner layout to show.
     */
    private BaseFragment _pointerFragment;//模式fragment
    private BaseFragment _aboutFragment;//关于fragment

    /**
     * Guards the one-time setup in onWindowFocusChanged. onCreate clears it, and the first focus
     * gain sets it, so focus returning later (for example from the settings screen) does not
     * repeat the setup.
     */
    private boolean _bInitWindows = false;

    //数字笔按钮
    private TabLayoutFocus digitalButton;
    //聚光灯按钮
    private TabLayoutFocus spotlightButton;
    //放大镜按钮
    private TabLayoutFocus magnifyButton;
    //空气鼠标按钮
    private TabLayoutFocus airMouseButton;
    //关于按钮
    private TabLayoutFocus aboutButton;

    /**
     * TV side button that currently holds the focus highlight. SetTabFocusStatus replaces it;
     * SetTabSelectStatus changes how it is drawn.
     */
    private TabLayoutFocus _currentButton;//焦点

    /**
     * Both storage permissions are requested together whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private  Timer timer_unWakeup=null;//休眠倒计时
    private TimerTask mTimerTask = null;
    private int timerCount = 0; //计数赋值

    //以下更新支持代码
    private Handler _handler = new Handler() {
        // This Handler is built while the activity is being constructed, so it is bound to that
        // thread's looper and handleMessage runs there, not on the update thread. For DOWN_XML it
        // only asks AppHelper whether the fetched version is newer and logs the outcome.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_XML:
                    //判断当前版本是否是最新版本，版本号是否相同
                    if(AppHelper.IsUpdateApp(HttpUtil.xmlVersion)){
                        Log.d("&&&&&&&&&&&&&TAG",String.format("true"));
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Static, so one overlay manager is shared by every instance. It is created lazily, either in
     * onWindowFocusChanged or in OpenFloatWindow, with AppHelper.m_sContext. HandleSendMessage
     * ignores almost every event while it is still null.
     */
    public static FloatManager _floatManager;//悬浮框

    //////////////////////////////////手机//////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and requestWindowFeature come before setContentView, because the framework
        // rejects requestWindowFeature once content has been added.
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        // The static references and AppHelper.m_sContext are assigned before the config is read
        // and the language is applied, because InitLanguage hands m_sContext to setAppLanguage.
        _mainActivity=this;
        _gMainActivity=this;

        AppHelper.m_sContext=_mainActivity;
        // The config must be loaded before InitLanguage, which reads _AppLanguage from it.
        AppBaseConfig.getBaseConfig().getConfig();//读取配置文件

        InitLanguage();

        // captureScreen later sizes its capture from DeviceUtil's stored screen width, height and
        // density.
        DeviceUtil.getAndroidScreenProperty( MainActivity.this);

        //Android TV方式
        _bAndroidTv=(getResources().getConfiguration().uiMode&Configuration.UI_MODE_TYPE_MASK)==Configuration.UI_MODE_TYPE_TELEVISION;
        if(_bAndroidTv) {
            setContentView(R.layout.tv_activity_main);
            InitTvWindows();
        } else {
            setContentView(R.layout.activity_main);
            initViews();
            initEvents();
            initDatas();
        }

        // Cleared here so that the first onWindowFocusChanged after creation runs the HID,
        // permission and panel setup.
        _bInitWindows=false;
    }

    /**
     * 初始化应用语言
     */
    private void InitLanguage()
    {
         // Value 0 follows the system language, 1 forces "zh", and any other value forces "en".
         // For example, _AppLanguage 2 ends in the English branch, which matches how
         // btnAppLanguageClick reads 2 as English.
         int nLanguage=AppBaseConfig.getBaseConfig()._AppLanguage;

        Log.i("TAG", "-----------------> InitLanguage: "+nLanguage);

         if(0==nLanguage)//跟随系统语言,将当前语言设置为系统语言
         {
             AppHelper.setAppLanguage(AppHelper.GetSystemLanguage(),AppHelper.m_sContext);
         }
         else if(1==nLanguage)//设置成中文
         {
             AppHelper.setAppLanguage("zh",AppHelper.m_sContext);
         }
         else //设置成English
         {
             AppHelper.setAppLanguage("en",AppHelper.m_sContext);
         }
    }

    /**
     * 初始化所有的View
     */
    private void initViews() {
        // These ids exist only in activity_main, so this method runs only on the phone path.
        _viewPager = findViewById(R.id.id_viewpager);

        _tabPointer = findViewById(R.id.id_tab_pointer);
        _tabCustomize = findViewById(R.id.id_tab_customize);
        _tabPair = findViewById(R.id.id_tab_pair);
        _tabShare = findViewById(R.id.id_tab_share);
        _tabAbout = findViewById(R.id.id_tab_about);

        _imgPointer = findViewById(R.id.id_tab_pointer_img);
        _imgCustomize = findViewById(R.id.id_tab_customize_img);
        _imgPair = findViewById(R.id.id_tab_pair_img);
        _imgShare = findViewById(R.id.id_tab_share_img);
        _imgAbout = findViewById(R.id.id_tab_about_img);
    }

    /**
     * 初始化所有事件
     */
    private void initEvents() {
        // All five tabs share this activity's onClick, which tells them apart by view id.
        _tabPointer.setOnClickListener(this);
        _tabCustomize.setOnClickListener(this);
        _tabPair.setOnClickListener(this);
        _tabShare.setOnClickListener(this);
        _tabAbout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The same instances stay in the list for the life of the activity. getItem returns them
        // instead of building new ones, and onWindowFocusChanged notifies them by walking this
        // list.
        _fragments = new ArrayList<>();
        _fragments.add(new PointerFragment());
        _fragments.add(new CustomizeFragment());
        _fragments.add(new PairFragment());
        _fragments.add(new ShareFragment());
        _fragments.add(new AboutFragment());

        // getCount is the list size, so adding a panel to _fragments is enough to add a page; the
        // tab handling in onClick and selectPageTab still covers only indices 0 to 4.
        _adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return _fragments.get(position);
            }

            @Override
            public int getCount() {
                return _fragments.size();
            }
        };

        _viewPager.setAdapter(_adapter);

        // The listener runs for swipes and for setCurrentItem calls from onClick alike, so the tab
        // icons stay in step with the page however it changes.
        _viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Every icon is first reset to its normal image and then only the new page's icon is
            // set to selected; reversing that order would clear the selection just made.
            @Override
            public void onPageSelected(int position) {

                //重置按钮
                resetImgs();
                // 切换底部按钮
                selectPageTab(position);
                Log.i("tag", "onPageSelected:"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs on every focus change. The overlay manager is created whenever focus is gained and none
     * exists; the HID manager, the permission requests and the panel callbacks run only on the
     * first gain after onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if( _floatManager==null ) {
                _floatManager = new FloatManager(AppHelper.m_sContext);
                Log.i("tag", "OpenFloatWindow:00000000000");
            }
            if(!_bInitWindows)
            {
                Log.i("tag", "onWindowFocusChanged:00000000000");
                HidManager.GetInstance().InitHidManager(this);
                InitPermissions();
                // On TV only the shared pointer panel is told; it exists because InitTvWindows
                // already called ChangeFragment(0). On the phone every panel in _fragments is
                // told, and null entries are skipped.
                if(_bAndroidTv)
                {
                    SetTabFocusStatus(digitalButton);
                    _pointerFragment.InitWindowFocusChanged();
                }
                else
                {
                    //通知各个面板
                    for (int i = 0; i < _fragments.size(); i++) {
                         BaseFragment fragment = _fragments.get(i);
                         if(null!=fragment) {
                             fragment.InitWindowFocusChanged();
                         }
                    }
                }

                // Set only after the whole setup has run, so an exception part way through would
                // leave it false and the setup would be tried again on the next focus gain.
                _bInitWindows=true;
            }
        }
    }

    private void InitPermissions()
    {
        //申请系统权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Asks for both storage permissions only when write access is missing, and only above
            // Lollipop; the result code is not handled in this class.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }

        // Passing null means nothing runs on an immediate grant; only the cached
        // _bOverlaysPermission flag is updated.
        CheckDrawOverlaysPermission(null);
    }

    /**
     * Returns true when overlays may be drawn right now: below Android M, when canDrawOverlays
     * already holds, or on M/N when toast-type windows are allowed. Otherwise it opens the system
     * overlay settings for this package and returns false. AfterTask runs only on an immediate
     * true and is not rerun when the user later grants in settings, so callers such as
     * OpenFloatWindow have to be triggered again.
     */
    public boolean CheckDrawOverlaysPermission(Runnable AfterTask){

        boolean flag=false;

        // On M and N (API 23 and 24) a toast-type window can stand in for the permission; from API
        // 25 up, settings are always opened when the grant is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && true != Settings.canDrawOverlays(_mainActivity)) {
            // 什么时候需要打开 系统设置窗口，去让用户授权
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M||Build.VERSION.SDK_INT==Build.VERSION_CODES.N) {
                // When FloatManager reports toast-type windows as usable, flag becomes true
                // without any settings screen, although canDrawOverlays is still false.
                if ( FloatManager.CanShowTypeToast()) {
                    // 可以使用toast类型的悬浮窗，无需申请权限
                    flag = true;
                } else {
                    // The result arrives in onActivityResult under OVERLAY_PERMISSION_REQ_CODE,
                    // which re-checks canDrawOverlays.
                    try{
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // These keys are PreferenceActivity's button-bar extras; a settings screen
                        // that does not read them ignores them.
                        intent.putExtra("extra_prefs_show_button_bar", true);
                        intent.putExtra("extra_prefs_set_next_text", AppHelper.GetKeyString(R.string.ids_finish));
                        intent.putExtra("extra_prefs_set_back_text",  AppHelper.GetKeyString(R.string.ids_back_app));

                        startActivityForResult(intent, MainActivity.OVERLAY_PERMISSION_REQ_CODE);
                    }  catch (Exception e) {
                        // Reached when the settings screen cannot be started. The dialog asks for
                        // a manual grant and shows the SDK level, brand, model and the
                        // toast-window flag.
                        new AlertDialog.Builder(this)
                                .setTitle(AppHelper.GetKeyString(R.string.ids_permission_overlay))
                                .setMessage(String.format(AppHelper.GetKeyString(R.string.ids_needManualOpenFloatingWindowPermission),Build.VERSION.SDK_INT,Build.BRAND+" "+Build.MODEL+" "+FloatManager.CanShowTypeToast()))
                                .setPositiveButton(AppHelper.GetKeyString(R.string.ids_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            } else {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    intent.putExtra("extra_prefs_show_button_bar", true);
                    intent.putExtra("extra_prefs_set_next_text", AppHelper.GetKeyString(R.string.ids_finish));
                    intent.putExtra("extra_prefs_set_back_text",  AppHelper.GetKeyString(R.string.ids_back_app));
                    startActivityForResult(intent, MainActivity.OVERLAY_PERMISSION_REQ_CODE);
                } catch (Exception e) {
                    new AlertDialog.Builder(this)
                            .setTitle(AppHelper.GetKeyString(R.string.ids_permission_overlay))
                            .setMessage(String.format(AppHelper.GetKeyString(R.string.ids_needManualOpenFloatingWindowPermission),Build.VERSION.SDK_INT,Build.BRAND+" "+Build.MODEL + " "+FloatManager.CanShowTypeToast()))
                            .setPositiveButton(AppHelper.GetKeyString(R.string.ids_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        } else {
            flag = true;
        }

        // flag is false whenever a settings screen or the fallback dialog was shown, so AfterTask
        // never runs during a pending grant.
        if(flag) {
            if (null != AfterTask) {
                AfterTask.run();//这里是已经获取到权限了
            }
        }

        // Written on every call, so a denial recorded here stays until onActivityResult sees a
        // grant or a later check passes.
        AppBaseConfig.getBaseConfig()._bOverlaysPermission=flag;//更新当前授权情况

        return flag;
    }


    ////////////////////////////////////////复用按钮处理////////////////////////////////////
    @Override
    public void onClick(View v) {
         // Each tab id maps to the page index of its panel in _fragments. onPageSelected then
         // updates the icons; setCurrentItem on the page already shown fires no callback.
         switch (v.getId()) {
            case R.id.id_tab_pointer:
                // 表示将内容切换到第一页内容
                _viewPager.setCurrentItem(0);
                break;

            case R.id.id_tab_customize:
                // 将内容切换到第二页
                _viewPager.setCurrentItem(1);
                break;

            case R.id.id_tab_pair:
                // 将内容切换到第三页
                _viewPager.setCurrentItem(2);
                break;

            case R.id.id_tab_share:
                // 将内容切换到第四页
                _viewPager.setCurrentItem(3);
                break;

            case R.id.id_tab_about:
                // 将内容切换到第五页
                _viewPager.setCurrentItem(4);
                break;

            default:
                break;
        }

    }


    /**
     * 根据当前页设置底部按钮的选中状态
     */
    private void selectPageTab(int position) {
         // Only the selected icon is set here; resetImgs has already cleared the others. Selecting
         // the customize page also tells that panel to refresh its current page.
         switch(position){
             case 0:
                 _imgPointer.setImageResource(R.mipmap.tab_pointer_selected);
                 break;
             case 1:
                 _imgCustomize.setImageResource(R.mipmap.tab_key_selected);
                 CustomizeFragment _customizeFragment=GetCustomizeFragment();//获取当前customize的面板句柄
                 _customizeFragment.SetCurrentPage();
                 break;
             case 2:
                 _imgPair.setImageResource(R.mipmap.tab_pair_selected);
                 break;
             case 3:
                 _imgShare.setImageResource(R.mipmap.tab_share_selected);
                 break;
             case 4:
                 _imgAbout.setImageResource(R.mipmap.tab_about_selected);
                 break;
             default:break;
         }
    }

    /**
     * 重置所有按钮
     */
    private void resetImgs() {
        // Restores every tab icon to its normal image before selectPageTab marks one.
        _imgPointer.setImageResource(R.mipmap.tab_pointer_normal);
        _imgCustomize.setImageResource(R.mipmap.tab_key_normal);
        _imgPair.setImageResource(R.mipmap.tab_pair_normal);
        _imgShare.setImageResource(R.mipmap.tab_share_normal);
        _imgAbout.setImageResource(R.mipmap.tab_about_normal);
    }


    ////////////////////////////////////////pointer处理///////////////////////
    public void btnClick(View view) {
                switch (view.getId()) {
                    case R.id.id_btn_digital:
                        selectPointerTab(0);
                        break;
                    case R.id.id_btn_spotlight:
                        selectPointerTab(1);
                        break;
                    case R.id.id_btn_magnify:
                        selectPointerTab(2);
                        break;
                    case R.id.id_btn_airmouse:
                        selectPointerTab(3);
                        break;
                    case R.id.id_btn_all:
                        selectPointerTab(4);
                        break;
                    default:
                        break;
                }
    }
    /**
     * Views are looked up through the activity on each call, so they must be attached to the
     * current view hierarchy. Index i gets the accent text colour, the accent underline and a
     * visible page; every other index is reset. An index outside 0 to 4 leaves all five pages
     * hidden.
     */
    private  void selectPointerTab(int i){
        Button _digital=findViewById(R.id.id_btn_digital);
        Button _spotlight=findViewById(R.id.id_btn_spotlight);
        Button _magnify=findViewById(R.id.id_btn_magnify);
        Button _airmouse=findViewById(R.id.id_btn_airmouse);
        Button _all=findViewById(R.id.id_btn_all);

        _digital.setTextColor(i==0?Color.parseColor("#FF156ADE"):Color.parseColor("#000000"));
        _spotlight.setTextColor(i==1?Color.parseColor("#FF156ADE"):Color.parseColor("#000000"));
        _magnify.setTextColor(i==2?Color.parseColor("#FF156ADE"):Color.parseColor("#000000"));
        _airmouse.setTextColor(i==3?Color.parseColor("#FF156ADE"):Color.parseColor("#000000"));
        _all.setTextColor(i==4?Color.parseColor("#FF156ADE"):Color.parseColor("#000000"));

        View _digitalView=findViewById(R.id.id_view_digital);
        View _spotlightView=findViewById(R.id.id_view_spotlight);
        View _magnifyView=findViewById(R.id.id_view_magnify);
        View _airmouseView=findViewById(R.id.id_view_airmouse);
        View _allView=findViewById(R.id.id_view_all);
        _digitalView.setBackgroundColor(i==0?Color.parseColor("#FF156ADE"):Color.parseColor("#ffffff"));
        _spotlightView.setBackgroundColor(i==1?Color.parseColor("#FF156ADE"):Color.parseColor("#ffffff"));
        _magnifyView.setBackgroundColor(i==2?Color.parseColor("#FF156ADE"):Color.parseColor("#ffffff"));
        _airmouseView.setBackgroundColor(i==3?Color.parseColor("#FF156ADE"):Color.parseColor("#ffffff"));
        _allView.setBackgroundColor(i==4?Color.parseColor("#FF156ADE"):Color.parseColor("#ffffff"));

        LinearLayout _digitalPage=findViewById(R.id.id_digital_page);
        LinearLayout _spotlightPage=findViewById(R.id.id_spotlight_page);
        LinearLayout _magnifyPage=findViewById(R.id.id_magnify_page);
        LinearLayout _mousePage=findViewById(R.id.id_mouse_page);
        LinearLayout _pointAll=findViewById(R.id.id_paoint_all_page);

        // INVISIBLE keeps the hidden pages in the layout; only their drawing is switched off.
        _digitalPage.setVisibility(i==0?View.VISIBLE:View.INVISIBLE);
        _spotlightPage.setVisibility(i==1?View.VISIBLE:View.INVISIBLE);
        _magnifyPage.setVisibility(i==2?View.VISIBLE:View.INVISIBLE);
        _mousePage.setVisibility(i==3?View.VISIBLE:View.INVISIBLE);
        _pointAll.setVisibility(i==4?View.VISIBLE:View.INVISIBLE);
     }

     /**
      * Dispatches the debug and overlay buttons. Annotate opens a blank-screen window only when
      * the overlay manager exists, while the switch and effect buttons go through the same
      * SwitchPointer and LongPointer paths that HID events use.
      */
     public void btnfloatClick(View view){
        switch (view.getId()) {
            case R.id.id_pointer_annotate:
                if (_floatManager != null) {
                    _floatManager.BlankScreenWindow(AppHelper.m_sContext);
                }
                break;
            case R.id.id_pointer_switch:
                 SwitchPointer();
                 break;
            case R.id.id_pointer_effect:
                 LongPointer();
                 break;
            case R.id.id_develop_android:
                 // Shows the text returned by HidManager's device search in the first device
                 // label.
                 String _strphone = HidManager.GetInstance().SearchAll(AppHelper.m_sContext);
                 TextView _textviewDevice1=findViewById(R.id.id_device_label1);
                 _textviewDevice1.setText(_strphone);
                break;
            // Only starts the consent dialog; the grant comes back through onActivityResult.
            case R.id.id_develop_highlight:
                 GetScreenPermission();
                 break;
            // The projection is requested before the magnifier window opens, so that captureScreen
            // can read frames once a grant is stored.
            case R.id.id_develop_magnifier:
                 GetCaptureScreen();
                 OpenFloatWindow(FloatManager.PointerType.Magnifier);
                 break;
            case R.id.id_online_help:
                // ACTION_VIEW with the BROWSABLE category sends the help address to a browser.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri helpUrl = Uri.parse(AppHelper.GetHelpWebUrl());
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                //启动浏览器
                intent.setData(helpUrl);//设置内容路径
                startActivity(intent);
                break;
        }


    }


    //////////////////////////////////////接收消息处理///////////////////////////
    public void HandleSendMessage(int msgid,int arg1) {
        // Entry point for HID events. arg1 matters only for battery reports. Before the overlay
        // manager exists, only a long pointer press does anything: it opens the digital laser,
        // which creates the manager when overlays are allowed. Every other event is dropped.
        if(_floatManager==null){
            if(msgid==eHandleEvent.RECV_LONG_POINTER){
                OpenFloatWindow(FloatManager.PointerType.DigitalLaser);
            }
            return;
        }

        // From here on _floatManager is known to be non-null, so the branches may call it
        // directly.
        switch (msgid) {
            case eHandleEvent.RECV_LONG_POINTER:
                 LongPointer();
                 break;
            case eHandleEvent.RECV_APP_CUSTOM:
                 _floatManager.BlankScreenWindow(AppHelper.m_sContext);
                 break;
            case eHandleEvent.RECV_SWITCH_POINTER:
                  SwitchPointer();
                  break;
            case eHandleEvent.RECV_POINTER_RELEASE:
                  ReleasePointer();
                  break;
            case eHandleEvent.RECV_OPEN_ANNOTATE://画板
                if(_floatManager!=null){
                    _floatManager.AnnotateScreenWindow(AppHelper.m_sContext,false);
                }
                break;
            case eHandleEvent.RECV_CLOSE_ANNOTATE://清除画板
                if(_floatManager!=null) {
                    _floatManager.removeAnnotateWindow();
                }
                break;
            case eHandleEvent.RECV_GET_KEYVALUES:
                //通知Customize 面板更新
                CustomizeFragment _customizeFragment=GetCustomizeFragment();//获取当前customize的面板句柄
                if(_customizeFragment!=null) // none on TV
                    _customizeFragment.UpdateAllKeyValues();
                break;
            case eHandleEvent.RECV_ZOOM_POINTER:
                 _floatManager.UpdateFloatWindow();
                 break;
            // A short press clears both the annotation and the black-screen windows and then hides
            // the pointer window.
            case eHandleEvent.RECV_SHORT_POINTER://黑板清屏
                 _floatManager.removeAnnotateWindow();
                 _floatManager.removeBlackWindow();
                 _floatManager.ShowFloatWindow(false);
                 break;
            // Moves the overlay window to follow mouse movement reported by the device.
            case eHandleEvent.RECV_MOUSE://移动悬浮窗
                 _floatManager.moveFloatWindow();
                 break;
            case eHandleEvent.RECV_GET_BATTERY://接收电池电量
                  LogUtil.Printf("RECV_GET_BATTERY:"+msgid);
                  // Only levels 1 to 100 change the icon; 0 and out-of-range values are ignored.
                  // The bands are below 10, 10–29, 30–49, 50–69, 70–89 and 90 or more; for
                  // example, 45 shows battery_two.
                  if(arg1>0&&arg1<=100) {
                     ImageView _viewStatus = findViewById(R.id.id_usb_connect_status_image);
                       if(arg1<10)
                       {
                          _viewStatus.setImageResource(R.mipmap.battery_not);
                       }
                       else if(arg1>=10&&arg1<30)
                       {
                           _viewStatus.setImageResource(R.mipmap.battery_one);
                       }
                       else if(arg1>=30&&arg1<50)
                       {
                           _viewStatus.setImageResource(R.mipmap.battery_two);
                       }
                       else if(arg1>=50&&arg1<70)
                       {
                           _viewStatus.setImageResource(R.mipmap.battery_three);
                       }
                       else if(arg1>=70&&arg1<90)
                       {
                           _viewStatus.setImageResource(R.mipmap.battery_four);
                       }
                       else if(arg1>=90)
                       {
                           _viewStatus.setImageResource(R.mipmap.battery_full);
                       }
                  }
                  break;
            // All four connection events fall through to one handler, which picks the label from
            // msgid.
            case eHandleEvent.DEVICE_DETACHED://设备状态变化
            case eHandleEvent.DEVICE_ATTACHED:
            case eHandleEvent.DEVICE_CONNECT:
            case eHandleEvent.DEVICE_ALIVE:
                 SetDeviceStatus(msgid);
                 break;
            default:break;
        }
    }

    /**
     * ATTACHED and CONNECT share one label; an unlisted status leaves the text empty. On TV the
     * status image is reset to the "way" icon, which replaces any battery icon set earlier in the
     * same ImageView.
     */
    private void SetDeviceStatus(int devStatus)
    {
        String  _strDevice="";
        LogUtil.Printf("SetDeviceStatus---devStatus:"+devStatus);
        if(devStatus==eHandleEvent.DEVICE_DETACHED)
        {
            _strDevice =AppHelper.GetKeyString(R.string.ids_status_not_usb);
        }
        else if(devStatus==eHandleEvent.DEVICE_ATTACHED)
        {
            _strDevice =AppHelper.GetKeyString(R.string.ids_status_connect_usb);
        }
        else if(devStatus==eHandleEvent.DEVICE_CONNECT)
        {
            _strDevice =AppHelper.GetKeyString(R.string.ids_status_connect_usb);
        }
        else if(devStatus==eHandleEvent.DEVICE_ALIVE)
        {
            _strDevice =AppHelper.GetKeyString(R.string.ids_status_connect_device);
        }

        if(!_bAndroidTv) {
            Button _deviceStatus = findViewById(R.id.id_usb_connect_status);
            _deviceStatus.setText(_strDevice);
        }
        else
        {
            TextView _viewText=findViewById(R.id.id_usb_connect_status_text);
            _viewText.setText(_strDevice);

            ImageView _viewStatus =findViewById(R.id.id_usb_connect_status_image);
            _viewStatus.setImageResource(R.mipmap.way);
        }

    }

    private CustomizeFragment GetCustomizeFragment() {
        // Returns null when no panel has mType 2, or with no panels at all (TV).
        for (int i = 0; _fragments != null && i < _fragments.size(); i++) {
            BaseFragment fragment = _fragments.get(i);
            if (fragment!=null&&fragment.mType==2) {
                return (CustomizeFragment) fragment;
            }
        }

        return null;
    }

    /**
     * The permission gate reads only the cached flag. When it is false, the check runs again
     * (possibly opening settings) and nothing is shown this time. A different type rebuilds the
     * window; the same type just shows the existing one. For example, Spotlight current and
     * Magnifier requested removes the small window, creates a magnifier window and updates it.
     */
    private void OpenFloatWindow(int pointerType)
    {
        if(!AppBaseConfig.getBaseConfig()._bOverlaysPermission){
            _gMainActivity.CheckDrawOverlaysPermission(null);
            return;
        }

        if( _floatManager==null ) {
            _floatManager = new FloatManager(AppHelper.m_sContext);
            Log.i("tag", "OpenFloatWindow:00000000000");
        }

        if(pointerType!=_floatManager.getCurrentType()){
            _floatManager.removeSmallWindow();
            _floatManager.CreateFloatWindow(AppHelper.m_sContext,pointerType);//创建悬浮窗
            _floatManager.UpdateFloatWindow();//显示悬浮窗
        }
        else
        {
            _floatManager.ShowFloatWindow(true);
        }
    }

    /**
     * If the current type is enabled by its switch flag, it is shown as is; otherwise
     * SwitchPointer moves on to the next enabled type. For example, Spotlight current with
     * _SpotlightSwitch 0 ends in SwitchPointer.
     */
    private void LongPointer()
    {
       //当前激光笔已开启时直接显示，否则切换
        final int _CurrentPointerType=AppBaseConfig.getBaseConfig()._CurrentPointerType;
        if(_CurrentPointerType==FloatManager.PointerType.DigitalLaser&&AppBaseConfig.getBaseConfig()._DigitalSwitch==1) {
            OpenFloatWindow(_CurrentPointerType);
        }
        else if(_CurrentPointerType==FloatManager.PointerType.Spotlight&&AppBaseConfig.getBaseConfig()._SpotlightSwitch==1) {
            OpenFloatWindow(_CurrentPointerType);
        }
        else if(_CurrentPointerType==FloatManager.PointerType.Magnifier&&AppBaseConfig.getBaseConfig()._MagnifierSwitch==1) {
            // The magnifier needs a projection before its window opens, so one is obtained first.
            Log.i("tag", "LongPointer:PointerType.Magnifier");
            _gMainActivity.GetCaptureScreen();
            OpenFloatWindow(_CurrentPointerType);
        }
        else if(_CurrentPointerType==FloatManager.PointerType.AirMouse&&AppBaseConfig.getBaseConfig()._MouseSwitch==1) {
            OpenFloatWindow(_CurrentPointerType);
        }
        else
        {
            SwitchPointer();
        }

    }

    /**
     * PPT模式下按笔切换功能
     */
    private void SwitchPointer()
    {
        //设置当前激光切换，根据当前激光笔切换状态切换
        ArrayList<Integer> _PointSwitchList = new ArrayList<Integer>();
        // Builds the rotation from the enabled types in a fixed order (DigitalLaser, Spotlight,
        // Magnifier, AirMouse) and picks the entry after the current type, wrapping from last to
        // first. If the current type is disabled, the first enabled type is chosen; if none is
        // enabled, nothing happens.
        if(AppBaseConfig.getBaseConfig()._DigitalSwitch==1)
        {
            _PointSwitchList.add(FloatManager.PointerType.DigitalLaser);
        }
        if(AppBaseConfig.getBaseConfig()._SpotlightSwitch==1)
        {
            _PointSwitchList.add(FloatManager.PointerType.Spotlight);
        }
        if(AppBaseConfig.getBaseConfig()._MagnifierSwitch==1)
        {
            _PointSwitchList.add(FloatManager.PointerType.Magnifier);
        }
        if(AppBaseConfig.getBaseConfig()._MouseSwitch==1)
        {
            _PointSwitchList.add(FloatManager.PointerType.AirMouse);
        }

        int _nNewPointerType=-1;
        final int  _CurrentPointerType=AppBaseConfig.getBaseConfig()._CurrentPointerType;

        if (_PointSwitchList.size() < 1)
        {
             return;
        }
        else if(_PointSwitchList.size()==1)//需要切换的激光笔只有一个那么就返回那一个
        {
            _nNewPointerType= _PointSwitchList.get(0);
        }
        else
        {
            boolean _bFind=false;
            for(int i=0;i<_PointSwitchList.size();i++)
            {
                Log.i("tag", "SwitchPointer:"+i+","+_PointSwitchList.get(i)+",size:"+_PointSwitchList.size());
                // get(i) returns an Integer, and comparing it with an int unboxes it, so values
                // are compared rather than object identity.
                if(_PointSwitchList.get(i)==_CurrentPointerType)
                {
                    if(i+1==_PointSwitchList.size())
                        _nNewPointerType=_PointSwitchList.get(0);//最后一组数据轮回到第一组
                    else
                        _nNewPointerType=_PointSwitchList.get(i+1);
                    _bFind=true;
                    break;
                }
            }
            // Example: Digital and AirMouse enabled and Spotlight current; Spotlight is not in the
            // list, so Digital is chosen.
            if(!_bFind)
            {
                _nNewPointerType=_PointSwitchList.get(0);
            }
        }
        //到此已经取到了当前需要切换的类型

        if(_nNewPointerType==AppBaseConfig.getBaseConfig()._CurrentPointerType)
            return;

        // Reached only when the type really changes; a single enabled type that is already current
        // returns before this point and shows nothing. The new type is stored and saved first,
        // because SetAndroidControlCmd(false) reads _CurrentPointerType from the config to build
        // its command.
        AppBaseConfig.getBaseConfig()._CurrentPointerType=_nNewPointerType;
        AppBaseConfig.getBaseConfig().setConfig();//写入到配置文件中

        SetAndroidControlCmd(false);//切换激光笔到电脑

        if(_nNewPointerType==FloatManager.PointerType.Magnifier) {
            _gMainActivity.GetCaptureScreen();//切换到放大镜同时获取截屏
        }

        // Shows the new type briefly so the user sees the switch; the timer below hides it again.
        OpenFloatWindow(_nNewPointerType);

        // The Timer runs on its own thread, so the hide is posted to a Handler created here on the
        // calling thread. The new pointer shows for 500 ms, then hides. timer.cancel() ends the
        // Timer and its thread.
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if(_floatManager!=null) {
                            _floatManager.ShowFloatWindow(false);
                        }
                        timer.cancel();
                    }
                });
            }
        };
        //500毫秒后隐藏悬浮窗
        timer.schedule(task, 500);
    }

    /**
     * 放开激光笔
     */
    private void ReleasePointer()
    {
        // The annotation window is told the key went up before the hide decision is made.
        if(_floatManager!=null)
            _floatManager.AnnotateKeyActionUp();

        int _nCurrentPointerType=AppBaseConfig.getBaseConfig()._CurrentPointerType;

        boolean _bKeep=false;

        // Each of the first three types has its own Keep flag; a value of 1 leaves the window
        // showing after release. For example, Spotlight with _SpotlightKeep 0 is hidden.
        if(_nCurrentPointerType==FloatManager.PointerType.DigitalLaser)
        {
            if(AppBaseConfig.getBaseConfig()._DigitalKeep==1)
            {
                _bKeep=true;
            }
        }
        else if(_nCurrentPointerType==FloatManager.PointerType.Spotlight)
        {
            if(AppBaseConfig.getBaseConfig()._SpotlightKeep==1)
            {
                _bKeep=true;
            }
        }
        else if(_nCurrentPointerType==FloatManager.PointerType.Magnifier)
        {
            if(AppBaseConfig.getBaseConfig()._MagnifierKeep==1)
            {
                _bKeep=true;
            }
        }
        else
        {
            // AirMouse and any other type return here, so their window is never hidden on release.
            LogUtil.Printf("ReleasePointer");
            return;
        }

        if(!_bKeep)
        {
            if(_floatManager!=null)
                _floatManager.ShowFloatWindow(false);//隐藏
        }
    }

    /**
     * 设置当前手机端还是电脑控制的MSG_SET_PPTCONTROL
     */
    public  void SetAndroidControlCmd(boolean bCtrlAndroid)
    {
        // Both branches set _CommandFlag to 2. true sends the fixed control argument 4; false
        // sends the current pointer type read from the config.
        if(true==bCtrlAndroid)//返回到手机
        {
            AppBaseConfig.getBaseConfig()._CommandFlag=2;
            SendCommands sendCommands=new SendCommands();

            HidManager.GetInstance().SendCommand(sendCommands.SetAppControlCmd(4));
        }
        else
        {
            AppBaseConfig.getBaseConfig()._CommandFlag=2;
            int _nPointerType=AppBaseConfig.getBaseConfig()._CurrentPointerType;
            SendCommands sendCommands=new SendCommands();
            HidManager.GetInstance().SendCommand(sendCommands.SetAppControlCmd(_nPointerType));
        }
    }

    /**
     * 判断应用是否在前台
     */
    public boolean isForeground() {
        // getRunningTasks(1) returns only the top task; the app counts as foreground when that
        // task's top activity is this component. Any exception, for example a missing service,
        // yields false.
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList != null && taskList.size() > 0) {
                ComponentName componentInfo = taskList.get(0).topActivity;
                if (getComponentName().equals(componentInfo)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.i("TAG", "isForeground:" + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 检查是否取得截屏权限
     */
    public  boolean checkCaptureScreenPermission()
    {
        // Reports only whether a projection object exists; it makes no request. Before Lollipop
        // the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        if (mediaProjection == null) {
            return false;
        }

        return true;
    }
    /**
     * Static, so the projection is shared across instances once obtained. GetCaptureScreen and
     * captureScreen both fill it on demand.
     */
    static MediaProjection mediaProjection;
    private MediaProjectionManager _mediaProjectionManager;

    /**
     * Starts the system capture consent dialog under REQUEST_MEDIA_PROJECTION; onActivityResult
     * keeps the returned Intent. Failures and pre-Lollipop devices only show a toast.
     */
    public void GetScreenPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try {
                _mediaProjectionManager=(MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if(_mediaProjectionManager!=null)
                {
                    startActivityForResult(_mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                }
            }
            catch(Exception e)
            {
                Toast.makeText(MainActivity.this, "该设备不支持截屏!",  Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(MainActivity.this, "Android版本过低!",  Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 判断Android版本并获取截图权限
     */
    public void getScreenShotPower() {
        //如果是Android 6.0以上版本，就启动截图意图的定制的activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Available from Android M; the consent dialog is started under request code 1.
            MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1);
        }

    }
    /**
     * 截屏回调的内容
     */
    Intent captureScreenRequestData;
    /**
     * 有关activity的返回和新activity的启动都应该在这个位置
     * @param requestCode 请求码用以区分是哪一个activity做出的请求
     * @param resultCode  结果码用以区分哪一个权限
     * @param data        返回的intent数据
     */
    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        // Dispatches on the request code: overlay results are re-checked through canDrawOverlays,
        // and capture results are kept only when data is non-null.
        super.onActivityResult(requestCode, resultCode, data);

        // A grant is recorded only by re-checking canDrawOverlays, not from resultCode or data,
        // which the settings screen normally leaves null.
        if(requestCode==OVERLAY_PERMISSION_REQ_CODE){
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == OVERLAY_PERMISSION_REQ_CODE) {
                if (Settings.canDrawOverlays(this)) {

                    AppBaseConfig.getBaseConfig()._bOverlaysPermission=true;

                    Toast.makeText(this, AppHelper.GetKeyString(R.string.ids_permissions_sucess), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, AppHelper.GetKeyString(R.string.ids_permissions_failture), Toast.LENGTH_LONG).show();
                }
            }
        }else if(requestCode==REQUEST_MEDIA_PROJECTION && data!=null){
            // A cancelled consent that still carries data shows the failure toast; one without
            // data passes silently.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(MainActivity.this, "授权失败",  Toast.LENGTH_LONG).show();
            } else if(resultCode==Activity.RESULT_OK){
                // Kept as captureScreenRequestData; getMediaProjection in GetCaptureScreen and
                // captureScreen needs this Intent, and it stays null until a grant arrives.
                captureScreenRequestData=data;

                try {
                    WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics metric = new DisplayMetrics();
                    wManager.getDefaultDisplay().getMetrics(metric);
                } catch (Exception e) {
                    Log.i("TAG", "MediaProjection error onActivityResult: "+e.getMessage());
                }

                Log.d("TAG", "###############onActivityResult-failture: "+requestCode+","+Build.VERSION.SDK_INT);
                // From Android 10 a projection may only run alongside a foreground service of the
                // media-projection type, so the result code and Intent are handed to
                // CaptureScreenService.
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q) {//启动截屏前台服务
                    Intent intentService = new Intent(MainActivity.this, CaptureScreenService.class);
                    intentService.putExtra("code", resultCode);
                    intentService.putExtra("data", data);
                    startForegroundService(intentService);
                }
                else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    Log.d("TAG", "###############onActivityResult-111: "+requestCode);
                }

            }
        }
    }

     /**
      * Static and replaced on every captureScreen call; each capture closes its own reader before
      * returning.
      */
     static ImageReader imageReader;

    /**
     * 获取截屏用的MediaProjection
     */
    protected void GetCaptureScreen() {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            // Takes the system's MediaProjectionManager when GetScreenPermission hasn't run. A
            // projection needs captureScreenRequestData, set only after a granted
            // REQUEST_MEDIA_PROJECTION result. Once obtained, the static projection is reused by
            // later calls.
            if(mediaProjection==null) {
                Log.d("TAG","###############GetCaptureScreen-111: ");
                if(_mediaProjectionManager==null)
                    _mediaProjectionManager=(MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mediaProjection=_mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, captureScreenRequestData);
                if(mediaProjection==null) {
                    Toast.makeText(MainActivity.this, "程序发生错误:MediaProjection@1", Toast.LENGTH_SHORT).show();
                    Log.d("TAG","###############GetCaptureScreen-failture: ");
                }
                else
                {
                    Toast.makeText(MainActivity.this, "GetCaptureScreen-sucess", Toast.LENGTH_SHORT).show();
                    Log.d("TAG","###############GetCaptureScreen-sucess: ");
                }
            }
        }

        if(mediaProjection!=null) {
            Log.d("TAG","###############GetCaptureScreen-333: ");
         }
        else
        {
            Log.d("TAG","###############GetCaptureScreen-222: ");
        }
    }

    /**
     * 如果点击的是放大镜，需要开启截图
     */
    public void captureScreen(final MyRunnable posAction) {
        //展示截屏逻辑
        Log.e("tag", "captureScreen: mediaProjection 00000" );
        // Uses the stored consent Intent to create the projection when none exists yet, as
        // GetCaptureScreen does.
        if (mediaProjection == null) {
            MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager) MainActivity.this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection=mediaProjectionManager.getMediaProjection(RESULT_OK, captureScreenRequestData);
        }

        if (mediaProjection != null) {
            Log.e("tag", "captureScreen: mediaProjection!=null" );
            int width = DeviceUtil._screenWidthPixels;
            int height = DeviceUtil._screenHeightPixels;
            int dpi = DeviceUtil._DensityDpi;

            Log.e("tag", "captureScreen: width:"+width+"height:"+height+"dpi"+dpi);
            // The reader matches the full screen size in RGBA_8888 and can hold up to 3 frames at
            // once.
            imageReader=ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 3);

            // The virtual display mirrors the screen into the reader's surface, so frames start to
            // arrive after it is created.
            VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen_shot", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    imageReader.getSurface(), null, null);

            Log.e("tag", "captureScreen: yyyyyyyyyyyl" );
            int acquireLatestImageCt = 0;

            //最多重试6次，每次等待1秒
            Image img = imageReader.acquireNextImage();
            // One immediate attempt plus up to 6 retries, each after a 1-second sleep, block the
            // calling thread for up to about 6 seconds before giving up.
            while (img == null && acquireLatestImageCt < 6) {
                SystemClock.sleep(1000);
                img = imageReader.acquireNextImage();
                acquireLatestImageCt++;
            }
            // One frame is all this capture needs: the display and its reader are let go here.
            virtualDisplay.release();
            // Without a frame the reader is closed and no Bitmap is produced.
            if (img == null) {
                imageReader.close();
                return;
            }
            int imageWidth = img.getWidth();
            int imageHeight = img.getHeight();
            Log.e("tag", "captureScreen-xxxxxx: width:"+imageWidth+"height:"+imageHeight);

            Image.Plane[] planes = img.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can carry padding beyond the visible pixels. Example: width 1080, pixelStride
            // 4, rowStride 4352 gives 4352 − 4320 = 32 padding bytes, so 8 extra pixels per row.
            int rowPadding = rowStride - pixelStride * imageWidth;
            // copyPixelsFromBuffer reads the buffer in order, so the Bitmap must be exactly
            // rowStride / pixelStride pixels wide, 1088 in the example; the extra columns are not
            // cropped before posAction receives the Bitmap.
            Bitmap bitmap =
                    Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight,
                            Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            img.close();
            imageReader.close();

            Log.e("tag", "captureScreen: xxxxxxxxxxxxl" );
            // posAction is called only when a projection and a frame were available; without them
            // nothing is called back.
            if(posAction!=null)
            {
                posAction.run(bitmap);
            }
        }

    }

    ////////////////////////////android tv//////////////////////////////////////////

    public void btnAppUpdateClick(View view){
        // A null version means the update check has not finished or has failed, so the user is
        // only told there is nothing newer.
        if(null==HttpUtil.xmlVersion)
        {
            Toast.makeText(MainActivity.this,AppHelper.GetKeyString(R.string.ids_app_latest2), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("TAG", "btnAppUpdateClick: "+HttpUtil.xmlVersion);

        // A newer published version hands control to AppUpdate; otherwise an information dialog is
        // shown, whose close button just dismisses it.
        if(AppHelper.IsUpdateApp(HttpUtil.xmlVersion)) {//判断发布的版本号是否比当前版本号高
            AppUpdate _appUpdateUtil = new AppUpdate(MainActivity.this);
            _appUpdateUtil.checkUpdateInfo();
        }
        else
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);//提示框

            builder.setTitle(AppHelper.GetKeyString(R.string.ids_app_update));
            builder.setMessage(AppHelper.GetKeyString(R.string.ids_app_latest));

            builder.setPositiveButton(AppHelper.GetKeyString(R.string.ids_app_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }
    /**
     * Toggles between Chinese and English only. _AppLanguage 2 is treated as English currently and
     * Chinese as the target; any other value, including 0 (system), is treated as Chinese
     * currently and English as the target.
     */
    public void btnAppLanguageClick(View view)
    {
        AppHelper.GetSystemLanguage();
        String sCurrentName=2==AppBaseConfig.getBaseConfig()._AppLanguage?"English":"简体中文";
        String sLanguageName=2==AppBaseConfig.getBaseConfig()._AppLanguage?"简体中文":"English";

        AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);//提示框

        builder.setTitle(AppHelper.GetKeyString(R.string.ids_language));
        builder.setMessage(String.format(AppHelper.GetKeyString(R.string.ids_language_switch),sCurrentName,sLanguageName));
        builder.setIcon(R.mipmap.ic_launcher_round);
        //点击对话框以外的区域是否让对话框消失
        builder.setCancelable(true);
        //设置正面按钮
        builder.setPositiveButton(AppHelper.GetKeyString(R.string.ids_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same rule as the dialog text: 2 becomes "zh", anything else "en".
                String sLanguage=2==AppBaseConfig.getBaseConfig()._AppLanguage?"zh":"en";
                AppHelper.setAppLanguage(sLanguage,AppHelper.m_sContext);
                AppBaseConfig.getBaseConfig().setConfig();
                // HID is shut down before the restart; the new instance initialises it again on
                // its first window focus.
                HidManager.GetInstance().UninitHidManager();
                // The activity is restarted so that every view and string is rebuilt under the
                // newly applied locale.
                Intent intent = new Intent(MainActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

                dialog.dismiss();
            }
        });
        //设置反面按钮
        builder.setNegativeButton(AppHelper.GetKeyString(R.string.ids_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    private void setLanguage(String language) {
    }

    private void InitLogic(){
        String strPassword=getResources().getString(R.string.ids_share_password);
    }


    /**
     * Wires the five TV side buttons. Clicks go to onClick, focus gains switch the content, and
     * key presses drive navigation. Then the first panel is shown and the update check starts.
     */
    private void InitTvWindows()
    {

        digitalButton=findViewById(R.id.id_button_digital);
        spotlightButton=findViewById(R.id.id_button_spotlight);
        magnifyButton=findViewById(R.id.id_button_magnify);
        airMouseButton=findViewById(R.id.id_button_airmouse);
        aboutButton=findViewById(R.id.id_button_about);

        digitalButton.setOnClickListener(this);
        spotlightButton.setOnClickListener(this);
        magnifyButton.setOnClickListener(this);
        airMouseButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);

        // Focus, not clicking, chooses the TV content, so moving onto a button is enough to change
        // what the frame shows.
        setFocusChange(digitalButton);
        setFocusChange(spotlightButton);
        setFocusChange(magnifyButton);
        setFocusChange(airMouseButton);
        setFocusChange(aboutButton);

        setOnKeyEventListener(digitalButton);
        setOnKeyEventListener(spotlightButton);
        setOnKeyEventListener(magnifyButton);
        setOnKeyEventListener(airMouseButton);
        setOnKeyEventListener(aboutButton);

        // Must be assigned before ChangeFragment(0), which builds its transaction on it.
        fragmentManager = getSupportFragmentManager();
        //显示fragment
        ChangeFragment(0);

        InitAppUpdate();
    }

    /////////////////////////////////////App检测更新////////////////////////////////////////

    private void InitAppUpdate()
    {
        // The network read runs off the UI thread; results come back only as messages to _handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    String xml=HttpUtil.getHttpUrl("https://vendor.example/downloads/presenter/android/presenter.xml");
                    // A null body posts DOWN_ERROR and stops before any parsing.
                    if(null==xml){
                        Log.d("TAG","failed");
                        Message msg = new Message();
                        msg.what = DOWN_ERROR;
                        _handler.sendMessage(msg);
                        return;
                    }
                    // The body is decoded as UTF-8 and the "Option" element is parsed into xmlMap.
                    // Any exception here, including a null map, ends in DOWN_ERROR.
                    xmlMap= HttpUtil.pull2xml(new ByteArrayInputStream(xml.getBytes("UTF-8")),"Option");
                    // These static fields are what btnAppUpdateClick and the DOWN_XML handler
                    // later read.
                    HttpUtil.xmlVersion=xmlMap.get("Version");
                    HttpUtil.xmlAppUrl=xmlMap.get("AppUrl");
                    Log.d("TAG",String.format("xx.vendor.example#####------version:%s, url:%s",HttpUtil.xmlVersion,HttpUtil.xmlAppUrl));
                    //判断该版本是否需要更新
                    Message msg = new Message();
                    msg.what = DOWN_XML;
                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    // Both the catch and its nested catch post DOWN_ERROR, so a failure always
                    // ends in an error message to _handler.
                    try {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = DOWN_ERROR;
                        _handler.sendMessage(msg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Message msg = new Message();
                        msg.what = DOWN_ERROR;
                        _handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }



    /**
     * On focus gain, positions 0 to 3 show the shared pointer panel on the matching inner page and
     * 4 shows the about panel; the focused button also becomes _currentButton.
     */
    public void setFocusChange(View view){
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    switch (v.getId()) {
                        case R.id.id_button_digital://数字笔
                            ChangeFragment(0);
                            SetTabFocusStatus(digitalButton);
                            break;
                        case R.id.id_button_spotlight://聚光灯
                            ChangeFragment(1);
                            SetTabFocusStatus(spotlightButton);
                            break;
                        case R.id.id_button_magnify://放大镜
                            ChangeFragment(2);
                            SetTabFocusStatus(magnifyButton);
                            break;
                        case R.id.id_button_airmouse://空气鼠标
                            ChangeFragment(3);
                            SetTabFocusStatus(airMouseButton);
                            break;
                        case R.id.id_button_about://关于
                            ChangeFragment(4);
                            SetTabFocusStatus(aboutButton);
                            break;
                        default:
                            Log.i("TAG", "111111111111111");
                            break;
                    }
                }
            }
        });
    }
    /**
     * 设置按键监听事件
     */
    public void setOnKeyEventListener(View view) {
        // ACTION_DOWN handles navigation. Up and Down move the highlight along the order digital,
        // spotlight, magnify, airmouse, about, with no wrap at either end. Right hands focus into
        // the current panel. Enter and other keys fall through to default handling.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Returning true consumes the key so the framework's own focus search does not
                    // run; an id outside the five buttons returns false.
                    boolean bHandled=true;
                    //向上按钮
                    if(KeyEvent.KEYCODE_DPAD_UP==keyCode){
                        // Up on the first button and Down on the last one are still consumed, so
                        // focus stays put.
                        switch (v.getId()) {
                            case R.id.id_button_digital://数字笔
                                break;
                            case R.id.id_button_spotlight://聚光灯
                                SetTabFocusStatus(digitalButton);
                                break;
                            case R.id.id_button_magnify://放大镜
                                SetTabFocusStatus(spotlightButton);
                                break;
                            case R.id.id_button_airmouse://空气鼠标
                                SetTabFocusStatus(magnifyButton);
                                break;
                            case R.id.id_button_about://关于
                                SetTabFocusStatus(airMouseButton);
                                break;
                            default:
                                bHandled=false;
                                break;
                        }
                        Log.i("TAG", "OnKeyDown: Up");
                    }
                    //向下按钮
                    else if(KeyEvent.KEYCODE_DPAD_DOWN==keyCode){
                        switch (v.getId()) {
                            case R.id.id_button_digital://数字笔
                                SetTabFocusStatus(spotlightButton);
                                break;
                            case R.id.id_button_spotlight://聚光灯
                                SetTabFocusStatus(magnifyButton);
                                break;
                            case R.id.id_button_magnify://放大镜
                                SetTabFocusStatus(airMouseButton);
                                break;
                            case R.id.id_button_airmouse://空气鼠标
                                SetTabFocusStatus(aboutButton);
                                break;
                            case R.id.id_button_about://关于
                                break;
                            default:
                                bHandled=false;
                                break;
                        }
                        Log.i("TAG", "OnKeyDown: Down");
                    } else if(KeyEvent.KEYCODE_ENTER==keyCode)
                    {
                        Log.i("TAG", "OnKeyDown: KEYCODE_ENTER");
                        // false lets Enter continue to the view's default handling.
                        return false;
                    }
                    else if(KeyEvent.KEYCODE_DPAD_RIGHT==keyCode)
                    {
                        // Focus moves into the panel's layout whose index matches the button, and
                        // the tab is drawn as selected without focus.
                        switch (v.getId()) {
                            case R.id.id_button_digital://数字笔
                                _currentFragment.FocusToLinearLayout(0);
                                SetTabSelectStatus(false);
                                break;
                            case R.id.id_button_spotlight://聚光灯
                                _currentFragment.FocusToLinearLayout(1);
                                SetTabSelectStatus(false);
                                break;
                            case R.id.id_button_magnify://放大镜
                                _currentFragment.FocusToLinearLayout(2);
                                SetTabSelectStatus(false);
                                break;
                            case R.id.id_button_airmouse://空气鼠标
                                _currentFragment.FocusToLinearLayout(3);
                                SetTabSelectStatus(false);
                                break;
                            case R.id.id_button_about://关于
                                _currentFragment.FocusToLinearLayout(4);
                                SetTabSelectStatus(false);
                                break;
                            default:
                                bHandled=false;
                                break;
                        }
                        Log.i("TAG", "OnKeyDown: Right");
                    }
                    else
                    {
                        return false;
                    }
                    return bHandled;
                }
                // Releasing any key clears the annotation and black-screen windows and hides the
                // pointer window; the event is still not consumed.
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    if (_floatManager != null) {
                        _floatManager.removeAnnotateWindow();
                        _floatManager.removeBlackWindow();
                        _floatManager.ShowFloatWindow(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 切换显示的fragment
     */
    private void ChangeFragment(int pos){

        // Hides the current panel and shows the target in one transaction. Position 4 uses the
        // about panel; 0 to 3 share the pointer panel, so moving between them hides and re-shows
        // the same instance.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //隐藏当前fragment
        if(null!=_currentFragment)
        {
            ft.hide(_currentFragment);
        }
        BaseFragment fragment;
        if(pos==4)
        {
            if (_aboutFragment == null) {
                _aboutFragment = new TVAboutFragment();
            }
            fragment=_aboutFragment;
        }
        else {
            // Created lazily and reused; the about panel follows the same rule.
            if (_pointerFragment == null) {
                _pointerFragment = new TVPointerFragment();
            }
            fragment=_pointerFragment;
        }
        _currentFragment=fragment;

        //如果已经有了就直接用，没有就添加
        if (!fragment.isAdded()) {
            // Added once under its class name as the tag; after that it is only shown again.
            Log.i("TAG", "initFragment1: "+fragment.getClass().getName());
            ft.add(R.id.main_frame_layout, fragment,fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }

        // commit schedules the transaction rather than running it immediately.
        ft.commit();
        // Only the pointer panel has inner pages; for example, pos 2 asks it to show its magnifier
        // layout.
        if(pos<4) {
            fragment.ShowLinearLayout(pos);//更新显示
        }
    }

    /**
     * 设置按键的焦点
     */
    private void SetTabFocusStatus(TabLayoutFocus button){
        // The previous button is told it lost focus only when its mOnlySelected flag is set.
        if(_currentButton!=null&&_currentButton.mOnlySelected)
        {
            _currentButton.SetFocusStatus(false);//设置失去焦点
        }
        _currentButton=button;
        // null is accepted: _currentButton is then cleared and no button is marked.
        if(button!=null)
        {
            button.SetFocusStatus(true);
        }
    }

    /**
     * 用于子Fragment界面退回到选择模式后恢复已选择模式按钮
     */
    public void SetTabSelectStatus(boolean bSelectedItem){
        // true restores the full focus look on the current button; false draws it as selected but
        // not focused, as happens when Right moves focus into a panel.
        if(null!=_currentButton)
        {
            if(bSelectedItem) {//当前已经被选择
                _currentButton.SetFocusStatus(true);
            }
            else
                _currentButton.SetSelectNotFocus();//当前只是选中
        }
    }
}
