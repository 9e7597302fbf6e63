/*
 * Adds no behavior of its own and inherits all callback handling from Umeng's WeChat callback
 * activity.
 */
package com.obvotia.activity.wxapi;

public class WXEntryActivity extends com.umeng.socialize.weixin.view.WXCallbackActivity {
}
