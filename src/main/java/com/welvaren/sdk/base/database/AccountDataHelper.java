/*
 * Stores account records in a local SQLite table whose file name and directory are derived once
 * and then persisted through the name provider. init must run before getDatabase; it builds one
 * shared AccountDbHelper, whose constructor asks getDbPath and getDbName for the file location.
 * getDatabase returns null if init was skipped or opening fails. readEntry, getAllEntries,
 * insertEntry and deleteEntry map between table rows and AccountEntry objects, using SQLite's
 * implicit rowid as the key for deletion. getDeviceHash builds a process-wide cached hash from the
 * device id, screen size and model, and this hash seeds the database name.
 */
package com.welvaren.sdk.base.database;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.permission.StorageUtil;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.storage.StoragePolicy;

import java.io.File;
import java.util.ArrayList;

public class AccountDataHelper {
	/**
	 * Created lazily by init and left null until then, which makes getDatabase log an error and
	 * return null.
	 */
	private static AccountDbHelper helper = null;
	/**
	 * Persists the derived database name and path so later runs reuse the same file instead of
	 * deriving it again.
	 */
	private static AccountNameProvider nameProvider = new OldAccountNameProvider();

	/**
	 * Only the first call builds the helper; later calls, even with another Context, leave it
	 * unchanged.
	 */
	public static void init(Context context) {
		if (helper == null) {
			helper = new AccountDbHelper(context);
		}
	}

	/**
	 * Returns null instead of throwing when init was not called or opening fails, so callers must
	 * handle null; the table methods below already skip their work on a null database.
	 */
	public static SQLiteDatabase getDatabase() {
		SQLiteDatabase db = null;
		if (helper == null) {
			Log.i("sdk", "#ERROR 25842: not call init for db!");
		} else {
			try {
				db = helper.openDatabase();
			} catch (Exception ex) {
				Log.i("sdk", "#ERROR 25843: openOrCreatDatabaseFail!", ex);
			}
		}
		return db;
	}

	/**
	 * Reuses a stored name when one exists; otherwise it hashes the device hash plus a fixed
	 * suffix, keeps at most the last 25 characters, appends ".0" and saves the result. For
	 * example, a 30-character hash keeps characters 5 to 29 (substring from 30 - 25 = 5).
	 */
	static String getDbName(Context context) {
		String dbName = nameProvider.loadDbName(context);
		if (TextUtils.isEmpty(dbName)) {
			String hash = getDeviceHash(context);
			hash = MetaDataReader.hash(hash + "8c") + "";
			if (hash.length() > 25) {
				hash = hash.substring(hash.length() - 25);
			}
			dbName = hash + ".0";
			nameProvider.saveDbName(context, dbName);
			Logger.log("AccountDataHelper getDBName:" + dbName);
		}

		return dbName;
	}

	/**
	 * Reuses a stored path when one exists. Otherwise it chooses a base directory: when a
	 * permission check applies and write permission is granted, it uses the storage root if the SD
	 * card is mounted or /data/data/<package>/ if not. When the check applies and permission is
	 * denied, it uses the app's files directory. When no check applies, it uses
	 * StorageUtil.getPath or /data/data/<package>/. The "/welvaren/bin/" suffix is then added in
	 * every case, the directory is created if it is missing, and the path is saved.
	 */
	static String getDbPath(Context context) {
		String path = nameProvider.loadDbPath(context);
		if (TextUtils.isEmpty(path)) {
			if (StoragePolicy.needsPermissionCheck(context)) {
				if (Logger.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					if (Logger.isSdCardMounted()) {
						path = StorageUtil.getRootPath(context);
					} else {
						path = "/data/data/" + context.getPackageName() + "/";
					}
				} else {
					path = context.getFilesDir().getAbsolutePath();
				}
			} else {
				if (Logger.isSdCardMounted()) {
					path = StorageUtil.getPath(context, "");
				} else {
					path = "/data/data/" + context.getPackageName() + "/";
				}
			}
			// A base that already ends in "/" yields "//" here, which resolves to the same
			// directory.
			path += "/welvaren/bin/";

			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			nameProvider.saveDbPath(context, path);
			Logger.log("AccountDataHelper getDBPath" + path);
		}
		return path;
	}

	/**
	 * All columns are text and there is no declared key, so rows are identified by SQLite's
	 * implicit rowid; IF NOT EXISTS makes a repeated call harmless.
	 */
	static void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append("IF NOT EXISTS ");
		sb.append(DB_TABLE_NAME);
		sb.append("(");
		sb.append(FIELD_ACCOUNT_NAME);
		sb.append(" text,");
		sb.append(FIELD_DATE);
		sb.append(" text,");
		sb.append(FIELD_SECRET);
		sb.append(" text,");
		sb.append(FIELD_TIMESTAMP);
		sb.append(" text,");
		sb.append(FIELD_EXTRA);
		sb.append(" text,");
		sb.append(FIELD_ACCOUNT_TYPE);
		sb.append(" text,");
		sb.append(FIELD_PLATFORM);
		sb.append(" text,");
		sb.append(FIELD_USER_ID);
		sb.append(" text)");
		db.execSQL(sb.toString());
	}

	/**
	 * Called from onUpgrade; it discards every stored account row.
	 */
	static void dropTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("DROP TABLE IF EXISTS ");
		sb.append(DB_TABLE_NAME);
		db.execSQL(sb.toString());
	}

	/**
	 * These constants are compile-time constants, so declaring them after the methods that use
	 * them has no effect on their values.
	 */
	private static final String DB_TABLE_NAME = "dn";

	private static final String FIELD_ACCOUNT_NAME = "tt";
	private static final String FIELD_DATE = "td";
	private static final String FIELD_SECRET = "te";
	private static final String FIELD_TIMESTAMP = "tg";
	private static final String FIELD_EXTRA = "tm";
	private static final String FIELD_ACCOUNT_TYPE = "ta";
	private static final String FIELD_PLATFORM = "tp";
	private static final String FIELD_USER_ID = "tu";

	/**
	 * Reads only the row the cursor currently points at, so the caller must have moved it first.
	 * The query must select rowid explicitly. Any exception while reading a column makes the whole
	 * entry null rather than partly filled.
	 */
	public static AccountEntry readEntry(Cursor cursor) {
		if (cursor == null || cursor.getCount() == 0) {
			return null;
		}
		AccountEntry data = null;
		try {
			data = new AccountEntry();
			data.rowid = cursor.getString(cursor.getColumnIndex("rowid"));
			data.name = cursor.getString(cursor.getColumnIndex(FIELD_ACCOUNT_NAME));
			data.date = cursor.getString(cursor.getColumnIndex(FIELD_DATE));
			data.secret = cursor.getString(cursor.getColumnIndex(FIELD_SECRET));
			data.timestamp = cursor.getString(cursor.getColumnIndex(FIELD_TIMESTAMP));
			data.extra = cursor.getString(cursor.getColumnIndex(FIELD_EXTRA));
			data.accountType = cursor.getString(cursor.getColumnIndex(FIELD_ACCOUNT_TYPE));
			data.platform = cursor.getString(cursor.getColumnIndex(FIELD_PLATFORM));
			data.userId = cursor.getString(cursor.getColumnIndex(FIELD_USER_ID));
		} catch (Exception ex) {
			ex.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * 读取表中的所有账号记录
	 */
	public static ArrayList getAllEntries(SQLiteDatabase db) {
		// Returns an empty list, never null, when db is null. Rows that readEntry cannot read are
		// skipped. The raw list holds AccountEntry objects.
		ArrayList entries = new ArrayList();
		if (db != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("select ");
			sb.append("rowid");
			// rowid is listed explicitly because "*" does not include SQLite's implicit rowid, and
			// readEntry needs it for later deletion.
			sb.append(", * from ");
			sb.append(DB_TABLE_NAME);
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AccountEntry data = readEntry(cursor);
					if (data != null) {
						entries.add(data);
					}
				}
				cursor.close();
			}
		}
		return entries;
	}

	/**
	 * Adds one account row.
	 */
	public static void insertEntry(SQLiteDatabase db, AccountEntry entry) {
		// rowid is not written, so SQLite assigns a new one on each call; entry must be non-null,
		// and its null fields are stored as SQL NULL.
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put(FIELD_ACCOUNT_NAME, entry.name);
			values.put(FIELD_DATE, entry.date);
			values.put(FIELD_SECRET, entry.secret);
			values.put(FIELD_TIMESTAMP, entry.timestamp);
			values.put(FIELD_EXTRA, entry.extra);
			values.put(FIELD_ACCOUNT_TYPE, entry.accountType);
			values.put(FIELD_PLATFORM, entry.platform);
			values.put(FIELD_USER_ID, entry.userId);
			db.insert(DB_TABLE_NAME, null, values);
		}
	}

	/**
	 * Takes the rowid as read back into AccountEntry.rowid; an unknown rowid deletes nothing.
	 */
	public static void deleteEntry(SQLiteDatabase db, String rowid) {
		if (db != null) {
			db.delete(DB_TABLE_NAME, "rowid=?", new String[]{rowid});
		}
	}

	/**
	 * Computed on the first getDeviceHash call and kept for the rest of the process.
	 */
	private static String deviceHash = null;

	public static String getDeviceHash(Context context) {
		if (deviceHash == null) {
			DeviceInfo deviceInfo = DeviceInfo.getInstance(context);

			// Uses the pixel size that DeviceInfo captured at construction.
			int width = deviceInfo.screenWidth, height = deviceInfo.screenHeight;

			String screen;
			// Puts the larger dimension first so rotation does not change the hash; 1080x2340 and
			// 2340x1080 both give "2340*1080".
			if (width > height) {
				screen = width + "*" + height;
			} else {
				screen = height + "*" + width;
			}

			// did is filled asynchronously by UserIdLoader, and the first result is cached, so the
			// hash includes the id only if it is called after the id has been received.
			String code = deviceInfo.did + screen;
			deviceHash = MetaDataReader.hash(code + Build.MODEL) + "";
			// Results shorter than three characters are replaced by three spaces, so callers
			// always get at least three characters.
			if (deviceHash.length() < 3) {
				deviceHash = "   ";
			}
		}

		return deviceHash;
	}
}
