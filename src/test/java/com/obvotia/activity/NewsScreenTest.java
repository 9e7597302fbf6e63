/*
 * Drives the news tab activity under Robolectric against the local server that ServerTest starts.
 * It checks the channel bar, per-page loading and retry, the poster header, pull-to-refresh and
 * load-more, and the detail web page. Each test first calls startNews, which seeds the static
 * POQDConstant channel titles and the name-to-id map before building the activity, so those
 * statics must be in place before the activity exists. Requests finish on other threads, so
 * results are awaited through waitFor. Tests cut the network by pointing http.proxyPort at port 1
 * and restore the server's port in a finally block.
 */
package com.obvotia.activity;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melnedor.adapters.POQDNewsListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.views.DepthPageTransformer;
import com.melnedor.views.HeaderView;
import com.melnedor.views.POQDScrollViewPagerInit;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest extends ServerTest {
	/**
	 * startNews maps the title at index i to the id i + 1, so the first title maps to "1" and the
	 * last to "8".
	 */
	private static final String[] NAMES = { "要闻", "潮州", "社会", "体育", "娱乐", "财经", "科技", "旅游" };
	private POQDMainActivity news;

	private void startNews() {
		// A clone, so writes to the static array cannot change NAMES for later tests.
		POQDConstant.POQHorizontalScrollViewTitle = NAMES.clone();
		// Cleared first so ids put there by an earlier test in the same JVM do not remain.
		POQDConstant.TitleMessageHashMap.clear();
		for (int i = 0; i < NAMES.length; i++) {
			POQDConstant.TitleMessageHashMap.put(NAMES[i], String.valueOf(i + 1));
		}
		// Set before setup so the activity's views are created in touch mode.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		news = Robolectric.buildActivity(POQDMainActivity.class).setup().get();
	}

	/**
	 * Returns the refresh list inside the view of the fragment at index page;
	 * POQDConstant.fragments is read only after startNews has built the activity.
	 */
	private WalkCloudsRefreshListView list(int page) {
		return POQDConstant.fragments.get(page).getView().findViewById(R.id.fragment_local_layout_refresh_list);
	}

	/**
	 * Waits until the page's list has an adapter with more than three rows. It then unwraps the
	 * HeaderViewListAdapter that ListView puts around an adapter when headers are present, to
	 * reach the news adapter.
	 */
	private POQDNewsListAdapter loaded(int page) throws Exception {
		WalkCloudsRefreshListView list = list(page);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		return (POQDNewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Sends one touch at x = 100 with the given action, event time and y. downTime is always 0, so
	 * every event of a gesture shares it.
	 */
	private static void touch(View v, int action, long time, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
	}

	/**
	 * With a 200-wide screen, the test expects the eight tabs to overflow the bar. At the start
	 * the left shade is hidden and the right one shown. Selecting the last tab must flip the two
	 * shades, and selecting tab 1 through the pager must bring the first state back.
	 */
	@Test
	@Config(qualifiers = "w200dp")
	public void channelBar() throws Exception {
		// Set before startNews so the width is in place when the activity is built.
		POQDConstant.ScreenWidth = 200;
		startNews();
		LinearLayout tabs = news.findViewById(R.id.horizontalScrollView_item_LinearLayout);
		View left = news.findViewById(R.id.horizontalScrollView_shade_left);
		View right = news.findViewById(R.id.horizontalScrollView_shade_right);
		ViewPager pager = news.findViewById(R.id.viewPager);
		assertEquals(NAMES.length, tabs.getChildCount());
		assertEquals(INVISIBLE, left.getVisibility());
		assertEquals(VISIBLE, right.getVisibility());

		tabs.getChildAt(7).performClick();
		// Runs the posted page-change and scroll work before the checks.
		shadowOf(getMainLooper()).idle();
		assertEquals(7, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(7).isSelected());
		// The clicked tab's title becomes the current column name.
		assertEquals("旅游", POQDConstant.ColumnsNameString);
		assertEquals(VISIBLE, left.getVisibility());
		assertEquals(INVISIBLE, right.getVisibility());

		// The change now comes from the pager side, so the tab selection and the shades must
		// follow it in that direction too.
		pager.setCurrentItem(1);
		shadowOf(getMainLooper()).idle();
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals("潮州", POQDConstant.ColumnsNameString);
		assertEquals(INVISIBLE, left.getVisibility());
		assertEquals(VISIBLE, right.getVisibility());
	}

	/**
	 * With the proxy on port 1 every request fails, so the first two pages must show their retry
	 * buttons. With the real port back, a retry click must show the progress view and hide the
	 * list until the reload ends.
	 */
	@Test
	public void pagesAndRetry() throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			startNews();
			for (int i = 0; i < 2; i++) {
				View retry = POQDConstant.fragments.get(i).getView().findViewById(R.id.fragment_local_layout_default_Button);
				waitFor(() -> retry.getVisibility() == VISIBLE);
			}
		} finally {
			// Restored in finally so a timed-out wait cannot leave the proxy on port 1 for the
			// later checks and tests.
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		assertEquals(NAMES.length, ((ViewPager) news.findViewById(R.id.viewPager)).getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View page = POQDConstant.fragments.get(i).getView();
			View process = page.findViewById(R.id.fragment_local_layout_default_process);
			page.findViewById(R.id.fragment_local_layout_default_Button).performClick();
			// Checked right after the click and before loaded waits, so this captures the state
			// while the request is still running.
			assertEquals(VISIBLE, process.getVisibility());
			assertEquals(GONE, list(i).getVisibility());
			// The expected first id is (i + 1) * 1000 + 4, turned into a string after the
			// addition, so page 0 expects "1004" and page 1 expects "2004".
			assertEquals((i + 1) * 1000 + 4 + "", loaded(i).getList().get(0).getId());
			assertEquals(GONE, process.getVisibility());
			assertEquals(VISIBLE, list(i).getVisibility());
		}
	}

	/**
	 * The first page's list header holds a poster pager with three dots and a title. Moving one
	 * page must change the title and move the current-dot image from dot 0 to dot 1. A click on
	 * the visible poster must open the web page activity with the poster's URL and its bottom bar
	 * hidden.
	 */
	@Test
	public void posters() throws Exception {
		startNews();
		loaded(0);
		View header = list(0).findViewById(R.id.list_poster_header);
		WalkCloudsViewPager posters = header.findViewById(R.id.list_poster_viewpager);
		LinearLayout dots = header.findViewById(R.id.list_poster_points);
		TextView title = header.findViewById(R.id.list_poster_title);
		assertEquals(3, dots.getChildCount());
		assertEquals("潮州古城迎来旅游高峰", title.getText().toString());
		// smoothScroll is false so the page change, and the title it triggers, happen at once.
		posters.setCurrentItem(posters.getCurrentItem() + 1, false);
		assertEquals("广济桥夜景灯光秀开演", title.getText().toString());
		assertEquals(R.drawable.feature_point_cured, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.feature_point_uncur, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		// Only the child whose left edge equals the pager's scroll offset is on screen, so just
		// that one is clicked.
		for (int i = 0; i < posters.getChildCount(); i++) {
			if (posters.getChildAt(i).getLeft() == posters.getScrollX()) {
				posters.getChildAt(i).performClick();
			}
		}
		Intent poster = shadowOf(news).getNextStartedActivity();
		assertEquals("http://portal.example/api/1002.html", poster.getStringExtra("url"));
		assertEquals(GONE, Robolectric.buildActivity(POQDSubscribeWebViewActivity.class, poster).setup().get()
				.findViewById(R.id.activity_subscribe_webview_layout_bottom_layout).getVisibility());

		String[] pics = { "http://img.example/a.png", "http://img.example/b.png" };
		WalkCloudsViewPager ad = new WalkCloudsViewPager(news);
		LinearLayout adDots = new LinearLayout(news);
		// A second pager is built directly with two pictures, a count of 2 and the flag true. The
		// test expects it to get a DepthPageTransformer and hidden dots.
		new POQDScrollViewPagerInit(news, ad, pics, pics, pics, 2, adDots, title, title, true);
		// mPageTransformer is a private ViewPager field, so it is read by reflection.
		Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
		transformer.setAccessible(true);
		assertTrue(transformer.get(ad) instanceof DepthPageTransformer);
		assertEquals(GONE, adDots.getVisibility());
		// Advances 4.1 seconds of looper time for the auto scroll to run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4100));
		assertEquals(21, ad.getCurrentItem());
	}

	/**
	 * The first row is removed before the pull, so the 17 rows and the "1004" id afterwards show
	 * that the list was reloaded. A 400-pixel drag down must put the header into UP, and release
	 * must put it into UPDATA until the reload ends in DOWN.
	 */
	@Test
	public void pullAndMore() throws Exception {
		startNews();
		POQDNewsListAdapter adapter = loaded(0);
		WalkCloudsRefreshListView list = list(0);
		HeaderView header = (HeaderView) list.getChildAt(0);
		adapter.getList().remove(0);
		touch(list, MotionEvent.ACTION_DOWN, 0, 10);
		// Moves to y = 110, 210, 310 and 410, with event times equal to y, after the press at y =
		// 10.
		for (int y = 110; y <= 410; y += 100) {
			touch(list, MotionEvent.ACTION_MOVE, y, y);
		}
		assertEquals(HeaderView.UP, header.getSTATE());
		touch(list, MotionEvent.ACTION_UP, 500, 410);
		assertEquals(HeaderView.UPDATA, header.getSTATE());
		waitFor(() -> header.getSTATE() == HeaderView.DOWN);
		assertEquals(17, adapter.getCount());
		assertEquals("1004", adapter.getList().get(0).getId());
		assertTrue(((TextView) header.findViewById(R.id.textView2)).getText().toString().startsWith("刷新时间:"));

		// A long upward drag starts here, pressing at y = 400 and moving from 380 to -2920 in
		// steps of 100. The times 5000 - 5y rise as y falls, from 3100 to 19600, before the
		// release at 20000. This scrolls the list to its end so that more rows are loaded.
		touch(list, MotionEvent.ACTION_DOWN, 3000, 400);
		for (int y = 380; y > -3000; y -= 100) {
			touch(list, MotionEvent.ACTION_MOVE, 5000 - 5 * y, y);
		}
		touch(list, MotionEvent.ACTION_UP, 20000, -3000);
		// Loading more must add 20 rows to the 17, giving 37, and move the first channel's page
		// counter to 2.
		waitFor(() -> adapter.getCount() == 37);
		assertEquals(Integer.valueOf(2), POQDConstant.PageHashMap.get("要闻"));
		assertEquals("1040", adapter.getList().get(36).getId());
	}

	/**
	 * A click on the first row after the headers must start the web page activity for id 1004 and
	 * record that id as the current news id. The page's WebViewClient is then driven by hand.
	 * onPageFinished must hide the progress view and set the share link. Following another
	 * article's link must show the progress view again and fill the title and the share fields.
	 */
	@Test
	public void detailPage() throws Exception {
		startNews();
		loaded(0);
		WalkCloudsRefreshListView list = list(0);
		int pos = list.getHeaderViewsCount();
		// performItemClick needs the on-screen child, so the adapter position is turned into a
		// child index by subtracting the first visible position.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		Intent detail = shadowOf(news).getNextStartedActivity();
		String url = "http://portal.example/api/1004.html";
		assertEquals(POQDSubscribeWebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(url, detail.getStringExtra("url"));
		assertEquals("1004", POQDConstant.LoginNewsID);

		POQDSubscribeWebViewActivity page = Robolectric.buildActivity(POQDSubscribeWebViewActivity.class, detail).setup().get();
		WebView web = page.findViewById(R.id.activity_subscribe_webview_layout_webview);
		View progress = page.findViewById(R.id.activity_subscribe_webview_Progessbar_Layout);
		TextView title = page.findViewById(R.id.activity_title_layout_titlename);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, url);
		assertEquals(GONE, progress.getVisibility());
		assertEquals(VISIBLE, web.getVisibility());
		assertEquals("http://portal.example/m/1004.html", POQDConstant.ShareLinkUrl);

		// Blanked first so the wait below can only pass once the new article's values have been
		// set.
		POQDConstant.ShareTitleString = POQDConstant.ShareImageUrl = "";
		// The client callbacks are called directly, in the order a real navigation would call
		// them.
		client.shouldOverrideUrlLoading(web, "http://portal.example/api/1001.html");
		client.onPageStarted(web, "http://portal.example/api/1001.html", null);
		assertEquals(VISIBLE, progress.getVisibility());
		waitFor(() -> title.getText().toString().equals("潮州古城迎来旅游高峰")
				&& POQDConstant.ShareTitleString.equals("潮州古城迎来旅游高峰")
				&& POQDConstant.ShareImageUrl.equals("http://img.example/p/1001.png"));
	}
}
