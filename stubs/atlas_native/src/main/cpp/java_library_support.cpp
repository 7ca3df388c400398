// STAND-IN of the SDK's loader library java_library_support (see atlas.h): ThermalSdkJava loads it
// first, then asks it to put the folder of the main library on the library search path while
// atlas_native loads, and to restore the path afterwards.
#include <jni.h>
#include <cstdlib>
#include <string>

static std::string savedPath;
static bool hadPath = false;

extern "C" JNIEXPORT jboolean JNICALL
Java_com_zentetor_thermalsdk_javasdk_ThermalSdkJava_setupLibraryPath(JNIEnv* env, jclass, jstring dir) {
    if (dir == nullptr) return JNI_FALSE;
    const char* d = env->GetStringUTFChars(dir, nullptr);
    const char* old = getenv("LD_LIBRARY_PATH");
    hadPath = old != nullptr;
    savedPath = hadPath ? old : "";
    std::string path = std::string(d) + (hadPath && *old ? ":" + savedPath : "");
    env->ReleaseStringUTFChars(dir, d);
    return setenv("LD_LIBRARY_PATH", path.c_str(), 1) == 0 ? JNI_TRUE : JNI_FALSE;
}

extern "C" JNIEXPORT void JNICALL
Java_com_zentetor_thermalsdk_javasdk_ThermalSdkJava_resetLibraryPath(JNIEnv*, jclass) {
    if (hadPath) setenv("LD_LIBRARY_PATH", savedPath.c_str(), 1);
    else unsetenv("LD_LIBRARY_PATH");
}
