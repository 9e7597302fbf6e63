/*
 * Holds the server endpoint strings and the mutable static state shared by activities, adapters,
 * listeners and the push service. Many endpoints are split into OnePart and TwoPart pieces that
 * callers join around their values, such as base + page + second piece + user id. The fields are
 * plain statics with no synchronization, so values live for the whole process and the latest write
 * wins.
 */
package com.melnedor.constant;

import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量和共享状态
 */
public class POQDConstant {

	/* 接口地址 */
	public static final String POQDApiUrl = "http://api-host.example/api/";
	/**
	 * Not final: initWelcomeImageUrlParameters replaces it with a version that carries the screen
	 * width.
	 */
	public static String WelcomeImageUrl = POQDApiUrl + "ad.ashx?action=start";
	public static final String POQDDEVICE_IDJudgeUrl = POQDApiUrl + "device.ashx?action=judge&device_id=";
	/**
	 * Paged list URLs end in page=, so callers append the page number directly; per=20 asks for 20
	 * items a page.
	 */
	public static final String POQDNewsListUrlString = POQDApiUrl + "posts.ashx?action=list&per=20&page=";
	public static final String POQDMyPushMessageUrlString = POQDApiUrl + "push.ashx?action=list&per=20&page=";
	public static final String POQDMyCollectionUrlStringOnePart = POQDApiUrl + "collect.ashx?action=list&per=20&page=";
	public static final String POQDMyCollectionUrlStringTwoPart = "&uid=";
	public static final String myCollectOnePartUrlString = POQDApiUrl + "collect.ashx?action=collect&uid=";
	public static final String myCollectTwoPartUrlString = "&aid=";
	public static final String POQDFeedBackUrlStringOnePart = POQDApiUrl + "feedback.ashx?action=add&contact=";
	public static final String POQDFeedBackUrlStringTwoPart = "&content=";
	public static final String POQDWeatherUrlString = POQDApiUrl + "weather.ashx?action=get";
	public static final String POQDSignUrlString = POQDApiUrl + "sign.ashx?action=sign&uid=";
	public static final String POQDVerificationCodeUrlString = POQDApiUrl + "referee.ashx?action=code&tel=";
	public static final String POQDMyRecommendedSaveOnePartUrlString = POQDApiUrl + "referee.ashx?action=save&tel=";
	public static final String POQDMyRecommendedSaveTwoPartUrlString = "&code=";
	public static final String POQDRecommendedSaveOnePartUrlString = POQDApiUrl + "referee.ashx?action=addnum&guide_uid=";
	public static final String POQDRecommendedSaveTwoPartUrlString = "&device_id=";
	public static final String QDMBidUploadUrl = POQDApiUrl + "baoliao.ashx";
	public static final String USER_REGISTER_URL = POQDApiUrl + "login.ashx";
	public static final String USER_LOGIN_URL = POQDApiUrl + "login.ashx?action=login";
	/** 推送服务器(MQTT) */
	public static String MQTTBrokerUrl = "tcp://push.example:1883";

	/* 列表键值 */
	public static final String POQDLiveName = "直播";
	/**
	 * Order matters: positions 0, 1 and 2 are tied to the item-click branches, and items 0 and 1
	 * also serve as list keys in POQDListViewSetOnRefreshListener.url.
	 */
	public static final String[] POQDMyListMessageItem = { "我的消息", "我的收藏", "意见反馈" };
	/**
	 * Element 0 is the only list key that is loaded by POST instead of GET.
	 */
	public static final String[] SubscribeListMessage = { "我的订阅", "推荐订阅" };
	public static final String POQDAddSubscribe = "添加订阅";

	/** 默认频道 */
	public static String[] POQHorizontalScrollViewTitle = { "要闻", "潮州", "社会", "体育", "娱乐" };
	public static String[] POQDChanelArray;
	public static ArrayList<String> POQChanelList = new ArrayList<String>();
	public static ArrayList<String> POQDAllChanelLists = new ArrayList<String>();
	/** 频道名称 -> 频道ID */
	public static Map<String, String> TitleMessageHashMap = new HashMap<String, String>();
	public static String ColumnsNameString = "";
	/**
	 * Channel fragments in tab order; POQDMainActivityLogical appends to this list and the pager
	 * adapter reads pages from it.
	 */
	public static ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/** 列表键值 -> 当前页 */
	public static HashMap<String, Integer> PageHashMap = new HashMap<String, Integer>();
	/** 新闻ID -> 1 已收藏 / 0 未收藏 */
	public static HashMap<String, Integer> MyCollectMap = new HashMap<String, Integer>();
	public static BaseAdapter SportsListAdapter;

	/**
	 * Set by initData or getScreenWidth, and 0 until one of them has run.
	 */
	public static int ScreenWidth;
	public static String FirstAdUrl = "noAd";
	public static String localMemory;
	public static Gson gson = new Gson();
	/**
	 * Created lazily by POQDNewsListAdapter, while cachePreferences uses it directly, so it must
	 * exist before that call.
	 */
	public static FinalBitmap finalBitmap;

	/* 设备与用户 */
	public static String DEVICE_ID = "";
	public static String DEVICE_HAVE = "";
	/**
	 * An empty string means logged out; the listeners check for this before collections and
	 * sign-in.
	 */
	public static String LoginUserID = "";
	public static String LoginUserName = "";
	public static String LoginPass = "";
	public static String LoginBoolean = "false";
	/**
	 * Id of the news item last opened from a list; the comment-list URL reads it.
	 */
	public static String LoginNewsID = "";
	public static String IMG_URl = "";

	/* 分享 */
	public static String ShareLinkUrl = "";
	public static String ShareTitleString = "";
	public static String ShareContent = "";
	public static String ShareImageUrl = "";
}
