// STAND-IN of atlas_native (see live.h): remote control of a connected camera. The camera's
// properties are a store: set stores and tells subscribers, get returns what is stored, read-only
// properties report the emulated camera's state, and commands complete through their callbacks.
#pragma once

#include "live.h"

namespace atlas {

struct RemoteCall {
    enum Op { ISAVAILABLE, ISACTIVE, GET, GETSYNC, SET, SETSYNC, SUBSCRIBE, UNSUBSCRIBE, EXECUTE, EXECUTESYNC };
    JNIEnv* env;
    jobject self;
    std::string cls, prop;
    Op op;
    int id = 0, qualifier = -1;
    jobject onReceived = nullptr, onError = nullptr, onCompletion = nullptr;
    std::vector<jobject> args;   // the value to set, or the command's arguments (boxed)
    RemoteCall(JNIEnv* e, jobject s, const char* c, const char* p, Op o) : env(e), self(s), cls(c), prop(p), op(o) {}
};

// Carries out a property or command call; returns the value for the Sync forms and IsAvailable.
jobject remoteDispatch(RemoteCall& call);

jobject boxBoolean(JNIEnv* env, jboolean v);
jobject boxInt(JNIEnv* env, jint v);
jobject boxDouble(JNIEnv* env, jdouble v);
jboolean unboxBoolean(JNIEnv* env, jobject v);
jint unboxInt(JNIEnv* env, jobject v);
jdouble unboxDouble(JNIEnv* env, jobject v);

}  // namespace atlas
