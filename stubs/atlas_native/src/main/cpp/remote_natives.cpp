// The natives of the live.remote classes that callers reach: each hands its call to
// atlas::remoteDispatch (remote.cpp), most through the macros below. STAND-IN of atlas_native (see atlas.h).
#include "remote.h"

using namespace atlas;

#define REMOTE_NATIVE(Cls, Name) Java_com_zentetor_thermalsdk_live_remote_##Cls##_native##Name
#define REMOTE_CALL(Cls, Prop, Op) RemoteCall c(env, self, #Cls, #Prop, RemoteCall::Op)

static jobject asIs(JNIEnv*, jobject value) { return value; }

// A property's IsAvailable, Get and GetSync; GetSync returns T, unboxed by UNBOX.
#define PROPERTY(Cls, Prop, T, UNBOX) \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, Prop##IsAvailable)(JNIEnv* env, jobject self) { \
    REMOTE_CALL(Cls, Prop, ISAVAILABLE); \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, Prop##Get)(JNIEnv* env, jobject self, jobject onReceived, jobject onError) { \
    REMOTE_CALL(Cls, Prop, GET); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    remoteDispatch(c); \
} \
JNIEXPORT T JNICALL REMOTE_NATIVE(Cls, Prop##GetSync)(JNIEnv* env, jobject self) { \
    REMOTE_CALL(Cls, Prop, GETSYNC); \
    return UNBOX(env, remoteDispatch(c)); \
}

// A property's Set and SetSync of a value of type T, boxed by BOX.
#define SETTABLE(Cls, Prop, T, BOX) \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, Prop##Set)(JNIEnv* env, jobject self, T value, jobject onCompletion, jobject onError) { \
    REMOTE_CALL(Cls, Prop, SET); \
    c.onCompletion = onCompletion; \
    c.onError = onError; \
    c.args = {BOX(env, value)}; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, Prop##SetSync)(JNIEnv* env, jobject self, T value) { \
    REMOTE_CALL(Cls, Prop, SETSYNC); \
    c.args = {BOX(env, value)}; \
    return remoteDispatch(c); \
}

// A property's Subscribe and Unsubscribe.
#define SUBSCRIBABLE(Cls, Prop) \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, Prop##Subscribe)(JNIEnv* env, jobject self, jobject onUpdate) { \
    REMOTE_CALL(Cls, Prop, SUBSCRIBE); \
    c.onReceived = onUpdate; \
    return remoteDispatch(c); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, Prop##Unsubscribe)(JNIEnv* env, jobject self) { \
    REMOTE_CALL(Cls, Prop, UNSUBSCRIBE); \
    remoteDispatch(c); \
}

// A command without arguments: IsAvailable, Execute and ExecuteSync.
#define COMMAND(Cls, Prop) \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, Prop##IsAvailable)(JNIEnv* env, jobject self) { \
    REMOTE_CALL(Cls, Prop, ISAVAILABLE); \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, Prop##Execute)(JNIEnv* env, jobject self, jobject onReceived, jobject onError) { \
    REMOTE_CALL(Cls, Prop, EXECUTE); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, Prop##ExecuteSync)(JNIEnv* env, jobject self) { \
    REMOTE_CALL(Cls, Prop, EXECUTESYNC); \
    return remoteDispatch(c); \
}

// The natives that RemoteCircle, RemoteLine and RemoteRectangle share: a shape's position, markers,
// marker values and calculation mask, each for the shape with the given id.
#define SHAPE_NATIVES(Cls) \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, ShapeIsAvailable)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, Shape, ISAVAILABLE); \
    c.id = id; \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, ShapeGet)(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id) { \
    REMOTE_CALL(Cls, Shape, GET); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    c.id = id; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, ShapeGetSync)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, Shape, GETSYNC); \
    c.id = id; \
    return remoteDispatch(c); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, ShapeSet)(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError, jint id) { \
    REMOTE_CALL(Cls, Shape, SET); \
    c.onCompletion = onCompletion; \
    c.onError = onError; \
    c.id = id; \
    c.args = {value}; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, ShapeSetSync)(JNIEnv* env, jobject self, jobject value, jint id) { \
    REMOTE_CALL(Cls, Shape, SETSYNC); \
    c.id = id; \
    c.args = {value}; \
    return remoteDispatch(c); \
} \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, MarkersActiveIsAvailable)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, MarkersActive, ISAVAILABLE); \
    c.id = id; \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, MarkersActiveGet)(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id) { \
    REMOTE_CALL(Cls, MarkersActive, GET); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    c.id = id; \
    remoteDispatch(c); \
} \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, MarkersActiveGetSync)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, MarkersActive, GETSYNC); \
    c.id = id; \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, MarkersActiveSet)(JNIEnv* env, jobject self, jboolean value, jobject onCompletion, jobject onError, jint id) { \
    REMOTE_CALL(Cls, MarkersActive, SET); \
    c.onCompletion = onCompletion; \
    c.onError = onError; \
    c.id = id; \
    c.args = {boxBoolean(env, value)}; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, MarkersActiveSetSync)(JNIEnv* env, jobject self, jboolean value, jint id) { \
    REMOTE_CALL(Cls, MarkersActive, SETSYNC); \
    c.id = id; \
    c.args = {boxBoolean(env, value)}; \
    return remoteDispatch(c); \
} \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, MarkerPositionIsAvailable)(JNIEnv* env, jobject self, jint id, jobject markerType) { \
    REMOTE_CALL(Cls, MarkerPosition, ISAVAILABLE); \
    c.id = id; \
    c.qualifier = ordinal(env, markerType); \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, MarkerPositionGet)(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id, jobject markerType) { \
    REMOTE_CALL(Cls, MarkerPosition, GET); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    c.id = id; \
    c.qualifier = ordinal(env, markerType); \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, MarkerPositionGetSync)(JNIEnv* env, jobject self, jint id, jobject markerType) { \
    REMOTE_CALL(Cls, MarkerPosition, GETSYNC); \
    c.id = id; \
    c.qualifier = ordinal(env, markerType); \
    return remoteDispatch(c); \
} \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, MarkerValueIsAvailable)(JNIEnv* env, jobject self, jint id, jobject valueType) { \
    REMOTE_CALL(Cls, MarkerValue, ISAVAILABLE); \
    c.id = id; \
    c.qualifier = ordinal(env, valueType); \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, MarkerValueGet)(JNIEnv* env, jobject self, jobject onReceived, jobject onError, jint id, jobject valueType) { \
    REMOTE_CALL(Cls, MarkerValue, GET); \
    c.onReceived = onReceived; \
    c.onError = onError; \
    c.id = id; \
    c.qualifier = ordinal(env, valueType); \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, MarkerValueGetSync)(JNIEnv* env, jobject self, jint id, jobject valueType) { \
    REMOTE_CALL(Cls, MarkerValue, GETSYNC); \
    c.id = id; \
    c.qualifier = ordinal(env, valueType); \
    return remoteDispatch(c); \
} \
JNIEXPORT jboolean JNICALL REMOTE_NATIVE(Cls, CalcMaskIsAvailable)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, CalcMask, ISAVAILABLE); \
    c.id = id; \
    return unboxBoolean(env, remoteDispatch(c)); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, CalcMaskGet)(JNIEnv* env, jobject self, jint id, jobject onReceived, jobject onError) { \
    REMOTE_CALL(Cls, CalcMask, GET); \
    c.id = id; \
    c.onReceived = onReceived; \
    c.onError = onError; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, CalcMaskGetSync)(JNIEnv* env, jobject self, jint id) { \
    REMOTE_CALL(Cls, CalcMask, GETSYNC); \
    c.id = id; \
    return remoteDispatch(c); \
} \
JNIEXPORT void JNICALL REMOTE_NATIVE(Cls, CalcMaskSet)(JNIEnv* env, jobject self, jint id, jobject values, jobject onCompletion, jobject onError) { \
    REMOTE_CALL(Cls, CalcMask, SET); \
    c.id = id; \
    c.onCompletion = onCompletion; \
    c.onError = onError; \
    c.args = {values}; \
    remoteDispatch(c); \
} \
JNIEXPORT jobject JNICALL REMOTE_NATIVE(Cls, CalcMaskSetSync)(JNIEnv* env, jobject self, jint id, jobject values) { \
    REMOTE_CALL(Cls, CalcMask, SETSYNC); \
    c.id = id; \
    c.args = {values}; \
    return remoteDispatch(c); \
}

// Natives of other forms (qualifiers, arguments, a spot's id) are written out below.

extern "C" {

PROPERTY(Battery, Percentage, jobject, asIs)
SUBSCRIBABLE(Battery, Percentage)

PROPERTY(Battery, ChargingState, jobject, asIs)
SUBSCRIBABLE(Battery, ChargingState)

COMMAND(Calibration, Nuc)

PROPERTY(Calibration, NucInterval, jint, unboxInt)
SETTABLE(Calibration, NucInterval, jint, boxInt)

PROPERTY(Calibration, ShutterState, jobject, asIs)
SUBSCRIBABLE(Calibration, ShutterState)

COMMAND(Focus, Autofocus)

PROPERTY(Focus, FocusMode, jobject, asIs)
SETTABLE(Focus, FocusMode, jobject, asIs)

PROPERTY(Focus, FocusDistance, jobject, asIs)
SETTABLE(Focus, FocusDistance, jobject, asIs)

PROPERTY(Focus, FocusCalculationMethod, jobject, asIs)
SETTABLE(Focus, FocusCalculationMethod, jobject, asIs)

PROPERTY(FusionController, ActiveChannel, jobject, asIs)
SETTABLE(FusionController, ActiveChannel, jobject, asIs)
SUBSCRIBABLE(FusionController, ActiveChannel)

PROPERTY(FusionController, ValidModes, jobject, asIs)

PROPERTY(FusionController, MsxSupported, jboolean, unboxBoolean)

PROPERTY(FusionController, PipWindow, jobject, asIs)
SETTABLE(FusionController, PipWindow, jobject, asIs)

PROPERTY(FusionController, FusionAlwaysOn, jboolean, unboxBoolean)

PROPERTY(FusionController, DisplayMode, jobject, asIs)
SETTABLE(FusionController, DisplayMode, jobject, asIs)

PROPERTY(FusionController, FusionSpanLevel, jobject, asIs)
SETTABLE(FusionController, FusionSpanLevel, jobject, asIs)

PROPERTY(FusionController, FusionTemperatureRange, jobject, asIs)
SETTABLE(FusionController, FusionTemperatureRange, jobject, asIs)

PROPERTY(FusionController, Distance, jdouble, unboxDouble)
SETTABLE(FusionController, Distance, jdouble, boxDouble)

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

COMMAND(MeasurementsController, RemoveAll)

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

PROPERTY(MeasurementsController, Spots, jobject, asIs)

PROPERTY(MeasurementsController, Rectangles, jobject, asIs)

PROPERTY(MeasurementsController, Circles, jobject, asIs)

PROPERTY(MeasurementsController, Lines, jobject, asIs)

PROPERTY(Overlay, Hide, jobject, asIs)
SETTABLE(Overlay, Hide, jboolean, boxBoolean)

SETTABLE(PaletteController, CurrentPalette, jobject, asIs)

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

SHAPE_NATIVES(RemoteCircle)

PROPERTY(RemoteControl, CameraInformation, jobject, asIs)

PROPERTY(RemoteControl, CameraState, jobject, asIs)
SUBSCRIBABLE(RemoteControl, CameraState)

PROPERTY(RemoteControl, LaserOn, jobject, asIs)
SETTABLE(RemoteControl, LaserOn, jboolean, boxBoolean)

SHAPE_NATIVES(RemoteLine)

SHAPE_NATIVES(RemoteRectangle)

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

PROPERTY(ScaleController, AutoAdjust, jboolean, unboxBoolean)
SETTABLE(ScaleController, AutoAdjust, jboolean, boxBoolean)
SUBSCRIBABLE(ScaleController, AutoAdjust)

PROPERTY(ScaleController, Min, jdouble, unboxDouble)
SETTABLE(ScaleController, Min, jdouble, boxDouble)

PROPERTY(ScaleController, Max, jdouble, unboxDouble)
SETTABLE(ScaleController, Max, jdouble, boxDouble)

PROPERTY(ScaleController, Active, jboolean, unboxBoolean)
SETTABLE(ScaleController, Active, jboolean, boxBoolean)

PROPERTY(Storage, LastStoredImage, jobject, asIs)
SUBSCRIBABLE(Storage, LastStoredImage)

COMMAND(Storage, Snapshot)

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

PROPERTY(System, IsSystemUp, jboolean, unboxBoolean)

PROPERTY(System, Time, jobject, asIs)
SETTABLE(System, Time, jobject, asIs)

PROPERTY(System, TimeZoneName, jobject, asIs)
SETTABLE(System, TimeZoneName, jobject, asIs)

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

COMMAND(System, Reboot)

COMMAND(System, FactoryReset)

PROPERTY(TemperatureRange, TemperatureRanges, jobject, asIs)

PROPERTY(TemperatureRange, SelectedIndex, jobject, asIs)
SETTABLE(TemperatureRange, SelectedIndex, jint, boxInt)
SUBSCRIBABLE(TemperatureRange, SelectedIndex)

}  // extern "C"
