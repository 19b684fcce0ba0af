package com.dranovo.music.gslib.comp.subscription;

/**
 * Answer of the Market billing service to a request.
 */
public enum ResponseCode {
	RESULT_OK,
	RESULT_USER_CANCELED
}
