/*
 * Converts between Date objects, pattern-formatted strings and epoch-millisecond strings with
 * SimpleDateFormat, and works out weekday names, minute gaps and day or year boundaries. Every
 * formatter is built inside its call with the default locale and time zone, so results follow the
 * device settings. Failures are handled per method: most log and return null, 0, an empty string
 * or the input, while string2Date throws.
 */
package com.cyledor.lib.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	/**
	 * 根据日期与格式获取字符
	 *
	 * @return
	 */
	public static String formatDate(Date date, String format) {
		// A null or empty pattern falls back to full date and time; a null date gives an empty
		// string rather than an exception.
		if (format == null || format.equals("")) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		if (date == null)
			return "";
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 根据字符得到日期
	 *
	 * @return
	 */
	public static Date parseDate(String sdate, String format) {
		Date dt = null;
		try {
			// Unlike formatDate, only null selects the default here; unparseable text makes this
			// log and return null.
			if (format == null)
				format = "yyyy-MM-dd";
			SimpleDateFormat df = new SimpleDateFormat(format);
            dt = df.parse(sdate);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return dt;
	}

	  /**
     * 获取当前时间
     * @return
     */
    public static String currDateTime(){
        Date date = new Date();
        // Epoch milliseconds as a decimal string, the form getFormatDateString and longToStrDate
        // read back.
        return date.getTime()+"";
    }

    /**
     * 获取一定格式的日期
     *
     * @param date
     *            源日期
     * @param format
     *            目标格式
     * @return 一定格式的日期
     */
    public static String getFormatDateString(String date, String format) {
    	String formatDate = null;
        try {
			if (format == null)
				format = "yyyy-MM-dd";
			SimpleDateFormat formatter = new SimpleDateFormat(format);
            // The input must be an epoch-millisecond string; a non-numeric value logs and returns
            // null.
            long tempDate = Long.parseLong(date);

            formatDate = formatter.format(tempDate);
        }
        catch (Exception e) {
        	LogUtil.e(e.getMessage());
        }

        return formatDate;
    }

	/**
	 * 将时间转成毫秒
	 *
	 * @param date
	 * @param formatstr
	 * @return
	 */
	public static long getLongDateToString(String date, String formatstr) {
		// Zero is returned on failure, which can't be told apart from the epoch itself.
		long datel = 0l;
		try {
			if (formatstr == null)
				formatstr = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat dateFormat = new SimpleDateFormat(formatstr);
			Date d = dateFormat.parse(date);
			datel = d.getTime();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return datel;
	}

	/**
	 * 根据日期取得星期
	 *
	 * @param datetime
	 * @return
	 */
	public static String getWeek(String datetime) {
		String week = "星期";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			// Text that doesn't start with a yyyy-MM-dd date gives an empty string.
			cal.setTime(dateFormat.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Calendar numbers Sunday as 1 through Saturday as 7, so exactly one of these branches
		// appends its weekday character.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1)
			week += "天";
		if (cal.get(Calendar.DAY_OF_WEEK) == 2)
			week += "一";
		if (cal.get(Calendar.DAY_OF_WEEK) == 3)
			week += "二";
		if (cal.get(Calendar.DAY_OF_WEEK) == 4)
			week += "三";
		if (cal.get(Calendar.DAY_OF_WEEK) == 5)
			week += "四";
		if (cal.get(Calendar.DAY_OF_WEEK) == 6)
			week += "五";
		if (cal.get(Calendar.DAY_OF_WEEK) == 7)
			week += "六";
		return week;
	}

	/**
	 * 计算时间间隔
	 *
	 * @param d1
	 * @param d2
	 * @return 分钟数
	 */
	@SuppressWarnings("deprecation")
	public static int minutesBetweenDates(Date d1, Date d2) {
		if (d1 != null && d2 != null) {
			// Gives d1 minus d2, truncated toward zero: 150 seconds gives 2, and a d1 earlier than
			// d2 gives a negative count.
			int intervals = (int) ((d1.getTime() - d2.getTime()) / 1000 / 60);
			return intervals;
		} else {
			return 0;
		}
	}

	/**
	 * 当前时间，在基础时间之上加上一定秒
	 *
	 * @param date
	 * @param format
	 * @param plusSecond
	 * @return
	 */
	public static String getDatePlus(String date, String format, long plusSecond) {
		try {
			if (format == null)
				format = "yyyy-MM-dd HH:mm";

			SimpleDateFormat formatter = new SimpleDateFormat(format);

			Date date1 = formatter.parse(date);

			// Seconds become milliseconds in long arithmetic; with pattern HH:mm, 09:30 plus 90
			// seconds gives 09:31 because the pattern drops seconds.
			long d = date1.getTime() + (1000 * plusSecond);

			return formatter.format(new Date(d));
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return null;
	}

	public static String longToStrDate(String datetime, String format) {
		try {
			long datel = Long.parseLong(datetime);
			Date date = new Date(datel);
			if (format == null)
				format = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.format(date);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		// Non-numeric input logs and yields an empty string.
		return "";
	}

	public static String formatStrDate(String datetime, String oldFormat,
			String newFormat) {

		if (StringUtils.isEmpty(datetime))
			return "";

		// One formatter parses with oldFormat, then applyPattern switches it to newFormat; a null
		// oldFormat throws here, outside the try, while a parse failure returns the original text
		// unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat(oldFormat);
		try {
            Date date = dateFormat.parse(datetime);
            dateFormat.applyPattern(newFormat);
            return dateFormat.format(date);
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		return datetime;
	}

	/**
	 * 获取时间 yyyyMMddHHmmss
	 *
	 * @return
	 */
	public static String getTimeStr() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

		return sf.format(new Date());
	}

	/**
	 * 获取定制的日期时间
	 *
	 * @param format
	 * @return
	 */
	public static String getTimeStr(String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		return sf.format(new Date());
	}

	/**
	 * 字符转日期
	 *
	 * @param strDate
	 * @param dPattern
	 *            "yyyyMMddHHmmss"
	 * @return
	 */
	public static Date string2Date(String strDate, String dPattern) {

		// Unlike the other parsers, empty input and parse failures throw unchecked exceptions
		// instead of returning a fallback.
		if (strDate == null || strDate.equals(""))
			throw new RuntimeException("str date null");

		if (dPattern == null || dPattern.equals(""))
			dPattern = "yyyyMMddHHmmss";

		SimpleDateFormat dateFormat = new SimpleDateFormat(dPattern);
		try {
			Date date = dateFormat.parse(strDate);
			return date;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取当前年的开始时间
	 *
	 * @return
	 */
	public static Date getBeginDayOfYear() {
		Calendar cal = Calendar.getInstance();
		// 取本年的第一天
		cal.set(Calendar.YEAR, getNowYear());
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// Month and day are set on today's calendar, then getDayStartTime resets the time of day
		// to midnight.
		return getDayStartTime(cal.getTime());
	}

	/**
	 * 当前年的结束时间
	 *
	 * @return
	 */
	public static Date getEndDayOfYear() {
		Calendar cal = Calendar.getInstance();
		// 取当前年
		cal.set(Calendar.YEAR, getNowYear());
		// 取本年的最后一天
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		// December always has 31 days, so the last day can be fixed; getDayEndTime then moves to
		// its final millisecond.
		cal.set(Calendar.DAY_OF_MONTH, 31);

		return getDayEndTime(cal.getTime());
	}

	/**
	 * 获取某个日期的开始时间 00:00:00.000
	 *
	 * @param d
	 * @return
	 */
	public static Timestamp getDayStartTime(Date d) {
		Calendar calendar = Calendar.getInstance();
		if (null != d)
			calendar.setTime(d);
		// A null date uses the current day; year, month and day are kept while hour, minute and
		// second reset, and the next line clears milliseconds.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * 获取某个日期的结束时间 23:59:59.999
	 *
	 * @param d
	 * @return
	 */
	public static Timestamp getDayEndTime(Date d) {
		Calendar calendar = Calendar.getInstance();
		if (null != d)
			calendar.setTime(d);
		// Same as getDayStartTime but pinned to the last millisecond of the day.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		return new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * 取得当前的年
	 *
	 * @return
	 */
	public static Integer getNowYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

}
