// STAND-IN of atlas_native (see render.h): palettes computed in code, the scale, colour
// distribution settings and the colorizer.
#include "render.h"

#include <algorithm>
#include <cmath>
#include <map>

namespace atlas {

struct Stop { double at; uint8_t r, g, b; };

static Ramp makeRamp(std::initializer_list<Stop> stops) {
    Ramp ramp;
    std::vector<Stop> s(stops);
    for (int i = 0; i < 256; i++) {
        double t = i / 255.0;
        size_t k = 0;
        while (k + 2 < s.size() && t > s[k + 1].at) k++;
        double f = (t - s[k].at) / (s[k + 1].at - s[k].at);
        f = std::min(1.0, std::max(0.0, f));
        ramp.rgb[i][0] = (uint8_t) lround(s[k].r + f * (s[k + 1].r - s[k].r));
        ramp.rgb[i][1] = (uint8_t) lround(s[k].g + f * (s[k + 1].g - s[k].g));
        ramp.rgb[i][2] = (uint8_t) lround(s[k].b + f * (s[k + 1].b - s[k].b));
    }
    return ramp;
}

static const std::vector<std::pair<std::string, Ramp>>& palettes() {
    static const std::vector<std::pair<std::string, Ramp>> all = {
        {"iron", makeRamp({{0, 0, 0, 0}, {0.25, 40, 0, 140}, {0.5, 200, 0, 100}, {0.75, 255, 150, 0}, {1, 255, 255, 230}})},
        {"rainbow", makeRamp({{0, 0, 0, 160}, {0.25, 0, 200, 255}, {0.5, 0, 200, 0}, {0.75, 255, 230, 0}, {1, 255, 0, 0}})},
        {"gray", makeRamp({{0, 0, 0, 0}, {1, 255, 255, 255}})},
        {"arctic", makeRamp({{0, 0, 0, 60}, {0.5, 0, 120, 255}, {0.8, 255, 160, 0}, {1, 255, 255, 160}})},
    };
    return all;
}

const Ramp* paletteRamp(const std::string& name) {
    for (auto& p : palettes()) if (p.first == name) return &p.second;
    return nullptr;
}

static void imageMinMax(const Image& image, double& minK, double& maxK) {
    auto mm = std::minmax_element(image.pixels.begin(), image.pixels.end());
    minK = *mm.first / 100.0;
    maxK = *mm.second / 100.0;
}

void scaleRange(const Image& image, bool autoScale, double& minK, double& maxK) {
    if (autoScale || image.get("scale.auto", "1") == "1" || !image.has("scale.min")) {
        imageMinMax(image, minK, maxK);
    } else {
        minK = image.getDouble("scale.min", 0);
        maxK = image.getDouble("scale.max", 0);
    }
}

// Colour distributions that equalize the histogram instead of mapping temperatures linearly.
static bool equalizes(const std::string& distribution) {
    return !distribution.empty() && distribution != "TEMPERATURE_LINEAR" && distribution != "SIGNAL_LINEAR";
}

std::vector<uint8_t> renderImage(const Image& image, double minK, double maxK) {
    const Ramp* ramp = paletteRamp(image.get("palette.name", "iron"));
    if (ramp == nullptr) ramp = paletteRamp("iron");
    bool inverted = image.get("palette.inverted") == "1";
    std::vector<uint16_t> sorted;
    bool equalize = equalizes(image.get("colorDistribution"));
    if (equalize) { sorted = image.pixels; std::sort(sorted.begin(), sorted.end()); }
    std::vector<uint8_t> rgba(image.pixels.size() * 4);
    for (size_t i = 0; i < image.pixels.size(); i++) {
        double k = std::min(maxK, std::max(minK, image.pixels[i] / 100.0));
        double f = maxK > minK ? (k - minK) / (maxK - minK) : 0.5;
        if (equalize) {
            // The pixel's rank among the pixels, within the scale range.
            size_t below = std::lower_bound(sorted.begin(), sorted.end(), image.pixels[i]) - sorted.begin();
            f = sorted.size() > 1 ? (double) below / (sorted.size() - 1) : 0.5;
            if (image.pixels[i] / 100.0 <= minK) f = 0;
            if (image.pixels[i] / 100.0 >= maxK) f = 1;
        }
        int index = (int) lround(f * 255);
        if (inverted) index = 255 - index;
        rgba[i * 4] = ramp->rgb[index][0];
        rgba[i * 4 + 1] = ramp->rgb[index][1];
        rgba[i * 4 + 2] = ramp->rgb[index][2];
        rgba[i * 4 + 3] = 255;
    }
    applyIsotherms(image, rgba);
    applyFusion(image, rgba);
    return rgba;
}

std::vector<uint8_t> renderScale(const std::string& palette, bool inverted, int height) {
    const Ramp* ramp = paletteRamp(palette);
    if (ramp == nullptr) ramp = paletteRamp("iron");
    const int width = 16;
    std::vector<uint8_t> rgba((size_t) width * height * 4);
    for (int y = 0; y < height; y++) {
        int index = height > 1 ? (int) lround((height - 1 - y) * 255.0 / (height - 1)) : 255;
        if (inverted) index = 255 - index;
        for (int x = 0; x < width; x++) {
            uint8_t* p = &rgba[((size_t) y * width + x) * 4];
            p[0] = ramp->rgb[index][0]; p[1] = ramp->rgb[index][1]; p[2] = ramp->rgb[index][2]; p[3] = 255;
        }
    }
    return rgba;
}

jobject newImageBuffer(JNIEnv* env, const std::vector<uint8_t>& rgba, int width, int height) {
    jbyteArray pixels = env->NewByteArray((jsize) rgba.size());
    env->SetByteArrayRegion(pixels, 0, (jsize) rgba.size(), (const jbyte*) rgba.data());
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/JavaImageBuffer");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "([BLcom/zentetor/thermalsdk/image/ImageBuffer$Format;III)V");
    return env->NewObject(cls, ctor, pixels, enumValue(env, "com/zentetor/thermalsdk/image/ImageBuffer$Format", 0),
            width, height, width * 4);
}

static jobject newPalette(JNIEnv* env, const std::string& name, bool inverted) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/Palette");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Z)V"), jstr(env, name), (jboolean) inverted);
}

static bool paletteFields(JNIEnv* env, jobject palette, std::string& name, bool& inverted) {
    if (palette == nullptr) return false;
    jclass cls = env->GetObjectClass(palette);
    name = str(env, (jstring) env->GetObjectField(palette, env->GetFieldID(cls, "name", "Ljava/lang/String;")));
    inverted = env->GetBooleanField(palette, env->GetFieldID(cls, "inverted", "Z"));
    return paletteRamp(name) != nullptr;
}

// ---- colour distribution settings: the public fields of each settings class ----

struct SettingsClass { const char* distribution; const char* cls; std::vector<const char*> floats; bool plateau; };

static const std::vector<SettingsClass>& settingsClasses() {
    static const std::vector<SettingsClass> all = {
        {"ADE", "com/zentetor/thermalsdk/image/AdeSettings", {"alphaNoise", "betaLf", "betaHf", "betaMix", "hpBlendingAmount",
                "lowLimit", "highLimit", "headRoom", "footRoom", "gain", "linearMix"}, false},
        {"DDE", "com/zentetor/thermalsdk/image/DdeSettings", {"detailToBackground", "smoothingFactor", "detailHeadroom"}, true},
        {"ENTROPY", "com/zentetor/thermalsdk/image/EntropySettings", {"detailToBackground", "smoothingFactor", "detailHeadroom"}, true},
        {"FSX", "com/zentetor/thermalsdk/image/FsxSettings", {"sigmaR"}, false},
        {"PLATEAU_HISTOGRAM_EQUALIZATION", "com/zentetor/thermalsdk/image/PlateauHistogramEqSettings",
                {"maxGain", "percentPerBin", "linearPercent", "outlierPercent", "gamma"}, false},
    };
    return all;
}

static const SettingsClass& plateauClass() { return settingsClasses().back(); }

static void storeFloats(JNIEnv* env, Image& image, jobject obj, const SettingsClass& sc, const std::string& prefix) {
    jclass cls = env->GetObjectClass(obj);
    for (const char* f : sc.floats) image.setDouble(prefix + f, env->GetFloatField(obj, env->GetFieldID(cls, f, "F")));
    if (std::string(sc.cls).find("FsxSettings") != std::string::npos)
        image.setDouble(prefix + "alpha", env->GetCharField(obj, env->GetFieldID(cls, "alpha", "C")));
    if (sc.plateau) {
        jobject plateau = env->GetObjectField(obj, env->GetFieldID(cls, "plateauHistogramEqSettings",
                "Lcom/zentetor/thermalsdk/image/PlateauHistogramEqSettings;"));
        if (plateau != nullptr) storeFloats(env, image, plateau, plateauClass(), prefix + "plateau.");
    }
}

static jobject loadSettings(JNIEnv* env, const Image& image, const SettingsClass& sc, const std::string& prefix) {
    jclass cls = findClass(env, sc.cls);
    jobject obj = env->NewObject(cls, env->GetMethodID(cls, "<init>", "()V"));
    for (const char* f : sc.floats)
        if (image.has(prefix + f)) env->SetFloatField(obj, env->GetFieldID(cls, f, "F"), (jfloat) image.getDouble(prefix + f, 0));
    if (std::string(sc.cls).find("FsxSettings") != std::string::npos && image.has(prefix + "alpha"))
        env->SetCharField(obj, env->GetFieldID(cls, "alpha", "C"), (jchar) image.getDouble(prefix + "alpha", 0));
    if (sc.plateau)
        env->SetObjectField(obj, env->GetFieldID(cls, "plateauHistogramEqSettings", "Lcom/zentetor/thermalsdk/image/PlateauHistogramEqSettings;"),
                loadSettings(env, image, plateauClass(), prefix + "plateau."));
    return obj;
}

// The colorizer of an ImageColorizer.
struct Colorizer {
    bool autoScale = true, renderScale = true;
    double minK = 0, maxK = 0;
    int width = 0, height = 0;
    std::vector<uint8_t> image, scale;   // empty until the first update
};

static Colorizer* colorizerOf(JNIEnv* env, jobject self, Image** image) {
    jclass cls = env->GetObjectClass(self);
    Colorizer* c = (Colorizer*) (intptr_t) env->GetLongField(self, env->GetFieldID(cls, "mNativeColorizerPointer", "J"));
    jobject parent = env->GetObjectField(self, env->GetFieldID(cls, "mImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
    *image = parent == nullptr ? nullptr : imageOf(env, parent);
    return *image == nullptr ? nullptr : c;
}

}  // namespace atlas

using namespace atlas;

#define IMG(name) Java_com_zentetor_thermalsdk_image_##name

extern "C" {

JNIEXPORT jobjectArray JNICALL IMG(PaletteManager_getDefaultPalettesNative)(JNIEnv* env, jclass) {
    jobjectArray result = env->NewObjectArray((jsize) palettes().size(), findClass(env, "com/zentetor/thermalsdk/image/Palette"), nullptr);
    for (size_t i = 0; i < palettes().size(); i++) env->SetObjectArrayElement(result, (jsize) i, newPalette(env, palettes()[i].first, false));
    return result;
}

// 001's PaletteManager: the same default palettes, as its package's Palette objects.
JNIEXPORT jobjectArray JNICALL IMG(palettes_PaletteManager_getDefaultPalettesNative)(JNIEnv* env, jclass) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/palettes/Palette");
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(Ljava/lang/String;Z)V");
    jobjectArray result = env->NewObjectArray((jsize) palettes().size(), cls, nullptr);
    for (size_t i = 0; i < palettes().size(); i++)
        env->SetObjectArrayElement(result, (jsize) i, env->NewObject(cls, ctor, jstr(env, palettes()[i].first), JNI_FALSE));
    return result;
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getPalette)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    return image == nullptr ? nullptr : newPalette(env, image->get("palette.name", "iron"), image->get("palette.inverted") == "1");
}

JNIEXPORT void JNICALL IMG(ThermalImage_setPalette)(JNIEnv* env, jobject self, jobject palette) {
    Image* image = imageOf(env, self);
    std::string name;
    bool inverted;
    if (image == nullptr) return;
    if (!paletteFields(env, palette, name, inverted)) { throwJava(env, "java/lang/IllegalArgumentException", "Unknown palette"); return; }
    image->set("palette.name", name);
    image->set("palette.inverted", inverted ? "1" : "0");
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getImageNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    double minK, maxK;
    scaleRange(*image, false, minK, maxK);
    return newImageBuffer(env, renderImage(*image, minK, maxK), image->width, image->height);
}

JNIEXPORT void JNICALL IMG(ThermalImage_closeColorizerNative)(JNIEnv*, jobject) {
    // ThermalImage holds no colorizer of its own in the stand-in.
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getScale)(JNIEnv* env, jobject self) {
    return imageOf(env, self) == nullptr ? nullptr : newWithImage(env, "com/zentetor/thermalsdk/image/Scale", self);
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getColorDistributionNative)(JNIEnv* env, jobject self) {
    static const char* names[] = {"TEMPERATURE_LINEAR", "HISTOGRAM_EQUALIZATION", "SIGNAL_LINEAR",
            "PLATEAU_HISTOGRAM_EQUALIZATION", "DDE", "ENTROPY", "ADE", "FSX"};
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    std::string d = image->get("colorDistribution", "TEMPERATURE_LINEAR");
    for (int i = 0; i < 8; i++) if (d == names[i]) return enumValue(env, "com/zentetor/thermalsdk/image/ColorDistribution", i);
    return enumValue(env, "com/zentetor/thermalsdk/image/ColorDistribution", 0);
}

JNIEXPORT void JNICALL IMG(ThermalImage_setColorDistributionNative)(JNIEnv* env, jobject self, jobject distribution) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    if (distribution == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No colour distribution"); return; }
    jstring name = (jstring) env->CallObjectMethod(distribution, env->GetMethodID(findClass(env, "java/lang/Enum"), "name", "()Ljava/lang/String;"));
    image->set("colorDistribution", str(env, name));
}

JNIEXPORT jobject JNICALL IMG(ThermalImage_getColorDistributionSettingsNative)(JNIEnv* env, jobject self) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return nullptr;
    std::string d = image->get("colorDistribution");
    for (auto& sc : settingsClasses()) if (d == sc.distribution) return loadSettings(env, *image, sc, "colorDistribution.");
    return nullptr;
}

JNIEXPORT void JNICALL IMG(ThermalImage_setColorDistributionSettingsNative)(JNIEnv* env, jobject self, jobject settings) {
    Image* image = imageOf(env, self);
    if (image == nullptr) return;
    for (auto& sc : settingsClasses()) {
        if (settings != nullptr && env->IsInstanceOf(settings, findClass(env, sc.cls))) {
            for (size_t i = image->meta.size(); i-- > 0;)
                if (image->meta[i].first.rfind("colorDistribution.", 0) == 0) image->meta.erase(image->meta.begin() + i);
            image->set("colorDistribution", sc.distribution);
            storeFloats(env, *image, settings, sc, "colorDistribution.");
            return;
        }
    }
    throwJava(env, "java/lang/IllegalArgumentException", "Unsupported colour distribution settings");
}

// ---- Scale ----

JNIEXPORT jobject JNICALL IMG(Scale_getRangeMin)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    double minK, maxK;
    scaleRange(*image, false, minK, maxK);
    return thermalValue(env, fromKelvin(minK, image->temperatureUnit()), image->temperatureUnit());
}

JNIEXPORT jobject JNICALL IMG(Scale_getRangeMax)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    double minK, maxK;
    scaleRange(*image, false, minK, maxK);
    return thermalValue(env, fromKelvin(maxK, image->temperatureUnit()), image->temperatureUnit());
}

// Setting a range turns auto adjust off.
JNIEXPORT void JNICALL IMG(Scale_setRange)(JNIEnv* env, jobject self, jobject min, jobject max) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (min == nullptr || max == nullptr || kelvinOf(env, min) >= kelvinOf(env, max)) {
        throwJava(env, "java/lang/IllegalArgumentException", "The scale range needs a minimum below its maximum");
        return;
    }
    image->setDouble("scale.min", kelvinOf(env, min));
    image->setDouble("scale.max", kelvinOf(env, max));
    image->set("scale.auto", "0");
}

JNIEXPORT void JNICALL IMG(Scale_enableAutoAdjust)(JNIEnv* env, jobject self, jboolean enable) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return;
    if (!enable && !image->has("scale.min")) {
        // Auto adjust off keeps the range it had.
        double minK, maxK;
        scaleRange(*image, true, minK, maxK);
        image->setDouble("scale.min", minK);
        image->setDouble("scale.max", maxK);
    }
    image->set("scale.auto", enable ? "1" : "0");
}

JNIEXPORT jboolean JNICALL IMG(Scale_isAutoAdjustEnabled)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    return image != nullptr && image->get("scale.auto", "1") == "1";
}

JNIEXPORT jobject JNICALL IMG(Scale_nativeGetScaleImage)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    return newImageBuffer(env, renderScale(image->get("palette.name", "iron"), image->get("palette.inverted") == "1", image->height),
            16, image->height);
}

JNIEXPORT jobject JNICALL IMG(Scale_nativeGetFixedFullRangeScaleImage)(JNIEnv* env, jobject self) {
    Image* image = parentImage(env, self);
    if (image == nullptr) return nullptr;
    return newImageBuffer(env, renderScale(image->get("palette.name", "iron"), image->get("palette.inverted") == "1", 256), 16, 256);
}

JNIEXPORT jobject JNICALL IMG(Scale_nativeGetFixedFullRangeScaleImageForPalette)(JNIEnv* env, jclass, jobject palette) {
    std::string name;
    bool inverted;
    if (!paletteFields(env, palette, name, inverted)) return nullptr;
    return newImageBuffer(env, renderScale(name, inverted, 256), 16, 256);
}

// ---- ImageColorizer ----

// A new colorizer starts from the image's scale: auto adjust, or the range set in it.
JNIEXPORT jlong JNICALL IMG(ImageColorizer_initializeNativeColorizer)(JNIEnv* env, jobject, jobject image) {
    Image* native = image == nullptr ? nullptr : imageOf(env, image);
    if (native == nullptr) {
        if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "No image to colorize");
        return 0;
    }
    Colorizer* c = new Colorizer();
    c->autoScale = native->get("scale.auto", "1") == "1";
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL IMG(ImageColorizer_closeColorizerNative)(JNIEnv* env, jobject self) {
    delete (Colorizer*) (intptr_t) env->GetLongField(self, env->GetFieldID(env->GetObjectClass(self), "mNativeColorizerPointer", "J"));
}

JNIEXPORT void JNICALL IMG(ImageColorizer_updateNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    if (c == nullptr) return;
    scaleRange(*image, c->autoScale, c->minK, c->maxK);
    if (c->autoScale) {   // the range it computes goes to the image's Scale
        image->setDouble("scale.min", c->minK);
        image->setDouble("scale.max", c->maxK);
    }
    c->width = image->width;
    c->height = image->height;
    c->image = renderImage(*image, c->minK, c->maxK);
    c->scale = c->renderScale ? renderScale(image->get("palette.name", "iron"), image->get("palette.inverted") == "1", image->height)
                              : std::vector<uint8_t>();
}

JNIEXPORT jobject JNICALL IMG(ImageColorizer_getImageNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c == nullptr || c->image.empty() ? nullptr : newImageBuffer(env, c->image, c->width, c->height);
}

JNIEXPORT jobject JNICALL IMG(ImageColorizer_getScaleImageNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c == nullptr || c->scale.empty() ? nullptr : newImageBuffer(env, c->scale, 16, c->height);
}

JNIEXPORT jboolean JNICALL IMG(ImageColorizer_isAutoScaleNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c != nullptr && c->autoScale;
}

JNIEXPORT void JNICALL IMG(ImageColorizer_setAutoScaleNative)(JNIEnv* env, jobject self, jboolean autoScale) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    if (c != nullptr) c->autoScale = autoScale;
}

JNIEXPORT jboolean JNICALL IMG(ImageColorizer_isRenderScaleNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c != nullptr && c->renderScale;
}

JNIEXPORT void JNICALL IMG(ImageColorizer_setRenderScaleNative)(JNIEnv* env, jobject self, jboolean renderScale) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    if (c != nullptr) c->renderScale = renderScale;
}

JNIEXPORT jobject JNICALL IMG(ImageColorizer_getScaleRangeMinNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c == nullptr ? nullptr : thermalValue(env, fromKelvin(c->minK, image->temperatureUnit()), image->temperatureUnit());
}

JNIEXPORT jobject JNICALL IMG(ImageColorizer_getScaleRangeMaxNative)(JNIEnv* env, jobject self) {
    Image* image;
    Colorizer* c = colorizerOf(env, self, &image);
    return c == nullptr ? nullptr : thermalValue(env, fromKelvin(c->maxK, image->temperatureUnit()), image->temperatureUnit());
}

}  // extern "C"
