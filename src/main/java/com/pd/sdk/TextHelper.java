/*
 * Static text helpers for an Android UI. They build colored spans for TextViews, check
 * 18-character resident ID numbers, and work out adulthood from the birth date in such a number.
 * They also fill numbered placeholders, strip paragraph tags, and test strings for null, empty or
 * blank. colorMiddle works out offsets and hands them to applyColorSpan. isAdult does not call
 * isValidIdCard and parses the birth digits without checking them.
 */
package com.pd.sdk;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TextHelper {
    /**
     * 文字中部着色
     *
     * @param left 左边文字
     * @param middle 中间文字
     * @param right 右边文字
     * @param color 中间文字颜色
     * @return SpannableStringBuilder 设置给TextView
     */
    public static SpannableStringBuilder colorMiddle(String left, String middle, String right, int color) {
        // The span length is the length of the middle text, not an end offset. For example, left
        // "ab" and middle "cde" color offsets 2 up to but not including 5.
        int start = left.length();
        int end = middle.length();
        return applyColorSpan(left + middle + right, start, end, color);
    }
    /**
     * <pre>
     * 身份证组成: dddddd_yyyyMMdd_xx_p_y
     * d：表示地区信息 6位
     * y：表示出生年月日  8位
     * p：表示顺序码， 2位
     * y：表示校验码,1位
     *
     * 只验证前两位的省份码，不验证出生日期
     *
     * 算法如下：
     * 1. 将前面的身份证号码17位数分别乘以不同的系数 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2
     * 2. 将爱元算中的乘积相加，除以11，看余数是多少？
     * 3. 余数只可能是0~10，只有11个数字
     * 4. 将上面的余数对应到相应的最后一个数字为检验码，
     * 5. 对应关系如下表： 0 1 2 3 4 5 6 7 8 9 10
     * &nbsp;    1 0 10 9 8 7 6 5 4 3 2
     *
     * </pre>
     *
     * @param innerStr 身份证号码
     * @return boolean
     */
    public static boolean isValidIdCard(String innerStr) {
        // 如果传的是空串返回false
        if (innerStr == "") {
            return false;
        }
        // 如果传入的身份证号码不等于18位
        if (innerStr.length() != 18) {
            return false;
        }
        // 用来存放地区码和地区名
        Map<Integer, String> provinceMap = new HashMap<Integer, String>();
        // Only the first two digits are looked up, and the names are never read, so the map serves
        // as a set of accepted codes. Non-digit leading characters make parseInt throw
        // NumberFormatException rather than return false.
        provinceMap.put(11, "北京");
        provinceMap.put(12, "天津");
        provinceMap.put(13, "河北");
        provinceMap.put(14, "山西");
        provinceMap.put(15, "内蒙古");
        provinceMap.put(21, "辽宁");
        provinceMap.put(22, "吉林");
        provinceMap.put(23, "黑龙江");
        provinceMap.put(31, "上海");
        provinceMap.put(32, "江苏");
        provinceMap.put(33, "浙江");
        provinceMap.put(34, "安徽");
        provinceMap.put(35, "福建");
        provinceMap.put(36, "江西");
        provinceMap.put(37, "山东");
        provinceMap.put(41, "河南");
        provinceMap.put(42, "湖北");
        provinceMap.put(43, "湖南");
        provinceMap.put(44, "广东");
        provinceMap.put(45, "广西");
        provinceMap.put(46, "海南");
        provinceMap.put(50, "重庆");
        provinceMap.put(51, "四川");
        provinceMap.put(52, "贵州");
        provinceMap.put(53, "云南");
        provinceMap.put(54, "西藏");
        provinceMap.put(61, "陕西");
        provinceMap.put(62, "甘肃");
        provinceMap.put(63, "青海");
        provinceMap.put(64, "宁夏");
        provinceMap.put(65, "新疆");
        provinceMap.put(71, "台湾");
        provinceMap.put(81, "香港");
        provinceMap.put(82, "澳门");
        provinceMap.put(91, "国外");
        if (provinceMap.get(Integer.parseInt(innerStr.substring(0, 2))) == null) {
            return false;
        }
        // The eighteenth weight is 1, so the check character adds its own value to the weighted
        // sum.
        Integer[] power = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        // 保存加总
        Integer innerNo = 0;
        // The first 17 characters must be digits. The weighted sum stays small: the 17 weights add
        // to 100, so the sum is at most 900 plus 10 for the check character.
        for (int i = 0; i < 17; i++) {
            if (innerStr.charAt(i) >= '0' && innerStr.charAt(i) <= '9') {
                innerNo += (innerStr.charAt(i) - '0') * power[i];
            } else {
                return false;
            }
        }
        // An X in either case stands for 10. For example, if the first 17 weighted digits sum to 2
        // modulo 11, only X passes, because (2 + 10) % 11 = 1. A sum of 0 modulo 11 needs the
        // check digit 1.
        if (innerStr.charAt(17) == 'X' || innerStr.charAt(17) == 'x') {
            innerNo += 10 * power[17];
        } else {
            if (innerStr.charAt(17) >= '0' && innerStr.charAt(17) <= '9') {
                innerNo += (innerStr.charAt(17) - '0') * power[17];
            } else {
                return false;
            }
        }
        // 加上校验码后的总和模11余1时号码有效
        innerNo %= 11;
        if (innerNo == 1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Escaped and literal paragraph tags are both handled. Opening tags are dropped and each
     * closing tag becomes CRLF, so "<p>a</p><p>b</p>" gives "a\r\nb\r\n".
     */
    public static String htmlParagraphsToText(String html) {
        return html.replace("&lt;p&gt;", "").replace("&lt;/p&gt;", "\r\n").replace("<p>", "").replace("</p>", "\r\n");
    }
    /**
     * 格式化模板文字
     * @param text 需要格式化的文字，占位符形如{0}、{1}
     * @param params 用于替换文字中占位符的文字或数字等
     * @return 替换完成后的文字
     */
    public static String formatTemplate(String text, Object... params) {
        int i = 0;
        for (Object param : params) {
            // Placeholders are filled in order by their position in params. A value whose text
            // contains a later placeholder such as "{1}" is itself replaced on the next pass. For
            // example, ("{0} of {1}", 3, 5) gives "3 of 5".
            text = text.replace("{" + i + "}", param.toString());
            i++;
        }
        return text;
    }
    /**
     * 判断是否已经成年
     * 通过从一个18位的身份证号码。获取出生日期并和系统时间比对得出是否成年
     * @param idCard 证件号
     * @return 是否成年
     */
    public static boolean isAdult(String idCard) {
        int NEED_YEAR = 18;// 需要的年份
        boolean isAdult = false;
        if (idCard.length() == 18) {
            // Characters 6 to 13 hold yyyyMMdd. Input of any length other than 18 skips parsing
            // and returns false. Non-digits here throw NumberFormatException.
            String birth = idCard.substring(6, 14);
            Integer Year = Integer.parseInt(birth.substring(0, 4));
            Integer Month = Integer.parseInt(birth.substring(4, 6), 10);
            Integer Day = Integer.parseInt(birth.substring(6, 8));
            Calendar mycal = Calendar.getInstance();
            int YearC = mycal.get(Calendar.YEAR);
            // Calendar months start at 0, so one is added to match the 01 to 12 month in the ID.
            int MonthC = mycal.get(Calendar.MONTH) + 1;
            int DayC = mycal.get(Calendar.DATE);
            // A year difference above 18 is enough. At exactly 18, a later month is enough, and in
            // the same month the current day must be on or after the birth day.
            if (YearC - Year > NEED_YEAR) {
                isAdult = true;
            } else if (YearC - Year == NEED_YEAR) {
                if (MonthC - Month > 0) {
                    isAdult = true;
                } else if (MonthC - Month == 0) {
                    if (DayC - Day >= 0) {
                        isAdult = true;
                    }
                }
            }
        }
        return isAdult;
    }
    /**
     * 安全的字符串比较
     * 先判断两个参数空引用，其中一个为空引用时不能调用其equals方法
     * @see String#equals(Object)
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 字符串是否相等
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        if (null == str1 && null == str2) {
            return true;
        } else if (null == str1 || null == str2) {
            return false;
        } else {
            return str1.equals(str2);
        }
    }
    /**
     * 判断字符串是否为空（null或全空格）
     * @param str 待检测字符串
     * @return 判断结果，字符串为空（null或全空格）时返回 true，否则返回 false
     */
    public static boolean isBlank(String str) {
        // trim removes all leading and trailing characters up to U+0020, so tabs and newlines also
        // count as blank.
        return (null == str) || ("".equals(str.trim()));
    }
    /**
     * 判断字符串是否不为空（null或全空格）
     * @param str 待检测字符串
     * @return 判断结果，字符串为空（null或全空格）时返回 false，否则返回 true
     */
    public static boolean isNotEmpty(String str) {
        // Unlike isNotBlank, this does not trim, so " " counts as not empty but is still blank.
        return str != null && str.length() > 0;
    }

    public static boolean isNotBlank(String str) {
        // This is the exact negation of isBlank.
        return (null != str) && (false == "".equals(str.trim()));
    }
    /**
     * 把需要颜色的文字转成SpannableStringBuilder，其余保持原样
     * 一般用法：textview.setText(TextHelper.applyColorSpan(text,
     * start，length, color))
     *
     * @param text
     *            输入需要转换的字符串
     * @param iStart
     *            需要转换的开始的偏移量
     * @param iLength
     *            需要转换的颜色的字符串的长度,大于0
     * @param iColor
     *            颜色，需要 Color 值
     * @return SpannableStringBuilder 转化后的string
     */
    public static SpannableStringBuilder applyColorSpan(String text, int iStart, int iLength, int iColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The end offset is exclusive. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either edge of the span uncolored.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(iColor), iStart, iStart + iLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
