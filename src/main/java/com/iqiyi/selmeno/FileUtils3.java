/*
 * File helpers for installing modules: copying streams and files, unpacking the lib folder of an
 * APK and picking each native library for the device's ABI. extractLibs unpacks every lib entry
 * into a scratch directory and returns the library file names; copyNativeLibs then copies one name
 * from the first matching ABI folder into the module's lib directory, and deleteRecursively clears
 * the scratch directory afterwards. All copies go through writeStreamToFile, which closes the
 * stream it is given on every path.
 */
package com.iqiyi.selmeno;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils3 {
    static boolean copyFile(String src, String dest) {
        try {
            // The stream opened here is closed by writeStreamToFile; a missing source returns
            // false.
            InputStream is = new FileInputStream(new File(src));
            return writeStreamToFile(is, dest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    static boolean writeStreamToFile(InputStream is, String dstPath) {
        FileOutputStream os = null;
        try {
            File apkFile = new File(dstPath);
            File dirFile = apkFile.getParentFile();
            // Creates missing parent directories; if that fails, opening the output throws and the
            // method returns false.
            if (!dirFile.isDirectory() || !dirFile.exists())
                apkFile.getParentFile().mkdirs();

            // Opened without append, so an existing destination is overwritten.
            os = new FileOutputStream(apkFile);
            // 48 KB copy buffer.
            byte[] buffer = new byte[49152];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    static boolean copyNativeLibs(File libsDir, String soName, String targetDir) {
        try {
            String soPath;
            File soFile;

            // On API 21 and later Build.SUPPORTED_ABIS lists ABIs in preference order, so the
            // first folder holding soName wins: with arm64-v8a then armeabi-v7a and only
            // lib/armeabi-v7a/libx.so unpacked, libx.so is copied to targetDir/lib/libx.so.
            if (Build.VERSION.SDK_INT >= 21) {
                String[] abis = Build.SUPPORTED_ABIS;
                if (abis != null) {
                    for (String abi : abis) {
                        soPath = "lib" + File.separator + abi + File.separator + soName;
                        soFile = new File(libsDir, soPath);
                        if (soFile.exists()) {
                            String targetPath = targetDir + File.separator + "lib" + File.separator + soName;
                            return FileUtils3.copyFile(soFile.getAbsolutePath(), targetPath);
                        }
                    }
                }
            } else {
                soPath = "lib" + File.separator + Build.CPU_ABI + File.separator + soName;
                soFile = new File(libsDir, soPath);
                // Older devices try CPU_ABI, then CPU_ABI2, then armeabi; the armeabi fallback is
                // reached only when CPU_ABI2 is non-null.
                if (!soFile.exists() && Build.CPU_ABI2 != null) {
                    soPath = "lib" + File.separator + Build.CPU_ABI2 + File.separator + soName;
                    soFile = new File(libsDir, soPath);
                    if (!soFile.exists()) {
                        soPath = "lib" + File.separator + "armeabi" + File.separator + soName;
                        soFile = new File(libsDir, soPath);
                    }
                }

                if (soFile.exists()) {
                    String targetPath = targetDir + File.separator + "lib" + File.separator + soName;
                    return FileUtils3.copyFile(soFile.getAbsolutePath(), targetPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False when no ABI folder has the library or the copy fails.
        return false;
    }

    static Set<String> extractLibs(String srcZipPath, File unzipDir) {
        if (!unzipDir.exists())
            unzipDir.mkdirs();
        Set<String> libNames = null;

        ZipFile zipFile = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            zipFile = new ZipFile(srcZipPath);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Only entries under lib/ are unpacked; on Android the separator is a slash,
                // matching zip entry names.
                if (!entryName.startsWith("lib" + File.separator))
                    continue;

                if (entry.isDirectory()) {
                    File file = new File(unzipDir, entryName);
                    if (!file.exists())
                        file.mkdirs();
                    continue;
                }

                // libNames stays null when no lib file entry is met, so the caller copies nothing.
                if (libNames == null)
                    libNames = new HashSet<>(4);

                File entryFile = new File(unzipDir, entryName);
                // Entries whose canonical path would fall outside unzipDir, for example through ..
                // segments, are skipped.
                if (!entryFile.getCanonicalPath().startsWith(unzipDir.getCanonicalPath() + File.separator))
                    continue;
                File entryDir = entryFile.getParentFile();
                if (!entryDir.exists()) {
                    entryFile.getParentFile().mkdirs();
                }
                entryFile.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(entryFile));
                bis = new BufferedInputStream(zipFile.getInputStream(entry));

                int len = -1;
                byte[] buffer = new byte[1024 * 2];
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    bos.flush();
                }
                bos.close();
                bis.close();

                // The set keeps bare file names, so the same library under several ABIs, such as
                // lib/arm64-v8a/libx.so and lib/armeabi-v7a/libx.so, is listed once as libx.so.
                int libNameStart = entryName.lastIndexOf(File.separator) + 1;
                String soName = entryName.substring(libNameStart);
                libNames.add(soName);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write failure discards all names found so far.
            libNames = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return libNames;
    }

    /**
     * Deletes children depth first so each directory is empty before its own delete; the result is
     * that of the top-level delete.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
        }
        return dir.delete();
    }
}
