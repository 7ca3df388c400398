// STAND-IN of atlas_native (see image.h): thermal image files, their temperatures and metadata.
#include "image.h"

#include <algorithm>
#include <cmath>
#include <cstdio>
#include <cstring>
#include <ctime>
#include <fstream>
#include <iterator>

namespace atlas {

// ---- metadata ----

std::string Image::get(const std::string& key, const std::string& def) const {
    for (auto& kv : meta) if (kv.first == key) return kv.second;
    return def;
}

double Image::getDouble(const std::string& key, double def) const {
    std::string v = get(key);
    return v.empty() ? def : atof(v.c_str());
}

bool Image::has(const std::string& key) const {
    for (auto& kv : meta) if (kv.first == key) return true;
    return false;
}

void Image::removeAll(const std::string& key) {
    meta.erase(std::remove_if(meta.begin(), meta.end(),
            [&](const std::pair<std::string, std::string>& kv) { return kv.first == key; }), meta.end());
}

void Image::set(const std::string& key, const std::string& value) {
    removeAll(key);
    meta.emplace_back(key, value);
}

void Image::setDouble(const std::string& key, double value) {
    char buf[64];
    // The shortest form that reads back as the same double.
    snprintf(buf, sizeof buf, "%.15g", value);
    if (atof(buf) != value) snprintf(buf, sizeof buf, "%.17g", value);
    set(key, buf);
}

std::vector<std::string> Image::getAll(const std::string& key) const {
    std::vector<std::string> result;
    for (auto& kv : meta) if (kv.first == key) result.push_back(kv.second);
    return result;
}

int Image::temperatureUnit() const {
    std::string u = get("units.temperature", "CELSIUS");
    return u == "KELVIN" ? KELVIN : u == "FAHRENHEIT" ? FAHRENHEIT : CELSIUS;
}

// ---- file format ----

// Metadata values are escaped so that each stays on one header line.
static std::string escape(const std::string& s) {
    std::string out;
    for (char c : s) {
        if (c == '\\') out += "\\\\";
        else if (c == '\n') out += "\\n";
        else if (c == '\r') out += "\\r";
        else out += c;
    }
    return out;
}

static std::string unescape(const std::string& s) {
    std::string out;
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] == '\\' && i + 1 < s.size()) {
            char n = s[++i];
            out += n == 'n' ? '\n' : n == 'r' ? '\r' : n;
        } else {
            out += s[i];
        }
    }
    return out;
}

// Reads the header of a PNM image of the given magic at pos: width, height and maxval, with
// "# key=value" comment lines collected into meta. pos ends on the first data byte.
static bool parseHeader(const std::vector<uint8_t>& b, size_t& pos, const char* magic, int& w, int& h, int& maxval,
                        std::vector<std::pair<std::string, std::string>>* meta) {
    if (pos + 2 > b.size() || b[pos] != magic[0] || b[pos + 1] != magic[1]) return false;
    pos += 2;
    int values[3];
    for (int n = 0; n < 3; n++) {
        for (;;) {
            if (pos >= b.size()) return false;
            if (isspace(b[pos])) { pos++; continue; }
            if (b[pos] == '#') {
                size_t end = pos;
                while (end < b.size() && b[end] != '\n') end++;
                std::string line(b.begin() + pos + 1, b.begin() + end);
                if (!line.empty() && line[0] == ' ') line.erase(0, 1);
                size_t eq = line.find('=');
                if (meta != nullptr && eq != std::string::npos) meta->emplace_back(line.substr(0, eq), unescape(line.substr(eq + 1)));
                pos = end;
                continue;
            }
            break;
        }
        if (!isdigit(b[pos])) return false;
        long v = 0;
        while (pos < b.size() && isdigit(b[pos])) { v = v * 10 + (b[pos++] - '0'); if (v > 1 << 20) return false; }
        values[n] = (int) v;
    }
    if (pos >= b.size() || !isspace(b[pos])) return false;
    pos++;
    w = values[0]; h = values[1]; maxval = values[2];
    return w > 0 && h > 0;
}

bool parseImage(const std::vector<uint8_t>& b, Image& image) {
    size_t pos = 0;
    int w, h, maxval;
    std::vector<std::pair<std::string, std::string>> meta;
    if (!parseHeader(b, pos, "P5", w, h, maxval, &meta) || maxval != 65535) return false;
    size_t count = (size_t) w * h;
    if (b.size() - pos < count * 2) return false;
    image.width = w; image.height = h;
    image.meta = meta;
    image.pixels.resize(count);
    for (size_t i = 0; i < count; i++) image.pixels[i] = (uint16_t) (b[pos + 2 * i] << 8 | b[pos + 2 * i + 1]);
    pos += count * 2;
    while (pos < b.size() && isspace(b[pos])) pos++;
    image.visual.clear();
    image.visualWidth = image.visualHeight = 0;
    int vw, vh, vmax;
    if (pos < b.size() && parseHeader(b, pos, "P6", vw, vh, vmax, nullptr) && vmax == 255
            && b.size() - pos >= (size_t) vw * vh * 3) {
        image.visualWidth = vw; image.visualHeight = vh;
        image.visual.assign(b.begin() + pos, b.begin() + pos + (size_t) vw * vh * 3);
    }
    loadShapes(image);
    return true;
}

std::vector<uint8_t> serializeImage(const Image& image) {
    std::string header = "P5\n";
    for (auto& kv : image.meta) header += "# " + kv.first + "=" + escape(kv.second) + "\n";
    for (auto& line : shapeLines(image)) header += "# measurement=" + line + "\n";
    header += std::to_string(image.width) + " " + std::to_string(image.height) + "\n65535\n";
    std::vector<uint8_t> out(header.begin(), header.end());
    for (uint16_t p : image.pixels) { out.push_back(p >> 8); out.push_back(p & 0xFF); }
    if (!image.visual.empty()) {
        std::string vh = "P6\n" + std::to_string(image.visualWidth) + " " + std::to_string(image.visualHeight) + "\n255\n";
        out.insert(out.end(), vh.begin(), vh.end());
        out.insert(out.end(), image.visual.begin(), image.visual.end());
    }
    return out;
}

bool readFile(const std::string& path, std::vector<uint8_t>& bytes) {
    std::ifstream in(path, std::ios::binary);
    if (!in) return false;
    bytes.assign(std::istreambuf_iterator<char>(in), std::istreambuf_iterator<char>());
    return true;
}

bool writeFile(const std::string& path, const std::vector<uint8_t>& bytes) {
    std::ofstream out(path, std::ios::binary | std::ios::trunc);
    if (!out) return false;
    out.write((const char*) bytes.data(), (std::streamsize) bytes.size());
    return (bool) out;
}

// ---- JNI helpers ----

Image* imageOf(JNIEnv* env, jobject imageBase) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ImageBase");
    Image* image = (Image*) (intptr_t) env->GetLongField(imageBase, env->GetFieldID(cls, "mNativeObjectPointer", "J"));
    if (image == nullptr) throwJava(env, "java/lang/IllegalStateException", "The image is closed");
    return image;
}

double fromKelvin(double k, int unit) {
    return unit == CELSIUS ? k - 273.15 : unit == FAHRENHEIT ? k * 9.0 / 5.0 - 459.67 : k;
}

double toKelvin(double v, int unit) {
    return unit == CELSIUS ? v + 273.15 : unit == FAHRENHEIT ? (v + 459.67) * 5.0 / 9.0 : v;
}

jobject thermalValue(JNIEnv* env, double value, int unit) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ThermalValue");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(DLcom/zentetor/thermalsdk/image/TemperatureUnit;)V");
    return env->NewObject(cls, ctor, value, enumValue(env, "com/zentetor/thermalsdk/image/TemperatureUnit", unit));
}

static void valueFields(JNIEnv* env, jobject v, double& value, int& unit) {
    jclass cls = env->GetObjectClass(v);
    value = env->GetDoubleField(v, env->GetFieldID(cls, "value", "D"));
    unit = ordinal(env, env->GetObjectField(v, env->GetFieldID(cls, "unit", "Lcom/zentetor/thermalsdk/image/TemperatureUnit;")));
}

double kelvinOf(JNIEnv* env, jobject v) {
    double value; int unit;
    valueFields(env, v, value, unit);
    return toKelvin(value, unit);
}

jobject newPoint(JNIEnv* env, int x, int y) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/Point");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(II)V"), x, y);
}

static jstring formatTemperature(JNIEnv* env, double value, int unit) {
    static const char* symbols[] = {"\xC2\xB0" "C", "\xC2\xB0" "F", "K"};
    char buf[64];
    snprintf(buf, sizeof buf, "%.1f %s", value, symbols[unit >= 0 && unit <= 2 ? unit : KELVIN]);
    return jstr(env, buf);
}

static Image* openBytes(JNIEnv* env, const std::vector<uint8_t>& bytes, const std::string& path) {
    Image* image = new Image();
    if (!parseImage(bytes, *image)) {
        delete image;
        throwJava(env, "java/io/IOException", "Not a thermal image: " + (path.empty() ? std::string("<bytes>") : path));
        return nullptr;
    }
    image->path = path;
    return image;
}

static bool checkPoint(JNIEnv* env, Image* image, int x, int y) {
    if (x < 0 || y < 0 || x >= image->width || y >= image->height) {
        throwJava(env, "java/lang/IllegalArgumentException", "Point (" + std::to_string(x) + ", " + std::to_string(y)
                + ") is outside the image of " + std::to_string(image->width) + "x" + std::to_string(image->height));
        return false;
    }
    return true;
}

Image* parentImage(JNIEnv* env, jobject self) {
    jobject parent = env->GetObjectField(self, env->GetFieldID(env->GetObjectClass(self), "mThermalImage",
            "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
    if (parent == nullptr) {
        throwJava(env, "java/lang/IllegalStateException", "No image");
        return nullptr;
    }
    return imageOf(env, parent);
}

jobject newWithImage(JNIEnv* env, const char* cls, jobject image) {
    jclass c = findClass(env, cls);
    jobject obj = env->AllocObject(c);
    env->SetObjectField(obj, env->GetFieldID(c, "mThermalImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"), image);
    return obj;
}

static long long parseDate(const std::string& iso) {
    struct tm t = {};
    if (sscanf(iso.c_str(), "%d-%d-%dT%d:%d:%d", &t.tm_year, &t.tm_mon, &t.tm_mday, &t.tm_hour, &t.tm_min, &t.tm_sec) < 3) return -1;
    t.tm_year -= 1900; t.tm_mon -= 1;
    return (long long) timegm(&t) * 1000;
}

}  // namespace atlas

using namespace atlas;

#define IMG(name) Java_com_zentetor_thermalsdk_image_##name

extern "C" {

// ---- ThermalImageFile ----

JNIEXPORT jboolean JNICALL IMG(ThermalImageFile_isThermalImageFileNative)(JNIEnv* env, jclass, jstring path) {
    std::vector<uint8_t> bytes;
    Image image;
    return readFile(str(env, path), bytes) && parseImage(bytes, image);
}

JNIEXPORT jboolean JNICALL IMG(ThermalImageFile_isThermalImageBytesNative)(JNIEnv* env, jclass, jbyteArray data) {
    if (data == nullptr) return JNI_FALSE;
    jsize n = env->GetArrayLength(data);
    std::vector<uint8_t> bytes(n);
    env->GetByteArrayRegion(data, 0, n, (jbyte*) bytes.data());
    Image image;
    return parseImage(bytes, image);
}

JNIEXPORT jlong JNICALL IMG(ThermalImageFile_openNative)(JNIEnv* env, jobject, jstring jpath) {
    std::string path = str(env, jpath);
    std::vector<uint8_t> bytes;
    if (!readFile(path, bytes)) {
        throwJava(env, "java/io/FileNotFoundException", "Can't read " + path);
        return 0;
    }
    char resolved[4096];
    return (jlong) (intptr_t) openBytes(env, bytes, realpath(path.c_str(), resolved) ? resolved : path);
}

JNIEXPORT jlong JNICALL IMG(ThermalImageFile_openFromBytesNative)(JNIEnv* env, jobject, jbyteArray data) {
    jsize n = env->GetArrayLength(data);
    std::vector<uint8_t> bytes(n);
    env->GetByteArrayRegion(data, 0, n, (jbyte*) bytes.data());
    return (jlong) (intptr_t) openBytes(env, bytes, "");
}

JNIEXPORT jstring JNICALL IMG(ThermalImageFile_getAbsolutePath)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? nullptr : jstr(env, image->path);
}

JNIEXPORT jstring JNICALL IMG(ThermalImageFile_getFileName)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    size_t slash = image->path.rfind('/');
    return jstr(env, slash == std::string::npos ? image->path : image->path.substr(slash + 1));
}

// ---- ImageBase ----

JNIEXPORT void JNICALL IMG(ImageBase_closeNative)(JNIEnv* env, jobject self) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ImageBase");
    delete (Image*) (intptr_t) env->GetLongField(self, env->GetFieldID(cls, "mNativeObjectPointer", "J"));
}

JNIEXPORT jint JNICALL IMG(ImageBase_getWidthNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? 0 : image->width;
}

JNIEXPORT jint JNICALL IMG(ImageBase_getHeightNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? 0 : image->height;
}

JNIEXPORT jstring JNICALL IMG(ImageBase_getDescriptionNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? nullptr : jstr(env, image->get("description"));
}

JNIEXPORT void JNICALL IMG(ImageBase_setDescription)(JNIEnv* env, jobject self, jstring value) {
    Image* image = imageOf(env, self);
    if (image != nullptr) image->set("description", str(env, value));
}

JNIEXPORT jobject JNICALL IMG(ImageBase_getGpsInformation)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr || !image->has("gps.latitude")) return nullptr;
    jclass date = findClass(env, "java/util/Date");
    jobject time = env->NewObject(date, env->GetMethodID(date, "<init>", "(J)V"), (jlong) image->getDouble("gps.time", 0));
    jobject altRef = enumValue(env, "com/zentetor/thermalsdk/image/GpsInformation$AltitudeReference",
            image->get("gps.altitudeRef") == "BELOW_SEA_LEVEL" ? 1 : 0);
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/GpsInformation");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(DDFLjava/lang/String;Ljava/lang/String;"
            "Lcom/zentetor/thermalsdk/image/GpsInformation$AltitudeReference;FLjava/lang/String;Ljava/lang/String;Ljava/util/Date;)V");
    return env->NewObject(cls, ctor, image->getDouble("gps.latitude", 0), image->getDouble("gps.longitude", 0),
            (jfloat) image->getDouble("gps.altitude", 0), jstr(env, image->get("gps.latitudeRef")),
            jstr(env, image->get("gps.longitudeRef")), altRef, (jfloat) image->getDouble("gps.dop", 0),
            jstr(env, image->get("gps.mapDatum")), jstr(env, image->get("gps.satellites")), time);
}

JNIEXPORT void JNICALL IMG(ImageBase_setGpsInformation)(JNIEnv* env, jobject self, jobject gps) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    for (const char* key : {"gps.latitude", "gps.longitude", "gps.altitude", "gps.latitudeRef", "gps.longitudeRef",
                            "gps.altitudeRef", "gps.dop", "gps.mapDatum", "gps.satellites", "gps.time"}) image->removeAll(key);
    if (gps == nullptr) return;
    jclass cls = env->GetObjectClass(gps);
    auto d = [&](const char* getter) { return env->CallDoubleMethod(gps, env->GetMethodID(cls, getter, "()D")); };
    auto s = [&](const char* getter) {
        return str(env, (jstring) env->CallObjectMethod(gps, env->GetMethodID(cls, getter, "()Ljava/lang/String;")));
    };
    image->setDouble("gps.latitude", d("getLatitude"));
    image->setDouble("gps.longitude", d("getLongitude"));
    image->setDouble("gps.altitude", d("getAltitude"));
    image->set("gps.latitudeRef", s("getLatitudeRef"));
    image->set("gps.longitudeRef", s("getLongitudeRef"));
    jobject altRef = env->CallObjectMethod(gps, env->GetMethodID(cls, "getAltitudeRef",
            "()Lcom/zentetor/thermalsdk/image/GpsInformation$AltitudeReference;"));
    image->set("gps.altitudeRef", ordinal(env, altRef) == 1 ? "BELOW_SEA_LEVEL" : "SEA_LEVEL");
    image->setDouble("gps.dop", d("getDop"));
    image->set("gps.mapDatum", s("getMapDatum"));
    image->set("gps.satellites", s("getSatellites"));
    jobject time = env->CallObjectMethod(gps, env->GetMethodID(cls, "getTimeStamp", "()Ljava/util/Date;"));
    if (time != nullptr) {
        image->setDouble("gps.time", (double) env->CallLongMethod(time, env->GetMethodID(env->GetObjectClass(time), "getTime", "()J")));
    }
}

JNIEXPORT jobject JNICALL IMG(ImageBase_getCompassInformation)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr || !image->has("compass.degrees")) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/CompassInformation");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(IIII)V"), (jint) image->getDouble("compass.degrees", 0),
            (jint) image->getDouble("compass.pitch", 0), (jint) image->getDouble("compass.roll", 0), (jint) image->getDouble("compass.tilt", 0));
}

JNIEXPORT void JNICALL IMG(ImageBase_setCompassInformation)(JNIEnv* env, jobject self, jobject compass) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    for (const char* name : {"degrees", "pitch", "roll", "tilt"}) {
        std::string key = std::string("compass.") + name;
        if (compass == nullptr) { image->removeAll(key); continue; }
        std::string getter = std::string("get") + (char) toupper(name[0]) + (name + 1);
        image->setDouble(key, env->CallIntMethod(compass, env->GetMethodID(env->GetObjectClass(compass), getter.c_str(), "()I")));
    }
}

JNIEXPORT void JNICALL IMG(ImageBase_rotateNative)(JNIEnv* env, jobject self, jobject angle) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    int degrees = angle == nullptr ? -361 : env->GetIntField(angle, env->GetFieldID(env->GetObjectClass(angle), "rotationValue", "I"));
    if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
        throwJava(env, "java/lang/IllegalArgumentException", "Unsupported rotation angle");
        return;
    }
    // Clockwise, a quarter turn at a time, for the thermal pixels, the measurement shapes and the
    // visual photo alike: pixel (x, y) goes to (h - 1 - y, x).
    for (int turn = 0; turn < degrees / 90; turn++) {
        int w = image->width, h = image->height;
        std::vector<uint16_t> rotated(image->pixels.size());
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) rotated[(size_t) x * h + (h - 1 - y)] = image->pixels[(size_t) y * w + x];
        image->pixels.swap(rotated);
        std::swap(image->width, image->height);
        for (Shape& s : image->shapes) {
            if (s.type == SPOT || s.type == CIRCLE) { int x = s.x; s.x = h - 1 - s.y; s.y = x; }
            else if (s.type == RECTANGLE) { int x = s.x; s.x = h - s.y - s.h; s.y = x; std::swap(s.w, s.h); }
            else if (s.type == LINE) { int x1 = s.x, x2 = s.w; s.x = h - 1 - s.y; s.y = x1; s.w = h - 1 - s.h; s.h = x2; }
        }
        int vw = image->visualWidth, vh = image->visualHeight;
        std::vector<uint8_t> visual(image->visual.size());
        for (int y = 0; y < vh; y++)
            for (int x = 0; x < vw; x++)
                memcpy(&visual[((size_t) x * vh + (vh - 1 - y)) * 3], &image->visual[((size_t) y * vw + x) * 3], 3);
        image->visual.swap(visual);
        std::swap(image->visualWidth, image->visualHeight);
    }
}

// ---- ThermalImage ----

JNIEXPORT jobject JNICALL IMG(ThermalImage_getValueAtNative)(JNIEnv* env, jobject self, jobject point) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    if (point == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No point"); return nullptr; }
    jclass cls = env->GetObjectClass(point);
    int x = env->GetIntField(point, env->GetFieldID(cls, "x", "I")), y = env->GetIntField(point, env->GetFieldID(cls, "y", "I"));
    if (!checkPoint(env, image, x, y)) return nullptr;
    int unit = image->temperatureUnit();
    return thermalValue(env, fromKelvin(image->kelvinAt(x, y), unit), unit);
}

JNIEXPORT jdoubleArray JNICALL IMG(ThermalImage_getValuesPointsNative)(JNIEnv* env, jobject self, jintArray xs, jintArray ys) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    jsize n = env->GetArrayLength(xs);
    std::vector<jint> x(n), y(n);
    env->GetIntArrayRegion(xs, 0, n, x.data());
    env->GetIntArrayRegion(ys, 0, n, y.data());
    std::vector<jdouble> values(n);
    int unit = image->temperatureUnit();
    for (jsize i = 0; i < n; i++) {
        if (!checkPoint(env, image, x[i], y[i])) return nullptr;
        values[i] = fromKelvin(image->kelvinAt(x[i], y[i]), unit);
    }
    jdoubleArray result = env->NewDoubleArray(n);
    env->SetDoubleArrayRegion(result, 0, n, values.data());
    return result;
}

JNIEXPORT jdoubleArray JNICALL IMG(ThermalImage_getValuesRectNative)(JNIEnv* env, jobject self, jobject rect) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    if (rect == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No rectangle"); return nullptr; }
    jclass cls = env->GetObjectClass(rect);
    int x = env->GetIntField(rect, env->GetFieldID(cls, "x", "I")), y = env->GetIntField(rect, env->GetFieldID(cls, "y", "I"));
    int w = env->GetIntField(rect, env->GetFieldID(cls, "width", "I")), h = env->GetIntField(rect, env->GetFieldID(cls, "height", "I"));
    if (w <= 0 || h <= 0 || !checkPoint(env, image, x, y) || !checkPoint(env, image, x + w - 1, y + h - 1)) {
        if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Empty rectangle");
        return nullptr;
    }
    std::vector<jdouble> values;
    int unit = image->temperatureUnit();
    for (int j = y; j < y + h; j++)
        for (int i = x; i < x + w; i++) values.push_back(fromKelvin(image->kelvinAt(i, j), unit));
    jdoubleArray result = env->NewDoubleArray((jsize) values.size());
    env->SetDoubleArrayRegion(result, 0, (jsize) values.size(), values.data());
    return result;
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getStatistics)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    size_t hot = 0, cold = 0;
    double sum = 0;
    for (size_t i = 0; i < image->pixels.size(); i++) {
        if (image->pixels[i] > image->pixels[hot]) hot = i;
        if (image->pixels[i] < image->pixels[cold]) cold = i;
        sum += image->pixels[i];
    }
    int unit = image->temperatureUnit();
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ImageStatistics");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/image/ThermalValue;"
            "Lcom/zentetor/thermalsdk/image/ThermalValue;Lcom/zentetor/thermalsdk/image/ThermalValue;"
            "Lcom/zentetor/thermalsdk/image/Point;Lcom/zentetor/thermalsdk/image/Point;)V");
    int w = image->width;
    return env->NewObject(cls, ctor, thermalValue(env, fromKelvin(image->pixels[cold] / 100.0, unit), unit),
            thermalValue(env, fromKelvin(image->pixels[hot] / 100.0, unit), unit),
            thermalValue(env, fromKelvin(sum / image->pixels.size() / 100.0, unit), unit),
            newPoint(env, (int) (hot % w), (int) (hot / w)), newPoint(env, (int) (cold % w), (int) (cold / w)));
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getTemperatureUnitNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? nullptr : enumValue(env, "com/zentetor/thermalsdk/image/TemperatureUnit", image->temperatureUnit());
}

JNIEXPORT void JNICALL IMG(ThermalImage_setTemperatureUnitNative)(JNIEnv* env, jobject self, jobject unit) {
    static const char* names[] = {"CELSIUS", "FAHRENHEIT", "KELVIN"};
    Image* image = imageOf(env, self);
    int u = ordinal(env, unit);
    if (image == nullptr) return;
    if (u < 0) { throwJava(env, "java/lang/IllegalArgumentException", "No temperature unit"); return; }
    image->set("units.temperature", names[u]);
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getDistanceUnitNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? nullptr
            : enumValue(env, "com/zentetor/thermalsdk/image/DistanceUnit", image->get("units.distance") == "FEET" ? 1 : 0);
}

JNIEXPORT void JNICALL IMG(ThermalImage_setDistanceUnitNative)(JNIEnv* env, jobject self, jobject unit) {
    Image* image = imageOf(env, self);
    int u = ordinal(env, unit);
    if (image == nullptr) return;
    if (u < 0) { throwJava(env, "java/lang/IllegalArgumentException", "No distance unit"); return; }
    image->set("units.distance", u == 1 ? "FEET" : "METER");
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getDateTaken)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    long long ms = parseDate(image->get("date"));
    if (ms < 0) return nullptr;
    jclass date = findClass(env, "java/util/Date");
    return env->NewObject(date, env->GetMethodID(date, "<init>", "(J)V"), (jlong) ms);
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getCameraInformation)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    auto s = [&](const char* key) { return jstr(env, image->get(std::string("camera.") + key)); };
    jclass integer = findClass(env, "java/lang/Integer"), floatCls = findClass(env, "java/lang/Float");
    jobject fov = env->NewObject(integer, env->GetMethodID(integer, "<init>", "(I)V"), (jint) image->getDouble("camera.horizontalFoV", 0));
    jobject focal = env->NewObject(floatCls, env->GetMethodID(floatCls, "<init>", "(F)V"), (jfloat) image->getDouble("camera.focalLength", 0));
    int unit = image->temperatureUnit();
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/CameraInformation");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Lcom/zentetor/thermalsdk/image/ThermalValue;Lcom/zentetor/thermalsdk/image/ThermalValue;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/Integer;Ljava/lang/Float;)V");
    return env->NewObject(cls, ctor, s("filter"), s("lens"), s("model"), s("serialNumber"),
            thermalValue(env, fromKelvin(image->getDouble("camera.rangeMin", 0), unit), unit),
            thermalValue(env, fromKelvin(image->getDouble("camera.rangeMax", 0), unit), unit),
            s("programVersion"), s("articleNumber"), s("calibrationTitle"), s("lensSerialNumber"), s("arcVersion"),
            s("arcDate"), s("arcSignature"), s("countryCode"), fov, focal);
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getTextAnnotations)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    jclass list = findClass(env, "java/util/ArrayList");
    jobject result = env->NewObject(list, env->GetMethodID(list, "<init>", "()V"));
    jmethodID add = env->GetMethodID(list, "add", "(Ljava/lang/Object;)Z");
    jclass pair = findClass(env, "com/zentetor/thermalsdk/utils/Pair");
    jmethodID ctor = env->GetMethodID(pair, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V");
    for (const std::string& a : image->getAll("annotation")) {
        // The label ends at the first "=" that is not escaped ("\=" and "\\" stand for "=" and "\").
        std::string label, value;
        size_t i = 0;
        for (; i < a.size() && a[i] != '='; i++) label += a[i] == '\\' && i + 1 < a.size() ? a[++i] : a[i];
        if (i < a.size()) value = a.substr(i + 1);
        env->CallBooleanMethod(result, add, env->NewObject(pair, ctor, jstr(env, label), jstr(env, value)));
    }
    return result;
}

JNIEXPORT void JNICALL IMG(ThermalImage_setTextAnnotationsNative)(JNIEnv* env, jobject self, jobjectArray pairs) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    image->removeAll("annotation");
    for (jsize i = 0; i + 1 < env->GetArrayLength(pairs); i += 2) {
        std::string label;
        for (char c : str(env, (jstring) env->GetObjectArrayElement(pairs, i))) {
            if (c == '=' || c == '\\') label += '\\';
            label += c;
        }
        image->meta.emplace_back("annotation", label + "=" + str(env, (jstring) env->GetObjectArrayElement(pairs, i + 1)));
    }
}

JNIEXPORT jboolean JNICALL IMG(ThermalImage_hasVoiceAnnotation)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image != nullptr && image->has("voice.data");
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getVoiceAnnotation)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr || !image->has("voice.data")) return nullptr;
    std::string hex = image->get("voice.data");
    std::vector<jbyte> bytes;
    for (size_t i = 0; i + 1 < hex.size(); i += 2) bytes.push_back((jbyte) strtol(hex.substr(i, 2).c_str(), nullptr, 16));
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/VoiceAnnotation");
    jobject voice = env->AllocObject(cls);
    jbyteArray data = env->NewByteArray((jsize) bytes.size());
    env->SetByteArrayRegion(data, 0, (jsize) bytes.size(), bytes.data());
    env->SetObjectField(voice, env->GetFieldID(cls, "data", "[B"), data);
    env->SetObjectField(voice, env->GetFieldID(cls, "format", "Lcom/zentetor/thermalsdk/image/VoiceAnnotationFormat;"),
            enumValue(env, "com/zentetor/thermalsdk/image/VoiceAnnotationFormat", image->get("voice.format") == "AMR" ? 1 : 0));
    return voice;
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getDisplaySettingsNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/DisplaySettings");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(FII)V"), (jfloat) image->getDouble("display.zoom", 1),
            (jint) image->getDouble("display.panX", 0), (jint) image->getDouble("display.panY", 0));
}

JNIEXPORT void JNICALL IMG(ThermalImage_setDisplaySettingsNative)(JNIEnv* env, jobject self, jfloat zoom, jint panX, jint panY) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    image->setDouble("display.zoom", zoom);
    image->setDouble("display.panX", panX);
    image->setDouble("display.panY", panY);
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getImageParameters)(JNIEnv* env, jobject self) {
    return imageOf(env, self) == nullptr ? nullptr : newWithImage(env, "com/zentetor/thermalsdk/image/ImageParameters", self);
}

JNIEXPORT void JNICALL IMG(ThermalImage_saveNative)(JNIEnv* env, jobject self, jstring jpath, jobject overlay) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    std::string path = str(env, jpath);
    if (path.empty()) { throwJava(env, "java/io/IOException", "No path to save to"); return; }
    if (overlay != nullptr) {
        // The overlay photo becomes the visual photo of the file (RGBA_8888 or BGR_888 pixels).
        jclass cls = env->GetObjectClass(overlay);
        int w = env->GetIntField(overlay, env->GetFieldID(cls, "width", "I"));
        int h = env->GetIntField(overlay, env->GetFieldID(cls, "height", "I"));
        int stride = env->GetIntField(overlay, env->GetFieldID(cls, "stride", "I"));
        bool rgba = ordinal(env, env->GetObjectField(overlay, env->GetFieldID(cls, "format",
                "Lcom/zentetor/thermalsdk/image/ImageBuffer$Format;"))) == 0;
        jbyteArray pixels = (jbyteArray) env->GetObjectField(overlay, env->GetFieldID(cls, "pixelBuffer", "[B"));
        std::vector<uint8_t> src(env->GetArrayLength(pixels));
        env->GetByteArrayRegion(pixels, 0, (jsize) src.size(), (jbyte*) src.data());
        int bpp = rgba ? 4 : 3;
        if (stride < w * bpp) stride = w * bpp;
        if (src.size() < (size_t) stride * h) { throwJava(env, "java/lang/IllegalArgumentException", "Overlay buffer too small"); return; }
        image->visualWidth = w; image->visualHeight = h;
        image->visual.resize((size_t) w * h * 3);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                const uint8_t* p = &src[(size_t) y * stride + x * bpp];
                uint8_t* q = &image->visual[((size_t) y * w + x) * 3];
                q[0] = rgba ? p[0] : p[2]; q[1] = p[1]; q[2] = rgba ? p[2] : p[0];
            }
    }
    if (!writeFile(path, serializeImage(*image))) throwJava(env, "java/io/IOException", "Can't write " + path);
}

// ---- ImageParameters: temperatures kept in kelvin, distance in meters ----

#define PARAM_TEMPERATURE(Name, key, def) \
JNIEXPORT jobject JNICALL IMG(ImageParameters_get##Name)(JNIEnv* env, jobject self) { \
    Image* image = parentImage(env, self); \
    if (image == nullptr) return nullptr; \
    int unit = image->temperatureUnit(); \
    return thermalValue(env, fromKelvin(image->getDouble(key, def), unit), unit); \
} \
JNIEXPORT void JNICALL IMG(ImageParameters_set##Name)(JNIEnv* env, jobject self, jobject value) { \
    Image* image = parentImage(env, self); \
    if (image == nullptr) return; \
    if (value == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No temperature"); return; } \
    image->setDouble(key, kelvinOf(env, value)); \
}

#define PARAM_RATIO(Name, key, def) \
JNIEXPORT jdouble JNICALL IMG(ImageParameters_get##Name)(JNIEnv* env, jobject self) { \
    Image* image = parentImage(env, self); \
    return image == nullptr ? 0 : image->getDouble(key, def); \
} \
JNIEXPORT void JNICALL IMG(ImageParameters_set##Name)(JNIEnv* env, jobject self, jdouble value) { \
    Image* image = parentImage(env, self); \
    if (image == nullptr) return; \
    if (value < 0 || value > 1) { throwJava(env, "java/lang/IllegalArgumentException", #Name " must be within 0..1"); return; } \
    image->setDouble(key, value); \
}

PARAM_TEMPERATURE(AtmosphericTemperature, "param.atmosphericTemperature", 293.15)
PARAM_TEMPERATURE(ExternalOpticsTemperature, "param.externalOpticsTemperature", 293.15)
PARAM_TEMPERATURE(ReflectedTemperature, "param.reflectedTemperature", 293.15)
PARAM_RATIO(Emissivity, "param.emissivity", 0.95)
PARAM_RATIO(ExternalOpticsTransmission, "param.externalOpticsTransmission", 1.0)
PARAM_RATIO(RelativeHumidity, "param.relativeHumidity", 0.5)
PARAM_RATIO(Transmission, "param.transmission", 1.0)

static const double METERS_PER_FOOT = 0.3048;

JNIEXPORT jdouble JNICALL IMG(ImageParameters_getDistance)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return 0;
    double meters = image->getDouble("param.distance", 1.0);
    return image->get("units.distance") == "FEET" ? meters / METERS_PER_FOOT : meters;
}

JNIEXPORT void JNICALL IMG(ImageParameters_setDistance)(JNIEnv* env, jobject self, jdouble distance) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (distance < 0) { throwJava(env, "java/lang/IllegalArgumentException", "Distance must not be negative"); return; }
    image->setDouble("param.distance", image->get("units.distance") == "FEET" ? distance * METERS_PER_FOOT : distance);
}

// ---- ThermalValue / ThermalDelta ----

static jobject convertValue(JNIEnv* env, jobject self, int to, bool delta) {
    jclass cls = env->GetObjectClass(self);
    double value = env->GetDoubleField(self, env->GetFieldID(cls, "value", "D"));
    int from = ordinal(env, env->GetObjectField(self, env->GetFieldID(cls, "unit", "Lcom/zentetor/thermalsdk/image/TemperatureUnit;")));
    jobject state = env->GetObjectField(self, env->GetFieldID(cls, "state", "Lcom/zentetor/thermalsdk/image/ThermalValueState;"));
    double result = delta ? (fromKelvin(toKelvin(value, from), to) - fromKelvin(toKelvin(0, from), to))
                          : fromKelvin(toKelvin(value, from), to);
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(DLcom/zentetor/thermalsdk/image/TemperatureUnit;"
            "Lcom/zentetor/thermalsdk/image/ThermalValueState;)V");
    return env->NewObject(cls, ctor, result, enumValue(env, "com/zentetor/thermalsdk/image/TemperatureUnit", to), state);
}

JNIEXPORT jobject JNICALL IMG(ThermalValue_asKelvin)(JNIEnv* env, jobject self) { return convertValue(env, self, KELVIN, false); }
JNIEXPORT jobject JNICALL IMG(ThermalValue_asCelsius)(JNIEnv* env, jobject self) { return convertValue(env, self, CELSIUS, false); }
JNIEXPORT jobject JNICALL IMG(ThermalValue_asFahrenheit)(JNIEnv* env, jobject self) { return convertValue(env, self, FAHRENHEIT, false); }
JNIEXPORT jobject JNICALL IMG(ThermalDelta_asKelvin)(JNIEnv* env, jobject self) { return convertValue(env, self, KELVIN, true); }
JNIEXPORT jobject JNICALL IMG(ThermalDelta_asCelsius)(JNIEnv* env, jobject self) { return convertValue(env, self, CELSIUS, true); }
JNIEXPORT jobject JNICALL IMG(ThermalDelta_asFahrenheit)(JNIEnv* env, jobject self) { return convertValue(env, self, FAHRENHEIT, true); }

JNIEXPORT jstring JNICALL IMG(ThermalValue_formatValue)(JNIEnv* env, jobject self) {
    double value; int unit;
    valueFields(env, self, value, unit);
    return formatTemperature(env, value, unit);
}

JNIEXPORT jstring JNICALL IMG(ThermalDelta_formatValue)(JNIEnv* env, jobject self) {
    double value; int unit;
    valueFields(env, self, value, unit);
    return formatTemperature(env, value, unit);
}

}  // extern "C"
