/*
 * Stand-in for the maker's date utility FormatValues, which no registry serves: only the two
 * conversions PatientCareSummaryService chains to turn an HL7 timestamp into "yyyy-MM-dd HH:mm:ss".
 */
package com.persivia.ptf.common.utils;

public class FormatValues {
	/** What a timestamp given to a lower precision is completed with: January 1st, midnight. */
	private static final String HL7_TS_COMPLETION = "00000101000000";

	/**
	 * An HL7 timestamp (yyyy[MM[dd[HH[mm[ss[.SSSS]]]]]]) to the full 14 digits yyyyMMddHHmmss.
	 */
	public static String formatHL7TsDateTime(String hl7Ts) {
		String digits = hl7Ts.contains(".") ? hl7Ts.substring(0, hl7Ts.indexOf('.')) : hl7Ts;
		if (digits.length() >= HL7_TS_COMPLETION.length()) {
			return digits.substring(0, HL7_TS_COMPLETION.length());
		}
		return digits + HL7_TS_COMPLETION.substring(digits.length());
	}

	/**
	 * A 14-digit yyyyMMddHHmmss timestamp to "yyyy-MM-dd HH:mm:ss".
	 */
	public static String formatHL7Ts_2_DateTime(String hl7Ts) {
		return hl7Ts.substring(0, 4) + "-" + hl7Ts.substring(4, 6) + "-" + hl7Ts.substring(6, 8) + " "
				+ hl7Ts.substring(8, 10) + ":" + hl7Ts.substring(10, 12) + ":" + hl7Ts.substring(12, 14);
	}
}
