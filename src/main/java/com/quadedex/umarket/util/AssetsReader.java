/*
 * Reads a file from the app's assets folder into a single string.
 */
package com.quadedex.umarket.util;

import android.content.Context;

import java.io.InputStream;

@SuppressWarnings("unused")
public class AssetsReader {
    /**
     * 读取assets中的文件内容
     *
     * @param fileName 相对于assets目录的文件路径（含后缀名）
     */
    public static String readAssetAsText(Context context, String fileName) {
        cn.qqtheme.framework.util.LogUtils.debug("read assets file as text: " + fileName);
        // Any exception is logged and the empty string is returned, so a missing file looks the
        // same as an empty one.
        String text = "";
        try {
            InputStream is = context.getAssets().open(fileName);
            text = cn.qqtheme.framework.util.ConvertUtils.toString(is);
        } catch (Exception e) {
            cn.qqtheme.framework.util.LogUtils.error(e);
        }
        return text;
    }
}
