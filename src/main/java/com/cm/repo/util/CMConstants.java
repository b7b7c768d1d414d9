package com.cm.repo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CMConstants {
	/** Date and time on the 24-hour clock, as the care-summary tables keep them. */
	public static final String DATE_TIME_FORMAT_24HR = "yyyy-MM-dd HH:mm:ss";

	private CMConstants() {
	}

	public static Date dateTimeFormatter24hr_parseDate(String dateTime) throws ParseException {
		return new SimpleDateFormat(DATE_TIME_FORMAT_24HR).parse(dateTime);
	}

	public static String dateTimeFormatter24hr_formatDate(Date dateTime) {
		return new SimpleDateFormat(DATE_TIME_FORMAT_24HR).format(dateTime);
	}
}
