/*
 * Stand-in for the native login engine behind com.brivetor.login.NativeLogin (libconnect_lib.so and its
 * companions, proprietary and not available). The real engine is the app's licence check; this stand-in
 * always refuses: every login is answered through NativeLogin.postMessageFromNative with an error reply
 * (flag "e", result -2, which LoginActivity shows as "no permission"). Nothing can make it accept a login.
 * The other calls return plain values.
 */
#include <jni.h>
#include <unistd.h>

static jobject weak_this;

JNIEXPORT jstring JNICALL Java_com_brivetor_login_NativeLogin_getPtl_1version(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "1");
}

JNIEXPORT void JNICALL Java_com_brivetor_login_NativeLogin_native_1setup(JNIEnv *env, jobject self, jobject weak) {
    if (weak_this != NULL) {
        (*env)->DeleteGlobalRef(env, weak_this);
    }
    weak_this = (*env)->NewGlobalRef(env, weak);
}

JNIEXPORT void JNICALL Java_com_brivetor_login_NativeLogin_native_1Login(JNIEnv *env, jobject self, jint platformType,
                                                                         jstring mac, jstring code, jstring json) {
    jclass clazz = (*env)->FindClass(env, "com/brivetor/login/NativeLogin");
    jmethodID post = (*env)->GetStaticMethodID(env, clazz, "postMessageFromNative", "(Ljava/lang/Object;ILjava/lang/String;)I");
    /* the answer comes after a round trip to the activation server, as the real engine's does */
    usleep(500000);
    /* message type 0 = MSG_JType_LoginJson */
    (*env)->CallStaticIntMethod(env, clazz, post, weak_this, 0,
                                (*env)->NewStringUTF(env, "{\"cmd\":1,\"flag\":\"e\",\"result\":\"-2\"}"));
}

JNIEXPORT void JNICALL Java_com_brivetor_login_NativeLogin_native_1logout(JNIEnv *env, jobject self) {
}
