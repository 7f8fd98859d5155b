/*
 * Returns a fixed old-account name; AccountDataHelper uses this provider to store its database
 * name and path.
 */
package com.welvaren.sdk.base.database;

class OldAccountNameProvider extends AccountNameProvider {
    @Override
    public String getOldAccountName() {
        return "_old_account_";
    }
}
