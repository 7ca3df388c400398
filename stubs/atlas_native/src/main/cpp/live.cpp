// STAND-IN of atlas_native (see atlas.h): live cameras. Interfaces without a registered Java
// scanner, connector or importer have none.
#include "atlas.h"

jobject createBuiltInScanner(JNIEnv*, int) { return nullptr; }
jobject createBuiltInConnector(JNIEnv*, int) { return nullptr; }
jobject createImporter(JNIEnv*, jlong, jobject) { return nullptr; }
