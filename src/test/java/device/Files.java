/*
 * Writes real media files for the tests: solid-colour JPEGs drawn with the platform bitmap
 * classes, and short blue mp4 clips made by running ffmpeg as an external process.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Media files for tests: real JPEGs drawn here and real mp4s made by ffmpeg. */
public final class Files {
    private Files() {
    }

    /** The app folder on external storage (res/values app_folder_name). */
    public static File appFolder() {
        // The folder is created on each call, so callers can write into it at once; the mkdirs
        // result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoVideoMaker");
        folder.mkdirs();
        return folder;
    }

    public static File jpeg(File file, int width, int height, int color) throws IOException {
        // Parent folders are created first, so album paths such as DCIM/Trip need no setup; the
        // image is one solid colour saved at JPEG quality 95.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // ffmpeg must be on the PATH. It renders a 64x64 blue colour source for the given number
        // of seconds, -y overwrites an existing file, and inheritIO sends its errors to the test
        // output.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=" + seconds, "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start();
        // A non-zero exit code means no usable video, so the caller fails with an IOException
        // rather than testing an empty file.
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + file);
        }
        return file;
    }

}
