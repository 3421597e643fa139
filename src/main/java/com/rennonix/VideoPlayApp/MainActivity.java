/*
 * Hosts the React Native root component and, on local broadcasts, binds or unbinds the
 * chat-message polling service, forwarding its results to JavaScript. PollRequest sends
 * ACTION_START_SERVICE or ACTION_STOP_SERVICE, and the receiver registered in onCreate turns these
 * into bindChatMsgService or unBindChatmsgService. Once bound, the service gets this activity as
 * its HttpAsyTaskPool.OnResult, and onSuccess and onFailed each emit a "chatMsgData" event
 * carrying data and status. The connection field is the only record of the binding and is shared
 * by bind, unbind, the disconnect callback and onDestroy. Activity results go to the image cropper
 * first and reach the share library only if the cropper does not consume them.
 */
package com.rennonix.VideoPlayApp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.rennonix.VideoPlayApp.utils.ChatMsgService;
import com.rennonix.VideoPlayApp.utils.HttpAsyTaskPool;
import com.rennonix.VideoPlayApp.utils.cropImage.Crop;

public class MainActivity extends ReactActivity implements HttpAsyTaskPool.OnResult {

    /**
     * Action names for the local broadcasts sent by PollRequest; the receiver matches them with
     * equals, so both sides must use these constants.
     */
    public static final String ACTION_START_SERVICE = "me.onehome.map.ChatMsgService.start.service";
    public static final String ACTION_STOP_SERVICE = "me.onehome.map.ChatMsgService.stop.service";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second instance launched into an existing task closes at once, so only the task root
        // registers the receiver and can hold a service binding.
        if (!isTaskRoot()) {
            finish();
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_START_SERVICE);
            filter.addAction(ACTION_STOP_SERVICE);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            //友盟分享调试开关
            Log.LOG = true;
        }

    }

    @Override
    protected String getMainComponentName() {
        return "qipaojun";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.d("xxx", "onActivityResult" + requestCode);
        // Crop's handler returns true when it has taken the result; only a false return passes the
        // result on to the share library.
        if (!Crop.getInstance(this).onActivityResult(requestCode, resultCode, data)) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_START_SERVICE.equals(action)) {
                    // url and param become null if the broadcast omits them, and they are passed
                    // unchanged to the service intent.
                    String url = intent.getStringExtra("url");
                    String param = intent.getStringExtra("param");
                    // Falls back to 5 * 1000 = 5000 when the extra is absent; PollRequest always
                    // sets it, so this default applies only to other senders.
                    int interval = intent.getIntExtra("interval", 5 * 1000);
                    bindChatMsgService(url, param, interval);
                } else if (ACTION_STOP_SERVICE.equals(action)) {
                    unBindChatmsgService();
                }
            }
        }
    };

    /**
     * Non-null only while a binding made by bindChatMsgService is held; unBindChatmsgService
     * checks it to decide whether unbindService must be called.
     */
    ServiceConnection connection;

    private void bindChatMsgService(String url, String param, int interval) {
        // Dropping any earlier binding first means a repeated start broadcast replaces the service
        // parameters instead of leaving two connections open.
        unBindChatmsgService();
        Intent it = new Intent(this, ChatMsgService.class);
        it.putExtra("url", url);
        it.putExtra("param", param);
        it.putExtra("interval", interval);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to ChatMsgService.MyBind, and registering this activity as
                // the listener is what routes each poll result into onSuccess or onFailed.
                android.util.Log.d("xxx", name + " service  bind success");
                ((ChatMsgService.MyBind) service).getService().setOnResult(MainActivity.this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                android.util.Log.d("xxx", name + " service unbind success");
                // Clearing the field here makes a later unBindChatmsgService skip unbindService
                // for this connection.
                connection = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running, and the intent's extras carry
        // url, param and interval to it.
        bindService(it, connection, BIND_AUTO_CREATE);
    }

    private void unBindChatmsgService() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
    }

    @Override
    protected void onResume() {
        // Adjust-pan is applied on every resume, before super.onResume, so the window pans rather
        // than resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSuccess(String data) {
        WritableMap params = Arguments.createMap();
        params.putString("data", data);
        // Status 0 marks success; onFailed sends the same event with its own status, so JavaScript
        // tells the two apart by that field.
        params.putInt("status", 0);

        // The event is emitted only when a React context exists; if none is ready, the result is
        // dropped rather than queued.
        if (getReactNativeHost() != null && getReactNativeHost().getReactInstanceManager() != null &&
                getReactNativeHost().getReactInstanceManager().getCurrentReactContext() != null) {
            getReactNativeHost().getReactInstanceManager().
                    getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("chatMsgData",
                            params);
        }
    }

    @Override
    public void onFailed(int status, String errinfo) {
        WritableMap params = Arguments.createMap();
        params.putString("data", errinfo);
        params.putInt("status", status);

        if (getReactNativeHost() != null && getReactNativeHost().getReactInstanceManager() != null &&
                getReactNativeHost().getReactInstanceManager().getCurrentReactContext() != null) {
            getReactNativeHost().getReactInstanceManager().
                    getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("chatMsgData",
                            params);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unbinding before super.onDestroy stops further broadcasts and poll
        // callbacks from reaching a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unBindChatmsgService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
