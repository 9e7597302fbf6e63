/*
 * Builds the channel tab strip and the matching ViewPager pages from the titles in POQDConstant.
 * Every view is kept in a static field, so the static methods can be called later without an
 * instance. Constructing an instance stores those views and runs the full setup: it copies the
 * titles into POQDConstant's channel list and array, creates one styled TextView per channel in
 * the strip, then has POQDMainActivityLogical fill POQDConstant.fragments and attaches a new
 * adapter to the pager. After the titles change, setHorizontalScrollViewChangelView rebuilds the
 * tabs and pages from the current list without copying the titles again. selectTab scrolls the
 * strip and restyles every tab, and it relies on the constructor having set the static views
 * first.
 */
package com.melnedor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.adapters.POQDNewsPagerAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDHScrollViewSetOnItemClickListener;
import com.melnedor.listeners.POQDOnPageChangeListener;
import com.melnedor.logical.POQDMainActivityLogical;
import com.qdxwView.horizontalScrollView.WalkCloudsHorizontalScrollView;
import com.obvotia.activity.R;

import java.util.Arrays;

/**
 * 
 * HorizontalScrollView的初始化和选择
 * 
 */
public class POQDHorizontalScrollView {
	/**
	 * All fields are static, so each new instance replaces the views and pager that every static
	 * method works on.
	 */
	private static Context context;
	private static WalkCloudsHorizontalScrollView horizontalScrollView;
	private static LinearLayout horizontalScrollView_item_LinearLayout;
	/**
	 * Reassigned to each tab created in initHorizontalScrollViewTab, so after setup it refers to
	 * the last tab in the strip.
	 */
	private static TextView horizontalScrollView_item_TextView;
	private static ImageView horizontalScrollView_shade_left_ImageView;
	private static ImageView horizontalScrollView_shade_right_ImageView;
	private static LinearLayout imageView_more_LinearLayout;
	private static RelativeLayout horizontalScrollView_RelativeLayout;
	/**
	 * Set by the constructor and by selectTab to the most recently chosen tab position.
	 */
	private static int horizontalScrollView_SelectIndex = 0;
	private static ViewPager viewPager;
	private static FragmentManager fragmentManager;

	public POQDHorizontalScrollView(Context con,
			WalkCloudsHorizontalScrollView horScrollView,
			LinearLayout item_LinearLayout, ImageView shade_left,
			ImageView shade_right, LinearLayout more_LinearLayout,
			RelativeLayout horScrollView_RelativeLayout, int SelectIndex,
			TextView item_TextView, ViewPager vp_news, FragmentManager fm) {
		context = con;
		horizontalScrollView = horScrollView;
		horizontalScrollView_item_LinearLayout = item_LinearLayout;
		horizontalScrollView_shade_left_ImageView = shade_left;
		horizontalScrollView_shade_right_ImageView = shade_right;
		imageView_more_LinearLayout = more_LinearLayout;
		horizontalScrollView_RelativeLayout = horScrollView_RelativeLayout;
		horizontalScrollView_SelectIndex = SelectIndex;
		horizontalScrollView_item_TextView = item_TextView;
		viewPager = vp_news;
		fragmentManager = fm;
		// Setup runs last, after every static field is assigned, because the init methods read
		// those fields.
		setHorizontalScrollViewInitView();
	}

	/**
	 * 
	 * 初始化HorizontalScrollView的所有内容：数据，标签和布局
	 */
	public static void setHorizontalScrollViewInitView() {
		// 初始化HorizontalScrollView的数据
		initHorizontalScrollViewData();
		// 初始化HorizontalScrollView的标签
		initHorizontalScrollViewTab();
		//初始化HorizontalScrollView的布局
		initHorizontalScrollViewFragment();
	}

	/**
	 * 
	 * 更改title之后,重新初始化HorizontalScrollView 初始化HorizontalScrollView的标签
	 */
	public static void setHorizontalScrollViewChangelView() {
		//初始化HorizontalScrollView的标签
		initHorizontalScrollViewTab();
		//初始化HorizontalScrollView的布局
		initHorizontalScrollViewFragment();
	}

	/**
	 * 初始化HorizontalScrollView的数据
	 */
	private static void initHorizontalScrollViewData() {
		// The titles are copied into a fresh array and into the cleared list, so both end up
		// holding the same titles in the same order. An empty title array leaves both of them
		// empty.
		int titleCount = POQDConstant.POQHorizontalScrollViewTitle.length;
		POQDConstant.POQDChanelArray = new String[titleCount];
		if (POQDConstant.POQChanelList.size() != 0) {
			POQDConstant.POQChanelList.clear();
		}
		for (int i = 0; i < titleCount; i++) {
			POQDConstant.POQChanelList.add(POQDConstant.POQHorizontalScrollViewTitle[i]);
			POQDConstant.POQDChanelArray[i] = POQDConstant.POQHorizontalScrollViewTitle[i];
		}
		Log.i("wan_sp_p", "initHorizontalScrollViewData()中,POQDConstant.POQChanelList"
				+ POQDConstant.POQChanelList.toString());
		Log.i("wan_sp_p", "initHorizontalScrollViewData()中,POQDConstant.POQDChanelArray"
				+ Arrays.toString(POQDConstant.POQDChanelArray));
	}

	/**
	 * 
	 * 初始化HorizontalScrollView的标签
	 */
	private static void initHorizontalScrollViewTab() {
		// 去除初始化时的其他LinearLayout
		horizontalScrollView_item_LinearLayout.removeAllViews();
		// 频道项的数量
		int POQChanelListSize=POQDConstant.POQChanelList.size();

		// 初始化可以左右移动的新闻频道的WalkCloudsHorizontalScrollView
		horizontalScrollView.setParam((Activity) context, POQDConstant.ScreenWidth,
				horizontalScrollView_item_LinearLayout,
				horizontalScrollView_shade_left_ImageView,
				horizontalScrollView_shade_right_ImageView,
				imageView_more_LinearLayout, horizontalScrollView_RelativeLayout);
		// 逐个添加可以左右移动的新闻频道
		for (int i = 0; i < POQChanelListSize; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			// A new TextView is made for each channel, and its id is set to the loop index so the
			// id matches its position in the strip.
			horizontalScrollView_item_TextView = new TextView(context);
			horizontalScrollView_item_TextView.setTextAppearance(context,
					R.style.activity_main_layout_horizontalScrollView_item_text);
			horizontalScrollView_item_TextView.setGravity(Gravity.CENTER);
			horizontalScrollView_item_TextView.setPadding(5, 5, 5, 5);
			horizontalScrollView_item_TextView.setId(i);
			horizontalScrollView_item_TextView.setText(POQDConstant.POQChanelList.get(i));
			horizontalScrollView_item_TextView
					.setTextColor(context
							.getResources()
							.getColorStateList(
									R.drawable.activity_main_layout_horizontalscrollview_item_color));
			// Only the first tab starts out selected.
			if (i == 0) {
				horizontalScrollView_item_TextView.setSelected(true);
			} else {
				horizontalScrollView_item_TextView.setSelected(false);
			}
			// Selected tabs get a larger text size than unselected ones. Screens 480 to 540 pixels
			// wide, inclusive, use 18 versus 15; all others use 20 versus 18. For example, a
			// ScreenWidth of 720 gives 20 for the first tab and 18 for the rest.
			if (horizontalScrollView_item_TextView.isSelected()) {
				// 分辨率小的手机
				if (POQDConstant.ScreenWidth >= 480 && POQDConstant.ScreenWidth <= 540) {
					horizontalScrollView_item_TextView.setTextSize(18);
				} else {
					// 分辨率大的手机
					horizontalScrollView_item_TextView.setTextSize(20);
				}
				// The first tab's title becomes the current column name.
				POQDConstant.ColumnsNameString = horizontalScrollView_item_TextView
						.getText().toString();
			} else {
				// 分辨率小的手机
				if (POQDConstant.ScreenWidth >= 480 && POQDConstant.ScreenWidth <= 540) {
					horizontalScrollView_item_TextView.setTextSize(15);

				} else {
					// 分辨率大的手机
					horizontalScrollView_item_TextView.setTextSize(18);
				}
			}
			// The tab is inserted at index i, so the order of the children matches the channel
			// order that selectTab indexes into.
			horizontalScrollView_item_LinearLayout.addView(
					horizontalScrollView_item_TextView, i, params);
			// The listener is built from the strip, pager, tab, index and params and is not
			// stored, so any hookup happens inside its constructor.
			new POQDHScrollViewSetOnItemClickListener(
					horizontalScrollView_item_LinearLayout, viewPager,
					horizontalScrollView_item_TextView, i, params);
		}
	}

	/**
	 * 初始化HorizontalScrollView的布局
	 */
	private static void initHorizontalScrollViewFragment() {
		// The shared fragments list is emptied first. Each per-channel call below receives the
		// channel's index and title, and the adapter is then built from whatever
		// POQDConstant.fragments holds.
		POQDConstant.fragments.clear();
		// 频道项的数量
		int newsChanelSize = POQDConstant.POQChanelList.size();
		for (int i = 0; i < newsChanelSize; i++) {
			POQDMainActivityLogical.POQDHorizontalScrollViewLogical(i,
					POQDConstant.POQChanelList.get(i));
		}
		// 给ViewPager设置适配器
		POQDNewsPagerAdapter mAdapetr = new POQDNewsPagerAdapter(fragmentManager,POQDConstant.fragments);
		viewPager.setAdapter(mAdapetr);
		viewPager.setOnPageChangeListener(new POQDOnPageChangeListener(viewPager));
		// Keeps up to 14 pages alive on each side of the current one. With 15 or fewer channels,
		// every page stays retained while swiping.
		viewPager.setOffscreenPageLimit(14);
	}

	/**
	 * 
	 * 
	 * HorizontalScrollView中点击居中
	 * 
	 * @param tab_postion
	 */
	public static void selectTab(int tab_postion) {
		horizontalScrollView_SelectIndex = tab_postion;

		for (int i = 0; i < horizontalScrollView_item_LinearLayout
				.getChildCount(); i++) {
			View checkView = horizontalScrollView_item_LinearLayout
					.getChildAt(tab_postion);
			// Scroll offset that puts the tab's center at the screen's center. For example, left
			// 1000, width 100 and ScreenWidth 720 give 1000 + 50 - 360 = 690.
			int newScrollX = checkView.getLeft()
					+ checkView.getMeasuredWidth() / 2 - POQDConstant.ScreenWidth / 2;
			horizontalScrollView.smoothScrollTo(newScrollX, 0);
		}

		for (int j = 0; j < horizontalScrollView_item_LinearLayout
				.getChildCount(); j++) {
			// Each child is cast to TextView, so the strip must hold only the TextViews that
			// initHorizontalScrollViewTab adds.
			TextView checkView = (TextView) horizontalScrollView_item_LinearLayout
					.getChildAt(j);
			// Red is set for every tab first; only the unselected branch replaces it with gray.
			checkView.setTextColor(Color.RED);
			if (j == tab_postion) {
				// 分辨率小的手机
				if (POQDConstant.ScreenWidth >= 480 && POQDConstant.ScreenWidth <= 540) {
					checkView.setTextSize(18);
				} else {
					// 分辨率大的手机
					checkView.setTextSize(20);
				}
				// The chosen tab's text becomes the current column name, the same way the first
				// tab's does during setup.
				POQDConstant.ColumnsNameString = checkView.getText().toString();
				checkView.setTextColor(Color.RED);
				checkView.setSelected(true);
			} else {
				// This uses the same width rule as the initial setup: 15 on screens 480 to 540
				// pixels wide, otherwise 18.
				checkView.setTextSize(POQDConstant.ScreenWidth >= 480 && POQDConstant.ScreenWidth <= 540 ? 15 : 18);
				checkView.setTextColor(Color.GRAY);
				checkView.setSelected(false);
			}
		}
	}

}
