/*
 * Keeps the login history as rows of AccountDataHelper's table, and the slots and auto-login
 * switch in private preferences. getAccounts rebuilds UserRecords from all rows, decrypting each
 * token with its uid, and returns them newest first. A slot stores only a uid and is resolved
 * against the rows, so a slot whose account was deleted reads as null.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.database.AccountDataHelper;
import com.welvaren.sdk.base.database.AccountEntry;
import com.welvaren.sdk.base.database.UserRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The saved accounts of the login history, kept in AccountDataHelper's table (one row per uid),
 * and named slots (SLOT_LAST: the account that logged in last) plus the auto-login switch, kept in
 * preferences.
 */
public class AccountStore {
	public static final int SLOT_LAST = 0;
	private static final String PREFS = "welvaren_accounts";
	private final Context context;

	public AccountStore(Context context) {
		this.context = context;
		AccountDataHelper.init(context);
	}

	/**
	 * The saved account with this name, or null.
	 */
	public static UserRecord findAccount(List users, String name) {
		// A null list or name gives null; the first match wins, which in getAccounts' order is the
		// newest.
		if (users != null && name != null) {
			for (Iterator it = users.iterator(); it.hasNext(); ) {
				UserRecord user = (UserRecord) it.next();
				if (name.equals(user.userName)) {
					return user;
				}
			}
		}
		return null;
	}

	/**
	 * The saved accounts, the latest login first.
	 */
	public ArrayList getAccounts() {
		ArrayList users = new ArrayList();
		for (Object o : AccountDataHelper.getAllEntries(AccountDataHelper.getDatabase())) {
			AccountEntry entry = (AccountEntry) o;
			UserRecord user = new UserRecord();
			user.uid = entry.userId;
			user.userName = entry.name;
			// String.valueOf turns a null secret into the text "null"; the uid is the same key
			// saveAccount passed to encrypt.
			user.token = MetaDataReader.decrypt(String.valueOf(entry.secret), entry.userId);
			user.lastLoginTime = entry.timestamp;
			user.isNewUser = entry.extra;
			// Parsing a null or non-numeric accountType throws NumberFormatException, so such a
			// row keeps loginType 0.
			try {
				user.loginType = Integer.parseInt(entry.accountType);
			} catch (NumberFormatException e) {
				user.loginType = 0;
			}
			users.add(user);
		}
		Collections.sort(users, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// Passing b before a gives descending order: times 2000 and 1000 come out as 2000,
				// then 1000.
				return Long.compare(time((UserRecord) b), time((UserRecord) a));
			}
		});
		return users;
	}

	private static long time(UserRecord user) {
		try {
			return Long.parseLong(user.lastLoginTime);
		} catch (NumberFormatException e) {
			// A missing or unreadable time counts as 0, so that account sorts last.
			return 0;
		}
	}

	/**
	 * Saves the account, replacing an earlier row of the same uid.
	 */
	public void saveAccount(UserRecord user) {
		SQLiteDatabase db = AccountDataHelper.getDatabase();
		// Deleting before the insert is what keeps one row per uid; reversing the steps would
		// remove the new row too.
		deleteRows(db, user);
		AccountEntry entry = new AccountEntry();
		entry.name = user.userName;
		entry.userId = user.uid;
		entry.secret = MetaDataReader.encrypt(user.token, user.uid);
		entry.date = user.lastLoginTime;
		entry.timestamp = user.lastLoginTime;
		entry.extra = user.isNewUser;
		entry.accountType = String.valueOf(user.loginType);
		entry.platform = "android";
		AccountDataHelper.insertEntry(db, entry);
	}

	public void deleteAccount(UserRecord user) {
		deleteRows(AccountDataHelper.getDatabase(), user);
	}

	private void deleteRows(SQLiteDatabase db, UserRecord user) {
		for (Object o : AccountDataHelper.getAllEntries(db)) {
			AccountEntry entry = (AccountEntry) o;
			// String.valueOf makes a null uid match only rows whose userId is the text "null",
			// instead of throwing; every matching row is deleted.
			if (String.valueOf(user.uid).equals(entry.userId)) {
				AccountDataHelper.deleteEntry(db, entry.rowid);
			}
		}
	}

	/**
	 * The saved account kept in the slot, or null.
	 */
	public UserRecord getAccount(int slot) {
		String uid = prefs().getString("slot_" + slot, null);
		if (uid != null) {
			for (Object o : getAccounts()) {
				if (uid.equals(((UserRecord) o).uid)) {
					return (UserRecord) o;
				}
			}
		}
		return null;
	}

	/**
	 * Keeps the account in the slot; null empties it.
	 */
	public void setAccount(UserRecord user, int slot) {
		if (user == null) {
			prefs().edit().remove("slot_" + slot).commit();
		} else {
			prefs().edit().putString("slot_" + slot, user.uid).commit();
		}
	}

	public boolean isAutoLogin() {
		// Defaults to true until set, so once a last account is kept, LoginManager.login logs it
		// in without the panel.
		return prefs().getBoolean("auto_login", true);
	}

	public void setAutoLogin(boolean auto) {
		prefs().edit().putBoolean("auto_login", auto).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
