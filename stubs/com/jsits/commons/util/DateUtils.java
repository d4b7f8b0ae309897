// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static Date getCurrentTime() {
		return new Date();
	}

	public static Date adjustMonth(Date date, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	public static String formater(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
