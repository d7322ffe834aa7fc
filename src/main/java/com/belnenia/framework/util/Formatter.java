/*
 * Converts dates, timestamps, year-month strings and numbers to and from display strings. The
 * public shared SimpleDateFormat and DecimalFormat fields are used only inside synchronized static
 * methods, so calls on them run one at a time on the class lock. Methods that take a caller's
 * pattern build a new formatter on each call and need no lock. Formatting failures on the shared
 * formatters are logged and turned into an empty string, while the date parsers pass parse errors
 * to the caller.
 */
package com.belnenia.framework.util;

import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Formatter {
    /**
     * Formatter utility class. The shared formatters are not thread safe, so the methods that use
     * them are synchronized.
     */
    public static final SimpleDateFormat ymdFormatter = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat ymFormatter = new SimpleDateFormat("yyyy/MM");
    public static final DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
    public static final DecimalFormat plainDecimalFormat = new DecimalFormat("#.#");

    private static final String CAT = "Formatter";

    /**
     * A null date makes format throw; the catch logs it and the method returns "".
     */
    public static synchronized String formatYMD(Date date) {
        String dateStr = "";
        try {
            dateStr = ymdFormatter.format(date);
        } catch (Exception e) {
            LoggerFactory.instance().getLogger(CAT).warn("Unable for format: " + date, e);
        }
        return dateStr;
    }

    public static synchronized String formatYM(Date date) {
        String dateStr = "";
        try {
            dateStr = ymFormatter.format(date);
        } catch (Exception e) {
            LoggerFactory.instance().getLogger(CAT).warn("Unable for format: " + date, e);
        }
        return dateStr;
    }

    /**
     *
     * @param yearMonth YYYYMM
     * @return YYYY/MM
     */
    public static String formatYM(String yearMonth) {
        // Works on characters only, with no date check: "123456" becomes "1234/56", a string of
        // any other length comes back unchanged, and null gives "".
        if (yearMonth != null) {
            if (yearMonth.length() == 6) {
                return yearMonth.substring(0, 4) + "/" + yearMonth.substring(4);
            } else {
                return yearMonth;
            }
        } else {
            return "";
        }
    }

    /**
     *
     * @param yyyymm YYYYMM
     * @return  MM/YYYY
     */
    public static String formatMY(String yyyymm) {
        // Same length rule as formatYM(String), but the last two characters go first: "123456"
        // becomes "56/1234".
        if (yyyymm != null) {
            if (yyyymm.length() == 6) {
                return yyyymm.substring(4) + "/" + yyyymm.substring(0, 4);
            } else {
                return yyyymm;
            }
        } else {
            return "";
        }
    }

    /**
     * Goes through the shared yyyy-MM-dd formatter, hence synchronized; the parsed Date's
     * milliseconds become a Timestamp at midnight in the default time zone.
     */
    public static synchronized Timestamp parseYMD(String ymdDateStr) throws ParseException {
        Date date = ymdFormatter.parse(ymdDateStr);
        return new java.sql.Timestamp(date.getTime());
    }

    public static String decimalFormat(Double doubleValue) {
        return decimalFormat(doubleValue.doubleValue());
    }

    /**
     * The #,###.## pattern groups thousands and keeps at most two decimals, dropping trailing
     * zeros, so 1234.567 gives "1,234.57" and 1234.5 gives "1,234.5".
     */
    public static synchronized String decimalFormat(double doubleValue) {
        String doubleStr = "";
        try {
            doubleStr = decimalFormat.format(doubleValue);
        } catch (Exception e) {
            LoggerFactory.instance().getLogger(CAT).warn("Unable for format: " + doubleValue, e);
        }
        return doubleStr;
    }

    public static String plainDecimalFormat(Double doubleValue) {
        return plainDecimalFormat(doubleValue.doubleValue());
    }

    /**
     * The #.# pattern has no grouping and at most one decimal, so 1234.56 gives "1234.6".
     */
    public static synchronized String plainDecimalFormat(double doubleValue) {
        String doubleStr = "";
        try {
            doubleStr = plainDecimalFormat.format(doubleValue);
        } catch (Exception e) {
            LoggerFactory.instance().getLogger(CAT).warn("Unable for format: " + doubleValue, e);
        }
        return doubleStr;
    }

    public static String timestamp2Str(Timestamp time, String format){//將timestamp依指定格式轉為String
         SimpleDateFormat sdf = new SimpleDateFormat(format);
         return sdf.format(time);
    }

    /**
     * The ParsePosition overload of parse reports failure through its return value instead of
     * throwing ParseException, which is why none is declared.
     */
    public static Timestamp str2Timestamp(String str, String format){
         SimpleDateFormat formatter = new SimpleDateFormat(format);
         return new java.sql.Timestamp(formatter.parse(str, new ParsePosition(0)).getTime());
    }

    public static String str2str(String instr, String informat, String outformat)
        throws ParseException {
      DateFormat indateformat = new SimpleDateFormat(informat);
      DateFormat outdateformat = new SimpleDateFormat(outformat);
      return outdateformat.format(indateformat.parse(instr));
    }


    /**
     * Rounds first, then applies the fixed two-decimal pattern: 1234.567 with roundUpTo 1 becomes
     * 1234.6, shown as "1,234.60".
     */
    public static String roundUpAndFormat(Double value, int roundUpTo) {
        if (value == null) {
            return null;
        }
        Double dblValue=roundUp(value,roundUpTo);
        return format(dblValue);
    }


    public static String format(Double value) {
        if (value == null) {
            return null;
        }
        // The 0 before the point forces a leading digit and .00 forces two decimals, so 0.5 gives
        // "0.50".
        DecimalFormat decimalFormatter = new DecimalFormat("#,##0.00");
        return decimalFormatter.format(value.doubleValue());
    }

    public static String formatLong(Long value) {
         if (value == null) {
             return null;
         }
         // 1234567 gives "1,234,567".
         DecimalFormat decimalFormatter = new DecimalFormat("#,##0");
         return decimalFormatter.format(value.longValue());
     }

    public static Double roundUp(Double value, int roundUpTo){
        if (value == null) {
            return null;
        }
        // HALF_UP moves a tie away from zero, so 1.25 at scale 1 gives 1.3; a negative roundUpTo
        // rounds to tens, hundreds and so on.
        BigDecimal bigDecimal = new BigDecimal(value.doubleValue());
        bigDecimal = bigDecimal.setScale(roundUpTo, BigDecimal.ROUND_HALF_UP);

        return new Double(bigDecimal.doubleValue());
    }

    /**
     * 依據所給的DecimalFormat Pattern格式化數字
     * @param value 要被格式化的數字
     * @param formatPattern 參考DecimalFormat的說明
     * Ex. #,##0.00、#,##0、000.00、...
     * @return 格式化後的數字
     */
    public static String formatLong(Long value,String formatPattern){
        if (value == null) {
            return null;
        }
        DecimalFormat decimalFormatter = new DecimalFormat(formatPattern);
        return decimalFormatter.format(value.longValue());
    }

    /**
     * 依據所給的DecimalFormat Pattern格式化數字
     * @param value 要被格式化的數字
     * @param formatPattern 參考DecimalFormat的說明
     * Ex.#,##0.00
     * 000.00
     * Sample : formatDouble(120.5,"000.00")=>120.50
     * formatDouble(5.5,"000.00")=>005.50
     * @return 格式化後的數字
     */
    public static String formatDouble(Double value,String formatPattern){
        if (value == null) {
            return null;
        }
        DecimalFormat decimalFormatter = new DecimalFormat(formatPattern);
        return decimalFormatter.format(value.doubleValue());
    }
}
