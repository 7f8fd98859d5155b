/*
 * Builds dialogs through DialogFactory, DialogBuilder and FrameDialog on a Robolectric activity
 * and checks the resulting view trees. showAndClick walks the decor view depth-first, parent
 * before children. It gathers every non-empty TextView text and every IconTextButton in tree
 * order, clicks one button by index, and expects the dialog to close. clicked records which
 * listener ran, so one assertion checks the button-to-listener mapping across calls.
 */
package com.welvaren.sdk.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.IconTextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TypedDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> clicked = new ArrayList<String>();

	/**
	 * Returns a listener that appends its name to clicked.
	 */
	private View.OnClickListener listener(final String name) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked.add(name);
			}
		};
	}

	/** Shows the dialog, checks its texts in order, clicks button number index and returns the dialog. */
	private Dialog showAndClick(DialogType type, String texts, int index) {
		Dialog dialog = DialogFactory.createTypedDialog(type, activity, "Title", "Message",
				"OK", listener("first"), "Later", listener("second"));
		dialog.show();
		List<String> found = new ArrayList<String>();
		List<IconTextButton> buttons = new ArrayList<IconTextButton>();
		collect(dialog.getWindow().getDecorView(), found, buttons);
		// Texts are joined with "|", e.g. "Title|OK|Later" for a dialog with no message.
		assertEquals(texts, String.join("|", found));
		buttons.get(index).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static void collect(View view, List<String> texts, List<IconTextButton> buttons) {
		// A view is tested for both roles independently before its children are walked.
		if (view instanceof IconTextButton) {
			buttons.add((IconTextButton) view);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts, buttons);
			}
		}
	}

	@Test
	public void typeOneShowsMessageAndTwoButtons() {
		// Index 1 is "Later", which runs the second listener. Index 0 is "OK", which runs the
		// first, giving "[second, first]".
		showAndClick(DialogType.TYPE_ONE, "Title|Message|OK|Later", 1);
		showAndClick(DialogType.TYPE_ONE, "Title|Message|OK|Later", 0);
		assertEquals("[second, first]", clicked.toString());
	}

	@Test
	public void typeTwoShowsNoMessage() {
		showAndClick(DialogType.TYPE_TWO, "Title|OK|Later", 1);
		showAndClick(DialogType.TYPE_TWO, "Title|OK|Later", 0);
		assertEquals("[second, first]", clicked.toString());
	}

	@Test
	public void typeThreeHasOneButton() {
		// Only one button exists, so index 0 is the only valid click and "Later" never appears.
		showAndClick(DialogType.TYPE_THREE, "Title|Message|OK", 0);
		assertEquals("[first]", clicked.toString());
	}

	@Test
	public void messageColourColoursTheMessageNotTheThirdButton() {
		// The root's first child is the message, and its second child holds the button row.
		ViewGroup root = (ViewGroup) new DialogBuilder().setMessage("Message").setMessageColor("#FF0000")
				.setThirdButton("Later", null).build(activity).getRootView();
		assertEquals(Color.RED, ((TextView) root.getChildAt(0)).getCurrentTextColor());
		// The third button's text sits at this path inside the row and keeps the default #696969
		// colour.
		TextView third = (TextView) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).getChildAt(1);
		assertEquals(Color.parseColor("#696969"), third.getCurrentTextColor());
	}

	@Test
	public void contentWithoutLayoutParamsWrapsInTheFrame() {
		TextView content = new TextView(activity);
		// The content has no layout params of its own, so the frame gives it WRAP_CONTENT width.
		FrameDialog.createFrameDialog(activity, content, true).show();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, content.getLayoutParams().width);
	}

	@Test
	public void nullActivityGivesNull() {
		// A null activity makes the factory return null, and no listener is touched.
		assertNull(DialogFactory.createTypedDialog(DialogType.TYPE_ONE, null, "t", "m", "a", null, "b", null));
	}
}
