package app.supertext.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Helpers for saving images and text to files
 *
 */
public class FileSaver {
    /**
     * 构造image存放路径
     *
     * @param context context.
     * @param suffix suffix.
     * @param format file extension.
     * @return the path to image.
     */
    public static String buildSuperTextPath(Context context, String suffix, String format) {
        LocalDateTime now = LocalDateTime.now();
        // Second resolution: two calls within the same second with the same suffix give the same
        // name and the later save overwrites the file.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.US);
        // Example: suffix "_a", format "jpg" at 2024-01-02 03:04:05 gives
        // super_text_20240102030405_a.jpg; a null or empty suffix adds nothing.
        String fileName =
            "super_text_" + now.format(formatter) + (TextUtils.isEmpty(suffix) ? "" : suffix) + "." + format;
        File saveFile = new File(context.getFilesDir(), "super_text");

        // mkdirs is tried only when the directory is missing; null is returned if it still cannot
        // be made, so callers must check for null.
        if (!saveFile.isDirectory() && !saveFile.mkdirs()) {
            SuperTextLog.error("ImageUtils", "getPath err");
            return null;
        }
        return saveFile.getPath() + File.separatorChar + fileName;
    }

    /**
     * save bitmap
     *
     * @param bitmap bitmap
     * @param file file
     * @return boolean boolean
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        return saveBitmapWithQuality(bitmap, file, 100);
    }

    /**
     * save bitmap to file
     *
     * @param bitmap bitmap
     * @param file file
     * @param quality jpeg quality
     * @return boolean
     */
    public static boolean saveBitmapWithQuality(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Always JPEG regardless of the file's extension; the compress result is ignored, so
            // true means only that no exception was thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            SuperTextLog.debug("ImageUtils", "saveBitmap Exception:" + e);
            return false;
        }
    }

    /**
     * save bitmap to filePath
     *
     * @param bitmap bitmap
     * @param filePath filePath
     * @return boolean
     */
    public static boolean saveBitmapToPath(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, new File(filePath));
    }

    /**
     * save text to filePath
     *
     * @param text text
     * @param filePath filePath
     * @return boolean
     */
    public static boolean saveText(String text, String filePath) {
        File file = new File(filePath);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // A null text throws inside the try and is reported as false.
            fileOutputStream.write(text.getBytes(StandardCharsets.UTF_8));
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            SuperTextLog.error("ImageUtils", "save text err = " + e.getMessage());
            return false;
        }
    }
}
