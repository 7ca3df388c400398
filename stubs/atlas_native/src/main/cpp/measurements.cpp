// STAND-IN of atlas_native (see image.h): measurements on a thermal image, computed from its
// pixels. Each shape's identity (Guid) is its id in the native image.
#include "image.h"

#include <atomic>
#include <cmath>
#include <cstdlib>
#include <sstream>

namespace atlas {

// DeltaMemberValueType ordinals.
enum { SPOT_VALUE = 0, MIN_VALUE, MAX_VALUE, AVERAGE_VALUE };

static const char* TYPE_NAMES[] = {"spot", "rectangle", "circle", "line", "delta", "reference"};

long newShapeId() {
    static std::atomic<long> next{1};
    return next++;
}

void loadShapes(Image& image) {
    image.shapes.clear();
    std::vector<std::string> lines = image.getAll("measurement");
    image.removeAll("measurement");
    for (const std::string& line : lines) {
        std::istringstream in(line);
        std::string name, flags;
        Shape s;
        in >> name;
        for (int t = 0; t < 6; t++) if (name == TYPE_NAMES[t]) s.type = t;
        if (s.type == DELTA) {
            long i1, i2;
            in >> i1 >> s.value1 >> i2 >> s.value2;
            s.member1 = i1; s.member2 = i2;   // positions among the shapes, made ids below
        } else if (s.type == REFERENCE) {
            in >> s.referenceKelvin;
        } else {
            in >> s.x >> s.y >> s.w >> s.h >> flags;
            if (flags.size() == 6) {
                bool* f[] = {&s.minCalc, &s.maxCalc, &s.avgCalc, &s.areaCalc, &s.hotMarker, &s.coldMarker};
                for (int i = 0; i < 6; i++) *f[i] = flags[i] == '1';
            }
        }
        if (!in.fail()) { s.id = newShapeId(); image.shapes.push_back(s); }
    }
    auto idAt = [&](long i) { return i >= 0 && i < (long) image.shapes.size() ? image.shapes[i].id : 0L; };
    for (Shape& s : image.shapes) if (s.type == DELTA) { s.member1 = idAt(s.member1); s.member2 = idAt(s.member2); }
}

std::vector<std::string> shapeLines(const Image& image) {
    std::vector<std::string> lines;
    auto indexOf = [&](long id) {
        for (size_t i = 0; i < image.shapes.size(); i++) if (image.shapes[i].id == id) return (long) i;
        return -1L;
    };
    for (const Shape& s : image.shapes) {
        std::ostringstream out;
        out << TYPE_NAMES[s.type];
        if (s.type == DELTA) {
            out << ' ' << indexOf(s.member1) << ' ' << s.value1 << ' ' << indexOf(s.member2) << ' ' << s.value2;
        } else if (s.type == REFERENCE) {
            out << ' ' << s.referenceKelvin;
        } else {
            out << ' ' << s.x << ' ' << s.y << ' ' << s.w << ' ' << s.h << ' ' << s.minCalc << s.maxCalc << s.avgCalc
                << s.areaCalc << s.hotMarker << s.coldMarker;
        }
        lines.push_back(out.str());
    }
    return lines;
}

// The pixels a shape covers.
static std::vector<std::pair<int, int>> pixelsOf(const Shape& s) {
    std::vector<std::pair<int, int>> px;
    if (s.type == SPOT) {
        px.emplace_back(s.x, s.y);
    } else if (s.type == RECTANGLE) {
        for (int y = s.y; y < s.y + s.h; y++) for (int x = s.x; x < s.x + s.w; x++) px.emplace_back(x, y);
    } else if (s.type == CIRCLE) {
        for (int y = s.y - s.w; y <= s.y + s.w; y++)
            for (int x = s.x - s.w; x <= s.x + s.w; x++)
                if ((x - s.x) * (x - s.x) + (y - s.y) * (y - s.y) <= s.w * s.w) px.emplace_back(x, y);
    } else if (s.type == LINE) {
        int x = s.x, y = s.y, dx = std::abs(s.w - s.x), dy = -std::abs(s.h - s.y);
        int sx = s.x < s.w ? 1 : -1, sy = s.y < s.h ? 1 : -1, err = dx + dy;
        for (;;) {
            px.emplace_back(x, y);
            if (x == s.w && y == s.h) break;
            int e2 = 2 * err;
            if (e2 >= dy) { err += dy; x += sx; }
            if (e2 <= dx) { err += dx; y += sy; }
        }
    }
    return px;
}

struct Stats { double minK = 0, maxK = 0, avgK = 0; int hotX = 0, hotY = 0, coldX = 0, coldY = 0; };

static Stats statsOf(const Image& image, const Shape& s) {
    Stats st;
    std::vector<std::pair<int, int>> px = pixelsOf(s);
    if (px.empty()) return st;
    double sum = 0;
    st.minK = st.maxK = image.kelvinAt(px[0].first, px[0].second);
    st.hotX = st.coldX = px[0].first; st.hotY = st.coldY = px[0].second;
    for (auto& p : px) {
        double k = image.kelvinAt(p.first, p.second);
        sum += k;
        if (k > st.maxK) { st.maxK = k; st.hotX = p.first; st.hotY = p.second; }
        if (k < st.minK) { st.minK = k; st.coldX = p.first; st.coldY = p.second; }
    }
    st.avgK = sum / px.size();
    return st;
}

bool measureShape(const Image& image, const Shape& s, double& minK, double& maxK, double& avgK, int& hotX, int& hotY,
                  int& coldX, int& coldY) {
    if (pixelsOf(s).empty()) return false;
    Stats st = statsOf(image, s);
    minK = st.minK; maxK = st.maxK; avgK = st.avgK;
    hotX = st.hotX; hotY = st.hotY; coldX = st.coldX; coldY = st.coldY;
    return true;
}

static bool inside(const Image& image, int x, int y) { return x >= 0 && y >= 0 && x < image.width && y < image.height; }

// Whether the shape's geometry lies inside the image.
bool fits(const Image& image, const Shape& s) {
    switch (s.type) {
        case SPOT: return inside(image, s.x, s.y);
        case RECTANGLE: return s.w > 0 && s.h > 0 && inside(image, s.x, s.y) && inside(image, s.x + s.w - 1, s.y + s.h - 1);
        case CIRCLE: return s.w > 0 && inside(image, s.x - s.w, s.y - s.w) && inside(image, s.x + s.w, s.y + s.w);
        case LINE: return inside(image, s.x, s.y) && inside(image, s.w, s.h) && (s.x != s.w || s.y != s.h);
        default: return true;
    }
}

static Shape* findShape(Image& image, long id) {
    for (Shape& s : image.shapes) if (s.id == id) return &s;
    return nullptr;
}

// The value of a delta member, in kelvin; false when the member can't give that value.
static bool memberKelvin(Image& image, long id, int valueType, double& kelvin) {
    Shape* s = findShape(image, id);
    if (s == nullptr) return false;
    if (s->type == REFERENCE) { kelvin = s->referenceKelvin; return valueType == SPOT_VALUE; }
    if (s->type == DELTA) return false;
    Stats st = statsOf(image, *s);
    if (s->type == SPOT) { kelvin = st.avgK; return valueType == SPOT_VALUE; }
    if (valueType == SPOT_VALUE) return false;
    kelvin = valueType == MIN_VALUE ? st.minK : valueType == MAX_VALUE ? st.maxK : st.avgK;
    return true;
}

static long guidId(JNIEnv* env, jobject guid) {
    if (guid == nullptr) return 0;
    return (long) env->GetLongField(guid, env->GetFieldID(env->GetObjectClass(guid), "mId", "J"));
}

static jobject newGuid(JNIEnv* env, long id) {
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/measurements/Guid");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(J)V"), (jlong) id);
}

static jobject parentOf(JNIEnv* env, jobject self) {
    return env->GetObjectField(self, env->GetFieldID(env->GetObjectClass(self), "mThermalImage",
            "Lcom/zentetor/thermalsdk/image/ThermalImage;"));
}

// The shape behind a Java shape and its Guid; null (without exception) for a removed shape.
static Shape* shapeOf(JNIEnv* env, jobject self, jobject guid, Image** imageOut = nullptr) {
    jobject parent = parentOf(env, self);
    if (parent == nullptr || guid == nullptr) return nullptr;
    Image* image = imageOf(env, parent);
    if (image == nullptr) return nullptr;
    if (imageOut != nullptr) *imageOut = image;
    return findShape(*image, guidId(env, guid));
}

static const char* SHAPE_CLASSES[] = {
        "com/zentetor/thermalsdk/image/measurements/MeasurementSpot",
        "com/zentetor/thermalsdk/image/measurements/MeasurementRectangle",
        "com/zentetor/thermalsdk/image/measurements/MeasurementCircle",
        "com/zentetor/thermalsdk/image/measurements/MeasurementLine",
        "com/zentetor/thermalsdk/image/measurements/MeasurementDelta",
        "com/zentetor/thermalsdk/image/measurements/MeasurementReference"};

static jobject newShape(JNIEnv* env, jobject parentImage, const Shape& s) {
    jclass cls = findClass(env, SHAPE_CLASSES[s.type]);
    jobject obj = env->AllocObject(cls);
    jclass base = findClass(env, "com/zentetor/thermalsdk/image/measurements/MeasurementShape");
    env->SetObjectField(obj, env->GetFieldID(base, "mIdentity", "Lcom/zentetor/thermalsdk/image/measurements/Guid;"), newGuid(env, s.id));
    env->SetObjectField(obj, env->GetFieldID(base, "mThermalImage", "Lcom/zentetor/thermalsdk/image/ThermalImage;"), parentImage);
    return obj;
}

static jobjectArray shapesOfType(JNIEnv* env, jobject collection, int type) {
    jobject parent = parentOf(env, collection);
    Image* image = parent == nullptr ? nullptr : imageOf(env, parent);
    jclass cls = findClass(env, SHAPE_CLASSES[type]);
    std::vector<const Shape*> found;
    if (image != nullptr) for (const Shape& s : image->shapes) if (s.type == type) found.push_back(&s);
    jobjectArray result = env->NewObjectArray((jsize) found.size(), cls, nullptr);
    for (size_t i = 0; i < found.size(); i++) env->SetObjectArrayElement(result, (jsize) i, newShape(env, parent, *found[i]));
    return result;
}

static void addShape(JNIEnv* env, jobject collection, Shape s) {
    jobject parent = parentOf(env, collection);
    Image* image = parent == nullptr ? nullptr : imageOf(env, parent);
    if (image == nullptr) return;
    if (!fits(*image, s)) {
        throwJava(env, "java/lang/IllegalArgumentException", std::string("The ") + TYPE_NAMES[s.type] + " does not fit in the image");
        return;
    }
    s.id = newShapeId();
    image->shapes.push_back(s);
}

// Applies a geometry change, or throws IllegalArgumentException and keeps the shape when the new
// geometry does not fit.
static void reshape(JNIEnv* env, Image* image, Shape* s, int x, int y, int w, int h) {
    Shape moved = *s;
    moved.x = x; moved.y = y; moved.w = w; moved.h = h;
    if (!fits(*image, moved)) {
        throwJava(env, "java/lang/IllegalArgumentException", std::string("The ") + TYPE_NAMES[s->type] + " does not fit in the image");
        return;
    }
    *s = moved;
}

static jobject valueOf(JNIEnv* env, Image* image, double kelvin, bool calculated) {
    int unit = image->temperatureUnit();
    jobject v = thermalValue(env, fromKelvin(kelvin, unit), unit);
    if (!calculated) {
        // Not calculated: the value is reported with the INVALID state.
        jclass cls = env->GetObjectClass(v);
        env->SetObjectField(v, env->GetFieldID(cls, "state", "Lcom/zentetor/thermalsdk/image/ThermalValueState;"),
                enumValue(env, "com/zentetor/thermalsdk/image/ThermalValueState", 1));
    }
    return v;
}

static jobject areaDimensions(JNIEnv* env, Image* image, const Shape& s) {
    // Pixel size on the object from the distance and the camera's horizontal field of view.
    double fov = image->getDouble("camera.horizontalFoV", 0);
    double distance = image->getDouble("param.distance", 1.0);
    if (image->get("units.distance") == "FEET") distance /= 0.3048;
    double pixel = fov > 0 ? 2 * distance * tan(fov * M_PI / 360.0) / image->width : 0;
    double width = 0, height = 0, length = 0, radius = 0, area = 0;
    if (s.type == RECTANGLE) { width = s.w * pixel; height = s.h * pixel; area = width * height; }
    else if (s.type == CIRCLE) { radius = s.w * pixel; width = height = 2 * radius; area = M_PI * radius * radius; }
    else if (s.type == LINE) { length = hypot(s.w - s.x, s.h - s.y) * pixel; }
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/measurements/AreaDimensions");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(DDDDDZ)V"), area, height, width, length, radius,
            (jboolean) (s.areaCalc && pixel > 0));
}

}  // namespace atlas

using namespace atlas;

#define MEAS(name) Java_com_zentetor_thermalsdk_image_measurements_##name
#define SHAPE_ARGS JNIEnv* env, jobject self, jobject guid

extern "C" {

// ---- ThermalImage.getMeasurements ----

JNIEXPORT jobject JNICALL Java_com_zentetor_thermalsdk_image_ThermalImage_getMeasurementsNative(JNIEnv* env, jobject self) {
    return imageOf(env, self) == nullptr ? nullptr
            : newWithImage(env, "com/zentetor/thermalsdk/image/measurements/MeasurementShapeCollection", self);
}

// ---- MeasurementShapeCollection ----

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addMeasurementSpotNative)(JNIEnv* env, jobject self, jint x, jint y) {
    Shape s; s.type = SPOT; s.x = x; s.y = y;
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addMeasurementRectangleNative)(JNIEnv* env, jobject self,
        jint x, jint y, jint w, jint h) {
    Shape s; s.type = RECTANGLE; s.x = x; s.y = y; s.w = w; s.h = h;
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addMeasurementCircleNative)(JNIEnv* env, jobject self,
        jint x, jint y, jint r) {
    Shape s; s.type = CIRCLE; s.x = x; s.y = y; s.w = r;
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addMeasurementLineNative)(JNIEnv* env, jobject self,
        jint position, jboolean horizontal) {
    jobject parent = parentOf(env, self);
    Image* image = parent == nullptr ? nullptr : imageOf(env, parent);
    if (image == nullptr) return;
    Shape s; s.type = LINE;
    if (horizontal) { s.x = 0; s.y = position; s.w = image->width - 1; s.h = position; }
    else { s.x = position; s.y = 0; s.w = position; s.h = image->height - 1; }
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addMeasurementObliqueLineNative)(JNIEnv* env, jobject self,
        jint x, jint y, jint endX, jint endY) {
    Shape s; s.type = LINE; s.x = x; s.y = y; s.w = endX; s.h = endY;
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addDeltaNative)(JNIEnv* env, jobject self, jobject guid1, jint,
        jobject valueType1, jobject guid2, jint, jobject valueType2) {
    jobject parent = parentOf(env, self);
    Image* image = parent == nullptr ? nullptr : imageOf(env, parent);
    if (image == nullptr) return;
    Shape s; s.type = DELTA;
    s.member1 = guidId(env, guid1); s.value1 = ordinal(env, valueType1);
    s.member2 = guidId(env, guid2); s.value2 = ordinal(env, valueType2);
    double k;
    if (!memberKelvin(*image, s.member1, s.value1, k) || !memberKelvin(*image, s.member2, s.value2, k)) {
        throwJava(env, "java/lang/IllegalArgumentException", "A delta member can't give the value asked for");
        return;
    }
    addShape(env, self, s);
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_addReferenceNative)(JNIEnv* env, jobject self, jobject value) {
    if (value == nullptr) { throwJava(env, "java/lang/IllegalArgumentException", "No reference temperature"); return; }
    Shape s; s.type = REFERENCE; s.referenceKelvin = kelvinOf(env, value);
    addShape(env, self, s);
}

#define SHAPES_OF(Name, type) \
JNIEXPORT jobjectArray JNICALL MEAS(MeasurementShapeCollection_getMeasurement##Name##Native)(JNIEnv* env, jobject self) { \
    return shapesOfType(env, self, type); \
}
SHAPES_OF(Spots, SPOT)
SHAPES_OF(Rectangles, RECTANGLE)
SHAPES_OF(Circles, CIRCLE)
SHAPES_OF(Lines, LINE)
SHAPES_OF(Deltas, DELTA)
SHAPES_OF(References, REFERENCE)

JNIEXPORT jint JNICALL MEAS(MeasurementShapeCollection_sizeNative)(JNIEnv* env, jobject self) {
    jobject parent = parentOf(env, self);
    Image* image = parent == nullptr ? nullptr : imageOf(env, parent);
    return image == nullptr ? 0 : (jint) image->shapes.size();
}

JNIEXPORT jboolean JNICALL MEAS(MeasurementShapeCollection_containsNative)(JNIEnv* env, jobject self, jobject guid, jint type) {
    Shape* s = shapeOf(env, self, guid);
    return s != nullptr && s->type == type;
}

JNIEXPORT void JNICALL MEAS(MeasurementShapeCollection_removeShapeNative)(JNIEnv* env, jobject self, jobject guid, jint) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s == nullptr) return;   // not there (or the image is closed, and an exception thrown)
    long id = s->id;
    // A delta goes with either of its members.
    auto& shapes = image->shapes;
    for (size_t i = shapes.size(); i-- > 0;)
        if (shapes[i].id == id || (shapes[i].type == DELTA && (shapes[i].member1 == id || shapes[i].member2 == id)))
            shapes.erase(shapes.begin() + i);
}

// ---- geometry ----

JNIEXPORT jobject JNICALL MEAS(MeasurementSpot_getPositionNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : newPoint(env, s->x, s->y);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementSpot_getThermalValueNative)(SHAPE_ARGS) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    return s == nullptr ? nullptr : valueOf(env, image, image->kelvinAt(s->x, s->y), true);
}

#define MOVE_TO(Cls, X, Y) \
JNIEXPORT void JNICALL MEAS(Cls##_moveToNative)(SHAPE_ARGS, jint x, jint y) { \
    Image* image = nullptr; \
    Shape* s = shapeOf(env, self, guid, &image); \
    if (s != nullptr) reshape(env, image, s, X, Y, s->w, s->h); \
}
MOVE_TO(MeasurementSpot, x, y)
MOVE_TO(MeasurementRectangle, x, y)
MOVE_TO(MeasurementCircle, x, y)

// A horizontal or vertical line keeps its length and moves its start to the position.
JNIEXPORT void JNICALL MEAS(MeasurementLine_moveToNative)(SHAPE_ARGS, jint x, jint y) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s != nullptr) reshape(env, image, s, x, y, x + s->w - s->x, y + s->h - s->y);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementRectangle_getRectangleNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    if (s == nullptr) return nullptr;
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/Rectangle");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(IIII)V"), s->x, s->y, s->w, s->h);
}

JNIEXPORT void JNICALL MEAS(MeasurementRectangle_setRectangleNative)(SHAPE_ARGS, jint x, jint y, jint w, jint h) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s == nullptr) { if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Removed measurement"); return; }
    reshape(env, image, s, x, y, w, h);
}

JNIEXPORT void JNICALL MEAS(MeasurementRectangle_setWidthNative)(SHAPE_ARGS, jint w) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s != nullptr) reshape(env, image, s, s->x, s->y, w, s->h);
}

JNIEXPORT void JNICALL MEAS(MeasurementRectangle_setHeightNative)(SHAPE_ARGS, jint h) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s != nullptr) reshape(env, image, s, s->x, s->y, s->w, h);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementCircle_getCenterNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : newPoint(env, s->x, s->y);
}

JNIEXPORT void JNICALL MEAS(MeasurementCircle_setRadiusNative)(SHAPE_ARGS, jint r) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s == nullptr) { if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Removed measurement"); return; }
    reshape(env, image, s, s->x, s->y, r, 0);
}

JNIEXPORT void JNICALL MEAS(MeasurementCircle_setSizeNative)(SHAPE_ARGS, jint x, jint y, jint r) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s == nullptr) { if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Removed measurement"); return; }
    reshape(env, image, s, x, y, r, 0);
}

JNIEXPORT jint JNICALL MEAS(MeasurementCircle_getWidthNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? -1 : 2 * s->w + 1;
}

JNIEXPORT jint JNICALL MEAS(MeasurementCircle_getHeightNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? -1 : 2 * s->w + 1;
}

JNIEXPORT jobject JNICALL MEAS(MeasurementLine_getStartNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : newPoint(env, s->x, s->y);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementLine_getEndNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : newPoint(env, s->w, s->h);
}

JNIEXPORT void JNICALL MEAS(MeasurementLine_setLineNative)(SHAPE_ARGS, jint x, jint y, jint endX, jint endY) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    if (s != nullptr) reshape(env, image, s, x, y, endX, endY);
}

// ---- values, markers and flags of the area shapes ----

#define AREA_NATIVES(Cls) \
JNIEXPORT jobject JNICALL MEAS(Cls##_getMinNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    return s == nullptr ? nullptr : valueOf(env, image, statsOf(*image, *s).minK, s->minCalc); } \
JNIEXPORT jobject JNICALL MEAS(Cls##_getMaxNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    return s == nullptr ? nullptr : valueOf(env, image, statsOf(*image, *s).maxK, s->maxCalc); } \
JNIEXPORT jobject JNICALL MEAS(Cls##_getAverageNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    return s == nullptr ? nullptr : valueOf(env, image, statsOf(*image, *s).avgK, s->avgCalc); } \
JNIEXPORT jobject JNICALL MEAS(Cls##_getHotSpotNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    if (s == nullptr) return nullptr; Stats st = statsOf(*image, *s); return newPoint(env, st.hotX, st.hotY); } \
JNIEXPORT jobject JNICALL MEAS(Cls##_getColdSpotNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    if (s == nullptr) return nullptr; Stats st = statsOf(*image, *s); return newPoint(env, st.coldX, st.coldY); } \
JNIEXPORT jobject JNICALL MEAS(Cls##_getAreaDimensionsNative)(SHAPE_ARGS) { \
    Image* image = nullptr; Shape* s = shapeOf(env, self, guid, &image); \
    return s == nullptr ? nullptr : areaDimensions(env, image, *s); } \
FLAG(Cls, isHotSpotMarkerVisibleNative, setHotSpotMarkerVisibleNative, hotMarker) \
FLAG(Cls, isColdSpotMarkerVisibleNative, setColdSpotMarkerVisibleNative, coldMarker) \
FLAG(Cls, getMinCalcNative, setMinCalcNative, minCalc) \
FLAG(Cls, getMaxCalcNative, setMaxCalcNative, maxCalc) \
FLAG(Cls, getAvgCalcNative, setAvgCalcNative, avgCalc) \
FLAG(Cls, getAreaCalcNative, setAreaCalcNative, areaCalc)

#define FLAG(Cls, getter, setter, field) \
JNIEXPORT jboolean JNICALL MEAS(Cls##_##getter)(SHAPE_ARGS) { \
    Shape* s = shapeOf(env, self, guid); return s != nullptr && s->field; } \
JNIEXPORT void JNICALL MEAS(Cls##_##setter)(SHAPE_ARGS, jboolean enable) { \
    Shape* s = shapeOf(env, self, guid); if (s != nullptr) s->field = enable; }

AREA_NATIVES(MeasurementRectangle)
AREA_NATIVES(MeasurementCircle)
AREA_NATIVES(MeasurementLine)

// ---- delta and reference ----

JNIEXPORT jobject JNICALL MEAS(MeasurementDelta_getDeltaValueNative)(SHAPE_ARGS) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    double k1, k2;
    if (s == nullptr || !memberKelvin(*image, s->member1, s->value1, k1) || !memberKelvin(*image, s->member2, s->value2, k2)) return nullptr;
    int unit = image->temperatureUnit();
    double delta = fromKelvin(k1, unit) - fromKelvin(k2, unit);
    jclass cls = findClass(env, "com/zentetor/thermalsdk/image/ThermalDelta");
    return env->NewObject(cls, env->GetMethodID(cls, "<init>", "(DLcom/zentetor/thermalsdk/image/TemperatureUnit;)V"), delta,
            enumValue(env, "com/zentetor/thermalsdk/image/TemperatureUnit", unit));
}

static jobject member(JNIEnv* env, jobject self, jobject guid, bool first) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    Shape* m = s == nullptr ? nullptr : findShape(*image, first ? s->member1 : s->member2);
    return m == nullptr ? nullptr : newShape(env, parentOf(env, self), *m);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementDelta_getMember1Native)(SHAPE_ARGS) { return member(env, self, guid, true); }
JNIEXPORT jobject JNICALL MEAS(MeasurementDelta_getMember2Native)(SHAPE_ARGS) { return member(env, self, guid, false); }

JNIEXPORT jobject JNICALL MEAS(MeasurementDelta_getMember1ValueTypeNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : enumValue(env, "com/zentetor/thermalsdk/image/measurements/DeltaMemberValueType", s->value1);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementDelta_getMember2ValueTypeNative)(SHAPE_ARGS) {
    Shape* s = shapeOf(env, self, guid);
    return s == nullptr ? nullptr : enumValue(env, "com/zentetor/thermalsdk/image/measurements/DeltaMemberValueType", s->value2);
}

// MeasurementDelta's instance natives with the member's Guid: the delta is the receiver.
static void setMember(JNIEnv* env, jobject self, jobject memberGuid, jobject valueType, bool first) {
    jclass base = findClass(env, "com/zentetor/thermalsdk/image/measurements/MeasurementShape");
    jobject deltaGuid = env->GetObjectField(self, env->GetFieldID(base, "mIdentity", "Lcom/zentetor/thermalsdk/image/measurements/Guid;"));
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, deltaGuid, &image);
    if (s == nullptr) { if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Removed measurement"); return; }
    long id = guidId(env, memberGuid);
    int type = ordinal(env, valueType);
    double k;
    if (id == s->id || !memberKelvin(*image, id, type, k)) {
        throwJava(env, "java/lang/IllegalArgumentException", "A delta member can't give the value asked for");
        return;
    }
    if (first) { s->member1 = id; s->value1 = type; } else { s->member2 = id; s->value2 = type; }
}

JNIEXPORT void JNICALL MEAS(MeasurementDelta_setMember1Native)(JNIEnv* env, jobject self, jobject guid, jint, jobject valueType) {
    setMember(env, self, guid, valueType, true);
}

JNIEXPORT void JNICALL MEAS(MeasurementDelta_setMember2Native)(JNIEnv* env, jobject self, jobject guid, jint, jobject valueType) {
    setMember(env, self, guid, valueType, false);
}

JNIEXPORT jobject JNICALL MEAS(MeasurementReference_getValueNative)(SHAPE_ARGS) {
    Image* image = nullptr;
    Shape* s = shapeOf(env, self, guid, &image);
    return s == nullptr ? nullptr : valueOf(env, image, s->referenceKelvin, true);
}

JNIEXPORT void JNICALL MEAS(MeasurementReference_setValueNative)(SHAPE_ARGS, jobject value) {
    Shape* s = shapeOf(env, self, guid);
    if (s == nullptr || value == nullptr) {
        if (!env->ExceptionCheck()) throwJava(env, "java/lang/IllegalArgumentException", "Removed measurement or no value");
        return;
    }
    s->referenceKelvin = kelvinOf(env, value);
}

}  // extern "C"
