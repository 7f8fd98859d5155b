package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * An SQLiteOpenHelper whose database file lives in a folder of its own (path + name) instead of
 * the app's databases folder.
 */
abstract class ManagedDbHelper extends SQLiteOpenHelper {

	ManagedDbHelper(Context context, String path, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, new File(path, name).getAbsolutePath(), factory, version);
		new File(path).mkdirs();
	}

	public SQLiteDatabase openDatabase() {
		return getWritableDatabase();
	}
}
