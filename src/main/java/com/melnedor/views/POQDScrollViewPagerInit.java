/*
 * Sets up a poster pager that can scroll on its own. It keeps the first listSize image URLs and
 * links, builds a row of indicator dots, and configures the WalkCloudsViewPager with an adapter, a
 * scroller, a starting item and listeners. Both constructors store their inputs and then run init,
 * initPoints and initPoster in that order, because initPoints sets count and fills points, and
 * initPoster passes both on. The constructor with the adViewpager flag also clears the dot row and
 * sets its background first. With that flag true, the title, dots and counter are hidden, the
 * pager is shorter, a depth transformer is applied, and auto-scroll starts when there is more than
 * one poster.
 */
package com.melnedor.views;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnedor.adapters.POQDPosterPageChange;
import com.melnedor.adapters.POQDPosterPagerAdapter;
import com.melnedor.constant.POQDConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qdxwView.autoscrollviewpager.CustomDurationScroller;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;
import com.obvotia.activity.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 新闻页面上的ViewPager的广告设置
 * 
 * 
 */
public class POQDScrollViewPagerInit {
	public Context context;
	private List<String> posterImage = null;
	private List<String> posterLink = null;
	private LinearLayout pointsLayout;
	private WalkCloudsViewPager mPosterPager;
	private List<ImageView> points = new LinkedList<ImageView>();
	/**
	 * Number of posters and dots. It is set only in initPoints for num values 1 to 5; any other
	 * num leaves it at 0.
	 */
	private int count = 0;
	/**
	 * Static, so each constructor call replaces the counter view for every instance.
	 */
	public static TextView listview_viewpager_count;
	private int num;
	private TextView titleText;
	private int interval = 4000;
	/**
	 * Never changed here, so initPoints marks the first dot as current and the page-change
	 * listener receives 0.
	 */
	private int index = 0;
	/**
	 * Both constructors replace these 7-element arrays with the caller's arrays.
	 */
	private String textTitleSet[] = new String[7];
	private String viewPagerLink[] = new String[7];
	private ImageLoader imageLoader = ImageLoader.getInstance();
	TextView Img_count;
	FrameLayout.LayoutParams params;
	/**
	 * Defaults to false, so the first constructor builds the normal, non-ad variant.
	 */
	private boolean adViewpager;

	public POQDScrollViewPagerInit(Context con,
			WalkCloudsViewPager walkCloudsViewPager, String[] imgString,
			String[] imgTitleString, String[] adlinkString, int listSize,
			LinearLayout pointsl, TextView titlet, TextView listview_viewpager_count) {
		this.context = con;
		this.mPosterPager = walkCloudsViewPager;
		this.pointsLayout = pointsl;
		this.num = listSize;
		this.titleText = titlet;
		POQDScrollViewPagerInit.listview_viewpager_count=listview_viewpager_count;
		this.textTitleSet = imgTitleString;
		this.viewPagerLink = adlinkString;
		//初始化数据
		init(imgTitleString, imgString, adlinkString);
		//初始化点
		initPoints();
		//初始化广告
		initPoster();
	}

	public POQDScrollViewPagerInit(Context con,
			WalkCloudsViewPager walkCloudsViewPager, String[] imgString,
			String[] imgTitleString, String[] adlinkString, int listSize,
			LinearLayout pointsl, TextView titlet, TextView listview_viewpager_count, boolean adViewpager) {
		this.context = con;
		this.mPosterPager = walkCloudsViewPager;
		this.pointsLayout = pointsl;
		this.num = listSize;
		this.titleText = titlet;
		POQDScrollViewPagerInit.listview_viewpager_count=listview_viewpager_count;
		this.textTitleSet = imgTitleString;
		this.viewPagerLink = adlinkString;
		this.pointsLayout.removeAllViews();
		this.pointsLayout.setBackgroundResource(R.drawable.head_title_bg);
		this.adViewpager=adViewpager;
		//初始化数据
		init(imgTitleString, imgString, adlinkString);
		//初始化点
		initPoints();
		//初始化广告
		initPoster();
	}
	/**
	 * 
	 * 按广告数量取出图片和链接
	 * 
	 * @param htmlTitleString
	 * @param imageUrlString
	 * @param adlinkString
	 */
	private void init(String[] htmlTitleString, String[] imageUrlString,
			String[] adlinkString) {
		// Only num values 1 to 5 copy anything. For example, num 3 takes indices 0 to 2 of both
		// the URL and link arrays, so each array needs at least num entries. Any other num leaves
		// both lists empty.
		posterImage = new LinkedList<String>();
		posterLink = new LinkedList<String>();
		if (num == 1) {
			posterImage.add(imageUrlString[0]);
			posterLink.add(adlinkString[0]);
		}
		if (num == 2) {
			posterImage.add(imageUrlString[0]);
			posterImage.add(imageUrlString[1]);
			posterLink.add(adlinkString[0]);
			posterLink.add(adlinkString[1]);

		} else if (num == 3) {
			posterImage.add(imageUrlString[0]);
			posterImage.add(imageUrlString[1]);
			posterImage.add(imageUrlString[2]);
			posterLink.add(adlinkString[0]);
			posterLink.add(adlinkString[1]);
			posterLink.add(adlinkString[2]);
		} else if (num == 4) {
			posterImage.add(imageUrlString[0]);
			posterImage.add(imageUrlString[1]);
			posterImage.add(imageUrlString[2]);
			posterImage.add(imageUrlString[3]);
			posterLink.add(adlinkString[0]);
			posterLink.add(adlinkString[1]);
			posterLink.add(adlinkString[2]);
			posterLink.add(adlinkString[3]);
		} else if (num == 5) {
			posterImage.add(imageUrlString[0]);
			posterImage.add(imageUrlString[1]);
			posterImage.add(imageUrlString[2]);
			posterImage.add(imageUrlString[3]);
			posterImage.add(imageUrlString[4]);
			posterLink.add(adlinkString[0]);
			posterLink.add(adlinkString[1]);
			posterLink.add(adlinkString[2]);
			posterLink.add(adlinkString[3]);
			posterLink.add(adlinkString[4]);
		}
	}

	/**
	 * 
	 * 添加广告的点
	 */
	private void initPoints() {
		pointsLayout.removeAllViews();
		// 根据不同手机分辨率，设置不同的广告点索引图标的大小
		LinearLayout.LayoutParams lp;
		// Screens 480 to 539 pixels wide get 10x10 dots with smaller margins; all others,
		// including exactly 540, get 20x20.
		if (POQDConstant.ScreenWidth >= 480 && POQDConstant.ScreenWidth < 540) {
			lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(7, 8, 4, 8);
		} else {
			lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(14, 15, 8, 15);
		}
		// count ends up equal to num when num is between 1 and 5. Otherwise it stays 0 and the
		// loop adds no dots.
		if (num == 1) {
			count = 1;
		} else if (num == 2) {
			count = 2;
		} else if (num == 3) {
			count = 3;
		} else if (num == 4) {
			count = 4;
		} else if (num == 5) {
			count = 5;
		}
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			// With index 0 this picks the first dot. The loop body never runs when count is 0, so
			// the modulo never divides by zero.
			if (i == index % count) {
				// In ad mode, the title, dots and counter are hidden, and the current dot gets no
				// background.
				if(adViewpager){
					titleText.setVisibility(View.GONE);
					pointsLayout.setVisibility(View.GONE);
					//如果为true，为广告页，就不显示listview_viewpager_count这个textview
					listview_viewpager_count.setVisibility(View.GONE);
				}else{
				titleText.setVisibility(View.VISIBLE);
				pointsLayout.setVisibility(View.VISIBLE);
				// The counter is hidden in both modes.
				listview_viewpager_count.setVisibility(View.GONE);
				point.setBackgroundResource(R.drawable.feature_point_cured);
				if (titleText != null) {
					// The title shows the text of the poster whose dot is current.
					titleText.setText(textTitleSet[i]);
				}
				}
			} else {
				point.setBackgroundResource(R.drawable.feature_point_uncur);
			}

			point.setLayoutParams(lp);
			point.setAdjustViewBounds(true);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	/**
	 * 
	 * 初始化广告的ViewPager
	 */
	private void initPoster() {
		if(adViewpager){
			 // Ad mode sets the height to one sixth of the screen width; for example, 1080 gives
			 // 180.
			 params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getScreen((Activity) context).widthPixels/6);
			mPosterPager.setPageTransformer(true, new DepthPageTransformer());
		}else{
			 // Normal mode sets the height to the screen width divided by 1.9, truncated; for
			 // example, 1080 gives 568.
			 params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, (int) (getScreen(
							(Activity) context).widthPixels / 1.9));
		}
		mPosterPager.setLayoutParams(params);
		mPosterPager.setAdapter(new POQDPosterPagerAdapter(context, posterImage,posterLink,
				count, imageLoader,textTitleSet));
		CustomDurationScroller scroller = new CustomDurationScroller(context);
		scroller.initViewPagerScroll(mPosterPager);
		// Starts at item count * 10, for example 30 for three posters. This value is always a
		// whole multiple of count.
		mPosterPager.setCurrentItem(count * 10);
		mPosterPager.setInterval(interval);
		// Dots and titles follow page changes only in normal mode; ad mode registers no listener.
		if(!adViewpager){
		mPosterPager.setOnPageChangeListener(new POQDPosterPageChange(points,
				count, index, titleText,textTitleSet));
		}
		mPosterPager.setSlideBorderMode(1500);
		// Auto-scroll runs only in ad mode with at least two posters; in every other case it is
		// stopped.
		if(adViewpager&&count>1){
			mPosterPager.startAutoScroll();
		}else {
			mPosterPager.stopAutoScroll();
		}
	}
	/**
	 * 
	 * 获取屏幕参数
	 * 
	 * @param at
	 * @return
	 */
	public DisplayMetrics getScreen(Activity at) {
		// Fills the metrics from the activity's default display. The callers cast the stored
		// context to Activity, so any other kind of Context throws a ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		at.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
