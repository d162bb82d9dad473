/*
 * Runs a form for binding a bank card. The user types the holder name, card number, branch and
 * reserved phone, picks the bank from BankNameListActivity and a province, city and area from a
 * three-level picker, and may pick a card photo whose recognised details the server returns. The
 * address tree is parsed from the province2.json asset into three parallel lists that the picker
 * binds to. Each keystroke re-runs check to recolour the submit button, and a submit click re-runs
 * it with prompts before posting; replies arrive through CurrencyView as type 1 for photo
 * recognition and type 2 for the bind submission.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.BankCardInfoBean;
import com.zalvivik.ange.bean.JsonBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.GetJsonDataUtil;
import com.zalvivik.ange.utils.PicUtils;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class AddBankCardActivity extends BaseActivity<CurrencyPresenter> implements
        View.OnClickListener, CurrencyView {
    private EditText et_name, et_phone, et_bank_branch, et_num;
    private TextView et_bank, tv_address, tv_ok;
    private View iv_pic;
    /**
     * Index-aligned address tree: options1Items holds provinces, options2Items.get(p) holds the
     * city names of province p, and options3Items.get(p).get(c) holds the area names of city c.
     * initJsonData fills all three together, so their indices match.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Static, so once any instance has loaded the address data the flag stays true for later
     * instances in the same process.
     */
    private static boolean isLoaded = false;
    private Thread thread;
    /**
     * Message codes for mHandler: LOAD_DATA starts a background load and LOAD_SUCCESS marks the
     * data loaded; LOAD_FAILED is sent by parseData but matches no case.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    /**
     * Holds the last reply to the card-photo recognition and stays null until one arrives. It is
     * kept even when its code is not 1, so its fields still feed the submit map.
     */
    private BankCardInfoBean bankCardBean;
    private String is_default = "0";

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        et_name = findViewById(R.id.et_name);
        iv_pic = findViewById(R.id.iv_pic);
        tv_ok = findViewById(R.id.tv_ok);
        et_phone = findViewById(R.id.et_phone);
        et_bank_branch = findViewById(R.id.et_bank_branch);
        et_bank = findViewById(R.id.et_bank);
        et_num = findViewById(R.id.et_num);
        tv_address = findViewById(R.id.tv_address);

        // Only these four edit fields re-run check while typing; the bank and address are text
        // views filled by another screen and by the picker.
        et_name.addTextChangedListener(textWatcher);
        et_phone.addTextChangedListener(textWatcher);
        et_bank_branch.addTextChangedListener(textWatcher);
        et_num.addTextChangedListener(textWatcher);

        tv_address.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        et_bank.setOnClickListener(this);
        // The address lists are filled here, inside initData, before the address picker can be
        // opened.
        initJsonData();
    }

    private void initPicSelector() {
        PicUtils picUtils = new PicUtils(this);
    }

    /**
     * Province, city and area chosen in the picker; they stay null until a choice is made, and
     * check treats that as a missing address.
     */
    String level1;
    String level2;
    String level3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_bank:
                Intent intent = new Intent(this, BankNameListActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_pic:
                initPicSelector();
                break;
            case R.id.tv_address:
                hideKeyboard(tv_address);
                showPickerView();
                break;
            case R.id.tv_ok:
                // check(true) prompts for the first empty field and leaves canSkip false, which
                // stops the submit here.
                check(true);
                if (!canSkip) {
                    return;
                }
                // Defaults are set first and then overridden from the recognition reply. For
                // example, with bank-list code 3 and an empty recognised code, bank_code stays 3;
                // a non-empty recognised code replaces it.
                HashMap<String, String> map = new HashMap<>();
                map.put("valid_date", "");
                map.put("bank_code", banck_code);
                map.put("bank_card_type", "1");
                if (bankCardBean != null && bankCardBean.getData() != null) {
                    if (!TextUtils.isEmpty(bankCardBean.getData().getValid_date()))
                        map.put("valid_date", bankCardBean.getData().getValid_date());
                    map.put("bank_card_type", bankCardBean.getData().getBank_card_type() + "");
                    if (!TextUtils.isEmpty(bankCardBean.getData().getBank_code()))
                        map.put("bank_code", bankCardBean.getData().getBank_code());
                    // img is sent only when a recognition reply with data exists.
                    map.put("img", bankCardBean.getData().getImg() + "");
                } //字段兼容处理
                map.put("name", et_name.getText().toString());
                map.put("bank_card_number", et_num.getText().toString());
                map.put("bank_name", et_bank.getText().toString());
                map.put("address1", level1);
                map.put("address2", level2);
                map.put("address3", level3);
                map.put("phone", et_phone.getText().toString());
                map.put("sub_bank_name", et_bank_branch.getText().toString());
                Tools.showProgressDialog(this, "提交中");
                // Type 2 marks this as the bind submission, whose reply requestCurrencyView
                // handles.
                getP().requestPost(2, "https://logistics.example/api/v1/driver/bind_card?", map);
                break;
            default:
                break;
        }
    }

    /**
     * Bank code from BankNameListActivity; it starts at 1 and is replaced by the returned code
     * extra when a bank is picked.
     */
    private String banck_code = "1";

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // false only recolours the button, so no prompt appears on every keystroke.
            check(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    boolean canSkip;

    /**
     * Checks fields in display order and stops at the first empty one, so only one prompt appears
     * per submit. When every field is filled the button turns blue and canSkip becomes true;
     * otherwise the button is gray and canSkip is false.
     */
    private void check(boolean isCheck) {
        canSkip = false;
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入持卡人姓名");
            Log.e("check", "请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(et_num.getText().toString())) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入卡号");
            Log.e("check", "请输入卡号");
            return;
        }

        if (TextUtils.isEmpty(et_bank.getText().toString())) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入开户银行");
            Log.e("check", "请输入开户银行");
            return;
        }

        if (TextUtils.isEmpty(et_bank_branch.getText().toString())) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入支行名称");
            Log.e("check", "请输入支行名称");
            return;
        }

        // All three address levels must be non-empty, so a province with no cities gives an empty
        // level2 and fails here.
        if (TextUtils.isEmpty(level1) || TextUtils.isEmpty(level2) || TextUtils.isEmpty(level3)) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入详细地址");
            Log.e("check", "请输入详细地址");
            return;
        }

        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            setBackground(0);
            if (isCheck) Tools.showInfo(this, "请输入预留手机号");
            Log.e("check", "请输入预留手机号");
            return;
        }
        Log.e("check", "truetrue");
        setBackground(1);
        canSkip = true;
    }

    /**
     * 0 gives the gray button and canSkip false, and any other value gives the blue button and
     * true; check then sets canSkip again, so the two stay in step.
     */
    private void setBackground(int isjinahuo) {
        if (isjinahuo == 0) {
            canSkip = false;
            tv_ok.setBackground(getResources().getDrawable(R.drawable.shape_button_gray));
        } else {
            canSkip = true;
            Log.e("check", "truetrue");
            tv_ok.setBackground(getResources().getDrawable(R.drawable.shape_button_blue));

        }
    }


    @Override
    public void requestCurrencyView(int type, String str) {
        Tools.closeProgressDialog();
        // Type 1 is the card-photo recognition reply; on code 1 the recognised bank name and card
        // number replace whatever the user typed.
        if (type == 1) {
            Tools.closeProgressDialog();
            bankCardBean = new Gson().fromJson(str, BankCardInfoBean.class);
            if (bankCardBean != null && bankCardBean.getResult() != null && bankCardBean.getResult().getCode().equals("1")) {
                et_bank.setText(bankCardBean.getData().getBank_name());
                et_num.setText(bankCardBean.getData().getBank_card_number());
            }
        } else if (type == 2) {
            MyResultBean b = new Gson().fromJson(str, MyResultBean.class);
            if (b != null && b.getResult() != null && b.getResult().getCode().equals("1")) {
                Tools.showInfo(this, "提交成功");
                finish();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }


    /**
     * Builds a new picker on each tap and binds the three lists to it; the listener receives one
     * selected index per level.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String address = "";
                // Each level falls back to an empty string when its list is empty, e.g. a province
                // with no cities gives "" for tx2 and tx3, and the address is just the province
                // name.
                String tx1 = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String tx2 = (options2Items.size() > 0 && options2Items.get(options1).size() > 0)
                        ? options2Items.get(options1).get(option2) : "";
                String tx3 = (options2Items.size() > 0 && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0)
                        ? options3Items.get(options1).get(option2).get(options3) : "";
                level1 = tx1;
                level2 = tx2;
                level3 = tx3;
                address = tx1 + tx2 + tx3;//拼凑获取选取的地址
                tv_address.setText(address + "");//并且显示
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//数据源绑定
        pvOptions.show();//显示选择器
    }

    /**
     * For each province i, appends one city-name list at options2Items index i and one list of
     * area lists at options3Items index i, so the picker indices line up. options1Items is
     * replaced, but the other two lists are only appended to.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province2.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());//添加该城市所有地区数据
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            options2Items.add(CityList);//添加城市数据
            options3Items.add(Province_AreaList);//添加地区数据
        }
        // Posted after the loop even when parseData returned an empty list, so isLoaded becomes
        // true once the message is handled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_LOAD_DATA:
                    // The thread field is kept, so a repeated LOAD_DATA message starts no second
                    // load.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
            }
        }
    };

    /**
     * Turns each array element into a JsonBean with Gson. On any failure it returns the entries
     * parsed so far, possibly none, and posts MSG_LOAD_FAILED.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are read, so cancelling the bank list or the photo picker leaves
        // the form unchanged.
        if (resultCode == RESULT_OK) {
            // 100 matches the bank-list request started in onClick, which returns the bank's name
            // and code extras.
            if (requestCode == 100) {
                et_bank.setText(data.getStringExtra("name"));
                banck_code = data.getStringExtra("code");
                Log.e("ss", "name=" + data.getStringExtra("name") + "||" + banck_code);
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                Tools.showProgressDialog(this, "识别中");
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected image is sent, using its Android Q path when that is set
                // and otherwise the plain path; the reply comes back as type 1.
                if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                    getP().requestPostFile(1, "https://logistics.example/api/v1/driver/bank_card_info?", new File(selectList.get(0).getPath()), "band_card");
                } else {
                    getP().requestPostFile(1, "https://logistics.example/api/v1/driver/bank_card_info?", new File(selectList.get(0).getAndroidQToPath()), "band_card");
                }
            }
        }
    }
}
