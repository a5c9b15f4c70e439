package com.welriren.capitalsquiz.storage;

/**
 * Checked exception for external storage that is not mounted.
 */
public class ExternalStorageNotMountedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries the reported storage state, e.g. "unmounted".
	 */
	public ExternalStorageNotMountedException(String message) { super(message); }

}
