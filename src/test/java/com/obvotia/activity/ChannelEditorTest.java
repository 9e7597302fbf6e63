/*
 * Robolectric test of the channel editor reached from the news screen's more button, run against
 * the inherited test server and its waitFor polling. It resets the shared POQDConstant channel
 * state and loads all channels, then drives the editor through its list views and back key. It
 * feeds the editor's result to the news screen and checks the tab bar and pager pages after the
 * edit and again in a newly built screen.
 */
package com.obvotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The channel editor behind the news screen's "more". */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest extends ServerTest {

	private static final String[] DEFAULT = { "要闻", "潮州", "社会", "体育", "娱乐" };

	/** Tab texts and page channels of a news screen, checked to agree. */
	private static List<String> channels(POQDMainActivity main) {
		// Checks that the bar's tab texts match, in order, each fragment's "channel" argument in
		// POQDConstant.fragments, and that the pager has one page per tab. It returns the tab
		// texts.
		LinearLayout bar = main.findViewById(R.id.horizontalScrollView_item_LinearLayout);
		List<String> tabs = new ArrayList<String>(), pages = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			tabs.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		for (Fragment f : POQDConstant.fragments) {
			pages.add(f.getArguments().getString("channel"));
		}
		assertEquals(tabs, pages);
		assertEquals(tabs.size(), ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
		return tabs;
	}

	/** More -> editor: remove 潮州, add 财经, back: tabs and pages change and come back after a restart. */
	@Test
	public void editedChannelsChangeNewsScreenAndSurviveRestart() throws Exception {
		// The static title array and channel list persist between tests, so they are reset first.
		// The all-channel list must hold 8 entries before the news screen is built.
		POQDConstant.POQHorizontalScrollViewTitle = DEFAULT.clone();
		POQDConstant.POQDAllChanelLists.clear();
		POQDHttpUtils.asynGet(RuntimeEnvironment.getApplication());
		waitFor(() -> POQDConstant.POQDAllChanelLists.size() == 8);
		POQDMainActivity main = Robolectric.buildActivity(POQDMainActivity.class).setup().get();
		assertEquals(Arrays.asList(DEFAULT), channels(main));

		main.findViewById(R.id.activity_main_layout_imageView_more).performClick();
		// The more button starts the editor for a result, with request code 1.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		POQDChannelActivity editor = Robolectric.buildActivity(POQDChannelActivity.class, request.intent).setup().get();
		ListView mine = editor.findViewById(R.id.activity_channel_layout_user_list);
		ListView others = editor.findViewById(R.id.activity_channel_layout_other_list);
		assertEquals("财经", others.getItemAtPosition(0));
		// Row 1 of the user's list is 潮州, the second default channel, and row 0 of the other list
		// is 财经. The clicks remove one channel and add the other.
		mine.performItemClick(null, 1, 1);
		others.performItemClick(null, 0, 0);
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back from the editor reports result code 10. Passing that code to the news screen makes
		// it rebuild its tabs and pages.
		assertEquals(10, shadowOf(editor).getResultCode());
		shadowOf(main).receiveResult(request.intent, 10, null);
		List<String> chosen = Arrays.asList("要闻", "社会", "体育", "娱乐", "财经");
		assertEquals(chosen, channels(main));
		// The added channel is looked up as "6" in TitleMessageHashMap.
		assertEquals("6", POQDConstant.TitleMessageHashMap.get("财经"));

		// The static titles are put back to the defaults, yet a new screen still shows the edited
		// order, so the edit must be read from somewhere other than that array.
		POQDConstant.POQHorizontalScrollViewTitle = DEFAULT.clone();
		assertEquals(chosen, channels(Robolectric.buildActivity(POQDMainActivity.class).setup().get()));
	}
}
