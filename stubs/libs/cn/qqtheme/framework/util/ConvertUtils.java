// Stand-in for AndroidPicker's ConvertUtils (cn.qqtheme.framework.util), which is not on Maven Central.
package cn.qqtheme.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConvertUtils {

    public static String toString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error(e);
            return "";
        }
    }
}
