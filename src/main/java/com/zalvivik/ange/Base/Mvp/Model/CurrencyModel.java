/*
 * Builds and sends HTTP requests through the OkGo library, implementing the request methods
 * declared by BaseModle. Each method creates a fresh request, adds a bearer token read from
 * Shareference, attaches a JSON body, a multipart body or query parameters, tags the request with
 * this instance and hands the response string to the caller's StringCallback. In most methods
 * Const.IdentityType picks the token: TOKEN2 when it is 0, TOKEN otherwise. Some POST variants
 * also append a timestamp and an MD5 signature over the JSON body to the URL. The request fields
 * are shared by all methods, and each call overwrites them with the request it just built.
 */
package com.zalvivik.ange.Base.Mvp.Model;

import android.text.TextUtils;
import android.util.Log;

import com.zalvivik.ange.Base.BaseModle;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.Md5Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Every request is tagged with this model instance, so OkGo groups all requests sent through one
 * instance under the same tag.
 */
public class CurrencyModel extends BaseModle {
    // Key used when signing request bodies
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * These fields hold the most recently built request of each kind, not one per call. A later
     * call on the same instance replaces the reference, and the logging at the end of each method
     * reads whatever the field holds at that moment.
     */
    PostRequest<String> postRequest ;
    GetRequest<String>  getRequest  ;
    PostRequest<String> params=null;
    GetRequest<String>  Getparams=null;
    PutRequest<String>  putRequest;
    /**
     * Sends a POST with an empty JSON-typed body and no signature, for endpoints that need no
     * input.
     */
    @Override
    public void requestPostHttpModel(String URL, StringCallback callback) {
        postRequest=OkGo.post(URL);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        // An empty or null token means no Authorization header at all, so the request goes out
        // anonymously rather than with a bare "Bearer " prefix.
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }
       params=postRequest.params("","");
        params.execute(callback);
        Log.e("URL",postRequest.getCacheKey());
    }

    @Override
    public void requestPostHttpModel(String URL, HashMap<String, String> param, StringCallback callback) {
        // The timestamp is in whole seconds, so 12345678 ms becomes "12345".
        String timeSpan = System.currentTimeMillis()/1000+"";
        // The map's entries become the top-level JSON fields, and string values stay JSON strings.
        JSONObject jsonObj=new JSONObject(param);
        Log.e("ss", "jsonObj="+jsonObj);
        // The signature is the lowercase MD5 of key + JSON text + timestamp, added as query
        // parameters. The text is appended to URL directly, so the caller must pass a URL that
        // already ends with "?" or "&".
        postRequest=OkGo.post(URL+"timestamp="+timeSpan+"&sign="+
        Md5Util.encodeString(SIGN_KEY+ jsonObj.toString()+timeSpan).toLowerCase());
        // The body uses the same jsonObj serialization that was signed, so the signed text and the
        // transmitted body match.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }

        params=postRequest.params("","");
        params.execute(callback);
        Log.e("URLc", postRequest.getCacheKey());

    }

    /**
     * Sends a PUT with the map as a JSON body and the same token rule as the POST methods, but
     * adds no timestamp or signature to the URL.
     */
    @Override
    public void requestPutHttpModel(String URL, HashMap<String, String> param, StringCallback callback) {
        JSONObject jsonObj=new JSONObject(param);
        putRequest=OkGo.put(URL);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                putRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
            }else {
                putRequest.tag(this).upRequestBody(body);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                putRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN).upRequestBody(body);
            }else {
                putRequest.tag(this).upRequestBody(body);
            }
        }
        putRequest=putRequest.params("","");
        putRequest.execute(callback);
        Log.e("URLc", putRequest.getCacheKey());

    }

    /**
     * Posts the map as a JSON body to URL unchanged, with the same token rule.
     */
    public void requestPostHttpModel2(String URL, HashMap<String, String> param, StringCallback callback){
        String timeSpan = System.currentTimeMillis()/1000+"";
        JSONObject jsonObj=new JSONObject(param);
        Log.e("ss", "jsonObj="+jsonObj);
        String sign=Md5Util.encodeString(SIGN_KEY+ jsonObj.toString()+timeSpan).toLowerCase();
        postRequest=OkGo.post(URL );
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }
        params=postRequest.params("","");
        params.execute(callback);
        Log.e("URLc", postRequest.getCacheKey());
    }


    /**
     * Same signed POST as the String-map version, but the values are Objects. Numbers and booleans
     * are therefore written as JSON numbers and booleans rather than quoted strings, and this
     * affects both the body and the signature.
     */
    @Override
    public void requestPostHttpModelWithObject(String URL, HashMap<String, Object> param, StringCallback callback) {
        String timeSpan = System.currentTimeMillis()/1000+"";
        JSONObject jsonObj=new JSONObject(param);
        Log.e("ss", "jsonObj="+jsonObj);
        postRequest=OkGo.post(URL+"timestamp="+timeSpan+"&sign="+
                Md5Util.encodeString(SIGN_KEY+ jsonObj.toString()+timeSpan).toLowerCase());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN).upRequestBody(body);
            }else {
                postRequest.tag(this).upRequestBody(body);
            }
        }
        params=postRequest.params("","");
        params.execute(callback);
        Log.e("URLc", postRequest.getCacheKey());
    }
    /**
     * Posts the map as a JSON body without signing. It always uses TOKEN2 and ignores
     * Const.IdentityType, so it carries a header only when TOKEN2 is non-empty.
     */
    public void requestPostTradeHttpModelWithObject(String URL, HashMap<String, Object> param, StringCallback callback) {
        JSONObject jsonObj=new JSONObject(param);
        Log.e("json",jsonObj.toString());
        postRequest=OkGo.post(URL);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toString());
        if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
            postRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2).upRequestBody(body);
        }else {
            postRequest.tag(this).upRequestBody(body);
        }
        params=postRequest.params("","");
        params.execute(callback);
        Log.e("URLc", postRequest.getCacheKey());
    }

    /**
     * Uploads one file as a multipart form. The file's part is named by fileName and keeps the
     * file's own name as the filename, and a fixed field is_new_vehicle=1 is sent alongside it.
     */
    @Override
    public void requestPostFile(String URL, File file, String fileName, StringCallback callback) {
        fileName.equals("");
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileName, file.getName(), body)
                .addFormDataPart("is_new_vehicle", "1").build();

        postRequest = OkGo.<String>post(URL); // 请求方式和请求url
        // The body and multipart flag are set before the header branch, so every request that
        // executes carries the form.
        postRequest.tag(this).upRequestBody(multipartBody).isMultipart(true);
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN2).execute(callback);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN).execute(callback);
            }
        }

        Log.e("URLc", postRequest.getCacheKey());
    }

    /**
     * Builds the same two-part form as requestPostFile with a field name and follows the same
     * header and execute rule.
     */
    @Override
    public void requestPostFile2(String URL, File file, String fileName, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileName, file.getName(), body)
                .addFormDataPart("is_new_vehicle", "1").build();
        postRequest = OkGo.<String>post(URL); // 请求方式和请求url
        postRequest.tag(this).upRequestBody(multipartBody).isMultipart(true);
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN2).execute(callback);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN).execute(callback);
            }
        }
        Log.e("URLc", postRequest.getCacheKey());
    }


    /**
     * Uploads a single file under the fixed form field "upload", with no extra fields.
     */
    @Override
    public void requestPostFile(String URL, File file, StringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload", file.getName(), body)
                .build();

        postRequest = OkGo.<String>post(URL); // 请求方式和请求url
        postRequest.tag(this).upRequestBody(multipartBody).isMultipart(true);
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN2)  .execute(callback);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                postRequest.headers("Authorization", "Bearer " + Shareference.TOKEN).execute(callback);
            }
        }
        Log.e("URLc", postRequest.getCacheKey());
    }
    /**
     * Sends a GET to URL exactly as given. Any query string must already be part of URL.
     */
    @Override
    public void requestGetHttpModel(String URL, StringCallback callback) {
        getRequest=OkGo.get(URL);
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                getRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                getRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN);
            }
        }

        // Tagging again here covers the branches above where no header was added and tag was never
        // called.
        getRequest.tag(this).execute(callback);
        Log.e("URL", getRequest.getCacheKey());

    }


    /**
     * Sends a GET whose map entries are added as query parameters. A null map throws a
     * NullPointerException at keySet(), and an empty map sends URL unchanged.
     */
    @Override
    public void requestGetHttpModel(String URL,HashMap<String, String> param, StringCallback callback) {
        getRequest=OkGo.get(URL);
        getRequest.tag(this);
        if (Const.IdentityType==0){
            if (!TextUtils.isEmpty(Shareference.TOKEN2)) {
                getRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN2);
            }
        }else{
            if (!TextUtils.isEmpty(Shareference.TOKEN)) {
                getRequest.tag(this).headers("Authorization", "Bearer " + Shareference.TOKEN);
            }
        }
        // Copies the keys into a list so each entry can be read by index. The parameter order
        // follows HashMap iteration order, not insertion order.
        List<String> names = new ArrayList<String>(param.keySet());
        for (int i = 0; i < names.size(); i++) {
            String key=names.get(i);
            String value=param.get(key);
            Getparams=getRequest.params(key,value);
        }
        getRequest.execute(callback);
        Log.e("URL", getRequest.getCacheKey());
    }

}
