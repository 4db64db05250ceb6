/*
 * Fetches a URL with an HTTP GET on its own thread and passes the body text to a single-String
 * method of the banner, found by name. The constructor resolves the method and registers the
 * thread with AdBannerThreadManager. run downloads outside any lock, then calls back while holding
 * the banner's lock. A missing body or a network failure still leads to a callback, with an empty
 * string.
 */
package fr.seltador.netcomob.net;

import fr.seltador.netcomob.AdBanner;
import fr.seltador.netcomob.thread.AdBannerThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdBannerJsonRequester extends Thread {
    private Method func;
    private String url;
    private AdBanner banner;

    public AdBannerJsonRequester(AdBanner banner, String url, String function) {
        this.banner = banner;
        this.url = url;
        setPointFunc(function);
        AdBannerThreadManager.getInstance().flush(banner);
        AdBannerThreadManager.getInstance().add(this, banner);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        String json = getJson(this.url);
        try {
            synchronized (this.banner) {
                this.func.invoke(this.banner, json);
            }
        } catch (Exception e) {
            new Throwable(e);
        }
    }

    public String getJson(String url) {
        return getHttp(url);
    }

    /**
     * Returns an empty string when the response has no entity or the request throws, never null.
     */
    private String getHttp(String address) {
        String response = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(address);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                response = convertStreamToString(inputStream);
                inputStream.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return response;
    }

    /**
     * Each line gets a trailing newline, so lines a and b come back as a, newline, b, newline,
     * with original line endings normalized; bytes are decoded with the platform default charset,
     * and a read error returns what was read so far.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(String.valueOf(line) + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return sb.toString();
    }

    private void setPointFunc(String function) {
        try {
            // Matches only a method declared on the banner's own class with exactly one String
            // parameter.
            this.func = this.banner.getClass().getDeclaredMethod(function, Class.forName("java.lang.String"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
