/*
 * Static helpers for the account editing screens. Most serve the avatar flow: building timestamped
 * temp paths under a named subdirectory and deleting them, resolving a picked image URI to a file
 * path through DocumentsContract or the _data column, copying a stream to a file and decoding a
 * downsampled bitmap. The rest convert between seconds, milliseconds and yyyy-MM-dd strings, map
 * gender codes to text and back, and pick a star sign from a month and a day. Temp path creation
 * and clearing choose the storage directory the same way, so files made by one are found by the
 * other.
 */
package com.iqiyi.selmeno;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.velreren.android.video.ui.account.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileUtils {
    /**
     * Projection for the file path column read by getPathFromUri.
     */
    private static final String[] DATA_COLUMN_PROJECTION = { "_data" };

    /**
     * 根据月份和日期获取星座
     *
     * @param context
     * @param month     月份，从 0 开始
     * @param day
     *
     */
    static String getAstroSign(final Context context, final int month, final int day) {

        // Converts the 0-based month to the range 1 to 12.
        int theMonth = month + 1;

        // 每月星座分界日期
        int[] date = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        String[] signs = context.getResources().getStringArray(R.array.psdk_astro);
        // date[i] is the first day in month i+1 that belongs to the next sign, so an earlier day
        // drops to the previous index. Jan 10 gives theMonth 1 and 10 < 20, so index 0; Jan 25
        // gives index 1; Dec 25 gives 12, which wraps to 0. The signs array therefore needs at
        // least 12 entries, starting with the sign that spans late December to mid January.
        if (day < date[theMonth - 1]) {
            theMonth = theMonth - 1;
        }

        return signs[theMonth > 11 ? 0 : theMonth];
    }

    /**
     * A null argument throws NullPointerException; whitespace-only text counts as blank.
     */
    static boolean isNotBlank(String text) {
        return text.trim().length() > 0;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isNotRestricted () {
        // False only for page indexes 7, 17 and 30.
        return AccountManager.getInstance().getPageIndex () != 7 && AccountManager.getInstance().getPageIndex () != 17 && AccountManager.getInstance().getPageIndex () != 30;
    }

    private static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Copies in 1024-byte chunks and closes both streams, the caller's input stream included; an
     * IOException is logged and can leave a partial file at savePath.
     */
    public static void writeFile(String savePath, FileInputStream inputStream) {

        FileOutputStream outputStream = null;

        try {
            int len;
            outputStream = new FileOutputStream(new File(savePath));
            byte[] byteBuffer = new byte[1024];
            while ((len = inputStream.read(byteBuffer)) != -1) {
                outputStream.write(byteBuffer, 0, len);
            }
        } catch (IOException e) {
            SdkLogger.logFormatted("EditInfoUtils", "writeFile:%s", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    SdkLogger.logFormatted("EditInfoUtils", "inputStream.close:%s", e.getMessage());
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    SdkLogger.logFormatted("EditInfoUtils", "outputStream.close:%s", e2.getMessage());
                }
            }
        }
    }

    /**
     * Get a file path from a file or content Uri. For content Uris the
     * _data column is queried.
     *
     * @param resolver The resolver used for the query.
     * @param uri The Uri to query.
     */
    public static String getPathFromUri(final ContentResolver resolver, final Uri uri) {
        // A Uri without a scheme throws NullPointerException here.
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            return uri.getPath();
        }

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            String result;
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, DATA_COLUMN_PROJECTION, null, null, null);
                // Returns an empty string when the query finds no row, and null when the query
                // throws or when the scheme is neither file nor content.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(0);
                } else
                    result = "";
            } catch (Exception e) {
                result = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
        return null;
    }

    public static String getPathFromDocumentUri(final ContentResolver resolver, final Uri uri) {
        String documentId = "";
        try {
            // Reflection resolves DocumentsContract.getDocumentId at run time; any failure, such
            // as a URI that is not a document URI, leaves documentId empty, so the method returns
            // null.
            final Class<?> documentsContractClass = Class.forName("android.provider.DocumentsContract");
            final Method getDocumentId = documentsContractClass.getDeclaredMethod("getDocumentId", Uri.class);
            // getDocumentId is static, so the receiver passed to invoke is ignored.
            documentId = (String) getDocumentId.invoke(documentsContractClass, uri);
        } catch (Exception e) {
            SdkLogger.logFormatted("EditInfoUtils", "getPathByDocUri:%s", e.getMessage());
        }

        if (ScreenshotUtil.isBlank(documentId)) {
            return null;
        }

        if (documentId.contains(":")) {

            // Media document ids have the form type:id, so image:42 yields 42, which is then
            // looked up as an _ID among the external images.
            String id = documentId.split(":")[1];
            String column = "_data";
            String[] projection = { column };
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = { id };
            Cursor cursor = null;
            try {
                cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, selectionArgs, null);
                // A missing row returns null so that the caller can fall back to getPathFromUri.
                if (cursor == null || !cursor.moveToFirst()) {
                    return null;
                }

                int index = cursor.getColumnIndex(projection[0]);
                return cursor.getString(index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * 获取采样压缩后的图片
     *
     * @param context 上下文
     * @param path    图片路径
     *
     * @return 返回采样压缩图片
     */
    public static Bitmap decodeSampledBitmap(Context context, String path) {
        // The first pass reads only the dimensions; the second decodes with a sample size that
        // targets about 120 px wide for landscape or square images and 200 px tall for portrait
        // ones. For an unreadable file the bounds pass reports -1 sizes, neither branch runs and
        // the final decode returns null.
        int inSampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // A 4000x3000 image gives 4000/120 = 33, a 1080x1920 image gives 1920/200 = 9, and a
        // 100x100 image keeps 1. The decoder uses the largest power of two not above the value, so
        // 33 acts as 32 and 9 as 8.
        if (imageWidth >= imageHeight && imageWidth > 120) {
            inSampleSize = (int) (options.outWidth / 120f);
        } else if (imageWidth < imageHeight && imageHeight > 200) {
            inSampleSize = (int) (options.outHeight / 200f);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 获取图片文件保存的路径
     */
    @NonNull
    public static String obtainImageSavePath(Context context, String pathDir) {
        // The name is IMG_ followed by the date and the time to the second in the default time
        // zone, then .jpg, so calls within the same second return the same path.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String filename = dateFormat.format(date) + ".jpg";

        File tempRootFile;
        if(isExternalStorageMounted()){
            tempRootFile = new File(StorageUtils.getStorageDir(context, Environment.DIRECTORY_PICTURES),
                    pathDir);
        }else{
            tempRootFile = new File(context.getCacheDir(),
                    pathDir);
        }
        // If the subdirectory cannot be created the file goes straight into the cache directory,
        // outside the folder that clearTempFiles empties.
        if (!tempRootFile.exists()) {
            if (!tempRootFile.mkdirs()) {
                SdkLogger.log("obtainImageSavePath", "create tempRootFile fail");
                tempRootFile = context.getCacheDir();
            }
        }

        return new File(tempRootFile, filename).getPath();
    }

    /**
     * uri must be non-null; a file that is absent or of length zero counts as empty.
     */
    public static boolean isNonEmptyFile(Uri uri) {
        File file = new File(uri.getPath());
        return file.exists() && FileUriHelper.getFileLength(uri.getPath()) != 0;
    }

    /**
     * 判断照片方向是否正常
     */
    public static void checkPictureOrientation(final String path) {
        // Reads the EXIF orientation, defaulting to normal when the tag is absent; an IOException
        // while opening the file is logged and ignored.
        try {
            ExifInterface exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                SdkLogger.log("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            SdkLogger.logFormatted("EditInfoUtils", "checkPicture:%s", e.getMessage());
        }
    }

    /**
     * Parses in the default time zone and returns seconds; a string that fails to parse yields the
     * current time instead.
     */
    public static long convertDateToTimestamp(String birthday) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = formatter.parse(birthday);
        } catch (ParseException e) {
            SdkLogger.logFormatted("EditInfoUtils", "convertDateToTimestamp:%s", e.getMessage());
        }

        return date.getTime() / 1000;
    }

    /**
     * 将秒级时间戳字符串转换为日期字符串
     *
     * @param value 字符串
     *
     * @return 返回 yyyy-MM-dd
     */
    public static String convertSecondsToDateStr(String value) {
        // Appending 000 turns seconds into milliseconds, so 86400 becomes 86400000, one day after
        // the epoch; a null or empty value returns null.
        if (!TextUtils.isEmpty(value)) {
            value = convertTimestampStrToString(value + "000");
        } else {
            value = null;
        }
        return value;
    }

    /**
     * 格式化时间
     *
     * @param value 字符串
     *
     * @return 返回 yyyy-MM-dd
     */
    public static String convertTimestampStrToString(String value) {
        String dateStr = "";
        try {
            // A non-numeric value is logged and returns an empty string.
            long timeStamp = Long.parseLong(value);
            dateStr = formatDate(timeStamp);
        } catch (Exception e) {
            SdkLogger.logFormatted("EditInfoUtils", "convertTimestampStrToString:%s", e.getMessage());
        }
        return dateStr;
    }

    /**
     * long date格式化
     *
     * @param date 毫秒
     *
     * @return 返回格式化时间
     */
    public static String formatDate(long date) {
        Date d = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * 将数字格式的性别转换为文字描述格式的性别
     *
     * @param genderCode 性别代码 0：女、1：男
     *
     * @return 转换后的性别描述 “男” ,"女" ,""
     */
    public static String genderCodeToText(String genderCode) {
        // An empty code or any code other than 0 or 1 returns an empty string.
        String gender = "";
        if (!TextUtils.isEmpty(genderCode)) {
            if (genderCode.equals("0")) {
                gender = "女";
            } else if (genderCode.equals("1")) {
                gender = "男";
            }
        }
        return gender;
    }

    /**
     * 将性别文字描述转为数字格式
     *
     * @param genderText 女，男
     *
     * @return 0: 女, 1: 男, 默认：1
     */
    public static String genderTextToCode(String genderText) {
        // Defaults to 1, so empty or unrecognised text maps to the same code as the male text.
        String code = "1";
        if (!TextUtils.isEmpty(genderText)) {
            if (genderText.equals("男"))
                code = "1";
            else if (genderText.equals("女"))
                code = "0";
        }
        return code;
    }

    /**
     * 清除临时目录中的文件
     */
    public static void clearTempFiles(Context context, String pathDir) {
        // Makes the same directory choice as obtainImageSavePath, without its cache-root fallback;
        // only direct children are deleted, and a non-empty subdirectory fails to delete.
        File tempRootFile;
        if(isExternalStorageMounted()){
            tempRootFile = new File(StorageUtils.getStorageDir(context, Environment.DIRECTORY_PICTURES),
                    pathDir);
        }else{
            tempRootFile = new File(context.getCacheDir(), pathDir);
        }
        if (tempRootFile.exists()) {
            File[] files = tempRootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if(file.exists()){
                        // Each result is only logged, never checked.
                        boolean deleted = file.delete();
                        SdkLogger.logFormatted("clearTempFile","delete file %s,%s",file.getName(),deleted);
                    }
                }
            }
        }
    }
}
