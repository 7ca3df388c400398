// STAND-IN of atlas_native (see render.h): isotherms, which recolour the pixels that meet their
// condition, and fusion, which combines the thermal colours with the file's visual photo. Both
// are saved with the image as metadata lines.
#include "render.h"

#include <algorithm>
#include <cmath>
#include <sstream>

namespace atlas {

enum IsoType { ABOVE = 0, BELOW, INTERVAL, HUMIDITY, INSULATION };
enum { SOLID = 0, TRANSPARENT = 1 };

// An isotherm as its "isotherm" line holds it: type id blending y cb cr a b c d e.
// ABOVE/BELOW: a = cutoff (K); INTERVAL: a, b = low, high (K); HUMIDITY: a = air humidity (%),
// b = alarm level (%), c = atmospheric temperature (K); INSULATION: a, b = indoor, outdoor (K),
// c = insulation factor.
struct Iso { int type = 0, id = 0, blending = 0, y = 0, cb = 0, cr = 0; double a = 0, b = 0, c = 0; };

static std::vector<Iso> isotherms(const Image& image) {
    std::vector<Iso> result;
    for (const std::string& line : image.getAll("isotherm")) {
        std::istringstream in(line);
        Iso iso;
        in >> iso.type >> iso.id >> iso.blending >> iso.y >> iso.cb >> iso.cr >> iso.a >> iso.b >> iso.c;
        if (!in.fail()) result.push_back(iso);
    }
    return result;
}

static void storeIsotherms(Image& image, const std::vector<Iso>& all) {
    image.removeAll("isotherm");
    for (const Iso& iso : all) {
        std::ostringstream out;
        out.precision(10);
        out << iso.type << ' ' << iso.id << ' ' << iso.blending << ' ' << iso.y << ' ' << iso.cb << ' ' << iso.cr
            << ' ' << iso.a << ' ' << iso.b << ' ' << iso.c;
        image.meta.emplace_back("isotherm", out.str());
    }
}

// Dew point (Magnus formula) in kelvin of air at the temperature with the relative humidity (%).
static double dewPointK(double airK, double humidity) {
    const double a = 17.62, b = 243.12;
    double t = airK - 273.15;
    double g = std::log(std::max(humidity, 0.01) / 100.0) + a * t / (b + t);
    return b * g / (a - g) + 273.15;
}

// Surface temperature at which the air's relative humidity reaches the alarm level there.
static double humidityThresholdK(const Iso& iso) {
    return dewPointK(iso.c, iso.a * 100.0 / std::max(iso.b, 0.01));
}

static double insulationK(const Iso& iso) { return iso.a - iso.c * (iso.a - iso.b); }

static bool marks(const Iso& iso, double k) {
    switch (iso.type) {
        case ABOVE: return k > iso.a;
        case BELOW: return k < iso.a;
        case INTERVAL: return k >= iso.a && k <= iso.b;
        case HUMIDITY: return k <= humidityThresholdK(iso);
        case INSULATION: return k < insulationK(iso);
        default: return false;
    }
}

static void ycbcrToRgb(int y, int cb, int cr, uint8_t* rgb) {
    double r = y + 1.402 * (cr - 128), g = y - 0.344136 * (cb - 128) - 0.714136 * (cr - 128), b = y + 1.772 * (cb - 128);
    rgb[0] = (uint8_t) std::min(255.0, std::max(0.0, round(r)));
    rgb[1] = (uint8_t) std::min(255.0, std::max(0.0, round(g)));
    rgb[2] = (uint8_t) std::min(255.0, std::max(0.0, round(b)));
}

void applyIsotherms(const Image& image, std::vector<uint8_t>& rgba) {
    std::vector<Iso> all = isotherms(image);
    if (all.empty()) return;
    double minK = *std::min_element(image.pixels.begin(), image.pixels.end()) / 100.0;
    double maxK = *std::max_element(image.pixels.begin(), image.pixels.end()) / 100.0;
    for (size_t i = 0; i < image.pixels.size(); i++) {
        double k = image.pixels[i] / 100.0;
        for (const Iso& iso : all) {
            if (!marks(iso, k)) continue;
            uint8_t colour[3];
            if (iso.y < 0) {
                // The colour palettes: the pixel's place in the image's range, coloured with the
                // rainbow (palette 1) or gray (palette 2) ramp.
                const Ramp* ramp = paletteRamp(iso.y == -1 ? "rainbow" : "gray");
                int index = maxK > minK ? (int) lround((k - minK) / (maxK - minK) * 255) : 128;
                std::copy(ramp->rgb[index], ramp->rgb[index] + 3, colour);
            } else {
                ycbcrToRgb(iso.y, iso.cb, iso.cr, colour);
            }
            for (int c = 0; c < 3; c++)
                rgba[i * 4 + c] = iso.blending == TRANSPARENT ? (uint8_t) ((rgba[i * 4 + c] + colour[c] + 1) / 2) : colour[c];
        }
    }
}

// ---- fusion ----

enum FusionMode { THERMAL_ONLY = 0, VISUAL_ONLY, BLENDING, MSX, THERMAL_FUSION, PICTURE_IN_PICTURE };

// The visual photo sampled at each thermal pixel (RGB), through the fusion's transformation.
static std::vector<uint8_t> visualAtThermal(const Image& image, bool blackAndWhite) {
    int w = image.width, h = image.height, vw = image.visualWidth, vh = image.visualHeight;
    double panX = image.getDouble("fusion.transform.panX", 0), panY = image.getDouble("fusion.transform.panY", 0);
    double scale = image.getDouble("fusion.transform.scale", 1), rot = image.getDouble("fusion.transform.rotation", 0) * M_PI / 180;
    if (scale <= 0) scale = 1;
    std::vector<uint8_t> out((size_t) w * h * 3);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            double dx = (x + 0.5) * vw / w - vw / 2.0 - panX, dy = (y + 0.5) * vh / h - vh / 2.0 - panY;
            double u = (dx * cos(-rot) - dy * sin(-rot)) / scale + vw / 2.0, v = (dx * sin(-rot) + dy * cos(-rot)) / scale + vh / 2.0;
            int ux = std::min(vw - 1, std::max(0, (int) floor(u))), vy = std::min(vh - 1, std::max(0, (int) floor(v)));
            const uint8_t* p = &image.visual[((size_t) vy * vw + ux) * 3];
            uint8_t* q = &out[((size_t) y * w + x) * 3];
            if (blackAndWhite) q[0] = q[1] = q[2] = (uint8_t) lround(0.299 * p[0] + 0.587 * p[1] + 0.114 * p[2]);
            else std::copy(p, p + 3, q);
        }
    return out;
}

static void mix(uint8_t* thermal, const uint8_t* visual, double thermalShare) {
    for (int c = 0; c < 3; c++) thermal[c] = (uint8_t) lround(thermalShare * thermal[c] + (1 - thermalShare) * visual[c]);
}

void applyFusion(const Image& image, std::vector<uint8_t>& rgba) {
    int mode = (int) image.getDouble("fusion.mode", THERMAL_ONLY);
    if (mode == THERMAL_ONLY || image.visual.empty()) return;
    bool bw = image.get(mode == VISUAL_ONLY ? "fusion.visualOnly.color" : mode == BLENDING ? "fusion.blending.color"
            : "fusion.pip.color") == "1";
    std::vector<uint8_t> visual = visualAtThermal(image, bw && mode != MSX && mode != THERMAL_FUSION);
    int w = image.width, h = image.height;
    std::vector<double> luma;
    int r = (int) lround(image.getDouble("fusion.msx.radius", 0));
    if (mode == MSX) {
        luma.resize((size_t) w * h);
        for (size_t i = 0; i < luma.size(); i++) luma[i] = 0.299 * visual[i * 3] + 0.587 * visual[i * 3 + 1] + 0.114 * visual[i * 3 + 2];
    }
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t) y * w + x;
            uint8_t* t = &rgba[i * 4];
            const uint8_t* v = &visual[i * 3];
            double k = image.pixels[i] / 100.0;
            switch (mode) {
                case VISUAL_ONLY: mix(t, v, 0); break;
                case BLENDING: mix(t, v, image.getDouble("fusion.blending.amount", 0.5)); break;
                case MSX: {
                    // The visual's edges (its luminance less its local mean) drawn onto the thermal colours.
                    double sum = 0; int n = 0;
                    for (int j = std::max(0, y - r); j <= std::min(h - 1, y + r); j++)
                        for (int l = std::max(0, x - r); l <= std::min(w - 1, x + r); l++) { sum += luma[(size_t) j * w + l]; n++; }
                    double edge = luma[i] - sum / n;
                    for (int c = 0; c < 3; c++) t[c] = (uint8_t) std::min(255.0, std::max(0.0, t[c] + edge));
                    break;
                }
                case THERMAL_FUSION: {
                    bool inRange = (!image.has("fusion.tf.min") || k >= image.getDouble("fusion.tf.min", 0))
                            && (!image.has("fusion.tf.max") || k <= image.getDouble("fusion.tf.max", 0));
                    if (!inRange) mix(t, v, 0);
                    break;
                }
                case PICTURE_IN_PICTURE: {
                    int px = (int) image.getDouble("fusion.pip.x", 0), py = (int) image.getDouble("fusion.pip.y", 0);
                    int pw = (int) image.getDouble("fusion.pip.width", w), ph = (int) image.getDouble("fusion.pip.height", h);
                    bool inArea = x >= px && x < px + pw && y >= py && y < py + ph;
                    mix(t, v, inArea ? image.getDouble("fusion.pip.blending", 1) : 0);
                    break;
                }
                default: break;
            }
        }
}

// ---- JNI helpers ----

static const char* ISO_CLASSES[] = {
        "com/zentetor/thermalsdk/image/isotherms/IsothermAbove", "com/zentetor/thermalsdk/image/isotherms/IsothermBelow",
        "com/zentetor/thermalsdk/image/isotherms/IsothermInterval", "com/zentetor/thermalsdk/image/isotherms/IsothermHumidity",
        "com/zentetor/thermalsdk/image/isotherms/IsothermInsulation"};

static jobject newIsotherm(JNIEnv* env, jobject parent, const Iso& iso) {
    jclass cls = findClass(env, ISO_CLASSES[iso.type]);
    jobject obj = env->AllocObject(cls);
    jclass base = findClass(env, "com/zentetor/thermalsdk/image/isotherms/Isotherm");
    env->SetObjectField(obj, env->GetFieldID(base, "mThermalImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"), parent);
    env->SetIntField(obj, env->GetFieldID(base, "isoId", "I"), iso.id);
    return obj;
}

static jobject newCustomColor(JNIEnv* env, int y, int cb, int cr) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/isotherms/CustomColor");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(III)V"), y, cb, cr);
}

static jobject customColorOf(JNIEnv* env, int r, int g, int b) {
    return newCustomColor(env, (int) lround(0.299 * r + 0.587 * g + 0.114 * b),
            (int) lround(128 - 0.168736 * r - 0.331264 * g + 0.5 * b), (int) lround(128 + 0.5 * r - 0.418688 * g - 0.081312 * b));
}

// Adds an isotherm built from the holder's values; returns its Java object.
static jobject addIso(JNIEnv* env, jobject collection, Iso iso, jobject color, jobject blending) {
    Image* image = parentImage(env, collection);
    if (image == nullptr) return nullptr;
    if (color == nullptr || blending == nullptr) {
        throwJava(env, "java/lang/IllegalArgumentException", "An isotherm needs a colour and a blending mode");
        return nullptr;
    }
    jclass cc = env->GetObjectClass(color);
    iso.y = env->GetIntField(color, env->GetFieldID(cc, "y", "I"));
    iso.cb = env->GetIntField(color, env->GetFieldID(cc, "cb", "I"));
    iso.cr = env->GetIntField(color, env->GetFieldID(cc, "cr", "I"));
    iso.blending = ordinal(env, blending);
    std::vector<Iso> all = isotherms(*image);
    // Ids only grow, across images too, so that a removed isotherm's id never comes back.
    static int lastId = 0;
    for (const Iso& other : all) lastId = std::max(lastId, other.id);
    iso.id = ++lastId;
    all.push_back(iso);
    storeIsotherms(*image, all);
    jobject parent = env->GetObjectField(collection, env->GetFieldID(env->GetObjectClass(collection), "mThermalImage",
            "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
    return newIsotherm(env, parent, iso);
}

// The isotherm behind a Java isotherm; throws for a removed one.
static Iso* isoOf(JNIEnv* env, jobject self, Image** imageOut, std::vector<Iso>& all) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    int id = env->GetIntField(self, env->GetFieldID(findClass(env, "com/zentetor/thermalsdk/image/isotherms/Isotherm"), "isoId", "I"));
    all = isotherms(*image);
    *imageOut = image;
    for (Iso& iso : all) if (iso.id == id) return &iso;
    throwJava(env, "java/lang/IllegalStateException", "The isotherm was removed");
    return nullptr;
}

static double kelvinOrNull(JNIEnv* env, jobject value, double def) { return value == nullptr ? def : kelvinOf(env, value); }

static float floatOrNull(JNIEnv* env, jobject value, float def) {
    if (value == nullptr) return def;
    return env->CallFloatMethod(value, env->GetMethodID(findClass(env, "java/lang/Float"), "floatValue", "()F"));
}

static jobject fusionValue(JNIEnv* env, Image* image, const char* key) {
    if (!image->has(key)) return nullptr;
    int unit = image->temperatureUnit();
    return thermalValue(env, fromKelvin(image->getDouble(key, 0), unit), unit);
}

}  // namespace atlas

using namespace atlas;

#define ISO(name) Java_com_zentetor_thermalsdk_image_isotherms_##name
#define FUS(name) Java_com_zentetor_thermalsdk_image_fusion_Fusion_##name

extern "C" {

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getIsothermsNative(JNIEnv* env, jobject self) {
    return imageOf(env, self) == nullptr ? nullptr : newWithImage(env, "com/zentetor/thermalsdk/image/isotherms/IsothermCollection", self);
}

// ---- CustomColor ----

#define COLOR(Name, r, g, b) \
JNIEXPORT jobject JNICALL ISO(CustomColor_nativeGetCustomColor##Name)(JNIEnv* env, jclass) { return customColorOf(env, r, g, b); }
COLOR(Red, 255, 0, 0)
COLOR(Green, 0, 255, 0)
COLOR(Blue, 0, 0, 255)
COLOR(Yellow, 255, 255, 0)
COLOR(Cyan, 0, 255, 255)
COLOR(Magenta, 255, 0, 255)
COLOR(Gray, 128, 128, 128)

// ---- IsothermCollection ----

JNIEXPORT jint JNICALL ISO(IsothermCollection_size)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    return image == nullptr ? 0 : (jint) isotherms(*image).size();
}

JNIEXPORT void JNICALL ISO(IsothermCollection_clear)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image != nullptr) image->removeAll("isotherm");
}

JNIEXPORT void JNICALL ISO(IsothermCollection_removeNative)(JNIEnv* env, jobject self, jint id) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    std::vector<Iso> all = isotherms(*image);
    all.erase(std::remove_if(all.begin(), all.end(), [&](const Iso& iso) { return iso.id == id; }), all.end());
    storeIsotherms(*image, all);
}

JNIEXPORT jboolean JNICALL ISO(IsothermCollection_containsNative)(JNIEnv* env, jobject self, jint id) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return JNI_FALSE;
    for (const Iso& iso : isotherms(*image)) if (iso.id == id) return JNI_TRUE;
    return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL ISO(IsothermCollection_getAllNative)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    std::vector<Iso> all = isotherms(*image);
    jobject parent = env->GetObjectField(self, env->GetFieldID(env->GetObjectClass(self), "mThermalImage",
            "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
    jobjectArray result = env->NewObjectArray((jsize) all.size(), findClass(env, "com/zentetor/thermalsdk/image/isotherms/Isotherm"), nullptr);
    for (size_t i = 0; i < all.size(); i++) env->SetObjectArrayElement(result, (jsize) i, newIsotherm(env, parent, all[i]));
    return result;
}

// Colour palettes instead of one colour (see applyIsotherms).
JNIEXPORT jobject JNICALL ISO(IsothermCollection_getCustomColorPalette1)(JNIEnv* env, jobject) { return newCustomColor(env, -1, 0, 0); }
JNIEXPORT jobject JNICALL ISO(IsothermCollection_getCustomColorPalette2)(JNIEnv* env, jobject) { return newCustomColor(env, -2, 0, 0); }

JNIEXPORT jobject JNICALL ISO(IsothermCollection_addIsothermAboveCustomColorNative)(JNIEnv* env, jobject self, jobject cutoff,
        jobject color, jobject mode) {
    Iso iso; iso.type = ABOVE; iso.a = kelvinOrNull(env, cutoff, 0);
    return addIso(env, self, iso, color, mode);
}

JNIEXPORT jobject JNICALL ISO(IsothermCollection_addIsothermBelowCustomColorNative)(JNIEnv* env, jobject self, jobject cutoff,
        jobject color, jobject mode) {
    Iso iso; iso.type = BELOW; iso.a = kelvinOrNull(env, cutoff, 0);
    return addIso(env, self, iso, color, mode);
}

JNIEXPORT jobject JNICALL ISO(IsothermCollection_addIsothermIntervalCustomColorNative)(JNIEnv* env, jobject self, jobject low,
        jobject high, jobject color, jobject mode) {
    Iso iso; iso.type = INTERVAL; iso.a = kelvinOrNull(env, low, 0); iso.b = kelvinOrNull(env, high, 0);
    return addIso(env, self, iso, color, mode);
}

JNIEXPORT jobject JNICALL ISO(IsothermCollection_addIsothermHumidityCustomColorNative)(JNIEnv* env, jobject self, jobject humidity,
        jobject alarm, jobject atmospheric, jobject color, jobject mode) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    Iso iso; iso.type = HUMIDITY; iso.a = floatOrNull(env, humidity, 50); iso.b = floatOrNull(env, alarm, 100);
    iso.c = kelvinOrNull(env, atmospheric, image->getDouble("param.atmosphericTemperature", 293.15));
    return addIso(env, self, iso, color, mode);
}

JNIEXPORT jobject JNICALL ISO(IsothermCollection_addIsothermInsulationCustomColorNative)(JNIEnv* env, jobject self, jobject indoor,
        jobject outdoor, jobject factor, jobject color, jobject mode) {
    Iso iso; iso.type = INSULATION; iso.a = kelvinOrNull(env, indoor, 293.15); iso.b = kelvinOrNull(env, outdoor, 273.15);
    iso.c = floatOrNull(env, factor, 0.6f);
    return addIso(env, self, iso, color, mode);
}

// ---- Isotherm and its kinds ----

JNIEXPORT jobject JNICALL ISO(Isotherm_getCustomColor)(JNIEnv* env, jobject self) {
    Image* image; std::vector<Iso> all;
    Iso* iso = isoOf(env, self, &image, all);
    return iso == nullptr ? nullptr : newCustomColor(env, iso->y, iso->cb, iso->cr);
}

JNIEXPORT jobject JNICALL ISO(Isotherm_getBlendingMode)(JNIEnv* env, jobject self) {
    Image* image; std::vector<Iso> all;
    Iso* iso = isoOf(env, self, &image, all);
    return iso == nullptr ? nullptr : enumValue(env, "com/zentetor/thermalsdk/image/isotherms/BlendingMode", iso->blending);
}

#define ISO_TEMPERATURE(Cls, Getter, Setter, field) \
JNIEXPORT jobject JNICALL ISO(Cls##_##Getter)(JNIEnv* env, jobject self) { \
    Image* image; std::vector<Iso> all; Iso* iso = isoOf(env, self, &image, all); \
    if (iso == nullptr) return nullptr; \
    return thermalValue(env, fromKelvin(iso->field, image->temperatureUnit()), image->temperatureUnit()); } \
JNIEXPORT void JNICALL ISO(Cls##_##Setter)(JNIEnv* env, jobject self, jobject value) { \
    Image* image; std::vector<Iso> all; Iso* iso = isoOf(env, self, &image, all); \
    if (iso == nullptr) return; \
    if (value == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No temperature"); return; } \
    iso->field = kelvinOf(env, value); storeIsotherms(*image, all); }

#define ISO_FLOAT(Cls, Getter, Setter, field) \
JNIEXPORT jfloat JNICALL ISO(Cls##_##Getter)(JNIEnv* env, jobject self) { \
    Image* image; std::vector<Iso> all; Iso* iso = isoOf(env, self, &image, all); \
    return iso == nullptr ? 0 : (jfloat) iso->field; } \
JNIEXPORT void JNICALL ISO(Cls##_##Setter)(JNIEnv* env, jobject self, jfloat value) { \
    Image* image; std::vector<Iso> all; Iso* iso = isoOf(env, self, &image, all); \
    if (iso == nullptr) return; \
    if (value < 0 || value > 100) { throwJava(env, "java/lang/IllegalArgumentException", "Value outside 0..100"); return; } \
    iso->field = value; storeIsotherms(*image, all); }

ISO_TEMPERATURE(IsothermAbove, getThreshold, setThreshold, a)
ISO_TEMPERATURE(IsothermBelow, getThreshold, setThreshold, a)
ISO_TEMPERATURE(IsothermInterval, getMin, setMin, a)
ISO_TEMPERATURE(IsothermInterval, getMax, setMax, b)
ISO_FLOAT(IsothermHumidity, getAirHumidity, setAirHumidity, a)
ISO_FLOAT(IsothermHumidity, getAirHumidityAlarmLevel, setAirHumidityAlarmLevel, b)
ISO_TEMPERATURE(IsothermHumidity, getAtmosphericTemperature, setAtmosphericTemperature, c)
ISO_TEMPERATURE(IsothermInsulation, getIndoorAirTemperature, setIndoorAirTemperature, a)
ISO_TEMPERATURE(IsothermInsulation, getOutdoorAirTemperature, setOutdoorAirTemperature, b)
ISO_FLOAT(IsothermInsulation, getInsulationFactor, setInsulationFactor, c)

JNIEXPORT jobject JNICALL ISO(IsothermHumidity_getDewPointTemperature)(JNIEnv* env, jobject self) {
    Image* image; std::vector<Iso> all;
    Iso* iso = isoOf(env, self, &image, all);
    if (iso == nullptr) return nullptr;
    return thermalValue(env, fromKelvin(dewPointK(iso->c, iso->a), image->temperatureUnit()), image->temperatureUnit());
}

JNIEXPORT jobject JNICALL ISO(IsothermHumidity_getThresholdTemperature)(JNIEnv* env, jobject self) {
    Image* image; std::vector<Iso> all;
    Iso* iso = isoOf(env, self, &image, all);
    if (iso == nullptr) return nullptr;
    return thermalValue(env, fromKelvin(humidityThresholdK(*iso), image->temperatureUnit()), image->temperatureUnit());
}

JNIEXPORT jobject JNICALL ISO(IsothermInsulation_getInsulationTemperature)(JNIEnv* env, jobject self) {
    Image* image; std::vector<Iso> all;
    Iso* iso = isoOf(env, self, &image, all);
    if (iso == nullptr) return nullptr;
    return thermalValue(env, fromKelvin(insulationK(*iso), image->temperatureUnit()), image->temperatureUnit());
}

// ---- Fusion ----

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getFusion(JNIEnv* env, jobject self) {
    return imageOf(env, self) == nullptr ? nullptr : newWithImage(env, "com/zentetor/thermalsdk/image/fusion/Fusion", self);
}

JNIEXPORT void JNICALL FUS(setMsx)(JNIEnv* env, jobject self, jdouble radius) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (radius < 0 || radius > 10) { throwJava(env, "java/lang/IllegalArgumentException", "MSX radius outside 0..10"); return; }
    image->setDouble("fusion.msx.radius", radius);
    image->setDouble("fusion.mode", MSX);
}

JNIEXPORT jobject JNICALL FUS(getMsx)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/Msx");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(D)V"), image->getDouble("fusion.msx.radius", 1));
}

JNIEXPORT void JNICALL FUS(setPictureInPicture)(JNIEnv* env, jobject self, jobject rect, jobject colorMode, jdouble blending) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (rect == nullptr || blending < 0 || blending > 1) {
        throwJava(env, "java/lang/IllegalArgumentException", "Picture in picture needs an area and a blending within 0..1");
        return;
    }
    jclass cls = env->GetObjectClass(rect);
    int v[4];
    const char* names[] = {"x", "y", "width", "height"};
    for (int i = 0; i < 4; i++) v[i] = env->GetIntField(rect, env->GetFieldID(cls, names[i], "I"));
    if (v[2] <= 0 || v[3] <= 0 || v[0] < 0 || v[1] < 0 || v[0] + v[2] > image->width || v[1] + v[3] > image->height) {
        throwJava(env, "java/lang/IllegalArgumentException", "The picture in picture area does not fit in the image");
        return;
    }
    for (int i = 0; i < 4; i++) image->setDouble(std::string("fusion.pip.") + names[i], v[i]);
    image->set("fusion.pip.color", ordinal(env, colorMode) == 1 ? "1" : "0");
    image->setDouble("fusion.pip.blending", blending);
    image->setDouble("fusion.mode", PICTURE_IN_PICTURE);
}

JNIEXPORT jobject JNICALL FUS(getPictureInPicture)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass rc = findClass(env, "com/zentetor/thermalsdk/image/Rectangle");
    jobject area = env->NewObject(rc, env->GetMethodID(rc, "<init>", "(IIII)V"), (jint) image->getDouble("fusion.pip.x", 0),
            (jint) image->getDouble("fusion.pip.y", 0), (jint) image->getDouble("fusion.pip.width", image->width),
            (jint) image->getDouble("fusion.pip.height", image->height));
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/PictureInPicture");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/image/Rectangle;Lcom/zentetor/thermalsdk/image/ColorMode;D)V"),
            area, enumValue(env, "com/zentetor/thermalsdk/image/ColorMode", image->get("fusion.pip.color") == "1"),
            image->getDouble("fusion.pip.blending", 1));
}

JNIEXPORT void JNICALL FUS(setVisualOnly)(JNIEnv* env, jobject self, jobject colorMode) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    image->set("fusion.visualOnly.color", ordinal(env, colorMode) == 1 ? "1" : "0");
    image->setDouble("fusion.mode", VISUAL_ONLY);
}

JNIEXPORT jobject JNICALL FUS(getVisualOnly)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/VisualOnly");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/image/ColorMode;)V"),
            enumValue(env, "com/zentetor/thermalsdk/image/ColorMode", image->get("fusion.visualOnly.color") == "1"));
}

JNIEXPORT void JNICALL FUS(setBlending)(JNIEnv* env, jobject self, jdouble blending, jobject colorMode) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (blending < 0 || blending > 1) { throwJava(env, "java/lang/IllegalArgumentException", "Blending outside 0..1"); return; }
    image->setDouble("fusion.blending.amount", blending);
    image->set("fusion.blending.color", ordinal(env, colorMode) == 1 ? "1" : "0");
    image->setDouble("fusion.mode", BLENDING);
}

JNIEXPORT jobject JNICALL FUS(getBlending)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/Blending");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(DLcom/zentetor/thermalsdk/image/ColorMode;)V"),
            image->getDouble("fusion.blending.amount", 0.5),
            enumValue(env, "com/zentetor/thermalsdk/image/ColorMode", image->get("fusion.blending.color") == "1"));
}

static void setThermalFusion(JNIEnv* env, jobject self, jobject min, jobject max) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (min != nullptr && max != nullptr && kelvinOf(env, min) > kelvinOf(env, max)) {
        throwJava(env, "java/lang/IllegalArgumentException", "Thermal fusion needs a minimum not above its maximum");
        return;
    }
    image->removeAll("fusion.tf.min");
    image->removeAll("fusion.tf.max");
    if (min != nullptr) image->setDouble("fusion.tf.min", kelvinOf(env, min));
    if (max != nullptr) image->setDouble("fusion.tf.max", kelvinOf(env, max));
    image->setDouble("fusion.mode", THERMAL_FUSION);
}

JNIEXPORT void JNICALL FUS(setThermalFusion)(JNIEnv* env, jobject self, jobject min, jobject max) {
    if (min == nullptr || max == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "Thermal fusion needs a range"); return; }
    setThermalFusion(env, self, min, max);
}

JNIEXPORT void JNICALL FUS(setThermalFusionAbove)(JNIEnv* env, jobject self, jobject min) { setThermalFusion(env, self, min, nullptr); }
JNIEXPORT void JNICALL FUS(setThermalFusionBelow)(JNIEnv* env, jobject self, jobject max) { setThermalFusion(env, self, nullptr, max); }

JNIEXPORT jobject JNICALL FUS(getThermalFusion)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/ThermalFusion");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Lcom/zentetor/thermalsdk/image/ThermalValue;Lcom/zentetor/thermalsdk/image/ThermalValue;)V"),
            fusionValue(env, image, "fusion.tf.min"), fusionValue(env, image, "fusion.tf.max"));
}

JNIEXPORT jobject JNICALL FUS(getCurrentFusionMode)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    return image == nullptr ? nullptr
            : enumValue(env, "com/zentetor/thermalsdk/image/fusion/FusionMode", (int) image->getDouble("fusion.mode", THERMAL_ONLY));
}

JNIEXPORT void JNICALL FUS(setFusionMode)(JNIEnv* env, jobject self, jobject mode) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (mode == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No fusion mode"); return; }
    image->setDouble("fusion.mode", ordinal(env, mode));
}

JNIEXPORT void JNICALL FUS(setTransformation)(JNIEnv* env, jobject self, jobject t) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (t == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No transformation"); return; }
    jclass cls = env->GetObjectClass(t);
    image->setDouble("fusion.transform.panX", env->GetIntField(t, env->GetFieldID(cls, "panX", "I")));
    image->setDouble("fusion.transform.panY", env->GetIntField(t, env->GetFieldID(cls, "panY", "I")));
    image->setDouble("fusion.transform.scale", env->GetFloatField(t, env->GetFieldID(cls, "scale", "F")));
    image->setDouble("fusion.transform.rotation", env->GetFloatField(t, env->GetFieldID(cls, "rotation", "F")));
}

JNIEXPORT jobject JNICALL FUS(getTransformation)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/fusion/Transformation");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(IIFF)V"), (jint) image->getDouble("fusion.transform.panX", 0),
            (jint) image->getDouble("fusion.transform.panY", 0), (jfloat) image->getDouble("fusion.transform.scale", 1),
            (jfloat) image->getDouble("fusion.transform.rotation", 0));
}

JNIEXPORT jobject JNICALL FUS(nativeGetPhoto)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr || image->visual.empty()) return nullptr;
    std::vector<uint8_t> rgba((size_t) image->visualWidth * image->visualHeight * 4);
    for (size_t i = 0; i < rgba.size() / 4; i++) {
        std::copy(&image->visual[i * 3], &image->visual[i * 3] + 3, &rgba[i * 4]);
        rgba[i * 4 + 3] = 255;
    }
    return newImageBuffer(env, rgba, image->visualWidth, image->visualHeight);
}

JNIEXPORT jint JNICALL FUS(nativeGetPhotoWidth)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    return image == nullptr ? 0 : image->visualWidth;
}

JNIEXPORT jint JNICALL FUS(nativeGetPhotoHeight)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    return image == nullptr ? 0 : image->visualHeight;
}

}  // extern "C"
