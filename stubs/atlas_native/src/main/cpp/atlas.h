// STAND-IN of the SDK's native core library atlas_native, which is not available. It is a plain
// replacement that lets the SDK's Java code run: it keeps its state in native objects behind the
// Java handles and computes what it answers (see README, "Stand-ins"). This header holds the JNI
// helpers that its source files share.
#pragma once

#include <jni.h>
#include <cstdint>
#include <string>
#include <vector>

namespace atlas {

// The Java VM, kept at load time for callbacks from other threads.
extern JavaVM* vm;

// A class by its JNI name ("a/b/C"), through the class loader of the SDK's own classes, so that
// threads the stand-in starts find them too.
jclass findClass(JNIEnv* env, const char* name);
// The JNIEnv of the current thread, attaching it to the VM if it is a thread of the stand-in's.
JNIEnv* currentEnv();

// UTF-8 copy of a Java string; "" for null.
std::string str(JNIEnv* env, jstring s);
jstring jstr(JNIEnv* env, const std::string& s);

// The enum constant of the given class with that ordinal, or null when out of range.
jobject enumValue(JNIEnv* env, const char* enumClass, int ordinal);
// Ordinal of an enum constant; -1 for null.
int ordinal(JNIEnv* env, jobject enumConstant);

// Calls a void Java method of the object by its name and signature.
void callVoid(JNIEnv* env, jobject obj, const char* method, const char* sig, ...);

// Throws a Java exception of the given class; the caller returns right after.
void throwJava(JNIEnv* env, const char* exceptionClass, const std::string& message);

// Native error category: an ErrorCode of it gives the message the table holds for its code.
struct Category {
    jobject javaCategory = nullptr;               // a Java ErrorCategory, or null
    std::vector<std::string> messages;            // native messages, by code
};
// The category of the stand-in's own errors (codes in atlas::Errc).
Category* nativeCategory();
enum Errc { OK = 0, NOT_FOUND, IO_ERROR, INVALID_ARGUMENT, NOT_CONNECTED, NOT_SUPPORTED, TIMEOUT, ALREADY_CONNECTED, CANCELLED };
// A Java ErrorCode of the stand-in's own category.
jobject errorCode(JNIEnv* env, int code);

// Throws a Java ErrorCodeException carrying the error code.
void throwErrorCode(JNIEnv* env, jobject errorCode, const std::string& message);

// Logs through ThermalLog's level rules (used by the stand-in's own code too).
enum LogLevel { NONE = 0, ERROR, WARNING, INFO, DEBUG, VERBOSE };
void log(JNIEnv* env, int level, const std::string& tag, const std::string& message);

// The filesystem root given to init.
extern std::string filesystemRoot;

}  // namespace atlas
