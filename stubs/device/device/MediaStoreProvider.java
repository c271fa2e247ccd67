/*
 * Answers MediaStore queries by walking external storage on every call and building one row per
 * file of the uri's kind. Those rows are filtered, sorted and projected into a MatrixCursor, and
 * delete and openFile pick their files with the same selection.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's MediaStore (authority "media"): it answers from the files on external
 * storage as they are now. Images, videos and audio by file ending; the columns the app asks for;
 * "col like ?" and "col=?" selections joined by AND; sort by columns; delete removes the files.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Only "column like ?" and "column = ?" conditions joined by AND are parsed, and anything else
     * throws IllegalArgumentException, whereas the real MediaStore takes any SQLite WHERE clause.
     */
    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*(like|=)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onCreate() {
        return true;
    }

    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 ? segments.get(1) : "";
    }

    private static boolean isKind(String kind, String name) {
        String n = name.toLowerCase(Locale.US);
        switch (kind) {
            case "images":
                return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
            case "video":
                return n.endsWith(".mp4") || n.endsWith(".3gp") || n.endsWith(".mkv");
            case "audio":
                return n.endsWith(".mp3") || n.endsWith(".m4a") || n.endsWith(".wav") || n.endsWith(".ogg");
            default:
                return false;
        }
    }

    private static void collect(File dir, String kind, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, kind, out);
            } else if (isKind(kind, file.getName())) {
                out.add(file);
            }
        }
    }

    private static Map<String, Object> row(File file, String kind) {
        Map<String, Object> row = new HashMap<>();
        String name = file.getName();
        // The id is a hash of the path rather than a database row id.
        row.put("_id", (long) file.getPath().hashCode() & 0xffffffffL);
        row.put("_data", file.getPath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", file.length());
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("datetaken", file.lastModified());
        row.put("mime_type", (kind.equals("images") ? "image/" : kind.equals("video") ? "video/" : "audio/")
                + name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        if (!kind.equals("images")) {
            row.put("duration", MediaFiles.durationMs(file));
        }
        row.put("bucket_id", String.valueOf(file.getParent().toLowerCase(Locale.US).hashCode()));
        row.put("bucket_display_name", file.getParentFile().getName());
        row.put("artist", "<unknown>");
        row.put("album", file.getParentFile().getName());
        return row;
    }

    /** The rows of the uri's kind that match the selection (and the id at the uri's end, if any). */
    private static List<Map<String, Object>> select(Uri uri, String selection, String[] args) {
        String kind = kind(uri);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind, files);
        List<Map<String, Object>> rows = new ArrayList<>();
        String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null;
        for (File file : files) {
            Map<String, Object> row = row(file, kind);
            if ((id == null || id.equals(String.valueOf(row.get("_id")))) && matches(row, selection, args)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int arg = 0;
        for (String part : selection.split("(?i)\\s+and\\s+")) {
            Matcher m = CONDITION.matcher(part);
            if (!m.matches()) {
                throw new IllegalArgumentException("unsupported selection: " + selection);
            }
            String value = String.valueOf(row.get(m.group(1)));
            String wanted = args[arg++];
            if (m.group(2).equals("=")) {
                if (!value.equals(wanted)) {
                    return false;
                }
            } else {
                String regex = ("\\Q" + wanted + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                if (!Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches()) {
                    return false;
                }
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> order = (a, b) -> 0;
        if (sortOrder == null) {
            return order;
        }
        for (String key : sortOrder.split(",")) {
            String[] words = key.trim().split("\\s+");
            Comparator<Map<String, Object>> byColumn = Comparator.comparing(
                    row -> (Comparable<Object>) row.get(words[0]), Comparator.nullsFirst(Comparator.naturalOrder()));
            order = order.thenComparing(words.length > 1 && words[1].equalsIgnoreCase("desc") ? byColumn.reversed() : byColumn);
        }
        return order;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = select(uri, selection, selectionArgs);
        rows.sort(order(sortOrder));
        if (projection == null) {
            projection = rows.isEmpty() ? new String[]{"_id", "_data"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : select(uri, selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = select(uri, null, null);
        if (rows.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode is ignored and the file always opens read-only, unlike the real provider, which
        // also opens media for writing.
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert and update change nothing in this stub, returning null and 0, and getType gives null,
     * unlike the real MediaStore, which stores rows and reports MIME types.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
