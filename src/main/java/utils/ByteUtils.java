package utils;

import app.measure.Settings;

public class ByteUtils {

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static Settings parseWeight(byte mData[]) {
        if (mData.length < 8)
            return null;

        String unit, str1;
        int unitBit, date, exponent;
        float weight, num;
        String str = Integer.toBinaryString(toUnsigned(mData[2]));
        for (int i = 0, iLen = 8 - str.length(); i < iLen; i++) {
            str = "0" + str;
        }
        unit = str.substring(0, 1);
        date = Integer.valueOf(str.substring(1, 8), 2);

        str1 = toHex(mData[3]);
        unitBit = Integer.valueOf(str1, 16);
        num = Integer.valueOf(toHex(mData[4]) + "00", 16);
        weight = (unitBit + num) / 10;
        exponent = 500;

        return new Settings(Integer.valueOf(unit), date, weight, exponent);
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
        String str = "" + Integer.toHexString(sum);
        int checksum = Integer.valueOf(str.substring(Math.max(0, str.length() - 2)), 16);
        if (checksum != toUnsigned(data[7])) {
            Logger.logError("Tools", "recv sum:" + sum + ", cpt sum:" + toUnsigned(data[7]));
            return false;
        }
        return true;
    }
}
