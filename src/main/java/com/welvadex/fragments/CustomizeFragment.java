/*
 * Builds the Customize page, which shows the current product model and a two-row list for the Up
 * and Down keys. InitWindows fills the list and wires the model row to ModelActivity and each list
 * row to ButtonKeyActivity through activity-result launchers. SetCurrentPage asks a connected HID
 * device for its key values. UpdateAllKeyValues copies key names from KeysHelper into the two rows
 * and refreshes the model label from AppBaseConfig. Both InitWindowFocusChanged and
 * UpdateAllKeyValues expect InitWindows to have run first, because they use _textModel, _adapter
 * and the list entries it creates.
 */
package com.welvadex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welvadex.customize.ButtonKeyActivity;
import com.welvadex.customize.KeyButton;
import com.welvadex.customize.KeyButtonAdapter;
import com.welvadex.customize.ModelActivity;
import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.helpers.PresenterHelper;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;

import java.util.ArrayList;
import java.util.List;

public class CustomizeFragment extends BaseFragment {

    private Context mContext;
    private ListView _listView;
    private TextView _textModel;
    /**
     * After InitWindows this holds the Up row at index 0 and the Down row at index 1, and
     * UpdateAllKeyValues addresses them by those indices.
     */
    private List<KeyButton> _keybuttons = new ArrayList<KeyButton>();

    KeyButtonAdapter _adapter;

    /**
     * Registered during field initialisation, before the fragment is created.
     */
    public ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> {
                // 在这里处理返回的结果
                Intent data = result.getData();
                // Only result code 101 is read, with the model name under "model_Name"; any other
                // code, including a plain back press, leaves the label unchanged.
                if (result.getResultCode() == 101) {
                    String modelName =
                            result.getData().getExtras().getString("model_Name");
                    _textModel.setText(modelName);
                }
            });

    @Override
    public void InitWindows()
    {
        mType = 2;
        mContext = mRootView.getContext();

        _textModel = mRootView.findViewById(R.id.id_textview_model);
        RelativeLayout modelLayout = mRootView.findViewById(R.id.id_imagebutton_model);
        modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ModelActivity.class);
                intentActivityResultLauncher.launch(intent);
            }
        });
        // Example: the first call finds 0 entries and adds 2; a later call finds 2, clears them
        // and adds 2 again, so the list never grows beyond two rows.
        if (_keybuttons.size() > 1) {
            _keybuttons.clear();
        }
        _keybuttons.add(new KeyButton(0, AppHelper.GetKeyString(R.string.ids_customize_key_up),"Up", "", ""));
        _keybuttons.add(new KeyButton(0, AppHelper.GetKeyString(R.string.ids_customize_key_down), "Down", "", ""));
        // Its callback ignores the result, so returning from ButtonKeyActivity changes nothing on
        // this page.
        ActivityResultLauncher<Intent> intentLauncherKey = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (result) -> {
                });

        _adapter = new KeyButtonAdapter(mContext, R.layout.keybutton_item, _keybuttons);
        _listView = mRootView.findViewById(R.id.keybutton_list);
        _listView.setAdapter(_adapter);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ButtonKeyActivity.class);
                Bundle bundle = new Bundle();
                // The adapter's row id is narrowed to int and passed to ButtonKeyActivity under
                // "keybuttonid".
                bundle.putInt("keybuttonid", (int)id);
                intent.putExtras(bundle);
                intentLauncherKey.launch(intent);
            }
        });
    }

    @Override
    public void InitWindowFocusChanged()
    {
        Log.d("TAG", "###############CustomizeFragment InitWindowFocusChanged");
        // The label shows the model the app holds, as UpdateAllKeyValues does.
        _textModel.setText(PresenterHelper.GetProductNameFromId(AppBaseConfig.getBaseConfig()._ProductModel, 3));
    }

    public void SetCurrentPage() {
        // When no device is connected, nothing is sent; this method only issues the query.
        if (HidManager.GetInstance().IsConnectDevice()) {
            SendCommands sendCommands = new SendCommands();
            HidManager.GetInstance().SendCommand(sendCommands.GetKeyValuesCmd());
        }
    }

    public void UpdateAllKeyValues()
    {
        // The Up row takes the names of key indices 1, 10 and 12, and the Down row those of 2, 11
        // and 13; notifyDataSetChanged then redraws the list.
        _keybuttons.get(0).SetValues(0, KeysHelper.GetKeyIdxNameString(1),
                KeysHelper.GetKeyIdxNameString(10),
                KeysHelper.GetKeyIdxNameString(12));
        _keybuttons.get(1).SetValues( 0, KeysHelper.GetKeyIdxNameString(2),
                KeysHelper.GetKeyIdxNameString(11), KeysHelper.GetKeyIdxNameString(13));
        _adapter.notifyDataSetChanged();

        _textModel.setText(PresenterHelper.GetProductNameFromId(AppBaseConfig.getBaseConfig()._ProductModel, 3));
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.customizefragment;
    }

    @Override
    protected void findViews(View view) {

    }

}
