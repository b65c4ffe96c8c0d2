package orm.evlatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The start, not a test: the app in its host. Starts the stand-in server, launches the manifest's
 * launcher activity, runs each screen that the app then starts until the screens settle, and prints
 * each screen reached with its visible texts. The account comes from the evlatia.account.*
 * settings (see README).
 */
@RunWith(AppRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// Null if the manifest names no launcher activity; the loop then does nothing.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("orm.evlatia");
		Activity activity = null;
		// At most 10 steps, so screens that keep starting each other cannot loop forever.
		for (int steps = 0; intent != null && steps < 10; steps++) {
			if ("android".equals(intent.getComponent().getPackageName())) {
				// the system's account chooser: answer it as a user who picks an account
				System.out.println("== account chooser: answered");
				// The result goes to the screen that opened the chooser; the empty Intent carries
				// no account extras.
				shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
				AppDriver.settle();
			} else {
				activity = AppDriver.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppDriver.texts(activity));
			}
			intent = AppDriver.nextStarted();
		}
	}
}
