// STAND-IN of atlas_native (see image.h): colouring a thermal image.
#pragma once

#include "image.h"

namespace atlas {

// A palette's 256 colours, coldest first (RGB).
struct Ramp { uint8_t rgb[256][3]; };
// The ramp of a default palette, or null for an unknown name.
const Ramp* paletteRamp(const std::string& name);

// The scale range of an image in kelvin: its Scale's range, or its min and max with auto adjust.
void scaleRange(const Image& image, bool autoScale, double& minK, double& maxK);

// Colours the image into RGBA pixels (width*height*4) over the range [minK, maxK] with the image's
// palette and colour distribution, then applies its isotherms and fusion mode.
std::vector<uint8_t> renderImage(const Image& image, double minK, double maxK);
// A vertical colour bar of the palette, hottest colour on top (RGBA, width 16).
std::vector<uint8_t> renderScale(const std::string& palette, bool inverted, int height);

// A Java JavaImageBuffer (RGBA_8888) of the pixels.
jobject newImageBuffer(JNIEnv* env, const std::vector<uint8_t>& rgba, int width, int height);

// Defined with isotherms and fusion.
void applyIsotherms(const Image& image, std::vector<uint8_t>& rgba);
void applyFusion(const Image& image, std::vector<uint8_t>& rgba);

}  // namespace atlas
