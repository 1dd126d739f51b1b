package cn.com.britevel.emap.sdk.sslsocketpost.callback;

import com.squareup.okhttp.Request;

/**
 * Result of one EMAP request, delivered on the main thread: onBefore when it is sent, then
 * onResponse or onFailure, then onAfter.
 */
public abstract class ResultCallback<T> {

    /**
     * Ignores the result; for requests whose outcome nobody waits for.
     */
    public static final ResultCallback<String> DEFAULT_CALLBACK = new StringCallBack() {
        @Override
        public void onResponse(Request request, String response) {
        }

        @Override
        public void onFailure(Request request, Exception e) {
        }
    };

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onResponse(Request request, T response);

    public abstract void onFailure(Request request, Exception e);
}
