package orm.evlatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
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
		// Started here too, so that a test can sign in before registering anyone.
		StubServer.start();
		System.setProperty("evlatia.account.email", email);
		System.setProperty("evlatia.account.name", name);
		System.setProperty("evlatia.account.gender", gender);
		System.setProperty("evlatia.account.birthday", "1990-01-01");
		System.setProperty("evlatia.account.location", "Springfield");
		System.setProperty("evlatia.account.picture", "http://api.example/V2/images/Iconandroid.png");
		System.setProperty("evlatia.account.id", "g-" + email);
	}

	/**
	 * Makes the account known to the server (addUser with the given hobby ids), signs it in and
	 * follows the app to its home screen, which stores the profile.
	 */
	public static ExistingUserProfileActivity home(String email, String name, String location, String... hobbyIds) throws Exception {
		signIn(email, name, "male");
		// Hobby ids go as JSON array text; ids "6" and "2" give ["6","2"].
		user(email, name, "Male", location, "Single", new JSONArray(Arrays.asList(hobbyIds)).toString());
		// The app must start exactly these screens, in this order; follow fails on any other.
		launch(GoogleMainActivity.class);
		follow(PreparingProfile.class);
		return follow(ExistingUserProfileActivity.class);
	}

	/** Registers a user on the stand-in server (hobbies: JSON array text of ids) and returns the id that login gives it. */
	public static String user(String email, String name, String gender, String location, String rStatus, String hobbies) throws Exception {
		StubServer.start();
		post("reqType=addUser", "userData", new JSONObject().put("name", name).put("email", email)
				.put("profilePic", "http://api.example/V2/images/Iconandroid.png").put("gender", gender).put("location", location)
				.put("rStatus", rStatus).put("dob", "1990-1-1").put("bio", "Hi, I am " + name).put("hobbies", hobbies).toString());
		// The email goes into the query unencoded, so it must be URL-safe.
		return new JSONObject(post("reqType=login&email=" + email)).getString("id");
	}

	public static String user(String email, String name) throws Exception {
		return user(email, name, "Male", "", "Single", "[]");
	}

	/** Makes two users friends: a's request to b, approved. */
	public static void friends(String a, String b) throws Exception {
		// The request comes first, then its approval, with the same pair of ids in the same order.
		post("reqType=sendFriendRequest&userId1=" + a + "&userId2=" + b);
		post("reqType=approveRequest&userId1=" + a + "&userId2=" + b);
	}

	/** Puts the app into the signed-in state of that user, as the login of ExistingUserProfileActivity stores it. */
	public static void signedInAs(String id) {
		// commit, not apply, writes before returning, so the next screen started reads the id.
		RuntimeEnvironment.getApplication().getSharedPreferences("EvlaTia", 0).edit().putString("myid", id).commit();
	}

	/** Sends one request straight to the stand-in server, as form fields, and returns its reply. */
	public static String post(String query, String... form) throws IOException {
		StringBuilder body = new StringBuilder();
		// form holds name, value pairs, and only the values are encoded. ("location", "X",
		// "hobby", "any") gives location=X&hobby=any. An odd count throws.
		for (int i = 0; i < form.length; i += 2)
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "ISO-8859-1"));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/V2/?" + query).openConnection();
		// With output enabled, HttpURLConnection sends a POST.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("ISO-8859-1"));
		// Throws IOException for an error status.
		InputStream in = connection.getInputStream();
		String reply = new String(in.readAllBytes(), "ISO-8859-1");
		in.close();
		return reply;
	}

	/**
	 * Like Runnable, but the steps may throw checked exceptions.
	 */
	interface Steps {
		void run() throws Exception;
	}

	/** Runs the given steps while the stand-in server drops the given request types (a comma list), as a network failure. */
	public static void offline(String reqTypes, Steps steps) throws Exception {
		// The server reads this on each request. finally clears it even when the steps fail, so
		// later requests reach the server again.
		System.setProperty("stubserver.unreachable", reqTypes);
		try {
			steps.run();
		} finally {
			System.clearProperty("stubserver.unreachable");
		}
	}

	/** Runs the main thread and waits for the app's background tasks until nothing is left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		// Ends after three rounds in a row with no work, or after 1000 rounds even if work
		// remains. Each round advances the main looper by 20 ms and sleeps 10 ms.
		for (int i = 0; i < 1000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || serialTaskInHand() ? 0 : quiet + 1;
			// also when quiet, so that work another thread is about to hand over (a timer's post) is still seen
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Whether AsyncTask's serial executor holds a task: one handed to the pool is not counted active until a thread takes it. */
	private static boolean serialTaskInHand() {
		// Takes the serial executor's own lock, which its methods hold, so mActive is not read
		// halfway through an update. Depends on AsyncTask's private field name mActive.
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
		}
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and becoming visible.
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
		// Removes the intent from the queue, so after nextStarted() or follow() the same intent is
		// not seen again.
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
		view.performClick();
		settle();
	}

	public static void clickText(Activity activity, String text) {
		click(viewWithText(activity.getWindow().getDecorView(), text));
	}

	public static void clickRow(ListView list, int position) {
		// The row is built fresh from the adapter, not taken from the screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Ticks the check box of the list row that shows the given text. */
	public static void tick(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (viewWithText(row, text) != null) {
				click(row.findViewById(R.id.hb_chkbox));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the field that opens a date picker and sets the date (month from 0). */
	public static void pickDate(View field, int year, int month, int day) {
		click(field);
		// The click must have opened a date picker; the cast fails on any other dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Presses the positive button of the dialog on top. */
	public static void confirm() {
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL) of the dialog on top. */
	public static void answer(int which) {
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
	}

	public static View viewWithText(View root, String text) {
		// Hidden views and everything under them are skipped. The text must match exactly after
		// trimming.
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
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	/** The texts of the dialog on top, if one is showing. */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is still returned after it is dismissed, hence the isShowing check.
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
		// Every adapter row is built, those off screen included. The AdapterView's own children
		// are not walked, so no row is counted twice.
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
