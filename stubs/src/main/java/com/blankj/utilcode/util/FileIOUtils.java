// Stand-in for blankj utilcode's FileIOUtils: writes text to a file and reads it back (stubs/).
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** Replaces the file's content, creating it and its folders if needed; false when that fails. */
    public static boolean writeFileFromString(File file, String content) {
        // A null file or content throws here; the library returns false.
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file, false)) {
            os.write(content.getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The file's whole text, or null when it can't be read. */
    public static String readFile2String(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return null;
        }
    }
}
