/*
 * Opens the quiz's SQLite database through the SQLiteAssetHelper library at a caller-chosen name
 * and path, with the default cursor factory and schema version 1.
 */
package com.welriren.capitalsquiz.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class Database extends SQLiteAssetHelper {

	private static final int DATABASE_VERSION = 1;

	public Database(Context context, String databaseName, String databasePath) {
		super(context, databaseName, databasePath, null, DATABASE_VERSION);
	}
	
}
