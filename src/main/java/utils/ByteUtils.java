/*
 * Decodes 8-byte device frames. parseWeight unpacks a unit bit, a 7-bit state and a two-byte value
 * scaled by ten into a Settings. verifyChecksum compares the last byte with the low byte of the
 * sum of the first seven. parseWeight never calls verifyChecksum itself.
 */
package utils;

import app.measure.Settings;

public class ByteUtils {

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static Settings parseWeight(byte mData[]) {
        if (mData.length < 8)
            return null;

        String unit;
        int weightLow, state, impedance;
        float weight, weightHigh;
        // Byte 2 is left-padded to 8 binary digits, so bit 7 is the unit and bits 6 to 0 are the
        // state: 0x85 gives "10000101", unit 1, state 5.
        String str = Integer.toBinaryString(toUnsigned(mData[2]));
        for (int i = 0, iLen = 8 - str.length(); i < iLen; i++) {
            str = "0" + str;
        }
        unit = str.substring(0, 1);
        state = Integer.valueOf(str.substring(1, 8), 2);

        weightLow = Integer.valueOf(toHex(mData[3]), 16);
        weightHigh = Integer.valueOf(toHex(mData[4]) + "00", 16);
        // weightHigh is a float, so the division keeps the fraction: bytes 0x34 and 0x02 give (52
        // + 512) / 10 = 56.4.
        weight = (weightLow + weightHigh) / 10;
        impedance = 500;

        return new Settings(Integer.valueOf(unit), state, weight, impedance);
    }

    public static String toHex(byte b) {
        String result = Integer.toHexString(toUnsigned(b));
        if (result.length() < 2) {
            result = '0' + result;
        }
        return result;
    }

    /**
     * 验证校验和
     */
    public static boolean verifyChecksum(byte data[]) {
        //校验和=bit0+bit1+……+bit6
        if (data.length != 8) {
            return false;
        }
        int sum = 0;
        for (int iLen = 7, i = 0; i < iLen; i++) {
            sum += toUnsigned(data[i]);
        }
        String str = Integer.toHexString(sum);
        // Only the last two hex digits of the sum are kept, which is its low byte: a sum of 0x1A3
        // compares 0xA3 with byte 7.
        int checksum = Integer.valueOf(str.substring(Math.max(0, str.length() - 2)), 16);
        if (checksum != toUnsigned(data[7])) {
            Logger.logError("Tools", "recv sum:" + sum + ", cpt sum:" + toUnsigned(data[7]));
            return false;
        }
        return true;
    }
}
