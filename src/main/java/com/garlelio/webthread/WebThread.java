package com.garlelio.webthread;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlelio.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts the ad request (its parameters as a JSON object) to the ad server and tells the listener
 * the answer, on this thread.
 */
public class WebThread extends Thread {

	private final String url;
	private final int tries;
	private final JSONObject params;
	private final ConnectivityManager connec;
	private final String charset;
	private WebListener listener;

	/**
	 * @param tries how many times the request is sent before the failure is told
	 * @param cryptHttpHeader the server's scheme for it is not known here: the request goes plain
	 */
	public WebThread(String url, int tries, JSONObject params, ConnectivityManager connec,
			String charset, boolean cryptHttpHeader) {
		this.url = url;
		this.tries = tries;
		this.params = params;
		this.connec = connec;
		this.charset = charset;
	}

	public void setListener(WebListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		NetworkInfo network = connec.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onError(WebException.getException(WebException.NO_NETWORK));
			return;
		}
		WebException error = null;
		for (int i = 0; i < tries; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(Config.TIMEOUT_CONNECT_AD_SERVER * 1000);
				conn.setReadTimeout(Config.TIMEOUT_COMMUNICATION_AD_SERVER * 1000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
				OutputStream out = conn.getOutputStream();
				out.write(params.toString().getBytes(charset));
				out.close();
				int status = conn.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					error = new WebException(WebException.HTTP_ERROR, status, 0);
					continue;
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				listener.onFinish(url, body.toString(charset));
				return;
			} catch (IOException e) {
				error = new WebException(WebException.HTTP_ERROR, 0, 0);
			}
		}
		listener.onError(error);
	}
}
