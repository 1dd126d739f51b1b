package com.ralreria.huarun.net;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Posts a request body to the server and reports the outcome to one OnNetToolListener: the reply
 * body on HTTP 200, the status code on any other status, netError on a connection failure.
 * sendData blocks, so it runs on the caller's (worker) thread.
 */
public class HttpClientHelper {

    private static final int TIMEOUT = 30 * 1000;

    private OnNetToolListener listener;

    public static HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return new DefaultHttpClient(params);
    }

    public void setListener(OnNetToolListener listener) {
        this.listener = listener;
    }

    public void sendData(String url, byte[] data) {
        HttpClient client = getHttpClient();
        byte[] body;
        int status;
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(data));
            HttpResponse response = client.execute(post);
            status = response.getStatusLine().getStatusCode();
            body = status == HttpStatus.SC_OK ? EntityUtils.toByteArray(response.getEntity()) : null;
        } catch (IOException e) {
            listener.netError();
            return;
        } finally {
            client.getConnectionManager().shutdown();
        }
        if (status == HttpStatus.SC_OK) {
            listener.netOperationSuccess(body);
        } else {
            listener.netOperationFaile(status);
        }
    }
}
