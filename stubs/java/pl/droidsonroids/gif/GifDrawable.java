/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable: a drawable showing a GIF. The original decodes
 * with native code, which cannot load on the JVM; this stand-in checks the GIF header and shows
 * the first frame, decoded with BitmapFactory (no animation).
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Unlike the library class, extends BitmapDrawable and is not Animatable.
 */
public class GifDrawable extends BitmapDrawable {

    /**
     * @throws IOException when the bytes are not a GIF or cannot be decoded
     */
    public GifDrawable(byte[] bytes) throws IOException {
        super(null, firstFrame(bytes));
    }

    private static Bitmap firstFrame(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 6 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (frame == null) {
            throw new IOException("GIF could not be decoded");
        }
        return frame;
    }
}
