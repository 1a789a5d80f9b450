/*
 * Builds a two-tab screen: one tab pairs a USB HID device and the other works with a log file.
 * InitWindows wires the two tab buttons to selectPageTab and then sets up each page's buttons.
 * Every handler looks its views up from mRootView, so InitWindows must run after the root view
 * exists. Device handlers go through the HidManager singleton. Both pages write their results into
 * the same device label.
 */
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

    /**
     * Set from the root view's context in initPairPage and passed to SearchAll by the pair
     * handler; it stays null until initPairPage runs.
     */
    private Context mContext;

    @Override
    protected int getLayoutViewId() {
        return R.layout.pairfragment;
    }

    /**
     * Left empty because every view is looked up in InitWindows and inside the click handlers.
     */
    @Override
    protected void findViews(View parent) {

    }

    @Override
    public void InitWindows()
    {
        _pairPageButton = mRootView.findViewById(R.id.id_btn_pairtab);
        _pairPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPageTab(0);
            }
        });


        _developPageButton = mRootView.findViewById(R.id.id_btn_developtab);
        _developPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selectPageTab(1);
            }
        });

        // No tab is selected here, so the first colours and page visibility come from the layout
        // until a tab button is tapped.
        initPairPage();

        InitDeveloperPage();
    }

    private void initPairPage()
    {
        mContext = mRootView.getContext();

        _pairButton = mRootView.findViewById(R.id.id_pair_device_match);
        _pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // SearchAll's returned string replaces whatever the label held, whether or not a
                // device turns out to be connected.
                String devinfo = HidManager.GetInstance().SearchAll(mContext);

                TextView deviceLabel= mRootView.findViewById(R.id.id_device_label1);
                deviceLabel.setText(devinfo);

                // The match command is sent only when a device is connected; otherwise the click
                // only refreshes the label.
                if(HidManager.GetInstance().IsConnectDevice())
                {
                    SendCommands sendCommands = new SendCommands();
                    String cmd = sendCommands.MatchCodeCmd();
                    HidManager.GetInstance().SendCommand(cmd);
                }

            }
        });

        _clearButton= mRootView.findViewById(R.id.id_pair_device_clear);
        _clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With no connected device this click does nothing and shows no message.
                if (HidManager.GetInstance().IsConnectDevice()) {
                    SendCommands sendCommands = new SendCommands();
                    String cmd = sendCommands.CleanCodeCmd();
                    HidManager.GetInstance().SendCommand(cmd);
                }
            }
        });

        // Only empties the on-screen label and sends nothing to the device.
        _cleanButton= mRootView.findViewById(R.id.id_pair_show_clean);

        _cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView deviceLabel= mRootView.findViewById(R.id.id_device_label1);
                deviceLabel.setText("");
            }
        });

    }

    private void InitDeveloperPage()
    {
        _ReadButton = mRootView.findViewById(R.id.id_develop_read);
        _ReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The log text goes into the pairing page's device label, replacing any device
                // info shown there.
                String result =  LogUtil.ReadTxtFile();
                TextView deviceLabel= mRootView.findViewById(R.id.id_device_label1);
                deviceLabel.setText(result);
            }
        });

        _DeleteButton = mRootView.findViewById(R.id.id_develop_clear);
        _DeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The boolean from deleteSingleFile only chooses which message box appears.
                boolean result =  LogUtil.deleteSingleFile();
                if (result)
                {
                    AppHelper.MessageBox("delete diary file ok!");
                }else
                {
                    AppHelper.MessageBox("delete diary file failture!");
                }
            }
        });


        _SearchButton = mRootView.findViewById(R.id.id_develop_search);
        _SearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true to TryUsbDevice, and this handler does not update the label
                // afterwards.
                HidManager.GetInstance().TryUsbDevice(true);
            }
        });
    }

    /**
     * A tabId of 0 highlights the pair tab and 1 highlights the developer tab. Any other value
     * leaves both buttons black, both bars white and both pages hidden. For example, with tabId 1
     * the pair page becomes INVISIBLE rather than GONE, so it still takes up layout space.
     */
    private void selectPageTab(int tabId)
    {
        _pairPageButton.setTextColor( (tabId == 0) ? Color.parseColor("#FF156ADE"): Color.parseColor("#000000"));
        _developPageButton.setTextColor((tabId == 1) ? Color.parseColor("#FF156ADE"): Color.parseColor("#000000"));

        View pairTabView = mRootView.findViewById(R.id.id_view_pairtab);
        View developTabView = mRootView.findViewById(R.id.id_view_developtab);

        pairTabView.setBackgroundColor((tabId == 0) ? Color.parseColor("#FF156ADE"): Color.parseColor("#ffffff"));
        developTabView.setBackgroundColor((tabId == 1) ?Color.parseColor("#FF156ADE"): Color.parseColor("#ffffff"));

        View pairPage = mRootView .findViewById(R.id.id_page_pair_setting);
        View developPage = mRootView .findViewById(R.id.id_page_develop_setting);

        pairPage.setVisibility(tabId == 0 ? View.VISIBLE : View.INVISIBLE);
        developPage.setVisibility(tabId == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Left empty, so a change in window focus has no effect on this screen.
     */
    @Override
    public void InitWindowFocusChanged() {

    }
}
