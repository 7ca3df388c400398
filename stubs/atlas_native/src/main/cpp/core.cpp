// STAND-IN of atlas_native (see atlas.h): start-up, version, logging, error codes and the
// registries of Java scanners, connectors and importers.
#include "atlas.h"

#include <cstdarg>
#include <map>
#include <mutex>

#ifndef ATLAS_VERSION
#define ATLAS_VERSION "0.0.0"
#endif
#ifndef ATLAS_COMMIT
#define ATLAS_COMMIT "unknown"
#endif

namespace atlas {

JavaVM* vm = nullptr;
std::string filesystemRoot;
static int logLevel = NONE;

static jobject classLoader = nullptr;
static jmethodID loadClass = nullptr;

jclass findClass(JNIEnv* env, const char* name) {
    if (classLoader == nullptr) return env->FindClass(name);
    std::string dotted(name);
    for (char& c : dotted) if (c == '/') c = '.';
    jstring jname = env->NewStringUTF(dotted.c_str());
    jclass cls = (jclass) env->CallObjectMethod(classLoader, loadClass, jname);
    env->DeleteLocalRef(jname);
    if (env->ExceptionCheck()) {
        env->ExceptionClear();
        return env->FindClass(name);
    }
    return cls;
}

JNIEnv* currentEnv() {
    JNIEnv* env = nullptr;
    if (vm->GetEnv((void**) &env, JNI_VERSION_1_6) == JNI_EDETACHED) {
        vm->AttachCurrentThreadAsDaemon((void**) &env, nullptr);
    }
    return env;
}

void throwErrorCode(JNIEnv* env, jobject errorCode, const std::string& message) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/ErrorCodeException");
    jobject e = env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Lcom/zentetor/thermalsdk/ErrorCode;)V"),
            jstr(env, message), errorCode);
    env->Throw((jthrowable) e);
}

std::string str(JNIEnv* env, jstring s) {
    if (s == nullptr) return "";
    const char* c = env->GetStringUTFChars(s, nullptr);
    std::string result(c);
    env->ReleaseStringUTFChars(s, c);
    return result;
}

jstring jstr(JNIEnv* env, const std::string& s) { return env->NewStringUTF(s.c_str()); }

jobject enumValue(JNIEnv* env, const char* enumClass, int ordinal) {
    jclass cls = findClass(env, enumClass);
    std::string sig = std::string("()[L") + enumClass + ";";
    jmethodID values = env->GetStaticMethodID(cls, "values", sig.c_str());
    jobjectArray all = (jobjectArray) env->CallStaticObjectMethod(cls, values);
    if (ordinal < 0 || ordinal >= env->GetArrayLength(all)) return nullptr;
    return env->GetObjectArrayElement(all, ordinal);
}

int ordinal(JNIEnv* env, jobject enumConstant) {
    if (enumConstant == nullptr) return -1;
    jclass cls = findClass(env, "java/lang/Enum");
    return env->CallIntMethod(enumConstant, env->GetMethodID(cls, "ordinal", "()I"));
}

void callVoid(JNIEnv* env, jobject obj, const char* method, const char* sig, ...) {
    va_list args;
    va_start(args, sig);
    jmethodID m = env->GetMethodID(env->GetObjectClass(obj), method, sig);
    env->CallVoidMethodV(obj, m, args);
    va_end(args);
}

void throwJava(JNIEnv* env, const char* exceptionClass, const std::string& message) {
    env->ThrowNew(findClass(env, exceptionClass), message.c_str());
}

Category* nativeCategory() {
    static Category* category = new Category{nullptr, {"", "Not found.", "Input/output error.",
            "Invalid argument.", "Camera not connected.", "Not supported.", "Timed out.", "Already connected.", "Cancelled."}};
    return category;
}

jobject errorCode(JNIEnv* env, int code) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/ErrorCode");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(IJ)V");
    return env->NewObject(cls, ctor, (jint) code, (jlong) (intptr_t) nativeCategory());
}

void log(JNIEnv* env, int level, const std::string& tag, const std::string& message) {
    static const char* names[] = {"", "E", "W", "I", "D", "V"};
    if (level <= NONE || level > logLevel) return;
    // Printed through System.out, so that Java's own output redirection applies.
    jclass system = findClass(env, "java/lang/System");
    jobject out = env->GetStaticObjectField(system, env->GetStaticFieldID(system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = env->GetMethodID(env->GetObjectClass(out), "println", "(Ljava/lang/String;)V");
    jstring line = jstr(env, std::string(names[level]) + "/" + tag + ": " + message);
    env->CallVoidMethod(out, println, line);
    env->DeleteLocalRef(line);
}

}  // namespace atlas

using namespace atlas;

extern "C" {

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM* javaVm, void*) {
    vm = javaVm;
    JNIEnv* env;
    javaVm->GetEnv((void**) &env, JNI_VERSION_1_6);
    // The loader of the SDK's classes, as the thread that loads this library sees them.
    jclass sdk = env->FindClass("com/zentetor/thermalsdk/ThermalSdk");
    if (sdk != nullptr) {
        jobject loader = env->CallObjectMethod(sdk, env->GetMethodID(env->FindClass("java/lang/Class"), "getClassLoader",
                "()Ljava/lang/ClassLoader;"));
        classLoader = env->NewGlobalRef(loader);
        loadClass = env->GetMethodID(env->FindClass("java/lang/ClassLoader"), "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    }
    env->ExceptionClear();
    return JNI_VERSION_1_6;
}

// ---- ThermalSdk ----

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_ThermalSdk_initNative(JNIEnv* env, jclass, jstring root,
        jboolean, jboolean, jint) {
    filesystemRoot = str(env, root);
}

JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_ThermalSdk_getVersion(JNIEnv* env, jclass) {
    return jstr(env, ATLAS_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_ThermalSdk_getCommitHash(JNIEnv* env, jclass) {
    return jstr(env, ATLAS_COMMIT);
}

// ---- ThermalLog ----

#define LOG_NATIVE(name, level) \
JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_##name(JNIEnv* env, jclass, jstring tag, jstring msg) { \
    log(env, level, str(env, tag), str(env, msg)); \
}
LOG_NATIVE(nativeError, ERROR)
LOG_NATIVE(nativeWarning, WARNING)
LOG_NATIVE(nativeInfo, INFO)
LOG_NATIVE(nativeDebug, DEBUG)
LOG_NATIVE(nativeVerbose, VERBOSE)

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeSetLogLevel(JNIEnv* env, jclass, jobject level) {
    logLevel = level == nullptr ? NONE : ordinal(env, level);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_log_ThermalLog_nativeGetLogLevel(JNIEnv* env, jclass) {
    return enumValue(env, "com/zentetor/thermalsdk/log/ThermalLog$LogLevel", logLevel);
}

// ---- ErrorCategory / ErrorCode ----

JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_ErrorCategory_createNativeCategory(JNIEnv* env, jobject self) {
    // A strong reference: the codes of the category carry only this handle, and give the Java
    // category's messages for as long as they live.
    return (jlong) (intptr_t) new Category{env->NewGlobalRef(self), {}};
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_ErrorCategory_deleteNativeCategory(JNIEnv* env, jclass, jlong ptr) {
    Category* category = (Category*) (intptr_t) ptr;
    if (category == nullptr || category == nativeCategory()) return;
    if (category->javaCategory != nullptr) env->DeleteGlobalRef(category->javaCategory);
    delete category;
}

JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_ErrorCode_nativeGetMessage(JNIEnv* env, jobject self) {
    jclass cls = env->GetObjectClass(self);
    int code = env->GetIntField(self, env->GetFieldID(cls, "code", "I"));
    Category* category = (Category*) (intptr_t) env->GetLongField(self, env->GetFieldID(cls, "nativeCategory", "J"));
    if (category == nullptr) return jstr(env, "");
    if (category->javaCategory != nullptr) {
        jmethodID getMessage = env->GetMethodID(findClass(env, "com/zentetor/thermalsdk/ErrorCategory"),
                "getMessage", "(I)Ljava/lang/String;");
        return (jstring) env->CallObjectMethod(category->javaCategory, getMessage, (jint) code);
    }
    return jstr(env, code >= 0 && code < (int) category->messages.size() ? category->messages[code] : "Unknown error.");
}

// ---- ScannerFactory / ConnectorFactory / ImporterFactory ----

}  // extern "C"

namespace atlas {

// The Java creators registered for each communication interface (by ordinal).
struct Factory {
    std::mutex lock;
    std::map<int, jobject> creators;
};

static void registerCreator(JNIEnv* env, jlong ptr, jobject commInterface, jobject creator) {
    Factory* factory = (Factory*) (intptr_t) ptr;
    int key = ordinal(env, commInterface);
    std::lock_guard<std::mutex> guard(factory->lock);
    auto it = factory->creators.find(key);
    if (it != factory->creators.end()) env->DeleteGlobalRef(it->second);
    if (creator == nullptr) factory->creators.erase(key);
    else factory->creators[key] = env->NewGlobalRef(creator);
}

// Calls the creator registered for the interface; null when there is none.
jobject createFromRegistry(JNIEnv* env, jlong ptr, int interfaceOrdinal, const char* resultSig) {
    Factory* factory = (Factory*) (intptr_t) ptr;
    jobject creator = nullptr;
    {
        std::lock_guard<std::mutex> guard(factory->lock);
        auto it = factory->creators.find(interfaceOrdinal);
        if (it != factory->creators.end()) creator = env->NewLocalRef(it->second);
    }
    if (creator == nullptr) return nullptr;
    std::string sig = std::string("()") + resultSig;
    jmethodID create = env->GetMethodID(env->GetObjectClass(creator), "create", sig.c_str());
    return env->CallObjectMethod(creator, create);
}

Factory scannerFactory, connectorFactory, importerFactory;

}  // namespace atlas

// Defined with the live cameras: what a factory makes when no Java creator is registered.
jobject createBuiltInConnector(JNIEnv* env, int interfaceOrdinal);
jobject createImporter(JNIEnv* env, jlong factory, jobject camera);

// getNativeInstance and registerNative of a factory class.
#define FACTORY(Class, factory) \
JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_live_##Class##_getNativeInstance(JNIEnv*, jclass) { \
    return (jlong) (intptr_t) &factory; \
} \
JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_live_##Class##_registerNative(JNIEnv* env, jclass, jlong ptr, \
        jobject commInterface, jobject creator) { \
    registerCreator(env, ptr, commInterface, creator); \
}

extern "C" {

FACTORY(discovery_ScannerFactory, scannerFactory)
FACTORY(connectivity_ConnectorFactory, connectorFactory)
FACTORY(importing_ImporterFactory, importerFactory)

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_discovery_ScannerFactory_createNative(JNIEnv* env, jclass,
        jlong ptr, jobject commInterface) {
    return createFromRegistry(env, ptr, ordinal(env, commInterface), "Lcom/zentetor/thermalsdk/live/discovery/CameraScanner;");
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_connectivity_ConnectorFactory_createNative(JNIEnv* env, jclass,
        jlong ptr, jobject commInterface) {
    int key = ordinal(env, commInterface);
    jobject connector = createFromRegistry(env, ptr, key, "Lcom/zentetor/thermalsdk/live/connectivity/Connector;");
    return connector != nullptr || env->ExceptionCheck() ? connector : createBuiltInConnector(env, key);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_importing_ImporterFactory_createNative(JNIEnv* env, jclass,
        jlong ptr, jobject camera) {
    return createImporter(env, ptr, camera);
}

}  // extern "C"
