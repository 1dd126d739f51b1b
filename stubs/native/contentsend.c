/*
 * Stand-in for the native calling SDK's content-send library (libcontentsend; see README). At
 * start the app only sets the content type, which is accepted. Content sending has no native
 * frames here: getContentBuffer reports no data, and the other calls do nothing.
 */
#include <jni.h>

#define CS(name) JNICALL Java_com_rallavex_mfw_contentsend_ContentSendJNI_##name

JNIEXPORT void CS(setPageChanged)(JNIEnv *env, jclass cls) { }
JNIEXPORT jint CS(getContentBuffer)(JNIEnv *env, jclass cls, jobject bytebuffer,
        jint buffertype) { return 0; }
JNIEXPORT void CS(initContentSend)(JNIEnv *env, jclass cls, jint p2, jint p3) { }
JNIEXPORT void CS(unInitContentSend)(JNIEnv *env, jclass cls) { }
JNIEXPORT void CS(setContentSize)(JNIEnv *env, jclass cls, jint width, jint height) { }
JNIEXPORT void CS(setContentType)(JNIEnv *env, jclass cls, jint type) { }
