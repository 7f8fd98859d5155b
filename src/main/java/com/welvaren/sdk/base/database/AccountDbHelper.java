/*
 * Opens the account database at the path and name chosen by AccountDataHelper, at schema version
 * 3. Creation builds the account table, and any upgrade drops and recreates it, which loses all
 * stored rows.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

class AccountDbHelper extends ManagedDbHelper {

	public AccountDbHelper(Context context) {
		super(context, AccountDataHelper.getDbPath(context), AccountDataHelper.getDbName(context), null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AccountDataHelper.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AccountDataHelper.dropTable(db);
		onCreate(db);
	}

}
