// Stand-in for the Umeng share SDK's Weibo callback activity, which the SDK opens after a Weibo share.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Empty, unlike the SDK's, which handles Weibo's reply.
 */
public class WBShareCallBackActivity extends Activity {
}
