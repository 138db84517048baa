// Host limit, not an app fault: android-gif-drawable's native decoder cannot load on the JVM. This
// Robolectric shadow skips the library load and makes every decode fail with the library's own
// GifIOException, so GifDrawable callers take their IOException path and GifImageView falls back to
// a plain drawable.
package host.shadows;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.nio.ByteBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset, boolean justDecodeMetaData) throws GifIOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openByteArray(byte[] bytes, boolean justDecodeMetaData) throws GifIOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer, boolean justDecodeMetaData) throws GifIOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openStream(InputStream stream, boolean justDecodeMetaData) throws GifIOException {
        throw noDecoder();
    }

    @Implementation
    protected static long openFile(String path, boolean justDecodeMetaData) throws GifIOException {
        throw noDecoder();
    }

    private static GifIOException noDecoder() {
        return ReflectionHelpers.callConstructor(GifIOException.class,
                ClassParameter.from(int.class, GifError.OPEN_FAILED.getErrorCode()));
    }
}
