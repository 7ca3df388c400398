// STAND-IN of atlas_native (see atlas.h): the meterlink frame parser. A frame is
//   0xFF <type> <payload> '\n'
// with a text payload of '|'-separated fields (README, "Meterlink frames"); frames may arrive split
// over several reads or several in one read.
#include "atlas.h"

#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <algorithm>
#include <cstdarg>
#include <sstream>

namespace atlas {

enum FrameType : uint8_t { DEVICE_INFO = 0xFD, READING = 0xFC, TIMED_LOG = 0xFB, LOG = 0xFA, IMAGE = 0xF9 };
enum { PARSE_ERROR_INVALID_TYPE = 0, PARSE_ERROR_UNINITIALIZED_DEVICE, PARSE_ERROR_BAD_PARAMETER, PARSE_ERROR_BAD_JPEG };
enum { FILE_LOG = 0, FILE_IMAGE = 1 };

struct DeviceFields {
    std::string model = "", serial = "";
    int meterType = 0, protocolVersion = 1, channelCount = 0;
    bool batteryLow = false, trigger = false, secondTrigger = false, autoPowerOff = false;
};

struct Meter {
    jobject device;               // global ref of the AbstractMeterlinkDevice
    std::vector<uint8_t> pending; // bytes of a frame not complete yet
    DeviceFields info;
    std::vector<uint8_t> image;   // JPEG parts received so far
};

static std::vector<std::string> split(const std::string& s, char sep) {
    std::vector<std::string> parts;
    std::string part;
    std::istringstream in(s);
    while (std::getline(in, part, sep)) parts.push_back(part);
    if (!s.empty() && s.back() == sep) parts.push_back("");
    return parts;
}

static bool toNumber(const std::string& s, double& v) {
    if (s.empty()) return false;
    char* end;
    v = strtod(s.c_str(), &end);
    return *end == '\0';
}

static bool toInt(const std::string& s, long& v) {
    double d;
    if (!toNumber(s, d)) return false;
    v = (long) d;
    return true;
}

static void fail(JNIEnv* env, Meter* m, int type) {
    callVoid(env, m->device, "jTriggerMeterlinkExceptionFromNative", "(I)V", type);
}

static void progress(JNIEnv* env, Meter* m, int fileType, int done, int total) {
    callVoid(env, m->device, "jReceivedTransferProgressFromNative", "(III)V", fileType, done, total);
}

static jobject newPrivate(JNIEnv* env, const char* cls) {
    jclass c = findClass(env, cls);
    return env->NewObject(c, env->GetMethodID(c, "<init>", "()V"));
}

static jobject deviceInfo(JNIEnv* env, const DeviceFields& d) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/meterlink/model/DeviceInfo");
    jobject info = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
    env->SetIntField(info, env->GetFieldID(cls, "protocolVersion", "I"), d.protocolVersion);
    env->SetIntField(info, env->GetFieldID(cls, "channelCount", "I"), d.channelCount);
    env->SetObjectField(info, env->GetFieldID(cls, "meterType", "Lcom/zentetor/thermalsdk/meterlink/model/MeterType;"),
            enumValue(env, "com/zentetor/thermalsdk/meterlink/model/MeterType", d.meterType));
    env->SetBooleanField(info, env->GetFieldID(cls, "isBatteryLow", "Z"), d.batteryLow);
    env->SetBooleanField(info, env->GetFieldID(cls, "isTriggerPressed", "Z"), d.trigger);
    env->SetBooleanField(info, env->GetFieldID(cls, "isSecondTriggerPressed", "Z"), d.secondTrigger);
    env->SetBooleanField(info, env->GetFieldID(cls, "isAutoPowerOff", "Z"), d.autoPowerOff);
    env->SetObjectField(info, env->GetFieldID(cls, "modelName", "Ljava/lang/String;"), jstr(env, d.model));
    env->SetObjectField(info, env->GetFieldID(cls, "serialNumber", "Ljava/lang/String;"), jstr(env, d.serial));
    return info;
}

// Device info: model|serial|meterType|batteryLow|trigger|secondTrigger|autoPowerOff|protocolVersion|channelCount
static int parseDeviceInfo(Meter* m, const std::vector<std::string>& f) {
    long n[7];
    if (f.size() != 9) return PARSE_ERROR_BAD_PARAMETER;
    for (int i = 0; i < 7; i++) if (!toInt(f[i + 2], n[i])) return PARSE_ERROR_BAD_PARAMETER;
    m->info = {f[0], f[1], (int) n[0], (int) n[5], (int) n[6], n[1] != 0, n[2] != 0, n[3] != 0, n[4] != 0};
    m->info.meterType = (int) n[0];
    return -1;
}

// Reading: channelCount, then for each channel quantity|auxInfo|measure|value|unit|precision|timeMillis
static int parseReading(JNIEnv* env, Meter* m, const std::vector<std::string>& f) {
    long count;
    if (f.empty() || !toInt(f[0], count) || count < 0 || f.size() != 1 + (size_t) count * 7) return PARSE_ERROR_BAD_PARAMETER;
    jobject poll = newPrivate(env, "com/zentetor/thermalsdk/meterlink/model/SensorPoll");
    callVoid(env, poll, "jInitializeChannels", "(I)V", (jint) count);
    for (long i = 0; i < count; i++) {
        const std::string* c = &f[1 + i * 7];
        long quantity, aux, measure, precision, time;
        double value;
        if (!toInt(c[0], quantity) || !toInt(c[1], aux) || !toInt(c[2], measure) || !toNumber(c[3], value)
                || !toInt(c[5], precision) || !toInt(c[6], time)) return PARSE_ERROR_BAD_PARAMETER;
        jobject q = enumValue(env, "com/zentetor/thermalsdk/meterlink/model/SensorQuantity", (int) quantity);
        jobject a = enumValue(env, "com/zentetor/thermalsdk/meterlink/model/SensorAuxInfo", (int) aux);
        jobject me = enumValue(env, "com/zentetor/thermalsdk/meterlink/model/SensorMeasureInfo", (int) measure);
        if (q == nullptr || a == nullptr || me == nullptr) return PARSE_ERROR_BAD_PARAMETER;
        callVoid(env, poll, "jSetSensorEnumsData", "(ILcom/zentetor/thermalsdk/meterlink/model/SensorQuantity;"
                "Lcom/zentetor/thermalsdk/meterlink/model/SensorAuxInfo;Lcom/zentetor/thermalsdk/meterlink/model/SensorMeasureInfo;)V",
                (jint) i, q, a, me);
        callVoid(env, poll, "jSetPrimitiveTypesChannelData", "(IDJIIZZZ)V", (jint) i, value, (jlong) (time / 1000), (jint) (time % 1000),
                (jint) precision, JNI_FALSE, JNI_TRUE, JNI_TRUE);
        jstring name = (jstring) env->CallObjectMethod(q, env->GetMethodID(findClass(env, "java/lang/Enum"), "name", "()Ljava/lang/String;"));
        callVoid(env, poll, "jSetStringTypesChannelData", "(ILjava/lang/String;Ljava/lang/String;)V", (jint) i, name, jstr(env, c[4]));
        jclass integer = findClass(env, "java/lang/Integer");
        callVoid(env, poll, "jSetIntegerTypesChannelData", "(ILjava/lang/Integer;Ljava/lang/Integer;)V", (jint) i,
                env->CallStaticObjectMethod(integer, env->GetStaticMethodID(integer, "valueOf", "(I)Ljava/lang/Integer;"), (jint) i), nullptr);
    }
    env->SetObjectField(poll, env->GetFieldID(env->GetObjectClass(poll), "deviceInfo", "Lcom/zentetor/thermalsdk/meterlink/model/DeviceInfo;"),
            deviceInfo(env, m->info));
    callVoid(env, m->device, "jReceivedParsedDataFromNative", "(Lcom/zentetor/thermalsdk/meterlink/model/SensorPoll;)V", poll);
    return -1;
}

// Log: recordingRate|sensor,sensor,...|value;unit;timeMillis|...
static int parseLog(JNIEnv* env, Meter* m, const std::vector<std::string>& f, size_t frameSize) {
    long rate;
    if (f.size() < 2 || !toInt(f[0], rate)) return PARSE_ERROR_BAD_PARAMETER;
    jobject reading = newPrivate(env, "com/zentetor/thermalsdk/meterlink/model/DataReading");
    jclass cls = env->GetObjectClass(reading);
    env->SetIntField(reading, env->GetFieldID(cls, "recordingRate", "I"), (jint) rate);
    for (const std::string& sensor : split(f[1], ','))
        if (!sensor.empty()) callVoid(env, reading, "jAddSensorStringItem", "(Ljava/lang/String;)V", jstr(env, sensor));
    std::string csv = "time,value,unit\n";
    jclass date = findClass(env, "java/util/Date");
    for (size_t i = 2; i < f.size(); i++) {
        std::vector<std::string> item = split(f[i], ';');
        double value;
        long time;
        if (item.size() != 3 || !toNumber(item[0], value) || !toInt(item[2], time)) return PARSE_ERROR_BAD_PARAMETER;
        callVoid(env, reading, "jAddLogItem", "(DLjava/lang/String;Ljava/util/Date;)V", value, jstr(env, item[1]),
                env->NewObject(date, env->GetMethodID(date, "<init>", "(J)V"), (jlong) time));
        csv += item[2] + "," + item[0] + "," + item[1] + "\n";
    }
    env->SetObjectField(reading, env->GetFieldID(cls, "readingInCsvFormat", "Ljava/lang/String;"), jstr(env, csv));
    progress(env, m, FILE_LOG, (int) frameSize, (int) frameSize);
    callVoid(env, m->device, "jReceivedParsedLogReadingFromNative", "(Lcom/zentetor/thermalsdk/meterlink/model/DataReading;)V", reading);
    return -1;
}

// Image part: totalSize|hex bytes. The image is complete when totalSize bytes have arrived.
static int parseImage(JNIEnv* env, Meter* m, const std::vector<std::string>& f) {
    long total;
    if (f.size() != 2 || !toInt(f[0], total) || total <= 0 || f[1].size() % 2 != 0) return PARSE_ERROR_BAD_PARAMETER;
    for (size_t i = 0; i < f[1].size(); i += 2) {
        char hex[3] = {f[1][i], f[1][i + 1], 0};
        char* end;
        long b = strtol(hex, &end, 16);
        if (*end != '\0') return PARSE_ERROR_BAD_PARAMETER;
        m->image.push_back((uint8_t) b);
    }
    if ((long) m->image.size() > total) { m->image.clear(); return PARSE_ERROR_BAD_PARAMETER; }
    progress(env, m, FILE_IMAGE, (int) m->image.size(), (int) total);
    if ((long) m->image.size() < total) return -1;
    std::vector<uint8_t> jpeg;
    jpeg.swap(m->image);
    if (jpeg.size() < 2 || jpeg[0] != 0xFF || jpeg[1] != 0xD8) return PARSE_ERROR_BAD_JPEG;
    jbyteArray bytes = env->NewByteArray((jsize) jpeg.size());
    env->SetByteArrayRegion(bytes, 0, (jsize) jpeg.size(), (const jbyte*) jpeg.data());
    callVoid(env, m->device, "jReceivedJpegImageFromNative", "([B)V", bytes);
    return -1;
}

static void parseOne(JNIEnv* env, Meter* m, const std::vector<uint8_t>& frame) {
    if (frame.size() < 2 || frame[0] != 0xFF) { fail(env, m, PARSE_ERROR_INVALID_TYPE); return; }
    std::vector<std::string> fields = split(std::string(frame.begin() + 2, frame.end()), '|');
    int error;
    switch (frame[1]) {
        case DEVICE_INFO: error = parseDeviceInfo(m, fields); break;
        case READING: error = parseReading(env, m, fields); break;
        case LOG:
        case TIMED_LOG: error = parseLog(env, m, fields, frame.size()); break;
        case IMAGE: error = parseImage(env, m, fields); break;
        default: error = PARSE_ERROR_INVALID_TYPE;
    }
    if (env->ExceptionCheck()) return;
    if (error >= 0) fail(env, m, error);
}

}  // namespace atlas

using namespace atlas;

extern "C" {

JNIEXPORT jlong JNICALL Java_com_zentetor_thermalsdk_meterlink_AbstractMeterlinkDevice_initNativeLayer(JNIEnv* env, jobject self) {
    return (jlong) (intptr_t) new Meter{env->NewGlobalRef(self)};
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_meterlink_AbstractMeterlinkDevice_doNativeCleanup(JNIEnv* env, jclass, jlong ptr) {
    Meter* m = (Meter*) (intptr_t) ptr;
    if (m == nullptr) return;
    env->DeleteGlobalRef(m->device);
    delete m;
}

JNIEXPORT void JNICALL Java_com_zentetor_thermalsdk_meterlink_AbstractMeterlinkDevice_parseFrame(JNIEnv* env, jclass, jlong ptr,
        jbyteArray data, jint bytesRead) {
    Meter* m = (Meter*) (intptr_t) ptr;
    if (m == nullptr) {
        log(env, ERROR, "Meterlink", "parseFrame() on a device that is not connected");
        return;
    }
    if (data == nullptr || bytesRead <= 0) return;
    jsize n = std::min(bytesRead, env->GetArrayLength(data));
    std::vector<uint8_t> bytes(n);
    env->GetByteArrayRegion(data, 0, n, (jbyte*) bytes.data());
    m->pending.insert(m->pending.end(), bytes.begin(), bytes.end());
    for (;;) {
        auto end = std::find(m->pending.begin(), m->pending.end(), (uint8_t) '\n');
        if (end == m->pending.end()) break;
        std::vector<uint8_t> frame(m->pending.begin(), end);
        m->pending.erase(m->pending.begin(), end + 1);
        if (!frame.empty() && frame.back() == '\r') frame.pop_back();
        if (frame.empty()) continue;
        parseOne(env, m, frame);
        if (env->ExceptionCheck()) return;
    }
}

// A channel's value with its unit, e.g. "23.5 °C"; temperatures (kept in kelvin) in the unit asked for.
JNIEXPORT jstring JNICALL Java_com_zentetor_thermalsdk_meterlink_model_Channel_getFormattedNative(JNIEnv* env, jclass,
        jchar separator, jint tempUnit, jint quantity, jint, jint, jdouble rawValue, jlong, jint, jint precision, jboolean,
        jboolean isValid, jboolean, jstring, jstring rawUnit, jobject, jobject) {
    static const int TEMPERATURE = 13;
    static const char* symbols[] = {"\xC2\xB0" "C", "\xC2\xB0" "F", "K"};
    double value = rawValue;
    std::string unit = str(env, rawUnit);
    if (quantity == TEMPERATURE && tempUnit >= 0 && tempUnit <= 2) {
        value = tempUnit == 0 ? rawValue - 273.15 : tempUnit == 1 ? rawValue * 9.0 / 5.0 - 459.67 : rawValue;
        unit = symbols[tempUnit];
    }
    if (!isValid) return jstr(env, "--- " + unit);
    char buf[64];
    snprintf(buf, sizeof buf, "%.*f", std::max(0, std::min(10, (int) precision)), value);
    std::string text = buf;
    for (char& c : text) if (c == '.') c = (char) separator;
    return jstr(env, text + " " + unit);
}

}  // extern "C"
