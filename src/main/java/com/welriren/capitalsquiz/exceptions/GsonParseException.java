package com.welriren.capitalsquiz.exceptions;

/**
 * Checked exception for recommendations data that Gson cannot parse.
 */
public class GsonParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the Gson failure as the cause.
	 */
	public GsonParseException(Throwable th) { super(th); }

}
