/*
 * Checks the welcome screen, the tab screen it opens, the channel sync and the device check
 * against the local server from ServerTest. startWelcome sets FirstAdUrl to the marker "noAd" and
 * waits until a picture is shown and the marker has been replaced. The welcome screen is expected
 * to open POQDTabHostActivity on a timer, which tests run by advancing the main looper four
 * seconds with idleFor. A click on an ad must stop that timer. Failed requests are simulated with
 * proxy port 1, which is restored in finally.
 */
package com.obvotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.utils.POQDPreferencesMethod;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welcome start-up, the channel sync and the device check. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest extends ServerTest {

	private POQDWelcomeActivity startWelcome() throws Exception {
		POQDConstant.FirstAdUrl = "noAd";
		final POQDWelcomeActivity welcome = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
		final ImageView picture = welcome.findViewById(R.id.activity_welcome_layout_welcome_ImageView);
		// Both parts are needed: the picture alone may appear before the ad request has answered.
		waitFor(() -> picture.getDrawable() != null && !POQDConstant.FirstAdUrl.equals("noAd"));
		return welcome;
	}

	/** The README's start: welcome, then the tab screen and its first tab, printing what each shows. */
	@Test
	public void start() throws Exception {
		POQDConstant.POQHorizontalScrollViewTitle = new String[] { "要闻", "潮州", "社会", "体育", "娱乐" };
		POQDWelcomeActivity welcome = startWelcome();
		System.out.println("Welcome screen: start-up picture shown, ad link " + POQDConstant.FirstAdUrl);
		// Runs the welcome timer so the tab screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(POQDTabHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		TabHost tabHost = Robolectric.buildActivity(POQDTabHostActivity.class, next).setup().get().getTabHost();
		// Each row holds a tab tag, its expected label and the simple name of the activity the tab
		// must open.
		String[][] tabs = { { "news", "新闻", "POQDMainActivity" }, { "live", "直播", "POQDLiveActivity" },
				{ "more", "更多", "POQDUserActivity" } };
		for (String[] tab : tabs) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tab[0]);
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
			assertEquals("com.obvotia.activity." + tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
			System.out.println("Tab screen: tab " + tab[1] + " -> " + tab[2]);
		}
		Activity news = Robolectric.buildActivity(POQDMainActivity.class).setup().get();
		// The news tab is ready once the first poster title appears among the shown texts.
		waitFor(() -> texts(news.getWindow().getDecorView()).contains("潮州古城迎来旅游高峰"));
		System.out.println("News tab shows: " + texts(news.getWindow().getDecorView()));
	}

	/**
	 * Collects the text of every shown TextView under the view, depth first, each followed by " |
	 * ". A hidden TextView gives an empty string, and so does any view that is not a ViewGroup.
	 */
	private static String texts(View view) {
		if (view instanceof TextView && view.isShown()) {
			return ((TextView) view).getText() + " | ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	@Test
	public void tapOnPictureOpensAdAndLeavingItGoesOn() throws Exception {
		POQDWelcomeActivity welcome = startWelcome();
		welcome.findViewById(R.id.activity_welcome_layout_welcome_ImageView).performClick();
		Intent ad = shadowOf(welcome).getNextStartedActivity();
		assertEquals("http://portal.example/api/ad.html", ad.getStringExtra("url"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After five seconds no activity has started, showing the click stopped the timer.
		assertNull("the timer was stopped", shadowOf(welcome).getNextStartedActivity());

		POQDSubscribeWebViewActivity page = Robolectric.buildActivity(POQDSubscribeWebViewActivity.class, ad).setup().get();
		page.findViewById(R.id.activity_title_layout_backimg).performClick();
		// Leaving the ad page by its back button must continue to the tab screen.
		assertEquals(POQDTabHostActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		POQDWelcomeActivity other = startWelcome();
		// The marker is put back after loading, so the click finds no ad and must do nothing,
		// leaving the timer running.
		POQDConstant.FirstAdUrl = "noAd";
		other.findViewById(R.id.activity_welcome_layout_welcome_ImageView).performClick();
		assertNull(shadowOf(other).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("with no ad the timer goes on", POQDTabHostActivity.class.getName(),
				shadowOf(other).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With every request failing, the welcome screen must finish and open the tab screen exactly
	 * once, even after the timer's time has passed.
	 */
	@Test
	public void failedAdRequestOpensTabScreenOnce() throws Exception {
		System.setProperty("http.proxyPort", "1");
		try {
			POQDWelcomeActivity welcome = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
			waitFor(() -> welcome.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(POQDTabHostActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
			assertNull(shadowOf(welcome).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		// a body that is not the ad's JSON counts as a failed request
		POQDWelcomeActivity bad = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
		// This URL returns a page whose body is not the ad's JSON.
		POQDConstant.WelcomeImageUrl = "http://portal.example/api/ad.html";
		POQDHttpUtils.asynGet(bad, (ImageView) bad.findViewById(R.id.activity_welcome_layout_welcome_ImageView));
		waitFor(() -> bad.isFinishing());
	}

	/**
	 * The stored titles are "娱乐", "要闻" and "不再有". Only the two the server still lists must remain,
	 * in the server's order, with "娱乐" mapped to "5". The full channel list must also be saved.
	 */
	@Test
	public void channelSyncKeepsStoredChannelsTheServerStillHas() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// first start: the default titles, in the server's order
		POQDConstant.POQHorizontalScrollViewTitle = new String[] { "娱乐", "要闻", "不再有" };
		POQDHttpUtils.asynGet(context);
		waitFor(() -> POQDConstant.POQHorizontalScrollViewTitle.length == 2);
		assertEquals(Arrays.asList("要闻", "娱乐"), Arrays.asList(POQDConstant.POQHorizontalScrollViewTitle));
		assertEquals("5", POQDConstant.TitleMessageHashMap.get("娱乐"));
		assertTrue(POQDPreferencesMethod.getAllChannels(context).contains("旅游"));

		// a failed request keeps the stored channels, name -> id
		POQDConstant.TitleMessageHashMap.clear();
		System.setProperty("http.proxyPort", "1");
		try {
			POQDHttpUtils.asynGet(context);
			waitFor(() -> POQDConstant.TitleMessageHashMap.size() == 2);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		assertEquals("1", POQDConstant.TitleMessageHashMap.get("要闻"));
	}

	@Test
	public void deviceCheckTakesTheServersAnswer() throws Exception {
		POQDConstant.DEVICE_HAVE = "";
		// The same device id is checked twice; the first answer must set DEVICE_HAVE to "0" and
		// the second to "1".
		POQDHttpUtils.asynGet("device-42");
		waitFor(() -> POQDConstant.DEVICE_HAVE.equals("0"));
		POQDHttpUtils.asynGet("device-42");
		waitFor(() -> POQDConstant.DEVICE_HAVE.equals("1"));
	}
}
