// Stand-in for the VK Android SDK's image to upload with a post (com.vk.sdk.api.photo.VKUploadImage).
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {

	public final Bitmap mImageData;

	public final VKImageParameters mParameters;

	public VKUploadImage(Bitmap data, VKImageParameters params) {
		mImageData = data;
		mParameters = params;
	}
}
