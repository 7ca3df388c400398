// STAND-IN of atlas_native (see live.h): importing files from a camera. A registered Java importer
// serves its interface; the emulated camera's importer copies from its storage folder.
#include "live.h"

#include <cstdio>
#include <sys/stat.h>

namespace atlas {

jobject createFromRegistry(JNIEnv* env, jlong factory, int interfaceOrdinal, const char* resultSig);

// A cancel ends the import running now: the rest of its files, in later chunks too (CppImporter
// hands importFiles on in chunks of 100 with the same callbacks), and nothing later.
struct EmuImporter {
    std::atomic<bool> cancelled{false}, running{false};
    jweak fullChunkOf = nullptr;   // onFileCompletion of an importFiles whose last chunk was full
};

static std::string relative(const std::string& path) {
    std::string root = emulatorDir() + "/";
    return path.rfind(root, 0) == 0 ? path.substr(root.size()) : path;
}

static std::string baseName(const std::string& path) {
    size_t slash = path.rfind('/');
    return slash == std::string::npos ? path : path.substr(slash + 1);
}

static jobject fileObject(JNIEnv* env, const std::string& path, bool folder) {
    struct stat st = {};
    stat(path.c_str(), &st);
    jlong time = (jlong) st.st_mtime * 1000;
    if (folder) {
        jclass cls = findClass(env, "com/zentetor/thermalsdk/live/importing/FolderObject");
        return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;J)V"),
                jstr(env, baseName(path)), jstr(env, relative(path)), time);
    }
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/importing/FileObject");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;JJ)V"),
            jstr(env, baseName(path)), jstr(env, relative(path)), time, (jlong) st.st_size);
}

static jobjectArray objects(JNIEnv* env, const std::vector<std::string>& paths, bool folders) {
    jclass cls = findClass(env, folders ? "com/zentetor/thermalsdk/live/importing/FolderObject" : "com/zentetor/thermalsdk/live/importing/FileObject");
    jobjectArray result = env->NewObjectArray((jsize) paths.size(), cls, nullptr);
    for (size_t i = 0; i < paths.size(); i++) env->SetObjectArrayElement(result, (jsize) i, fileObject(env, paths[i], folders));
    return result;
}

static std::string sourceOf(JNIEnv* env, jobject file) {
    return file == nullptr ? "" : emulatorDir() + "/" + str(env, (jstring) field(env, file, "url", "Ljava/lang/String;"));
}

// Reads a file of the emulator's storage in chunks, reporting progress; false with the error code.
static bool readSource(JNIEnv* env, EmuImporter* im, jobject file, jobject progress, std::vector<uint8_t>& bytes, int& error) {
    std::string source = sourceOf(env, file);
    struct stat st;
    if (file == nullptr || stat(source.c_str(), &st) != 0 || S_ISDIR(st.st_mode)) { error = NOT_FOUND; return false; }
    FILE* in = fopen(source.c_str(), "rb");
    if (in == nullptr) { error = IO_ERROR; return false; }
    bytes.clear();
    uint8_t chunk[65536];
    size_t n;
    while ((n = fread(chunk, 1, sizeof chunk, in)) > 0) {
        if (im->cancelled) { fclose(in); error = CANCELLED; return false; }
        bytes.insert(bytes.end(), chunk, chunk + n);
        if (progress != nullptr) {
            callVoid(env, progress, "onProgress", "(Lcom/zentetor/thermalsdk/live/importing/FileObject;JJ)V", file,
                    (jlong) bytes.size(), (jlong) st.st_size);
            if (env->ExceptionCheck()) { fclose(in); error = IO_ERROR; return false; }
        }
    }
    fclose(in);
    if (im->cancelled) { error = CANCELLED; return false; }
    return true;
}

// Copies one file into the destination folder as the collision option says; with keepPath, at its
// path under the destination, making the folders.
static int importOne(JNIEnv* env, EmuImporter* im, jobject file, std::string dest, int collision, jobject progress,
                     bool keepPath = false) {
    if (!isDir(dest)) return IO_ERROR;
    std::string name = str(env, (jstring) field(env, file, "name", "Ljava/lang/String;"));
    if (name.empty() || name.find('/') != std::string::npos || name == "." || name == "..") return INVALID_ARGUMENT;
    std::string url = str(env, (jstring) field(env, file, "url", "Ljava/lang/String;"));
    if (keepPath && ("/" + url + "/").find("/../") != std::string::npos) return INVALID_ARGUMENT;
    for (size_t start = 0, slash; keepPath && (slash = url.find('/', start)) != std::string::npos; start = slash + 1) {
        dest += "/" + url.substr(start, slash - start);
        mkdir(dest.c_str(), 0755);
    }
    std::string target = dest + "/" + name;
    struct stat st;
    if (stat(target.c_str(), &st) == 0) {
        if (collision == 1) return OK;                  // SKIP: the existing file stays
        if (collision == 2) {                           // RENAME: name_N.ext beside it
            size_t dot = name.rfind('.');
            std::string stem = dot == std::string::npos || dot == 0 ? name : name.substr(0, dot);
            std::string ext = dot == std::string::npos || dot == 0 ? "" : name.substr(dot);
            for (int i = 1; stat(target.c_str(), &st) == 0; i++) target = dest + "/" + stem + "_" + std::to_string(i) + ext;
        }
    }
    std::vector<uint8_t> bytes;
    int error = OK;
    if (!readSource(env, im, file, progress, bytes, error)) return error;
    return writeFile(target, bytes) ? OK : IO_ERROR;
}

static EmuImporter* importerOf(jlong ptr) { return (EmuImporter*) (intptr_t) ptr; }

}  // namespace atlas

using namespace atlas;

jobject createImporter(JNIEnv* env, jlong factory, jobject camera) {
    auto cam = cameraOf(env, camera);
    if (cam == nullptr || !cam->connected) return nullptr;
    int commInterface = identityInterface(env, cam->identity);
    jobject importer = createFromRegistry(env, factory, commInterface, "Lcom/zentetor/thermalsdk/live/importing/Importer;");
    if (importer != nullptr || env->ExceptionCheck() || commInterface != EMULATOR) return importer;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/importing/CppImporter");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(J)V"), (jlong) (intptr_t) new EmuImporter());
}

#define IMP(name) Java_com_zentetor_thermalsdk_live_importing_CppImporter_##name

extern "C" {

JNIEXPORT jobjectArray JNICALL IMP(nativeListImages)(JNIEnv* env, jclass, jlong, jobject rootFolder, jboolean recursive,
        jboolean showHidden) {
    std::string root = rootFolder == nullptr ? emulatorDir() : sourceOf(env, rootFolder);
    if (!isDir(root)) { throwJava(env, "java/io/IOException", "No such folder on the camera: " + relative(root)); return nullptr; }
    std::vector<std::string> files, images;
    listDir(root, recursive, showHidden, files, nullptr);
    for (const std::string& f : files) {
        std::vector<uint8_t> bytes;
        Image image;
        if (readFile(f, bytes) && parseImage(bytes, image)) images.push_back(f);
    }
    return objects(env, images, false);
}

JNIEXPORT jobjectArray JNICALL IMP(nativeListWorkfolders)(JNIEnv* env, jclass, jlong) {
    std::vector<std::string> files, folders;
    listDir(emulatorDir(), true, false, files, &folders);
    return objects(env, folders, true);
}

JNIEXPORT void JNICALL IMP(nativeImportFile)(JNIEnv* env, jclass, jlong ptr, jobject file, jstring dest, jobject collision,
        jobject onCompletion, jobject onError, jobject progress) {
    EmuImporter* im = importerOf(ptr);
    im->cancelled = false;
    im->running = true;
    int error = importOne(env, im, file, str(env, dest), ordinal(env, collision), progress);
    im->running = false;
    if (env->ExceptionCheck()) return;
    if (error == OK) callVoid(env, onCompletion, "onCompletion", "()V");
    else callVoid(env, onError, "onError", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", errorCode(env, error));
}

JNIEXPORT void JNICALL IMP(nativeImportFiles)(JNIEnv* env, jclass, jlong ptr, jobjectArray files, jstring dest, jobject collision,
        jobject onFileCompletion, jobject onFileError, jobject progress) {
    EmuImporter* im = importerOf(ptr);
    if (im->fullChunkOf == nullptr || !env->IsSameObject(im->fullChunkOf, onFileCompletion)) im->cancelled = false;
    if (im->fullChunkOf != nullptr) env->DeleteWeakGlobalRef(im->fullChunkOf);
    jsize count = env->GetArrayLength(files);
    im->fullChunkOf = count == 100 ? env->NewWeakGlobalRef(onFileCompletion) : nullptr;
    im->running = true;
    for (jsize i = 0; i < count && !env->ExceptionCheck(); i++) {
        jobject file = env->GetObjectArrayElement(files, i);
        int error = importOne(env, im, file, str(env, dest), ordinal(env, collision), progress, true);
        if (env->ExceptionCheck()) break;
        if (error == OK) callVoid(env, onFileCompletion, "onFileCompletion", "(Lcom/zentetor/thermalsdk/live/importing/FileObject;)V", file);
        else callVoid(env, onFileError, "onFileError", "(Lcom/zentetor/thermalsdk/live/importing/FileObject;Lcom/zentetor/thermalsdk/ErrorCode;)V",
                file, errorCode(env, error));
    }
    im->running = false;
}

JNIEXPORT void JNICALL IMP(nativeImportFileToMemory)(JNIEnv* env, jclass, jlong ptr, jobject file, jobject onReceived,
        jobject onError, jobject progress) {
    EmuImporter* im = importerOf(ptr);
    im->cancelled = false;
    im->running = true;
    std::vector<uint8_t> bytes;
    int error = OK;
    bool read = readSource(env, im, file, progress, bytes, error);
    im->running = false;
    if (!read) {
        if (!env->ExceptionCheck()) callVoid(env, onError, "onError", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", errorCode(env, error));
        return;
    }
    jbyteArray data = env->NewByteArray((jsize) bytes.size());
    env->SetByteArrayRegion(data, 0, (jsize) bytes.size(), (const jbyte*) bytes.data());
    callVoid(env, onReceived, "onReceived", "(Ljava/lang/Object;)V", data);
}

JNIEXPORT void JNICALL IMP(nativeCancelAll)(JNIEnv*, jclass, jlong ptr) {
    EmuImporter* im = importerOf(ptr);
    if (im->running) im->cancelled = true;   // a cancel while nothing imports is no cancel
}

}  // extern "C"
