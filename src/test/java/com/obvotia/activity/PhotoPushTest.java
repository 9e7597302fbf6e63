/*
 * Covers the full-size picture screen, the MQTT push service and the callback activity under
 * Robolectric. Pictures come from the local server of ServerTest, and pushes come from an
 * in-process Moquette broker. The picture tests build PhotoDetail with a pic_url extra and wait on
 * the bitmap width or the latest toast. The push tests start a broker on a free port, point
 * POQDConstant.MQTTBrokerUrl at it, publish a retained message to the device's topic, start
 * MQTTService and wait for its notification. The service and the broker are stopped in finally
 * blocks.
 */
package com.obvotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.mqtt.MQTTService;
import com.obvotia.activity.wxapi.WXEntryActivity;

import io.moquette.broker.Server;

import java.io.File;
import java.net.ServerSocket;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The full picture, the push service and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPushTest extends ServerTest {

	/**
	 * Builds and sets up PhotoDetail with the picture URL passed as the pic_url extra.
	 */
	private static PhotoDetail photo(String url) {
		return Robolectric.buildActivity(PhotoDetail.class, new Intent().putExtra("pic_url", url)).setup().get();
	}

	/**
	 * Width of the bitmap shown; the view's drawable must be a BitmapDrawable.
	 */
	private static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void photoShowsPictureAndBackCloses() throws Exception {
		PhotoDetail photo = photo("http://img.example/p/1001.png");
		final ImageView view = photo.findViewById(R.id.iv_photo_detail);
		// Waits for the downloaded picture, expected to be 16 pixels wide.
		waitFor(() -> width(view) == 16);
		photo.findViewById(R.id.photo_detail_tv_back_imageView).performClick();
		assertTrue(photo.isFinishing());
	}

	@Test
	public void saveStoresThePictureOrSaysItFailed() throws Exception {
		// The URL is not a picture. Saving must fail with a toast, the view keeps a 32-pixel-wide
		// image, and nothing is written to the pictures directory.
		PhotoDetail missing = photo("http://portal.example/api/9999.html");
		missing.findViewById(R.id.photo_detail_tv_save_imageView).performClick();
		waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(32, width((ImageView) missing.findViewById(R.id.iv_photo_detail)));
		File dir = missing.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		assertEquals(0, dir.list().length);
		photo("http://img.example/p/1001.png").findViewById(R.id.photo_detail_tv_save_imageView).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
		// The toast starts with a six-character prefix followed by the saved file's path, so
		// substring(6) yields the path.
		File file = new File(ShadowToast.getTextOfLatestToast().substring(6));
		assertEquals(dir, file.getParentFile());
		assertTrue(file.length() > 0);
	}

	private static Server broker(int port) throws Exception {
		Properties p = new Properties();
		p.put("host", "127.0.0.1");
		p.put("port", String.valueOf(port));
		p.put("websocket_port", "disabled");
		p.put("persistence_enabled", "false");
		p.put("telemetry_enabled", "false");
		p.put("allow_anonymous", "true");
		Server broker = new Server();
		broker.startServer(p);
		return broker;
	}

	// retained: it reaches the device whenever it subscribes
	private static void publish(String text) throws Exception {
		// QoS 1 and retained; the topic is POQDConstant.DEVICE_ID, so the service must subscribe
		// under that same id to receive it.
		MqttClient client = new MqttClient(POQDConstant.MQTTBrokerUrl, "tester", new MemoryPersistence());
		client.connect();
		client.publish(POQDConstant.DEVICE_ID, text.getBytes("UTF-8"), 1, true);
		client.disconnect();
		client.close();
	}

	/**
	 * Binds port 0 to get a free port from the OS and closes the socket at once, so the broker can
	 * bind the same port afterwards.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Waits until the notification manager holds a notification and returns the first one.
	 */
	private static Notification waitForNotification() throws Exception {
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void pushMessageFromWelcomeStartedServiceShowsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only ANDROID_ID is set here, while publish goes to POQDConstant.DEVICE_ID. The test
		// therefore expects the welcome screen to fill that id in before the publish.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-push-7");
		int port = freePort();
		POQDConstant.MQTTBrokerUrl = "tcp://127.0.0.1:" + port;
		Server broker = broker(port);
		ServiceController<MQTTService> service = null;
		try {
			Robolectric.buildActivity(POQDWelcomeActivity.class).setup();
			// The welcome screen must have started MQTTService, and its intent is reused to build
			// the service.
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(MQTTService.class.getName(), started.getComponent().getClassName());
			// Published before the service starts; the retained flag keeps the message on the
			// broker for the service's later subscription.
			publish("潮州古城迎来旅游高峰");
			service = Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
			Notification n = waitForNotification();
			assertEquals("潮州古城迎来旅游高峰", shadowOf(n).getContentText());
			// Tapping the notification is expected to open POQDMyInformationActivity.
			assertEquals(POQDMyInformationActivity.class.getName(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		} finally {
			if (service != null) service.destroy();
			broker.stopServer();
		}
	}

	/**
	 * The first start finds nothing listening on the port and logs under the MQTTService tag.
	 * After the broker is up, a second start command is expected to connect and deliver the
	 * retained message.
	 */
	@Test
	public void serviceConnectsOnNextStartWhenBrokerWasAway() throws Exception {
		int port = freePort();
		POQDConstant.MQTTBrokerUrl = "tcp://127.0.0.1:" + port;
		POQDConstant.DEVICE_ID = "device-away-7";
		ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class).create().startCommand(0, 1);
		// The log entry shows that the first connection attempt has run before the broker starts.
		waitFor(() -> !ShadowLog.getLogsForTag("MQTTService").isEmpty());
		Server broker = broker(port);
		try {
			publish("再次连接");
			service.startCommand(0, 2);
			assertEquals("再次连接", shadowOf(waitForNotification()).getContentText());
		} finally {
			service.destroy();
			broker.stopServer();
		}
	}

	@Test
	public void weChatCallbackFinishes() {
		// The callback activity is expected to finish itself during setup.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
