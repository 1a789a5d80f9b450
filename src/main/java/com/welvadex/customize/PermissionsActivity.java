/*
 * Presents a screen with three buttons that lead the user to grant storage, draw-over-other-apps
 * and screen-capture permissions, plus a home button that closes the screen. onCreate builds a
 * translucent, title-less window, and then InitWindows wires every button. The storage request
 * goes through the activity held in MainActivity._mainActivity. The overlay button opens the
 * system overlay settings. The screen button starts the capture consent dialog, whose answer
 * arrives in onActivityResult. A granted MediaProjection is kept in a field until onDestroy stops
 * it, and saveBitmap is a standalone static helper that writes a bitmap to a path as PNG.
 */
package com.welvadex.customize;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.MainActivity;
import com.welvadex.presenter.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PermissionsActivity extends AppCompatActivity {
    private ListView _listView;

    /**
     * Request code passed to requestPermissions with PERMISSIONS_STORAGE; the result callback
     * arrives on the activity given to that call, which is not necessarily this one.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    /**
     * Both storage permissions are requested together, while the grant check before the request
     * looks only at WRITE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Button _buttonOverlay;
    private Button _buttonScreen;
    private Button _buttonStorage;
    private ImageButton _buttonHome;

    private final int REQUEST_OVERLAY_PERMISSION = 10000;
    /**
     * Code under which the capture consent intent is started; onActivityResult matches it before
     * building the projection.
     */
    private final int REQUEST_MEDIA_PROJECTION = 10001;

    private String[] data = {"\u8096\u7533\u514b\u7684\u6551\u8d4e", "\u8fd9\u4e2a\u6740\u624b\u4e0d\u592a\u51b7",
            "\u9738\u738b\u522b\u59ec", "\u6cf0\u5766\u5c3c\u514b\u53f7", "\u74e6\u529b",
            "\u4e09\u50bb\u5927\u95f9\u5b9d\u83b1\u575e", "\u653e\u725b\u73ed\u7684\u6625\u5929",
            "\u5343\u4e0e\u5343\u5bfb", "\u9b3c\u5b50\u6765\u4e86", "\u661f\u9645\u7a7f\u8d8a"};

    /**
     * Assigned on each click of the screen button, and onActivityResult reads it, so a capture
     * result can only be turned into a projection after that click has set it.
     */
    MediaProjectionManager _mediaProjectionManager;
    /**
     * Holds the projection from the first successful grant; later grants do not replace it while
     * it is non-null.
     */
    private MediaProjection mediaProjection;
    private Image image;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The translucent status flag lets the layout draw under the system status bar on KitKat
        // and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permissions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        InitWindows();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }



    private void InitWindows()
    {
        _buttonHome = findViewById(R.id.id_imagebutton_home);
        _buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        _buttonStorage = findViewById(R.id.id_button_storage);
        _buttonStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only versions above Lollipop are handled; on older ones the click does nothing
                // and shows no message.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // Both the check and the request use MainActivity._mainActivity as context, so
                    // the system dialog and its result are tied to that activity rather than to
                    // this screen.
                    int permission = ActivityCompat.checkSelfPermission(MainActivity._mainActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity._mainActivity, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                    } else {
                        Toast.makeText(PermissionsActivity.this, AppHelper.GetKeyString(R.string.ids_permissions_opened), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        _buttonOverlay = findViewById(R.id.id_button_overlay);
        // The label reflects the overlay state once, when the screen is built. Below Marshmallow
        // there is no runtime overlay permission to query, so the unknown label is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(MainActivity._mainActivity)) {
                _buttonOverlay.setText(AppHelper.GetKeyString(R.string.ids_switch_off));
            } else{
                _buttonOverlay.setText(AppHelper.GetKeyString(R.string.ids_switch_on));
            }
        } else {
            _buttonOverlay.setText(AppHelper.GetKeyString(R.string.ids_unknow));
        }
        _buttonOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Opens the system overlay page for the package named in the URI; the new-task
                    // flag starts the settings screen in its own task.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.welvadex.presenter"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        _buttonScreen = findViewById(R.id.id_button_screen);
        _buttonScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        _mediaProjectionManager = (MediaProjectionManager)getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                        // If getSystemService returns null, nothing is started and no message is
                        // shown; an exception from either call shows the unsupported-device toast
                        // instead.
                        if (null != _mediaProjectionManager) {
                            startActivityForResult(_mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(PermissionsActivity.this, "该设备不支持截屏!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PermissionsActivity.this, "Android版本过低!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The projection granted on this screen is used by nothing else.
        if (mediaProjection != null)
            mediaProjection.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require non-null data, so a result that comes back without an intent
        // produces no toast, even when it was cancelled.
        if (requestCode == REQUEST_OVERLAY_PERMISSION && data != null) {
            Log.d("TAG", "###############onActivityResult " + requestCode);
        } else if (requestCode == REQUEST_MEDIA_PROJECTION && data != null) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
            }
            else if (resultCode == RESULT_OK) {
                // Example: the first grant returns requestCode 10001 and RESULT_OK with data;
                // mediaProjection is null, so getMediaProjection builds one. A second grant finds
                // it non-null and goes straight to the logging below.
                if (null == mediaProjection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.d("TAG", "###############onActivityResult-111: " + requestCode);
                    mediaProjection = _mediaProjectionManager.getMediaProjection(resultCode, data);
                    if(null == mediaProjection) {
                        Toast.makeText(this, "程序发生错误:" + "MediaProjection@1", Toast.LENGTH_SHORT).show();
                        Log.d("TAG", "###############onActivityResult-failture: " + requestCode);
                    }
                    else {
                        Log.d("TAG", "###############onActivityResult-sucess: " + requestCode);
                    }
                }
                // This only logs whether a projection is now held; nothing here starts a capture.
                if (null != mediaProjection) {
                    Log.d("TAG", "###############onActivityResult-333: " + requestCode);
                } else {
                    Log.d("TAG", "###############onActivityResult-222: " + requestCode);
                }
            }
        }
    }

    /**
     * 将位图以PNG格式保存到指定路径
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // Opening the stream creates or overwrites the file. If the directory is missing or
        // unwritable, the method prints the trace and returns without writing anything.
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // An IOException from flush or close is only printed, and the method returns normally
        // either way.
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
