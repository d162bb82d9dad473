/*
 * Lets the user choose between the driver and trading roles, and also runs start-up work. That
 * work covers location SDK setup, a permission request, copying the saved phone and driver id into
 * Const, device binding when a token exists, creating the image folder, and a version check. The
 * version reply (type 1) is compared with the installed version. On a mismatch, a dialog downloads
 * the new APK with Aria into the app's external files, shows a progress dialog and then hands the
 * file to the package installer through install. The static start and logout helpers flip
 * Const.IdentityType and reopen the other role's home screen.
 */
package com.zalvivik.ange.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.OnResultListener;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.VersionBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.PermissionUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;

import java.io.File;
import java.util.HashMap;

public class SelectIdentityActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private static final String TAG = "ForgetCodeActivity";
    private TextView tv_driver;
    private TextView tv_trading;
    private ProgressDialog progressBar;
    private File apkFile;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // Credentials come from Const. The result is only logged, so the screen carries on whether
        // or not setup succeeds.
        LocationOpenApi.init(this, Const.INFO_APP_ID, Const.INFO_APP_SECRECTY, Const.INFO_APP_SENDCODE, Const.INFO_MODE, new OnResultListener() {
            @Override
            public void onSuccess() {
                Log.e("onSuccess", "初始化成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("onSuccess", "初始化失败=s" + s + "   s1=" + s1);
            }
        });
        // setview runs first, so the type-3 bind request is sent before the type-1 version
        // request.
        setview();
        initData();
        isFolderExists();

    }

    private void initData() {
        // Copies saved login values into static Const fields before any request is sent.
        Const.PHONE = shareference.getUserLoginPhone();
        Const.Driver_Id = shareference.getDriverId();
        Log.e("phone", "================" + shareference.getUserLoginPhone());
        getP().requestPost(1, "https://api.example/api/v1/common/version?");
    }
    @Override
    protected boolean hidetitle() {
        return false;
    }


    @Override
    protected String settitle() {
        return null;
    }


    @Override
    public int setxmlview() {
        return R.layout.activity_select_identity;
    }


    private void setview() {
        // All seven permissions are asked for under request code 0. onRequestPermissionsResult
        // looks only at the first result.
        PermissionUtils.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.CALL_PHONE
        }, 0);
        tv_driver = findViewById(R.id.tv_driver);
        tv_trading = findViewById(R.id.tv_trading);
        tv_driver.setOnClickListener(this);
        tv_trading.setOnClickListener(this);

        // Binding needs a stored token; without one no bind request is sent.
        if (!TextUtils.isEmpty(shareference.getToken())) {
            bindService();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_driver:
                //司机
                Const.IdentityType = 1;
                startActivity(new Intent(this, HomeActivity.class));
                // Finishing removes the chooser, so Back from the home screen does not return
                // here.
                finish();
                break;
            case R.id.tv_trading:
                //交易方
                Const.IdentityType = 0;
                startActivity(new Intent(this, HomeTradingActivity.class));
                finish();
                break;
        }
    }

    //绑定设备
    private void bindService() {
        HashMap<String, String> keyValues = new HashMap<>();
        // The bind reply comes back as type 3. requestCurrencyView parses it but acts only on type
        // 1, so this reply is ignored.
        keyValues.put("device_id", Const.DeviceId);
        getP().requestPost(3, "https://api.example/api/v1/common/bind_device?", keyValues);
    }

    /**
     * 登出
     *
     * @param appQuit: 是否为app退出
     */
    public static void logout(Context context, boolean appQuit) {
        final Intent intent = new Intent();
        // The flag travels as an extra that start copies onto the home-screen intent.
        intent.putExtra(EXTRA_APP_QUIT, appQuit);
        start(context, intent);
    }

    private static final String EXTRA_APP_QUIT = "APP_QUIT";

    /**
     * Toggles the role instead of setting it. IdentityType 1 becomes 0 and opens
     * HomeTradingActivity; any other value becomes 1 and opens HomeActivity. SINGLE_TOP with
     * CLEAR_TOP reuses a running instance of that screen and finishes the activities above it. No
     * NEW_TASK flag is added.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        if (Const.IdentityType == 1) {
            Const.IdentityType = 0;
            intent.setClass(context, HomeTradingActivity.class);
        } else {
            Const.IdentityType = 1;
            intent.setClass(context, HomeActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    /**
     * 在新线程中创建图片目录
     */
    public void isFolderExists() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // An existing folder is left as is. Otherwise mkdirs creates it together with any
                // missing parents.
                File dirFirstFolder = new File(Const.IMG_PATH);
                //没有的话则创建
                if (!dirFirstFolder.exists()) {
                    dirFirstFolder.mkdirs();
                } else {
                    return;
                }
            }
        };
        // 只是一次运行，而不是周期运行
        new Thread(r).start();
    }


    protected void running(DownloadTask task) {
        // ProgressDialog's maximum defaults to 100, so the percent maps onto it directly.
        // progressBar exists only after the update dialog's confirm button has created it.
        progressBar.setProgress(task.getPercent());
    }

    // 在这里处理任务完成的状态
    void taskComplete(DownloadTask task) {
        progressBar.dismiss();
        install();
    }

    private void install() {
        // The chmod process is started but not waited for before the install intent is sent.
        String[] cmd = {"chmod", "777", apkFile.toString()};// 777等数字是权限
        try {
            new ProcessBuilder(cmd).start();
            // From Android N, file URIs exposed to other apps are rejected, so a FileProvider
            // content URI with a read grant is used; its authority must match the app's declared
            // provider. Older versions pass the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(this, "com.zalvivik.ange.fileprovider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读写权限
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, such as a path the provider does not cover, is only logged.
            Log.e("gl", "!!!!!!!!!!!!!!!!!!!!!!!!" + e.toString());
        }
    }

    @Override
    public void requestCurrencyView(int type, String string) {
        // Every reply is parsed as a VersionBean, but only type 1 with result code "1" continues.
        VersionBean versionBean = new Gson().fromJson(string, VersionBean.class);
        if (type == 1 && versionBean != null && versionBean.getResult() != null && versionBean.getResult().getCode().equals("1")) {
            // The version strings are compared with equals, so any difference triggers the prompt.
            // For example, a server version 1.0.1 against an installed 1.0.2 still offers the
            // download.
            if (!versionBean.getData().getVersion().equals(Tools.getVersion(this))) {
                new MyDialog().getDialog(this, "新版本更新", versionBean.getData().getMessage(), "确定", new MyDialog.CallBack() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void sure() {
                        String path = getExternalFilesDir("apk").getAbsolutePath();
                        File file = Environment.getExternalStoragePublicDirectory(path);
                        if (!file.exists() || !file.isDirectory()) {
                            file.mkdirs();
                        }
                        // The APK is saved as ange.apk in the apk directory from
                        // getExternalFilesDir, and apkFile keeps this path for install.
                        String destinationFilePath = path + "/ange.apk";
                        Log.e("ss", "destinationFilePath=" + destinationFilePath);
                        apkFile = new File(destinationFilePath);
                        // The activity is registered with Aria before the download task for
                        // down_url is created.
                        Aria.download(SelectIdentityActivity.this).register();
                        Aria.download(SelectIdentityActivity.this).load(versionBean.getData().getDown_url()).setFilePath(destinationFilePath, true).resetState().create();

                        progressBar = new ProgressDialog(SelectIdentityActivity.this); // 实例化
                        progressBar.setTitle("更新中");
                        // Not cancelable, so it stays until taskComplete dismisses it.
                        progressBar.setCancelable(false);
                        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置风格为水平进度条
                        progressBar.show(); // 显示进度条
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. Only grantResults[0], the first permission asked for,
        // decides whether the permission dialog is shown.
        if (requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissions[2].equals(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                // 提示用户开启权限
                PermissionUtils.showPermissionDialog(this);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void requestCurrencyViewFailed() {

    }
}
