package com.rallavex.mfw.standin;

/**
 * Stand-in (see README): the far end of the native calling SDK's stand-in (stubs/native), which
 * the app can't reach here. Runs and tests play it through these methods; the app never calls
 * them. The SDK must have been initialised (the app's start does it).
 */
public final class FarEnd {

    private FarEnd() {
    }

    /** The peer calls in (event 4); callMode 0 is video, 1 audio. Returns the call's id, -1 when no line is free. */
    public static native int call(String peer, int callMode);

    /** The peer hangs up its call (event 8); non-zero when there is no call with that peer. */
    public static native int hangUp(String peer);

    /** The peer of a connected call starts (events 14) or stops (15, then 17) sharing content; non-zero when there is no such call. */
    public static native int shareContent(String peer, boolean on);
}
