// The natives of the live.remote classes that callers reach: each hands its call to
// atlas::remoteDispatch (remote.cpp). STAND-IN of atlas_native (see atlas.h).
#include "remote.h"

using namespace atlas;

extern "C" {

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativePercentageIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "Percentage", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativePercentageGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Battery", "Percentage", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativePercentageGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "Percentage", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativePercentageSubscribe(JNIEnv* env, jobject self, jobject onUpdate) {
    RemoteCall c(env, self, "Battery", "Percentage", RemoteCall::SUBSCRIBE);
    c.onReceived = onUpdate;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativePercentageUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "Percentage", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativeChargingStateIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "ChargingState", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativeChargingStateGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Battery", "ChargingState", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativeChargingStateGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "ChargingState", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativeChargingStateSubscribe(JNIEnv* env, jobject self, jobject onUpdate) {
    RemoteCall c(env, self, "Battery", "ChargingState", RemoteCall::SUBSCRIBE);
    c.onReceived = onUpdate;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Battery_nativeChargingStateUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Battery", "ChargingState", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "Nuc", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Calibration", "Nuc", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "Nuc", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIntervalIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "NucInterval", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIntervalGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Calibration", "NucInterval", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jint JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIntervalGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "NucInterval", RemoteCall::GETSYNC);
    return unboxInt(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIntervalSet(JNIEnv* env, jobject self, jint value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "Calibration", "NucInterval", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxInt(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeNucIntervalSetSync(JNIEnv* env, jobject self, jint value) {
    RemoteCall c(env, self, "Calibration", "NucInterval", RemoteCall::SETSYNC);
    c.args = {boxInt(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeShutterStateIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "ShutterState", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeShutterStateGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Calibration", "ShutterState", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeShutterStateGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "ShutterState", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeShutterStateSubscribe(JNIEnv* env, jobject self, jobject onUpdate) {
    RemoteCall c(env, self, "Calibration", "ShutterState", RemoteCall::SUBSCRIBE);
    c.onReceived = onUpdate;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Calibration_nativeShutterStateUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Calibration", "ShutterState", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeAutofocusIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "Autofocus", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeAutofocusExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Focus", "Autofocus", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeAutofocusExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "Autofocus", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusModeIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusMode", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusModeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusMode", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusModeGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusMode", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusModeSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusMode", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusModeSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "Focus", "FocusMode", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusDistanceIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusDistance", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusDistanceGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusDistance", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusDistanceGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusDistance", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusDistanceSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusDistance", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusDistanceSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "Focus", "FocusDistance", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusCalculationMethodIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusCalculationMethod", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusCalculationMethodGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusCalculationMethod", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusCalculationMethodGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Focus", "FocusCalculationMethod", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusCalculationMethodSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "Focus", "FocusCalculationMethod", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Focus_nativeFocusCalculationMethodSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "Focus", "FocusCalculationMethod", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelSubscribe(JNIEnv* env, jobject self, jobject onReceived) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::SUBSCRIBE);
    c.onReceived = onReceived;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeActiveChannelUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "ActiveChannel", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeValidModesIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "ValidModes", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeValidModesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "ValidModes", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeValidModesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "ValidModes", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeMsxSupportedIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "MsxSupported", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeMsxSupportedGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "MsxSupported", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeMsxSupportedGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "MsxSupported", RemoteCall::GETSYNC);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativePipWindowIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "PipWindow", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativePipWindowGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "PipWindow", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativePipWindowGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "PipWindow", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativePipWindowSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "PipWindow", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativePipWindowSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "FusionController", "PipWindow", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionAlwaysOnIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionAlwaysOn", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionAlwaysOnGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "FusionAlwaysOn", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionAlwaysOnGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionAlwaysOn", RemoteCall::GETSYNC);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDisplayModeIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "DisplayMode", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDisplayModeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "DisplayMode", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDisplayModeGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "DisplayMode", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDisplayModeSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "DisplayMode", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDisplayModeSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "FusionController", "DisplayMode", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionSpanLevelIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionSpanLevel", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionSpanLevelGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "FusionSpanLevel", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionSpanLevelGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionSpanLevel", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionSpanLevelSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "FusionSpanLevel", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionSpanLevelSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "FusionController", "FusionSpanLevel", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionTemperatureRangeIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionTemperatureRange", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionTemperatureRangeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "FusionTemperatureRange", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionTemperatureRangeGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "FusionTemperatureRange", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionTemperatureRangeSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "FusionTemperatureRange", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeFusionTemperatureRangeSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "FusionController", "FusionTemperatureRange", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDistanceIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "Distance", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDistanceGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "FusionController", "Distance", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jdouble JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDistanceGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "FusionController", "Distance", RemoteCall::GETSYNC);
    return unboxDouble(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDistanceSet(JNIEnv* env, jobject self, jdouble value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "FusionController", "Distance", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxDouble(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_FusionController_nativeDistanceSetSync(JNIEnv* env, jobject self, jdouble value) {
    RemoteCall c(env, self, "FusionController", "Distance", RemoteCall::SETSYNC);
    c.args = {boxDouble(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Remove", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject shapeType, jint shapeId) {
    RemoteCall c(env, self, "MeasurementsController", "Remove", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {shapeType, boxInt(env, shapeId)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveExecuteSync(JNIEnv* env, jobject self, jobject shapeType, jint shapeId) {
    RemoteCall c(env, self, "MeasurementsController", "Remove", RemoteCall::EXECUTESYNC);
    c.args = {shapeType, boxInt(env, shapeId)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveAllIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "RemoveAll", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveAllExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "MeasurementsController", "RemoveAll", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRemoveAllExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "RemoveAll", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddSpotIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "AddSpot", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddSpotExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject position) {
    RemoteCall c(env, self, "MeasurementsController", "AddSpot", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {position};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddSpotExecuteSync(JNIEnv* env, jobject self, jobject position) {
    RemoteCall c(env, self, "MeasurementsController", "AddSpot", RemoteCall::EXECUTESYNC);
    c.args = {position};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddRectangleIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "AddRectangle", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddRectangleExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject position) {
    RemoteCall c(env, self, "MeasurementsController", "AddRectangle", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {position};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddRectangleExecuteSync(JNIEnv* env, jobject self, jobject position) {
    RemoteCall c(env, self, "MeasurementsController", "AddRectangle", RemoteCall::EXECUTESYNC);
    c.args = {position};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddCircleIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "AddCircle", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddCircleExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject position, jint radius) {
    RemoteCall c(env, self, "MeasurementsController", "AddCircle", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {position, boxInt(env, radius)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddCircleExecuteSync(JNIEnv* env, jobject self, jobject position, jint radius) {
    RemoteCall c(env, self, "MeasurementsController", "AddCircle", RemoteCall::EXECUTESYNC);
    c.args = {position, boxInt(env, radius)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddLineIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "AddLine", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddLineExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint y, jboolean horizontal) {
    RemoteCall c(env, self, "MeasurementsController", "AddLine", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {boxInt(env, y), boxBoolean(env, horizontal)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeAddLineExecuteSync(JNIEnv* env, jobject self, jint y, jboolean horizontal) {
    RemoteCall c(env, self, "MeasurementsController", "AddLine", RemoteCall::EXECUTESYNC);
    c.args = {boxInt(env, y), boxBoolean(env, horizontal)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeSpotsIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Spots", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeSpotsGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "MeasurementsController", "Spots", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeSpotsGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Spots", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRectanglesIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Rectangles", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRectanglesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "MeasurementsController", "Rectangles", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeRectanglesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Rectangles", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeCirclesIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Circles", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeCirclesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "MeasurementsController", "Circles", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeCirclesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Circles", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeLinesIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Lines", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeLinesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "MeasurementsController", "Lines", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_MeasurementsController_nativeLinesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "MeasurementsController", "Lines", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Overlay_nativeHideIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Overlay", "Hide", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Overlay_nativeHideGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Overlay", "Hide", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Overlay_nativeHideGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Overlay", "Hide", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Overlay_nativeHideSet(JNIEnv* env, jobject self, jboolean hide, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "Overlay", "Hide", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxBoolean(env, hide)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Overlay_nativeHideSetSync(JNIEnv* env, jobject self, jboolean hide) {
    RemoteCall c(env, self, "Overlay", "Hide", RemoteCall::SETSYNC);
    c.args = {boxBoolean(env, hide)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeCurrentPaletteIsActive(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "PaletteController", "CurrentPalette", RemoteCall::ISACTIVE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeCurrentPaletteGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "PaletteController", "CurrentPalette", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeCurrentPaletteGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "PaletteController", "CurrentPalette", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeCurrentPaletteSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "PaletteController", "CurrentPalette", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeCurrentPaletteSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "PaletteController", "CurrentPalette", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeAvailablePalettesIsActive(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "PaletteController", "AvailablePalettes", RemoteCall::ISACTIVE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeAvailablePalettesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "PaletteController", "AvailablePalettes", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_PaletteController_nativeAvailablePalettesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "PaletteController", "AvailablePalettes", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeShapeIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "Shape", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeShapeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "Shape", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeShapeGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "Shape", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeShapeSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "Shape", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.id = id;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeShapeSetSync(JNIEnv* env, jobject self, jobject value, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "Shape", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkersActiveIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "MarkersActive", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkersActiveGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "MarkersActive", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkersActiveGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "MarkersActive", RemoteCall::GETSYNC);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkersActiveSet(JNIEnv* env, jobject self, jboolean value, jobject onCompletion, jobject onError, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "MarkersActive", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.id = id;
    c.args = {boxBoolean(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkersActiveSetSync(JNIEnv* env, jobject self, jboolean value, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "MarkersActive", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {boxBoolean(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerPositionIsAvailable(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerPosition", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerPositionGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerPosition", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerPositionGetSync(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerPosition", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerValueIsAvailable(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerValue", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerValueGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerValue", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeMarkerValueGetSync(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteCircle", "MarkerValue", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeCalcMaskIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "CalcMask", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeCalcMaskGet(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteCircle", "CalcMask", RemoteCall::GET);
    c.id = id;
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeCalcMaskGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteCircle", "CalcMask", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeCalcMaskSet(JNIEnv* env, jobject self, jint id, jobject values, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "RemoteCircle", "CalcMask", RemoteCall::SET);
    c.id = id;
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {values};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteCircle_nativeCalcMaskSetSync(JNIEnv* env, jobject self, jint id, jobject values) {
    RemoteCall c(env, self, "RemoteCircle", "CalcMask", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {values};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraInformationIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "CameraInformation", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraInformationGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteControl", "CameraInformation", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraInformationGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "CameraInformation", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraStateIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "CameraState", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraStateGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteControl", "CameraState", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraStateGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "CameraState", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraStateSubscribe(JNIEnv* env, jobject self, jobject onReceived) {
    RemoteCall c(env, self, "RemoteControl", "CameraState", RemoteCall::SUBSCRIBE);
    c.onReceived = onReceived;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeCameraStateUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "CameraState", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeLaserOnIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "LaserOn", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeLaserOnGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteControl", "LaserOn", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeLaserOnGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "RemoteControl", "LaserOn", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeLaserOnSet(JNIEnv* env, jobject self, jboolean value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "RemoteControl", "LaserOn", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxBoolean(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteControl_nativeLaserOnSetSync(JNIEnv* env, jobject self, jboolean value) {
    RemoteCall c(env, self, "RemoteControl", "LaserOn", RemoteCall::SETSYNC);
    c.args = {boxBoolean(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeShapeIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "Shape", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeShapeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteLine", "Shape", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeShapeGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "Shape", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeShapeSet(JNIEnv* env, jobject self, jobject shape, jobject onCompletion, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteLine", "Shape", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.id = id;
    c.args = {shape};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeShapeSetSync(JNIEnv* env, jobject self, jobject value, jint id) {
    RemoteCall c(env, self, "RemoteLine", "Shape", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkersActiveIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "MarkersActive", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkersActiveGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteLine", "MarkersActive", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkersActiveGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "MarkersActive", RemoteCall::GETSYNC);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkersActiveSet(JNIEnv* env, jobject self, jboolean active, jobject onCompletion, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteLine", "MarkersActive", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.id = id;
    c.args = {boxBoolean(env, active)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkersActiveSetSync(JNIEnv* env, jobject self, jboolean active, jint id) {
    RemoteCall c(env, self, "RemoteLine", "MarkersActive", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {boxBoolean(env, active)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerPositionIsAvailable(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerPosition", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerPositionGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerPosition", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerPositionGetSync(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerPosition", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerValueIsAvailable(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerValue", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerValueGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerValue", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeMarkerValueGetSync(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteLine", "MarkerValue", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeCalcMaskIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "CalcMask", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeCalcMaskGet(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onRemoteError) {
    RemoteCall c(env, self, "RemoteLine", "CalcMask", RemoteCall::GET);
    c.id = id;
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeCalcMaskGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteLine", "CalcMask", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeCalcMaskSet(JNIEnv* env, jobject self, jint id, jobject mask, jobject onCompletion, jobject onRemoteError) {
    RemoteCall c(env, self, "RemoteLine", "CalcMask", RemoteCall::SET);
    c.id = id;
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.args = {mask};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteLine_nativeCalcMaskSetSync(JNIEnv* env, jobject self, jint id, jobject mask) {
    RemoteCall c(env, self, "RemoteLine", "CalcMask", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {mask};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeShapeIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "Shape", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeShapeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "Shape", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeShapeGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "Shape", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeShapeSet(JNIEnv* env, jobject self, jobject shape, jobject onCompletion, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "Shape", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.id = id;
    c.args = {shape};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeShapeSetSync(JNIEnv* env, jobject self, jobject value, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "Shape", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkersActiveIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkersActive", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkersActiveGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkersActive", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkersActiveGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkersActive", RemoteCall::GETSYNC);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkersActiveSet(JNIEnv* env, jobject self, jboolean active, jobject onCompletion, jobject onRemoteError, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkersActive", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.id = id;
    c.args = {boxBoolean(env, active)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkersActiveSetSync(JNIEnv* env, jobject self, jboolean active, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkersActive", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {boxBoolean(env, active)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerPositionIsAvailable(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerPosition", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerPositionGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerPosition", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerPositionGetSync(JNIEnv* env, jobject self, jint id, jobject markerType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerPosition", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, markerType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerValueIsAvailable(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerValue", RemoteCall::ISAVAILABLE);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerValueGet(JNIEnv* env, jobject self, jobject onReceived, jobject onRemoteError, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerValue", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeMarkerValueGetSync(JNIEnv* env, jobject self, jint id, jobject valueType) {
    RemoteCall c(env, self, "RemoteRectangle", "MarkerValue", RemoteCall::GETSYNC);
    c.id = id;
    c.qualifier = ordinal(env, valueType);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeCalcMaskIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "CalcMask", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeCalcMaskGet(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onRemoteError) {
    RemoteCall c(env, self, "RemoteRectangle", "CalcMask", RemoteCall::GET);
    c.id = id;
    c.onReceived = onReceived;
    c.onError = onRemoteError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeCalcMaskGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteRectangle", "CalcMask", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeCalcMaskSet(JNIEnv* env, jobject self, jint id, jobject mask, jobject onCompletion, jobject onRemoteError) {
    RemoteCall c(env, self, "RemoteRectangle", "CalcMask", RemoteCall::SET);
    c.id = id;
    c.onCompletion = onCompletion;
    c.onError = onRemoteError;
    c.args = {mask};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteRectangle_nativeCalcMaskSetSync(JNIEnv* env, jobject self, jint id, jobject mask) {
    RemoteCall c(env, self, "RemoteRectangle", "CalcMask", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {mask};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativeValueIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteSpot", "Value", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativeValueGet(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteSpot", "Value", RemoteCall::GET);
    c.id = id;
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativeValueGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteSpot", "Value", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativePositionIsAvailable(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteSpot", "Position", RemoteCall::ISAVAILABLE);
    c.id = id;
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativePositionGet(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "RemoteSpot", "Position", RemoteCall::GET);
    c.id = id;
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativePositionGetSync(JNIEnv* env, jobject self, jint id) {
    RemoteCall c(env, self, "RemoteSpot", "Position", RemoteCall::GETSYNC);
    c.id = id;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativePositionSet(JNIEnv* env, jobject self, jint id, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "RemoteSpot", "Position", RemoteCall::SET);
    c.id = id;
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_RemoteSpot_nativePositionSetSync(JNIEnv* env, jobject self, jint id, jobject value) {
    RemoteCall c(env, self, "RemoteSpot", "Position", RemoteCall::SETSYNC);
    c.id = id;
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::GETSYNC);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustSet(JNIEnv* env, jobject self, jboolean value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxBoolean(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustSetSync(JNIEnv* env, jobject self, jboolean value) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::SETSYNC);
    c.args = {boxBoolean(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustSubscribe(JNIEnv* env, jobject self, jobject onReceived) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::SUBSCRIBE);
    c.onReceived = onReceived;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeAutoAdjustUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "AutoAdjust", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMinIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Min", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMinGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Min", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jdouble JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMinGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Min", RemoteCall::GETSYNC);
    return unboxDouble(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMinSet(JNIEnv* env, jobject self, jdouble value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Min", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxDouble(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMinSetSync(JNIEnv* env, jobject self, jdouble value) {
    RemoteCall c(env, self, "ScaleController", "Min", RemoteCall::SETSYNC);
    c.args = {boxDouble(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMaxIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Max", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMaxGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Max", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jdouble JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMaxGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Max", RemoteCall::GETSYNC);
    return unboxDouble(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMaxSet(JNIEnv* env, jobject self, jdouble value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Max", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxDouble(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeMaxSetSync(JNIEnv* env, jobject self, jdouble value) {
    RemoteCall c(env, self, "ScaleController", "Max", RemoteCall::SETSYNC);
    c.args = {boxDouble(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeActiveIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Active", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeActiveGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Active", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeActiveGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "ScaleController", "Active", RemoteCall::GETSYNC);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeActiveSet(JNIEnv* env, jobject self, jboolean value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "ScaleController", "Active", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxBoolean(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_ScaleController_nativeActiveSetSync(JNIEnv* env, jobject self, jboolean value) {
    RemoteCall c(env, self, "ScaleController", "Active", RemoteCall::SETSYNC);
    c.args = {boxBoolean(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeLastStoredImageIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Storage", "LastStoredImage", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeLastStoredImageGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Storage", "LastStoredImage", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeLastStoredImageGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Storage", "LastStoredImage", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeLastStoredImageSubscribe(JNIEnv* env, jobject self, jobject onReceived) {
    RemoteCall c(env, self, "Storage", "LastStoredImage", RemoteCall::SUBSCRIBE);
    c.onReceived = onReceived;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeLastStoredImageUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Storage", "LastStoredImage", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeSnapshotIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Storage", "Snapshot", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeSnapshotExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "Storage", "Snapshot", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeSnapshotExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "Storage", "Snapshot", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeSnapshotToLocalFileExecuteSync(JNIEnv* env, jobject self, jobject localAbsolutePath, jobject visualFilePath) {
    RemoteCall c(env, self, "Storage", "SnapshotToLocalFile", RemoteCall::EXECUTESYNC);
    c.args = {localAbsolutePath, visualFilePath};
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_Storage_nativeSnapshotToLocalFileExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject localAbsolutePath, jobject visualFilePath) {
    RemoteCall c(env, self, "Storage", "SnapshotToLocalFile", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {localAbsolutePath, visualFilePath};
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeIsSystemUpIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "IsSystemUp", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeIsSystemUpGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "System", "IsSystemUp", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeIsSystemUpGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "IsSystemUp", RemoteCall::GETSYNC);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "Time", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "System", "Time", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "Time", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "System", "Time", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "System", "Time", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeZoneNameIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "TimeZoneName", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeZoneNameGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "System", "TimeZoneName", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeZoneNameGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "TimeZoneName", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeZoneNameSet(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "System", "TimeZoneName", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {value};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeTimeZoneNameSetSync(JNIEnv* env, jobject self, jobject value) {
    RemoteCall c(env, self, "System", "TimeZoneName", RemoteCall::SETSYNC);
    c.args = {value};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeWifiSsidIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "WifiSsid", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeWifiSsidExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jobject newSsid) {
    RemoteCall c(env, self, "System", "WifiSsid", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    c.args = {newSsid};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeWifiSsidExecuteSync(JNIEnv* env, jobject self, jobject newSsid) {
    RemoteCall c(env, self, "System", "WifiSsid", RemoteCall::EXECUTESYNC);
    c.args = {newSsid};
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeRebootIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "Reboot", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeRebootExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "System", "Reboot", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeRebootExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "Reboot", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeFactoryResetIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "FactoryReset", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeFactoryResetExecute(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "System", "FactoryReset", RemoteCall::EXECUTE);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_System_nativeFactoryResetExecuteSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "System", "FactoryReset", RemoteCall::EXECUTESYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeTemperatureRangesIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "TemperatureRange", "TemperatureRanges", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeTemperatureRangesGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "TemperatureRange", "TemperatureRanges", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeTemperatureRangesGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "TemperatureRange", "TemperatureRanges", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT jboolean JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexIsAvailable(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::ISAVAILABLE);
    return unboxBoolean(env, remoteDispatch(c));
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexGet(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::GET);
    c.onReceived = onReceived;
    c.onError = onError;
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexGetSync(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::GETSYNC);
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexSet(JNIEnv* env, jobject self, jint value, jobject onCompletion, jobject onError) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::SET);
    c.onCompletion = onCompletion;
    c.onError = onError;
    c.args = {boxInt(env, value)};
    remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexSetSync(JNIEnv* env, jobject self, jint value) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::SETSYNC);
    c.args = {boxInt(env, value)};
    return remoteDispatch(c);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexSubscribe(JNIEnv* env, jobject self, jobject onReceived) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::SUBSCRIBE);
    c.onReceived = onReceived;
    return remoteDispatch(c);
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_remote_TemperatureRange_nativeSelectedIndexUnsubscribe(JNIEnv* env, jobject self) {
    RemoteCall c(env, self, "TemperatureRange", "SelectedIndex", RemoteCall::UNSUBSCRIBE);
    remoteDispatch(c);
}

}  // extern "C"
