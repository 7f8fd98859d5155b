/*
 * Field holder that AccountStore fills and reads; secret holds the encrypted token and userId the
 * account's uid.
 */
package com.welvaren.sdk.base.database;

/**
 * One row of AccountDataHelper's account table.
 */
public class AccountEntry {
	public String rowid;
	public String name;
	public String date;
	public String secret;
	public String timestamp;
	public String extra;
	public String accountType;
	public String platform;
	public String userId;
}
