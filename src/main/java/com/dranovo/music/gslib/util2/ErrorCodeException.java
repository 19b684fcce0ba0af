package com.dranovo.music.gslib.util2;

/**
 * Runtime exception carrying a numeric error code.
 */
public class ErrorCodeException extends RuntimeException {
	protected int errorCode;
	
	/**
	 * The code is fixed at construction; message and cause go to RuntimeException.
	 */
	public ErrorCodeException(int errorCode, String errorMessage, Throwable cause) {
		super(errorMessage, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

}
