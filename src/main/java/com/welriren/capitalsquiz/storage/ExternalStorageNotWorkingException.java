package com.welriren.capitalsquiz.storage;

/**
 * Checked exception for external storage that is mounted but gives no folder for the app.
 */
public class ExternalStorageNotWorkingException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown when storage reports mounted but no folder is given.
	 */
	public ExternalStorageNotWorkingException(String message) { super(message); }

}
