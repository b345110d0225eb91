/* Stand-in for the native player engine's CPU probe (not served, not rebuilt): no engine is loaded, so it names no
 * platform (callers fall back to Build.HARDWARE) and version 0.0.0 of the engine (major.minor.build); the CPU count is the JVM's. */
package com.norvabex.player.nativemediaplayer;

public class CpuInfos {

    public static String GetPlatform() {
        return "";
    }

    public static String GetMctoPlayerVersion() {
        return "0.0.0";
    }

    public static int GetCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
