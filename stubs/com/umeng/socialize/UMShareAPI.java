// Stand-in for the Umeng share SDK's UMShareAPI: keeps the activity results handed to it in results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    public final List<List<Object>> results = new CopyOnWriteArrayList<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only records the result, which the SDK passes on to the platform's handler.
        results.add(Arrays.<Object>asList(requestCode, resultCode, data));
    }
}
