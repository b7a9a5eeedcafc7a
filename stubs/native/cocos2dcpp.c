/* Stand-in of the game's native library libcocos2dcpp (the cocos2d-x engine and the game's C++ code),
 * which is an engine and is not rebuilt: see README. It implements the native methods that the Java code
 * calls; each logs its name and arguments through android.util.Log under the tag "cocos2dcpp". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jstring *args, int count, const char *more) {
	char text[1024];
	size_t len = snprintf(text, sizeof text, "%s(", name);
	for (int i = 0; i < count && len < sizeof text; i++) {
		const char *s = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		len += snprintf(text + len, sizeof text - len, "%s%s", i ? ", " : "", s ? s : "null");
		if (s) (*env)->ReleaseStringUTFChars(env, args[i], s);
	}
	if (len < sizeof text) snprintf(text + len, sizeof text - len, "%s)", more);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

static void logInt(JNIEnv *env, const char *name, jint value) {
	char text[16];
	snprintf(text, sizeof text, "%d", (int) value);
	logCall(env, name, NULL, 0, text);
}

JNIEXPORT void JNICALL Java_com_ixtaren_downJoy_downJoyMain_dangleLoginSuccess(JNIEnv *env, jclass cls,
		jstring uin, jstring sid, jstring session) {
	jstring args[] = { uin, sid, session };
	logCall(env, "dangleLoginSuccess", args, 3, "");
}

JNIEXPORT void JNICALL Java_com_ixtaren_downJoy_downJoyMain_dangleZhuxiao(JNIEnv *env, jclass cls) {
	logCall(env, "dangleZhuxiao", NULL, 0, "");
}

JNIEXPORT void JNICALL Java_com_ixtaren_downJoy_downJoyMain_dangleExitGame(JNIEnv *env, jclass cls) {
	logCall(env, "dangleExitGame", NULL, 0, "");
}

JNIEXPORT void JNICALL Java_com_ixtaren_downJoy_downJoyMain_danglePayCallBack(JNIEnv *env, jclass cls, jint status) {
	logInt(env, "danglePayCallBack", status);
}

JNIEXPORT jboolean JNICALL Java_com_ixtaren_nvshen_a8_MiscHelper_nativeIsReleaseVersion(JNIEnv *env, jclass cls) {
	logCall(env, "nativeIsReleaseVersion", NULL, 0, "");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_ixtaren_nvshen_a8_MiscHelper_nativeOrderReq(JNIEnv *env, jclass cls, jstring orderid) {
	logCall(env, "nativeOrderReq", &orderid, 1, "");
}

JNIEXPORT void JNICALL Java_com_ixtaren_nvshen_a8_MiscHelper_nativeSetAvatar(JNIEnv *env, jclass cls, jint uid) {
	logInt(env, "nativeSetAvatar", uid);
}
