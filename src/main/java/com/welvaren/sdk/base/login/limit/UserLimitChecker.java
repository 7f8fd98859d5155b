/*
 * Fetches an account's payment limit from the server and gates later actions on it. checkLimit
 * clears currentLimit and posts a signed request, which UserLimitCallback answers.
 * checkLimitForAction then reads the stored limit. It either reports normal at once or shows a
 * warning dialog, whose two buttons decide between onLimit and onWarm.
 */
package com.welvaren.sdk.base.login.limit;

import android.app.AlertDialog;
import android.content.Context;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.util.Logger;
import com.welvaren.sdk.util.common.DateUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

public class UserLimitChecker {
	
	/**
	 * This is shared static state, read by isForbidden and by the dialog click listeners.
	 */
	static UserLimitInfo currentLimit = null;
	
	
	/**
	 * get the user limit info from server
	 */
	public static void checkLimit(Context ctx,String uid,LimitAction mode,UserLimitListener callback){
		// An empty uid sends nothing, calls no listener and leaves any earlier limit in place.
		if (!Logger.isEmpty(uid)) {
			// 清除旧 limit 信息
			clearCurrentLimit();
			String url = SdkConfig.baseUrl + "api/user/check_user_pay";
			HttpUtils client = new HttpUtils();
			RequestParams params = buildLimitSignParams(uid,
					WelvarenSDK.clientId, WelvarenSDK.clientKey);
			Logger.debug("43_userLimit",
					"request login limit ,url:" + url + ",uid:" + uid);
			client.send(ctx, HttpMethod.POST, url,
					params, new UserLimitCallback(ctx,mode,callback));
		}
	}
	
	/**
	 * show the limit dialog for the action if the account is limited, otherwise report normal
	 */
	public static void checkLimitForAction(Context ctx,LimitAction mode,UserLimitListener actionListener){
		// Without a context or a stored limit, the action is allowed rather than blocked.
		if(ctx!=null && currentLimit != null){
			if(currentLimit.limited){
				//账号受限
				if(currentLimit.status==LimitStatus.WARM&&LimitAction.PAY==mode){
					//警告状态下允许充值
					if(actionListener != null){
						actionListener.onNormal();
					}
				}else{
					String msgString=buildLimitMessage(currentLimit,mode);
					showLimitDialog(ctx,currentLimit.id,msgString,actionListener);
				}
				
			}else{
				if(actionListener != null){
					actionListener.onNormal();
				}
			}
		}else{
			if(actionListener != null){
				actionListener.onNormal();
			}
		}
	}
	
	private static void showLimitDialog(Context ctx,String id,String msg,final UserLimitListener actionListener){
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

		builder.setTitle(Localizer.localize("警告"));
		// A non-empty id is appended to the message, e.g. "...   id:42", which helps customer
		// service find the case.
		if(Logger.isEmpty(id)){
			builder.setMessage(msg);
		}else{
			builder.setMessage(msg+"   id:"+id);
		}
		builder.setPositiveButton(
				Localizer.localize("聯繫客服"),
				new LimitContactClickListener(actionListener,ctx));
		
		builder.setNegativeButton(
				Localizer.localize("關閉"),
				new LimitCloseClickListener(actionListener));
		builder.create().show();
	}
	
	/**
	 * limit status is forbidden
	 */
	static boolean isForbidden(){
		return currentLimit != null && currentLimit.status == LimitStatus.FORBID;
	}
	
	private static void clearCurrentLimit(){
		currentLimit = null;
	}
	
	
	private static String buildLimitMessage(UserLimitInfo limit,LimitAction mode){
		String msg;
		if(limit!=null){
			String punishedDate=DateUtil.formatTime(limit.punishedStart);
			// LOGIN and any other non-PAY action share one text, and the %s is filled with the
			// formatted punishedStart.
			if(mode==LimitAction.LOGIN){
				msg=Localizer.localize("您好！由於您的帳號儲值異常，系統於%s將您帳號暫時凍結處理，請您聯繫客服查詢情況並處理");
				msg=String.format(msg, punishedDate);
			}else if(mode==LimitAction.PAY){
				msg=Localizer.localize("您好！由於您的帳號儲值異常，系統無法提交您的儲值申請，系統於%s將您帳號暫時凍結處理，請您聯繫客服處理");
				msg=String.format(msg, punishedDate);
			}else{
				msg=Localizer.localize("您好！由於您的帳號儲值異常，系統於%s將您帳號暫時凍結處理，請您聯繫客服查詢情況並處理");
				msg=String.format(msg, punishedDate);
			}
		}else{
			msg=Localizer.localize("您好！由於您的帳號儲值異常，系統將您帳號暫時凍結處理，請您聯繫客服處理");
		}
		return msg;
	}
	
	private static RequestParams buildLimitSignParams(String uid, String cid,
			String ckey) {
		// The timestamp is in seconds, e.g. 12345678 ms gives "12345".
		String timeStampString = String
				.valueOf(System.currentTimeMillis() / 1000);
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("client_id", cid);
		params.addBodyParameter("timestamp", timeStampString);

		// The client key is never sent as a parameter; it only goes into the digest of uid, client
		// id, timestamp and key joined together.
		String sign = uid + cid + timeStampString + ckey;
		sign = MetaDataReader.digest(sign);
		params.addBodyParameter("sign", sign);
		return params;
	}
}
