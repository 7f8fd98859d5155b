/*
 * Adapts the login view's saved-account list for the history ListView. The row count comes from
 * loginView.userList and is zero when that list is null. Each row is a UserItemHolder, created
 * once, kept in the row view's tag and reused on recycling. getItem and getItemId just return the
 * position.
 */
package com.welvaren.sdk.base.login.panel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvaren.sdk.base.database.UserRecord;

public class LoginAccountAdapter extends BaseAdapter
{
	final BaseLoginView loginView;

	public LoginAccountAdapter(BaseLoginView loginView) {
		this.loginView = loginView;
	}

	@Override
	public int getCount() {
		return loginView.userList==null ? 0 : loginView.userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		UserItemHolder holder = null;
		if(convertView==null){
			holder = new UserItemHolder(loginView, loginView.historyList.getContext());
			convertView = holder.container;
			convertView.setTag(holder);
		}else{
			holder = (UserItemHolder) convertView.getTag();
		}
		// Cleared first so a recycled row never keeps the previous row's UserRecord when the
		// position falls outside the current list.
		holder.user = null;
		if(loginView.userList!=null && position < loginView.userList.size()){
			UserRecord user = (UserRecord) loginView.userList.get(position);
			holder.nameView.setText(user.userName);
			holder.user = user;	
		}
		return convertView;
	}
}
