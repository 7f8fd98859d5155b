// Stand-in for the VK Android SDK's share dialog builder (com.vk.sdk.dialogs.VKShareDialogBuilder).
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {

	String text;

	String linkTitle;

	String linkUrl;

	VKUploadImage[] images;

	VKShareDialog.VKShareDialogListener listener;

	public VKShareDialogBuilder setText(String text) {
		this.text = text;
		return this;
	}

	public VKShareDialogBuilder setAttachmentLink(String title, String url) {
		this.linkTitle = title;
		this.linkUrl = url;
		return this;
	}

	public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
		this.images = images;
		return this;
	}

	public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
		this.listener = listener;
		return this;
	}

	public void show(FragmentManager manager, String tag) {
		VKShareDialog dialog = new VKShareDialog();
		dialog.builder = this;
		dialog.show(manager, tag);
	}
}
