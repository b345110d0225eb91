/*
 * Classifies the device as high-end or mid-range by combining its own hardware gate with
 * DeviceProbe's verdict, unless forceLowEnd is true. The gate checks the highest per-core maximum
 * frequency from sysfs, the processor count, the total memory from /proc/meminfo and the SDK
 * level. Frequency and memory are cached in static fields after a successful read. A failed read
 * returns a value that fails the gate and is not cached, so the next call reads again.
 */
package com.iqiyi.selmeno;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo3 {
    public static Boolean forceLowEnd;

    /**
     * A null forceLowEnd is treated as, and replaced by, false.
     */
    static boolean isForcedLowEnd() {
        if (forceLowEnd == null) {
            forceLowEnd = new Boolean(false);
        }
        return forceLowEnd;
    }

    public static boolean isHighEnd() {
        if (isForcedLowEnd()) {
            return false;
        }
        return isCapable() && DeviceProbe.isHighEnd();
    }

    public static boolean isMidRange() {
        if (isForcedLowEnd()) {
            return false;
        }

        return isCapable() && DeviceProbe.isMidRange();
    }

    static boolean isCapable() {
        // cpuinfo_max_freq is in kHz, so the first test needs at least 2,000,000, that is 2 GHz; a
        // -1 failure divides to 0 and fails.
        return getMaxCpuFreq() / 1000 >= 2000
                && getCpuCount() >= 2
                && getTotalMemoryMb() >= 1024
                && Build.VERSION.SDK_INT >= 23;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * -1 means not yet read successfully.
     */
    private static long cachedMaxCpuFreq = -1;

    public static long getMaxCpuFreq() {
        return readMaxCpuFreq();
    }

    private static long readMaxCpuFreq() {
        if (cachedMaxCpuFreq != -1) {
            return cachedMaxCpuFreq;
        }

        List<Long> freqsList = new ArrayList<>();
        int cpuCount = getCpuCount();
        // Each core is read separately because cores can report different maxima; cores without
        // the file are skipped.
        for (int i = 0; i < cpuCount; i++) {
            String platformFile = String.format(Locale.getDefault(), "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq", i);
            File file = new File(platformFile);
            if (!file.exists()) {
                continue;
            }
            FileReader fReader = null;
            BufferedReader bReader = null;
            try {
                fReader = new FileReader(file);
                bReader = new BufferedReader(fReader);
                String line = bReader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    freqsList.add(Long.valueOf(line.trim()));
                }
            } catch (IOException e) {
                logException(e);
                // An I/O failure on any core aborts the scan without caching, so the next call
                // rescans.
                return -1;
            } catch (NumberFormatException e) {
                // A non-numeric value only drops that core.
                logException(e);
            } finally {
                if (bReader != null) {
                    closeQuietly(bReader);
                }

                if (fReader != null) {
                    closeQuietly(fReader);
                }
            }
        }

        if (!freqsList.isEmpty()) {
            // Example: cores reporting 1804800 and 2419200 cache 2419200.
            cachedMaxCpuFreq = Collections.max(freqsList);
        }
        return cachedMaxCpuFreq;
    }

    private static long cachedMemoryMb = -1;

    public static long getTotalMemoryMb() {
        if (cachedMemoryMb != -1) {
            return cachedMemoryMb;
        }
        String vmRss = null;
        String successLine = null;
        FileInputStream fInputStream = null;
        InputStreamReader ims = null;
        BufferedReader bReader = null;
        try {
            fInputStream = new FileInputStream("/proc/meminfo");
            ims = new InputStreamReader(fInputStream, "UTF-8");
            bReader = new BufferedReader(ims);
            // only the first line (total memory) is read
            if ((vmRss = bReader.readLine()) != null) {
                successLine = vmRss;
            }
        } catch (Exception exception) {
            logException(exception);
        } finally {
            if (bReader != null) {
                closeQuietly(bReader);
            }
            if (ims != null) {
                closeQuietly(ims);
            }
            if (fInputStream != null) {
                closeQuietly(fInputStream);
            }
        }

        if (successLine == null) {
            // Returned uncached when /proc/meminfo could not be read, so it fails the 1024 MB test
            // and is retried later.
            return 1;
        }

        try {
            int beginIndex = successLine.indexOf(':');
            // The first 'k' starts the kB unit, since the MemTotal label contains none.
            int endIndex = successLine.indexOf('k');
            if (beginIndex != -1 && endIndex != -1 && beginIndex < endIndex) {
                String ramKb = successLine.substring(beginIndex + 1, endIndex).trim();
                if (TextUtils.isDigitsOnly(ramKb)) {
                    // Example: "MemTotal:  3867240 kB" yields "3867240", and 3867240 / 1024 = 3776
                    // MB.
                    cachedMemoryMb = Long.parseLong(ramKb) / 1024;
                }
            }
        } catch (Exception exception) {
            logException(exception);
        }
        // Still -1 when the line did not parse, which also fails the gate.
        return cachedMemoryMb;
    }

    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }

    }

    static void logException(Exception e) {
        e.printStackTrace();
    }
}
