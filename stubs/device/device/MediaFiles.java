package device;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's media framework: the length of a real media file, read with Debian's
 * ffprobe, and that length handed to Robolectric's MediaPlayer for any file it is given.
 */
public final class MediaFiles {
    private MediaFiles() {
    }

    /** The file's duration in milliseconds, 0 when ffprobe can't read it. */
    public static int durationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getPath()).redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            process.waitFor();
            return line == null ? 0 : (int) Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Makes MediaPlayer.setDataSource(path) work for real files, with their real length. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            File file = new File(path(dataSource).replace("file://", ""));
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo(durationMs(file), 0) : null;
        });
    }

    private static String path(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
