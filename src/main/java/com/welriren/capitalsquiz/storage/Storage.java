/*
 * Returns the app's files folder on external storage, and throws one checked exception when the
 * medium is not mounted and another when no such folder is given.
 */
package com.welriren.capitalsquiz.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the app's folder on external storage, where the database is copied.
 */
public class Storage {

	private Context context;

	public Storage(Context context) {
		this.context = context;
	}

	public File getFilesExternalStorage() throws ExternalStorageNotMountedException, ExternalStorageNotWorkingException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The message is the current state string, for example "unmounted".
			throw new ExternalStorageNotMountedException(Environment.getExternalStorageState());
		}

		File files = context.getExternalFilesDir(null);

		if (files == null) {
			throw new ExternalStorageNotWorkingException("No files folder on external storage");
		}

		return files;
	}
}
