package cn.com.britevel.emap.sdk.sslsocketpost.callback;

/**
 * Receives the reply body as text.
 */
public abstract class StringCallBack extends ResultCallback<String> {
}
