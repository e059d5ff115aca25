/*
 * Logging entry points taking a tag and a message; every body is empty, so calls have no effect.
 */
package utils;

public class Logger {
	
	public static void logInfo(String tag, Object message) {
	}
	
	public static void logDebug(String tag, Object message) {
	}
	
	public static void logError(String tag, Object message) {
	}
	
	public static void logWarning(String tag, Object message) {
	}
}
