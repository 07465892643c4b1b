/*
 * Stand-in for the haptic SDK's device-side native library libImmEndpointWarp.so (actuator,
 * edition, version and the native policy manager), which can't be had off the device: it provides
 * the JNI methods the SDK's classes declare and returns plain values.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dortara_hapticmedia_aws_analytics_ActuatorTypeCollector_getActuatorTypeNative(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "NONE");
}

JNIEXPORT jstring JNICALL Java_com_dortara_hapticmedia_aws_analytics_TsEditionLevelCollector_getTsEditionLevelNative(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "NONE");
}

JNIEXPORT jstring JNICALL Java_com_dortara_hapticmedia_aws_analytics_TsStaticWatermarkCollector_getTsStaticWatermarkNative(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "NONE");
}

JNIEXPORT jstring JNICALL Java_com_dortara_hapticmedia_aws_analytics_TsVersionCollector_getTsVersionNative(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "0.0.0");
}

JNIEXPORT jlong JNICALL Java_com_dortara_hapticmedia_aws_pm_PolicyManager_initNative(JNIEnv *env, jobject self, jstring packageName, jstring accessKey, jstring sdkName, jstring version)
{
	return 1;
}

JNIEXPORT void JNICALL Java_com_dortara_hapticmedia_aws_pm_PolicyManager_releaseNative(JNIEnv *env, jobject self, jlong handle)
{
}
