// STAND-IN of atlas_native (see render.h): isotherms and fusion.
#include "render.h"

namespace atlas {

void applyIsotherms(const Image&, std::vector<uint8_t>&) {}
void applyFusion(const Image&, std::vector<uint8_t>&) {}

}  // namespace atlas
