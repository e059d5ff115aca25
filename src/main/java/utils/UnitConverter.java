/*
 * Converts between kilograms and pounds and between centimeters and inches, and estimates muscle,
 * fat, water and bone values. Each estimate computes a formula in double, replaces an out-of-range
 * result with -1 and rounds through roundToOneDecimal. The private checks accept only weights of 2
 * to 150 kg, heights of 100 to 220 cm, ages of 10 to 99, impedance of 200 to 1000 ohm and gender 0
 * or 1.
 */
package utils;

/**
 * 单位变换
 */
public class UnitConverter {

    /**
     * @param kg
     * @return float 返回磅
     */
    public static float kgToLb(float kg) {
        // 70 kg is 154.32 lb, rounded to 154.3.
        return roundToOneDecimal(2.2046226218488 * kg);
    }

    /**
     * @param cm
     * @return int 返回英寸
     */
    public static int cmToInch(float cm) {
        // Rounds to whole inches: 170 cm is 66.93, giving 67.
        return (int) Math.round(0.39370078740157 * cm);
    }

    /**
     * @param lb
     * @return float 返回千克。四舍五入到一位小数
     */
    public static float lbToKg(float lb) {
        // 150 lb is 68.04 kg, rounded to 68.0.
        return roundToOneDecimal(0.45359237 * lb);
    }

    /**
     * @param inch
     * @return 返回厘米
     */
    public static int inchToCm(float inch) {
        // 67 inches is 170.18 cm, giving 170.
        return (int) Math.round(inch / 0.39370078740157);
    }

    /**
     * @param input 输入值
     * @return 保留一位小数的浮点数
     */
    public static float roundToOneDecimal(double input) {
        // Math.round rounds halves up, and dividing by 10f leaves one decimal. -1 stays -1.0, so
        // the error value survives rounding.
        return Math.round(input *10)/10f;
    }

    /**
     * 肌肉百分比。用户信息不合法或结果超出13~100范围时返回-1
     *
     * @param weight  体重(kg)
     * @param height  身长(cm)
     * @param age     年龄
     * @param gender  性别(0/1)
     *
     * @return float 保留一位小数的肌肉百分比，或-1
     */
    public static float calcMusclePercent(float weight, float height, int age, int gender) {
        if (!isValidProfile(weight, height, age, gender)) {
            return -1;
        }

        // Gender has already been checked to be 0 or 1, so one case always replaces this -1.
        double result = -1;
        switch (gender) {
            case 0:
                //标准体重Nhi(kg) = 15.0 + 0.4×（H-100）
                double standardWeightFemale = 15 + 0.4 * (height - 100);
                double fatPercentFemale;
                if (weight < standardWeightFemale) {
                    fatPercentFemale = 0.8427 * (weight - 15) + 14;
                } else {
                    fatPercentFemale = 0.8427 * (standardWeightFemale - 15) + 0.26 * (weight - standardWeightFemale) + 13.4 - 0.037*age;
                }
                // A 50 kg, 160 cm, 30-year-old woman has a standard weight of 39, so the second
                // branch gives 35.37 and the result is 35.37 x 100 / 100 - 3 = 32.37, returned as
                // 32.4.
                result = fatPercentFemale * 100 / (2 * weight) - 3;
                break;

            case 1:
                //标准体重Nio(kg) = 15 + 0.5×（H-100）
                double standardWeightMale = 15 + 0.5 * (height - 100);
                double fatPercentMale;
                if (weight < standardWeightMale) {
                    fatPercentMale = 0.905 * (weight - 15) + 13.4;
                } else {
                    fatPercentMale = 0.905 * (standardWeightMale - 15) + 0.395 * (weight - standardWeightMale) + 13.4 - 0.05555 * age;
                }
                result = fatPercentMale * 100 / (2 * weight) - 3;
                break;
        }

        if (result < 13 || result > 100) {
            result = -1;
        }
        return roundToOneDecimal(result);
    }

    /**
     * 由体重、身长、年龄、阻抗、性别估算。0~5之间按5计算，小于0或大于50返回-1
     *
     * @param weight      体重(kg)
     * @param height      身长(cm)
     * @param age         年龄
     * @param impedance   阻抗(ohm)
     * @param gender      性别(0/1)
     * @return float 保留一位小数的结果，或不合法的用户信息返回-1
     */
    public static float calcFatPercent(float weight, float height, int age, int impedance, int gender) {
        if (!isValidBmrInput(weight, height, age, impedance, gender)) {
            return -1;
        }

        // The first term applies only when gender is 0. A 70 kg, 175 cm, 30-year-old man at 500
        // ohm comes to about 19.10, returned as 19.1; a woman with the same values adds 10 +
        // 1.498, for 30.6.
        double result = (gender == 1 ? 0 : 1) * (10 + 0.0214 * weight)
                + (4.3e-05 * weight * weight * weight - 0.016 * weight * weight
                + (2.115 + 0.008 * (height - 100) - 3.2e-05 * (height - 100) * (height - 100) - 0.327) * weight
                - 1.155 * (height - 100) + 0.003 * (height - 100) * (height - 100) + 0.068 * age + 0.005 * impedance - 6.6);
        // A result of exactly 0 matches neither branch and is returned as 0.0.
        if (result > 0 && result < 5) {
            result = 5;
        } else if (result < 0 || result > 50) {
            result = -1;
        }
        return roundToOneDecimal(result);
    }

    /**
     * 水分百分比 = 67.4 - (0.526 * 体脂肪百分比) - 0.005 * 阻抗 - 0.7 * 性别(0/1) ，超出35~75范围返回-1
     *
     * @param bodyFatPercent 体脂百分比(%)
     * @param impedance      阻抗(ohm)
     * @param gender         性别
     */
    public static float calcWaterPercent(float bodyFatPercent, int impedance, int gender) {
        // A -1 from calcFatPercent propagates. 20 % fat, 500 ohm and gender 0 give 67.4 -
        // 10.52 - 2.5 = 54.4.
        if (bodyFatPercent == -1 || !isValidImpedance(impedance, gender)) {
            return -1;
        }
        double result =  67.4 - 0.526 * bodyFatPercent- 0.005 * impedance - 0.7 * gender;
        // 40 % fat, 900 ohm and gender 1 give 67.4 - 21.04 - 4.5 - 0.7 = 41.16, returned as 41.2.
        if (result < 35 || result > 75) {
            result = -1;
        }
        return roundToOneDecimal(result);
    }

    /**
     * 结果超出0~15范围时返回-1
     *
     * @param weight  体重(kg)
     * @param height  身长(cm)
     * @param age     年龄
     * @param gender  性别(0/1)
     * @return float 保留一位小数的结果，或-1
     */
    public static float calcBoneMass(float weight, float height, int age, int gender) {
        // No input checks run here, and a gender other than 0 or 1 skips both cases, leaving -1. A
        // 70 kg, 175 cm, 30-year-old man has a standard weight of 52.5, giving 1.6125 + 0.35 + 0.9
        // - 0.096 = 2.77, returned as 2.8.
        double result = -1;
        switch (gender) {
            case 0:
                double standardWeightFemale = 15 + (height - 100) * 0.4;
                if (weight < standardWeightFemale) {
                    result = 0.2 + 0.08 * (weight - 15);
                } else {
                    result = 0.08 * (standardWeightFemale - 15) + 0.025 * (weight - standardWeightFemale) + 0.2 - 0.0037 * age;
                }
                break;
            case 1:
                double standardWeightMale = 15 + (height - 100) * 0.5;
                if (weight < standardWeightMale) {
                    result = 0.9 + 0.043 * (weight - 15);
                } else {
                    result = 0.043 * (standardWeightMale - 15) + 0.02 * (weight - standardWeightMale) + 0.9 - 0.0032 * age;
                }
                break;
        }
        if (result < 0 || result > 15 ) {
            result = -1;
        }
        return roundToOneDecimal(result);
    }

    /**
     * 体重、身长是否在合理范围内
     */
    private static boolean isValidWeightHeight(float weight, float height) {
        // The bounds are inclusive: 2 kg, 150 kg, 100 cm and 220 cm all pass.
        return !(weight < 2) && !(weight > 150) && !(height < 100) && !(height > 220);
    }

    private static boolean isValidImpedance(int impedance, int gender) {
        return impedance >= 200 && impedance <= 1000 && (gender == 1 || gender == 0);
    }

    /**
     * 传入的体重、身长、年龄、性别是否合法
     */
    private static boolean isValidProfile(float weight, float height, int age, int gender) {
        return isValidWeightHeight(weight, height) && age >= 10 && age <= 99 && (gender == 1 || gender == 0);
    }

    /**
     * 传入的体重、身长、年龄、阻抗、性别是否合法
     */
    private static boolean isValidBmrInput(float weight, float height, int age, int impedance, int gender) {
        return  isValidProfile(weight, height, age, gender) &&  impedance >= 200 && impedance <= 1000;
    }
}
