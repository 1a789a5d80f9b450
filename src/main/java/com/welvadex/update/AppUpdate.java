/*
 * Prompts the user to update, then downloads an installer package and hands it to the system
 * installer. checkUpdateInfo shows a prompt, and its download button opens a progress dialog that
 * starts a background thread. The thread streams the HTTP response into the app's files directory
 * and posts DOWN_UPDATE and DOWN_OVER messages to mHandler. mHandler updates the ProgressBar, and
 * on DOWN_OVER calls installAPK, which launches the installer only if the saved package carries
 * the same signatures as this app. The fields progress, intercept, saveFileName and mProgress are
 * shared between the dialog, the download thread and the handler.
 */
package com.welvadex.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.welvadex.helpers.AppHelper;
import com.welvadex.presenter.R;
import com.welvadex.utils.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdate {
    private Context mContext;
    /**
     * No method here sets it, so checkUpdateInfo shows the prompt on every call.
     */
    private boolean isNew = false;
    /**
     * Set by the Cancel button and read by the download thread; once it is true the loop ends
     * before the next read and DOWN_OVER is never sent, so nothing is installed.
     */
    private boolean intercept = false;
    private static final String savePath = "/sdcard/presenter/";
    /**
     * Static and replaced with a path under getFilesDir when a download runs; installAPK reads it,
     * so an install finds the saved file only after a download has set this path.
     */
    private static String saveFileName = "/sdcard/presenter/PresenterRelease.apk";

    // 进度条
    private ProgressBar mProgress;
    /**
     * Whole percent computed on the download thread and read by the handler when it gets
     * DOWN_UPDATE.
     */
    private int progress;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private Thread downLoadThread;

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(HttpUtil.xmlAppUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();


                saveFileName = getSavePath(mContext) + "PresenterRelease.apk";
                File file = new File(getSavePath(mContext));
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                // Example with a length of 2048: the first read of 1024 bytes gives 50, the second
                // gives 100, and the third returns -1, leaving count unchanged, so DOWN_UPDATE is
                // sent once more and then DOWN_OVER.
                while (!intercept) {
                    int numread = is.read(buffer);
                    count += Math.max(numread, 0); // the last read, -1, adds nothing
                    // 计算进度条的当前位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                    // Checked before writing so that the -1 end-of-stream result is never passed
                    // to write.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    // 写入文件
                    fos.write(buffer, 0, numread);
                }
                fos.close();
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates it, so
     * AppUpdate must be constructed on a thread that has one (normally the UI thread) for the
     * ProgressBar calls to run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;

                case DOWN_OVER:
                    // Runs on the handler's thread after the download thread has sent its final
                    // message.
                    installAPK();
                    break;
                default:
                    break;
            }
        }
    };

    public AppUpdate(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo() {
        // 有新版本
        if (!isNew) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(AppHelper.GetKeyString(R.string.ids_app_update));
        builder.setMessage(AppHelper.GetKeyString(R.string.ids_app_new_version));
        builder.setPositiveButton(AppHelper.GetKeyString(R.string.ids_app_down), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDownloadDialog();
            }
        });
        builder.setNegativeButton(AppHelper.GetKeyString(R.string.ids_app_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * mProgress is assigned before downloadApk starts the thread, so the first DOWN_UPDATE finds a
     * ProgressBar to update.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(AppHelper.GetKeyString(R.string.ids_app_update));
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progressbar, null);
        mProgress = v.findViewById(R.id.progress);
        builder.setView(v);

        builder.setNegativeButton(AppHelper.GetKeyString(R.string.ids_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intercept = true;
            }
        });
        builder.show();
        // The download starts as soon as the dialog is shown; the only way to stop it is Cancel
        // setting intercept.
        downloadApk();
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * The trailing separator lets callers append a file name directly.
     */
    public static String getSavePath(Context c) {
        return c.getFilesDir() + File.separator;
    }

    private void installAPK() {
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // A package whose signatures don't match is deleted, so it is not kept for a later
        // attempt.
        if (!hasSameSignatureAsApp(apkfile)) {
            Log.w("TAG", "apk signature does not match the installed app");
            apkfile.delete();
            return;
        }

        Log.d("TAG", String.format("***********install apk:%s------", saveFileName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because mContext may not be an Activity, and starting an activity from another
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 on, the file is shared through FileProvider; the authority string must
        // match a FileProvider declared by this app that covers the files directory, and the read
        // grant lets the installer open the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Log.d("TAG", "###############open apk");
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.welvadex.presenter.fileprovider", apkfile);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mContext.startActivity(intent);
    }

    /**
     * Returns false when the archive can't be parsed, either side has no signatures, or this app's
     * own package can't be found.
     */
    private boolean hasSameSignatureAsApp(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Arrays.equals compares element by element in order, so both sides must list the same
            // signatures in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
