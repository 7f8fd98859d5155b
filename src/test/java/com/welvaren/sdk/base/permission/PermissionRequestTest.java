/*
 * Drives PermissionRequester under Robolectric in two ways: through a direct permission request,
 * and through a rationale dialog whose buttons are clicked. Each test reads the last request that
 * the shadow activity recorded. It then hands a grant array back through
 * onRequestPermissionsResult, the way a game's Activity forwards the system's answer. The listener
 * turns every callback into one string in results, so one assertion checks both the order and the
 * content of all callbacks. answer idles the main looper before it reads the request, so any work
 * the requester posted there has run by then.
 */
package com.welvaren.sdk.base.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> results = new ArrayList<String>();
	/**
	 * A callback becomes the code alone when params is null, or "code granted denied" otherwise,
	 * e.g. "1 [CAMERA] [AUDIO]". A list that is absent prints as "null".
	 */
	private final SsjjHaiWaiListener listener = new SsjjHaiWaiListener() {
		@Override
		public void onCallback(int code, String message, SsjjHaiWaiParams params) {
			results.add(code + (params == null ? "" : " " + params.getObj("key_grant_permission")
					+ " " + params.getObj("key_deny_permission")));
		}
	};

	/** What the system was asked, then its answer handed back as the game's Activity does. */
	private void answer(int code, String[] asked, int... grants) {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(code, request.requestCode);
		assertArrayEquals(asked, request.requestedPermissions);
		// The array that was checked as asked goes back as the permissions, with grants in
		// matching positions: 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
		PermissionRequester.onRequestPermissionsResult(code, asked, grants);
	}

	@Test
	public void grantedRequestReportsGrantedList() {
		PermissionRequester.requestPermissions(activity, new String[]{CAMERA, AUDIO}, listener);
		// Both permissions are granted, so code 0 carries both in the granted list and null as the
		// deny list.
		answer(7, new String[]{CAMERA, AUDIO}, 0, 0);
		assertEquals("[0 [" + CAMERA + ", " + AUDIO + "] null]", results.toString());
	}

	@Test
	public void deniedRequestReportsBothListsAndAsksOnlyMissing() {
		// CAMERA is already held, so only AUDIO reaches the system. The callback still lists
		// CAMERA as granted, beside the denied AUDIO, with code 1.
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		PermissionRequester.requestPermissions(activity, new String[]{CAMERA, AUDIO}, listener);
		answer(7, new String[]{AUDIO}, -1);
		assertEquals("[1 [" + CAMERA + "] [" + AUDIO + "]]", results.toString());
	}

	@Test
	public void rationaleConfirmAsksWithCode8() {
		PermissionRequester.showPermissionDialog(activity, CAMERA, "why", listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the rationale asks for the one permission under request code 8. The denial
		// reports an empty granted list here, not null.
		answer(8, new String[]{CAMERA}, -1);
		assertEquals("[1 [] [" + CAMERA + "]]", results.toString());
	}

	@Test
	public void rationaleCancelAndDismissReportCode1() {
		PermissionRequester.showPermissionDialog(activity, CAMERA, "why", listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button reports code 1 with no params, so no lists appear. Idling runs any
		// callback the click posted.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1]", results.toString());
		PermissionRequester.showPermissionDialog(activity, CAMERA, "why", listener);
		// Cancelling the dialog takes the same path as the negative button and adds a second "1".
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[1, 1]", results.toString());
	}
}
