/* Stand-in for the Cocos2d-x engine's native library: it holds TotalwarHelper.onMsgOk, which hands
 * the dialog's OK to the Lua function of that handle through Cocos2dxLuaJavaBridge. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_alsalin_common_TotalwarHelper_onMsgOk(JNIEnv *env, jclass cls, jint handler)
{
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxLuaJavaBridge");
    jmethodID call = (*env)->GetStaticMethodID(env, bridge, "callLuaFunctionWithString", "(ILjava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, bridge, call, handler, (*env)->NewStringUTF(env, "ok"));
}
