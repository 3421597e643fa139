package com.rennonix.VideoPlayApp;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博添加回调
 */
public class WBShareActivity extends WBShareCallBackActivity{}
