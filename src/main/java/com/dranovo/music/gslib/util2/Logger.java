/*
 * Writes log messages under the tag MusicLib, filtered by a fixed level. Verbose output is
 * prefixed with the caller's file, line and method.
 */
package com.dranovo.music.gslib.util2;

import android.util.Log;

/**
 * You can change the level to LogLevel.VERBOSE to enable logging.
 */
public class Logger {
	private static final LogLevel level = LogLevel.DEFAULT;

	public static void logLocation() {
		// Enum order is SILENT, DEFAULT, VERBOSE. With level DEFAULT this comparison gives 1, so
		// info, warning and location messages are skipped, while the DEFAULT checks give 0 and
		// pass.
		if (LogLevel.VERBOSE.compareTo(level) <= 0) {
			Log.i("MusicLib", buildLocationPrefix().toString());
		}
	}

	public static void logInfo(String msg) {
		if (LogLevel.VERBOSE.compareTo(level) <= 0) {
			Log.i("MusicLib", buildLocationPrefix().append(':').append(msg).toString());
		}
	}

	public static void logWarning(String msg) {
		if (LogLevel.VERBOSE.compareTo(level) <= 0) {
			Log.w("MusicLib", buildLocationPrefix().append(':').append(msg).toString());
		}
	}

	public static void logException(Throwable t) {
		// Default logging of error exception.
		if (LogLevel.DEFAULT.compareTo(level) <= 0) {
			while (t != null) {
				t.printStackTrace();
				t = t.getCause();
			}
		}
	}

	public static void logError(String msg) {
		// Default logging of error message.
		if (LogLevel.DEFAULT.compareTo(level) <= 0) {
			Log.e("MusicLib", buildLocationPrefix().append(':').append(msg).toString());
		}
	}

	private static StringBuilder buildLocationPrefix() {
		StringBuilder location = new StringBuilder();

		if (level == LogLevel.VERBOSE) {
			// The frame is read at a fixed depth of 4, so calling this through any extra wrapper
			// shifts which frame is reported.
			StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
			String className = caller.getFileName().split(".java")[0];
			String method = caller.getMethodName();
			int line = caller.getLineNumber();
			location.append(className).append(':').append(line).append(':').append(method);
		}
		return location;
	}

}
