// STAND-IN of atlas_native (see atlas.h): live cameras. The emulated camera's storage is the
// folder "emulator" under the filesystem root given to init; its frame channel sends the thermal
// image files found there, in turn, as frames.
#pragma once

#include "image.h"

#include <atomic>
#include <condition_variable>
#include <functional>
#include <memory>
#include <mutex>
#include <thread>

namespace atlas {

enum CommInterface { USB = 0, NETWORK, FIREWIRE, EMULATOR, BLUETOOTH, EBUS, USBHSI, LIGHTNING, INTEGRATED, FLIR_ONE_WIRELESS, CUSTOM };

std::string emulatorDir();
// The thermal image files below a folder, sorted by path.
std::vector<std::string> thermalFiles(const std::string& dir, bool recursive);

// Calls a function at a rate on a thread of its own until it returns false or stop() is called.
class Ticker {
public:
    ~Ticker() { stop(); }
    void start(std::function<double()> period, std::function<bool()> tick);
    void stop();
    bool running() const { return run; }
private:
    std::thread thread;
    std::atomic<bool> run{false};
    std::mutex mutex;
    std::condition_variable wake;
};

struct StreamState;

// A connected (or not yet connected) camera.
struct CameraState {
    std::recursive_mutex lock;
    jobject identity = nullptr;           // global refs
    jobject listener = nullptr;
    jobject connector = nullptr;
    bool connected = false;
    std::shared_ptr<Image> frame;         // the newest thermal frame
    std::shared_ptr<Image> visualFrame;   // the newest frame of an external visual channel
    std::vector<StreamState*> streams;
    jobject streamObjects = nullptr;      // global ref of the Java list of Stream
    std::vector<uint8_t> configReceived, fileIoReceived;
    void* remote = nullptr;               // the remote-control state (remote.cpp)
};

std::shared_ptr<CameraState> cameraOf(JNIEnv* env, jobject camera);

bool isDir(const std::string& path);
void listDir(const std::string& dir, bool recursive, bool hidden, std::vector<std::string>& files,
             std::vector<std::string>* folders);
int identityInterface(JNIEnv* env, jobject identity);
jobject field(JNIEnv* env, jobject obj, const char* name, const char* sig);


}  // namespace atlas
