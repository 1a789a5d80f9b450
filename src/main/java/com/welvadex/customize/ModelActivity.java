/*
 * Shows the product model names, narrows them as the user types, and on confirmation records the
 * chosen model and returns its name. _modelNames is the one list behind the ListView:
 * InitAllModels fills it with every model, and the search watcher refills it with only the
 * matching names. A click looks up the row in that same list and opens a confirm dialog.
 * Confirming stores the model index in the shared AppBaseConfig, sends SetProductModel when a HID
 * device is connected, then finishes with result code 101 and the extra "model_Name".
 */
package com.welvadex.customize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.PresenterHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;

import java.util.ArrayList;
import java.util.List;

public class ModelActivity extends AppCompatActivity {
    private ImageButton _buttonHome;
    private ListView _listView;
    /**
     * Shared by the full and filtered lists; every refill also replaces the adapter, so list
     * positions keep matching this list.
     */
    private List<String> _modelNames = new ArrayList<>();
    ImageButton _imageButtonClose;
    EditText _editFind;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_model);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        InitWindows();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void InitWindows() {
        _buttonHome = findViewById(R.id.id_imagebutton_home);
        _buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelActivity.this.finish();
            }
        });

        _listView = findViewById(R.id.models_list);
        InitAllModels();

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //绑定listview点击事件
            /**
             *
             * @param adapterView
             * @param view
             * @param position     在listview中的位置
             * @param id           行号ID
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes the list currently shown, so a click in a filtered view picks
                // the filtered name.
                ConfirmModel(_modelNames.get(position));
            }
        });
        //点击 X，清空搜索内容
        _imageButtonClose = findViewById(R.id.id_imagebutton_close);
        _imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which also reloads the full model
                // list.
                _editFind.setText("");
                _imageButtonClose.setVisibility(View.INVISIBLE);
            }
        });

        // Looked up after the close listener is created; that is fine because the listener reads
        // the field only when clicked.
        _editFind = findViewById(R.id.id_edit_find);
        _editFind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e("TextInputEditText", "onTextChanged 修改中：" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：" + editable.toString());
                // An empty query means no filter, so the full list comes back and the clear button
                // hides.
                if (editable.toString().isEmpty()) {
                    _imageButtonClose.setVisibility(View.INVISIBLE);
                    InitAllModels();
                } else {
                    _imageButtonClose.setVisibility(View.VISIBLE);

                    if (_modelNames.size() > 0) {
                        _modelNames.clear();
                    }
                    int[] iModels = PresenterHelper.GetHighlightModels();
                    for (int i = 0; i < iModels.length; i++) {
                        String modelName = AppHelper.GetKeyString(iModels[i]);
                        // Plain case-sensitive substring match, so typing "a" does not match a
                        // name containing only "A".
                        if (modelName.indexOf(editable.toString()) != -1) {
                            System.out.println("存在包含关系");
                            _modelNames.add(modelName);
                        } else {
                            System.out.println("不存在包含关系");
                        }
                    }
                    ListAdapter adapter = new ArrayAdapter<String>(ModelActivity.this, android.R.layout.simple_list_item_1, _modelNames);
                    _listView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 确认修改当前的笔型号
     *
     * @param modelName
     */
    private void ConfirmModel(String modelName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认需要修改翻页笔型号吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加正面按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The config is updated even when no device is connected; the command is sent only
                // when one is.
                AppBaseConfig.getBaseConfig()._ProductModel = PresenterHelper.GetProductIdx(modelName, false, true);
                if (HidManager.GetInstance().IsConnectDevice()) {
                    SendCommands sendCmd = new SendCommands();
                    HidManager.GetInstance().SendCommand(sendCmd.SetProductModel());
                }
                Log.d("TAG", "###############ModelActivity ConfirmModel："+AppBaseConfig.getBaseConfig()._ProductModel);
                Intent data = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("model_Name", modelName);
                data.putExtras(bundle);
                // 101 is the code the caller receives, with the chosen name under "model_Name".
                setResult(101, data);
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling changes nothing and leaves this screen open.
                dialog.dismiss();
            }
        });

        // 显示对话框
        builder.create().show();
    }

    /**
     * Rebuilds the unfiltered list from the helper's model string ids; it runs at startup and
     * whenever the search box is emptied.
     */
    private void InitAllModels() {
        if (_modelNames.size() > 0) {
            _modelNames.clear();
        }
        int[] iModels = PresenterHelper.GetHighlightModels();
        for (int i = 0; i < iModels.length; i++) {
            _modelNames.add(AppHelper.GetKeyString(iModels[i]));
        }
        ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _modelNames);
        _listView.setAdapter(adapter);
    }
}
