/*
 * Background service that keeps an MQTT connection and turns each message on the device's topic
 * into a notification that opens the messages screen. onStartCommand starts connect on a new
 * thread only when there is no connected client. connect is synchronized, so overlapping starts
 * build only one client. The client is kept across starts and released in onDestroy.
 */
package com.melnedor.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.melnedor.constant.POQDConstant;
import com.obvotia.activity.POQDMyInformationActivity;
import com.obvotia.activity.R;

import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 推送服务：订阅本设备的主题(DEVICE_ID)，每条消息显示为一条通知
 */
public class MQTTService extends Service implements MqttCallback {
	private static final String TAG = "MQTTService";
	private static final String CHANNEL_ID = "push";
	private MqttClient client;
	/**
	 * Pre-incremented per message, so ids start at 1 and each new notification gets its own id
	 * instead of replacing an earlier one.
	 */
	private int notifyId = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (client == null || !client.isConnected()) {
			// Connecting blocks on the network, so it runs off the main thread.
			new Thread(new Runnable() {
				public void run() {
					connect();
				}
			}).start();
		}
		// START_STICKY asks the system to restart the service after it is killed, which runs
		// onStartCommand and the connection attempt again.
		return START_STICKY;
	}

	/** 连接并订阅；失败只记录，下次onStartCommand再试 */
	private synchronized void connect() {
		try {
			if (client == null) {
				// The client id is fixed per device; under MQTT a second connection with the same
				// id makes the broker drop the first.
				client = new MqttClient(POQDConstant.MQTTBrokerUrl, "poqd-" + POQDConstant.DEVICE_ID,
						new MemoryPersistence());
				client.setCallback(this);
			}
			if (client.isConnected()) {
				return;
			}
			MqttConnectOptions options = new MqttConnectOptions();
			// With a clean session the broker keeps no subscription between connections, so
			// subscribe must follow every connect.
			options.setCleanSession(true);
			// Connect times out after 5 seconds, and a keep-alive ping is due every 30 seconds.
			options.setConnectionTimeout(5);
			options.setKeepAliveInterval(30);
			client.connect(options);
			// QoS 1 is at-least-once delivery, so the same message may arrive, and notify, more
			// than once.
			client.subscribe(POQDConstant.DEVICE_ID, 1);
		} catch (Exception e) {
			Log.i(TAG, "MQTT连接失败: " + e);
		}
	}

	public void connectionLost(Throwable cause) {
		Log.i(TAG, "MQTT连接断开: " + cause);
	}

	public void messageArrived(String topic, MqttMessage message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists has no further effect, so doing it on each
			// message is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent to the messages screen.
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				new Intent(this, POQDMyInformationActivity.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		// The payload is decoded as UTF-8 text for the body, and tapping the notification
		// dismisses it.
		builder.setSmallIcon(R.drawable.pic_small_default).setContentTitle("新消息")
				.setContentText(new String(message.getPayload(), StandardCharsets.UTF_8))
				.setContentIntent(pi).setAutoCancel(true);
		manager.notify(++notifyId, builder.build());
	}

	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void onDestroy() {
		// Disconnects only a live connection and then closes the client; any error is logged so
		// that super.onDestroy still runs.
		try {
			if (client != null) {
				if (client.isConnected()) {
					client.disconnect();
				}
				client.close();
			}
		} catch (Exception e) {
			Log.i(TAG, "MQTT断开失败: " + e);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
