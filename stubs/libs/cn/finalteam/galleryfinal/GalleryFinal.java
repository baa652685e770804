// Stand-in for GalleryFinal 1.4.8 (cn.finalteam.galleryfinal.GalleryFinal), which is not on Maven Central.
// There is no gallery screen: opening the gallery picks the newest image file in the device's
// Pictures folder and hands its path to the callback on the main thread.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {

    private static CoreConfig coreConfig;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * The FunctionConfig argument is ignored in this stub, whereas GalleryFinal applies it to its
     * picker.
     */
    public static void openGallerySingle(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        final File photo = coreConfig == null ? null : newestImage(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        if (coreConfig != null && coreConfig.getContext() instanceof Activity
                && coreConfig.getPauseOnScrollListener() != null) {
            coreConfig.getPauseOnScrollListener().setActivity((Activity) coreConfig.getContext());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (coreConfig == null) {
                    callback.onHanlderFailure(requestCode, "Please init GalleryFinal.");
                } else if (photo == null) {
                    callback.onHanlderFailure(requestCode, "没有照片");
                } else {
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(photo.getAbsolutePath());
                    List<PhotoInfo> list = new ArrayList<>();
                    list.add(info);
                    callback.onHanlderSuccess(requestCode, list);
                }
            }
        });
    }

    private static File newestImage(File dir) {
        File[] files = dir.listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") || name.endsWith(".webp");
                if (file.isFile() && image && (newest == null || file.lastModified() >= newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
