/*
 * Stand-in for the afinal HTTP client: each request runs on a background thread over HttpURLConnection
 * (so the JVM's proxy settings apply) and its callbacks run on the main thread.
 */
package com.qdxwModel.afinal.http;

import android.os.Handler;
import android.os.Looper;

import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public void get(String url, AjaxCallBack<String> callBack) {
		request("GET", url, null, null, callBack);
	}

	public void post(String url, AjaxCallBack<String> callBack) {
		request("POST", url, null, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request("POST", url, params, null, callBack);
	}

	/** Downloads url to target; with resume a partly downloaded file is continued. */
	public void download(String url, String target, boolean resume, AjaxCallBack<File> callBack) {
		// The resume flag is ignored in this stub: request sends a Range header whenever the
		// target file already exists. Afinal sends it only when resume is true, and otherwise
		// downloads the whole file again.
		request("GET", url, null, new File(target), callBack);
	}

	@SuppressWarnings("unchecked")
	private <T> void request(final String method, final String url, final AjaxParams params,
			final File target, final AjaxCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		callBack.onStart();
		executor.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method);
					long done = 0;
					if (target != null && target.exists()) {
						done = target.length();
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					if ("POST".equals(method)) {
						writeBody(conn, params);
					}
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						fail(handler, callBack, new Exception("HTTP " + code), code, conn.getResponseMessage());
						return;
					}
					if (code != HttpURLConnection.HTTP_PARTIAL) {
						done = 0;
					}
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = target == null ? new ByteArrayOutputStream()
							: new FileOutputStream(target, code == HttpURLConnection.HTTP_PARTIAL);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						final long current = done += n;
						handler.post(new Runnable() {
							public void run() {
								callBack.onLoading(total, current);
							}
						});
					}
					in.close();
					out.close();
					final Object result = target == null ? new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8") : target;
					handler.post(new Runnable() {
						public void run() {
							callBack.onSuccess((T) result);
						}
					});
				} catch (Exception e) {
					fail(handler, callBack, e, 0, e.toString());
				}
			}
		});
	}

	/** Non-ASCII text in the URL goes out percent-encoded as UTF-8. */
	private static String asciiUrl(String url) {
		try {
			return new URI(url).toASCIIString();
		} catch (URISyntaxException e) {
			return url;
		}
	}

	private static void fail(Handler handler, final AjaxCallBack<?> callBack, final Throwable t, final int errorNo, final String msg) {
		handler.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}

	/** Form fields urlencoded, or multipart when files are given. */
	private static void writeBody(HttpURLConnection conn, AjaxParams params) throws Exception {
		conn.setDoOutput(true);
		if (params == null) {
			conn.getOutputStream().close();
			return;
		}
		if (params.fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----afinal" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(e.getValue());
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}
}
