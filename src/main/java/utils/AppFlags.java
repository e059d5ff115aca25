/*
 * Process-wide static flags, false until some caller sets them.
 */
package utils;

/**
 * 标志标记
 */
public class AppFlags {
    public static boolean deviceInfoSent;
    public static boolean versionChecked;
}
