/*
 * Calls POQDHttpUtils and POQDPreferencesMethod methods directly against the local server from
 * ServerTest. Each test runs inside a bare POQDSubscribeWebViewActivity from page(), which serves
 * as context and toast host. Results of the asynchronous calls are awaited through waitFor, on a
 * toast text, on a list adapter appearing, or on a static value. Several tests first set static
 * POQDConstant fields, such as the user, news or device id, that the calls under test are expected
 * to read.
 */
package com.obvotia.activity;

import static com.melnedor.listeners.POQDListViewSetOnRefreshListener.url;
import static com.melnedor.utils.POQDPreferencesMethod.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.adapters.POQDNewsListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDClassifiedNewsModel;
import com.melnedor.models.POQDNewsInterfaceModel;
import com.melnedor.models.POQDNewsModel;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The public calls of POQDHttpUtils and POQDPreferencesMethod that no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest extends ServerTest {
	/**
	 * Base API URL that the request paths below are appended to.
	 */
	private static final String API = POQDConstant.POQDApiUrl;

	private static Activity page() {
		return Robolectric.buildActivity(POQDSubscribeWebViewActivity.class).setup().get();
	}

	/**
	 * Waits until the latest toast has exactly this text.
	 */
	private static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns null while the list has no adapter, else the rows of the news adapter inside the
	 * header wrapper; tests wait for non-null before reading.
	 */
	private static List<POQDNewsModel> rows(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		return a == null ? null : ((POQDNewsListAdapter) a.getWrappedAdapter()).getList();
	}

	private static EditText edit(Activity a, String text) {
		EditText e = new EditText(a);
		e.setText(text);
		return e;
	}

	/**
	 * Three posts cover three answers: one with content, one with empty content, and one to a URL
	 * whose body is not the comment answer. Each answer is shown as a toast. The comment list for
	 * news 1002 must then hold only the accepted comment.
	 */
	@Test
	public void commentPostAnswersAndCommentListLoads() throws Exception {
		Activity a = page();
		POQDHttpUtils.asynGet(a, a, API + "comment.ashx?action=add&aid=1002&uid=7&content=好文章");
		toast("评论成功，等待审核！");
		POQDHttpUtils.asynGet(a, a, API + "comment.ashx?action=add&aid=1002&uid=7&content=");
		toast("评论失败！");
		POQDHttpUtils.asynGet(a, a, "http://portal.example/api/1002.html");
		toast("提交评论发生错误！");
		// The current news id is set to the article just commented on before its comment list is
		// requested.
		POQDConstant.LoginNewsID = "1002";
		WalkCloudsRefreshListView list = new WalkCloudsRefreshListView(a);
		new POQDHttpUtils(new RelativeLayout(a)).asynGet(a, url("评论列表", 1), list, "评论列表");
		waitFor(() -> rows(list) != null);
		assertEquals("好文章", rows(list).get(0).getDes());
		assertEquals(1, rows(list).size());
	}

	/**
	 * The first call must mark 1003 as collected, both in MyCollectMap as 1 and in the star's
	 * background, and My Collection must list it. The second call must reverse both and leave My
	 * Collection empty.
	 */
	@Test
	public void collectTogglesImageMapAndMyCollection() throws Exception {
		POQDConstant.LoginUserID = "7";
		POQDConstant.LoginNewsID = "1003";
		Activity a = page();
		ImageView star = new ImageView(a);
		POQDHttpUtils.asynGet(a, star, "收藏");
		waitFor(() -> Integer.valueOf(1).equals(POQDConstant.MyCollectMap.get("1003")));
		assertEquals(R.drawable.collected, shadowOf(star.getBackground()).getCreatedFromResId());
		// A new collection activity each time, so its list is loaded again from the server.
		Activity mine = Robolectric.buildActivity(POQDMyCollectionActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.activity_live_layout_refresh_list);
		waitFor(() -> rows(list) != null);
		assertEquals("1003", rows(list).get(0).getId());

		POQDHttpUtils.asynGet(a, star, "收藏");
		waitFor(() -> Integer.valueOf(0).equals(POQDConstant.MyCollectMap.get("1003")));
		assertEquals(R.drawable.uncollect, shadowOf(star.getBackground()).getCreatedFromResId());
		Activity again = Robolectric.buildActivity(POQDMyCollectionActivity.class).setup().get();
		ListView list2 = again.findViewById(R.id.activity_live_layout_refresh_list);
		waitFor(() -> rows(list2) != null);
		assertTrue(rows(list2).isEmpty());
	}

	/**
	 * The same device id is sent twice; the second call must get a different toast.
	 */
	@Test
	public void addNumThanksOnceThenShowsServersWord() throws Exception {
		POQDConstant.DEVICE_ID = "device-promo";
		Activity a = page();
		POQDHttpUtils.asynAddNum(a, "7", "");
		toast("推广成功！");
		POQDHttpUtils.asynAddNum(a, "7", "");
		toast("该设备已推广");
	}

	/**
	 * The first upload passes an ImageView and takes its file from POQDConstant.IMG_URl. The
	 * second passes paths for picture slots 1 and 3 and empty strings for slots 2 and 4. The
	 * server records each tip's fields and file sizes in order. An empty description must fail
	 * with a toast and leave the page open.
	 */
	@Test
	public void tipUploadSendsFieldsAndGivenFiles() throws Exception {
		File pic = File.createTempFile("tip", ".png");
		// 123 zero bytes, so the sizes the server records can be matched exactly.
		Files.write(pic.toPath(), new byte[123]);
		POQDConstant.IMG_URl = pic.getPath();
		Activity a = page();
		POQDHttpUtils.HttpUpLoad(a, edit(a, "路面塌陷"), edit(a, "13800138000"), new ImageView(a), edit(a, "老王"));
		toast("感谢爆料！");
		assertTrue(a.isFinishing());
		Activity b = page();
		POQDHttpUtils.HttpUpLoad(b, edit(b, "积水"), edit(b, "139"), pic.getPath(), "", pic.getPath(), "", edit(b, "小李"));
		waitFor(() -> b.isFinishing());
		assertEquals("[{name=老王, des=路面塌陷, tel=13800138000, fn.size=123}, "
				+ "{name=小李, des=积水, tel=139, img1.size=123, img3.size=123}]", server.getTips().toString());

		Activity c = page();
		ImageView hidden = new ImageView(c);
		hidden.setVisibility(View.GONE);
		POQDHttpUtils.HttpUpLoad(c, edit(c, ""), edit(c, "139"), hidden, edit(c, "小李"));
		toast("很抱歉，爆料失败!原因：爆料内容不能为空");
		assertFalse(c.isFinishing());
	}

	/**
	 * On success the grid must get three apps and the progress view must hide. On failure a toast
	 * is shown and both the grid and the progress view are hidden.
	 */
	@Test
	public void appGridFillsOrHidesOnFailure() throws Exception {
		Activity a = page();
		GridView grid = new GridView(a);
		RelativeLayout process = new RelativeLayout(a);
		new POQDHttpUtils().asynGet(a, API + "app.ashx?action=list", grid, process);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("潮州新闻", ((TextView) cell.findViewById(R.id.item_application_name)).getText().toString());
		assertEquals(View.GONE, process.getVisibility());

		GridView grid2 = new GridView(a);
		RelativeLayout process2 = new RelativeLayout(a);
		System.setProperty("http.proxyPort", "1");
		try {
			new POQDHttpUtils().asynGet(a, API + "app.ashx?action=list", grid2, process2);
			toast("网络请求失败，请检查网络是否通畅！");
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		assertEquals(View.GONE, grid2.getVisibility());
		assertEquals(View.GONE, process2.getVisibility());
	}

	/**
	 * The downloaded file is expected to fail the signature check. A toast is shown, no poqd.apk
	 * is left in external storage, and no activity is started.
	 */
	@Test
	public void downloadedApkOfOtherSignatureIsDeleted() throws Exception {
		Activity a = page();
		POQDHttpUtils.downloadAPK(a, "http://api-host.example/download/app1.apk");
		toast("安装包校验失败，请稍后重试！");
		assertFalse(new File(Environment.getExternalStorageDirectory(), "poqd.apk").exists());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void getReturnsBodyOrNetErrorAndNetworkCheck() throws Exception {
		String local = "http://127.0.0.1:" + server.getPort() + "/api/posts.ashx";
		assertTrue(POQDHttpUtils.getJsonData(local + "?action=topic").contains("专题新闻8"));
		String two = POQDHttpUtils.getResponseFromGetUrl(local, "uid=7", "action=topic,per=2");
		assertTrue(two.contains("\"9002\"") && !two.contains("\"9003\""));
		// Nothing listens on port 1, so the call must return a string starting with net_error
		// instead of throwing.
		assertTrue(POQDHttpUtils.getJsonData("http://127.0.0.1:1/api/posts.ashx").startsWith("net_error"));
		Activity a = page();
		assertTrue(POQDHttpUtils.checkNetwork(a));
		// With no active network in the shadow ConnectivityManager, checkNetwork must report
		// false.
		shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(POQDHttpUtils.checkNetwork(a));
	}

	/**
	 * Subscribes user 7 to sources 9201 to 9204, then loads page 1 and page 2 of each list key
	 * with per=3. Page 1 must give 3 rows, and page 2 must bring the rows to the count in total
	 * for that key.
	 */
	@Test
	public void listKeysLoadFirstAndFurtherPagesAndOtherChannelsKept() throws Exception {
		POQDConstant.LoginUserID = "7";
		for (int i = 1; i <= 4; i++) {
			POQDHttpUtils.getJsonData("http://127.0.0.1:" + server.getPort() + "/api/subscribe.ashx?action=subscribe&uid=7&sid=920" + i);
		}
		Activity a = page();
		String[] keys = { "专题", POQDConstant.SubscribeListMessage[0], POQDConstant.SubscribeListMessage[1], POQDConstant.POQDAddSubscribe };
		int[] total = { 6, 4, 6, 6 };
		for (int i = 0; i < keys.length; i++) {
			WalkCloudsRefreshListView list = new WalkCloudsRefreshListView(a);
			POQDHttpUtils utils = new POQDHttpUtils(new RelativeLayout(a));
			// The first subscribe-list key is loaded by POST, and the other keys by GET.
			if (i == 1) {
				utils.asynPost(a, url(keys[i], 1) + "&per=3", list, keys[i]);
			} else {
				utils.asynGet(a, url(keys[i], 1) + "&per=3", list, keys[i]);
			}
			waitFor(() -> rows(list) != null);
			assertEquals(keys[i], 3, rows(list).size());
			if (i == 1) {
				utils.asynPost(a, url(keys[i], 2) + "&per=3", list, 2, keys[i]);
			} else {
				utils.asynGet(a, url(keys[i], 2) + "&per=3", list, 2, keys[i]);
			}
			int n = total[i];
			waitFor(() -> rows(list).size() == n);
		}
		// getNewOtherChannel must keep only the stored channels the server no longer lists. Id 9
		// stays, while id 1 is in both lists and is dropped. The result must also be saved, as
		// getOtherChannels reads it back.
		List<POQDClassifiedNewsModel> left = POQDHttpUtils.getNewOtherChannel(a, channels("[{id:'1',cart:'要闻'},{id:'9',cart:'旧栏目'}]"),
				channels("[{id:'1',cart:'要闻'},{id:'4',cart:'体育'}]"));
		assertEquals("[9:旧栏目]", left.toString());
		assertEquals("[9:旧栏目]", POQDConstant.gson.fromJson(getOtherChannels(a), POQDNewsInterfaceModel.class).getData().toString());
	}

	/**
	 * Wraps a JSON array in a data object so gson can parse it as POQDNewsInterfaceModel.
	 */
	private static List<POQDClassifiedNewsModel> channels(String json) {
		return POQDConstant.gson.fromJson("{data:" + json + "}", POQDNewsInterfaceModel.class).getData();
	}

	@Test
	public void preferenceStoresReturnWhatWasSaved() throws Exception {
		Activity a = page();
		setSubscribePreferences(a, "sub", "state", "list", "潮州日报", "9201");
		setSubscribePreferences(a, "sub", "state", "list", "汕头日报", "9202");
		assertTrue(getSubscribePreferences(a, "sub", "state", "list", "潮州日报"));
		// The id list keeps the order of saving.
		assertEquals(Arrays.asList("9201", "9202"), getSubscribePreferencesList(a, "sub", "state", "list"));
		removeSubscribePreferences(a, "sub", "state", "list", "潮州日报");
		assertFalse(getSubscribePreferences(a, "sub", "state", "list", "潮州日报"));
		assertEquals(Arrays.asList("9202"), getSubscribePreferencesList(a, "sub", "state", "list"));
		// Taken after the removal; the check further down shows that later saves and removes leave
		// this returned list unchanged.
		List<String> held = getSubscribePreferencesList(a, "sub", "state", "list");
		setSubscribePreferences(a, "sub", "state", "list", "揭阳日报", "9203");
		assertFalse("a removed subscription stays removed", getSubscribePreferences(a, "sub", "state", "list", "潮州日报"));
		// a restart: the process's list starts empty, the saved one stays
		Field pms = com.melnedor.utils.POQDPreferencesMethod.class.getDeclaredField("pms");
		// The private static pms field is replaced by reflection with an empty list to simulate
		// the restart.
		pms.setAccessible(true);
		pms.set(null, new ArrayList<Object>());
		// Saving the same name twice after the reset stores 9204 twice, and the single remove
		// below must clear both copies.
		setSubscribePreferences(a, "sub", "state", "list", "梅州日报", "9204");
		setSubscribePreferences(a, "sub", "state", "list", "梅州日报", "9204");
		assertEquals(Arrays.asList("9202", "9203", "9204", "9204"), getSubscribePreferencesList(a, "sub", "state", "list"));
		removeSubscribePreferences(a, "sub", "state", "list", "梅州日报");
		assertFalse("both copies removed", getSubscribePreferences(a, "sub", "state", "list", "梅州日报"));
		assertEquals(Arrays.asList("9202"), held);
		// A store name never written gives an empty list rather than null.
		assertEquals(Arrays.asList(), getSubscribePreferencesList(a, "none", "state", "list"));
		setUserData(a, "9202");
		// setUserData stores "1" for the id, and clearing it must give an empty string.
		assertEquals("1", getUserData(a, "9202"));
		clearUserData(a, "9202");
		assertEquals("", getUserData(a, "9202"));

		ArrayList<String> ids = new ArrayList<String>(Arrays.asList("3", "5", "8"));
		setSubIDMessage(a, ids);
		setMySubIDItem(a, ids);
		setChannelIDMessage(a, ids);
		// The second call replaces the first list instead of adding to it.
		setChannelIDMessage(a, new ArrayList<String>(Arrays.asList("2")));
		assertEquals(ids, getSubIDMessage(a));
		assertEquals(ids, getMySubIDItem(a));
		assertEquals(Arrays.asList("2"), getChannelIDMessage(a));
		setUserChannelIDMessage(a, new String[] { "要闻", "体育" });
		assertEquals(Arrays.asList("要闻", "体育"), getUserChannelIDMessage(a));
		setChannelItem(a, "体育", "4");
		setNewChannelItem(a, "科技", "7");
		assertEquals("4", getChannelItem(a, new String[] { "体育" }).get("体育"));
		// clearChannelItem must clear the channel items but leave the new-channel items.
		clearChannelItem(a);
		assertEquals("", getChannelItemID(a, "体育"));
		assertEquals("7", getNewChannelItemID(a, "科技"));
	}
}
