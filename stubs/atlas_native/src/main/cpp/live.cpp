// STAND-IN of atlas_native (see live.h): discovery, the emulated camera, Camera, its streams and
// streamers, connectors' listeners and the emulated camera's importer.
#include "live.h"
#include "render.h"

#include <algorithm>
#include <chrono>
#include <cmath>
#include <dirent.h>
#include <map>
#include <sys/stat.h>

namespace atlas {

jobject createFromRegistry(JNIEnv* env, jlong factory, int interfaceOrdinal, const char* resultSig);
struct Factory;
extern Factory scannerFactory, connectorFactory, importerFactory;

std::string emulatorDir() { return filesystemRoot.empty() ? std::string("emulator") : filesystemRoot + "/emulator"; }

bool isDir(const std::string& path) {
    struct stat st;
    return stat(path.c_str(), &st) == 0 && S_ISDIR(st.st_mode);
}

void listDir(const std::string& dir, bool recursive, bool hidden, std::vector<std::string>& files,
             std::vector<std::string>* folders) {
    DIR* d = opendir(dir.c_str());
    if (d == nullptr) return;
    std::vector<std::string> names;
    while (dirent* e = readdir(d)) {
        std::string n = e->d_name;
        if (n == "." || n == ".." || (!hidden && n[0] == '.')) continue;
        names.push_back(n);
    }
    closedir(d);
    std::sort(names.begin(), names.end());
    for (const std::string& n : names) {
        std::string path = dir + "/" + n;
        if (isDir(path)) {
            if (folders != nullptr) folders->push_back(path);
            if (recursive) listDir(path, recursive, hidden, files, folders);
        } else {
            files.push_back(path);
        }
    }
}

static bool isThermalFile(const std::string& path) {
    std::vector<uint8_t> bytes;
    Image image;
    return readFile(path, bytes) && parseImage(bytes, image);
}

std::vector<std::string> thermalFiles(const std::string& dir, bool recursive) {
    std::vector<std::string> files, result;
    listDir(dir, recursive, false, files, nullptr);
    for (const std::string& f : files) if (isThermalFile(f)) result.push_back(f);
    return result;
}

void Ticker::start(std::function<double()> period, std::function<bool()> tick) {
    stop();
    run = true;
    thread = std::thread([this, period, tick]() {
        while (run) {
            if (!tick()) { run = false; break; }
            std::unique_lock<std::mutex> guard(mutex);
            wake.wait_for(guard, std::chrono::duration<double>(period()), [this] { return !run; });
        }
    });
}

void Ticker::stop() {
    run = false;
    wake.notify_all();
    if (thread.joinable()) {
        if (thread.get_id() == std::this_thread::get_id()) thread.detach();
        else thread.join();
    }
}

// ---- Java helpers ----

jobject field(JNIEnv* env, jobject obj, const char* name, const char* sig) {
    return env->GetObjectField(obj, env->GetFieldID(env->GetObjectClass(obj), name, sig));
}

int identityInterface(JNIEnv* env, jobject identity) {
    return ordinal(env, field(env, identity, "communicationInterface", "Lcom/zentetor/thermalsdk/live/CommunicationInterface;"));
}

static std::string identityDevice(JNIEnv* env, jobject identity) {
    return str(env, (jstring) field(env, identity, "deviceId", "Ljava/lang/String;"));
}

static jobject newIdentity(JNIEnv* env, int commInterface, int cameraType, const std::string& deviceId) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/Identity");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;"
            "Lcom/zentetor/thermalsdk/live/CameraType;Ljava/lang/String;Lcom/zentetor/thermalsdk/live/IpSettings;)V"),
            enumValue(env, "com/zentetor/thermalsdk/live/CommunicationInterface", commInterface),
            enumValue(env, "com/zentetor/thermalsdk/live/CameraType", cameraType), jstr(env, deviceId), nullptr);
}

static const char* EMULATOR_ID = "emulator";

// ---- the emulated camera's connector (behind a Java CppConnector) ----

struct EmuConnector {
    std::mutex lock;
    bool connected = false;
    jobject statusListener = nullptr, frameListener = nullptr, configListener = nullptr, fileIoListener = nullptr,
            visualListener = nullptr;
    Ticker ticker;
    std::atomic<double> fps{9.0};
    size_t next = 0;
};

static void setRef(JNIEnv* env, jobject& ref, jobject value) {
    if (ref != nullptr) env->DeleteGlobalRef(ref);
    ref = value == nullptr ? nullptr : env->NewGlobalRef(value);
}

static void sendToListener(JNIEnv* env, jobject listener, const std::vector<uint8_t>& data) {
    if (listener == nullptr) return;
    jbyteArray bytes = env->NewByteArray((jsize) data.size());
    env->SetByteArrayRegion(bytes, 0, (jsize) data.size(), (const jbyte*) data.data());
    callVoid(env, listener, "onDataReceived", "([B)V", bytes);
    env->DeleteLocalRef(bytes);
    if (env->ExceptionCheck()) env->ExceptionClear();
}

static jobject newCppConnector(JNIEnv* env, EmuConnector* connector) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/connectivity/CppConnector");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(J)V"), (jlong) (intptr_t) connector);
}

// ---- CameraState and its streams ----

struct StreamState {
    std::weak_ptr<CameraState> camera;
    bool thermal = true;
    std::atomic<double> fps{9.0};
    std::atomic<bool> streaming{false};
    jobject onReceived = nullptr, onError = nullptr;
};

std::shared_ptr<CameraState> cameraOf(JNIEnv* env, jobject camera) {
    if (camera == nullptr) return nullptr;
    auto* holder = (std::shared_ptr<CameraState>*) (intptr_t) env->GetLongField(camera,
            env->GetFieldID(env->GetObjectClass(camera), "mNativeInstance", "J"));
    return holder == nullptr ? nullptr : *holder;
}

static EmuConnector* emuConnectorOf(JNIEnv* env, jobject connector) {
    jclass cpp = findClass(env, "com/zentetor/thermalsdk/live/connectivity/CppConnector");
    if (connector == nullptr || !env->IsInstanceOf(connector, cpp)) return nullptr;
    return (EmuConnector*) (intptr_t) env->GetLongField(connector, env->GetFieldID(cpp, "mNativeInstance", "J"));
}

// A frame arrived: a thermal frame reaches every streaming thermal stream, and the visual streams
// too when it holds a photo; a frame of an external visual channel reaches the visual streams.
static void frameArrived(JNIEnv* env, CameraState* cam, std::shared_ptr<Image> image, bool visualOnly) {
    std::vector<jobject> listeners;
    {
        std::lock_guard<std::recursive_mutex> guard(cam->lock);
        if (visualOnly) cam->visualFrame = image; else cam->frame = image;
        for (StreamState* s : cam->streams)
            if (s->streaming && s->onReceived != nullptr && (s->thermal ? !visualOnly : visualOnly || !image->visual.empty()))
                listeners.push_back(env->NewLocalRef(s->onReceived));
    }
    for (jobject l : listeners) {
        callVoid(env, l, "onReceived", "(Ljava/lang/Object;)V", nullptr);
        if (env->ExceptionCheck()) env->ExceptionClear();
        env->DeleteLocalRef(l);
    }
}

// What the channel listeners that a camera hands its connector are bound to.
struct Sink {
    std::weak_ptr<CameraState> camera;
    int channel;   // 0 frame, 1 configuration, 2 file IO, 3 disconnect
};

static jobject newWrapper(JNIEnv* env, const char* cls, std::shared_ptr<CameraState> cam, int channel) {
    jclass c = findClass(env, cls);
    return env->NewObject(c, env->GetMethodID(c, "<init>", "(J)V"), (jlong) (intptr_t) new Sink{cam, channel});
}

// ---- streamers ----

struct StreamerState {
    StreamState* stream;
    bool autoScale = true, renderScale = true;
    double minK = 0, maxK = 0;
    std::shared_ptr<Image> image;
    Image* borrowed = nullptr;   // the image withThermalImage lends
    std::vector<uint8_t> rgba, scale;
};

static StreamState* streamOf(JNIEnv* env, jobject stream) {
    if (stream == nullptr) return nullptr;
    return (StreamState*) (intptr_t) env->GetLongField(stream, env->GetFieldID(env->GetObjectClass(stream), "cppStreamPtr", "J"));
}

static StreamerState* streamerOf(JNIEnv* env, jobject self) {
    return (StreamerState*) (intptr_t) env->GetLongField(self, env->GetFieldID(env->GetObjectClass(self), "cppStreamerPtr", "J"));
}

// ---- discovery ----

struct Scan {
    int commInterface;
    jobject scanner = nullptr;        // global ref of a Java scanner
    Ticker poller;
};

struct DiscoveryState {
    std::mutex lock;
    std::map<int, std::unique_ptr<Scan>> scans;
};

static void stopScan(JNIEnv* env, DiscoveryState* d, int commInterface) {
    std::unique_ptr<Scan> scan;
    {
        std::lock_guard<std::mutex> guard(d->lock);
        auto it = d->scans.find(commInterface);
        if (it == d->scans.end()) return;
        scan = std::move(it->second);
        d->scans.erase(it);
    }
    scan->poller.stop();
    if (scan->scanner != nullptr) {
        callVoid(env, scan->scanner, "stop", "()V");
        if (env->ExceptionCheck()) env->ExceptionClear();
        env->DeleteGlobalRef(scan->scanner);
    }
}

// The user's listener, behind a CppDiscoveryEventListener that a Java scanner calls.
struct DiscoverySink {
    jobject listener;   // global ref
};

static jobject cppDiscoveryListener(JNIEnv* env, jobject userListener) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/discovery/CppDiscoveryEventListener");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(J)V"),
            (jlong) (intptr_t) new DiscoverySink{env->NewGlobalRef(userListener)});
}

}  // namespace atlas

using namespace atlas;

jobject createBuiltInConnector(JNIEnv* env, int commInterface) {
    return commInterface == EMULATOR ? newCppConnector(env, new EmuConnector()) : nullptr;
}

#define LIVE(name) Java_com_zentetor_thermalsdk_live_##name

extern "C" {

// ---- DiscoveryFactory ----

JNIEXPORT jlong JNICALL LIVE(discovery_DiscoveryFactory_nativeCreate)(JNIEnv*, jclass) {
    return (jlong) (intptr_t) new DiscoveryState();
}

JNIEXPORT void JNICALL LIVE(discovery_DiscoveryFactory_nativeDelete)(JNIEnv* env, jclass, jlong ptr) {
    DiscoveryState* d = (DiscoveryState*) (intptr_t) ptr;
    std::vector<int> keys;
    for (auto& kv : d->scans) keys.push_back(kv.first);
    for (int k : keys) stopScan(env, d, k);
    delete d;
}

JNIEXPORT void JNICALL LIVE(discovery_DiscoveryFactory_nativeScan)(JNIEnv* env, jclass, jlong ptr, jobject listener,
        jobjectArray interfaces) {
    DiscoveryState* d = (DiscoveryState*) (intptr_t) ptr;
    jclass discovered = findClass(env, "com/zentetor/thermalsdk/live/discovery/DiscoveredCamera");
    for (jsize i = 0; i < env->GetArrayLength(interfaces); i++) {
        jobject iface = env->GetObjectArrayElement(interfaces, i);
        int key = ordinal(env, iface);
        stopScan(env, d, key);
        if (key == EMULATOR) {
            // The emulated camera is always there.
            jobject camera = env->NewObject(discovered, env->GetMethodID(discovered, "<init>", "(Lcom/zentetor/thermalsdk/live/Identity;)V"),
                    newIdentity(env, EMULATOR, 0, EMULATOR_ID));
            callVoid(env, listener, "onCameraFound", "(Lcom/zentetor/thermalsdk/live/discovery/DiscoveredCamera;)V", camera);
            if (env->ExceptionCheck()) return;
            callVoid(env, listener, "onDiscoveryFinished", "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;)V", iface);
            if (env->ExceptionCheck()) return;
            continue;
        }
        jobject scanner = createFromRegistry(env, (jlong) (intptr_t) &scannerFactory, key,
                "Lcom/zentetor/thermalsdk/live/discovery/CameraScanner;");
        if (env->ExceptionCheck()) return;
        if (scanner == nullptr) {
            jclass dec = findClass(env, "com/zentetor/thermalsdk/live/discovery/DiscoveryErrorCode");
            jobject notSupported = env->GetStaticObjectField(dec, env->GetStaticFieldID(dec, "INTERFACE_NOT_SUPPORTED",
                    "Lcom/zentetor/thermalsdk/live/discovery/DiscoveryErrorCode;"));
            jobject error = env->CallObjectMethod(notSupported, env->GetMethodID(dec, "toErrorCode", "()Lcom/zentetor/thermalsdk/ErrorCode;"));
            callVoid(env, listener, "onDiscoveryError", "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;Lcom/zentetor/thermalsdk/ErrorCode;)V",
                    iface, error);
            if (env->ExceptionCheck()) return;
            continue;
        }
        // A Java scanner: it reports to the listener through a CppDiscoveryEventListener, and is
        // polled on a thread until stopped.
        auto scan = std::make_unique<Scan>();
        scan->commInterface = key;
        scan->scanner = env->NewGlobalRef(scanner);
        callVoid(env, scanner, "scan", "(Lcom/zentetor/thermalsdk/live/discovery/DiscoveryEventListener;)V",
                cppDiscoveryListener(env, listener));
        if (env->ExceptionCheck()) { env->DeleteGlobalRef(scan->scanner); return; }
        jobject polled = scan->scanner;
        scan->poller.start([] { return 0.1; }, [polled] {
            JNIEnv* e = currentEnv();
            callVoid(e, polled, "poll", "()V");
            if (e->ExceptionCheck()) e->ExceptionClear();
            return true;
        });
        std::lock_guard<std::mutex> guard(d->lock);
        d->scans[key] = std::move(scan);
    }
}

JNIEXPORT void JNICALL LIVE(discovery_DiscoveryFactory_nativeStop)(JNIEnv* env, jclass, jlong ptr, jobjectArray interfaces) {
    if (interfaces == nullptr) return;
    for (jsize i = 0; i < env->GetArrayLength(interfaces); i++)
        stopScan(env, (DiscoveryState*) (intptr_t) ptr, ordinal(env, env->GetObjectArrayElement(interfaces, i)));
}

JNIEXPORT void JNICALL LIVE(discovery_DiscoveryFactory_nativeStopAll)(JNIEnv* env, jclass, jlong ptr) {
    DiscoveryState* d = (DiscoveryState*) (intptr_t) ptr;
    std::vector<int> keys;
    {
        std::lock_guard<std::mutex> guard(d->lock);
        for (auto& kv : d->scans) keys.push_back(kv.first);
    }
    for (int k : keys) stopScan(env, d, k);
}

JNIEXPORT jboolean JNICALL LIVE(discovery_DiscoveryFactory_nativeIsScanning)(JNIEnv* env, jclass, jlong ptr, jobject iface) {
    DiscoveryState* d = (DiscoveryState*) (intptr_t) ptr;
    std::lock_guard<std::mutex> guard(d->lock);
    return d->scans.count(ordinal(env, iface)) > 0;
}

JNIEXPORT jboolean JNICALL LIVE(discovery_DiscoveryFactory_nativeIsScanningAnyInterface)(JNIEnv*, jclass, jlong ptr) {
    DiscoveryState* d = (DiscoveryState*) (intptr_t) ptr;
    std::lock_guard<std::mutex> guard(d->lock);
    return !d->scans.empty();
}

// ---- CppDiscoveryEventListener: what a Java scanner reports reaches the user's listener ----

JNIEXPORT void JNICALL LIVE(discovery_CppDiscoveryEventListener_nativeDelete)(JNIEnv* env, jclass, jlong ptr) {
    DiscoverySink* sink = (DiscoverySink*) (intptr_t) ptr;
    env->DeleteGlobalRef(sink->listener);
    delete sink;
}

JNIEXPORT void JNICALL LIVE(discovery_CppDiscoveryEventListener_nativeOnCameraFound)(JNIEnv* env, jclass, jlong ptr,
        jobject identity, jobject details) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/discovery/DiscoveredCamera");
    jobject camera = env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/live/Identity;"
            "Lcom/zentetor/thermalsdk/live/WirelessCameraDetails;)V"), identity, details);
    callVoid(env, ((DiscoverySink*) (intptr_t) ptr)->listener, "onCameraFound",
            "(Lcom/zentetor/thermalsdk/live/discovery/DiscoveredCamera;)V", camera);
}

JNIEXPORT void JNICALL LIVE(discovery_CppDiscoveryEventListener_nativeOnDiscoveryError)(JNIEnv* env, jclass, jlong ptr,
        jobject iface, jobject error) {
    callVoid(env, ((DiscoverySink*) (intptr_t) ptr)->listener, "onDiscoveryError",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;Lcom/zentetor/thermalsdk/ErrorCode;)V", iface, error);
}

JNIEXPORT void JNICALL LIVE(discovery_CppDiscoveryEventListener_nativeOnCameraLost)(JNIEnv* env, jclass, jlong ptr, jobject identity) {
    callVoid(env, ((DiscoverySink*) (intptr_t) ptr)->listener, "onCameraLost", "(Lcom/zentetor/thermalsdk/live/Identity;)V", identity);
}

JNIEXPORT void JNICALL LIVE(discovery_CppDiscoveryEventListener_nativeOnDiscoveryFinished)(JNIEnv* env, jclass, jlong ptr, jobject iface) {
    callVoid(env, ((DiscoverySink*) (intptr_t) ptr)->listener, "onDiscoveryFinished",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;)V", iface);
}

// ---- CppConnector: the emulated camera's connector ----

#define CONN(name) Java_com_zentetor_thermalsdk_live_connectivity_CppConnector_##name
#define EMU EmuConnector* c = (EmuConnector*) (intptr_t) ptr

JNIEXPORT void JNICALL CONN(nativeDelete)(JNIEnv* env, jclass, jlong ptr) {
    EMU;
    c->ticker.stop();
    for (jobject* ref : {&c->statusListener, &c->frameListener, &c->configListener, &c->fileIoListener, &c->visualListener})
        setRef(env, *ref, nullptr);
    delete c;
}

JNIEXPORT jobject JNICALL CONN(nativeConnect)(JNIEnv* env, jclass, jlong ptr, jobject identity) {
    EMU;
    if (identity == nullptr || identityInterface(env, identity) != EMULATOR || identityDevice(env, identity) != EMULATOR_ID)
        return errorCode(env, NOT_FOUND);
    std::lock_guard<std::mutex> guard(c->lock);
    if (c->connected) return errorCode(env, ALREADY_CONNECTED);
    c->connected = true;
    return errorCode(env, OK);
}

JNIEXPORT void JNICALL CONN(nativeDisconnect)(JNIEnv*, jclass, jlong ptr) {
    EMU;
    c->ticker.stop();
    std::lock_guard<std::mutex> guard(c->lock);
    c->connected = false;
}

JNIEXPORT void JNICALL CONN(nativeSetOnDisconnected)(JNIEnv* env, jclass, jlong ptr, jobject l) { EMU; setRef(env, c->statusListener, l); }
JNIEXPORT void JNICALL CONN(nativeSetFrameDataReadListener)(JNIEnv* env, jclass, jlong ptr, jobject l) { EMU; setRef(env, c->frameListener, l); }
JNIEXPORT void JNICALL CONN(nativeSetConfigurationReadListener)(JNIEnv* env, jclass, jlong ptr, jobject l) { EMU; setRef(env, c->configListener, l); }
JNIEXPORT void JNICALL CONN(nativeSetFileIOReadListener)(JNIEnv* env, jclass, jlong ptr, jobject l) { EMU; setRef(env, c->fileIoListener, l); }
JNIEXPORT void JNICALL CONN(nativeSetExternalVisualDataReadListener)(JNIEnv* env, jclass, jlong ptr, jobject l) { EMU; setRef(env, c->visualListener, l); }

// The emulated camera's configuration and file-IO channels answer with what they are sent.
JNIEXPORT void JNICALL CONN(nativeSendFileIO)(JNIEnv* env, jclass, jlong ptr, jbyteArray data) {
    EMU;
    std::vector<uint8_t> bytes(env->GetArrayLength(data));
    env->GetByteArrayRegion(data, 0, (jsize) bytes.size(), (jbyte*) bytes.data());
    if (c->connected) sendToListener(env, c->fileIoListener, bytes);
}

JNIEXPORT void JNICALL CONN(nativeSendConfigData)(JNIEnv* env, jclass, jlong ptr, jbyteArray data) {
    EMU;
    std::vector<uint8_t> bytes(env->GetArrayLength(data));
    env->GetByteArrayRegion(data, 0, (jsize) bytes.size(), (jbyte*) bytes.data());
    if (c->connected) sendToListener(env, c->configListener, bytes);
}

// Frames: the thermal image files of the emulator folder, in turn, at the frame rate.
JNIEXPORT void JNICALL CONN(nativeStartFrame)(JNIEnv*, jclass, jlong ptr) {
    EMU;
    if (!c->connected || c->ticker.running()) return;
    c->ticker.start([c] { return 1.0 / c->fps; }, [c] {
        std::vector<std::string> files = thermalFiles(emulatorDir(), true);
        std::vector<uint8_t> bytes;
        if (files.empty() || !readFile(files[c->next++ % files.size()], bytes)) return true;
        {
            // Not held while Java runs: a listener may disconnect.
            std::lock_guard<std::mutex> guard(c->lock);
            if (!c->connected) return false;
        }
        sendToListener(currentEnv(), c->frameListener, bytes);
        return true;
    });
}

JNIEXPORT void JNICALL CONN(nativeStopFrame)(JNIEnv*, jclass, jlong ptr) { EMU; c->ticker.stop(); }

// ---- the listeners a camera hands its connector ----

JNIEXPORT void JNICALL LIVE(connectivity_CppChannelListener_nativeDelete)(JNIEnv*, jclass, jlong ptr) { delete (Sink*) (intptr_t) ptr; }
JNIEXPORT void JNICALL LIVE(connectivity_CppConnectionStatusListener_nativeDelete)(JNIEnv*, jclass, jlong ptr) { delete (Sink*) (intptr_t) ptr; }
JNIEXPORT void JNICALL LIVE(connectivity_CppVisualChannelListener_nativeDelete)(JNIEnv*, jclass, jlong ptr) { delete (Sink*) (intptr_t) ptr; }

JNIEXPORT void JNICALL LIVE(connectivity_CppChannelListener_nativeOnDataReceived)(JNIEnv* env, jclass, jlong ptr, jbyteArray data) {
    Sink* sink = (Sink*) (intptr_t) ptr;
    auto cam = sink->camera.lock();
    if (cam == nullptr || data == nullptr) return;
    std::vector<uint8_t> bytes(env->GetArrayLength(data));
    env->GetByteArrayRegion(data, 0, (jsize) bytes.size(), (jbyte*) bytes.data());
    if (sink->channel == 0) {
        // A frame is a thermal image in the stand-in's file format.
        auto image = std::make_shared<Image>();
        if (parseImage(bytes, *image)) frameArrived(env, cam.get(), image, false);
        else log(env, WARNING, "Camera", "Dropped a frame that is not a thermal image");
        return;
    }
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    std::vector<uint8_t>& received = sink->channel == 1 ? cam->configReceived : cam->fileIoReceived;
    received.insert(received.end(), bytes.begin(), bytes.end());
}

JNIEXPORT void JNICALL LIVE(connectivity_CppVisualChannelListener_nativeOnVisualDataReceived)(JNIEnv* env, jclass, jlong ptr,
        jint w, jint h, jint yRowStride, jint yPixelStride, jobject yBuf, jint uRowStride, jint uPixelStride, jobject uBuf,
        jint vRowStride, jint vPixelStride, jobject vBuf, jlong) {
    Sink* sink = (Sink*) (intptr_t) ptr;
    auto cam = sink->camera.lock();
    const uint8_t* Y = (const uint8_t*) env->GetDirectBufferAddress(yBuf);
    const uint8_t* U = (const uint8_t*) env->GetDirectBufferAddress(uBuf);
    const uint8_t* V = (const uint8_t*) env->GetDirectBufferAddress(vBuf);
    if (cam == nullptr || Y == nullptr || U == nullptr || V == nullptr || w <= 0 || h <= 0) return;
    // YUV 4:2:0 to RGB (BT.601), kept as the visual photo of a frame.
    auto image = std::make_shared<Image>();
    image->visualWidth = w; image->visualHeight = h;
    image->visual.resize((size_t) w * h * 3);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            double Yv = Y[(size_t) y * yRowStride + x * yPixelStride];
            double Uv = U[(size_t) (y / 2) * uRowStride + (x / 2) * uPixelStride] - 128.0;
            double Vv = V[(size_t) (y / 2) * vRowStride + (x / 2) * vPixelStride] - 128.0;
            double rgb[3] = {Yv + 1.402 * Vv, Yv - 0.344136 * Uv - 0.714136 * Vv, Yv + 1.772 * Uv};
            for (int c = 0; c < 3; c++) image->visual[((size_t) y * w + x) * 3 + c] = (uint8_t) std::min(255.0, std::max(0.0, round(rgb[c])));
        }
    frameArrived(env, cam.get(), image, true);
}

JNIEXPORT void JNICALL LIVE(connectivity_CppConnectionStatusListener_nativeOnDisconnected)(JNIEnv* env, jclass, jlong ptr, jobject error) {
    Sink* sink = (Sink*) (intptr_t) ptr;
    auto cam = sink->camera.lock();
    if (cam == nullptr) return;
    jobject listener;
    {
        std::lock_guard<std::recursive_mutex> guard(cam->lock);
        if (!cam->connected) return;
        cam->connected = false;
        for (StreamState* s : cam->streams) s->streaming = false;
        listener = cam->listener == nullptr ? nullptr : env->NewLocalRef(cam->listener);
    }
    if (listener != nullptr) callVoid(env, listener, "onDisconnected", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", error);
}

// ---- Camera ----

JNIEXPORT jlong JNICALL LIVE(Camera_nativeCreate)(JNIEnv*, jclass) {
    return (jlong) (intptr_t) new std::shared_ptr<CameraState>(std::make_shared<CameraState>());
}

JNIEXPORT void JNICALL LIVE(Camera_nativeDelete)(JNIEnv* env, jclass, jlong ptr) {
    auto* holder = (std::shared_ptr<CameraState>*) (intptr_t) ptr;
    CameraState* cam = holder->get();
    for (jobject* ref : {&cam->identity, &cam->listener, &cam->connector, &cam->streamObjects}) setRef(env, *ref, nullptr);
    for (StreamState* s : cam->streams) {
        if (s->onReceived != nullptr) env->DeleteGlobalRef(s->onReceived);
        if (s->onError != nullptr) env->DeleteGlobalRef(s->onError);
    }
    delete holder;
}

JNIEXPORT void JNICALL LIVE(Camera_connect)(JNIEnv* env, jobject self, jobject identity, jobject listener, jobject) {
    auto cam = cameraOf(env, self);
    if (identity == nullptr || listener == nullptr) {
        throwJava(env, "java/lang/IllegalArgumentException", "Connecting needs an identity and a listener");
        return;
    }
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    if (cam->connected) { throwErrorCode(env, errorCode(env, ALREADY_CONNECTED), "Already connected"); return; }
    // The connector comes from ConnectorFactory: a registered Java one, or the stand-in's own.
    jclass factoryCls = findClass(env, "com/zentetor/thermalsdk/live/connectivity/ConnectorFactory");
    jobject factory = env->CallStaticObjectMethod(factoryCls, env->GetStaticMethodID(factoryCls, "getInstance",
            "()Lcom/zentetor/thermalsdk/live/connectivity/ConnectorFactory;"));
    jobject connector = env->CallObjectMethod(factory, env->GetMethodID(factoryCls, "create",
            "(Lcom/zentetor/thermalsdk/live/CommunicationInterface;)Lcom/zentetor/thermalsdk/live/connectivity/Connector;"),
            field(env, identity, "communicationInterface", "Lcom/zentetor/thermalsdk/live/CommunicationInterface;"));
    if (env->ExceptionCheck()) return;
    if (connector == nullptr) {
        throwErrorCode(env, errorCode(env, NOT_SUPPORTED), "No camera answers on this interface: " + identityDevice(env, identity));
        return;
    }
    const char* channel = "(Lcom/zentetor/thermalsdk/live/connectivity/ChannelListener;)V";
    callVoid(env, connector, "setOnDisconnected", "(Lcom/zentetor/thermalsdk/live/connectivity/ConnectionStatusListener;)V",
            newWrapper(env, "com/zentetor/thermalsdk/live/connectivity/CppConnectionStatusListener", cam, 3));
    callVoid(env, connector, "setFrameDataReadListener", channel, newWrapper(env, "com/zentetor/thermalsdk/live/connectivity/CppChannelListener", cam, 0));
    callVoid(env, connector, "setConfigurationReadListener", channel, newWrapper(env, "com/zentetor/thermalsdk/live/connectivity/CppChannelListener", cam, 1));
    callVoid(env, connector, "setFileIOReadListener", channel, newWrapper(env, "com/zentetor/thermalsdk/live/connectivity/CppChannelListener", cam, 2));
    callVoid(env, connector, "setExternalVisualDataReadListener", "(Lcom/zentetor/thermalsdk/live/connectivity/VisualChannelListener;)V",
            newWrapper(env, "com/zentetor/thermalsdk/live/connectivity/CppVisualChannelListener", cam, 0));
    if (env->ExceptionCheck()) return;
    jobject error = env->CallObjectMethod(connector, env->GetMethodID(env->GetObjectClass(connector), "connect",
            "(Lcom/zentetor/thermalsdk/live/Identity;)Lcom/zentetor/thermalsdk/ErrorCode;"), identity);
    if (env->ExceptionCheck()) return;
    if (error != nullptr && env->CallBooleanMethod(error, env->GetMethodID(env->GetObjectClass(error), "isError", "()Z"))) {
        throwErrorCode(env, error, "Can't connect to " + identityDevice(env, identity));
        return;
    }
    setRef(env, cam->identity, identity);
    setRef(env, cam->listener, listener);
    setRef(env, cam->connector, connector);
    cam->connected = true;
    cam->frame.reset();
    cam->visualFrame.reset();
    if (cam->streams.empty()) {
        // A thermal and a visual stream.
        jclass list = findClass(env, "java/util/ArrayList");
        jobject streams = env->NewObject(list, env->GetMethodID(list, "<init>", "()V"));
        jclass streamCls = findClass(env, "com/zentetor/thermalsdk/live/streaming/Stream");
        for (bool thermal : {true, false}) {
            StreamState* s = new StreamState();
            s->camera = cam;
            s->thermal = thermal;
            cam->streams.push_back(s);
            env->CallBooleanMethod(streams, env->GetMethodID(list, "add", "(Ljava/lang/Object;)Z"),
                    env->NewObject(streamCls, env->GetMethodID(streamCls, "<init>", "(J)V"), (jlong) (intptr_t) s));
        }
        cam->streamObjects = env->NewGlobalRef(streams);
    }
}

JNIEXPORT void JNICALL LIVE(Camera_disconnect)(JNIEnv* env, jobject self) {
    auto cam = cameraOf(env, self);
    jobject connector, listener;
    {
        std::lock_guard<std::recursive_mutex> guard(cam->lock);
        if (!cam->connected) return;
        cam->connected = false;
        for (StreamState* s : cam->streams) s->streaming = false;
        connector = env->NewLocalRef(cam->connector);
        listener = env->NewLocalRef(cam->listener);
    }
    callVoid(env, connector, "stopFrame", "()V");
    if (env->ExceptionCheck()) env->ExceptionClear();
    callVoid(env, connector, "disconnect", "()V");
    if (env->ExceptionCheck()) env->ExceptionClear();
    callVoid(env, listener, "onDisconnected", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", nullptr);
}

JNIEXPORT jboolean JNICALL LIVE(Camera_isConnected)(JNIEnv* env, jobject self) {
    auto cam = cameraOf(env, self);
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    return cam->connected;
}

JNIEXPORT jobject JNICALL LIVE(Camera_getIdentity)(JNIEnv* env, jobject self) {
    auto cam = cameraOf(env, self);
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    return cam->connected ? env->NewLocalRef(cam->identity) : nullptr;
}

JNIEXPORT jobject JNICALL LIVE(Camera_getStreams)(JNIEnv* env, jobject self) {
    auto cam = cameraOf(env, self);
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    if (cam->connected && cam->streamObjects != nullptr) return env->NewLocalRef(cam->streamObjects);
    jclass list = findClass(env, "java/util/ArrayList");
    return env->NewObject(list, env->GetMethodID(list, "<init>", "()V"));
}

// ---- Stream ----

#define STREAM(name) Java_com_zentetor_thermalsdk_live_streaming_Stream_##name

JNIEXPORT void JNICALL STREAM(start)(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    StreamState* s = streamOf(env, self);
    auto cam = s->camera.lock();
    if (cam == nullptr || !cam->connected) {
        if (onError != nullptr) callVoid(env, onError, "onRemoteError", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", errorCode(env, NOT_CONNECTED));
        return;
    }
    {
        std::lock_guard<std::recursive_mutex> guard(cam->lock);
        setRef(env, s->onReceived, onReceived);
        setRef(env, s->onError, onError);
        s->streaming = true;
    }
    EmuConnector* emu = emuConnectorOf(env, cam->connector);
    if (emu != nullptr) {
        emu->fps = s->fps.load();
        if (thermalFiles(emulatorDir(), true).empty()) {
            s->streaming = false;
            if (onError != nullptr) callVoid(env, onError, "onRemoteError", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", errorCode(env, NOT_FOUND));
            return;
        }
    }
    callVoid(env, cam->connector, "startFrame", "()V");
}

JNIEXPORT void JNICALL STREAM(stop)(JNIEnv* env, jobject self) {
    StreamState* s = streamOf(env, self);
    auto cam = s->camera.lock();
    s->streaming = false;
    if (cam == nullptr || !cam->connected) return;
    for (StreamState* other : cam->streams) if (other->streaming) return;
    callVoid(env, cam->connector, "stopFrame", "()V");
}

JNIEXPORT jboolean JNICALL STREAM(isStreaming)(JNIEnv* env, jobject self) { return streamOf(env, self)->streaming.load(); }
JNIEXPORT jboolean JNICALL STREAM(isThermal)(JNIEnv* env, jobject self) { return streamOf(env, self)->thermal; }
JNIEXPORT jdouble JNICALL STREAM(getFrameRate)(JNIEnv* env, jobject self) { return streamOf(env, self)->fps.load(); }
JNIEXPORT jdouble JNICALL STREAM(getMinFrameRate)(JNIEnv*, jobject) { return 1.0; }
JNIEXPORT jdouble JNICALL STREAM(getMaxFrameRate)(JNIEnv*, jobject) { return 30.0; }

JNIEXPORT void JNICALL STREAM(setFrameRate)(JNIEnv* env, jobject self, jdouble fps) {
    if (fps < 1.0 || fps > 30.0) { throwJava(env, "java/lang/IllegalArgumentException", "Frame rate outside 1..30"); return; }
    StreamState* s = streamOf(env, self);
    s->fps = fps;
    auto cam = s->camera.lock();
    EmuConnector* emu = cam == nullptr ? nullptr : emuConnectorOf(env, cam->connector);
    if (emu != nullptr) emu->fps = fps;
}

// ---- ThermalStreamer / VisualStreamer ----

#define TS(name) Java_com_zentetor_thermalsdk_live_streaming_ThermalStreamer_##name
#define VS(name) Java_com_zentetor_thermalsdk_live_streaming_VisualStreamer_##name

JNIEXPORT jlong JNICALL TS(initNative)(JNIEnv* env, jobject, jobject stream) {
    StreamState* s = streamOf(env, stream);
    if (s == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No stream"); return 0; }
    return (jlong) (intptr_t) new StreamerState{s};
}

JNIEXPORT jlong JNICALL VS(initNative)(JNIEnv* env, jobject, jobject stream) {
    StreamState* s = streamOf(env, stream);
    if (s == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No stream"); return 0; }
    return (jlong) (intptr_t) new StreamerState{s};
}

static void closeStreamer(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    delete st->borrowed;
    delete st;
}

JNIEXPORT void JNICALL TS(nativeClose)(JNIEnv* env, jobject self) { closeStreamer(env, self); }
JNIEXPORT void JNICALL VS(nativeClose)(JNIEnv* env, jobject self) { closeStreamer(env, self); }

// The streamer takes the stream's newest frame and colours it.
JNIEXPORT void JNICALL TS(nativeUpdate)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    auto cam = st->stream->camera.lock();
    if (cam == nullptr) return;
    std::shared_ptr<Image> frame;
    {
        std::lock_guard<std::recursive_mutex> guard(cam->lock);
        frame = cam->frame;
    }
    if (frame == nullptr) return;
    st->image = frame;
    delete st->borrowed;
    st->borrowed = new Image(*st->image);
    scaleRange(*st->image, st->autoScale, st->minK, st->maxK);
    st->rgba = renderImage(*st->image, st->minK, st->maxK);
    st->scale = st->renderScale ? renderScale(st->image->get("palette.name", "iron"), st->image->get("palette.inverted") == "1", st->image->height)
                                : std::vector<uint8_t>();
}

JNIEXPORT jobject JNICALL TS(nativeGetImage)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    return st->image == nullptr ? nullptr : newImageBuffer(env, st->rgba, st->image->width, st->image->height);
}

JNIEXPORT jobject JNICALL TS(getScaleImageNative)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    return st->scale.empty() ? nullptr : newImageBuffer(env, st->scale, 16, st->image->height);
}

// Lends the frame of the last update as a ThermalImage, which the function must not close.
JNIEXPORT void JNICALL TS(nativeWithThermalImage)(JNIEnv* env, jobject self, jobject function) {
    StreamerState* st = streamerOf(env, self);
    if (st->borrowed == nullptr) { throwJava(env, "java/lang/IllegalStateException", "No frame yet: call update() first"); return; }
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ThermalImage");
    jobject image = env->NewObject(cls, env->GetMethodID(cls, "<init>", "(JZ)V"), (jlong) (intptr_t) st->borrowed, JNI_FALSE);
    callVoid(env, function, "accept", "(Ljava/lang/Object;)V", image);
}

JNIEXPORT jboolean JNICALL TS(isAutoScaleNative)(JNIEnv* env, jobject self) { return streamerOf(env, self)->autoScale; }
JNIEXPORT void JNICALL TS(setAutoScaleNative)(JNIEnv* env, jobject self, jboolean v) { streamerOf(env, self)->autoScale = v; }
JNIEXPORT jboolean JNICALL TS(isRenderScaleNative)(JNIEnv* env, jobject self) { return streamerOf(env, self)->renderScale; }
JNIEXPORT void JNICALL TS(setRenderScaleNative)(JNIEnv* env, jobject self, jboolean v) { streamerOf(env, self)->renderScale = v; }

JNIEXPORT jobject JNICALL TS(getScaleRangeMinNative)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    if (st->image == nullptr) return nullptr;
    int unit = st->image->temperatureUnit();
    return thermalValue(env, fromKelvin(st->minK, unit), unit);
}

JNIEXPORT jobject JNICALL TS(getScaleRangeMaxNative)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    if (st->image == nullptr) return nullptr;
    int unit = st->image->temperatureUnit();
    return thermalValue(env, fromKelvin(st->maxK, unit), unit);
}

JNIEXPORT jboolean JNICALL TS(isTemporaryStreamErrorNative)(JNIEnv* env, jclass, jobject error) {
    if (error == nullptr) return JNI_FALSE;
    jclass cls = env->GetObjectClass(error);
    return env->GetIntField(error, env->GetFieldID(cls, "code", "I")) == TIMEOUT
            && env->GetLongField(error, env->GetFieldID(cls, "nativeCategory", "J")) == (jlong) (intptr_t) nativeCategory();
}

JNIEXPORT void JNICALL VS(nativeUpdate)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    auto cam = st->stream->camera.lock();
    if (cam == nullptr) return;
    std::lock_guard<std::recursive_mutex> guard(cam->lock);
    st->image = cam->visualFrame != nullptr ? cam->visualFrame : cam->frame;
}

// The visual photo of the last update, or null when that frame has none.
JNIEXPORT jobject JNICALL VS(nativeGetImage)(JNIEnv* env, jobject self) {
    StreamerState* st = streamerOf(env, self);
    if (st->image == nullptr || st->image->visual.empty()) return nullptr;
    const Image& im = *st->image;
    std::vector<uint8_t> rgba((size_t) im.visualWidth * im.visualHeight * 4);
    for (size_t i = 0; i < rgba.size() / 4; i++) {
        std::copy(&im.visual[i * 3], &im.visual[i * 3] + 3, &rgba[i * 4]);
        rgba[i * 4 + 3] = 255;
    }
    return newImageBuffer(env, rgba, im.visualWidth, im.visualHeight);
}

// ---- SignalStrengthHelper ----

// From the signal relative to the transmit power (the RSSI at 1 m): within about 1 m EXCELLENT,
// 3 m GOOD, 10 m FAIR, farther WEAK (see the distance below).
JNIEXPORT jobject JNICALL LIVE(SignalStrengthHelper_calculateSignalStrength)(JNIEnv* env, jclass, jint rssi, jint txPower) {
    int margin = rssi - txPower;
    int level = margin >= 0 ? 3 : margin >= -10 ? 2 : margin >= -20 ? 1 : 0;
    return enumValue(env, "com/zentetor/thermalsdk/live/SignalStrength", level);
}

// Log-distance path loss: txPower is the RSSI at 1 m, with a path-loss exponent of 2.
JNIEXPORT jdouble JNICALL LIVE(SignalStrengthHelper_nativeCalculateApproximateDistance)(JNIEnv*, jclass, jint rssi, jint txPower) {
    return pow(10.0, (txPower - rssi) / 20.0);
}

}  // extern "C"
