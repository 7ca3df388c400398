package com.zentetor.thermalsdk.live;

import java.io.File;

abstract class AuthenticationFileStorage {
    private static File fullPath = null;

    /**
     * The path can be set only once; a second call throws even when given the same path.
     */
    public static void init(File fullPath) {
        if (AuthenticationFileStorage.fullPath != null)
            throw new IllegalStateException("Authentication file storage path is already set");
        // An existing directory is used as it is; a path that can't be made a directory is not kept.
        if(!fullPath.mkdir() && !fullPath.isDirectory())
        throw new IllegalStateException("Authentication file storage path couldn't be created, path:" + fullPath.getAbsolutePath());
        AuthenticationFileStorage.fullPath = fullPath;
    }

    /**
     * Returns null until init has run.
     */
    public static String getFullPath() {
        return fullPath != null ? fullPath.getAbsolutePath() : null;
    }

    public static File getStorage() {
        return fullPath;
    }
}
