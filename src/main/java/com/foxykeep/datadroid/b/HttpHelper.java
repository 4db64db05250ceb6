/*
 * get() and post() each hand off to a private synchronized worker that takes the shared client
 * from getHttpClient(), builds an HttpGet or HttpPost, runs it and returns the raw response. Any
 * IOException from building or running the request becomes ApiException. The client is built on
 * first use and kept in a static field, so every request shares one connection pool, one timeout
 * and one charset setting. Callers reach the helper through getInstance(). The response entity is
 * left unread for the caller to consume, as JsonUtils.readBody does.
 */
package com.foxykeep.datadroid.b;

import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Shared HTTP access: one lazily built client, plus GET and POST helpers that turn I/O failures
 * into ApiException.
 */
public final class HttpHelper {
    public static StringBuilder PM = new StringBuilder();
    /**
     * Both are static, so the one helper and the one client are shared by every request in the
     * process.
     */
    private static HttpHelper sInstance = null;
    private static DefaultHttpClient sHttpClient = null;

    /**
     * The keep-alive property is process-wide and is set again on every construction, not only the
     * first.
     */
    public HttpHelper() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Creates the instance on first call, and later calls return that same object; get() and
     * post() lock on its monitor.
     */
    public static HttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HttpHelper();
        }
        return sInstance;
    }

    /**
     * Builds the client once and caches it, so parameters set here take effect only on the first
     * call.
     */
    public static DefaultHttpClient getHttpClient() {
        if (sHttpClient == null) {
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // This is the maximum time, 30000 ms, to wait for a free connection from the pool. The
            // pool allows 20 connections per route and 200 in total.
            ConnManagerParams.setTimeout(basicHttpParams, 30000L);
            ConnManagerParams.setMaxConnectionsPerRoute(basicHttpParams, new ConnPerRouteBean(20));
            ConnManagerParams.setMaxTotalConnections(basicHttpParams, 200);
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Plain http uses port 80 and https uses 443 with the default SSL socket factory; a
            // URL with any other scheme has no registered factory.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager threadSafeClientConnManager = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
            // The charset and expect-continue settings go on the same params object that the
            // client receives below, so setting them after the connection manager is built still
            // takes effect.
            HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
            // Turning off Expect: 100-continue makes POST bodies go out with the headers, without
            // waiting for an interim reply from the server.
            HttpProtocolParams.setUseExpectContinue(basicHttpParams, false);
            sHttpClient = new DefaultHttpClient(threadSafeClientConnManager, basicHttpParams);
        }
        return sHttpClient;
    }

    /**
     * Synchronized on the instance, so requests made through getInstance() run one at a time even
     * though the pool allows many.
     */
    public final synchronized HttpResponse get(String str) throws ClientProtocolException, ApiException {
        return doGet(str);
    }

    private synchronized HttpResponse doGet(String str) throws ClientProtocolException, ApiException {
        HttpResponse response;
        HttpClient client = getHttpClient();
        // HttpGet parses the string as a java.net.URI, which can leave the host null for names
        // that URI rejects.
        HttpGet httpGet = new HttpGet(str);
        // java.net.URI could not parse the host: set it from Android's Uri parser
        if (httpGet.getURI().getHost() == null) {
            try {
                // Writes URI's private host field by reflection. If that fails, the stack trace is
                // printed and the request still runs.
                Field declaredField = URI.class.getDeclaredField("host");
                declaredField.setAccessible(true);
                declaredField.set(httpGet.getURI(), Uri.parse(str).getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // ClientProtocolException is an IOException, so it is wrapped as ApiException here as
            // well.
            response = client.execute(httpGet);
        } catch (IOException e) {
            throw new ApiException("Problem communicating with API", e);
        }
        return response;
    }

    public final synchronized HttpResponse post(String str, List<NameValuePair> list) throws ClientProtocolException, ApiException {
        return doPost(str, list);
    }

    /**
     * A null list sends the POST with no body. Unlike doGet, no host repair is attempted.
     */
    private synchronized HttpResponse doPost(String str, List<NameValuePair> list) throws ClientProtocolException, ApiException {
        HttpResponse response;
        HttpClient client = getHttpClient();
        HttpPost httpPost = new HttpPost(str);
        try {
            if (list != null) {
                // Pairs are form-URL-encoded as UTF-8. An UnsupportedEncodingException is an
                // IOException, so it is also wrapped as ApiException below.
                httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            }
            response = client.execute(httpPost);
        } catch (IOException e) {
            throw new ApiException("Problem communicating with API", e);
        }
        return response;
    }
}
