/*
 * Stand-in for the native calling SDK (see README), part of libMFWSdk_jni (included at the end of
 * MFWSdk_jni.c): what a connected call carries besides its signalling, without media. After a
 * video call connects the far end sends its video channel with its name, its active speaker and
 * the resolutions (events 29, 31, 28, 24, 25), and the content channel turns idle (17); the far
 * end shares content (14, 15) through com.rallavex.mfw.standin.FarEnd. The engine keeps which
 * window shows which stream, the mute states and the volumes, sends content (16, 17), and counts
 * the call statistics from the calls' own times and settings.
 */

enum { ERR_INVALID_STREAMINFO = -7, ERR_INVALIDPARAM = -11 };
enum { STREAM_LOCAL = 1, STREAM_REMOTE = 2, STREAM_CONTENT = 3 };
#define MAX_WINDOWS 16
#define AUDIO_PACKETS_PER_S 50
#define CONTENT_W 1280
#define CONTENT_H 720

/* What the engine carries for a call, kept beside g_calls (same index). */
typedef struct Media {
    long long connectedAt;      /* ms; 0 before the call connects */
    int micMuted, contentIn, contentOut, contentFrames, layer;
} Media;

/* A window given to SetStreamWnd: call 0 is the local preview without a call. */
typedef struct Window { int callId, type, streamId, width, height; } Window;

static Media g_media[MAX_CALLS];
static Window g_windows[MAX_WINDOWS];
static int g_windowCount = 0;
static int g_speakerMuted = 0, g_videoMuted = 0, g_speakerVolume = 128, g_micVolume = 128;
static int g_placed = 0, g_received = 0, g_connected = 0; /* g_connected: ended calls that had connected */
static long long g_lastCallMs = 0, g_totalMs = 0;
static char g_audioCodec[NAME_LEN] = "", g_videoCodec[NAME_LEN] = "";

static Media *media_of(const Call *c) { return &g_media[c - g_calls]; }

/* The far end's video stream of this call. */
static int remote_stream(const Call *c) { return c->id * 16 + 1; }

static int is_video(const Call *c) { return c->mode == 0; }

/* Called by new_call (under g_lock). */
static void media_new_call(Call *c)
{
    memset(media_of(c), 0, sizeof(Media));
    if (c->state == CALL_INCOMING)
        g_received++;
    else
        g_placed++;
}

/* An event about the call's content channel, which carries content at CONTENT_W x CONTENT_H. */
static EventData content_event(int type, const Call *c)
{
    EventData d = call_event(type, c);
    d.width = CONTENT_W;
    d.height = CONTENT_H;
    return d;
}

/* The call connects (again) after delayMs: the far end sends its channel and the content channel
 * is free. Called under g_lock. */
static void media_connected(Call *c, int delayMs)
{
    Media *m = media_of(c);
    if (!m->connectedAt)
        m->connectedAt = now_ms() + delayMs;
    m->contentIn = m->contentOut = 0;
    if (is_video(c)) {
        EventData d = call_event(29, c);
        d.remoteVideoNum = 1;
        d.activeSpeakerStreamId = remote_stream(c);
        raise_event(&d, delayMs + 100);
        d = call_event(31, c);
        d.streamId = remote_stream(c);
        raise_event(&d, delayMs + 150);
        d.type = 28;
        d.activeSpeaker = JNI_TRUE;
        raise_event(&d, delayMs + 200);
        d = call_event(24, c);
        raise_event(&d, delayMs + 250);
        d = call_event(25, c);
        d.streamId = remote_stream(c);
        d.width = m->layer ? 1280 : 640;
        d.height = m->layer ? 720 : 360;
        raise_event(&d, delayMs + 300);
    }
    EventData idle = content_event(17, c);
    raise_event(&idle, delayMs + 350);
}

/* Whether the call has connected by now: a call ended while ringing never has. */
static int has_connected(const Call *c)
{
    long long at = media_of(c)->connectedAt;
    return at && at < now_ms();
}

/* Called by close_call (under g_lock): a connected call's time joins the totals, its windows go. */
static void media_closed(Call *c)
{
    Media *m = media_of(c);
    if (has_connected(c)) {
        g_lastCallMs = now_ms() - m->connectedAt;
        g_totalMs += g_lastCallMs;
        g_connected++;
    }
    m->connectedAt = 0;
    for (int i = g_windowCount - 1; i >= 0; i--)
        if (g_windows[i].callId == c->id)
            g_windows[i] = g_windows[--g_windowCount];
}

static int connected_ms(const Call *c)
{
    long long at = media_of(c)->connectedAt;
    return at && at < now_ms() && c->state != CALL_FREE ? (int) (now_ms() - at) : 0;
}

/* ---- windows ---- */

static int int_field(JNIEnv *env, jobject obj, const char *name)
{
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static Window *find_window(int callId, int type, int streamId)
{
    for (int i = 0; i < g_windowCount; i++)
        if (g_windows[i].callId == callId && g_windows[i].type == type && g_windows[i].streamId == streamId)
            return &g_windows[i];
    return NULL;
}

/* Streams of a call show in windows; call 0 takes only the local preview. */
JNIEXPORT jint CORE(SetStreamWnd)(JNIEnv *env, jobject self, jint callHandle, jobject streaminfo,
        jobject wnd, jobject wndsize)
{
    if (!streaminfo || !wnd || !wndsize)
        return ERR_INVALIDPARAM;
    int type = int_field(env, streaminfo, "mStreamType"), id = int_field(env, streaminfo, "mStreamID");
    int w = int_field(env, wndsize, "mWidth"), h = int_field(env, wndsize, "mHeight");
    pthread_mutex_lock(&g_lock);
    int ret = 0;
    if (callHandle == 0 ? type != STREAM_LOCAL : !find_call(callHandle)) {
        ret = ERR_INVALIDCALL;
    } else {
        Window *win = find_window(callHandle, type, id);
        if (!win && g_windowCount < MAX_WINDOWS)
            win = &g_windows[g_windowCount++];
        if (win) {
            Window n = { callHandle, type, id, w, h };
            *win = n;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* A stream that shows in no window gives ERR_INVALID_STREAMINFO. */
JNIEXPORT jint SDK(DetachStreamWnd)(JNIEnv *env, jobject self, jint mfwHandle, jobject streamInfo)
{
    int type = int_field(env, streamInfo, "mStreamType"), id = int_field(env, streamInfo, "mStreamID");
    pthread_mutex_lock(&g_lock);
    Window *win = find_window(mfwHandle, type, id);
    if (win)
        *win = g_windows[--g_windowCount];
    pthread_mutex_unlock(&g_lock);
    return win ? 0 : ERR_INVALID_STREAMINFO;
}

/* The far end sends the stream in its full layer (1) or its base layer (0): its new size (25). */
JNIEXPORT jint SDK(SetRemoteOneSVCVideoStream)(JNIEnv *env, jobject self, jint callHandle, jint streamId,
        jint layer, jboolean addFlag)
{
    WITH_CALL(callHandle, {
        if (streamId != remote_stream(c) || c->state != CALL_CONNECTED) {
            ret = ERR_INVALIDPARAM;
        } else {
            media_of(c)->layer = layer != 0;
            EventData d = call_event(25, c);
            d.streamId = streamId;
            d.width = layer ? 1280 : 640;
            d.height = layer ? 720 : 360;
            raise_event(&d, 100);
        }
    });
}

/* ---- audio and camera ---- */

JNIEXPORT jint SDK(MuteMic)(JNIEnv *env, jobject self, jint mfwHandle, jboolean bMute)
{
    WITH_CALL(mfwHandle, media_of(c)->micMuted = bMute);
}

JNIEXPORT jint SDK(MuteSpeaker)(JNIEnv *env, jobject self, jboolean bMute) { g_speakerMuted = bMute; return 0; }
JNIEXPORT jint SDK(MuteLocalVideo)(JNIEnv *env, jobject self, jboolean bMute) { g_videoMuted = bMute; return 0; }

/* Volumes run from 0 to 255; the Integer passed in is given the current one. */
static jint set_volume(int *volume, jint value)
{
    if (value < 0 || value > 255)
        return ERR_INVALIDPARAM;
    *volume = value;
    return 0;
}

JNIEXPORT jint SDK(SetSpeakerVolume)(JNIEnv *env, jobject self, jint volume) { return set_volume(&g_speakerVolume, volume); }
JNIEXPORT jint SDK(SetMicphoneVolume)(JNIEnv *env, jobject self, jint volume) { return set_volume(&g_micVolume, volume); }

JNIEXPORT jint SDK(GetSpeakerVolume)(JNIEnv *env, jobject self, jobject volume)
{
    set_error(env, volume, g_speakerVolume);
    return 0;
}

JNIEXPORT jint SDK(GetMicphoneVolume)(JNIEnv *env, jobject self, jobject volume)
{
    set_error(env, volume, g_micVolume);
    return 0;
}

/* The preferred codecs: the first of each list is what calls use. */
JNIEXPORT jint SDK(SetPreferencesCapabilities)(JNIEnv *env, jobject self, jstring mediaType, jobject cap)
{
    const char *getters[2] = { "getAudioCodecList", "getVideoCodecList" };
    char *codecs[2] = { g_audioCodec, g_videoCodec };
    for (int i = 0; i < 2 && cap; i++) {
        jobject list = (*env)->CallObjectMethod(env, cap, (*env)->GetMethodID(env,
                (*env)->GetObjectClass(env, cap), getters[i], "()Ljava/util/List;"));
        jclass lc = (*env)->FindClass(env, "java/util/List");
        jstring first = (*env)->CallIntMethod(env, list, (*env)->GetMethodID(env, lc, "size", "()I")) > 0
                ? (*env)->CallObjectMethod(env, list, (*env)->GetMethodID(env, lc, "get", "(I)Ljava/lang/Object;"), 0)
                : NULL;
        const char *name = first ? (*env)->GetStringUTFChars(env, first, NULL) : "";
        pthread_mutex_lock(&g_lock);
        copy_name(codecs[i], name);
        pthread_mutex_unlock(&g_lock);
        if (first)
            (*env)->ReleaseStringUTFChars(env, first, name);
    }
    return 0;
}

/* Cameras are named "camera_N" (mfwsdk.EnumerateDevices). */
JNIEXPORT jint SDK(SetVideoDeviceNative)(JNIEnv *env, jobject self, jstring cameraHandler)
{
    const char *name = (*env)->GetStringUTFChars(env, cameraHandler, NULL);
    int ok = strncmp(name, "camera_", 7) == 0;
    (*env)->ReleaseStringUTFChars(env, cameraHandler, name);
    return ok ? 0 : ERR_INVALIDPARAM;
}

/* ---- content ---- */

/* This call sends content (16); a far end that was sharing loses the floor (15). */
JNIEXPORT jint CORE(StartBFCPContent)(JNIEnv *env, jobject self, jint callHandle)
{
    WITH_CALL(callHandle, {
        Media *m = media_of(c);
        if (c->state != CALL_CONNECTED) {
            ret = ERR_INVALIDCALL;
        } else {
            EventData d = content_event(15, c);
            if (m->contentIn)
                raise_event(&d, 100);
            m->contentIn = 0;
            m->contentOut = 1;
            m->contentFrames = 0;
            d.type = 16;
            raise_event(&d, 150);
        }
    });
}

/* The call that sends content stops (17). */
JNIEXPORT jint SDK(StopContent)(JNIEnv *env, jobject self, jint streamMask)
{
    int ret = ERR_INVALIDCALL;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_CALLS; i++) {
        if (g_calls[i].state != CALL_FREE && g_media[i].contentOut) {
            g_media[i].contentOut = 0;
            EventData d = content_event(17, &g_calls[i]);
            raise_event(&d, 100);
            ret = 0;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* A content frame for the call that sends content; ERR_INVALIDCALL when none sends. */
JNIEXPORT jint SDK(SetContentBuffer)(JNIEnv *env, jobject self, jint type, jbyteArray yuv, jint width,
        jint height, jint stride1, jint stride2, jint timestamp)
{
    int ret = ERR_INVALIDCALL;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_CALLS; i++) {
        if (g_calls[i].state != CALL_FREE && g_media[i].contentOut) {
            g_media[i].contentFrames++;
            ret = 0;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return ret;
}

/* The far end of the call with peer starts (14) or stops (15, then 17) sharing content. */
JNIEXPORT jint FAR(shareContent)(JNIEnv *env, jclass cls, jstring peer, jboolean on)
{
    const char *name = (*env)->GetStringUTFChars(env, peer, NULL);
    int id = -1;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_CALLS; i++)
        if (g_calls[i].state == CALL_CONNECTED && strcmp(g_calls[i].peer, name) == 0)
            id = g_calls[i].id;
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, peer, name);
    WITH_CALL(id, {
        Media *m = media_of(c);
        EventData d = content_event(on ? 14 : 15, c);
        if (on && m->contentOut) {
            EventData idle = content_event(17, c);
            raise_event(&idle, 50);
        }
        if (on != m->contentIn)
            raise_event(&d, 100);
        if (!on && m->contentIn) {
            d.type = 17;
            raise_event(&d, 150);
        }
        m->contentOut = on ? 0 : m->contentOut;
        m->contentIn = on;
    });
}

/* ---- statistics ---- */

/* Time in the last (or current) call and in all calls, in seconds; calls placed, received, connected. */
JNIEXPORT jobject SDK(GetCallStatistics)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&g_lock);
    long long current = 0;
    int placed = g_placed, received = g_received, connected = g_connected;
    for (int i = 0; i < MAX_CALLS; i++) {
        if (g_calls[i].state != CALL_FREE && connected_ms(&g_calls[i]) > current)
            current = connected_ms(&g_calls[i]);
        connected += g_calls[i].state != CALL_FREE && has_connected(&g_calls[i]);
    }
    int last = (int) ((current ? current : g_lastCallMs) / 1000), total = (int) ((g_totalMs + current) / 1000);
    pthread_mutex_unlock(&g_lock);
    jclass c = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_CallStatistics");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIIII)V"), last, total, placed,
            received, connected);
}

#define MEDIA_ITEMS 28
enum { CHANNEL, SSRC, PARTICIPANT, REMOTE_SYSTEM, CALL_RATE, PACKETS_LOST, PACKET_LOSS, VIDEO_PROTOCOL,
       VIDEO_RATE, VIDEO_RATE_USED, VIDEO_FRAME_RATE, VIDEO_PACKETS_LOST, VIDEO_JITTER, VIDEO_FORMAT,
       ERROR_CONCEALMENT, AUDIO_PROTOCOL, AUDIO_RATE, AUDIO_PACKETS_LOST, AUDIO_JITTER, AUDIO_ENCRYPT,
       VIDEO_ENCRYPT, FECC_ENCRYPT, AUDIO_RECEIVED_PACKET, ROUND_TRIP, FULL_INTRA_REQUEST, INTRA_SENT,
       PACKETS_COUNT, CPU_LOAD };

typedef struct MediaEntry { char v[MEDIA_ITEMS][NAME_LEN]; } MediaEntry;

static void put(MediaEntry *e, int item, const char *fmt, long long value)
{
    snprintf(e->v[item], NAME_LEN, fmt, value);
}

/* One entry per channel of the call: audio sent and received, and for video calls video sent,
 * the far end's stream and content in either direction. Rates follow the mute states, packet
 * counts the time connected, frame rates whether a window shows the stream. */
static int media_entries(const Call *c, MediaEntry *out)
{
    const Media *m = media_of(c);
    long long s = connected_ms(c) / 1000;
    int n = 0, video = is_video(c), rate = video ? 1024 : 64;
    const char *names[] = { "Audio TX", "Audio RX", "Video TX", "Video RX", "Content TX", "Content RX" };
    int shown[6] = { 1, 1, video, video, video && m->contentOut, video && m->contentIn };
    for (int k = 0; k < 6; k++) {
        if (!shown[k])
            continue;
        MediaEntry *e = &out[n++];
        int tx = k % 2 == 0, audio = k < 2;
        int muted = audio ? (tx ? m->micMuted : g_speakerMuted) : (k == 2 && g_videoMuted);
        int window = tx ? 1 : k == 3 ? find_window(c->id, STREAM_REMOTE, remote_stream(c)) != NULL
                : k == 5 ? find_window(c->id, STREAM_CONTENT, 0) != NULL : 1;
        for (int i = 0; i < MEDIA_ITEMS; i++)
            copy_name(e->v[i], "0");
        copy_name(e->v[CHANNEL], names[k]);
        put(e, SSRC, "%lld", k == 3 ? remote_stream(c) : c->id * 16 + k + 2);
        copy_name(e->v[PARTICIPANT], tx ? "Local" : c->peer);
        copy_name(e->v[REMOTE_SYSTEM], c->peer);
        put(e, CALL_RATE, "%lld", rate);
        copy_name(e->v[PACKET_LOSS], "0%");
        copy_name(e->v[VIDEO_PROTOCOL], audio ? "(null)" : g_videoCodec);
        copy_name(e->v[AUDIO_PROTOCOL], audio ? g_audioCodec : "(null)");
        if (audio) {
            put(e, AUDIO_RATE, "%lld", muted ? 0 : 64);
            put(e, AUDIO_RECEIVED_PACKET, "%lld", tx ? 0 : s * AUDIO_PACKETS_PER_S);
            put(e, PACKETS_COUNT, "%lld", s * AUDIO_PACKETS_PER_S);
        } else {
            int vrate = muted ? 0 : rate - 64;
            put(e, VIDEO_RATE, "%lld", vrate);
            put(e, VIDEO_RATE_USED, "%lld", vrate);
            put(e, VIDEO_FRAME_RATE, "%lld", muted || !window ? 0 : k >= 4 ? 5 : 30);
            snprintf(e->v[VIDEO_FORMAT], NAME_LEN, "%s", k == 3 ? (m->layer ? "1280x720" : "640x360")
                    : k >= 4 ? "1280x720" : "640x480");
            put(e, PACKETS_COUNT, "%lld", k >= 4 ? m->contentFrames : s * vrate / 10);
            put(e, INTRA_SENT, "%lld", tx ? s / 10 + 1 : 0);
        }
        copy_name(e->v[AUDIO_ENCRYPT], "Off");
        copy_name(e->v[VIDEO_ENCRYPT], "Off");
        copy_name(e->v[FECC_ENCRYPT], "Off");
        copy_name(e->v[ROUND_TRIP], "1");
        copy_name(e->v[CPU_LOAD], "(null)");
    }
    return n;
}

/* Fills the array with new PLCM_MFW_MediaStatistics, one per channel; the count, or an error. */
JNIEXPORT jint SDK(GetMediaStatistics)(JNIEnv *env, jobject self, jint mfwHandle, jobjectArray tcp_statistics)
{
    MediaEntry entries[6];
    int n;
    pthread_mutex_lock(&g_lock);
    Call *c = find_call(mfwHandle);
    n = c && c->state == CALL_CONNECTED ? media_entries(c, entries) : ERR_INVALIDCALL;
    pthread_mutex_unlock(&g_lock);
    int room = tcp_statistics ? (*env)->GetArrayLength(env, tcp_statistics) : 0;
    if (n > room)
        n = room;
    jclass mc = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_MediaStatistics");
    jclass sc = (*env)->FindClass(env, "java/lang/String");
    for (int i = 0; i < n; i++) {
        jobject stat = (*env)->NewObject(env, mc, (*env)->GetMethodID(env, mc, "<init>", "(I)V"), MEDIA_ITEMS);
        jobjectArray values = (*env)->NewObjectArray(env, MEDIA_ITEMS, sc, NULL);
        for (int j = 0; j < MEDIA_ITEMS; j++) {
            jstring v = (*env)->NewStringUTF(env, entries[i].v[j]);
            (*env)->SetObjectArrayElement(env, values, j, v);
            (*env)->DeleteLocalRef(env, v);
        }
        (*env)->SetObjectField(env, stat, (*env)->GetFieldID(env, mc, "mStatictis", "[Ljava/lang/String;"), values);
        (*env)->SetObjectArrayElement(env, tcp_statistics, i, stat);
        (*env)->DeleteLocalRef(env, values);
        (*env)->DeleteLocalRef(env, stat);
    }
    return n;
}
