package com.welvadex.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;
import com.welvadex.usb_hids.SendCommands;
import com.welvadex.utils.LogUtil;

public class PairFragment extends BaseFragment
{
    Button _pairPageButton;
    Button _developPageButton;
    Button _pairButton;
    Button _clearButton;
    Button _cleanButton;
    Button _DeleteButton;
    Button _ReadButton;
    Button _SearchButton;

    private Context mContext;

    @Override
    protected int getLayoutViewId() {
        return R.layout.pairfragment;
    }

    @Override
    protected void findViews(View parent) {

    }

    @Override
    public void InitWindows()
    {
        _pairPageButton = (Button) mRootView.findViewById(R.id.id_btn_pairtab);
        _pairPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPageTab(0);
            }
        });


        _developPageButton = (Button) mRootView.findViewById(R.id.id_btn_developtab);
        _developPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPageTab(1);
            }
        });

        // Both pages are wired here whatever tab is showing. InitWindows never calls
        // selectPageTab, so tab colours and visibility come from the layout until a tab is tapped.
        initPairPage();

        InitDevelperPage();
    }

    private void initPairPage()
    {
        // Must be set before any pair click, since the search uses it.
        mContext = mRootView.getContext();

        _pairButton = (Button) mRootView.findViewById(R.id.id_pair_device_match);
        _pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Search runs first so that the label and the connection check below both reflect
                // this search.
                String devinfo = HidManager.GetStance().SearchAll(mContext);

                TextView text1= (TextView) mRootView.findViewById(R.id.id_device_label1);
                text1.setText(devinfo);

                // The match command is sent only when the search left a device connected.
                // Otherwise the click just shows the search result.
                if(HidManager.GetStance().IsConnectDevice())
                {
                    SendCommands sendCommands = new SendCommands();
                    String mCmd = sendCommands.MathCodeCmd();
                    HidManager.GetStance().SendCommand(mCmd);
                }

            }
        });

        _clearButton= (Button) mRootView.findViewById(R.id.id_pair_device_clear);
        _clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With no connected device this click does nothing and gives no feedback.
                if (HidManager.GetStance().IsConnectDevice()) {
                    SendCommands sendCommands = new SendCommands();
                    String mCmd = sendCommands.CleanCodeCmd();
                    HidManager.GetStance().SendCommand(mCmd);
                }
            }
        });

        _cleanButton= (Button) mRootView.findViewById(R.id.id_pair_show_clean);

        _cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the shared label text. It sends nothing to the device.
                TextView text1= (TextView) mRootView.findViewById(R.id.id_device_label1);
                text1.setText("");
            }
        });

    }

    private void InitDevelperPage()
    {
        _ReadButton = (Button) mRootView.findViewById(R.id.id_develop_read);
        _ReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String result =  LogUtil.ReadTxtFile();
                // The develop page writes the log text into the same label the pair page uses,
                // replacing any device info shown there.
                TextView text1= (TextView) mRootView.findViewById(R.id.id_device_label1);
                text1.setText(result);
            }
        });

        _DeleteButton = (Button) mRootView.findViewById(R.id.id_develop_clear);
        _DeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                boolean result =  LogUtil.deleteSingleFile();
                // The message reports only the boolean returned by deleteSingleFile.
                if (result)
                {
                    AppHelper.MessageBox("delete diary file ok!");
                }else
                {
                    AppHelper.MessageBox("delete diary file failture!");
                }
            }
        });


        _SearchButton = (Button) mRootView.findViewById(R.id.id_develop_search);
        _SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HidManager.GetStance().TryUsbDevice(true);
            }
        });
    }

    private void selectPageTab(int tabId)
    {
        // Index 0 selects the pair tab and 1 the develop tab. Any other value deselects both
        // buttons and hides both pages.
        _pairPageButton.setTextColor( (tabId == 0) ? Color.parseColor("#FF156ADE"): Color.parseColor("#000000"));
        _developPageButton.setTextColor((tabId == 1) ? Color.parseColor("#FF156ADE"): Color.parseColor("#000000"));

        View view1 = (View)mRootView.findViewById(R.id.id_view_pairtab);
        View view2 = (View)mRootView.findViewById(R.id.id_view_developtab);

        view1.setBackgroundColor((tabId == 0) ? Color.parseColor("#FF156ADE"): Color.parseColor("#ffffff"));
        view2.setBackgroundColor((tabId == 1) ?Color.parseColor("#FF156ADE"): Color.parseColor("#ffffff"));

        View layer1 = mRootView .findViewById(R.id.id_page_pair_setting);
        View layer2 = mRootView .findViewById(R.id.id_page_develop_setting);

        // INVISIBLE rather than GONE, so the hidden page keeps its layout space.
        layer1.setVisibility(tabId == 0 ? View.VISIBLE : View.INVISIBLE);
        layer2.setVisibility(tabId == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void InitWindowFocusChanged() {

    }
}
