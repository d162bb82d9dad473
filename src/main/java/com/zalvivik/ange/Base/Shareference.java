/*
 * Persists user session and app settings as entries in the default SharedPreferences. These cover
 * two login tokens, auth status, user profile and credentials, location, search history and a few
 * free-form strings. Each setter opens an editor, writes its keys and commits synchronously. Each
 * getter returns a default, usually an empty string, when the key was never written. The two
 * tokens are also cached in static fields shared by every instance, so storage is read only while
 * the cached value is empty.
 */
package com.zalvivik.ange.Base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvivik.ange.utils.Const;

import java.util.ArrayList;
import java.util.List;

public class Shareference {
    /**
     * Process-wide token cache; empty means not loaded, so getToken rereads storage on each call
     * until a non-empty token exists.
     */
    public static  String  TOKEN="";

    /**
     * Preference key names; stored data lives under these strings, so renaming one loses the
     * values saved under the old name.
     */
    private String CONTROLLER="CONTROLLER";
    private String ISFRISt="ISFRISt";



    private String USERPID="USERPID";
    private String USERPHONE="USERPHONE";
    private String DRIVERID="DRIVERID";
    private String USERPASSWORD="USERPASSWORD";
    private String NICKNAME="NICKNAME";
    private String HEADURL="HEADURL";
    private String USERADDRESS="USERADDRESS";
    private String USERLATITUDE="USERLATITUDE";
    private String USERLONGITUDE="USERLONGITUDE";
    private String OPENID="OPENID";

    //判断是否认证接口
    private String AUTHED="AUTHED";




    private Context mContext=null;
    private SharedPreferences sharedPreferences=null;

    /**
     * A non-null context is needed in practice, since getToken below reads sharedPreferences at
     * once.
     */
    public Shareference(Context context){
        if(context!=null){
            mContext=context;
            sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        }
        getToken();
    }

    public String getToken(){
        // After setToken("abc") the cache holds abc and no storage read happens. After clearData
        // the cache is empty, so each call reads storage and gets the empty default.
        if(TextUtils.isEmpty(TOKEN)){
            TOKEN= sharedPreferences.getString("TOKEN","");
        }
        return TOKEN;
    }

    public void setToken(String token){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("TOKEN",token);
        // commit blocks until the write finishes; its boolean result is ignored and the cache is
        // updated either way.
        editor.commit();
        TOKEN=token;
    }


    /**
     * Second token with the same lazy caching pattern as TOKEN, under its own key.
     */
    public static String TOKEN2="";

    public String getToken2(){
        if(TextUtils.isEmpty(TOKEN2)){
            TOKEN2= sharedPreferences.getString("TOKEN2","");
        }
        return TOKEN2;
    }

    public void setToken2(String token){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("TOKEN2",token);
        editor.commit();
        TOKEN2=token;
    }


    /**
     * 设置认证状态
     */
    public void setAuthStatus(int authStatus){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt(AUTHED,authStatus);
        editor.commit();
    }

    public int  getAuthed(){
         // -1 means no auth status has been saved yet.
         return sharedPreferences.getInt(AUTHED,-1);

    }
    /**
     * 允许保存控制器对象
     * @param info
     */
    public void saveControllerInfo(String info){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(CONTROLLER,info);
        editor.commit();
    }

    /**
     * 拿取控制器对象
     * @return
     */
    public String getControllerInfo(){
        return sharedPreferences.getString(CONTROLLER,"");
    }

    /**
     * 首次打开app存值
     */
    public void saveFristOpenInfo(String info){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(ISFRISt,info);
        editor.commit();
    }

    /**
     * 首次打开app取值
     */
    public String getFristOpenInfo(){
        // Empty until saveFristOpenInfo stores a value.
        return sharedPreferences.getString(ISFRISt,"");

    }

    /**
     * 存个人信息
     */
    public void saveUserLoginInfo(String id,String headurl,String nickname){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERPID,id);
        editor.putString(HEADURL,headurl);
        editor.putString(NICKNAME,nickname);
        editor.commit();
    }

    /**
     * 清除
     */
    public void logoutUser(){
        // Password, driver id, tokens and location entries are left in place.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERPHONE,"");
        editor.putString(USERPID,"");
        editor.putString(HEADURL,"");
        editor.putString(NICKNAME,"");
        editor.putString(OPENID,"");
        editor.commit();
    }

    /**
     * 获取个人信息
     */
    public String getUserId(){
        return sharedPreferences.getString(USERPID,"");
    }

    public String getUserNick(){
        return sharedPreferences.getString(NICKNAME,"");
    }


    /**
     * 保存个人微信OPENID,绑定用
     */

    public void saveUserWxUnionid(String openid){

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(OPENID,openid);
        editor.commit();

    }

    /**
     * 获取openid,绑定用
     */
    public  String getOpenId(){
        return sharedPreferences.getString(OPENID,"");
    }

    /**
     * 保存个人信息头像
     */

    public void saveUserHeaderImgUrl(String url){

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(HEADURL,url);
        editor.commit();

    }
    public  String getUserHeaderImgUrl(){
        return sharedPreferences.getString(HEADURL,"");
    }




    /**
     * 保存搜索数据的
     * @param tradingData
     */

    public  void  saveTradingHistory(List<String> tradingData){

        Gson gson = new Gson();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor = sharedPreferences.edit();
        // The list is stored as a JSON array string, and a null list is written as the literal
        // null.
        editor.putString("tradingKey", gson.toJson(tradingData));
        editor.commit();


    }

    public void clearTradingHistory(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor = sharedPreferences.edit();
        // Writes an empty string instead of removing the key, which getTradingHistory handles
        // differently from an absent key.
        editor.putString("tradingKey", "");
        editor.commit();
    }

    /**
     * 取值
     * @return
     */
    public  List<String>    getTradingHistory(){
        // Only a never-written key gives an empty list. After clearTradingHistory the stored empty
        // string makes Gson return null, and a stored literal null also decodes to null.
        String data=sharedPreferences.getString("tradingKey",null);
        if(data==null){
            return new ArrayList<String>();
        }else {
            Gson gson = new Gson();
            return gson.fromJson(data,new TypeToken<List<String>>() {}.getType());

        }

    }




    /**
     * 保存账号密码
     * @param userphone
     * @param password
     */
    public void savePhonePasswordInfo(String userphone,String password){
        // Overwrites both entries even with null or empty values, unlike setUserLoginPhone.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERPHONE,userphone);
        editor.putString(USERPASSWORD,password);
        editor.commit();


    }


    /**
     * 存储用户手机号码
     *
     * @param phone
     */
    public void setUserLoginPhone(String phone) {
        // Null or empty numbers are ignored, keeping the previous one.
        if(!TextUtils.isEmpty(phone)){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USERPHONE, phone);
            editor.commit();
        }


    }

    public String getUserLoginPhone(){
        return sharedPreferences.getString(USERPHONE,"");
    }

    /**
     * 存骑手号id
     * @param drid
     */
    public void setDriverId(String drid){
        // Null or empty ids are ignored, keeping the previous one.
        if(!TextUtils.isEmpty(drid)){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(DRIVERID, drid);
            editor.commit();
        }
    }

    public String getDriverId(){
        return sharedPreferences.getString(DRIVERID,"");
    }

    public String getUserLoginPassWord(){
        return sharedPreferences.getString(USERPASSWORD,"");
    }

    public void saveUserLoginPhone(String phone){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERPHONE,phone);
        editor.commit();

    }

    public void saveUserLoginPassWord(String password){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERPASSWORD,password);
        editor.commit();
    }


    /**
     * 保存用户位置信息
     */
    public void saveUserAddress(String lat,String lng,String address){

        // Coordinates are kept as strings exactly as given; no parsing happens here.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(USERLATITUDE,lat);
        editor.putString(USERLONGITUDE,lng);
        editor.putString(USERADDRESS,address);
        editor.commit();
    }


    public  String getUserLatitude(){
        return sharedPreferences.getString(USERLATITUDE,"");
    }

    public  String getUserLongitude(){
        return sharedPreferences.getString(USERLONGITUDE,"");
    }

    public  String getUserAddress(){
        return sharedPreferences.getString(USERADDRESS,"");

    }


    /**
     * 地图的存值取值
     * @param locaiton
     */

    public void saveMapInfo(String locaiton){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("MAPINFO",locaiton);
        editor.commit();

    }


    public String  getMapInfo(){
        return sharedPreferences.getString("MAPINFO","");

    }

    /**
     * ADDRESS is a different key from USERADDRESS, so saveAddress and saveUserAddress never
     * overwrite each other.
     */
    public void saveAddress(String address){
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("ADDRESS",address);
        editor.commit();
    }
    public String  getAddress(){
        return sharedPreferences.getString("ADDRESS","");
    }


    //清除登录令牌
    public void clearData() {

        // Empties the token in storage and cache, then resets the shared message token.
        setToken("");
        Const.MSG_TOKEN=null;
    }

    //清除第二个令牌
    public void clearData2() {

        // Only the second token is cleared; TOKEN and the message token stay as they are.
        setToken2("");

    }

    /**
     * 货物类型历史记录
     * @param string
     */
    public void saveHistoryGoodsType(String string){

        // Holds one string, replacing any earlier value instead of appending to it.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("GOODSTYPED",string);
        editor.commit();

    }
    public String getHistoryGoodsType(){

        return sharedPreferences.getString("GOODSTYPED","");

    }




}
