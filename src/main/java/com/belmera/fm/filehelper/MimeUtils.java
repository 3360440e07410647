package com.belmera.fm.filehelper;

import android.webkit.MimeTypeMap;

/**
 * Mime types by file extension, from the platform's table.
 */
public class MimeUtils {

    /**
     * Null when the extension is unknown.
     */
    public static String guessMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
