/*
 * File and buffer helpers for font loading. createTempFile reserves a new empty file in the cache
 * directory, and copyResourceToFile and copyStreamToFile fill a file from a raw resource or a
 * stream. mapFontFile memory-maps a file opened through a content URI, and closeQuietly closes a
 * stream while ignoring failures.
 */
package font.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import app.ble.BleUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class TypefaceCompatUtil {
    public static File createTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        StringBuilder sbNewBuilder = BleUtils.newBuilder(".font");
        sbNewBuilder.append(Process.myPid());
        sbNewBuilder.append("-");
        sbNewBuilder.append(Process.myTid());
        sbNewBuilder.append("-");
        String string = sbNewBuilder.toString();
        // Up to 100 names are tried, each built by BleUtils.concatInt from the prefix and the
        // counter. createNewFile returns false for an existing file, and the next counter is then
        // tried. If all 100 names exist or fail, null is returned.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, BleUtils.concatInt(string, i));
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int i) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(i);
            return copyStreamToFile(file, inputStream);
        } finally {
            // The resource stream is opened and closed here. A bad resource id throws
            // Resources.NotFoundException before any copying starts.
            closeQuietly(inputStream);
        }
    }

    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        // The previous policy is returned here and restored in finally, so disk writes are allowed
        // only while this copy runs.
        StrictMode.ThreadPolicy threadPolicyAllowThreadDiskWrites = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            // Passing false truncates any existing content. The input stream is not closed here,
            // because the caller owns it. After an IOException, a partly written file can remain.
            fileOutputStream = new FileOutputStream(file, false);
            byte[] bArr = new byte[1024];
            while (true) {
                int i = inputStream.read(bArr);
                if (i == -1) {
                    return true;
                }
                fileOutputStream.write(bArr, 0, i);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(threadPolicyAllowThreadDiskWrites);
        }
    }

    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = DescriptorOpener.openFileDescriptor(contentResolver, uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                // The whole file is mapped read-only. A mapping outlives the channel that created
                // it, so closing the stream and descriptor here leaves the returned buffer usable.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException unused) {
            return null;
        }
    }

    public static final class DescriptorOpener {
        public static ParcelFileDescriptor openFileDescriptor(ContentResolver contentResolver, Uri uri, String str, CancellationSignal cancellationSignal) throws FileNotFoundException {
            return contentResolver.openFileDescriptor(uri, str, cancellationSignal);
        }
    }
}
