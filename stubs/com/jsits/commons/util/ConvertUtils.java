// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

public class ConvertUtils {

	public static int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}
}
