package com.dranovo.music.gslib.util2;

/**
 * Defining the log level for GSLib.
 */
enum LogLevel {
	/** No logging. */
	SILENT,
	/** Error and Exceptions. */
	DEFAULT,
	/** All messages, with caller location. */
	VERBOSE
}
