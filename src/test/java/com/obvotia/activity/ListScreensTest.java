/*
 * Robolectric tests of the three screens built on the refresh list with id
 * activity_live_layout_refresh_list: live, my messages and my collection. They run against the
 * inherited test server. The helpers wait for a list's adapter, read the wrapped
 * POQDNewsListAdapter, fake a pull and a scroll to the end, and open screens from the More tab's
 * rows. Each test checks the first page, paging or refresh, and that tapping a row starts
 * POQDSubscribeWebViewActivity with that row's page url.
 */
package com.obvotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.melnedor.adapters.POQDNewsListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live, my messages and my collection lists. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServerTest {

	/**
	 * Runs each test in touch mode, so list views respond as they would to a finger rather than to
	 * a keypad.
	 */
	@Before
	public void touchMode() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/**
	 * getAdapter only returns a HeaderViewListAdapter once the screen has set its data adapter,
	 * because the list's header and footer make it wrap that adapter.
	 */
	private static WalkCloudsRefreshListView list(Activity a) throws Exception {
		WalkCloudsRefreshListView l = a.findViewById(R.id.activity_live_layout_refresh_list);
		waitFor(() -> l.getAdapter() instanceof HeaderViewListAdapter);
		return l;
	}

	private static POQDNewsListAdapter shown(ListView l) {
		return (POQDNewsListAdapter) ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Presses at y 0, moves to y 2000 and releases. In the refresh list that is a 1000 px header,
	 * so the release starts a refresh.
	 */
	private static void pull(View l) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			l.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 2000, 0));
		}
	}

	/**
	 * Selects the last row and lets the main looper run 100 ms so layout settles. No real fling
	 * happens, so the idle scroll state is sent to the list's listener by hand.
	 */
	private static void scrollToEnd(ListView l) {
		l.setSelection(l.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static POQDLiveActivity live() {
		return Robolectric.buildActivity(POQDLiveActivity.class).setup().get();
	}

	/**
	 * Row 0 of the More list opens my messages and row 1 opens my collection. The started intent
	 * must target cls before that screen is built from it.
	 */
	private static <T extends Activity> T fromMore(int row, Class<T> cls) {
		POQDUserActivity more = Robolectric.buildActivity(POQDUserActivity.class).setup().get();
		((ListView) more.findViewById(R.id.activity_user_layout_listview)).performItemClick(null, row, row);
		Intent started = shadowOf(more).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/**
	 * The list has one header, so position 1 is the first data row. The page url is built from the
	 * row's id.
	 */
	private static void assertTapOpens(Activity a, int position, String id) throws Exception {
		list(a).performItemClick(null, position, position);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(POQDSubscribeWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://portal.example/api/" + id + ".html", page.getStringExtra("url"));
	}

	@Test
	public void liveShowsPullsPagesAndOpens() throws Exception {
		POQDLiveActivity live = live();
		WalkCloudsRefreshListView l = list(live);
		assertEquals(20, shown(l).getCount());
		assertEquals("直播：潮州古城元宵游灯", shown(l).getList().get(0).getTitle());
		POQDConstant.PageHashMap.put(POQDConstant.POQDLiveName, 2);
		shown(l).getList().clear();
		shown(l).notifyDataSetChanged();
		pull(l);
		waitFor(() -> shown(l).getCount() == 20);
		scrollToEnd(l);
		waitFor(() -> shown(l).getCount() == 30);
		assertEquals("1800030", shown(l).getList().get(29).getId());
		// Position 2, minus the header, is row index 1, whose id is 1800002.
		assertTapOpens(live, 2, "1800002");
	}

	@Test
	public void myMessagesShowPageOpenAndBackCloses() throws Exception {
		// The first message matches the first pushed item. After load-more the list holds 25 rows,
		// and position 1 opens message 9101.
		POQDMyInformationActivity a = fromMore(0, POQDMyInformationActivity.class);
		ListView l = list(a);
		assertEquals("推送：今日天气多云转晴", shown(l).getList().get(0).getTitle());
		scrollToEnd(l);
		waitFor(() -> shown(l).getCount() == 25);
		assertTapOpens(a, 1, "9101");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void myCollectionShowsCollectedNewsAndBackClearsAdapter() throws Exception {
		// Logs in as user 7 and collects news 1001 through the same call the web page uses, then
		// waits until the map records it as 1.
		POQDConstant.LoginUserID = "7";
		POQDConstant.LoginNewsID = "1001";
		POQDConstant.MyCollectMap.clear();
		POQDHttpUtils.asynGet(live(), new ImageView(live()), "收藏");
		waitFor(() -> Integer.valueOf(1).equals(POQDConstant.MyCollectMap.get("1001")));
		POQDMyCollectionActivity a = fromMore(1, POQDMyCollectionActivity.class);
		// The collection screen lists the collected story, and its title comes from row 1 of the
		// More list.
		assertEquals("潮州古城迎来旅游高峰", shown(list(a)).getList().get(0).getTitle());
		assertEquals(POQDConstant.POQDMyListMessageItem[1], ((TextView) a.findViewById(R.id.activity_title_layout_titlename)).getText().toString());
		// POQDConstant.SportsListAdapter is set while the collection screen shows and back clears
		// it to null.
		assertNotNull(POQDConstant.SportsListAdapter);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(POQDConstant.SportsListAdapter);
		assertTrue(a.isFinishing());
	}

	@Test
	public void loadingShowsThenRetryWhenServerUnreachableAndListStaysUsable() throws Exception {
		// The loading view is checked inside a block synchronized on the server, and it must be
		// GONE once the list has its adapter.
		POQDLiveActivity live;
		synchronized (server) {
			live = live();
			assertEquals(View.VISIBLE, live.findViewById(R.id.activity_title_layout_default_process).getVisibility());
		}
		list(live);
		assertEquals(View.GONE, live.findViewById(R.id.activity_title_layout_default_process).getVisibility());
		// Points the HTTP proxy at port 1 so requests cannot connect. The finally block restores
		// the server's port as the proxy for the later tests.
		System.setProperty("http.proxyPort", "1");
		WalkCloudsRefreshListView l;
		try {
			POQDMyInformationActivity a = fromMore(0, POQDMyInformationActivity.class);
			View retry = a.findViewById(R.id.activity_live_layout_default_Button);
			// A failed load shows the retry button and hides the loading view, and the list itself
			// stays shown.
			waitFor(() -> retry.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, a.findViewById(R.id.activity_title_layout_default_process).getVisibility());
			l = a.findViewById(R.id.activity_live_layout_refresh_list);
			assertTrue(l.isShown());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// With the proxy restored, a pull on the list that failed to load fills it with 20 rows.
		// The adapter may still be null when waiting starts.
		pull(l);
		waitFor(() -> l.getAdapter() != null && shown(l).getCount() == 20);
	}
}
