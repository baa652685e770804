/*
 * Gives this app installation a persistent random UUID kept in a file named INSTALLATION under the
 * app's internal files directory. The first call creates the file if it is missing, then reads it
 * and caches the value; later calls return the cache. getCachedId returns null until
 * getInstallationId has succeeded once.
 */
package com.quadedex.umarket.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static final String FILE_NAME = "INSTALLATION";
    private static String cachedId = null;

    /**
     * synchronized so two threads cannot both create the file or fill the cache at once; an I/O
     * error is rethrown unchecked, the cache stays null and the next call retries.
     */
    public synchronized static String getInstallationId(Context context) {
        if (cachedId == null) {
            File installation = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!installation.exists()) {
                    writeIdFile(installation);
                }
                cachedId = readIdFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file, up to int size, is taken as the id.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the default charset, the same one getBytes used when writing.
        return new String(bytes);
    }

    private static void writeIdFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // The random UUID text is 36 characters, e.g. 8-4-4-4-12 hex groups.
        String uuid = UUID.randomUUID().toString();
        out.write(uuid.getBytes());
        out.close();
    }

    public static String getCachedId() {
        return cachedId;
    }
}
