/*
 * A WebViewClient that shows a progress layout while a page loads and hides it when the page
 * finishes or fails. It also derives a share link from each finished URL and stores it in
 * POQDConstant.ShareLinkUrl. When the WebView asks whether to override a URL, the client starts
 * three AsyncTasks that each fetch the page separately with Jsoup. One puts the first "mid_title"
 * element's text into the title bar, one stores the "con_title" text as the share title and
 * content, and one stores the first jpg or png image URL as the share image. Results go through
 * static POQDConstant fields, so the last page or task to finish sets them.
 */
package com.melnedor.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;

import java.io.IOException;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 
 * WebView监听
 * 
 * 
 */
public class POQDWebViewClient extends WebViewClient {
	private RelativeLayout activity_subscribe_webview_layout_bottom_layout;
	private RelativeLayout activity_subscribe_webview_Progessbar_Layout;
	private WebView webView;
	private TextView activity_title_layout_titlename;
	private String urlString;
	private ImageView activity_title_layout_more_share;
	MyGetTitleNameTask titleNameTask;
	MyGetTitleNameTaskForExtra getTitleNameTaskForExtra;
	MyGetImgTaskForExtra getImgTaskForExtra;

	/**
	 * webView client
	 * 
	 * @param webView
	 * @param progessbar_layout
	 * @param titlename
	 */
	public POQDWebViewClient(WebView webView,
			RelativeLayout progessbar_layout, TextView titlename,
			String urlString, RelativeLayout activity_subscribe_webview_layout_bottom_layout, ImageView activity_title_layout_more_share) {
		this.webView = webView;
		this.activity_subscribe_webview_Progessbar_Layout = progessbar_layout;
		this.activity_title_layout_titlename = titlename;
		this.activity_subscribe_webview_layout_bottom_layout = activity_subscribe_webview_layout_bottom_layout;
		this.activity_title_layout_more_share =activity_title_layout_more_share;
		this.urlString = urlString;
	}

	/**
	 * This shorter constructor leaves the bottom layout and share icon fields null.
	 */
	public POQDWebViewClient(WebView webView,
			RelativeLayout progessbar_layout, TextView titlename,
			String urlString) {
		this.webView = webView;
		this.activity_subscribe_webview_Progessbar_Layout = progessbar_layout;
		this.activity_title_layout_titlename = titlename;
		this.urlString = urlString;
	}
	/**
	 * 
	 * 加载新url时，后台获取标题和分享图片，页面仍由webview装载
	 * 
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A new task object is created on every call, because an AsyncTask instance can be
		// executed only once.
		titleNameTask = new MyGetTitleNameTask();
		getTitleNameTaskForExtra = new MyGetTitleNameTaskForExtra();
		getImgTaskForExtra = new MyGetImgTaskForExtra();
		titleNameTask.execute(url);
		getTitleNameTaskForExtra.execute(url);
		getImgTaskForExtra.execute(url);
		// Returns the superclass's decision, so the WebView still loads the URL itself while the
		// three tasks fetch their own copies.
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 页面加载完成时调用
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		
		
		// Two API path forms, with a single or a double slash, are rewritten to the /m/ path for
		// sharing. Any other URL is shared unchanged.
		if (url.contains("//portal.example/api/")) {
			String shareString = url.replace("//portal.example/api/",
					"//portal.example/m/");
			POQDConstant.ShareLinkUrl = shareString;
		}else if (url.contains("//portal.example//api/")) {
			String shareString = url.replace("//portal.example//api/",
					"//portal.example/m/");
			POQDConstant.ShareLinkUrl = shareString;
		} else {
            POQDConstant.ShareLinkUrl = url;
		}
		// The progress layout is hidden and the WebView shown. On error, only the progress layout
		// is hidden.
		activity_subscribe_webview_Progessbar_Layout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	/**
	 * 页面加载出错时调用
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity_subscribe_webview_Progessbar_Layout.setVisibility(View.GONE);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * 页面开始加载
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity_subscribe_webview_Progessbar_Layout.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	class MyGetTitleNameTask extends AsyncTask<String, Void, String> {
		Document doc;
		String commentWords;

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread. Any exception is printed and leaves commentWords null.
			String url = params[0];
			try {
				doc = Jsoup.connect(url).get();
				Elements element = doc.getElementsByClass("mid_title");
				Iterator<Element> it = element.iterator();
				// Only the first element with that class is used.
				if (it.hasNext()) {
					Element link = it.next();
					commentWords = link.text();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return commentWords;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The title bar is changed only when a title was found.
			if (result != null && !commentWords.equals("")) {
				activity_title_layout_titlename.setText(result);
			}
		}
	}
	class MyGetTitleNameTaskForExtra extends AsyncTask<String, Void, String> {
		Document doc;
		String commentWords;
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			try {
				doc = Jsoup.connect(url).get();
				// The trimmed text of the "con_title" element becomes both the share title and the
				// share content. If the element is absent, both stay as they were.
				Element element = doc.getElementById("con_title");
				if(element!=null){
					Log.i("wan", "外部新闻的标题是"+element.text().trim());
					POQDConstant.ShareTitleString=element.text().trim();
					POQDConstant.ShareContent=element.text().trim();
				}
				} catch (IOException e) {
					Log.i("wan", "外部新闻的标题获得出现问题"+e.getMessage());
				e.printStackTrace();
			}
			return commentWords;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (commentWords != null && !commentWords.equals("")) {
				activity_title_layout_titlename.setText(result);
			}
		}
	}
	/**
	 * 
	 * 分享图片的链接
	 * 
	 */
	class MyGetImgTaskForExtra extends AsyncTask<String, Void, String> {
		Document doc;
		/**
		 * Starts empty, so a failed fetch or a page without matching images leaves ShareImageUrl
		 * unchanged.
		 */
		String picUrl = "";
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			try {
				doc = Jsoup.connect(url).get();
				// 获得外部所有的jpg的链接
				Elements jpgElements = doc.select("img[src$=.jpg]");
				// 获得外部所有的png的链接
				Elements pngElements = doc.select("img[src$=.png]");
				// The png check runs second, so a png wins when both kinds exist. A relative src is
				// resolved against the page's URL.
				if(jpgElements.size()>0){
					picUrl = jpgElements.get(0).attr("abs:src");
				}
				if(pngElements.size()>0){
					picUrl = pngElements.get(0).attr("abs:src");
				}
			} catch (IOException e) {
				Log.i("wan", "外部新闻的图片获得出现问题"+e.getMessage());
				e.printStackTrace();
			}
			Log.i("wan", "外部新闻的图片url是"+picUrl);
			return picUrl;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a non-empty URL overwrites the shared image link.
			if (picUrl != null && !picUrl.equals("")) {
				POQDConstant.ShareImageUrl=picUrl;
			}
		}
	}
}
