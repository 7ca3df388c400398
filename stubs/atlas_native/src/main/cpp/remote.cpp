// STAND-IN of atlas_native (see remote.h): the remote-control property store of a connected
// camera, its read-only state, its commands and its remote measurements.
#include "remote.h"
#include "render.h"

#include <algorithm>
#include <cmath>
#include <cstring>
#include <ctime>
#include <map>
#include <sys/stat.h>

namespace atlas {

// ---- boxing ----

#define BOXING(Name, jtype, cls, sig, unboxMethod, unboxSig, Kind) \
jobject box##Name(JNIEnv* env, jtype v) { \
    jclass c = findClass(env, cls); \
    return env->CallStaticObjectMethod(c, env->GetStaticMethodID(c, "valueOf", sig), v); } \
jtype unbox##Name(JNIEnv* env, jobject v) { \
    if (v == nullptr) return 0; \
    return env->Call##Kind##Method(v, env->GetMethodID(findClass(env, cls), unboxMethod, unboxSig)); }
BOXING(Boolean, jboolean, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", "booleanValue", "()Z", Boolean)
BOXING(Int, jint, "java/lang/Integer", "(I)Ljava/lang/Integer;", "intValue", "()I", Int)
BOXING(Double, jdouble, "java/lang/Double", "(D)Ljava/lang/Double;", "doubleValue", "()D", Double)
BOXING(Float, jfloat, "java/lang/Float", "(F)Ljava/lang/Float;", "floatValue", "()F", Float)
BOXING(Long, jlong, "java/lang/Long", "(J)Ljava/lang/Long;", "longValue", "()J", Long)

// ---- state ----

// A remote measurement: the image Shape it measures, its markers and calculation mask.
struct RemoteShape {
    int kind;         // RemoteMeasurementType ordinal: SPOT, RECTANGLE, LINE, CIRCLE
    int id;
    Shape shape;
    bool markersActive = true;
    bool calc[3] = {true, true, true};   // MAX, MIN, AVERAGE
};

struct RemoteState {
    std::map<std::string, jobject> values;                      // global refs
    std::map<std::string, std::vector<jobject>> subscribers;    // global refs
    std::vector<RemoteShape> shapes;
    int nextShapeId = 1;
};

enum { R_SPOT = 0, R_RECTANGLE, R_LINE, R_CIRCLE };
static const char* SHAPE_CLASSES[] = {"com/zentetor/thermalsdk/live/remote/RemoteSpot", "com/zentetor/thermalsdk/live/remote/RemoteRectangle",
        "com/zentetor/thermalsdk/live/remote/RemoteLine", "com/zentetor/thermalsdk/live/remote/RemoteCircle"};

static RemoteState& remoteOf(CameraState* cam) {
    if (cam->remote == nullptr) cam->remote = new RemoteState();
    return *(RemoteState*) cam->remote;
}

static jobject cameraField(JNIEnv* env, jobject self) {
    return field(env, self, "mCamera", "Lcom/zentetor/thermalsdk/live/Camera;");
}

// The frame that remote values are computed from: the newest streamed frame, or the emulated
// camera's first image file.
static std::shared_ptr<Image> currentFrame(CameraState* cam) {
    if (cam->frame != nullptr) return cam->frame;
    std::vector<std::string> files = thermalFiles(emulatorDir(), true);
    std::vector<uint8_t> bytes;
    auto image = std::make_shared<Image>();
    if (!files.empty() && readFile(files[0], bytes) && parseImage(bytes, *image)) cam->frame = image;
    return cam->frame;
}

static jobject newList(JNIEnv* env, const std::vector<jobject>& items) {
    jclass list = findClass(env, "java/util/ArrayList");
    jobject result = env->NewObject(list, env->GetMethodID(list, "<init>", "()V"));
    for (jobject item : items) env->CallBooleanMethod(result, env->GetMethodID(list, "add", "(Ljava/lang/Object;)Z"), item);
    return result;
}

static jobject newPair(JNIEnv* env, jobject first, jobject second) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/utils/Pair");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V"), first, second);
}

static jobject kelvinValue(JNIEnv* env, double k, bool valid = true) {
    jobject v = thermalValue(env, k, KELVIN);
    if (!valid) env->SetObjectField(v, env->GetFieldID(env->GetObjectClass(v), "state", "Lcom/zentetor/thermalsdk/image/ThermalValueState;"),
            enumValue(env, "com/zentetor/thermalsdk/image/ThermalValueState", 1));
    return v;
}

static jobject celsius(JNIEnv* env, double c) { return thermalValue(env, c, CELSIUS); }

static jobject remoteShapeObject(JNIEnv* env, jobject camera, const RemoteShape& s) {
    jclass cls = findClass(env, SHAPE_CLASSES[s.kind]);
    jobject obj = env->AllocObject(cls);
    jclass base = findClass(env, "com/zentetor/thermalsdk/live/remote/RemoteShape");
    env->SetIntField(obj, env->GetFieldID(base, "id", "I"), s.id);
    env->SetObjectField(obj, env->GetFieldID(base, "mCamera", "Lcom/zentetor/thermalsdk/live/Camera;"), camera);
    return obj;
}

static RemoteShape* findRemoteShape(RemoteState& r, int kind, int id) {
    for (RemoteShape& s : r.shapes) if (s.id == id && s.kind == kind) return &s;
    return nullptr;
}

// The image shape of a remote line (Line: coordinate and orientation) in a frame of this size.
static Shape lineShape(int coordinate, bool horizontal, const Image& frame) {
    Shape s;
    s.type = LINE;
    if (horizontal) { s.x = 0; s.y = coordinate; s.w = frame.width - 1; s.h = coordinate; }
    else { s.x = coordinate; s.y = 0; s.w = coordinate; s.h = frame.height - 1; }
    return s;
}

static int intField(JNIEnv* env, jobject obj, const char* name) {
    return env->GetIntField(obj, env->GetFieldID(env->GetObjectClass(obj), name, "I"));
}

// Reads the geometry of a remote shape's Java value (Point, Rectangle, Circle or Line) into shape.
static bool geometryFrom(JNIEnv* env, int kind, jobject value, const Image& frame, Shape& shape) {
    if (value == nullptr) return false;
    switch (kind) {
        case R_SPOT: shape.type = SPOT; shape.x = intField(env, value, "x"); shape.y = intField(env, value, "y"); break;
        case R_RECTANGLE:
            shape.type = RECTANGLE; shape.x = intField(env, value, "x"); shape.y = intField(env, value, "y");
            shape.w = intField(env, value, "width"); shape.h = intField(env, value, "height"); break;
        case R_CIRCLE: {
            jobject center = field(env, value, "center", "Lcom/zentetor/thermalsdk/image/Point;");
            if (center == nullptr) return false;
            shape.type = CIRCLE; shape.x = intField(env, center, "x"); shape.y = intField(env, center, "y");
            shape.w = intField(env, value, "radius"); break;
        }
        case R_LINE: {
            jobject orientation = field(env, value, "orientation", "Lcom/zentetor/thermalsdk/image/Line$LineOrientation;");
            shape = lineShape(intField(env, value, "coordinate"), ordinal(env, orientation) == 0, frame);
            break;
        }
    }
    return fits(frame, shape);
}

static jobject geometryOf(JNIEnv* env, const RemoteShape& s) {
    const Shape& g = s.shape;
    switch (s.kind) {
        case R_SPOT: return newPoint(env, g.x, g.y);
        case R_RECTANGLE: {
            jclass c = findClass(env, "com/zentetor/thermalsdk/image/Rectangle");
            return env->NewObject(c, env->GetMethodID(c, "<init>", "(IIII)V"), g.x, g.y, g.w, g.h);
        }
        case R_CIRCLE: {
            jclass c = findClass(env, "com/zentetor/thermalsdk/image/Circle");
            return env->NewObject(c, env->GetMethodID(c, "<init>", "(Lcom/zentetor/thermalsdk/image/Point;I)V"), newPoint(env, g.x, g.y), g.w);
        }
        default: {
            bool horizontal = g.y == g.h;
            jclass c = findClass(env, "com/zentetor/thermalsdk/image/Line");
            return env->NewObject(c, env->GetMethodID(c, "<init>", "(ILcom/zentetor/thermalsdk/image/Line$LineOrientation;)V"),
                    horizontal ? g.y : g.x, enumValue(env, "com/zentetor/thermalsdk/image/Line$LineOrientation", horizontal ? 0 : 1));
        }
    }
}

static int kindOf(const std::string& cls) {
    return cls == "RemoteSpot" ? R_SPOT : cls == "RemoteRectangle" ? R_RECTANGLE : cls == "RemoteLine" ? R_LINE : R_CIRCLE;
}

// The live CameraInformation of the emulated camera, from the current frame's camera metadata.
static jobject liveCameraInformation(JNIEnv* env, CameraState* cam) {
    auto frame = currentFrame(cam);
    Image empty;
    const Image& im = frame != nullptr ? *frame : empty;
    auto s = [&](const char* key, const char* def) { return jstr(env, im.get(std::string("camera.") + key, def)); };
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/CameraInformation");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II"
            "Ljava/lang/String;Ljava/lang/String;)V"), s("model", "Emulated camera"), s("model", "Emulated camera"),
            s("description", "The stand-in's emulated camera"), s("serialNumber", "EMU-0001"), s("osImageKitName", ""),
            s("programVersion", "1.2.0"), s("confKitName", ""), s("articleNumber", ""), s("arcDate", ""), im.width, im.height,
            s("programVersion", "1.2.0"), s("hwType", "emulator"));
}

// ---- values ----

static std::string keyOf(const RemoteCall& c) {
    return c.cls + "." + c.prop + (c.id != 0 ? "#" + std::to_string(c.id) : "");
}

// The initial value of a writable property.
static jobject defaultValue(JNIEnv* env, CameraState* cam, const std::string& key) {
    auto frame = currentFrame(cam);
    if (key == "Calibration.NucInterval") return boxInt(env, 0);
    if (key == "System.Time") {
        time_t now = time(nullptr);
        struct tm t;
        gmtime_r(&now, &t);
        jclass cls = findClass(env, "com/zentetor/thermalsdk/live/remote/LocalDateTime");
        return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(IIIIII)V"), t.tm_year + 1900, t.tm_mon + 1, t.tm_mday,
                t.tm_hour, t.tm_min, t.tm_sec);
    }
    if (key == "System.TimeZoneName") return jstr(env, "UTC");
    if (key == "Focus.FocusMode") return enumValue(env, "com/zentetor/thermalsdk/live/remote/Focus$AutoFocusMode", 0);
    if (key == "Focus.FocusDistance") return enumValue(env, "com/zentetor/thermalsdk/live/remote/Focus$Distance", 2);
    if (key == "Focus.FocusCalculationMethod") return enumValue(env, "com/zentetor/thermalsdk/live/remote/Focus$CalculationMethod", 2);
    if (key == "TemperatureRange.SelectedIndex") return boxInt(env, 0);
    if (key == "Overlay.Hide" || key == "RemoteControl.LaserOn") return boxBoolean(env, JNI_FALSE);
    if (key == "PaletteController.CurrentPalette") {
        jclass cls = findClass(env, "com/zentetor/thermalsdk/image/Palette");
        return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Z)V"), jstr(env, "iron"), JNI_FALSE);
    }
    if (key == "ScaleController.AutoAdjust" || key == "ScaleController.Active") return boxBoolean(env, JNI_TRUE);
    if (key == "ScaleController.Min" || key == "ScaleController.Max") {
        double minK = 273.15, maxK = 373.15;
        if (frame != nullptr) scaleRange(*frame, true, minK, maxK);
        return boxDouble(env, key == "ScaleController.Min" ? minK : maxK);
    }
    if (key == "FusionController.ActiveChannel") return enumValue(env, "com/zentetor/thermalsdk/live/remote/FusionController$ChannelType", 0);
    if (key == "FusionController.DisplayMode") return enumValue(env, "com/zentetor/thermalsdk/live/remote/FusionController$DisplayMode", 0);
    if (key == "FusionController.FusionSpanLevel") return enumValue(env, "com/zentetor/thermalsdk/live/remote/FusionController$FusionSpanLevel", 1);
    if (key == "FusionController.FusionTemperatureRange") return newPair(env, celsius(env, 20), celsius(env, 40));
    if (key == "FusionController.Distance") return boxDouble(env, 1.0);
    if (key == "FusionController.PipWindow") {
        jclass c = findClass(env, "com/zentetor/thermalsdk/image/Rectangle");
        return env->NewObject(c, env->GetMethodID(c, "<init>", "(IIII)V"), 0, 0, frame ? frame->width : 0, frame ? frame->height : 0);
    }
    return nullptr;
}

static void notify(JNIEnv* env, RemoteState& r, const std::string& key, jobject value) {
    auto it = r.subscribers.find(key);
    if (it == r.subscribers.end()) return;
    std::vector<jobject> listeners = it->second;
    for (jobject l : listeners) {
        callVoid(env, l, "onReceived", "(Ljava/lang/Object;)V", value);
        if (env->ExceptionCheck()) env->ExceptionClear();
    }
}

static void store(JNIEnv* env, RemoteState& r, const std::string& key, jobject value) {
    auto it = r.values.find(key);
    if (it != r.values.end() && it->second != nullptr) env->DeleteGlobalRef(it->second);
    r.values[key] = value == nullptr ? nullptr : env->NewGlobalRef(value);
    notify(env, r, key, value);
}

static jobject stored(JNIEnv* env, CameraState* cam, const std::string& key) {
    RemoteState& r = remoteOf(cam);
    auto it = r.values.find(key);
    if (it == r.values.end()) {
        jobject def = defaultValue(env, cam, key);
        r.values[key] = def == nullptr ? nullptr : env->NewGlobalRef(def);
        return def;
    }
    return it->second == nullptr ? nullptr : env->NewLocalRef(it->second);
}

// The value of a property; error is set when it can't be read.
static jobject readValue(RemoteCall& c, CameraState* cam, int& error) {
    JNIEnv* env = c.env;
    std::string key = keyOf(c);
    std::string name = c.cls + "." + c.prop;
    RemoteState& r = remoteOf(cam);
    if (name == "RemoteControl.CameraInformation") return liveCameraInformation(env, cam);
    if (name == "RemoteControl.CameraState") return enumValue(env, "com/zentetor/thermalsdk/live/remote/CameraState", 1);
    if (name == "Battery.Percentage") return boxInt(env, 100);
    if (name == "Battery.ChargingState") return enumValue(env, "com/zentetor/thermalsdk/live/remote/Battery$ChargingState", 1);
    if (name == "Calibration.NucState" && !r.values.count(name)) return enumValue(env, "com/zentetor/thermalsdk/live/remote/Calibration$NucState", 2);
    if (name == "Calibration.ShutterState") return enumValue(env, "com/zentetor/thermalsdk/live/remote/Calibration$ShutterState", 1);
    if (name == "System.IsSystemUp") return boxBoolean(env, JNI_TRUE);
    if (name == "TemperatureRange.TemperatureRanges")
        return newList(env, {newPair(env, celsius(env, -20), celsius(env, 120)), newPair(env, celsius(env, 0), celsius(env, 650))});
    if (name == "PaletteController.AvailablePalettes") {
        jclass pm = findClass(env, "com/zentetor/thermalsdk/image/PaletteManager");
        jobject palettes = env->CallStaticObjectMethod(pm, env->GetStaticMethodID(pm, "getDefaultPalettes", "()Ljava/util/List;"));
        jclass list = findClass(env, "java/util/ArrayList");
        return env->NewObject(list, env->GetMethodID(list, "<init>", "(Ljava/util/Collection;)V"), palettes);
    }
    if (name == "FusionController.ValidModes") {
        std::vector<jobject> modes;
        for (int i = 0; i < 7; i++) modes.push_back(enumValue(env, "com/zentetor/thermalsdk/live/remote/FusionController$DisplayMode", i));
        return newList(env, modes);
    }
    if (name == "FusionController.MsxSupported") return boxBoolean(env, JNI_TRUE);
    if (name == "FusionController.FusionAlwaysOn") return boxBoolean(env, JNI_FALSE);
    if ((name == "ScaleController.Min" || name == "ScaleController.Max") && unboxBoolean(env, stored(env, cam, "ScaleController.AutoAdjust"))) {
        auto frame = currentFrame(cam);
        double minK = 273.15, maxK = 373.15;
        if (frame != nullptr) scaleRange(*frame, true, minK, maxK);
        return boxDouble(env, name == "ScaleController.Min" ? minK : maxK);
    }
    if (c.cls == "MeasurementsController") {
        int kind = c.prop == "Spots" ? R_SPOT : c.prop == "Rectangles" ? R_RECTANGLE : c.prop == "Lines" ? R_LINE : R_CIRCLE;
        std::vector<jobject> items;
        jobject camera = cameraField(env, c.self);
        for (const RemoteShape& s : r.shapes) if (s.kind == kind) items.push_back(remoteShapeObject(env, camera, s));
        return newList(env, items);
    }
    if (c.cls.rfind("Remote", 0) == 0 && c.cls != "RemoteControl") {
        RemoteShape* s = findRemoteShape(r, kindOf(c.cls), c.id);
        if (s == nullptr) { error = NOT_FOUND; return nullptr; }
        if (c.prop == "Position" || c.prop == "Shape") return geometryOf(env, *s);
        if (c.prop == "MarkersActive") return boxBoolean(env, s->markersActive);
        if (c.prop == "CalcMask") {
            std::vector<int> on;
            for (int i = 0; i < 3; i++) if (s->calc[i]) on.push_back(i);
            jclass mask = findClass(env, "com/zentetor/thermalsdk/live/remote/MeasurementCalcMask");
            jobjectArray result = env->NewObjectArray((jsize) on.size(), mask, nullptr);
            for (size_t i = 0; i < on.size(); i++)
                env->SetObjectArrayElement(result, (jsize) i, enumValue(env, "com/zentetor/thermalsdk/live/remote/MeasurementCalcMask", on[i]));
            return result;
        }
        auto frame = currentFrame(cam);
        double minK, maxK, avgK;
        int hx, hy, cx, cy;
        if (frame == nullptr || !fits(*frame, s->shape) || !measureShape(*frame, s->shape, minK, maxK, avgK, hx, hy, cx, cy)) {
            error = NOT_FOUND;
            return nullptr;
        }
        if (c.prop == "Value") return kelvinValue(env, avgK);
        if (c.prop == "MarkerPosition") return c.qualifier == 0 ? newPoint(env, hx, hy) : newPoint(env, cx, cy);
        if (c.prop == "MarkerValue") {
            int q = std::max(0, std::min(2, c.qualifier));
            return kelvinValue(env, q == 0 ? maxK : q == 1 ? minK : avgK, s->calc[q]);
        }
    }
    return stored(env, cam, key);
}

// Stores a property's new value; returns an Errc.
static int writeValue(RemoteCall& c, CameraState* cam, jobject value) {
    JNIEnv* env = c.env;
    RemoteState& r = remoteOf(cam);
    std::string name = c.cls + "." + c.prop;
    if (name == "TemperatureRange.SelectedIndex") {
        int index = unboxInt(env, value);
        if (index < 0 || index > 1) return INVALID_ARGUMENT;
    }
    if (c.cls.rfind("Remote", 0) == 0 && c.cls != "RemoteControl") {
        RemoteShape* s = findRemoteShape(r, kindOf(c.cls), c.id);
        if (s == nullptr) return NOT_FOUND;
        if (c.prop == "MarkersActive") { s->markersActive = unboxBoolean(env, value); return OK; }
        if (c.prop == "CalcMask") {
            if (value == nullptr) return INVALID_ARGUMENT;
            bool calc[3] = {false, false, false};
            for (jsize i = 0; i < env->GetArrayLength((jobjectArray) value); i++) {
                int o = ordinal(env, env->GetObjectArrayElement((jobjectArray) value, i));
                if (o >= 0 && o < 3) calc[o] = true;
            }
            std::copy(calc, calc + 3, s->calc);
            return OK;
        }
        auto frame = currentFrame(cam);
        Shape shape;
        if (frame == nullptr || !geometryFrom(env, s->kind, value, *frame, shape)) return INVALID_ARGUMENT;
        s->shape = shape;
        return OK;
    }
    if (value == nullptr) return INVALID_ARGUMENT;
    if (name == "ScaleController.Min" || name == "ScaleController.Max") {
        // A manual range turns auto adjust off, keeping the other end where it was.
        std::string other = name == "ScaleController.Min" ? "ScaleController.Max" : "ScaleController.Min";
        int error = OK;
        RemoteCall otherCall = c;
        otherCall.prop = other.substr(other.find('.') + 1);
        jobject otherValue = readValue(otherCall, cam, error);
        store(env, r, other, otherValue);
        store(env, r, "ScaleController.AutoAdjust", boxBoolean(env, JNI_FALSE));
    }
    store(env, r, keyOf(c), value);
    return OK;
}

static jobject storedImage(JNIEnv* env, const std::string& thermal, const std::string& visual) {
    jclass fo = findClass(env, "com/zentetor/thermalsdk/live/importing/FileObject");
    auto fileObject = [&](const std::string& path) -> jobject {
        if (path.empty()) return nullptr;
        struct stat st = {};
        stat(path.c_str(), &st);
        std::string rel = path.substr(emulatorDir().size() + 1);
        return env->NewObject(fo, env->GetMethodID(fo, "<init>", "(Ljava/lang/String;Ljava/lang/String;JJ)V"),
                jstr(env, rel.substr(rel.rfind('/') + 1)), jstr(env, rel), (jlong) st.st_mtime * 1000, (jlong) st.st_size);
    };
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/remote/StoredImage");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/live/importing/FileObject;"
            "Lcom/zentetor/thermalsdk/live/importing/FileObject;)V"), fileObject(thermal), fileObject(visual));
}

static std::vector<uint8_t> photoBytes(const Image& frame) {
    std::string header = "P6\n" + std::to_string(frame.visualWidth) + " " + std::to_string(frame.visualHeight) + "\n255\n";
    std::vector<uint8_t> out(header.begin(), header.end());
    out.insert(out.end(), frame.visual.begin(), frame.visual.end());
    return out;
}

// Carries out a command; returns its result (null for Void) or sets error.
static jobject execute(RemoteCall& c, CameraState* cam, int& error) {
    JNIEnv* env = c.env;
    RemoteState& r = remoteOf(cam);
    std::string name = c.cls + "." + c.prop;
    auto frame = currentFrame(cam);
    if (name == "Calibration.Nuc") {
        store(env, r, "Calibration.NucState", enumValue(env, "com/zentetor/thermalsdk/live/remote/Calibration$NucState", 1));
        store(env, r, "Calibration.NucState", enumValue(env, "com/zentetor/thermalsdk/live/remote/Calibration$NucState", 2));
        return nullptr;
    }
    if (name == "Focus.Autofocus" || name == "System.Reboot") return nullptr;
    if (name == "System.WifiSsid") {
        if (c.args.empty() || c.args[0] == nullptr) { error = INVALID_ARGUMENT; return nullptr; }
        store(env, r, name, c.args[0]);
        return nullptr;
    }
    if (name == "System.FactoryReset") {
        for (auto& kv : r.values) if (kv.second != nullptr) env->DeleteGlobalRef(kv.second);
        r.values.clear();
        return nullptr;
    }
    if (name == "Storage.Snapshot" || name == "Storage.SnapshotToLocalFile") {
        if (frame == nullptr) { error = NOT_FOUND; return nullptr; }
        std::string thermal, visual;
        if (name == "Storage.Snapshot") {
            mkdir(emulatorDir().c_str(), 0755);
            struct stat st;
            for (int n = 1;; n++) {
                thermal = emulatorDir() + "/IR_" + std::to_string(n) + ".pgm";
                if (stat(thermal.c_str(), &st) != 0) break;
            }
            if (!frame->visual.empty()) visual = emulatorDir() + "/" + thermal.substr(emulatorDir().size() + 1, thermal.size() - emulatorDir().size() - 5) + "_vis.ppm";
        } else {
            if (c.args.size() < 2 || c.args[0] == nullptr) { error = INVALID_ARGUMENT; return nullptr; }
            thermal = str(env, (jstring) c.args[0]);
            if (!frame->visual.empty()) visual = str(env, (jstring) c.args[1]);
        }
        if (!writeFile(thermal, serializeImage(*frame)) || (!visual.empty() && !writeFile(visual, photoBytes(*frame)))) {
            error = IO_ERROR;
            return nullptr;
        }
        if (name == "Storage.SnapshotToLocalFile") return nullptr;
        jobject result = storedImage(env, thermal, visual);
        store(env, r, "Storage.LastStoredImage", result);
        return result;
    }
    if (c.cls == "MeasurementsController") {
        if (c.prop == "RemoveAll") { r.shapes.clear(); return nullptr; }
        if (c.prop == "Remove") {
            int kind = ordinal(env, c.args[0]), id = unboxInt(env, c.args[1]);
            auto it = std::find_if(r.shapes.begin(), r.shapes.end(), [&](const RemoteShape& s) { return s.kind == kind && s.id == id; });
            if (it == r.shapes.end()) { error = NOT_FOUND; return nullptr; }
            r.shapes.erase(it);
            return nullptr;
        }
        if (frame == nullptr) { error = NOT_FOUND; return nullptr; }
        RemoteShape s;
        bool ok;
        if (c.prop == "AddSpot") { s.kind = R_SPOT; ok = geometryFrom(env, R_SPOT, c.args[0], *frame, s.shape); }
        else if (c.prop == "AddRectangle") { s.kind = R_RECTANGLE; ok = geometryFrom(env, R_RECTANGLE, c.args[0], *frame, s.shape); }
        else if (c.prop == "AddCircle") {
            s.kind = R_CIRCLE;
            ok = c.args[0] != nullptr;
            if (ok) {
                s.shape.type = CIRCLE; s.shape.x = intField(env, c.args[0], "x"); s.shape.y = intField(env, c.args[0], "y");
                s.shape.w = unboxInt(env, c.args[1]);
                ok = fits(*frame, s.shape);
            }
        } else {
            s.kind = R_LINE;
            s.shape = lineShape(unboxInt(env, c.args[0]), unboxBoolean(env, c.args[1]), *frame);
            ok = fits(*frame, s.shape);
        }
        if (!ok) { error = INVALID_ARGUMENT; return nullptr; }
        s.id = r.nextShapeId++;
        r.shapes.push_back(s);
        return remoteShapeObject(env, cameraField(env, c.self), s);
    }
    error = NOT_SUPPORTED;
    return nullptr;
}

jobject remoteDispatch(RemoteCall& c) {
    JNIEnv* env = c.env;
    auto cam = cameraOf(env, cameraField(env, c.self));
    bool connected = cam != nullptr && cam->connected;
    static std::recursive_mutex noCamera;
    std::lock_guard<std::recursive_mutex> guard(cam != nullptr ? cam->lock : noCamera);
    auto fail = [&](jobject callback, int error) {
        if (callback != nullptr) callVoid(env, callback, "onRemoteError", "(Lcom/zentetor/thermalsdk/ErrorCode;)V", errorCode(env, error));
    };
    int error = OK;
    switch (c.op) {
        case RemoteCall::ISAVAILABLE:
        case RemoteCall::ISACTIVE:
            return boxBoolean(env, connected);
        case RemoteCall::GET: {
            if (!connected) { fail(c.onError, NOT_CONNECTED); return nullptr; }
            jobject v = readValue(c, cam.get(), error);
            if (error != OK) fail(c.onError, error);
            else callVoid(env, c.onReceived, "onReceived", "(Ljava/lang/Object;)V", v);
            return nullptr;
        }
        case RemoteCall::GETSYNC:
            return connected ? readValue(c, cam.get(), error) : nullptr;
        case RemoteCall::SET:
        case RemoteCall::SETSYNC: {
            error = !connected ? NOT_CONNECTED : writeValue(c, cam.get(), c.args.empty() ? nullptr : c.args[0]);
            if (c.op == RemoteCall::SETSYNC) return errorCode(env, error);
            if (error != OK) fail(c.onError, error);
            else if (c.onCompletion != nullptr) callVoid(env, c.onCompletion, "onCompletion", "()V");
            return nullptr;
        }
        case RemoteCall::SUBSCRIBE:
            if (!connected) return errorCode(env, NOT_CONNECTED);
            if (c.onReceived == nullptr) return errorCode(env, INVALID_ARGUMENT);
            remoteOf(cam.get()).subscribers[keyOf(c)].push_back(env->NewGlobalRef(c.onReceived));
            return errorCode(env, OK);
        case RemoteCall::UNSUBSCRIBE:
            if (cam != nullptr) {
                auto& subs = remoteOf(cam.get()).subscribers[keyOf(c)];
                for (jobject l : subs) env->DeleteGlobalRef(l);
                subs.clear();
            }
            return nullptr;
        case RemoteCall::EXECUTE:
        case RemoteCall::EXECUTESYNC: {
            jobject result = nullptr;
            if (!connected) error = NOT_CONNECTED;
            else result = execute(c, cam.get(), error);
            if (c.op == RemoteCall::EXECUTESYNC) {
                if (error != OK) throwErrorCode(env, errorCode(env, error), c.cls + "." + c.prop + " failed");
                return result;
            }
            if (error != OK) fail(c.onError, error);
            else callVoid(env, c.onReceived, "onReceived", "(Ljava/lang/Object;)V", result);
            return nullptr;
        }
    }
    return nullptr;
}

// ---- the generic Property (Calibration.nucState()) ----

struct PropertyHandle {
    jobject controller;   // global ref of the controller the property belongs to
    std::string cls, prop;
};

static PropertyHandle* handleOf(JNIEnv* env, jobject self) {
    return (PropertyHandle*) (intptr_t) env->GetLongField(self, env->GetFieldID(findClass(env, "com/zentetor/thermalsdk/live/remote/Property"),
            "mNativeInstance", "J"));
}

static jobject propertyCall(JNIEnv* env, jobject self, RemoteCall::Op op, jobject a = nullptr, jobject b = nullptr, jobject value = nullptr) {
    PropertyHandle* h = handleOf(env, self);
    RemoteCall c(env, h->controller, h->cls.c_str(), h->prop.c_str(), op);
    c.onReceived = op == RemoteCall::SUBSCRIBE || op == RemoteCall::GET ? a : nullptr;
    c.onCompletion = op == RemoteCall::SET ? a : nullptr;
    c.onError = b;
    if (op == RemoteCall::SET || op == RemoteCall::SETSYNC) c.args = {value};
    return remoteDispatch(c);
}

}  // namespace atlas

using namespace atlas;

#define REM(name) Java_com_zentetor_thermalsdk_live_remote_##name

extern "C" {

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_Camera_getRemoteControl(JNIEnv* env, jobject self) {
    auto cam = cameraOf(env, self);
    if (cam == nullptr || !cam->connected) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/remote/RemoteControl");
    jobject rc = env->AllocObject(cls);
    env->SetObjectField(rc, env->GetFieldID(cls, "mCamera", "Lcom/zentetor/thermalsdk/live/Camera;"), self);
    return rc;
}

// The controllers of a RemoteControl share its camera.
#define CONTROLLER(getter, Cls) \
JNIEXPORT jobject JNICALL REM(RemoteControl_##getter)(JNIEnv* env, jobject self) { \
    jobject camera = field(env, self, "mCamera", "Lcom/zentetor/thermalsdk/live/Camera;"); \
    auto cam = cameraOf(env, camera); \
    if (cam == nullptr || !cam->connected) return nullptr; \
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/remote/" #Cls); \
    jobject controller = env->AllocObject(cls); \
    env->SetObjectField(controller, env->GetFieldID(cls, "mCamera", "Lcom/zentetor/thermalsdk/live/Camera;"), camera); \
    return controller; }
CONTROLLER(getBattery, Battery)
CONTROLLER(getStorage, Storage)
CONTROLLER(getCalibration, Calibration)
CONTROLLER(getSystem, System)
CONTROLLER(getTemperatureRange, TemperatureRange)
CONTROLLER(getFocus, Focus)
CONTROLLER(getScaleController, ScaleController)
CONTROLLER(getOverlay, Overlay)
CONTROLLER(getPaletteController, PaletteController)
CONTROLLER(getFusionController, FusionController)
CONTROLLER(getMeasurementsController, MeasurementsController)

JNIEXPORT jobject JNICALL REM(Calibration_nucState)(JNIEnv* env, jobject self) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/live/remote/Property");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(J)V"),
            (jlong) (intptr_t) new PropertyHandle{env->NewGlobalRef(self), "Calibration", "NucState"});
}

JNIEXPORT void JNICALL REM(Property_nativeDelete)(JNIEnv* env, jclass, jlong ptr) {
    PropertyHandle* h = (PropertyHandle*) (intptr_t) ptr;
    env->DeleteGlobalRef(h->controller);
    delete h;
}

JNIEXPORT jboolean JNICALL REM(Property_isAvailableNative)(JNIEnv* env, jobject self) {
    return unboxBoolean(env, propertyCall(env, self, RemoteCall::ISAVAILABLE));
}
JNIEXPORT void JNICALL REM(Property_getNative)(JNIEnv* env, jobject self, jobject onReceived, jobject onError) {
    propertyCall(env, self, RemoteCall::GET, onReceived, onError);
}
JNIEXPORT jobject JNICALL REM(Property_getSyncNative)(JNIEnv* env, jobject self) { return propertyCall(env, self, RemoteCall::GETSYNC); }
JNIEXPORT void JNICALL REM(Property_setNative)(JNIEnv* env, jobject self, jobject value, jobject onCompletion, jobject onError) {
    propertyCall(env, self, RemoteCall::SET, onCompletion, onError, value);
}
JNIEXPORT jobject JNICALL REM(Property_setSyncNative)(JNIEnv* env, jobject self, jobject value) {
    return propertyCall(env, self, RemoteCall::SETSYNC, nullptr, nullptr, value);
}
JNIEXPORT jobject JNICALL REM(Property_subscribeNative)(JNIEnv* env, jobject self, jobject onReceived) {
    return propertyCall(env, self, RemoteCall::SUBSCRIBE, onReceived);
}
JNIEXPORT void JNICALL REM(Property_unsubscribeNative)(JNIEnv* env, jobject self) { propertyCall(env, self, RemoteCall::UNSUBSCRIBE); }

// ---- FlirOneType: the constant whose name the article number holds (the longest), else UNKNOWN ----

static jobject flirOneType(JNIEnv* env, jstring article) {
    static const char* names[] = {"GEN3PRO", "GEN3PROLT", "GEN3CONSUMER", "GEN2", "UNKNOWN", "RESERVED1", "EDGEPRO"};
    std::string a = str(env, article);
    for (char& ch : a) ch = (char) toupper(ch);
    int best = 4;
    size_t bestLength = 0;
    for (int i = 0; i < 7; i++)
        if (a.find(names[i]) != std::string::npos && strlen(names[i]) > bestLength) { best = i; bestLength = strlen(names[i]); }
    return enumValue(env, "com/zentetor/thermalsdk/image/FlirOneType", best);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_live_CameraInformation_nativeDetermineF1Type(JNIEnv* env, jobject, jstring,
        jstring article) {
    return flirOneType(env, article);
}

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_CameraInformation_nativeDetermineF1Type(JNIEnv* env, jclass, jstring,
        jstring article) {
    return flirOneType(env, article);
}

}  // extern "C"
