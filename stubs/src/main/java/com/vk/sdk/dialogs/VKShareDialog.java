// Stand-in for the VK Android SDK's share dialog (com.vk.sdk.dialogs.VKShareDialog): shows the post;
// "Send" posts it (text, link, images as base64 PNG) to the user's wall through wall.post on the
// stand-in server, "Cancel" or back cancels. The listener hears complete (post id), cancel or error.
package com.vk.sdk.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import java.io.ByteArrayOutputStream;

public class VKShareDialog extends DialogFragment {

	public interface VKShareDialogListener {

		void onVkShareComplete(int postId);

		void onVkShareCancel();

		void onVkShareError(VKError error);
	}

	VKShareDialogBuilder builder = new VKShareDialogBuilder();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		StringBuilder shown = new StringBuilder(builder.text == null ? "" : builder.text);
		if (builder.linkUrl != null) shown.append(builder.linkTitle == null ? "" : "\n" + builder.linkTitle).append("\n").append(builder.linkUrl);
		if (builder.images != null) shown.append("\n[").append(builder.images.length).append(" image(s)]");
		return new AlertDialog.Builder(getActivity())
				.setTitle("VK")
				.setMessage(shown.toString())
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						post();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						if (builder.listener != null) builder.listener.onVkShareCancel();
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (builder.listener != null) builder.listener.onVkShareCancel();
	}

	private void post() {
		final VKShareDialogListener listener = builder.listener;
		if (VKAccessToken.currentToken() == null) {
			if (listener != null) listener.onVkShareError(new VKError(5, "User authorization failed: no access_token"));
			return;
		}
		// Images go inline as comma-separated base64 PNGs in one wall.post call; the VK SDK first
		// uploads them to the wall photo server and attaches the saved photos.
		StringBuilder photos = new StringBuilder();
		if (builder.images != null) {
			for (int i = 0; i < builder.images.length; i++) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				builder.images[i].mImageData.compress(Bitmap.CompressFormat.PNG, 100, png);
				photos.append(i > 0 ? "," : "").append(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
			}
		}
		new VKRequest("wall.post", VKParameters.from(
				"message", builder.text == null ? "" : builder.text,
				"attachments", builder.linkUrl == null ? "" : builder.linkUrl,
				"photos", photos.toString()
		)).executeWithListener(new VKRequest.VKRequestListener() {
			@Override
			public void onComplete(VKResponse response) {
				org.json.JSONObject post = response.json.optJSONObject("response");
				if (listener == null) return;
				if (post != null) listener.onVkShareComplete(post.optInt("post_id"));
				else listener.onVkShareError(new VKError(-1, "no post_id in " + response.json));
			}

			@Override
			public void onError(VKError error) {
				if (listener != null) listener.onVkShareError(error);
			}
		});
	}
}
