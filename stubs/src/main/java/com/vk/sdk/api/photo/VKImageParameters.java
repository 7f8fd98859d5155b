// Stand-in for the VK Android SDK's image format (com.vk.sdk.api.photo.VKImageParameters).
package com.vk.sdk.api.photo;

public class VKImageParameters {

	public final String fileExtension;

	private VKImageParameters(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public static VKImageParameters pngImage() {
		return new VKImageParameters("png");
	}
}
