/*
 * Device facts and an id derived from them: CPU frequency strings read from sysfs, the core count,
 * and getHyUid. getHyUid is an MD5 over values already stored in Global, plus the brand and model.
 */
package com.dorlenex.hyadxsdk.utils;

import android.os.Build;

import com.dorlenex.hyadxsdk.global.Global;

import java.io.BufferedReader;
import java.io.FileReader;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 设备信息与 hyUid
 */
public class HyUidUtil {

    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

    public static String getMaxCpuFreq() {
        return readCpuFreq("cpuinfo_max_freq");
    }

    public static String getMinCpuFreq() {
        return readCpuFreq("cpuinfo_min_freq");
    }

    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 由 init 已放入 Global 的设备信息生成，同一设备总是同一个 id
     */
    public static String getHyUid() {
        // Fields are joined with | and an empty field keeps its place, so the same inputs always
        // give the same hash, and a change in any one field changes the id.
        return md5(Global.imei + "|" + Global.androidid + "|" + Global.maxCpuFreq + "|" + Global.minCpuFreq
                + "|" + Global.numCores + "|" + Build.BRAND + "|" + Build.MODEL);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x restores leading
            // zeros, so the result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    private static String readCpuFreq(String name) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(CPU_FREQ_DIR + name));
            try {
                String line = reader.readLine();
                // Only the trimmed first line is used; an empty file or any read failure, such as
                // a missing cpufreq directory, gives an empty string.
                return line == null ? "" : line.trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
