/*
 * Sends each log message to the shared Logger and, while a file stream is open, also appends it to
 * LogUtils.txt on external storage. open creates the stream and close flushes and releases it.
 * Between those calls writeLog adds one line per message, and outside them only Logger gets
 * output. The levels cross over: warnings go to Logger.logError, verbose to logInfo, errors to
 * logWarning, and info to logDebug.
 */
package com.dorrivio.android.airscale.bluetooth;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.Logger;

class LogUtils
{
    /**
     * Null until open succeeds and again after close, and writeLog checks it before each write.
     */
    static BufferedOutputStream stream;

    public static void open() {
        // FileOutputStream without append mode truncates the file, so each open starts an empty
        // log.
        File file = new File(Environment.getExternalStorageDirectory(), "LogUtils.txt");
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException filenotfoundexception) {
            Logger.logError("ACSUtilityService", "FileNotFoundException");
            filenotfoundexception.printStackTrace();
        }
    }
    
    public static void logInfo (String tag, String message) {
        writeLog(tag, message);
        Logger.logDebug(tag, message);
    }
    
    public static void close() {
        try {
            if (stream != null) {
                stream.flush();
                stream.close();
                stream = null;
            }
        }
        catch (IOException ioexception) {
            Logger.logError("ACSUtilityService", "flush failed or close failed");
            ioexception.printStackTrace();
        }
    }
    
    public static void logWarning (String tag, String message) {
        writeLog(tag, message);
        Logger.logError(tag, message);
    }
    
    public static void logVerbose (String tag, String message) {
        writeLog(tag, message);
        Logger.logInfo(tag, message);
    }
    
    public static void logError (String tag, String message) {
        writeLog(tag, message);
        Logger.logWarning(tag, message);
    }

    private static void writeLog(String tag, String message)
    {
        if (stream != null) {
            StringBuilder stringbuilder = new StringBuilder(tag);
            // Each line is the tag, three spaces, the message and a newline, for example
            // "ACSUtilityService   waiting...".
            stringbuilder.append("   " + message + "\n");
            try {
                stream.write(stringbuilder.toString().getBytes());
            }
            catch (IOException ioexception) {
                Logger.logError("ACSUtilityService", "write failed");
                ioexception.printStackTrace();
            }
        }
    }
}
