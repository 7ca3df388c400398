// STAND-IN of atlas_native (see atlas.h): the thermal image model. A thermal image file is a
// binary PGM (P5, maxval 65535, 16-bit big-endian pixels holding the temperature in centikelvin)
// with "# key=value" metadata lines in its header, optionally followed by a P6 visual photo.
#pragma once

#include "atlas.h"

#include <map>
#include <string>
#include <utility>
#include <vector>

namespace atlas {

enum TemperatureUnit { CELSIUS = 0, FAHRENHEIT, KELVIN };

// A measurement on the image; type is the ordinal of MeasurementShape.MeasurementType.
enum ShapeType { SPOT = 0, RECTANGLE, CIRCLE, LINE, DELTA, REFERENCE };
struct Shape {
    long id = 0;
    int type = SPOT;
    int x = 0, y = 0, w = 0, h = 0;   // spot (x, y); rectangle (x, y, w, h); circle (x, y, radius w); line (x, y)-(w, h)
    bool minCalc = true, maxCalc = true, avgCalc = true, areaCalc = false, hotMarker = false, coldMarker = false;
    long member1 = 0, member2 = 0;    // delta members (shape ids) and their DeltaMemberValueType
    int value1 = 0, value2 = 0;
    double referenceKelvin = 0;       // reference
};

struct Image {
    int width = 0, height = 0;
    std::vector<uint16_t> pixels;                           // centikelvin, row by row
    std::vector<std::pair<std::string, std::string>> meta;  // metadata lines, in file order
    int visualWidth = 0, visualHeight = 0;
    std::vector<uint8_t> visual;                            // RGB, row by row; empty without photo
    std::string path;                                       // "" when opened from bytes
    std::vector<Shape> shapes;                              // measurements, saved as "measurement" lines

    double kelvinAt(int x, int y) const { return pixels[(size_t) y * width + x] / 100.0; }

    // Metadata access: the first value of a key, or the default.
    std::string get(const std::string& key, const std::string& def = "") const;
    double getDouble(const std::string& key, double def) const;
    bool has(const std::string& key) const;
    void set(const std::string& key, const std::string& value);  // replaces every line of the key
    void setDouble(const std::string& key, double value);
    void removeAll(const std::string& key);
    std::vector<std::string> getAll(const std::string& key) const;

    int temperatureUnit() const;   // TemperatureUnit
};

// Parses a whole file; false when the bytes are not a thermal image.
bool parseImage(const std::vector<uint8_t>& bytes, Image& image);
// The statistics of the pixels a shape covers (kelvin); false when it covers none.
bool measureShape(const Image& image, const Shape& s, double& minK, double& maxK, double& avgK, int& hotX, int& hotY,
                  int& coldX, int& coldY);
// Whether a shape's geometry lies inside the image.
bool fits(const Image& image, const Shape& s);
// A new shape id, unique across all images.
long newShapeId();
// Moves the "measurement" lines of the metadata into shapes, and back.
void loadShapes(Image& image);
std::vector<std::string> shapeLines(const Image& image);
std::vector<uint8_t> serializeImage(const Image& image);
bool readFile(const std::string& path, std::vector<uint8_t>& bytes);
bool writeFile(const std::string& path, const std::vector<uint8_t>& bytes);

// The native image behind a Java ImageBase (its mNativeObjectPointer); throws and returns null
// when the image is closed.
Image* imageOf(JNIEnv* env, jobject imageBase);

// Temperature conversion between kelvin and a TemperatureUnit.
double fromKelvin(double kelvin, int unit);
double toKelvin(double value, int unit);
// A Java ThermalValue in the given unit.
jobject thermalValue(JNIEnv* env, double value, int unit);
// The value of a Java ThermalValue in kelvin.
double kelvinOf(JNIEnv* env, jobject thermalValue);
jobject newPoint(JNIEnv* env, int x, int y);
// The image behind an object that holds its ThermalImage in the field mThermalImage; throws and
// returns null without one.
Image* parentImage(JNIEnv* env, jobject self);
// A new object of the class (its constructor not run) whose mThermalImage is the image.
jobject newWithImage(JNIEnv* env, const char* cls, jobject image);

}  // namespace atlas
