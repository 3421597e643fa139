/*
 * Polls an HTTP endpoint at a fixed interval while a client is bound. Binding supplies the url,
 * param and interval extras. On each tick the timer thread only posts message 1; the handler then
 * checks the network and fires a fresh HttpAsyTaskPool POST. The outcome goes to the listener that
 * a client set through MyBind.getService().setOnResult. Unbinding or destruction stops the timer
 * and cancels the last request.
 */
package com.rennonix.VideoPlayApp.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ChatMsgService extends Service {
    private boolean isrun=false;
    MyBind myBind=new MyBind();
    private Timer timer;
    private TimerTask task;
    private String url;
    private String param;
    private HttpAsyTaskPool.OnResult onResult;
    HttpAsyTaskPool pool;
    private int interval;

    /**
     * Runs on the thread that created the service. A new task is built on every tick because an
     * AsyncTask instance can be executed only once.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (Utils.networkCheck(ChatMsgService.this)){
                pool=new HttpAsyTaskPool(url,onResult);
                pool.post(param);
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {
        if (intent!=null){
            url=intent.getStringExtra("url");
            param=intent.getStringExtra("param");
            interval=intent.getIntExtra("interval",5000);
            // Scheduling happens only for a non-empty url and only once per service instance. The
            // first tick fires immediately, then every interval milliseconds, which is 5000 when
            // the extra is absent.
            if (!TextUtils.isEmpty(url)&&!isrun){
                isrun=true;
                timer.schedule(task, 0,interval);
            }
        }
        return myBind;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        timer.cancel();
        handler.removeMessages(1);
        if (pool!=null){
            pool.ShutDownAsyTask();
        }
        // Returning false means onRebind is not called for later binds.
        return false;
    }


    public class MyBind extends Binder {
        public ChatMsgService getService(){
            return ChatMsgService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer=new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    @Override
    public void onDestroy() {
        Log.d("xxx","ChatMsgService destroy");
        timer.cancel();
        if (pool!=null){
            pool.ShutDownAsyTask();
        }
        super.onDestroy();
    }

    public void setOnResult(HttpAsyTaskPool.OnResult onResult) {
        this.onResult = onResult;
    }

}
