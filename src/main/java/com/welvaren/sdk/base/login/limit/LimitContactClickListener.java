package com.welvaren.sdk.base.login.limit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.base.social.ShareAndLike;

class LimitContactClickListener implements DialogInterface.OnClickListener{
	
	final UserLimitListener callback;
	final Context context;
	
	LimitContactClickListener(UserLimitListener callback,Context context){
		this.callback=callback;
		this.context=context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// FORBID gives onLimit and any other status gives onWarm; with no callback neither is
		// called. context must be an Activity for the cast below.
		if(UserLimitChecker.isForbidden()){
			if(callback!=null){
				callback.onLimit(UserLimitChecker.currentLimit,Localizer.localize("帳號異常"));
			}
		}else if(callback!=null){
			callback.onWarm();
		}
		//open customer service page
		ShareAndLike.showLikePage((Activity) context, Localizer.localize("客服"));
	}
}
