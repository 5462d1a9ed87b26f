/*
 * Stand-in for the app's own native library avcore (not in the repository): its three getters
 * hand on settings of this machine, read from Java system properties:
 *   UIUtils.getApplicationContext()        avcore.stickerUrl   (sticker list URL)
 *   ExtractVideoInfoUtil.getContext()      avcore.effectUrl    (effect list URL)
 *   VideoUtil.getBaseContext()             avcore.stickerToken (sticker API token)
 * An unset property gives null.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, name));
}

JNIEXPORT jstring JNICALL Java_com_telsavel_videomaker_utils_UIUtils_getApplicationContext(JNIEnv *env, jclass cls) {
    return property(env, "avcore.stickerUrl");
}

JNIEXPORT jstring JNICALL Java_com_telsavel_videomaker_utils_ExtractVideoInfoUtil_getContext(JNIEnv *env, jclass cls) {
    return property(env, "avcore.effectUrl");
}

JNIEXPORT jstring JNICALL Java_com_telsavel_videomaker_utils_VideoUtil_getBaseContext(JNIEnv *env, jclass cls) {
    return property(env, "avcore.stickerToken");
}
