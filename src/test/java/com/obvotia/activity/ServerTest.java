package com.obvotia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import newsserver.NewsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the news server stand-in on 127.0.0.1 and points the JVM's proxy at it. */
public abstract class ServerTest {
	protected static NewsServer server;

	@BeforeClass
	public static void startServer() {
		server = new NewsServer(0);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (requests and tasks finish on other threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
