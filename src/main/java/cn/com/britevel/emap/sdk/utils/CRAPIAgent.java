/*
 * Builds and sends form POST requests from the request parameter object and passes the outcome to
 * a ResultCallback. A caller gets the shared agent from getInstance and starts a
 * PostEMAPStringBuilder with postEMAPString. It then fills in the sys values and biz data, and
 * build turns them into a RequestCall whose execute queues the request on the shared OkHttp
 * client. OkHttp reports completion on a worker thread, and every callback step is posted to the
 * main-thread Handler. Callers therefore see onBefore, then onResponse or onFailure, then onAfter.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends EMAP requests: the CRRequestParameter JSON goes as the form field "xmas-json" in a POST
 * to the url of crc_emap_sdk.properties. Callbacks run on the main thread.
 */
public class CRAPIAgent {

    /**
     * Created on the first getInstance call and then kept in this static field; later calls ignore
     * their Context argument.
     */
    private static CRAPIAgent instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CRAPIAgent(Context context) {
        // Only the application context is kept, so the singleton holds no Activity that passed
        // itself in.
        this.context = context.getApplicationContext();
    }

    public static synchronized CRAPIAgent getInstance(Context context) {
        if (instance == null) {
            instance = new CRAPIAgent(context);
        }
        return instance;
    }

    /**
     * Each call returns a fresh builder with its own parameter object, so values don't carry over
     * between requests.
     */
    public PostEMAPStringBuilder postEMAPString() {
        return new PostEMAPStringBuilder();
    }

    public class PostEMAPStringBuilder {
        private final CRRequestParameter parameter = new CRRequestParameter(context);
        /**
         * Single biz values; they are sent together as the JSON object in reqdata.
         */
        private JSONObject bizParams;
        private Object tag;

        public PostEMAPStringBuilder setSysApicode(String apicode) {
            parameter.setSYSApicode(apicode);
            return this;
        }

        public PostEMAPStringBuilder setSysApiversion(String apiversion) {
            parameter.setSYSApiversion(apiversion);
            return this;
        }

        public PostEMAPStringBuilder setSysAppcode(String appcode) {
            parameter.setSYSAppcode(appcode);
            return this;
        }

        public PostEMAPStringBuilder setSysToken(String token) {
            parameter.setSYSToken(token);
            return this;
        }

        public PostEMAPStringBuilder setSysIsencrypt(boolean isencrypt) {
            parameter.setSYSIsencrypt(isencrypt);
            return this;
        }

        /**
         * Values gather in one lazily made JSONObject that build adds as a single block of request
         * data. Giving the same key twice keeps the last value. A JSONException is rethrown
         * unchecked, so the call chain needs no try.
         */
        public PostEMAPStringBuilder addBizParam(String key, String value) {
            if (bizParams == null) {
                bizParams = new JSONObject();
            }
            try {
                bizParams.put(key, value);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return this;
        }

        /**
         * Unlike addBizParam, this hands the object to the parameter at once, so it goes in ahead
         * of the collected biz params, which are added only in build.
         */
        public PostEMAPStringBuilder addBizReqJSONData(JSONObject data) {
            parameter.addBizReqData(data);
            return this;
        }

        public PostEMAPStringBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            if (bizParams != null) {
                parameter.addBizReqData(bizParams);
            }
            FormEncodingBuilder form = new FormEncodingBuilder();
            // addEncoded puts the pre-encoded text in as is, while add encodes the value itself.
            // Choosing by isNeedURLEncoder keeps the value from being encoded twice or not at all.
            if (parameter.isNeedURLEncoder()) {
                form.addEncoded(CRRequestParameter.POST_PARAM_NAME, parameter.getRequestParamsWithURLEncoder());
            } else {
                form.add(CRRequestParameter.POST_PARAM_NAME, parameter.getRequestParams());
            }
            RequestBody body = form.build();
            // The tag set on the builder rides on the Request; it is null when tag was never
            // called.
            return new RequestCall(new Request.Builder().url(parameter.getAccessURL()).post(body).tag(tag).build());
        }

        public void execute(ResultCallback callback) {
            build().execute(callback);
        }
    }

    public class RequestCall {
        private final Request request;
        /**
         * In milliseconds. Zero, the default, or a negative value keeps the shared client's
         * connect timeout.
         */
        private long connTimeOut;

        private RequestCall(Request request) {
            this.request = request;
        }

        public RequestCall connTimeOut(long connTimeOut) {
            this.connTimeOut = connTimeOut;
            return this;
        }

        public void execute(final ResultCallback callback) {
            OkHttpClient call = client;
            // The timeout is set on a clone, so the shared client object used by other requests is
            // left as it was.
            if (connTimeOut > 0) {
                call = client.clone();
                call.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            // Posted before the call is queued, so on the main looper onBefore runs ahead of the
            // result callbacks, which are posted later.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
            call.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request req, IOException e) {
                    sendFailure(callback, e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // A reply outside 2xx becomes a failure whose message carries the status and
                    // body; for example, a 500 with body "busy" gives "HTTP 500 busy".
                    if (!response.isSuccessful()) {
                        sendFailure(callback, new IOException("HTTP " + response.code() + " " + response.body().string()));
                        return;
                    }
                    final String body;
                    // Reading the body can fail after the headers have arrived; that also goes to
                    // onFailure, so a broken body is reported rather than lost.
                    try {
                        body = response.body().string();
                    } catch (IOException e) {
                        sendFailure(callback, e);
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(request, body);
                            callback.onAfter();
                        }
                    });
                }
            });
        }

        /**
         * Shared path for network errors, HTTP errors and body read errors; onAfter follows
         * onFailure in the same main-thread task.
         */
        private void sendFailure(final ResultCallback callback, final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, e);
                    callback.onAfter();
                }
            });
        }
    }
}
