/*
 * Packs files and folder trees into a zip archive and extracts an archive into a directory, using
 * the java.util.zip streams. createZip opens one ZipOutputStream on the output path. For each
 * source path it either walks a folder recursively through zipSubFolder or adds a single file
 * through zipFile, and both copy bytes in BUFFER-sized chunks into that shared stream. unpackZip
 * walks the entries of a ZipFile, recreating folders and copying each file's bytes under the
 * target. Both public methods print I/O failures instead of throwing them and close their archive
 * in a finally block.
 */
package com.belmera.fm.filehelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Chunk size in bytes for the copy buffers and the buffered input streams.
     */
    private final static int BUFFER = 8192;

    /**
     * Only static helpers exist, so no instance is ever needed.
     */
    private ZipUtils() {
    }

    /**
     * Each src element is a file or folder path, and rarPath is the archive to write, which
     * FileOutputStream creates or overwrites. A failure on any source stops the loop, but entries
     * already written stay and the stream is still closed.
     */
    public static void createZip(String[] src, String rarPath) {
        ZipOutputStream os = null;
        try {
            os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(rarPath)));
            for (String name : src) {
                File source = new File(name);
                // Cutting off the parent path plus its separator makes names start at the folder
                // itself, e.g. for /sdcard/Music the parent "/sdcard" gives 7 + 1 = 8, so
                // /sdcard/Music/a.mp3 is stored as "Music/a.mp3". A bare name with no parent makes
                // getParent() null and the resulting exception is caught below.
                if (source.isDirectory())
                    zipSubFolder(os, source, source.getParent().length() + 1);
                else zipFile(os, source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // os stays null when the output file could not be opened, so there is nothing to
            // close.
            if (os != null)
                try {
                    os.close();
                } catch (IOException ignored) {
                }
        }
    }

    /**
     * Extracts every entry of zipFile under target, keeping the archive's relative paths.
     */
    public static void unpackZip(File zipFile, File target) {
        ZipFile zip = null;
        try {
            try {
                zip = new ZipFile(zipFile);
                // The trailing separator keeps the prefix test below from accepting a sibling such
                // as "/out2" when target is "/out".
                String targetPath = target.getCanonicalPath() + File.separator;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    File file = new File(target, entry.getName());
                    // skip entries that would be written outside the target directory
                    if (!file.getCanonicalPath().startsWith(targetPath)) continue;
                    // Parent folders are created first because an archive may list a file before,
                    // or without, the entry for its folder.
                    file.getParentFile().mkdirs();
                    // A directory entry creates its own folder, so empty folders are kept.
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Each entry gets its own streams, closed in the inner finally, so only one
                    // output file is open at a time.
                    BufferedInputStream origin = new BufferedInputStream(zip.getInputStream(entry));
                    byte[] buffer = new byte[BUFFER];
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream o = new BufferedOutputStream(fos, BUFFER);
                    try {
                        int count;
                        while ((count = origin.read(buffer, 0, 1024)) != -1)
                            o.write(buffer, 0, count);
                        o.flush();
                    } finally {
                        o.close();
                        origin.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (zip != null)
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
        }
    }

    /**
     * Adds every file under folder, recursing into subfolders with the same length so all names
     * stay relative to one base. Only files get entries, so an empty subfolder leaves no trace in
     * the archive.
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int length) throws IOException {
        File[] files = folder.listFiles();
        BufferedInputStream origin;
        for (File child : files) {
            if (child.isDirectory())
                zipSubFolder(out, child, length);
            else {
                byte[] data = new byte[BUFFER];

                String unmodifiedFilePath = child.getPath();
                // Drops the base prefix, giving names like "Music/sub/b.mp3".
                String relativePath = unmodifiedFilePath.substring(length);

                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER);
                try {
                    ZipEntry entry = new ZipEntry(relativePath);

                    // putNextEntry also closes the previous entry, so entries are written one
                    // after another into the shared stream.
                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1)
                        out.write(data, 0, count);
                } finally {
                    origin.close();
                }
            }
        }
    }

    /**
     * Stores file under its last path segment, e.g. "/sdcard/a.txt" becomes "a.txt". Without a
     * "/", lastIndexOf returns -1 and the whole path is used. Two sources with the same name give
     * a duplicate entry, which ZipOutputStream rejects with a ZipException.
     */
    private static void zipFile(ZipOutputStream out, File file) throws IOException {
        byte[] data = new byte[BUFFER];

        String unmodifiedFilePath = file.getPath();

        FileInputStream fi = new FileInputStream(unmodifiedFilePath);
        BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
        try {
            String relativePath = unmodifiedFilePath.substring(unmodifiedFilePath.lastIndexOf("/") + 1);

            ZipEntry entry = new ZipEntry(relativePath);

            out.putNextEntry(entry);

            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1)
                out.write(data, 0, count);
        } finally {
            origin.close();
        }
    }
}
