/*
 * Runs one HTTP request per instance on an AsyncTask background thread and reports the outcome to
 * an OnResult listener. post or get picks the method, stores the raw params and executes.
 * doInBackground then builds the form body, sends it with a 20 s connect timeout and a 30 s read
 * timeout, and passes the response to onResponse, which unwraps the server's status envelope.
 * Listener methods are invoked on the background thread, not the UI thread.
 */
package com.rennonix.VideoPlayApp.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.rennonix.VideoPlayApp.httputils.HttpRequest;
import com.rennonix.VideoPlayApp.httputils.HttpResponse;
import com.rennonix.VideoPlayApp.httputils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class HttpAsyTaskPool extends AsyncTask<Void,Void,Void>{
    private String url;
    private String params;
    private int requestMethod=0; //0:post，1：get
    OnResult onResult;
    public interface OnResult{
        public void onSuccess(String response);
        public void onFailed(int errorCode,String errorInfo);
    }

    public HttpAsyTaskPool(OnResult onResult){
        this.onResult=onResult;
    }
    public HttpAsyTaskPool(String url,OnResult onResult){
        this.onResult=onResult;
        this.url=url;
    }

@Override
protected Void doInBackground(Void... params) {
    ConnectNetWork();
    return null;
}

    @Override
    protected void onPostExecute(Void message) {
        super.onPostExecute(message);
    }

    /**
     * An instance can be executed only once, so each request needs a new HttpAsyTaskPool; a second
     * post or get on the same instance throws IllegalStateException.
     */
    public void post(String params){
    requestMethod=0;
    this.params=params;
    this.execute();
}
    public void get(String params){
        this.params=params;
        requestMethod=1;
        this.execute();
    }
    private void ConnectNetWork(){
        String strParams;
        // Body format example: params {"a":1} becomes param=%7B%22a%22%3A1%7D&systemParam=<system
        // params>, each value URL-encoded. A null params sends an empty body.
        if(params==null){
            strParams="";
        }else{
            strParams="param="+Uri.encode(params)+"&systemParam="+ Uri.encode(Utils.getSystemParam());
        }
        Log.i("HttpAsyTaskPool",url+"?"+strParams);
        HttpRequest httpRequest=new HttpRequest<String>(url,strParams);
        httpRequest.setConnectTimeout(20000);
        httpRequest.setReadTimeout(30000);
        HttpResponse response;
        // A requestMethod of 0 sends a POST; any other value sends a GET with the same encoded
        // string.
        if(requestMethod==0){
            response=HttpUtil.httpPost(httpRequest);
        }else{
            response=HttpUtil.httpGet(httpRequest);
        }
        onResponse(response,onResult);
    }

    /**
     * Reads a response through the server's envelope and answers onResult once. Crop's upload
     * reads its response here too.
     */
    public static void onResponse(HttpResponse response,OnResult onResult){
        // Each outcome maps to one listener call. A 200 response with status_code 0 calls
        // onSuccess with the result field, or an empty string if that field is absent. A nonzero
        // code calls onFailed with that code and status_reason. An unparsable body or missing
        // status fields gives -2, and any other HTTP code gives -1. For example,
        // {"status":{"status_code":3,"status_reason":"x"}} ends as onFailed(3,"x").
        if(response.getResponseCode()==HttpURLConnection.HTTP_OK){
            try {
                JSONObject json=new JSONObject(response.getResponseBody());
                JSONObject jsonStatus=json.getJSONObject("status");
                int errorCode=jsonStatus.getInt("status_code");
                String errinfo=jsonStatus.getString("status_reason");
                if(errorCode==0){
                    if (onResult != null) {
                        onResult.onSuccess(json.optString("result"));
                    }
                }else{
                    if (onResult != null) {
                        onResult.onFailed(errorCode,errinfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (onResult != null) {
                    onResult.onFailed(-2,"获取数据失败");
                }
            }
        }else{
            if (onResult != null) {
                onResult.onFailed(-1,"网络连接异常");
            }
        }
    }
    /**
     * Cancels with interruption. Because the response is handled inside doInBackground, a request
     * that has already finished may still have reached the listener.
     */
    public void ShutDownAsyTask(){
        this.cancel(true);
    }
}
