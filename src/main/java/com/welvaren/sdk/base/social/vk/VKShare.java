/*
 * Keeps the latest VK share request in one lazily created instance and hands it to VkEntry. The
 * shareToVK overloads store their inputs in fields and pass them straight to VkEntry. startVKShare
 * turns the image into a local file path before calling showShareDialog: an empty value gives an
 * empty path, a value without "http" is used as is, and an http URL is downloaded into the app's
 * files cache. startVKShareWithPromotion needs params stored by the three-argument shareToVK. It
 * posts role fields to promotionShareUrl, uses the returned link as mUrl and then fetches the
 * image through downloadImage. Once a start method gets past its guard, it finishes in
 * showShareDialog, which reads the shared fields, or in shareFailure; each call overwrites what
 * earlier calls stored.
 */
package com.welvaren.sdk.base.social.vk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.permission.UrlFileName;
import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.sdk.third.vk.VkEntry;
import com.welvaren.sdk.util.Logger;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VKShare {

	/**
	 * Created on the first getInstance call and then returned for every later call.
	 */
	private static VKShare instance = null;

	/** Where startVKShareWithPromotion posts the role fields for the promotion link. */
	public static String promotionShareUrl = "https://api.example/share.php";

	public Activity activity = null;

	/**
	 * Local file path, or an empty string, passed as the image to VkEntry.showShareDialog. The
	 * start methods and the download callbacks set it.
	 */
	String mImagePath = "";

	private LoadingDialog mViewLoading = null;

	private Context mContext = null;
	
	String mUrl = null; 
	
	String mTitle = null;

	String mImage = null;
	
	String mDescription = null;

	private SsjjHaiWaiListener mListener = null;

	private SsjjHaiWaiParams mSsjjHaiWaiParams = null;

	/**
	 * Checks for null once outside the class lock and again inside it, so the lock is taken only
	 * while no instance exists yet.
	 */
	public static VKShare getInstance() {

		if (instance == null) {

			synchronized (VKShare.class) {

				if (instance == null)
					instance = new VKShare();
			}
		}
		return instance;
	}

	/** Same as the 6-argument call with no listener, so no earlier call's listener hears of it. */
	public void shareToVK(Context context, String url, String title, String Image,
			String description) {
		shareToVK(context, url, title, Image, description, null);
	}


	// --------------海外接口----------------//
	public void shareToVK(Context context, String url, String title, String Image,
			String description, SsjjHaiWaiListener listener) {
		this.mContext = context;
		this.mUrl = url;
		this.mTitle = title;
		this.mImage = Image;
		this.mDescription = description;
		this.mListener = listener;
		// The fields set above are what showShareDialog reads later, if startVKShare or a
		// promotion share follows.
		VkEntry.getInstance().shareToVK(context, url, title, Image, description, listener);
	}


	public void shareToVK(Context context, SsjjHaiWaiParams params,
			SsjjHaiWaiListener listener) {
		this.mContext = context;
		this.mSsjjHaiWaiParams = params;
		this.mListener = listener;
		// The stored params are the only input startVKShareWithPromotion reads, so this overload
		// must run before it.
		VkEntry.getInstance().shareToVK(context, params, listener);
	}


	public void startVKShare(Context context, String url, String title,
			String Image, String description) {

		this.mContext = context;
		// Stored for showShareDialog, like the 6-argument shareToVK does.
		this.mUrl = url;
		this.mTitle = title;
		this.mImage = Image;
		this.mDescription = description;

		// Dismisses a loading dialog left by an earlier start before a new one replaces the
		// reference.
		if (mViewLoading != null) {
			mViewLoading.dismiss();
			mViewLoading = null;
		}

		mViewLoading = new LoadingDialog(mContext);
		mViewLoading.setMessage(Localizer.translate(""));
		if (Logger.isEmpty(Image)) {
			mImagePath = "";
			showShareDialog();
		} else {
			// The test looks for "http" anywhere in the string, so a local path that contains
			// those letters also takes the download branch.
			if (Image != null && !Image.contains("http")) {
				mImagePath = Image;
				showShareDialog();
			} else {
				// Sets the download target to the cache path built by getDownLoadImageStorePath.
				mImagePath = getDownLoadImageStorePath(mContext, Image);

				HttpUtils hc = new HttpUtils();
				hc.download(Image, mImagePath, true, true,
						new RequestCallBack<File>() {
							@Override
							public void onSuccess(
									ResponseInfo<File> responseInfo) {

								File file = responseInfo.result;

								// When the check reports true, the file gets a ".png" suffix. For
								// example, ".../cache/r/pic" becomes ".../cache/r/pic.png".
								boolean needsPngSuffix = UrlFileName.isWebPictureUrl(
										mImagePath, responseInfo.result);
								if (needsPngSuffix) {
									File withSuffixFile = new File(file
											.getAbsolutePath() + ".png");
									boolean success = file
											.renameTo(withSuffixFile);

									// If the rename fails, mImagePath keeps the unsuffixed
									// download path and the share goes ahead with that file.
									if (success) {
										file = withSuffixFile;
										mImagePath = file.getAbsolutePath();
									}
								}

								showShareDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failed download ends the share: the loading dialog is
								// dismissed, the listener gets code 1 and a toast is shown.
								shareFailure();
								Logger.d("Twitter - Download Failed");
							}
						});
			}

		}

	}

	public void startVKShareWithPromotion() {
		// Without params from the three-argument shareToVK, this method returns without calling
		// the listener or showing anything.
		if(mSsjjHaiWaiParams != null) {
			// The image URL from the params replaces whatever image a previous share stored.
			this.mImage = mSsjjHaiWaiParams.get("imageUrl");
			if (mViewLoading != null) {
				mViewLoading.dismiss();
				mViewLoading = null;
			}

			mViewLoading = new LoadingDialog(mContext);
			mViewLoading.setMessage(Localizer.translate(""));

			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", LoginManager.getInstance().getUserInfo().uid);
			params.addBodyParameter("client_id", WelvarenSDK.clientId);
			params.addBodyParameter("device_id", DeviceInfo.getInstance(mContext).deviceId);
			params.addBodyParameter("fnpid", "6001");
			params.addBodyParameter("fnpidraw", "6001");
			params.addBodyParameter("roleId", mSsjjHaiWaiParams.get("roleId"));
			params.addBodyParameter("roleName", mSsjjHaiWaiParams.get("roleName"));
			params.addBodyParameter("roleLevel", mSsjjHaiWaiParams.get("roleLevel"));
			params.addBodyParameter("serverId", mSsjjHaiWaiParams.get("serverId"));
			params.addBodyParameter("serverName", mSsjjHaiWaiParams.get("serverName"));
			params.addBodyParameter("callback_info", mSsjjHaiWaiParams.get("callback_info"));
			// The sign is computed over roleId, roleName, uid, "6001", serverName and clientId
			// joined in that order. Changing the order or any part changes the value sent.
			params.addBodyParameter("sign", MetaDataReader.computeSign(mSsjjHaiWaiParams.get("roleId")+mSsjjHaiWaiParams.get("roleName")+LoginManager
					.getInstance().getUserInfo().uid+"6001"+mSsjjHaiWaiParams.get("serverName")+ WelvarenSDK.clientId)) ;

			HttpUtils hc = new HttpUtils();
			hc.send(HttpMethod.POST, promotionShareUrl,
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Only a body whose errcode is 0 continues, and its outside_chain
							// becomes mUrl. A null body, any other errcode, or a missing key
							// (which throws JSONException) falls through to shareFailure.
							if(responseInfo.result != null) {
								try {
									JSONObject obj = new JSONObject(responseInfo.result);
									int errCode = obj.getInt("errcode");
									if(errCode == 0  ) {
										mUrl = obj.getString("outside_chain");
										if (Logger.isEmpty(mImage)) {
											mImagePath = "";
											showShareDialog();
										} else {
											mImagePath = getDownLoadImageStorePath(mContext, mImage);
											downloadImage();
										}
										// Returning here skips the shareFailure call below. Every
										// other way out of this callback reports failure.
										return;
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							shareFailure();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							shareFailure();
						}

					});
		}
	}

	/**
	 * Reports failure in three ways: it dismisses the loading dialog, calls the listener with code
	 * 1 and null data, and shows the translated network error text with ":1001" appended.
	 */
	final void shareFailure() {
		if (mViewLoading != null) {
			mViewLoading.dismiss();
		}
		if (mListener != null) {
			mListener.onCallback(1, null , null);
		 }
		Toast.makeText(mContext, Localizer.translate("網絡錯誤") + ":1001", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Does the same as the download branch of startVKShare, but for mImage, and recomputes the
	 * target path itself.
	 */
	final void downloadImage() {
		mImagePath = getDownLoadImageStorePath(mContext, mImage);

		HttpUtils hc = new HttpUtils();
		hc.download(mImage, mImagePath, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						File file = responseInfo.result;

						boolean needsPngSuffix = UrlFileName.isWebPictureUrl(
								mImagePath, responseInfo.result);
						if (needsPngSuffix) {
							File withSuffixFile = new File(file
									.getAbsolutePath() + ".png");
							boolean success = file.renameTo(withSuffixFile);

							if (success) {
								file = withSuffixFile;
								mImagePath = file.getAbsolutePath();
							}
						}

						showShareDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						shareFailure();
						Logger.d("Twitter - Download Failed");
					}
				});
	}
	

	
	/**
	 * Builds filesDir + "/welvaren/cache/" + region + "/" + the name UrlFileName derives from the
	 * URL. With region "eu", for example, the result is ".../files/welvaren/cache/eu/<name>".
	 */
	private String getDownLoadImageStorePath(Context context, String webImagePath) {
		
		return context.getFilesDir() + "/welvaren/cache/"+WelvarenSDK.region+"/"+UrlFileName.getFileName(webImagePath);
	}
	

	/**
	 * Uses the fields stored by the last shareToVK or startVKShare; a promotion share keeps the
	 * title and description of the last plain share.
	 */
	final void showShareDialog() {
		
		// Dismisses the loading dialog before VkEntry shows its own share dialog.
		if(mViewLoading != null) {
			mViewLoading.dismiss();
		}
		
		VkEntry.getInstance().showShareDialog(mContext, mUrl, mTitle, mImagePath, mDescription, mListener);
	}
	

	
}
