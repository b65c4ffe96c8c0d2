/*
 * Robolectric tests of where a Google sign-in leads. An unknown account goes through
 * PreparingProfile to NewUserProfileActivity, prefilled with name, email and gender. A known
 * account reaches ExistingUserProfileActivity. With the login and hobbies requests offline, the
 * stored profile prefs stay as they were and a new account gets only a "Network Error" toast.
 */
package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class SignInTest {

	@Test
	public void anUnknownAccountIsSentToCreateItsProfile() {
		AppDriver.signIn("new.signin@example.com", "Nina New", "female");
		AppDriver.launch(GoogleMainActivity.class);
		AppDriver.follow(PreparingProfile.class);
		List<String> shown = AppDriver.texts(AppDriver.follow(NewUserProfileActivity.class));
		// The gender "female" given to signIn must appear capitalised as "Female".
		assertTrue(shown.toString(), shown.containsAll(List.of("Nina New", "new.signin@example.com", "Female")));
	}

	@Test
	public void aKnownAccountGoesToItsProfile() throws Exception {
		ExistingUserProfileActivity home = AppDriver.home("known.signin@example.com", "Kim Known", "Oslo");
		// The sign-in path marks the home intent with "check_home" "0", unlike the menu's "1".
		assertEquals("0", home.getIntent().getStringExtra("check_home"));
		assertTrue(AppDriver.texts(home).containsAll(List.of("Kim Known", "Oslo")));
	}

	@Test
	public void aFailedLoginSaysNetworkErrorAndKeepsTheStoredProfile() throws Exception {
		ExistingUserProfileActivity home = AppDriver.home("failed.signin@example.com", "Fred Failed", "Bergen");
		// Relaunching home with the same intent while offline must keep the "name" and "location"
		// prefs that home() stored.
		AppDriver.offline("login,hobbies", () -> {
			AppDriver.launch(ExistingUserProfileActivity.class, home.getIntent());
			SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("EvlaTia", 0);
			assertEquals("Fred Failed", prefs.getString("name", ""));
			assertEquals("Bergen", prefs.getString("location", ""));

			// A new account cannot be checked while login is offline, so PreparingProfile only
			// toasts and starts no screen.
			AppDriver.signIn("failed.new@example.com", "Nora Failed", "female");
			AppDriver.launch(GoogleMainActivity.class);
			AppDriver.follow(PreparingProfile.class);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertNull(AppDriver.nextStarted());
		});
	}
}
