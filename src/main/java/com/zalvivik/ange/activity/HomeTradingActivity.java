/*
 * Runs a second main screen with four tabs shown as fragments in R.id.fag, a back icon that
 * finishes the activity, and the same in-app update as the other home screen. Setup requests
 * permissions, selects tab 0, copies the stored second token into Shareference.TOKEN2 and posts a
 * version check as request 1. Tabs 1 to 3 need TOKEN2 and otherwise open LoginActivity. A reply
 * with code "1" and a different version offers an update. Confirming sets apkFile and progressBar
 * and starts an Aria download; the proxy relays its events to update the dialog and start a
 * signature-checked install.
 */
package com.zalvivik.ange.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.R;
import com.zalvivik.ange.annotation.Fragmentanntation;
import com.zalvivik.ange.bean.VersionBean;
import com.zalvivik.ange.fragment.TradingHomeFragment;
import com.zalvivik.ange.fragment.TradingMineFragment;
import com.zalvivik.ange.fragment.TradingTBFragment;
import com.zalvivik.ange.fragment.TradingTransportFragment;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.FragmentUtils;
import com.zalvivik.ange.utils.PermissionUtils;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;

import java.io.File;
import java.util.Arrays;

public class HomeTradingActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, RadioGroup.OnCheckedChangeListener {
    private FragmentUtils fragmentUtils;

    @Fragmentanntation
    private TradingHomeFragment homeFragment;
    @Fragmentanntation
    private TradingTransportFragment transportFragment;
    @Fragmentanntation
    private TradingTBFragment tbFragment;
    @Fragmentanntation
    private TradingMineFragment mineFragment;

    private RadioGroup radioGroup;
    private RadioButton radioMain;
    private TextView home_title;
    ImageView iv_back_black ;

    /**
     * Code of the last tab shown, equal to its index 0 to 3; it stays unchanged when a tab sends
     * the user to login.
     */
    int click = 0;
    public static final String INTENT_BROADCAST = "android.intent.action.MEDICAL_BROADCAST";
    public static String version;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        String permissios[] = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE,
        };
        // Request code 0 is handled by case 0 in onRequestPermissionsResult.
        PermissionUtils.requestPermissions(this, permissios, 0);

        getSupportFragmentManager();
        fragmentUtils = new FragmentUtils(this);
        fragmentUtils.setResId(R.id.fag);
        radioGroup = findViewById(R.id.radioGroup);
        radioMain = findViewById(R.id.radioMain);
        radioGroup.setOnCheckedChangeListener(this);
        home_title = findViewById(R.id.home_title);
        home_title.setText("首页");
        // Checking child 0 fires onCheckedChanged with index 0, which needs no token, so showing
        // homeFragment does not depend on TOKEN2 being copied afterwards.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);
        // Tabs 1 to 3 read this static copy, not the stored value, so it must be set before the
        // user can switch tabs.
        Shareference.TOKEN2 = shareference.getToken2();
        isFolderExists();
        iv_back_black = findViewById(R.id.iv_back_black);
        // Closes just this activity; no confirmation is shown.
        iv_back_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sent last in setup as request 1; its reply reaches requestCurrencyView.
        getP().requestPost(1 , "https://api.example/api/v1/common/version?" );
    }
    /**
     * Makes the status bar transparent over the layout. On API 21 and up the layout is drawn
     * full-screen behind a visible bar whose color becomes transparent; on API 19 and 20 the
     * translucent flag is set; older versions are left unchanged. Without a window nothing
     * happens.
     */
    public void setTranslucentStatus() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置全屏布局显示，FLAG_LAYOUT_STABLE表示activity显示全屏，但状态栏不会被隐藏覆盖，状态栏依然可见，activity顶端布局部分会被状态遮住
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
            // setStatusBarColor takes effect only with that flag set and the translucent status
            // flag off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(option);
            //将状态栏颜色设置为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected String settitle() {
        return getString(R.string.app_name);
    }

    @Override
    public int setxmlview() {
        // Applies a status bar style as a side effect before returning the layout id.
        setmImmersionBarDark3();
        return R.layout.ac_main_trading;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Uses the checked child's position: the fourth button gives 3. Indexes above 3 match no
        // case and change nothing.
        int rediochildAt = group.indexOfChild(group.findViewById(checkedId));
        switch (rediochildAt) {
            case 0:
                click = 0;
                home_title.setText("首页");
                fragmentUtils.showFragment(homeFragment);
                break;
            case 1:
                // Without TOKEN2, radioMain is checked again, re-entering this method for that
                // button, and LoginActivity opens; the same guard repeats for tabs 2 and 3.
                if(TextUtils.isEmpty(Shareference.TOKEN2)){
                    radioMain.setChecked(true );
                    startActivity(new Intent(this , LoginActivity.class)) ;
                }else{
                    click = 1;
                    home_title.setText("供货");
                    fragmentUtils.showFragment(tbFragment);
                }
                break;
            case 2:
                if(TextUtils.isEmpty(Shareference.TOKEN2)){
                    radioMain.setChecked(true );
                    startActivity(new Intent(this , LoginActivity.class)) ;
                }else{
                    click = 2;
                    home_title.setText("货运");
                    fragmentUtils.showFragment(transportFragment);
                }
                break;
            case 3:
                if(TextUtils.isEmpty(Shareference.TOKEN2)){
                    radioMain.setChecked(true );
                    startActivity(new Intent(this , LoginActivity.class)) ;
                }else {
                    click = 3;
                    home_title.setText("我的");
                    fragmentUtils.showFragment(mineFragment);
                }
                break;
        }
    }
    @Override
    protected boolean hidetitle() {
        return true;
    }

    /**
     * Creates Const.IMG_PATH with any missing parents off the UI thread; nothing happens if it
     * already exists.
     */
    public void isFolderExists() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Const.IMG_PATH);
                if(!file.exists()){
                    file.mkdirs();
                }
            }
        }).start();
    }
    /**
     * Called through the proxy during the download; the task's percentage goes into progressBar,
     * which sure() creates when the download starts.
     */
    protected void running(DownloadTask task) {
        int p = task.getPercent();
        progressBar.setProgress(p);
        Log.e("task", p + "");
    }

    // 在这里处理任务完成的状态
    void taskComplete(DownloadTask task) {
        // Dismisses the dialog, then installs apkFile; both come from sure().
        progressBar.dismiss();
        install();
    }

    private ProgressDialog progressBar;

    /**
     * Sets the file mode to 644, then opens the installer only if the archive's package and
     * signatures match this app. Any exception is only logged.
     */
    private void install() {
        //更改权限
        String[] command = {"chmod", "644", apkFile.toString()};
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
            // A mismatch ends here without opening any installer.
            if (!matchesInstalledSignature(apkFile)) {
                Log.e("gl", "apk package or signature does not match installed app");
                return;
            }
            // 7.0及以上需通过FileProvider提供安装包的Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 the file goes out as a content URI from this FileProvider
                // authority with read and write grants; setFlags comes first so the added flags
                // keep NEW_TASK.
                Uri apkUri = FileProvider.getUriForFile(this, "com.zalvivik.ange.fileprovider", apkFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Older versions get a plain file URI.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("gl", "!!!!!!!!!!!!!!!!!!!!!!!!" + e.toString());
        }
    }

    /**
     * True only if the archive parses, has signatures, names this app's package and its signature
     * array equals the installed one in length, order and content; a parse failure or a missing
     * installed package gives false.
     */
    private boolean matchesInstalledSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Set when an update is accepted and read by install; null before that.
     */
    private File apkFile;

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int i, String s) {
        // Every reply is parsed here whatever its code i; a null bean or result ends handling
        // silently.
        VersionBean bean = new Gson().fromJson(s, VersionBean.class);
        if(bean != null){
            if(bean.getResult() != null){
                // Any result code other than "1" stops here.
                if (!bean.getResult().getCode().equals("1")) {
                    return;
                }
                String version = Tools.getVersion( this);
                // Exact string comparison, so "2.0" from the server against an installed "2.0.1"
                // still prompts, as would any older server version.
                if (!bean.getData().getVersion().equals(version)) {
                    new MyDialog().getDialog(this, "新版本更新", bean.getData().getMessage(), "确定", new MyDialog.CallBack() {
                        @Override
                        public void sure() {
                            // The download target is ange.apk inside the app-specific external
                            // "apk" folder.
                            String destinationDir = getExternalFilesDir("apk").getAbsolutePath();
                            File dirFile = Environment.getExternalStoragePublicDirectory(destinationDir);
                            if (!dirFile.exists() || !dirFile.isDirectory()) {
                                dirFile.mkdirs();
                            }
                            String destinationFilePath = destinationDir + "/ange.apk";
                            Log.e("ss","destinationFilePath=" + destinationFilePath);
                            apkFile = new File(destinationFilePath);
                            // register runs before create so the proxy is attached to this
                            // activity and receives running and complete events for the new task.
                            Aria.download(HomeTradingActivity.this)
                                    .register();
                            Aria.download(HomeTradingActivity.this)
                                    .load(bean.getData().getDown_url()) //读取下载地址
                                    .setFilePath(destinationFilePath, true) //设置文件保存的完整路径
                                    .resetState()
                                    .create();


                            // Non-cancelable horizontal dialog, default scale 0 to 100; running
                            // moves it and taskComplete dismisses it.
                            progressBar = new ProgressDialog(HomeTradingActivity.this);//进度条，在下载的时候实时更新进度，提高用户友好度
                            progressBar.setTitle("更新中");
                            progressBar.setCancelable(false);
                            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressBar.show();

                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 0 is examined; the empty-results check sits inside that case, and super
        // runs on every path, the empty one included.
        switch (requestCode) {
            case 0:
                // 请求被中断时结果为空
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result decides: a denial shows the permission dialog, a grant
                // does nothing further.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[2].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    }
                } else {
                    PermissionUtils.showPermissionDialog(this);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
