/*
 * Checked exception for quiz levels that could not be found; its four constructors pass the
 * message and cause to Exception.
 */
package com.welriren.capitalsquiz.exceptions;

public class LevelsNotFoundException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public LevelsNotFoundException() {}
	public LevelsNotFoundException(String message) { super(message); }
	public LevelsNotFoundException(String message, Throwable th) {  super(message, th); }
	public LevelsNotFoundException(Throwable th) { super(th); }

}
