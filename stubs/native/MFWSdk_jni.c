/*
 * Stand-in for the native calling SDK (libMFWSdk_jni; see README). It serves what the app's start
 * reaches: the version, key/value lists, initialisation with the event queue, and the start-up
 * settings, which it accepts. It places no calls and raises no events. Every other native method
 * of mfwsdk, PLCM_MFW_CoreHandle, PLCM_MFW_Event, PLCM_MFW_KVList, mfwAudioTrack and
 * mfwCameraAndroid is defined with its plain default (0, null, false or nothing), so none of them
 * throws UnsatisfiedLinkError.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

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

/* ---- SDK instance: keeps the event queue it is given; each instance gets its own mCoreHandle ---- */

static jobject g_eventQ = NULL;
static int g_nextCoreHandle = 1;

JNIEXPORT jstring SDK(GetVersion)(JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, "MFW stand-in 1.0"); }

JNIEXPORT jint SDK(InitializeJNI)(JNIEnv *env, jobject self, jobject eventQ, jobject logCb, jobject kvList,
        jobject errorCode, jboolean isLogEnabled, jstring prefLocation)
{
    jclass c = (*env)->GetObjectClass(env, self);
    pthread_mutex_lock(&g_lock);
    if (g_eventQ)
        (*env)->DeleteGlobalRef(env, g_eventQ);
    g_eventQ = eventQ ? (*env)->NewGlobalRef(env, eventQ) : NULL;
    int handle = g_nextCoreHandle++;
    pthread_mutex_unlock(&g_lock);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, c, "mCoreHandle", "I"), handle);
    return 0;
}

/* Drops the event queue, so Initialize can be called again. */
JNIEXPORT void SDK(Destroy)(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&g_lock);
    if (g_eventQ)
        (*env)->DeleteGlobalRef(env, g_eventQ);
    g_eventQ = NULL;
    pthread_mutex_unlock(&g_lock);
}

/* ---- start-up settings: accepted, nothing to apply without media ---- */

JNIEXPORT jint SDK(SetStaticImage)(JNIEnv *env, jobject self, jbyteArray imageData, jint width, jint height,
        jint taskHandle) { return 0; }
JNIEXPORT jint SDK(SetRemoteVideoStreamNum)(JNIEnv *env, jobject self, jint callHandle, jint streamId,
        jint layer) { return 0; }
JNIEXPORT jint SDK(SetAppPath)(JNIEnv *env, jobject self, jstring appPath) { return 0; }
JNIEXPORT jint SDK(SetVideoDeviceNative)(JNIEnv *env, jobject self, jstring cameraHandler) { return 0; }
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
JNIEXPORT jobject SDK(GetCallStatistics)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jobject SDK(GetSupportedCapabilities)(JNIEnv *env, jobject self, jobject errorCode) { return NULL; }
JNIEXPORT jint SDK(SetPreferencesCapabilities)(JNIEnv *env, jobject self, jstring mediaType,
        jobject cap) { return 0; }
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
JNIEXPORT jint SDK(SetContentBuffer)(JNIEnv *env, jobject self, jint type, jbyteArray yuv, jint width,
        jint height, jint stride1, jint stride2, jint timestamp) { return 0; }
JNIEXPORT jint SDK(RegisterClient)(JNIEnv *env, jobject self, jobject headerlist) { return 0; }
JNIEXPORT jint SDK(UnRegisterClient)(JNIEnv *env, jobject self, jobject headerlist) { return 0; }
JNIEXPORT jint SDK(UpdateConfig)(JNIEnv *env, jobject self, jobject configlist) { return 0; }
JNIEXPORT jint SDK(PlaceCall)(JNIEnv *env, jobject self, jobject CallHandle, jstring CalleeAddress,
        jint streamMask, jobject HeaderList, jobject errorCode) { return 0; }
JNIEXPORT jint SDK(AnswerCall)(JNIEnv *env, jobject self, jint callHandle, jint streamMask,
        jobject answerParam) { return 0; }
JNIEXPORT jint SDK(RejectCall)(JNIEnv *env, jobject self, jint callHandle, jint statusCode,
        jstring reason) { return 0; }
JNIEXPORT jint SDK(TerminateCall)(JNIEnv *env, jobject self, jint callHandle) { return 0; }
JNIEXPORT jint SDK(Hold)(JNIEnv *env, jobject self, jint callHandle) { return 0; }
JNIEXPORT jint SDK(Resume)(JNIEnv *env, jobject self, jint callHandle) { return 0; }
JNIEXPORT jint SDK(ChangeCallMode)(JNIEnv *env, jobject self, jint callHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(SetSpeakerVolume)(JNIEnv *env, jobject self, jint volume) { return 0; }
JNIEXPORT jint SDK(GetSpeakerVolume)(JNIEnv *env, jobject self, jobject volume) { return 0; }
JNIEXPORT jint SDK(SendFECCKey)(JNIEnv *env, jobject self, jint CallHandle, jint KeyDataSize,
        jint KeyData) { return 0; }
JNIEXPORT jint SDK(SendDTMFKey)(JNIEnv *env, jobject self, jint CallHandle, jint KeyData) { return 0; }
JNIEXPORT jint SDK(SetRemoteOneSVCVideoStream)(JNIEnv *env, jobject self, jint callHandle, jint streamId,
        jint layer, jboolean addFlag) { return 0; }
JNIEXPORT void SDK(FreeEvent)(JNIEnv *env, jobject self, jobject eventObj) { }
JNIEXPORT jint SDK(StartRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask,
        jstring fileName) { return 0; }
JNIEXPORT jint SDK(StopRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(PauseRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(ResumeRecord)(JNIEnv *env, jobject self, jint mfwHandle, jint streamMask) { return 0; }
JNIEXPORT jint SDK(GetRecordStatus)(JNIEnv *env, jobject self, jint mfwHandle, jobject recordStatus,
        jobject sizeInKB, jobjectArray size) { return 0; }
JNIEXPORT jint SDK(SetMicphoneVolume)(JNIEnv *env, jobject self, jint volume) { return 0; }
JNIEXPORT jint SDK(GetMicphoneVolume)(JNIEnv *env, jobject self, jobject volume) { return 0; }
JNIEXPORT jint SDK(SetAudioDevice)(JNIEnv *env, jobject self, jstring inputDevice,
        jstring outputDevice) { return 0; }
JNIEXPORT jint SDK(MuteMic)(JNIEnv *env, jobject self, jint mfwHandle, jboolean bMute) { return 0; }
JNIEXPORT jint SDK(MuteSpeaker)(JNIEnv *env, jobject self, jboolean bMute) { return 0; }
JNIEXPORT jint SDK(MuteLocalVideo)(JNIEnv *env, jobject self, jboolean bMute) { return 0; }
JNIEXPORT void SDK(StartCamera)(JNIEnv *env, jobject self) { }
JNIEXPORT void SDK(StopCamera)(JNIEnv *env, jobject self) { }
JNIEXPORT jint SDK(GetMediaStatistics)(JNIEnv *env, jobject self, jint mfwHandle,
        jobjectArray tcp_statistics) { return 0; }
JNIEXPORT jint SDK(DetachStreamWnd)(JNIEnv *env, jobject self, jint mfwHandle,
        jobject streamInfo) { return 0; }
JNIEXPORT jint SDK(StopContent)(JNIEnv *env, jobject self, jint streamMask) { return 0; }
JNIEXPORT jint SDK(StartTranscoder)(JNIEnv *env, jobject self, jobject transcoderParam,
        jobject errNo) { return 0; }
JNIEXPORT jint SDK(ResumeTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(PauseTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(StopTranscoder)(JNIEnv *env, jobject self, jint taskHandle) { return 0; }
JNIEXPORT jint SDK(GetProgressOfTranscoder)(JNIEnv *env, jobject self, jint taskHandle,
        jobject progress) { return 0; }
JNIEXPORT jint CORE(ResizeStreamWnd)(JNIEnv *env, jobject self, jint callHandle, jobject streaminfo,
        jobject wnd, jobject wndsize) { return 0; }
JNIEXPORT jint CORE(SetStreamWnd)(JNIEnv *env, jobject self, jint callHandle, jobject streaminfo,
        jobject wnd, jobject wndsize) { return 0; }
JNIEXPORT jint CORE(StartBFCPContent)(JNIEnv *env, jobject self, jint callHandle) { return 0; }
JNIEXPORT jint CORE(StartContent)(JNIEnv *env, jobject self, jint callHandle, jint contentMode,
        jobject wnd) { return 0; }
JNIEXPORT jint CORE(StartPlayAlert)(JNIEnv *env, jobject self, jobject assetManager, jstring assetPath,
        jboolean doCallBack, jint type) { return 0; }
JNIEXPORT jint EVT(GetEventType)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint EVT(GetStreamId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint EVT(GetRemoteVideoStreamNum)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring EVT(GetRegId)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetAutoDiscoveryStatus)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring EVT(GetCalleeDisplayName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetCallerDisplayName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetRemoteDisplayName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetPeerName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetCallMode)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean EVT(IsVideoOK)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jstring EVT(GetReasonText)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetNetworkIpAddr)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jboolean EVT(IsActiveSpeaker)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jobject EVT(GetStreamWndSize)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jstring EVT(GetMediaIPAddr)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetCertFailReason)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jboolean EVT(IsHostNameOK)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jint EVT(GetCertConfirmId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jobject EVT(GetTLSCertInfo)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetActiveSpeakerStreamId)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jstring EVT(GetTranscoderInputFileName)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jint EVT(GetTranscoderTaskHandle)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint EVT(GetCallHandleValue)(JNIEnv *env, jobject self) { return 0; }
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
