/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric, the host here,
 * lacks. Registered by the start command and the tests, never in the app's manifest. On each query
 * it indexes the files under the external storage folder into SQLite (_id, _data, _size,
 * date_modified in seconds, mime_type from the extension, title = name without extension, duration
 * of an MP4 video from its header, else 0) and runs the query's own projection, selection and
 * arguments on the Files, Audio, Video or Images table of volume "external".
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, title TEXT, duration INTEGER)");
        db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE mime_type LIKE 'audio/%'");
        db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE mime_type LIKE 'video/%'");
        db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE mime_type LIKE 'image/%'");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2 || !"external".equals(segments.get(0))) {
            return null;
        }
        String table = segments.get(1);
        if (table.equals("file")) {
            table = "files";
        } else if (!table.equals("audio") && !table.equals("video") && !table.equals("images")) {
            return null;
        }
        db.delete("files", null, null);
        index(Environment.getExternalStorageDirectory());
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void index(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mimeType = file.isDirectory() || dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("_size", file.isDirectory() ? 0 : file.length());
            values.put("date_modified", file.lastModified() / 1000);
            values.put("mime_type", mimeType);
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("duration", mimeType != null && mimeType.startsWith("video/") ? mp4Duration(file) : 0);
            db.insert("files", null, values);
            if (file.isDirectory()) {
                index(file);
            }
        }
    }

    /**
     * Duration in ms from the movie header box (moov/mvhd); 0 when the file has none.
     */
    static long mp4Duration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            long pos = 0;
            while (pos + 8 <= end) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = end - pos;
                }
                if (size < header) {
                    return 0;
                }
                if (type == 0x6d6f6f76) { // "moov": look inside it
                    pos += header;
                    end = Math.min(end, pos - header + size);
                    continue;
                }
                if (type == 0x6d766864) { // "mvhd"
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? 0 : duration * 1000 / timescale;
                }
                pos += size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
