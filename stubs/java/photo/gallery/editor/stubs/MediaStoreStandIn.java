// Stand-in for the Android MediaStore (authority "media"), which holds nothing under Robolectric:
// an SQLite-backed ContentProvider for the image and video collections that the gallery queries,
// inserts into, updates and deletes from, filled from real files (size, dimensions, dates read
// from the files themselves).
// Its call() answers MediaStore.createTrashRequest / createDeleteRequest / createWriteRequest /
// createFavoriteRequest with a PendingIntent for RequestActivity, which stands in
// for the system's confirmation screen (MediaProvider's PermissionActivity).
package photo.gallery.editor.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _display_name TEXT, mime_type TEXT, "
            + "bucket_id INTEGER, bucket_display_name TEXT, relative_path TEXT, datetaken INTEGER, date_added INTEGER, "
            + "date_modified INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, _size INTEGER, _data TEXT, "
            + "resolution TEXT, duration INTEGER DEFAULT 0, latitude REAL DEFAULT 0, longitude REAL DEFAULT 0, "
            + "is_trashed INTEGER DEFAULT 0, date_expires INTEGER, is_pending INTEGER DEFAULT 0";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** "images" or "video" for content://media/<volume>/<images|video>/media[/id]. */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && "media".equals(segments.get(2))) {
            if ("images".equals(segments.get(1))) {
                return "images";
            }
            if ("video".equals(segments.get(1))) {
                return "video";
            }
        }
        throw new IllegalArgumentException("Unknown MediaStore uri " + uri);
    }

    private static String rowSelection(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    private static String visible(String selection, boolean trashed) {
        String filter = trashed ? "is_trashed = 1" : "is_trashed = 0 AND is_pending = 0";
        return selection == null || selection.isEmpty() ? filter : "(" + selection + ") AND " + filter;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() == 3 && "thumbnails".equals(uri.getPathSegments().get(2))) {
            // The legacy thumbnails table (Glide asks it for small loads): this stand-in keeps none.
            return new android.database.MatrixCursor(projection == null ? new String[]{"_id", "_data"} : projection);
        }
        String where = rowSelection(uri, selection);
        if (uri.getPathSegments().size() < 4) {
            where = visible(where, false);
        }
        Cursor cursor = helper.getReadableDatabase().query(tableOf(uri), projection, where, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        if (queryArgs == null) {
            return query(uri, projection, null, null, null);
        }
        String selection = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] args = queryArgs.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        String sort = queryArgs.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        if (queryArgs.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED) == MediaStore.MATCH_ONLY) {
            return helper.getReadableDatabase().query(tableOf(uri), projection, visible(rowSelection(uri, selection), true), args, null, null, sort);
        }
        return query(uri, projection, selection, args, sort);
    }

    @Override
    public String getType(Uri uri) {
        if (uri.getPathSegments().size() >= 4) {
            // A single row: its own mime type, as the real MediaStore answers.
            try (Cursor cursor = helper.getReadableDatabase().query(tableOf(uri), new String[]{"mime_type"}, rowSelection(uri, null), null, null, null, null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        return "images".equals(tableOf(uri)) ? "vnd.android.cursor.dir/image" : "vnd.android.cursor.dir/video";
    }

    /**
     * A new row. Without _data the file goes to the public folder named by relative_path (as the
     * real MediaStore does), and the row's sizes are read once the file is written.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            String relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            if (name == null) {
                name = "media_" + System.currentTimeMillis();
            }
            File dir = new File(storageRoot(), relative == null ? Environment.DIRECTORY_PICTURES : relative);
            row.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        putFolder(row, file);
        long now = System.currentTimeMillis();
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) {
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        }
        long id;
        synchronized (this) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!row.containsKey(MediaStore.MediaColumns._ID)) {
                // Images and videos share one id space, as in the real MediaStore's files table.
                try (Cursor next = db.rawQuery("SELECT COALESCE(MAX(seq), 0) + 1 FROM sqlite_sequence", null)) {
                    next.moveToFirst();
                    row.put(MediaStore.MediaColumns._ID, next.getLong(0));
                }
            }
            id = db.insert(table, null, row);
        }
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(collectionOf(table), id);
        notifyChange(result);
        return result;
    }

    /** Days a trashed item stays in the trash before MediaStore deletes it (Android 11+). */
    public static final int TRASH_DAYS = 30;

    /**
     * As MediaStore: putting a row in the trash gives it an expiry TRASH_DAYS ahead (unless one is
     * given) and renames its file to ".trashed-<expiry>-<name>"; taking it out again clears the
     * expiry and gives the file its name back.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Integer trashed = values.getAsInteger(MediaStore.MediaColumns.IS_TRASHED);
        if (trashed != null && !values.containsKey(MediaStore.MediaColumns.DATE_EXPIRES)) {
            values = new ContentValues(values);
            if (trashed == 1) {
                values.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis() / 1000 + TRASH_DAYS * 86400L);
            } else {
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            }
        }
        if (trashed != null) {
            renameTrashed(tableOf(uri), rowSelection(uri, selection), selectionArgs, trashed == 1
                    ? ".trashed-" + values.getAsLong(MediaStore.MediaColumns.DATE_EXPIRES) + "-" : "");
        }
        int count = helper.getWritableDatabase().update(tableOf(uri), values, rowSelection(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void renameTrashed(String table, String where, String[] args, String prefix) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor cursor = db.query(table, new String[]{"_id", "_data"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                File renamed = new File(file.getParentFile(), prefix + file.getName().replaceFirst("^\\.trashed-\\d+-", ""));
                if (!renamed.equals(file) && file.renameTo(renamed)) {
                    ContentValues path = new ContentValues();
                    path.put(MediaStore.MediaColumns.DATA, renamed.getAbsolutePath());
                    db.update(table, path, "_id = " + cursor.getLong(0), null);
                }
            }
        }
    }

    /** Deletes the rows and their files, as MediaStore does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(uri);
        String where = rowSelection(uri, selection);
        try (Cursor cursor = db.query(table, new String[]{"_data"}, where, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    new File(path).delete();
                }
            }
        }
        int count = db.delete(table, where, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** The row's file; after a write, its size and dimensions are read into the row. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String table = tableOf(uri);
        String path = null;
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"_data"}, rowSelection(uri, null), null, null, null, null)) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(path);
        int fileMode = ParcelFileDescriptor.parseMode(mode);
        if ((fileMode & ParcelFileDescriptor.MODE_WRITE_ONLY) != 0 || (fileMode & ParcelFileDescriptor.MODE_READ_WRITE) != 0) {
            file.getParentFile().mkdirs();
            final long id = ContentUris.parseId(uri);
            try {
                return ParcelFileDescriptor.open(file, fileMode, new android.os.Handler(android.os.Looper.getMainLooper()), e -> {
                    ContentValues values = describe(file, "video".equals(table));
                    helper.getWritableDatabase().update(table, values, "_id = " + id, null);
                });
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(file, fileMode);
    }

    private static int requestCount;

    /**
     * The user-confirmed requests of MediaStore (createTrashRequest etc. call the media provider
     * with method "create_*_request", the uris in "clip_data" and the values in "content_values",
     * and read the PendingIntent under "result").
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_") || !method.endsWith("_request") || extras == null) {
            return super.call(method, arg, extras);
        }
        ClipData clip = extras.getParcelable("clip_data");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        Intent ask = new Intent(getContext(), RequestActivity.class).setAction(method)
                .putParcelableArrayListExtra("uris", uris)
                .putExtra("content_values", (ContentValues) extras.getParcelable("content_values"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), ++requestCount, ask,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /**
     * The system's confirmation of a MediaStore request: on OK it applies the request as the media
     * provider does (trash/untrash or favourite: the values; delete: rows and files; write: only
     * the grant, the app writes itself) and answers RESULT_OK; cancel answers RESULT_CANCELED.
     */
    public static class RequestActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            new AlertDialog.Builder(this)
                    .setMessage(getIntent().getAction())
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        apply();
                        setResult(RESULT_OK);
                        finish();
                    })
                    .show();
        }

        private void apply() {
            ContentResolver resolver = getContentResolver();
            ContentValues values = getIntent().getParcelableExtra("content_values");
            for (Uri uri : getIntent().<Uri>getParcelableArrayListExtra("uris")) {
                if ("create_delete_request".equals(getIntent().getAction())) {
                    resolver.delete(uri, null, null);
                } else if (!"create_write_request".equals(getIntent().getAction()) && values != null) {
                    resolver.update(uri, values, null, null);
                }
            }
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static Uri collectionOf(String table) {
        return "images".equals(table) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    private static void putFolder(ContentValues row, File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", parent.getName());
        }
        if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        }
        if (!row.containsKey(MediaStore.MediaColumns.TITLE)) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            row.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        }
    }

    // ---- filling from real files

    /** Adds every image and video file under folder (recursively); returns the number added. */
    public static int fillFromFolder(ContentResolver resolver, File folder) {
        int added = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                added += fillFromFolder(resolver, file);
            } else if (addFile(resolver, file) != null) {
                added++;
            }
        }
        return added;
    }

    /** Adds one image (jpg/png/gif/webp) or video (mp4/3gp/mkv/webm) file; null for other files. */
    public static Uri addFile(ContentResolver resolver, File file) {
        String mime = mimeTypeOf(file.getName());
        if (mime == null) {
            return null;
        }
        boolean video = mime.startsWith("video/");
        ContentValues values = describe(file, video);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        putFolder(values, file);
        String root = storageRoot().getAbsolutePath();
        String parent = file.getParent();
        if (parent != null && parent.startsWith(root + "/")) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, parent.substring(root.length() + 1) + "/");
        }
        return resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Reads a changed file's size, dimensions and dates into its row again (a media rescan). */
    public static int rescanFile(ContentResolver resolver, File file) {
        String mime = mimeTypeOf(file.getName());
        if (mime == null) {
            return 0;
        }
        boolean video = mime.startsWith("video/");
        return resolver.update(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                describe(file, video), "_data=?", new String[]{file.getAbsolutePath()});
    }

    /** The shared storage that holds the public folders (Pictures, DCIM, Movies, Download). */
    public static File storageRoot() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    static String mimeTypeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".mp4") || lower.endsWith(".m4v")) return "video/mp4";
        if (lower.endsWith(".3gp")) return "video/3gpp";
        if (lower.endsWith(".mkv")) return "video/x-matroska";
        if (lower.endsWith(".webm")) return "video/webm";
        return null;
    }

    /**
     * Size, dimensions and dates read from the file: dimensions from the PNG/GIF/JPEG header or
     * the MP4 track header, the date taken from EXIF DateTimeOriginal when present, else the
     * file's modification time.
     */
    static ContentValues describe(File file, boolean video) {
        ContentValues values = new ContentValues();
        long modified = file.lastModified();
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, modified / 1000);
        long taken = modified;
        int[] size = new int[2];
        try {
            if (video) {
                long duration = readMp4(file, size);
                values.put(MediaStore.Video.VideoColumns.DURATION, duration);
                values.put(MediaStore.Video.VideoColumns.RESOLUTION, size[0] + "x" + size[1]);
            } else {
                readImageSize(file, size);
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                Long original = exif.getDateTimeOriginal();
                if (original != null) {
                    taken = original;
                }
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, exif.getRotationDegrees());
                double[] latLong = exif.getLatLong();
                if (latLong != null) {
                    values.put("latitude", latLong[0]);
                    values.put("longitude", latLong[1]);
                }
            }
        } catch (IOException | RuntimeException e) {
            // unreadable headers leave the dimensions at 0
        }
        values.put(MediaStore.MediaColumns.WIDTH, size[0]);
        values.put(MediaStore.MediaColumns.HEIGHT, size[1]);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        return values;
    }

    private static void readImageSize(File file, int[] size) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] head = new byte[24];
            in.readFully(head, 0, 4);
            if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                in.readFully(head, 4, 20);
                size[0] = ((head[16] & 0xff) << 24) | ((head[17] & 0xff) << 16) | ((head[18] & 0xff) << 8) | (head[19] & 0xff);
                size[1] = ((head[20] & 0xff) << 24) | ((head[21] & 0xff) << 16) | ((head[22] & 0xff) << 8) | (head[23] & 0xff);
            } else if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                in.readFully(head, 4, 6);
                size[0] = (head[6] & 0xff) | ((head[7] & 0xff) << 8);
                size[1] = (head[8] & 0xff) | ((head[9] & 0xff) << 8);
            } else if ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8) {
                int marker = ((head[2] & 0xff) << 8) | (head[3] & 0xff);
                while (true) {
                    int length = in.readUnsignedShort();
                    if (marker >= 0xFFC0 && marker <= 0xFFCF && marker != 0xFFC4 && marker != 0xFFC8 && marker != 0xFFCC) {
                        in.readUnsignedByte();
                        size[1] = in.readUnsignedShort();
                        size[0] = in.readUnsignedShort();
                        return;
                    }
                    in.skipBytes(length - 2);
                    marker = in.readUnsignedShort();
                }
            }
        }
    }

    /** Reads mvhd's duration (ms) and the first video tkhd's width/height from an MP4 file. */
    private static long readMp4(File file, int[] size) throws IOException {
        long[] duration = {0};
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length(), size, duration);
        }
        return duration[0];
    }

    private static void readBoxes(RandomAccessFile in, long start, long end, int[] size, long[] duration) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long boxSize = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, "US-ASCII");
            int header = 8;
            if (boxSize == 1) {
                boxSize = in.readLong();
                header = 16;
            } else if (boxSize == 0) {
                boxSize = end - position;
            }
            if (boxSize < header) {
                return;
            }
            if (name.equals("moov") || name.equals("trak")) {
                readBoxes(in, position + header, position + boxSize, size, duration);
            } else if (name.equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long timescale;
                long length;
                if (version == 1) {
                    in.skipBytes(16);
                    timescale = in.readInt() & 0xffffffffL;
                    length = in.readLong();
                } else {
                    in.skipBytes(8);
                    timescale = in.readInt() & 0xffffffffL;
                    length = in.readInt() & 0xffffffffL;
                }
                duration[0] = timescale == 0 ? 0 : length * 1000 / timescale;
            } else if (name.equals("tkhd") && size[0] == 0) {
                in.seek(position + boxSize - 8);
                int width = in.readInt() >>> 16;
                int height = in.readInt() >>> 16;
                if (width > 0 && height > 0) {
                    size[0] = width;
                    size[1] = height;
                }
            }
            position += boxSize;
        }
    }
}
