package orm.evlatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * Drives the app's screens as a user would: starts the screens that the app starts, waits for its
 * background work against the stand-in server, and reads what a screen shows.
 */
public class AppDriver {

	/** Starts the stand-in server and signs the given account in through the sign-in settings. */
	public static void signIn(String email, String name, String gender) {
		StubServer.start();
		System.setProperty("evlatia.account.email", email);
		System.setProperty("evlatia.account.name", name);
		System.setProperty("evlatia.account.gender", gender);
		System.setProperty("evlatia.account.birthday", "1990-01-01");
		System.setProperty("evlatia.account.location", "Springfield");
		System.setProperty("evlatia.account.picture", "http://api.example/V2/images/Iconandroid.png");
		System.setProperty("evlatia.account.id", "g-" + email);
	}

	/** Signs a known account in the way the app does (its login stores myid, name, location) and returns its home screen. */
	public static ExistingUserProfileActivity home(String email, String name, String location) throws IOException {
		signIn(email, name, "female");
		post("reqType=addUser", "userData", "{\"name\":\"" + name + "\",\"email\":\"" + email
				+ "\",\"profilePic\":\"\",\"gender\":\"Female\",\"location\":\"" + location + "\"}");
		launch(GoogleMainActivity.class);
		follow(PreparingProfile.class);
		return follow(ExistingUserProfileActivity.class);
	}

	/** Sends one request straight to the stand-in server, as form fields, and returns its reply. */
	public static String post(String query, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2)
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "ISO-8859-1"));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/V2/?" + query).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("ISO-8859-1"));
		InputStream in = connection.getInputStream();
		String reply = new String(in.readAllBytes(), "ISO-8859-1");
		in.close();
		return reply;
	}

	/** Runs the main thread and waits for the app's background tasks until nothing is left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		for (int i = 0; i < 1000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || serialBusy()) {
				quiet = 0;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			} else {
				quiet++;
			}
		}
	}

	/** Whether an AsyncTask is waiting or running: the serial executor holds one from execute() until it has posted its result. */
	private static boolean serialBusy() {
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the next screen that the app asked for, which must be of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> cls) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !cls.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("expected " + cls.getSimpleName() + " to start, but got " + next);
		return launch(cls, next);
	}

	/** The next screen the app asked for, or null; it is not started. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void click(View view) {
		if (!view.performClick())
			throw new AssertionError("nothing handles a click on " + view);
		settle();
	}

	public static void clickText(Activity activity, String text) {
		click(viewWithText(activity.getWindow().getDecorView(), text));
	}

	public static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Presses the positive button of the dialog on top. */
	public static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	public static View viewWithText(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString().trim()))
			return root;
		if (root.getVisibility() == View.VISIBLE && root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = viewWithText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The texts that a screen shows, in layout order, list rows included. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	/** The texts of the dialog on top, if one is showing. */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			collect(dialog.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0)
				out.add(text);
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), out);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out);
		}
	}
}
