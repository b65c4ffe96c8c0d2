/*
 * Robolectric tests, run under AppRunner, that drive the profile screens through AppDriver and
 * check three things: the texts on screen, what the server returns for the account, and the
 * "EvlaTia" shared preferences. Each test sets up a signed-in or home state with AppDriver.signIn
 * or AppDriver.home, launches an activity, then follows whatever activity each click starts.
 * Several steps run inside AppDriver.offline with a comma-separated list of request types; the
 * tests then expect a "Network Error" toast and unchanged prefs. The same step is then repeated
 * outside that block to show it can still succeed.
 */
package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.seltavel.ListMainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ProfileTest {

	@Test
	public void signUpMakesTheProfileWithItsInterests() throws Exception {
		// An account the server does not know takes the sign-up path, from GoogleMainActivity
		// through PreparingProfile to NewUserProfileActivity.
		AppDriver.signIn("sign.up@example.com", "Sam Signup", "male");
		AppDriver.launch(GoogleMainActivity.class);
		AppDriver.follow(PreparingProfile.class);
		NewUserProfileActivity create = AppDriver.follow(NewUserProfileActivity.class);
		((EditText) create.findViewById(R.id.city_name)).setText("");
		// With the city left empty, confirming must show the "Please enter all the fields" dialog
		// and start no activity.
		AppDriver.click(create.findViewById(R.id.profile_confirm));
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		assertNull(AppDriver.nextStarted());

		((EditText) create.findViewById(R.id.city_name)).setText("Bergen");
		((EditText) create.findViewById(R.id.Profile_bio)).setText("Likes fjords");
		AppDriver.click(create.findViewById(R.id.profile_radiobtn_Commited));
		// Month 4 is zero-based, as Android date pickers count months, so the final profile must
		// show "1991-5-17": the month plus one, with no zero padding.
		AppDriver.pickDate(create.findViewById(R.id.profile_dob), 1991, 4, 17);
		AppDriver.click(create.findViewById(R.id.profile_confirm));
		// This intent is kept so the interests screen can be launched twice. The first launch is
		// with the "hobbies" request offline, expecting only a toast; the second is normal.
		Intent toHobbies = AppDriver.nextStarted();
		AppDriver.offline("hobbies", () -> AppDriver.launch(ListMainActivity.class, toHobbies));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		ListMainActivity hobbies = AppDriver.launch(ListMainActivity.class, toHobbies);
		ListView list = (ListView) hobbies.findViewById(R.id.listView1);
		// Rows are picked by their text, so the test does not depend on row positions.
		AppDriver.tick(list, "Music");
		AppDriver.tick(list, "Chess");
		AppDriver.click(hobbies.findViewById(R.id.tv_confirm));
		MyfinalProfile finalProfile = AppDriver.follow(MyfinalProfile.class);
		List<String> shown = AppDriver.texts(finalProfile);
		assertTrue(shown.toString(), shown.containsAll(List.of("Sam Signup", "1991-5-17", "Committed", "Bergen", "Likes fjords", "Music", "Chess")));
		ListView chosen = (ListView) finalProfile.findViewById(R.id.list_inprofile);
		// Row 0's view is passed back in as the convertView for row 1. The assertion then requires
		// the recycled view to show exactly the texts of a freshly built row 1, so the adapter
		// must overwrite every field it fills.
		View recycled = chosen.getAdapter().getView(1, chosen.getAdapter().getView(0, null, chosen), chosen);
		assertEquals(AppDriver.texts(chosen.getAdapter().getView(1, null, chosen)), AppDriver.texts(recycled));

		// A login request for the same email returns the stored user. Location "Bergen" and two
		// hobbies show the sign-up was saved, and its "id" must equal the "myid" pref.
		JSONObject user = new JSONObject(AppDriver.post("reqType=login&email=sign.up@example.com"));
		assertEquals("Bergen", user.getString("location"));
		assertEquals(2, user.getJSONArray("hobbies").length());
		assertEquals(user.getString("id"), prefs().getString("myid", ""));
		assertEquals("sign.up@example.com", prefs().getString("emailid", ""));

		// Signing in again with the now known account must lead to ExistingUserProfileActivity
		// instead of the sign-up screen.
		AppDriver.launch(GoogleMainActivity.class);
		AppDriver.follow(PreparingProfile.class);
		AppDriver.follow(ExistingUserProfileActivity.class);
	}

	@Test
	public void homeFromTheMenuShowsTheStoredProfileAndItsInterestsLeadToPeople() throws Exception {
		// The trailing "5" gives the stored user one interest. The test expects it shown as
		// "Hiking" and, with no status set, the status shown as "Single".
		AppDriver.home("home.stored@example.com", "Hal Home", "Tromso", "5");
		ExistingUserProfileActivity home = AppDriver.launch(ExistingUserProfileActivity.class, menuHome());
		List<String> shown = AppDriver.texts(home);
		assertTrue(shown.toString(), shown.containsAll(List.of("Hal Home", "Tromso", "Single", "Hiking")));
		// Clicking the first interest row must start SearchResults_people_byhobby, with that
		// interest's id first in the "hobbyids" array of the "bundlepro" bundle.
		AppDriver.clickRow((ListView) home.findViewById(R.id.list_inprofile), 0);
		Intent people = AppDriver.nextStarted();
		assertEquals(SearchResults_people_byhobby.class.getName(), people.getComponent().getClassName());
		assertEquals("5", people.getBundleExtra("bundlepro").getStringArray("hobbyids")[0]);
	}

	@Test
	public void theNoInterestsRowOpensNothing() throws Exception {
		// With no interests given, the list holds a single placeholder row, and clicking it must
		// start nothing.
		AppDriver.home("home.nohobby@example.com", "Nat None", "Narvik");
		ExistingUserProfileActivity home = AppDriver.launch(ExistingUserProfileActivity.class, menuHome());
		assertTrue(AppDriver.texts(home).contains("No Interests Selected"));
		AppDriver.clickRow((ListView) home.findViewById(R.id.list_inprofile), 0);
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void editProfileChangesLocationBioStatusAndPrivacy() throws Exception {
		AppDriver.home("edit.profile@example.com", "Eve Edit", "Alta");
		// The id is read before editing so the server's profileData can be checked afterwards.
		String id = prefs().getString("myid", "");
		EditProfileActivity edit = AppDriver.launch(EditProfileActivity.class);
		((EditText) edit.findViewById(R.id.edit_pro_loc)).setText("Bodo");
		((EditText) edit.findViewById(R.id.edit_pro_bio)).setText("New bio");
		AppDriver.click(edit.findViewById(R.id.edit_pro_rstatus_committed));
		AppDriver.click(edit.findViewById(R.id.togglebutton));
		AppDriver.click(edit.findViewById(R.id.edit_pro_submit));
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Profile updated successfully"));
		// Dismissing the success dialog with its negative button must lead to
		// ExistingUserProfileActivity.
		AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
		List<String> shown = AppDriver.texts(AppDriver.follow(ExistingUserProfileActivity.class));
		// The status is expected in lowercase here, unlike the "Committed" shown after sign-up.
		assertTrue(shown.toString(), shown.containsAll(List.of("Bodo", "New bio", "committed")));
		assertEquals("Bodo", new JSONObject(AppDriver.post("reqType=profileData&userId=" + id)).getString("location"));
		// Location "Bodo" was saved, yet after one toggle click a search there no longer finds the
		// user.
		assertFalse(people("Bodo").contains("Eve Edit"));

		// A second toggle click on a newly launched edit screen, with no submit, makes the user
		// findable again, so each click sends its change on its own.
		AppDriver.click(AppDriver.launch(EditProfileActivity.class).findViewById(R.id.togglebutton));
		assertTrue(people("Bodo").contains("Eve Edit"));
	}

	@Test
	public void editInterestsFromEditProfileSendsThemWithThePendingEdits() throws Exception {
		// The user starts with interest "1", which shows as the checked row 0 on the interests
		// screen. Ticking "Football" then unticks it and ticking "Cooking" adds id 4, leaving only
		// Cooking.
		AppDriver.home("edit.interests@example.com", "Ian Interest", "Moss", "1");
		String id = prefs().getString("myid", "");
		EditProfileActivity edit = AppDriver.launch(EditProfileActivity.class);
		((EditText) edit.findViewById(R.id.edit_pro_loc)).setText("Halden");
		// The interests screen is opened while the location edit is still unsent; confirming there
		// must save both the interests and location "Halden".
		AppDriver.click(edit.findViewById(R.id.edit_pro_interest));
		EditProfile_editInterests interests = AppDriver.follow(EditProfile_editInterests.class);
		ListView list = (ListView) interests.findViewById(R.id.listView1);
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.hb_chkbox)).isChecked());
		AppDriver.tick(list, "Football");
		AppDriver.tick(list, "Cooking");
		AppDriver.click(interests.findViewById(R.id.tv_confirm));
		assertTrue(AppDriver.dialogTexts().contains("Profile updated successfully"));
		AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
		List<String> shown = AppDriver.texts(AppDriver.follow(ExistingUserProfileActivity.class));
		assertTrue(shown.toString(), shown.containsAll(List.of("Cooking", "Halden")));
		assertFalse(shown.contains("Football"));
		JSONObject user = new JSONObject(AppDriver.post("reqType=profileData&userId=" + id));
		assertEquals("Halden", user.getString("location"));
		// The exact string pins the server's hobby entry layout as name, icon and id.
		assertEquals("[{\"name\":\"Cooking\",\"icon\":\"cooking.png\",\"id\":\"4\"}]", user.getJSONArray("hobbies").toString());
	}

	@Test
	public void aFailedProfileUpdateKeepsTheStoredProfileAndCanBeSentAgain() throws Exception {
		AppDriver.home("edit.failed@example.com", "Fay Failed", "Alta");
		EditProfileActivity edit = AppDriver.launch(EditProfileActivity.class);
		((EditText) edit.findViewById(R.id.edit_pro_loc)).setText("Bodo");
		// Both requests fail inside this block. The submit must leave the "location" pref at
		// "Alta". The toggle click still sets the "privacy" pref to "off".
		AppDriver.offline("updateProfile,setProfilePrivate", () -> {
			AppDriver.click(edit.findViewById(R.id.edit_pro_submit));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertFalse(AppDriver.dialogTexts().contains("Profile updated successfully"));
			assertEquals("Alta", prefs().getString("location", ""));
			AppDriver.click(edit.findViewById(R.id.togglebutton));
			assertEquals("off", prefs().getString("privacy", ""));
		});
		// The same screen keeps its pending edit, so submitting again after the block succeeds and
		// only then does the pref become "Bodo".
		AppDriver.click(edit.findViewById(R.id.edit_pro_submit));
		assertTrue(AppDriver.dialogTexts().contains("Profile updated successfully"));
		assertEquals("Bodo", prefs().getString("location", ""));
	}

	@Test
	public void failedInterestEditsAreNotShownAsSavedAndASavedOneLeavesNoProgressDialog() throws Exception {
		AppDriver.home("interests.failed@example.com", "Ivy Failed", "Moss", "1");
		EditProfileActivity edit = AppDriver.launch(EditProfileActivity.class);
		((EditText) edit.findViewById(R.id.edit_pro_loc)).setText("Halden");
		AppDriver.click(edit.findViewById(R.id.edit_pro_interest));
		EditProfile_editInterests interests = AppDriver.follow(EditProfile_editInterests.class);
		AppDriver.tick((ListView) interests.findViewById(R.id.listView1), "Cooking");
		// Confirming sends both editHobbies and updateProfile. Each is failed in turn, and either
		// failure must leave no success dialog and the "location" pref unchanged.
		for (String request : List.of("editHobbies", "updateProfile")) {
			AppDriver.offline(request, () -> AppDriver.click(interests.findViewById(R.id.tv_confirm)));
			assertEquals(request, "Network Error", ShadowToast.getTextOfLatestToast());
			assertFalse(request, AppDriver.dialogTexts().contains("Profile updated successfully"));
			assertEquals("Moss", prefs().getString("location", ""));
		}

		// A fresh edit screen has no pending edits. Confirming the interests unchanged must still
		// report success and leave no ProgressDialog showing.
		EditProfileActivity unchanged = AppDriver.launch(EditProfileActivity.class);
		AppDriver.click(unchanged.findViewById(R.id.edit_pro_interest));
		AppDriver.click(AppDriver.follow(EditProfile_editInterests.class).findViewById(R.id.tv_confirm));
		assertTrue(AppDriver.dialogTexts().contains("Profile updated successfully"));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());

		// Opening the interests screen while "hobbies" is offline must end in a "Network Error"
		// toast.
		AppDriver.offline("hobbies", () -> {
			AppDriver.click(unchanged.findViewById(R.id.edit_pro_interest));
			AppDriver.follow(EditProfile_editInterests.class);
		});
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsEditsTheInterestsAndReturnsHome() throws Exception {
		AppDriver.home("settings.user@example.com", "Sid Settings", "Hamar", "1");
		EditInterests settings = AppDriver.launch(EditInterests.class);
		ListView list = (ListView) settings.findViewById(R.id.listView1);
		AppDriver.tick(list, "Painting");
		// Row 6 is built anew after the tick and must still be checked, so the tick state lives in
		// the adapter, not only in the row view.
		View painting = list.getAdapter().getView(6, null, list);
		assertEquals(List.of("Painting"), AppDriver.texts(painting));
		assertTrue(((CheckBox) painting.findViewById(R.id.hb_chkbox)).isChecked());
		// A failed editHobbies request must start nothing; the next confirm, outside the block,
		// returns to ExistingUserProfileActivity.
		AppDriver.offline("editHobbies", () -> AppDriver.click(settings.findViewById(R.id.tv_confirm)));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted());
		AppDriver.click(settings.findViewById(R.id.tv_confirm));
		List<String> shown = AppDriver.texts(AppDriver.follow(ExistingUserProfileActivity.class));
		assertTrue(shown.toString(), shown.contains("Painting"));
		// With only "Painting" ticked on this screen, the test expects "Football" not to be shown
		// after confirming.
		assertFalse(shown.contains("Football"));
		assertTrue(AppDriver.post("reqType=login&email=settings.user@example.com").contains("Painting"));
	}

	/**
	 * The "check_home" value "1" marks a home opened from the menu; the sign-in path carries "0"
	 * (see SignInTest).
	 */
	private static Intent menuHome() {
		return new Intent(RuntimeEnvironment.getApplication(), ExistingUserProfileActivity.class).putExtra("check_home", "1");
	}

	/**
	 * The tests read the keys "myid", "emailid", "location", "privacy" and "name" from the
	 * "EvlaTia" prefs; mode 0 is MODE_PRIVATE.
	 */
	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("EvlaTia", 0);
	}

	/** The names the server finds at a location, as another user searches. */
	private static String people(String location) throws Exception {
		// The filters are "any" and the radius is "50", so location and the user's visibility
		// decide the result. The raw response text is returned, and callers look for a name in it
		// with contains.
		return AppDriver.post("reqType=peopleSearch", "location", location, "radius", "50", "gender", "any",
				"hobbies", "any", "rStatus", "any", "userId", "0");
	}
}
