/*
 * Base for full-width dialogs in the custom_dialog style. The constructor takes the subclass's
 * view from getview and installs it. It then sets width to the screen width, gravity and dimming,
 * and finally passes the view to init for binding.
 */
package com.zalvivik.ange.Base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalvivik.ange.R;

/**
 * 自定义对话框的基类
 */
public abstract class BaseDilaog extends Dialog {
    protected Context context;
    /**
     * 自定义对话框的基类的构造函数，对话框样式在这里设置
     * @param context
     */
    public BaseDilaog(Context context){
        super(context, R.style.custom_dialog);
        this.context=context;
        // getview runs inside the superclass constructor, before subclass field initializers, so
        // it must not rely on subclass fields.
        View view=getview();
        //将布局设置给Dialog
        setContentView(view);
        //获取对话框所在的窗体
        Window dialogWindow=getWindow();
        //获取窗体的属性
        WindowManager.LayoutParams attributes=dialogWindow.getAttributes();
        //设置窗体的宽度
        attributes.width=context.getResources().getDisplayMetrics().widthPixels;
        //重新设置位置
        attributes.gravity=setgravity()<=0? Gravity.CENTER:setgravity();

        // Dims the content behind the dialog to half.
        attributes.dimAmount=0.5f;
        //将属性设置给窗体
        dialogWindow.setAttributes(attributes);
        init(view);
    }

    /**
     * Zero or negative falls back to Gravity.CENTER.
     */
    public abstract  int setgravity();

    public abstract  View getview();

    public abstract  void init(View view);

}
