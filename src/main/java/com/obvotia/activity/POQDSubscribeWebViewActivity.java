/*
 * Shows a web page from the intent's "url" extra in a JavaScript-enabled WebView, titled with the
 * "title" extra, with a bottom collect bar shown only when "flag" is the exact string "true". The
 * collect icon reflects the shared POQDConstant.MyCollectMap entry for POQDConstant.LoginNewsID.
 * Tapping it asks the user to log in when POQDConstant.LoginUserID is null or empty, and otherwise
 * hands the icon view to POQDHttpUtils.asynGet with "收藏". The title-bar back image and the
 * hardware back key both go through leave(), so both exits behave the same.
 */
package com.obvotia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.views.POQDWebViewClient;
import com.qdxwModel.afinal.annotation.view.ViewInject;

/**
 * 网页页面：extras "url","title","flag"(显示底部收藏栏),"from"
 */
public class POQDSubscribeWebViewActivity extends POQDBaseActivity {

	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_more_share)
	ImageView activity_title_layout_more_share;
	@ViewInject(id = R.id.activity_subscribe_webview_Progessbar_Layout)
	RelativeLayout activity_subscribe_webview_Progessbar_Layout;
	@ViewInject(id = R.id.activity_subscribe_webview_layout_webview)
	WebView activity_subscribe_webview_layout_webview;
	@ViewInject(id = R.id.activity_subscribe_webview_layout_bottom_layout)
	RelativeLayout activity_subscribe_webview_layout_bottom_layout;
	@ViewInject(id = R.id.activity_subscribe_webview_layout_collect)
	ImageView activity_subscribe_webview_layout_collect;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_webview_layout);
		ActivityManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		activity_title_layout_titlename.setText(intent.getStringExtra("title"));
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		activity_title_layout_backimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				leave();
			}
		});
		// 底部收藏栏
		activity_subscribe_webview_layout_bottom_layout.setVisibility(
				"true".equals(intent.getStringExtra("flag")) ? View.VISIBLE : View.GONE);
		// A missing map entry counts as not collected. Only the value 1 picks the collected
		// drawable, and the null check comes first so unboxing a missing entry cannot throw.
		Integer collected = POQDConstant.MyCollectMap.get(POQDConstant.LoginNewsID);
		activity_subscribe_webview_layout_collect.setBackgroundResource(
				collected != null && collected == 1 ? R.drawable.collected : R.drawable.uncollect);
		activity_subscribe_webview_layout_collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The login check happens at tap time, not in onCreate, so a user who logs in
				// while this page is open can collect without reopening it.
				if (POQDConstant.LoginUserID == null || POQDConstant.LoginUserID.equals("")) {
					util.showToastS("请先登录");
				} else {
					POQDHttpUtils.asynGet(POQDSubscribeWebViewActivity.this,
							activity_subscribe_webview_layout_collect, "收藏");
				}
			}
		});
		// WebView
		WebView webView = activity_subscribe_webview_layout_webview;
		webView.getSettings().setJavaScriptEnabled(true);
		// The client receives the progress layout, title, url, bottom bar and share image, so page
		// loading can act on this screen's views.
		webView.setWebViewClient(new POQDWebViewClient(webView,
				activity_subscribe_webview_Progessbar_Layout, activity_title_layout_titlename, url,
				activity_subscribe_webview_layout_bottom_layout, activity_title_layout_more_share));
		// With no "url" extra nothing is loaded and the WebView stays blank; the client was still
		// given the null url.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 离开；从开机广告进入时先打开主框架 */
	private void leave() {
		// A page opened from the launch ad has no app screen beneath it. NEW_TASK with CLEAR_TASK
		// starts the tab host as the root of a fresh task before this page finishes, so leaving it
		// does not exit the app.
		if ("welcomeAd".equals(getIntent().getStringExtra("from"))) {
			Intent intent = new Intent(this, POQDTabHostActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default back handling does not run
		// after leave(). Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
