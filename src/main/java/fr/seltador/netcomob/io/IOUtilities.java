/*
 * Static helpers for files under the external storage root and for copying and closing streams.
 */
package fr.seltador.netcomob.io;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtilities {
    public static final int IO_BUFFER_SIZE = 4096;

    public static File getExternalFile(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; neither stream is flushed or closed here,
     * which stays with the caller.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        while (true) {
            int read = in.read(b);
            if (read != -1) {
                out.write(b, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Ignores null and prints a failed close instead of throwing.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
