/*
 * Robolectric tests of the More tab (POQDUserActivity) and the screens it opens: the weather
 * header, login, register, feedback, sign-in and referee. They run against the inherited test
 * server. more(uid) sets the shared login id before building the tab, so each test starts logged
 * in or, with "", logged out. open() takes the last started intent, checks its target and builds
 * that screen. toast() polls for a toast text because most replies arrive asynchronously. The
 * register test fills the POQDConstant.LoginUserName and LoginPass fields that the login screen
 * reads on resume, linking those screens through shared static state.
 */
package com.obvotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The More tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest extends ServerTest {

	/**
	 * The id must be set before setup, because the tab is built from it. "" means logged out.
	 */
	private static POQDUserActivity more(String uid) {
		POQDConstant.LoginUserID = uid;
		return Robolectric.buildActivity(POQDUserActivity.class).setup().get();
	}

	/**
	 * Consumes the next started intent, so each call follows exactly one navigation step.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls with waitFor until the latest toast has this text, since it is shown after a server
	 * reply.
	 */
	private static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void weatherFillsTheScreenAndListOpensThreeScreens() throws Exception {
		POQDUserActivity user = more("7");
		TextView message = user.findViewById(R.id.activity_user_layout_weather_message_textView);
		ImageView picture = user.findViewById(R.id.activity_user_layout_image_bg_ImageVIew);
		// Waits for both the weather text and the background picture, which can arrive separately.
		waitFor(() -> "多云".equals(message.getText().toString()) && picture.getDrawable() != null);
		assertEquals("18℃", text(user, R.id.activity_user_layout_weather_temperature_textView));
		assertEquals("PM2.5 35", text(user, R.id.activity_user_layout_weather_pm25_textView));
		ListView list = user.findViewById(R.id.activity_user_layout_listview);
		Class<?>[] screens = { POQDMyInformationActivity.class, POQDMyCollectionActivity.class, POQDFeedBackActivity.class };
		// Each of the three rows shows its label from POQDMyListMessageItem and opens its own
		// screen.
		for (int i = 0; i < 3; i++) {
			assertEquals(POQDConstant.POQDMyListMessageItem[i], list.getAdapter().getItem(i));
			list.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loginRefusesWrongPasswordAndStoresRightOneWithRoundAvatar() throws Exception {
		POQDUserActivity user = more("");
		ImageView avatar = user.findViewById(R.id.activity_user_layout_login_bg_ImageVIew);
		Object before = avatar.getDrawable();
		avatar.performClick();
		// Peeking leaves the intent queued, so open() can still consume it. The request intent is
		// kept for the results fed back later.
		Intent request = shadowOf(user).peekNextStartedActivityForResult().intent;
		POQDLoginActivity login = open(user, POQDLoginActivity.class);
		type(login, R.id.activity_login_layout_name, "13800138000");
		type(login, R.id.activity_login_layout_pass, "654321");
		login.findViewById(R.id.activity_login_layout_login).performClick();
		// A wrong password is refused with a toast and the login screen stays open.
		toast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// A cancelled result leaves the user logged out with no saved USERPASS preferences.
		shadowOf(user).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals("", POQDConstant.LoginUserID);
		assertTrue(user.getSharedPreferences("USERPASS", 0).getAll().isEmpty());

		type(login, R.id.activity_login_layout_pass, "123456");
		login.findViewById(R.id.activity_login_layout_login).performClick();
		waitFor(login::isFinishing);
		Intent answer = shadowOf(login).getResultIntent();
		assertEquals("http://img.example/avatar/7.png", answer.getStringExtra("UrlString"));
		assertEquals("潮州人", answer.getStringExtra("UseName"));
		// Passing the login result on stores "7" both in the shared constant and in the user_info
		// preferences.
		shadowOf(user).receiveResult(request, shadowOf(login).getResultCode(), answer);
		assertEquals("7", POQDConstant.LoginUserID);
		assertEquals("7", user.getSharedPreferences("user_info", 0).getString("userID", ""));
		waitFor(() -> avatar.getDrawable() != before);
		Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		// Shifting the ARGB pixel right by 24 leaves its alpha. A transparent corner with an
		// opaque centre shows the avatar was cropped to a circle.
		assertEquals(0, round.getPixel(0, 0) >>> 24);
		assertEquals(0xFF, round.getPixel(round.getWidth() / 2, round.getHeight() / 2) >>> 24);
	}

	@Test
	public void loginOpensRegisterAndTakesItsNumberAndPasswordOnResume() throws Exception {
		POQDUserActivity user = more("");
		user.findViewById(R.id.activity_user_layout_login_bg_ImageVIew).performClick();
		Intent intent = shadowOf(user).getNextStartedActivity();
		ActivityController<POQDLoginActivity> c = Robolectric.buildActivity(POQDLoginActivity.class, intent).setup();
		c.get().findViewById(R.id.activity_login_layout_regist).performClick();
		open(c.get(), RegistActivity.class);
		// Stands in for a finished registration by setting the shared name and password. Pausing
		// and resuming the login screen must copy them into its fields.
		POQDConstant.LoginUserName = "13900000009";
		POQDConstant.LoginPass = "pw9";
		c.pause().resume();
		assertEquals("13900000009", text(c.get(), R.id.activity_login_layout_name));
		assertEquals("pw9", text(c.get(), R.id.activity_login_layout_pass));
	}

	private static RegistActivity register() {
		POQDUserActivity user = more("");
		user.findViewById(R.id.activity_user_layout_login_bg_ImageVIew).performClick();
		POQDLoginActivity login = open(user, POQDLoginActivity.class);
		login.findViewById(R.id.activity_login_layout_regist).performClick();
		return open(login, RegistActivity.class);
	}

	@Test
	public void registerCountsDownAndNeedsTheCodeTheServerSent() throws Exception {
		RegistActivity regist = register();
		TextView codeButton = regist.findViewById(R.id.btn_binding_phone);
		// A valid number makes the code button send an SMS and start a countdown whose label ends
		// in "秒重新获取".
		type(regist, R.id.FeedbackTelEdit, "13900000001");
		codeButton.performClick();
		toast("短信已发送,请耐心等待");
		String first = codeButton.getText().toString();
		// After five seconds of main-looper time the countdown label must have changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(first.endsWith("秒重新获取"));
		assertNotEquals(first, codeButton.getText().toString());
		type(regist, R.id.FeedbackNameEdit, "新人");
		type(regist, R.id.FeedbackPwdEdit, "abc123");
		type(regist, R.id.FeedbackPwdEditConfirm, "abc123");
		// The wrong code is chosen to differ from the code the server sent: 111111 if that code is
		// 000000, otherwise 000000.
		String code = server.codeFor("13900000001");
		type(regist, R.id.FeedbackYanZhengMaEdit, code.equals("000000") ? "111111" : "000000");
		regist.findViewById(R.id.FeedbackButton).performClick();
		toast("验证码错误");
		assertFalse(regist.isFinishing());
		type(regist, R.id.FeedbackYanZhengMaEdit, code);
		regist.findViewById(R.id.FeedbackButton).performClick();
		toast("恭喜您，注册成功！");
		assertTrue(regist.isFinishing());
		// A successful registration puts the number and password in the shared fields that the
		// login screen reads on resume.
		assertEquals("13900000001", POQDConstant.LoginUserName);
		assertEquals("abc123", POQDConstant.LoginPass);
	}

	@Test
	public void registerNamesEachEmptyOrMismatchedField() throws Exception {
		RegistActivity regist = register();
		// A seven-digit number is refused before any SMS is sent.
		type(regist, R.id.FeedbackTelEdit, "1390000");
		regist.findViewById(R.id.btn_binding_phone).performClick();
		assertEquals("请输入正确的电话号码后发送短信", ShadowToast.getTextOfLatestToast());
		// Each row is name, password, confirm, phone and the expected toast. The order shows which
		// field is checked first; an empty phone fails the format check and a valid one moves on
		// to the empty code.
		String[][] steps = { { "", "", "", "", "请填写昵称！" }, { "新人", "", "", "", "请填写您的密码！" },
				{ "新人", "a1", "", "", "请填写确认密码！" }, { "新人", "a1", "a2", "", "两次输入密码不一致！" },
				{ "新人", "a1", "a1", "", "电话号码格式不正确！" }, { "新人", "a1", "a1", "13900000002", "验证码不能为空！" } };
		for (String[] s : steps) {
			type(regist, R.id.FeedbackNameEdit, s[0]);
			type(regist, R.id.FeedbackPwdEdit, s[1]);
			type(regist, R.id.FeedbackPwdEditConfirm, s[2]);
			type(regist, R.id.FeedbackTelEdit, s[3]);
			regist.findViewById(R.id.FeedbackButton).performClick();
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(regist.isFinishing());
	}

	private static POQDFeedBackActivity feedback() {
		POQDUserActivity user = more("");
		((ListView) user.findViewById(R.id.activity_user_layout_listview)).performItemClick(null, 2, 2);
		return open(user, POQDFeedBackActivity.class);
	}

	@Test
	public void feedbackSendsBothTextsAndClosesOnSuccess() throws Exception {
		// The contact and content texts are sent together, and success closes the screen.
		POQDFeedBackActivity page = feedback();
		type(page, R.id.activity_feedback_layout_information, "qq 123");
		type(page, R.id.activity_feedback_layout_context, "字 太小&50%#\n了");
		page.findViewById(R.id.activity_feedback_layout_submit_button).performClick();
		toast("反馈提交成功！");
		assertTrue(page.isFinishing());
		Map<String, String> sent = server.getFeedback().get(server.getFeedback().size() - 1);
		assertEquals("qq 123", sent.get("contact"));
		// The server stores the content with & % # intact and without the newline.
		assertEquals("字 太小&50%#了", sent.get("content"));
	}

	@Test
	public void feedbackRefusedOrNotJsonKeepsTheScreen() throws Exception {
		POQDFeedBackActivity page = feedback();
		// An empty submission is refused by the server. A reply that is an HTML page rather than
		// JSON gives the error toast, and the screen stays open.
		page.findViewById(R.id.activity_feedback_layout_submit_button).performClick();
		toast("反馈提交失败！");
		POQDFeedBackActivity.asynGet(page, "http://portal.example/api/1001.html");
		toast("反馈提交发生错误！");
		assertFalse(page.isFinishing());
	}

	@Test
	public void signInNeedsLoginAndAnswersTheSecondTimeAsSuch() throws Exception {
		POQDUserActivity user = more("");
		ImageView sign = user.findViewById(R.id.activity_user_layout_sign_bg_ImageVIew);
		sign.performClick();
		// A logged-out tap is refused at once, so the toast is read without waiting.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		POQDConstant.LoginUserID = "7";
		sign.performClick();
		// The first sign-in of the day succeeds and the second is answered as already signed.
		toast("签到成功");
		sign.performClick();
		toast("今天已签到");
	}

	@Test
	public void refereeSendsCodeAndSavesWithIt() throws Exception {
		POQDUserActivity user = more("");
		user.findViewById(R.id.activity_user_layout_referee_bg_ImageVIew).performClick();
		POQDRefereeActivity page = open(user, POQDRefereeActivity.class);
		type(page, R.id.activity_referee_layout_phone, "13900000003");
		page.findViewById(R.id.activity_referee_layout_code_button).performClick();
		// Waits until the server has recorded the SMS code for the number, then tries a code that
		// differs from it before the real one.
		waitFor(() -> server.codeFor("13900000003") != null);
		String code = server.codeFor("13900000003");
		type(page, R.id.activity_referee_layout_code, code.equals("000000") ? "111111" : "000000");
		page.findViewById(R.id.activity_referee_layout_save).performClick();
		toast("验证码错误");
		assertFalse(page.isFinishing());
		type(page, R.id.activity_referee_layout_code, code);
		page.findViewById(R.id.activity_referee_layout_save).performClick();
		waitFor(page::isFinishing);
	}

	@Test
	public void backClosesEachScreen() {
		// Each screen is built with no extras, and its title-bar back image must finish it.
		Class<?>[] screens = { POQDLoginActivity.class, RegistActivity.class, POQDFeedBackActivity.class, POQDRefereeActivity.class };
		for (Class<?> cls : screens) {
			Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
			a.findViewById(R.id.activity_title_layout_backimg).performClick();
			assertTrue(cls.getSimpleName(), a.isFinishing());
		}
	}
}
