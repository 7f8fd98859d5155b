/*
 * Drives one login end to end under Robolectric: the test seeds the stub server with an account,
 * starts GameActivity, whose onCreate asks the SDK for a login, fills and submits the login panel,
 * and waits until the activity's status text shows what the listener received.
 */
package example;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvaren.sdk.Localizer;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.login.LoginDialog;
import com.welvaren.sdk.base.login.panel.view.BaseLoginView;
import com.welvaren.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Runs the example: the stand-in server holds an account, the player types it in the panel and logs in. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	@Test
	public void playerLogsIn() {
		StubServer server = SdkTestSupport.startServer();
		server.passwords.put("player@mail.com", "secret1");
		server.uids.put("player@mail.com", "777");
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		BaseLoginView panel = ((LoginDialog) ShadowDialog.getLatestDialog()).getMainView();
		panel.usernameField.input.setText("player@mail.com");
		panel.passwordField.input.setText("secret1");
		// With no button of that label, find gives null and this click throws.
		find(panel, Localizer.getText("登入")).performClick();
		SdkTestSupport.waitFor(() -> game.status.getText().toString().startsWith("logged in"));
		server.stop();
		assertTrue(game.status.getText().toString().contains("uid=777"));
	}

	/**
	 * Depth-first search for the first Button whose text equals text, testing v before its
	 * children in order; null when none matches.
	 */
	static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
