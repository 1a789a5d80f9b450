/*
 * Builds a share screen on the layout inflated by the base fragment, using its mRootView.
 * InitWindows wires a QR-code button that opens a dialog showing a fixed image, and a web button
 * that asks for text and shows it only if AppHelper.IsWebUrl accepts it. mContext is captured
 * while the QR button is wired and is later used by every dialog, so the click handlers depend on
 * that step having run first.
 */
package com.welvadex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;

public class ShareFragment extends BaseFragment {
    private ImageButton _qrCodeImageButton;
    private Button _uploadFileButton;
    private Button _uploadWebButton;
    private Button _deleteShareButton;
    private TextView _uploadTextView;
    private Context mContext;

    @Override
    protected int getLayoutViewId() {
        return R.layout.sharefragment;
    }

    @Override
    protected void findViews(View rootView) {
    }

    @Override
    public void InitWindows() {
        initFragment();
    }

    /**
     * The QR button must be set up before the share buttons, because that step is the one that
     * assigns mContext for all dialogs.
     */
    private void initFragment() {
        initQrCodeImageButton();
        initShareButtons();
    }

    private void initQrCodeImageButton() {
        mContext = mRootView.getContext();
        _qrCodeImageButton = mRootView.findViewById(R.id.id_qrimageview);
        _qrCodeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ImageView is built on each click, so each dialog owns its own view and
                // nothing is reused across dialogs.
                ImageView qrCodeImageView = new ImageView(mContext);
                qrCodeImageView.setImageResource(R.mipmap.wecom);
                new AlertDialog.Builder(mContext)
                        .setTitle(AppHelper.GetKeyString(R.string.ids_share_password))
                        .setView(qrCodeImageView)
                        .setPositiveButton("退出", null).show();
            }
        });
    }

    private void initShareButtons() {
        _uploadFileButton = mRootView.findViewById(R.id.id_share_Upload_file);
        _uploadFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        _uploadWebButton = mRootView.findViewById(R.id.id_share_Upload_web);
        _uploadWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target text view is looked up again on each click rather than once, so it is
                // only assigned after the web button has been pressed.
                _uploadTextView  = mRootView.findViewById(R.id.id_share_Upload_TextView);
                // Declared final so the dialog's button listener can read what the user typed
                // after the dialog closes.
                final EditText edt = new EditText(mContext);
                edt.setMinLines(3);
                new AlertDialog.Builder(mContext)
                        .setTitle("请输入Web")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(edt)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String sDownloadPath = edt.getText().toString();
                                // Text rejected by IsWebUrl closes the dialog and leaves the text
                                // view unchanged; no error is shown.
                                if (!AppHelper.IsWebUrl(sDownloadPath)){
                                    dialog.dismiss();
                                    return;
                                }
                                _uploadTextView.setText(sDownloadPath);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        _deleteShareButton = mRootView.findViewById(R.id.id_share_delete);
        _deleteShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void InitWindowFocusChanged() {
    }
}
