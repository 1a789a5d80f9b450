/*
 * Lets the user choose one key for the calling screen and returns it through setResult, echoing
 * back the "idx" extra it was launched with. There are two tabs: a list of "professional" keys,
 * returned with result code 102, and a grid of basic keys combined with Ctrl/Alt/Shift checkboxes,
 * returned with result code 101 by the confirm button. The "iscontinue" extra picks which
 * professional list is shown and offsets the value sent for it. Clicking a grid button records its
 * text in _sButtonText and highlights it through _buttonSelect; the confirm handler later reads
 * that text. Every path ends in transferToButtonKey, which fills the result extras and finishes.
 */
package com.welvadex.customize;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvadex.helpers.AppHelper;
import com.welvadex.helpers.KeysHelper;
import com.welvadex.helpers.PresenterHelper;
import com.welvadex.presenter.R;
import com.welvadex.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyValueActivity extends AppCompatActivity {

    private ImageButton _buttonHome = null;

    private Button _buttonConfirm = null;

    private Button _buttonProfessional;
    private Button _buttonBasiskey;

    private ListView _professlistView;
    /**
     * Backing list of the professional ArrayAdapter; a row's position indexes this list directly.
     */
    private List<String> _ProfessNames = new ArrayList();

    /**
     * Every generated grid button; a non-empty list also marks the grid as already built.
     */
    private List<Button> _keyButtons = new ArrayList();
    private Button _buttonSelect = null;
    /**
     * Text of the last clicked basic key, or empty if none was clicked; the confirm handler turns
     * it into value2.
     */
    private String _sButtonText = "";
    /**
     * Slot index passed in by the caller; it is only copied back into the result.
     */
    private int _KeyIdX = 0;
    /**
     * 1 when launched with iscontinue = 1; it picks the professional key set and the value offset.
     */
    private int _ContinueFlag = 0;
    /**
     * Grid shape; CreateKeyButtons recomputes both from the screen width and the key count.
     */
    int _RowCount = 4;
    int _ColumnCount = 4;

    private LinearLayout _BasisKeysView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keyvalue);
        ActionBar actionBar = getSupportActionBar();
        // The title is hidden and the layout's own home button handles going back.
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
        //获取上一个页面传过来的值
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both extras default to 0 when absent, so a missing iscontinue selects the non-continue
        // key set.
        _KeyIdX = extras.getInt("idx");//传值
        _ContinueFlag = extras.getInt("iscontinue");//传值
        _buttonHome = findViewById(R.id.id_imagebutton_home);
        _buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyValueActivity.this.finish();
            }
        });

        _buttonProfessional = findViewById(R.id.id_btn_professional);
        _buttonProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPointerTab(0);
            }
        });

        _buttonBasiskey = findViewById(R.id.id_btn_basiskey);
        _buttonBasiskey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPointerTab(1);
            }
        });

        // Both pages are built up front; the tab buttons only switch their visibility and never
        // rebuild them.
        InitProfessionalPage();
        InitBasisPage();

        _buttonConfirm = findViewById(R.id.id_button_confirm);
        _buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sKeyName = "";
                // inValue1 is a bit mask in the USB keyboard order: Ctrl = 1, Shift = 2, Alt = 4.
                // For example, Ctrl and Shift give 3 with the prefix "Ctrl + Shift + ".
                int inValue1 = 0;
                int inValue2 = 0;
                CheckBox checkBoxCtrl = findViewById(R.id.id_check_ctrl);
                if (checkBoxCtrl.isChecked()) {
                    inValue1 = 1;
                    sKeyName += "Ctrl + ";
                }

                // Names are appended in Ctrl, Alt, Shift order while the bits are 1, 4, 2, so all
                // three checked give value1 7 and "Ctrl + Alt + Shift + ".
                CheckBox checkBoxAlt = findViewById(R.id.id_check_alt);
                if (checkBoxAlt.isChecked()) {
                    inValue1 += 4;
                    sKeyName += "Alt + ";
                }

                CheckBox checkBoxShift = findViewById(R.id.id_check_Shift);
                if (checkBoxShift.isChecked()) {
                    inValue1 += 2;
                    sKeyName += "Shift + ";
                }

                inValue2 = KeysHelper.GetKeyIdxValue(_sButtonText);

                // Reached when no modifier is checked and the helper returns no positive value for
                // the selected text; the alert appends that text, which is empty when no key was
                // clicked.
                if (inValue1 < 1 && inValue2 < 1) {
                    new AlertDialog.Builder(KeyValueActivity.this)
                            .setTitle(AppHelper.GetKeyString(R.string.ids_message_title))
                            .setMessage(AppHelper.GetKeyString(R.string.ids_message_Text) + _sButtonText)
                            .setPositiveButton(AppHelper.GetKeyString(R.string.ids_ok), null).show();
                } else {
                    // The key name ends with the basic key text, for example "Ctrl + Alt + A". A
                    // modifier on its own drops the trailing " + ", as the receiver's name does.
                    sKeyName = _sButtonText.isEmpty() ? sKeyName.substring(0, sKeyName.length() - 3) : sKeyName + _sButtonText;
                    // Example: Ctrl, Alt and the "A" button give value1 5, value2 from the helper,
                    // name "Ctrl + Alt + A", and result code 101.
                    transferToButtonKey(101, inValue1, inValue2, sKeyName);
                }
            }
        });

    }

    private void InitProfessionalPage() {
        _professlistView = findViewById(R.id.professionalkey_list);
        if (_ProfessNames.size() > 0) {
            _ProfessNames.clear();
        }
        // The helper gets a boolean, so the list depends only on whether _ContinueFlag equals 1.
        int[] iProfessional = PresenterHelper.GetProfessionalKey(_ContinueFlag == 1);
        for (int i = 0; i < iProfessional.length; i++) {
            _ProfessNames.add(AppHelper.GetKeyString(iProfessional[i]));
        }
        ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, _ProfessNames);

        _professlistView.setAdapter(adapter);

        _professlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //绑定listview点击事件
            /**
             *
             * @param adapterView
             * @param view
             * @param position     在listview中的位置
             * @param id           行号ID
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String name = _ProfessNames.get(position);
                Toast.makeText(KeyValueActivity.this, name, Toast.LENGTH_SHORT).show();
                if (_ContinueFlag == 1) {
                    // ArrayAdapter uses the position as the row id, so in continue mode the third
                    // row (id 2) sends value1 5; otherwise it sends 3.
                    transferToButtonKey(102, (int) id + 3, 0, name);
                } else {
                    transferToButtonKey(102, (int) id + 1, 0, name);
                }
            }
        });
    }

    private void InitBasisPage() {
        CreateKeyButtons();
    }

    /**
     * Index 0 selects the professional tab and 1 the basic-key tab; the chosen tab gets blue text
     * and underline. The other page is set INVISIBLE, so it keeps its space in the layout.
     */
    private void selectPointerTab(  int iTabIdx) {
        _buttonProfessional.setTextColor(iTabIdx == 0 ? 0xFF156ADE : Color.BLACK);
        _buttonBasiskey.setTextColor(iTabIdx == 1 ? 0xFF156ADE : Color.BLACK);

        View viewLeft = findViewById(R.id.id_view_professional);
        View viewRight = findViewById(R.id.id_view_basiskey);
        viewLeft.setBackgroundColor(iTabIdx == 0 ? 0xFF156ADE : Color.WHITE);
        viewRight.setBackgroundColor(iTabIdx == 1 ? 0xFF156ADE : Color.WHITE);

        View pageProfession = findViewById(R.id.id_professional_page);
        pageProfession.setVisibility(iTabIdx == 0 ? View.VISIBLE : View.INVISIBLE);
        View pageBasiskey = findViewById(R.id.id_basiskey_page);
        pageBasiskey.setVisibility(iTabIdx == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void CreateKeyButtons() {
        // Stops a second call from adding a second copy of the grid.
        if (_keyButtons.size() > 0) {
            return;
        }
        // Button ids are 2000 plus the key's index in the common-key array; SetButtonsBkColor
        // looks the buttons up by these ids.
        int iStartID = 2000;
        LinearLayout basisKeysPage = findViewById(R.id.id_basiskey_page);
        if (basisKeysPage == null)
            return;

        int inTempWidth = DeviceUtil._AppWidth;

        LinearLayout.LayoutParams lineViewParams;
        int inTempButtonWidth = 0;
        _RowCount = 4;
        _ColumnCount = 4;
        // Below 315 the grid stays at 4 columns, e.g. width 300 gives (300 - 15) / 4 = 71 per
        // button. The widths pass through dpToPx, so they are treated as dp.
        if (inTempWidth < 315) {
            //小屏幕设备
            int nTotalWidth = inTempWidth - 15;
            inTempButtonWidth = nTotalWidth / 4;
        } else {
            //大屏幕
            _ColumnCount =  inTempWidth / 78;
            int nRemainder = inTempWidth%78;
            inTempButtonWidth = 75 + nRemainder / _ColumnCount;
        }
        String[] KeyNameALL = PresenterHelper.GetCommonKey();
        // Rounds up, e.g. 32 keys over 5 columns give 6 full rows plus 1 partial row, 7 in all.
        _RowCount = KeyNameALL.length / _ColumnCount;
        if (KeyNameALL.length % _ColumnCount > 0) {
            _RowCount++;
        }
        for (int i = 0; i < _RowCount; i++) {
            lineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            //水平 LinearLayout
            LinearLayout lineLayout = new LinearLayout(this);
            lineLayout.setLayoutParams(lineViewParams);

            for (int j = 0; j < _ColumnCount; j++) {

                Button buttonView = new Button(this);
                buttonView.setId(iStartID + (i * _ColumnCount) + j);
                int nnIdx = (i * _ColumnCount) + j;
                buttonView.setText(KeyNameALL[nnIdx]);
                buttonView.setAllCaps(false);
                // The drawable set next replaces this transparent colour; button_bg is the
                // unselected look and button_bg2 the selected one.
                buttonView.setBackgroundColor(Color.parseColor("#00000000"));
                buttonView.setBackgroundResource(R.drawable.button_bg);
                LinearLayout.LayoutParams buttonViewParams = new LinearLayout.LayoutParams(DeviceUtil.dpToPx(inTempButtonWidth, this),
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                buttonView.setLayoutParams(buttonViewParams);
                _keyButtons.add(buttonView);
                lineLayout.addView(buttonView);

                InitButtonKeyEvent(lineLayout, buttonView);
                // Ends the partial last row after the final key, e.g. indexes 30 and 31 with 32
                // keys, so the array is never read past its end.
                if (nnIdx + 1 == KeyNameALL.length) {
                    break;
                }
            }
            basisKeysPage.addView(lineLayout, lineViewParams);
        }
    }

    /**
     * Adjusts one grid button after layout and wires its click to select it and remember its text
     * for confirm.
     */
    private  void InitButtonKeyEvent(LinearLayout linearLayout, final Button buttonView ) {

        // Posting to the row runs this after the row has been laid out, so the getLeft/getTop
        // values read below are real positions rather than zeros.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {

                Log.d("h_bl", "#buttonView（像素）："
                        + buttonView.getLeft() + "," + buttonView.getTop() + ","
                        + buttonView.getRight() + ","
                        + buttonView.getBottom());
                // Inset the button by 3dp on the left and bottom
                int inPad = DeviceUtil.dpToPx(3, KeyValueActivity.this);
                int top = buttonView.getTop();
                int bottom = buttonView.getBottom() - inPad;
                int left = buttonView.getLeft() + inPad;
                int right = buttonView.getRight();
                // Moves the left edge 3dp right and the bottom 3dp up, leaving a gap between
                // neighbouring buttons.
                buttonView.layout(left, top, right, bottom);
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetButtonsBkColor(buttonView.getId());
                _sButtonText = buttonView.getText().toString();
            }
        });
    }

    /**
     * Keeps at most one grid button highlighted by restoring the previous selection before marking
     * the new one.
     */
    private  void SetButtonsBkColor(int idButton) {
        if (_buttonSelect != null) {
            _buttonSelect.setBackgroundColor(Color.parseColor("#00000000"));
            _buttonSelect.setBackgroundResource(R.drawable.button_bg);
        }
        _buttonSelect = findViewById(idButton);
        // Returns with nothing highlighted if the id no longer resolves, and _buttonSelect is left
        // null.
        if (_buttonSelect == null) return;
        _buttonSelect.setBackgroundColor(Color.parseColor("#00000000"));
        _buttonSelect.setBackgroundResource(R.drawable.button_bg2);
    }

    /**
     * Reuses the launching intent, so its original extras travel back too; "idx", "value1",
     * "value2" and "key_name" are overwritten. The result code is 101 for the grid path and 102
     * for the professional list.
     */
    private void transferToButtonKey(int inResult, int inValue1, int inValue2, String sKeyName) {
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("idx", _KeyIdX); //序列号
        bundle.putInt("value1", inValue1);//控制键ID
        bundle.putInt("value2", inValue2);//按钮键ID
        bundle.putString("key_name", sKeyName);//按钮键名称
        data.putExtras(bundle);
        setResult(inResult, data);
        finish();
    }
}
