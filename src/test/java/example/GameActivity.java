/*
 * Starts the SDK and asks for a login as soon as the activity is created, then writes whichever
 * listener callback fires into a TextView that is the activity's whole content.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.WelvarenSDK;

/** A game's part: starts the SDK, asks for a login and shows what its listener received. */
public class GameActivity extends Activity {
	TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = new TextView(this);
		setContentView(status);
		WelvarenSDK.getInstance().init(this, "demo_client", "demo_key", "4");
		WelvarenSDK.getInstance().login(new WelvarenDialogListener() {
			public void onComplete(Bundle values) {
				// Keys missing from the bundle print as null.
				show("logged in: uid=" + values.getString("uid") + " username=" + values.getString("username") + " token=" + values.getString("token"));
			}

			public void onError(DialogError e) {
				show("login error: " + e);
			}

			public void onWelvarenException(WelvarenException e) {
				show("login failed: " + e);
			}

			public void onCancel() {
				show("login cancelled");
			}
		});
	}

	void show(String text) {
		// ExampleRun waits for this text to start with "logged in", so that prefix must stay.
		status.setText(text);
		System.out.println("[GameActivity] " + text);
	}
}
