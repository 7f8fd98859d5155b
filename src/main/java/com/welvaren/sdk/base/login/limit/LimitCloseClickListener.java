package com.welvaren.sdk.base.login.limit;

import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.util.Logger;

class LimitCloseClickListener implements DialogInterface.OnClickListener{
	
	final UserLimitListener callback;
	
	LimitCloseClickListener(UserLimitListener callback){
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.debug("43_userLimit", "click close limit dialog ");
		// Same outcome as the contact button. The dialog is dismissed after the callback instead
		// of before.
		if(UserLimitChecker.isForbidden()){
			if(callback!=null){
				callback.onLimit(UserLimitChecker.currentLimit,Localizer.localize("帳號異常"));
			}
		}else if(callback!=null){
			callback.onWarm();
		}
		dialog.dismiss();
	}
	
}
