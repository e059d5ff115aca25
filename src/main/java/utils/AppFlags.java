package utils;

/**
 * 标志标记
 */
public class AppFlags {
    public static boolean enableLog;
    public static boolean enableCache;
}
