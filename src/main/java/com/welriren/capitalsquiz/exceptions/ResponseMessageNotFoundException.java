/*
 * Checked exception for a response message that could not be found; its constructors forward any
 * message and cause to Exception.
 */
package com.welriren.capitalsquiz.exceptions;

public class ResponseMessageNotFoundException extends Exception  {

	private static final long serialVersionUID = 1L;

	public ResponseMessageNotFoundException() {}
	public ResponseMessageNotFoundException (String msg) { super(msg); }
	public ResponseMessageNotFoundException (String msg, Throwable th) { super(msg, th); }
	public ResponseMessageNotFoundException (Throwable th) { super(th); }

}
