package com.welvaren.sdk.base.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the account database's file name and folder, so every start opens the same file.
 * Subclasses name the old account they stand for; it keys the stored values.
 */
abstract class AccountNameProvider {
	private static final String PREFS = "welvaren_account_db";

	public abstract String getOldAccountName();

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String loadDbName(Context context) {
		return prefs(context).getString(getOldAccountName() + "name", "");
	}

	public void saveDbName(Context context, String name) {
		prefs(context).edit().putString(getOldAccountName() + "name", name).commit();
	}

	public String loadDbPath(Context context) {
		return prefs(context).getString(getOldAccountName() + "path", "");
	}

	public void saveDbPath(Context context, String path) {
		prefs(context).edit().putString(getOldAccountName() + "path", path).commit();
	}
}
