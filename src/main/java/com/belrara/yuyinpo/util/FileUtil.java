/*
 * Reads a whole file into memory as one byte array and passes any IOException to the caller.
 */
package com.belrara.yuyinpo.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
