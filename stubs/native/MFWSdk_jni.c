/*
 * Stand-in for the native calling SDK (libMFWSdk_jni; see README), a plain engine without media:
 * key/value lists; initialisation with the event queue; SIP registration of the configured
 * accounts; calls placed, answered, ended, held and resumed; and the events of each, raised from
 * its own thread after a short delay as the SDK raises them. The far end is played through
 * com.rallavex.mfw.standin.FarEnd (stubs/java). Every other native method of mfwsdk,
 * PLCM_MFW_CoreHandle, PLCM_MFW_Event, PLCM_MFW_KVList, mfwAudioTrack and mfwCameraAndroid is
 * defined with its plain default (0, null, false or nothing), so none of them throws
 * UnsatisfiedLinkError. What a connected call carries (its far end's video and content, windows,
 * mute, volumes, statistics) is in MFWSdk_incall.c, included at the end. No licence is made or
 * checked.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define SDK(name) JNICALL Java_com_rallavex_mfw_sdk_mfwsdk_##name
#define CORE(name) JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1CoreHandle_##name
#define EVT(name) JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1Event_##name
#define KVL(name) JNICALL Java_com_rallavex_mfw_sdk_PLCM_1MFW_1KVList_##name
#define AUDIO(name) JNICALL Java_com_rallavex_mfw_sdk_android_mfwAudioTrack_##name
#define CAMERA(name) JNICALL Java_com_rallavex_mfw_sdk_android_mfwCameraAndroid_##name

/* ---- key/value lists: each list is found by the mKvHandle it wrote into its Java object ---- */

typedef struct KvEntry { int key; char *value; struct KvEntry *next; } KvEntry;
typedef struct KvList { int handle; KvEntry *entries; struct KvList *next; } KvList;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static KvList *g_lists = NULL;
static int g_nextKvHandle = 1;

static int kv_handle(JNIEnv *env, jobject kv)
{
    jclass c = (*env)->GetObjectClass(env, kv);
    return (*env)->GetIntField(env, kv, (*env)->GetFieldID(env, c, "mKvHandle", "I"));
}

/* Link that points at the list with this handle, or at the terminating NULL. Call under g_lock. */
static KvList **kv_find(int handle)
{
    KvList **p = &g_lists;
    while (*p && (*p)->handle != handle)
        p = &(*p)->next;
    return p;
}

static void kv_destroy(JNIEnv *env, jobject kv)
{
    int handle = kv_handle(env, kv);
    pthread_mutex_lock(&g_lock);
    KvList **p = kv_find(handle), *l = *p;
    if (l) {
        *p = l->next;
        while (l->entries) {
            KvEntry *e = l->entries;
            l->entries = e->next;
            free(e->value);
            free(e);
        }
        free(l);
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jobject SDK(CreateKVList)(JNIEnv *env, jclass cls)
{
    jclass c = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_KVList");
    jobject kv = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    KvList *l = calloc(1, sizeof *l);
    pthread_mutex_lock(&g_lock);
    l->handle = g_nextKvHandle++;
    l->next = g_lists;
    g_lists = l;
    pthread_mutex_unlock(&g_lock);
    (*env)->SetIntField(env, kv, (*env)->GetFieldID(env, c, "mKvHandle", "I"), l->handle);
    return kv;
}

JNIEXPORT void SDK(DestroyKVList)(JNIEnv *env, jclass cls, jobject kvList) { kv_destroy(env, kvList); }

JNIEXPORT void KVL(Destroy)(JNIEnv *env, jobject self) { kv_destroy(env, self); }

/* A null value removes the key. Lists that were destroyed or never created ignore the call. */
JNIEXPORT void KVL(SetValue)(JNIEnv *env, jobject self, jint key, jstring value)
{
    int handle = kv_handle(env, self);
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    pthread_mutex_lock(&g_lock);
    KvList *l = *kv_find(handle);
    if (l) {
        KvEntry **p = &l->entries;
        while (*p && (*p)->key != key)
            p = &(*p)->next;
        if (*p) {
            KvEntry *e = *p;
            *p = e->next;
            free(e->value);
            free(e);
        }
        if (chars) {
            KvEntry *e = malloc(sizeof *e);
            e->key = key;
            e->value = strdup(chars);
            e->next = l->entries;
            l->entries = e;
        }
    }
    pthread_mutex_unlock(&g_lock);
    if (chars)
        (*env)->ReleaseStringUTFChars(env, value, chars);
}

/* Returns the value set for the key, or "" when the key was never set. */
JNIEXPORT jstring KVL(GetValue)(JNIEnv *env, jobject self, jint key)
{
    int handle = kv_handle(env, self);
    char *copy = NULL;
    pthread_mutex_lock(&g_lock);
    KvList *l = *kv_find(handle);
    for (KvEntry *e = l ? l->entries : NULL; e; e = e->next) {
        if (e->key == key) {
            copy = strdup(e->value);
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    jstring s = (*env)->NewStringUTF(env, copy ? copy : "");
    free(copy);
    return s;
}

/* ---- the engine: SDK instance, accounts, calls and events ----
 * Events are raised with raise_event(fields, delay): the engine's own thread (attached to the JVM)
 * waits out the delay, as a network reply would take, builds a PLCM_MFW_Event, appends it to the
 * event queue given at InitializeJNI and calls Notify. The event's getters answer from its record
 * (EventData) until FreeEvent drops it. Each live call has a Call record, found by its id. */

enum { CALL_FREE, CALL_OUTGOING, CALL_INCOMING, CALL_CONNECTED, CALL_HELD };
enum { ERR_INVALIDCALL = -10, ERR_CALL_EXCEED_MAXIMUM_CALLS = -19, ERR_CALL_INVALID_FORMAT = -21 };
#define MAX_CALLS 8
#define MAX_ACCOUNTS 8
#define NAME_LEN 128

typedef struct Call {
    int id, state, mode;
    char peer[NAME_LEN];
} Call;

typedef struct Account { char regId[NAME_LEN], proxy[NAME_LEN], user[NAME_LEN]; } Account;

typedef struct EventData {
    int type, callId, callMode, streamId, activeSpeakerStreamId, remoteVideoNum, width, height;
    jboolean activeSpeaker;
    char regId[NAME_LEN], peer[NAME_LEN], caller[NAME_LEN], callee[NAME_LEN], remote[NAME_LEN],
         reason[NAME_LEN];
} EventData;

/* A raised event: waiting for its time (due) in g_pending, then live in g_events until freed. */
typedef struct EventRec { int handle; long long due; EventData d; struct EventRec *next; } EventRec;

static JavaVM *g_vm = NULL;
static jobject g_eventQ = NULL, g_core = NULL;
static jclass g_eventClass = NULL, g_wndSizeClass = NULL;
static int g_nextCoreHandle = 1, g_nextCallId = 1, g_nextEventHandle = 1;
static Call g_calls[MAX_CALLS];
static Account g_accounts[MAX_ACCOUNTS];
static EventRec *g_pending = NULL, *g_events = NULL;
static pthread_cond_t g_wake = PTHREAD_COND_INITIALIZER;
static int g_threadStarted = 0;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static void copy_name(char *dst, const char *src)
{
    snprintf(dst, NAME_LEN, "%s", src ? src : "");
}

static void free_list(EventRec **list)
{
    while (*list) {
        EventRec *r = *list;
        *list = r->next;
        free(r);
    }
}

static void *engine_thread(void *unused);

/* In-call media (MFWSdk_incall.c): a call created, connected after delayMs, closed. */
static void media_new_call(Call *c);
static void media_connected(Call *c, int delayMs);
static void media_closed(Call *c);

/* Queues an event with the given fields, to reach the app after delayMs. Call under g_lock. */
static void raise_event(const EventData *d, int delayMs)
{
    EventRec *r = calloc(1, sizeof *r), **p = &g_pending;
    r->d = *d;
    r->due = now_ms() + delayMs;
    while (*p && (*p)->due <= r->due)
        p = &(*p)->next;
    r->next = *p;
    *p = r;
    if (!g_threadStarted) {
        pthread_t t;
        g_threadStarted = 1;
        pthread_create(&t, NULL, engine_thread, NULL);
        pthread_detach(t);
    }
    pthread_cond_signal(&g_wake);
}

static EventData plain_event(int type)
{
    EventData d = { .type = type, .callId = -1, .width = 640, .height = 480 };
    return d;
}

/* The fields of an event about this call. */
static EventData call_event(int type, const Call *c)
{
    EventData d = plain_event(type);
    d.callId = c->id;
    d.callMode = c->mode;
    copy_name(d.peer, c->peer);
    copy_name(d.remote, c->peer);
    copy_name(c->state == CALL_INCOMING ? d.caller : d.callee, c->peer);
    return d;
}

static Call *find_call(int id)
{
    for (int i = 0; i < MAX_CALLS; i++)
        if (g_calls[i].state != CALL_FREE && g_calls[i].id == id)
            return &g_calls[i];
    return NULL;
}

static Call *new_call(int state, const char *peer, int mode)
{
    for (int i = 0; i < MAX_CALLS; i++) {
        if (g_calls[i].state == CALL_FREE) {
            Call *c = &g_calls[i];
            memset(c, 0, sizeof *c);
            c->id = g_nextCallId++;
            c->state = state;
            c->mode = mode;
            copy_name(c->peer, peer);
            media_new_call(c);
            return c;
        }
    }
    return NULL;
}

/* Raises 8 for the call and forgets it; its events not yet raised are dropped. */
static void close_call(Call *c, const char *reason, int delayMs)
{
    for (EventRec **p = &g_pending; *p;) {
        EventRec *r = *p;
        if (r->d.callId == c->id) {
            *p = r->next;
            free(r);
        } else {
            p = &r->next;
        }
    }
    EventData d = call_event(8, c);
    copy_name(d.reason, reason);
    raise_event(&d, delayMs);
    media_closed(c);
    c->state = CALL_FREE;
}

static void *engine_thread(void *unused)
{
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    for (;;) {
        pthread_mutex_lock(&g_lock);
        while (!g_pending || g_pending->due > now_ms()) {
            if (!g_pending) {
                pthread_cond_wait(&g_wake, &g_lock);
            } else {
                struct timespec ts = { g_pending->due / 1000, (g_pending->due % 1000) * 1000000 };
                pthread_cond_timedwait(&g_wake, &g_lock, &ts);
            }
        }
        EventRec *r = g_pending;
        g_pending = r->next;
        jobject queue = g_eventQ ? (*env)->NewLocalRef(env, g_eventQ) : NULL;
        jobject core = g_core ? (*env)->NewLocalRef(env, g_core) : NULL;
        if (!queue || !core) {
            free(r);
            pthread_mutex_unlock(&g_lock);
            continue;
        }
        r->handle = g_nextEventHandle++;
        r->next = g_events;
        g_events = r;
        int handle = r->handle;
        jclass cls = g_eventClass;
        pthread_mutex_unlock(&g_lock);

        jobject ev = (*env)->NewObject(env, cls,
                (*env)->GetMethodID(env, cls, "<init>", "(Lcom/rallavex/mfw/sdk/PLCM_MFW_CoreHandle;)V"), core);
        (*env)->SetIntField(env, ev, (*env)->GetFieldID(env, cls, "mEventHandle", "I"), handle);
        jclass qc = (*env)->GetObjectClass(env, queue);
        (*env)->CallVoidMethod(env, queue,
                (*env)->GetMethodID(env, qc, "AppendEvent", "(Lcom/rallavex/mfw/sdk/PLCM_MFW_Event;)V"), ev);
        if (!(*env)->ExceptionCheck(env))
            (*env)->CallVoidMethod(env, queue, (*env)->GetMethodID(env, qc, "Notify", "()V"));
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, qc);
        (*env)->DeleteLocalRef(env, ev);
        (*env)->DeleteLocalRef(env, queue);
        (*env)->DeleteLocalRef(env, core);
    }
    return NULL;
}

/* Drops the event queue, calls, accounts and events of the previous instance. Call under g_lock. */
static void reset_engine(JNIEnv *env)
{
    if (g_eventQ)
        (*env)->DeleteGlobalRef(env, g_eventQ);
    if (g_core)
        (*env)->DeleteGlobalRef(env, g_core);
    g_eventQ = g_core = NULL;
    memset(g_calls, 0, sizeof g_calls);
    memset(g_accounts, 0, sizeof g_accounts);
    free_list(&g_pending);
    free_list(&g_events);
}

JNIEXPORT jstring SDK(GetVersion)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "MFW stand-in 1.0"); }

JNIEXPORT jint SDK(InitializeJNI)(JNIEnv *env, jobject self, jobject eventQ, jobject logCb, jobject kvList,
        jobject errorCode, jboolean isLogEnabled, jstring prefLocation)
{
    jclass c = (*env)->GetObjectClass(env, self);
    jclass ev = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_Event");
    jclass wnd = (*env)->FindClass(env, "com/rallavex/mfw/sdk/PLCM_MFW_WndSize");
    pthread_mutex_lock(&g_lock);
    (*env)->GetJavaVM(env, &g_vm);
    reset_engine(env);
    if (g_eventClass)
        (*env)->DeleteGlobalRef(env, g_eventClass);
    if (g_wndSizeClass)
        (*env)->DeleteGlobalRef(env, g_wndSizeClass);
    g_eventClass = (*env)->NewGlobalRef(env, ev);
    g_wndSizeClass = (*env)->NewGlobalRef(env, wnd);
    g_eventQ = eventQ ? (*env)->NewGlobalRef(env, eventQ) : NULL;
    g_core = (*env)->NewGlobalRef(env, self);
    int handle = g_nextCoreHandle++;
    pthread_mutex_unlock(&g_lock);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "mCoreHandle", "I"), handle);
    return 0;
}

/* Drops the event queue and all calls, so Initialize can be called again. */
JNIEXPORT void SDK(Destroy)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&g_lock);
    reset_engine(env);
    pthread_mutex_unlock(&g_lock);
}

#define ALNUM "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/* A host name or address: letters, digits, '.', '-', ':' and brackets. */
static int valid_host(const char *host)
{
    return host[0] && strspn(host, ALNUM ".-:[]") == strlen(host);
}

/* ---- SIP registration: an account is the proxy and user configured for a registration id ---- */

/* Copies the value of key in list kv into buf ("" when unset). */
static void kv_read(JNIEnv *env, jobject kv, int key, char *buf)
{
    int handle = kv_handle(env, kv);
    buf[0] = 0;
    pthread_mutex_lock(&g_lock);
    KvList *l = *kv_find(handle);
    for (KvEntry *e = l ? l->entries : NULL; e; e = e->next)
        if (e->key == key)
            copy_name(buf, e->value);
    pthread_mutex_unlock(&g_lock);
}

/* The account of the list's registration id (key 27); the list's proxy (1) and user (5) are
 * stored into it when given. Call without g_lock; returns the account with g_lock held. */
static Account *configure_account(JNIEnv *env, jobject kv)
{
    char regId[NAME_LEN], proxy[NAME_LEN], user[NAME_LEN];
    kv_read(env, kv, 27, regId);
    kv_read(env, kv, 1, proxy);
    kv_read(env, kv, 5, user);
    pthread_mutex_lock(&g_lock);
    Account *a = NULL;
    for (int i = 0; i < MAX_ACCOUNTS && !a; i++)
        if (strcmp(g_accounts[i].regId, regId) == 0)
            a = &g_accounts[i];
    for (int i = 0; i < MAX_ACCOUNTS && !a; i++)
        if (!g_accounts[i].regId[0])
            a = &g_accounts[i];
    if (!a)
        a = &g_accounts[0];
    copy_name(a->regId, regId);
    if (proxy[0])
        copy_name(a->proxy, proxy);
    if (user[0])
        copy_name(a->user, user);
    return a;
}

JNIEXPORT jint SDK(UpdateConfig)(JNIEnv *env, jobject self, jobject configlist)
{
    configure_account(env, configlist);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* Registered (1) when the account has a proxy host and a user, else failed (2). */
JNIEXPORT jint SDK(RegisterClient)(JNIEnv *env, jobject self, jobject headerlist)
{
    Account *a = configure_account(env, headerlist);
    int ok = valid_host(a->proxy) && a->user[0];
    EventData d = plain_event(ok ? 1 : 2);
    copy_name(d.regId, a->regId);
    copy_name(d.reason, ok ? "" : "No SIP proxy host or user name");
    raise_event(&d, 300);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint SDK(UnRegisterClient)(JNIEnv *env, jobject self, jobject headerlist)
{
    EventData d = plain_event(3);
    kv_read(env, headerlist, 27, d.regId);
    pthread_mutex_lock(&g_lock);
    raise_event(&d, 300);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* ---- calls ---- */

/* The address without its "sip:" scheme and the spaces after it. */
static const char *strip_scheme(const char *uri)
{
    if (strncasecmp(uri, "sip:", 4) == 0)
        uri += 4;
    while (*uri == ' ')
        uri++;
    return uri;
}

/* A SIP address "sip:user[@host]": the user part holds RFC 3261 user characters. */
static int valid_address(const char *uri)
{
    uri = strip_scheme(uri);
    const char *at = strchr(uri, '@');
    size_t userLen = at ? (size_t) (at - uri) : strlen(uri);
    if (userLen == 0 || strspn(uri, ALNUM "-_.!~*'()&=+$,;?/%") != userLen)
        return 0;
    return !at || valid_host(at + 1);
}

/* Writes code into the boxed Integer the caller passed as its error number. */
static void set_error(JNIEnv *env, jobject errorCode, int code)
{
    if (errorCode)
        (*env)->SetIntField(env, errorCode, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, errorCode),
                "value", "I"), code);
}

/* Gives the new call's id to the Java object, then trying (5), ringing (6), connected (13). */
JNIEXPORT jint SDK(PlaceCall)(JNIEnv *env, jobject self, jobject CallHandle, jstring CalleeAddress,
        jint streamMask, jobject HeaderList, jobject errorCode)
{
    const char *callee = (*env)->GetStringUTFChars(env, CalleeAddress, NULL);
    int ret = 0, id = -1;
    pthread_mutex_lock(&g_lock);
    Call *c = NULL;
    if (!valid_address(callee))
        ret = ERR_CALL_INVALID_FORMAT;
    else if (!(c = new_call(CALL_OUTGOING, strip_scheme(callee), streamMask)))
        ret = ERR_CALL_EXCEED_MAXIMUM_CALLS;
    if (c) {
        id = c->id;
        EventData d = call_event(5, c);
        raise_event(&d, 100);
        d.type = 6;
        raise_event(&d, 300);
        d.type = 13;
        raise_event(&d, 1000);
        c->state = CALL_CONNECTED;
        media_connected(c, 1000);
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, CalleeAddress, callee);
    if (ret == 0)
        (*env)->SetIntField(env, CallHandle, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, CallHandle),
                "mCallHandle", "I"), id);
    set_error(env, errorCode, ret);
    return ret;
}

/* Runs action on the call with this id (c) under g_lock; ERR_INVALIDCALL when there is none. */
#define WITH_CALL(id, action) do { \
        pthread_mutex_lock(&g_lock); \
        Call *c = find_call(id); \
        int ret = c ? 0 : ERR_INVALIDCALL; \
        if (c) { action; } \
        pthread_mutex_unlock(&g_lock); \
        return ret; \
    } while (0)

/* An incoming call is answered: connected (12). */
JNIEXPORT jint SDK(AnswerCall)(JNIEnv *env, jobject self, jint callHandle, jint streamMask,
        jobject answerParam)
{
    WITH_CALL(callHandle, {
        if (c->state != CALL_INCOMING) {
            ret = ERR_INVALIDCALL;
        } else {
            c->state = CALL_CONNECTED;
            c->mode = streamMask;
            EventData d = call_event(12, c);
            raise_event(&d, 200);
            media_connected(c, 200);
        }
    });
}

JNIEXPORT jint SDK(TerminateCall)(JNIEnv *env, jobject self, jint callHandle)
{
    WITH_CALL(callHandle, close_call(c, "Call ended", 100));
}

/* Hold (9); held by the far end (10) is not raised for the user's own hold. */
JNIEXPORT jint SDK(Hold)(JNIEnv *env, jobject self, jint callHandle)
{
    WITH_CALL(callHandle, {
        c->state = CALL_HELD;
        EventData d = call_event(9, c);
        raise_event(&d, 100);
    });
}

/* Connected again (12). */
JNIEXPORT jint SDK(Resume)(JNIEnv *env, jobject self, jint callHandle)
{
    WITH_CALL(callHandle, {
        c->state = CALL_CONNECTED;
        EventData d = call_event(12, c);
        raise_event(&d, 100);
        media_connected(c, 100);
    });
}

/* ---- the far end, played by runs and tests through com.rallavex.mfw.standin.FarEnd ---- */

#define FAR(name) JNICALL Java_com_rallavex_mfw_standin_FarEnd_##name

/* An incoming call (4) from peer; returns its id, or -1 when no line is free. */
JNIEXPORT jint FAR(call)(JNIEnv *env, jclass cls, jstring peer, jint callMode)
{
    const char *name = (*env)->GetStringUTFChars(env, peer, NULL);
    pthread_mutex_lock(&g_lock);
    Call *c = new_call(CALL_INCOMING, name, callMode);
    if (c) {
        EventData d = call_event(4, c);
        raise_event(&d, 100);
    }
    int id = c ? c->id : -1;
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, peer, name);
    return id;
}

/* The peer hangs up its call (8). */
JNIEXPORT jint FAR(hangUp)(JNIEnv *env, jclass cls, jstring peer)
{
    const char *name = (*env)->GetStringUTFChars(env, peer, NULL);
    int id = -1;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < MAX_CALLS; i++)
        if (g_calls[i].state != CALL_FREE && strcmp(g_calls[i].peer, name) == 0)
            id = g_calls[i].id;
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, peer, name);
    WITH_CALL(id, close_call(c, "Remote hung up", 100));
}

/* ---- events: each getter answers from the record of the event's mEventHandle ---- */

static int event_handle(JNIEnv *env, jobject ev)
{
    return (*env)->GetIntField(env, ev, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, ev), "mEventHandle", "I"));
}

/* The record of this event; an unknown (freed) event gives a blank record. */
static EventData event_data(JNIEnv *env, jobject self)
{
    int handle = event_handle(env, self);
    EventData d = plain_event(0);
    pthread_mutex_lock(&g_lock);
    for (EventRec *r = g_events; r; r = r->next)
        if (r->handle == handle)
            d = r->d;
    pthread_mutex_unlock(&g_lock);
    return d;
}

JNIEXPORT void SDK(FreeEvent)(JNIEnv *env, jobject self, jobject eventObj)
{
    int handle = event_handle(env, eventObj);
    pthread_mutex_lock(&g_lock);
    for (EventRec **p = &g_events; *p; p = &(*p)->next) {
        if ((*p)->handle == handle) {
            EventRec *r = *p;
            *p = r->next;
            free(r);
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
}

#define EVENT_INT(name, type, field) \
    JNIEXPORT type EVT(name)(JNIEnv *env, jobject self) { return event_data(env, self).field; }
#define EVENT_STRING(name, field) \
    JNIEXPORT jstring EVT(name)(JNIEnv *env, jobject self) \
    { EventData d = event_data(env, self); return (*env)->NewStringUTF(env, d.field); }

EVENT_INT(GetEventType, jint, type)
EVENT_INT(GetCallHandleValue, jint, callId)
EVENT_INT(GetCallMode, jint, callMode)
EVENT_INT(GetStreamId, jint, streamId)
EVENT_INT(GetActiveSpeakerStreamId, jint, activeSpeakerStreamId)
EVENT_INT(GetRemoteVideoStreamNum, jint, remoteVideoNum)
EVENT_INT(IsActiveSpeaker, jboolean, activeSpeaker)
EVENT_STRING(GetRegId, regId)
EVENT_STRING(GetPeerName, peer)
EVENT_STRING(GetCallerDisplayName, caller)
EVENT_STRING(GetCalleeDisplayName, callee)
EVENT_STRING(GetRemoteDisplayName, remote)
EVENT_STRING(GetReasonText, reason)

JNIEXPORT jobject EVT(GetStreamWndSize)(JNIEnv *env, jobject self)
{
    EventData d = event_data(env, self);
    return (*env)->NewObject(env, g_wndSizeClass, (*env)->GetMethodID(env, g_wndSizeClass, "<init>", "(II)V"),
            d.width, d.height);
}

JNIEXPORT jstring EVT(GetNetworkIpAddr)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }
JNIEXPORT jstring EVT(GetMediaIPAddr)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }

/* ---- start-up settings: accepted, nothing to apply without media ---- */

JNIEXPORT jint SDK(SetStaticImage)(JNIEnv *env, jobject self, jbyteArray imageData, jint width, jint height,
        jint taskHandle) { return 0; }
JNIEXPORT jint SDK(SetRemoteVideoStreamNum)(JNIEnv *env, jobject self, jint callHandle, jint streamId,
        jint layer) { return 0; }
JNIEXPORT jint SDK(SetAppPath)(JNIEnv *env, jobject self, jstring appPath) { return 0; }
JNIEXPORT jint SDK(SetVideoRotationAngleNative)(JNIEnv *env, jobject self, jint cameraRotation) { return 0; }
JNIEXPORT jint SDK(SetRotationAngleToMP)(JNIEnv *env, jobject self, jint rotationAngle,
        jint cameraOrientation, jint sentVideoAngle) { return 0; }
JNIEXPORT jint SDK(EnumerateDevicesNative)(JNIEnv *env, jobject self, jint deviceType,
        jobjectArray deviceList, jobject errorCode) { return 0; }

/* ---- not reached at start: plain defaults ---- */

JNIEXPORT void SDK(Log)(JNIEnv *env, jclass cls, jstring msg) { }
JNIEXPORT jint SDK(EnableMediaQoE)(JNIEnv *env, jobject self, jobject media_QoE,
        jint callHandle) { return 0; }
JNIEXPORT jint SDK(DisableMediaQoE)(JNIEnv *env, jobject self, jint callHandle) { return 0; }
JNIEXPORT void SDK(InstallLicenseKey)(JNIEnv *env, jobject self, jstring licenseKey) { }
JNIEXPORT jobject SDK(GetSupportedCapabilities)(JNIEnv *env, jobject self, jobject errorCode) { return NULL; }
JNIEXPORT jint SDK(SetCapabilitiesToEnable)(JNIEnv *env, jobject self, jstring mediaType,
        jobject cap) { return 0; }
JNIEXPORT jint SDK(SetCertificateChoice)(JNIEnv *env, jobject self, jstring remotePartyType,
        jint verifyPeerChoice, jint applyCertChoice) { return 0; }
JNIEXPORT jint SDK(StartPlayback)(JNIEnv *env, jobject self, jstring filePath) { return 0; }
JNIEXPORT jint SDK(StartPlayAlert)(JNIEnv *env, jobject self, jstring filePath, jboolean bLoop,
        jint volume) { return 0; }
JNIEXPORT jint SDK(StopPlayback)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint SDK(StopPlayAlert)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint SDK(GetPlayPosition)(JNIEnv *env, jobject self, jobject position) { return 0; }
JNIEXPORT jint SDK(PausePlayback)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint SDK(ResumePlayback)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint SDK(SetPlayPosition)(JNIEnv *env, jobject self, jint position) { return 0; }
JNIEXPORT jint SDK(GetFileDuration)(JNIEnv *env, jobject self, jobject duration) { return 0; }
JNIEXPORT jint SDK(RejectCall)(JNIEnv *env, jobject self, jint callHandle, jint statusCode,
        jstring reason) { return 0; }
JNIEXPORT jint SDK(ChangeCallMode)(JNIEnv *env, jobject self, jint callHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(SendFECCKey)(JNIEnv *env, jobject self, jint CallHandle, jint KeyDataSize,
        jint KeyData) { return 0; }
JNIEXPORT jint SDK(SendDTMFKey)(JNIEnv *env, jobject self, jint CallHandle, jint KeyData) { return 0; }
JNIEXPORT jint SDK(StartRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask,
        jstring fileName) { return 0; }
JNIEXPORT jint SDK(StopRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(PauseRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(ResumeRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(GetRecordStatus)(JNIEnv *env, jobject self, jint mfwHandle, jobject recordStatus,
        jobject sizeInKB, jobjectArray size) { return 0; }
JNIEXPORT jint SDK(SetAudioDevice)(JNIEnv *env, jobject self, jstring inputDevice,
        jstring outputDevice) { return 0; }
JNIEXPORT void SDK(StartCamera)(JNIEnv *env, jobject self) { }
JNIEXPORT void SDK(StopCamera)(JNIEnv *env, jobject self) { }
JNIEXPORT jint SDK(StartTranscoder)(JNIEnv *env, jobject self, jobject transcoderParam,
        jobject errNo) { return 0; }
JNIEXPORT jint SDK(ResumeTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(PauseTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(StopTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(GetProgressOfTranscoder)(JNIEnv *env, jobject self, jint taskHandle,
        jobject progress) { return 0; }
JNIEXPORT jint CORE(ResizeStreamWnd)(JNIEnv *env, jobject self, jint callHandle, jobject streaminfo,
        jobject wnd, jobject wndsize) { return 0; }
JNIEXPORT jint CORE(StartContent)(JNIEnv *env, jobject self, jint callHandle, jint contentMode,
        jobject wnd) { return 0; }
JNIEXPORT jint CORE(StartPlayAlert)(JNIEnv *env, jobject self, jobject assetManager, jstring assetPath,
        jboolean doCallBack, jint type) { return 0; }
JNIEXPORT jint EVT(GetAutoDiscoveryStatus)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean EVT(IsVideoOK)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint EVT(GetCertFailReason)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean EVT(IsHostNameOK)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint EVT(GetCertConfirmId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jobject EVT(GetTLSCertInfo)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetTranscoderInputFileName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetTranscoderTaskHandle)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint EVT(GetPlugDeviceHandle)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring EVT(GetPlugDeviceName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jboolean EVT(GetPlugStatus)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint EVT(GetViewId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint EVT(GetActiveSpeakerViewId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jintArray KVL(GetKeys)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT void AUDIO(onMarkerReached)(JNIEnv *env, jobject self, jobject track) { }
JNIEXPORT void AUDIO(onPeriodicNotification)(JNIEnv *env, jobject self, jobject track) { }
JNIEXPORT void CAMERA(onPreviewFrameNative)(JNIEnv *env, jobject self, jbyteArray yuv, jobject camera) { }
JNIEXPORT void CAMERA(onPreviewSize)(JNIEnv *env, jobject self, jint width, jint height) { }

#include "MFWSdk_incall.c"
