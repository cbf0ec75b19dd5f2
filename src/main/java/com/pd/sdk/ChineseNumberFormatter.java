/*
 * Turns a decimal number string into Chinese numerals. convertToChinese strips commas, splits at
 * the first dot and normalizes both parts, then turns each part into a digit array with
 * toDigitArray. It passes those arrays to formatIntegerPart and formatDecimalPart and joins the
 * results with 点. The units table is indexed by a digit's position counted from the right, which
 * caps the integer part at 16 digits; for example "1,234.5" yields 一千二百三十四点五.
 */
package com.pd.sdk;

public class ChineseNumberFormatter {
    public static final String[] digits = { "零", "一", "二", "三", "四",
            "五", "六", "七", "八", "九" };
    /**
     * Index 4 and 12 hold 万 and index 8 holds 亿, and formatIntegerPart relies on these positions
     * when a zero sits on a group boundary.
     */
    public static final String[] units = { "", "十", "百", "千", "万", "十", "百", "千",
            "亿", "十", "百", "千", "万", "十", "百", "千" };

    public static String formatDecimalPart(int[] decimals) {
        StringBuffer buffer = new StringBuffer("");
        int i = 0;
        while (true) {
            // At most three decimal digits are written
            if ((i >= decimals.length) || (i == 3)) {
                return buffer.toString();
            }
            buffer.append(digits[decimals[i]]);
            i++;
            continue;
        }
    }

    /**
     * A non-zero digit is written with the unit of its position. A zero writes only a group marker
     * plus 零 when the next digit is non-zero, so a run of zeros collapses: for "10050" the steps
     * give 一万, nothing, 零, 五十 and nothing, which makes 一万零五十.
     */
    public static String formatIntegerPart(int[] integers,
                                            boolean isMust5) {
        StringBuffer buffer = new StringBuffer("");
        int length = integers.length;
        for (int i = 0; i < length; i++) {
            String str = "";
            if (integers[i] == 0) {
                int remaining = length - i;
                if (remaining == 13) {
                    str = units[4];
                } else if (remaining == 9) {
                    str = units[8];
                } else if ((remaining == 5) && isMust5) {
                    // A zero in the 万 place writes 万 only when its four-digit group holds a
                    // non-zero digit; for "100000000" that group is all zeros, so the result is 一亿
                    // rather than 一亿万.
                    str = units[4];
                } else if (remaining == 1) {
                    str = units[0];
                }
                // A zero followed by a non-zero digit is read as 零
                if ((remaining > 1) && (integers[i + 1] != 0)) {
                    str = str + digits[0];
                }
            }
            if (integers[i] != 0) {
                str = digits[integers[i]] + units[length - i - 1];
            }
            buffer.append(str);
        }
        return buffer.toString();
    }

    public static boolean hasTenThousandsPart(String integerStr) {
        // Takes the four digits just above the lowest four, for example substring(1, 5) at length
        // 9; strings of four digits or fewer, including an empty one, return false without
        // parsing.
        int i = integerStr.length();
        return (i > 4) && (Integer.parseInt(i > 8 ? integerStr.substring(i - 8,
                i - 4) : integerStr.substring(0, i - 4)) > 0);
    }

    public static int[] toDigitArray(String number) {
        int[] digitArray = new int[number.length()];
        int i = 0;
        while (true) {
            if (i >= number.length()) {
                return digitArray;
            }
            // Each character is parsed on its own, so a non-digit such as a sign throws
            // NumberFormatException; an empty string gives an empty array.
            digitArray[i] = Integer.parseInt(number.substring(i, i + 1));
            i++;
        }
    }

    public static String convertToChinese(String str) {
        if (TextHelper.isBlank(str)) {
            return "";
        }
        String integerPart = "";
        String decimalPart = "";
        String plain = str.replaceAll(",", "");
        if (plain.indexOf(".") > 0) {
            integerPart = plain.substring(0, plain.indexOf("."));
            decimalPart = plain.substring(1 + plain.indexOf("."));
        } else if (plain.indexOf(".") == 0) {
            decimalPart = plain.substring(1);
        } else {
            integerPart = plain;
            decimalPart = "";
        }
        if (!integerPart.equals("")) {
            // The round trip through long drops leading zeros, so "007" becomes "7", and a zero
            // integer part becomes empty so nothing precedes 点.
            integerPart = Long.toString(Long.parseLong(integerPart));
            if (integerPart.equals("0")) {
                integerPart = "";
            }
        }
        if (!decimalPart.equals("")) {
            // Leading zeros of the decimal part are significant, so only an all-zero part is dropped
            if (Long.parseLong(decimalPart) == 0L) {
                decimalPart = "";
            }
        }

        // An integer part longer than the units table has no unit to use, so the comma-free input
        // is returned unchanged.
        if (integerPart.length() > units.length) {
            System.out.println(plain + ":超出处理能力");
            return plain;
        }

        int[] integerDigits = toDigitArray(integerPart);
        boolean hasTenThousands = hasTenThousandsPart(integerPart);
        int[] decimalDigits = toDigitArray(decimalPart);

        String result = formatIntegerPart(integerDigits, hasTenThousands);
        if (decimalDigits.length > 0) {
            result = result + "点";
            result = result + formatDecimalPart(decimalDigits);
        }
        return result;
    }
}
