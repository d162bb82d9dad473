/*
 * Base screen that wraps each subclass layout in a shared frame with a top bar, back button and
 * title, and wires in an optional presenter. onCreate works in a fixed order. It applies an
 * orientation workaround, registers with ActivityManger, creates and attaches the presenter from
 * createP, and sets the status bar. It then inflates ac_base, inserts the layout from setxmlview,
 * builds the helpers, and calls initview last so subclass code finds every view ready. onDestroy
 * undoes the registration and presenter attachment and clears the image picker cache.
 */
package com.zalvivik.ange.Base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.zalvivik.ange.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Generic over the presenter type so getP returns the subclass's own presenter without casts;
 * createP may return null for screens that have none.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {


    ImmersionBar mImmersionBar;
    private Toast toast;
    /**
     * Points at the activity itself, but it can serve as a Context only once the activity is
     * attached, which is why it is used only from onCreate onward.
     */
    protected Context context = this;
    private P p;
    private ImageView iv_back;
    private TextView tv_title;

    protected Shareference shareference;
    protected UtilsManage utilsManage;
    protected UrlManage urlManage;

    public P getP() {
        return p;
    }

    private View rootView;

    public View getrootview(){
        return rootView;
    }

    private RelativeLayout rela_topbar;

    protected abstract P createP();

    public abstract int setxmlview();

    protected abstract String settitle();

    protected abstract boolean hidetitle();

    protected abstract void initview();

    private View lines;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On the O release the platform rejects a fixed orientation for translucent or floating
        // activities, so the requested orientation is reset before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        ActivityManger.addac(this);
        p = createP();
        if (p != null) {
            p.attchView(this);
        }
        ImmersionBar.with(this).init();
        mImmersionBar=ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).init();
        setContentView(R.layout.ac_base);

        ViewGroup viewGroup = getWindow().getDecorView().findViewById(android.R.id.content);


        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first child of android.R.id.content is the root of ac_base, cast to LinearLayout.
        // The subclass layout is inflated with it as parent so its layout params resolve, then
        // appended as that root's last child.
        LinearLayout linearLayout=(LinearLayout)viewGroup.getChildAt(0);

        rootView= getLayoutInflater().inflate(setxmlview(),linearLayout,false);

        linearLayout.addView(rootView);

        rela_topbar=findViewById(R.id.rela_topbar);
        rela_topbar.setBackgroundResource(R.color.white);
        // The top bar is set GONE here, and no method in this class makes it visible again.
        rela_topbar.setVisibility(View.GONE);
        tv_title=findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(settitle())){
            tv_title.setText("");
        }else{
            tv_title.setText(settitle());
        }

        lines=findViewById(R.id.lines);
        shareference=new Shareference(context);
        urlManage=new UrlManage();
        utilsManage=new UtilsManage(context);
        // 统计应用启动数据
        PushAgent.getInstance(context).onAppStart();
        // Runs last so subclass setup can use rootView, the presenter and the helper objects.
        initview();
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops orientation requests in the same case onCreate handles, so later calls cannot
        // reapply a fixed orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Sets the private mActivityInfo.screenOrientation to unspecified through reflection; returns
     * false and changes nothing if that field cannot be reached.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the window theme attributes through the platform's internal styleable array
            // and passes them to the hidden static ActivityInfo.isTranslucentOrFloating. Any
            // reflection failure is logged and yields false, so the workaround is skipped.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public void setTopLeftBackImage(int resid){
        iv_back.setImageResource(resid);
    }
    public void setTopTitleTvColor(int color){
        // Takes a color resource id, not a color value.
        tv_title.setTextColor(getResources().getColor(color));
    }

    public void setTopBackGroundColor(int resid){
        rela_topbar.setBackgroundResource(resid);
    }

    public void setTopLinesVies(){
        lines.setVisibility(View.GONE);
    }

    public void setmImmersionBar(){
        // Each preset re-inits the status bar with a fixed color resource; only the white one uses
        // a dark font.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    public void setmImmersionBarDark2(){
        ImmersionBar.with(this).statusBarColor(R.color.c383F4E).statusBarDarkFont(false).init();
    }
    public void setmImmersionBarDark3(){
        ImmersionBar.with(this).statusBarColor(R.color.c489AF8).statusBarDarkFont(false).init();
    }

    public void setmImmersionBarDark(){
        ImmersionBar.with(this).statusBarColor(R.color.c108ee9).statusBarDarkFont(false).init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManger.removeac(this);
        // The presenter is null when createP returned null.
        if (null != p) {
            p.dettchView();
        }
        if (toast != null) {
            toast.cancel();
        }
        // 清除图片选择器的缓存文件
        PictureFileUtils.deleteCacheDirFile(this, PictureConfig.TYPE_IMAGE);

    }


    protected void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return; // 验证是否为null
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void showToast(String s) {
        // Reuses one Toast so rapid calls replace the visible text instead of queueing several
        // toasts.
        if (toast == null) {
            toast = Toast.makeText(BaseActivity.this, s, Toast.LENGTH_SHORT);
        } else {
            toast.setText(s);
        }
        toast.show();
    }


    public void setStatusBarColor(String color) {
        // Expects a string Color.parseColor accepts, such as "#FF0000"; anything else throws
        // IllegalArgumentException.
        StatusBarUtil.setColor(this, Color.parseColor(color),0);
    }


}
