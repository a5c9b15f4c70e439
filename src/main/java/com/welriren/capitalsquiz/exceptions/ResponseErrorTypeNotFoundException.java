/*
 * Checked exception for a response error type that could not be found; its constructors forward
 * any message and cause to Exception.
 */
package com.welriren.capitalsquiz.exceptions;

public class ResponseErrorTypeNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ResponseErrorTypeNotFoundException() {}
	public ResponseErrorTypeNotFoundException (String msg) { super(msg); }
	public ResponseErrorTypeNotFoundException (String msg, Throwable th) { super(msg, th); }
	public ResponseErrorTypeNotFoundException (Throwable th) { super(th); }

}
