/*
 * Runs the app's people screens under Robolectric against a stub server to check searching,
 * profiles, friend requests and the friends list. Small helpers sign a user in by writing
 * preferences, launch and follow screens through AppDriver, and reach buttons inside list rows.
 * Each test creates its own users with a unique place and name suffix, so searches filtered by
 * that place only turn up those users. Several tests take requests offline inside a lambda to
 * check that failures show a "Network Error" toast rather than empty results.
 */
package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** Searching people, their profiles, friend requests and the friends list. */
@RunWith(AppRunner.class)
public class PeopleTest {

	/**
	 * Starts the stub before every test, so each screen request and each direct AppDriver.post has
	 * a server to answer.
	 */
	@Before
	public void server() {
		StubServer.start();
	}

	/** Signs the app in as the given user, storing what ExistingUserProfileActivity's login stores. */
	static void signedIn(String id, String location) {
		// Mode 0 is the private preferences mode; commit() writes synchronously, so the id and
		// place are stored before the next launched screen reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("EvlaTia", 0).edit().putString("myid", id)
				.putString("location", location).commit();
	}

	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so tests can reach buttons
		// inside a row without the ListView laying out its children.
		return list.getAdapter().getView(position, null, list);
	}

	static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** Signs in as the user in the given place and searches with the form untouched; returns the result list. */
	static Search_people_list searchAs(String me, String location) {
		signedIn(me, location);
		// The form is left untouched, with no gender, status, interest or name set, so only the
		// signed-in place narrows the results.
		AppDriver.clickText(AppDriver.launch(Search_People_Activtiy.class), "Search");
		return AppDriver.follow(Search_people_list.class);
	}

	/** Presses the button with the given id in row position of a list. */
	static void press(ListView list, int position, int id) {
		AppDriver.click(row(list, position).findViewById(id));
	}

	static Intent started(Class<?> cls) {
		// A null intent, meaning nothing was started, fails here with an exception rather than an
		// assertion message.
		Intent next = AppDriver.nextStarted();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void searchFindsThePeopleMatchingEveryFilter() throws Exception {
		// Each of these users differs from Ann in exactly one filter: Mia is the signed-in user,
		// Bob the gender, Cat the status, Dee the interest, Eve the place and Amy the name, so
		// only Ann may appear.
		String me = AppDriver.user("me.search5@example.com", "Mia Search5", "Female", "Testville5a", "Single", "[\"1\"]");
		AppDriver.user("ann.search5@example.com", "Ann Match5", "Female", "Testville5a", "Single", "[\"1\",\"2\"]");
		AppDriver.user("bob.search5@example.com", "Bob Male5", "Male", "Testville5a", "Single", "[\"1\"]");
		AppDriver.user("cat.search5@example.com", "Cat Taken5", "Female", "Testville5a", "Committed", "[\"1\"]");
		AppDriver.user("dee.search5@example.com", "Dee Chess5", "Female", "Testville5a", "Single", "[\"6\"]");
		AppDriver.user("eve.search5@example.com", "Eve Away5", "Female", "Elsewhere5a", "Single", "[\"1\"]");
		AppDriver.user("amy.search5@example.com", "Amy Other5", "Female", "Testville5a", "Single", "[\"1\"]");
		// The stored place carries a country suffix that the created users lack, and Ann must
		// still be found.
		signedIn(me, "Testville5a, Norway");
		Search_People_Activtiy search = AppDriver.launch(Search_People_Activtiy.class);
		search.findViewById(R.id.search_people_gender_female).performClick();
		search.findViewById(R.id.search_people_rstatus_single).performClick();
		AppDriver.tick(list(search, R.id.search_people_lv_selecthobbieslist), "Football");
		((EditText) search.findViewById(R.id.search_people_et_name)).setText("match5");
		AppDriver.clickText(search, "Search");
		List<String> shown = AppDriver.texts(AppDriver.follow(Search_people_list.class));
		// The list of shown texts doubles as the failure message, so a failing assertion shows
		// what the screen held.
		assertTrue(shown.toString(), shown.contains("Ann Match5"));
		for (String other : List.of("Mia Search5", "Bob Male5", "Cat Taken5", "Dee Chess5", "Eve Away5", "Amy Other5"))
			assertFalse(shown.toString(), shown.contains(other));
	}

	@Test
	public void aResultOpensTheProfileWhereAFriendRequestIsSentAndAChatOpened() throws Exception {
		String me = AppDriver.user("me.profile5@example.com", "Max Profile5", "Male", "Testville5b", "Single", "[]");
		String ann = AppDriver.user("ann.profile5@example.com", "Ann Profile5", "Female", "Testville5b", "Committed", "[\"3\",\"5\"]");
		// The signer is left out of results, as the first test checks, so Ann is the only row and
		// position 0 is her.
		Search_people_list results = searchAs(me, "Testville5b");
		AppDriver.clickRow(list(results, R.id.peopleSrearchListview), 0);
		PeopleProfile profile = AppDriver.follow(PeopleProfile.class);
		List<String> shown = AppDriver.texts(profile);
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann Profile5", "Female", "Committed", "Testville5b",
				"1990-1-1", "Hi, I am Ann Profile5", "Photography", "Hiking", "Add friend", "Send message")));
		// Add friend asks for confirmation first; the success message is checked in the dialog
		// that follows it.
		AppDriver.clickText(profile, "Add friend");
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend request sent"));
		// The request counts on the server at once: Ann's friend data now carries the sender's id.
		assertTrue(AppDriver.post("reqType=listUserFriends&userId=" + ann).contains("\"id\":\"" + me + "\""));
		AppDriver.clickText(profile, "Send message");
		// The chat screen gets the other person's id as userid2.
		assertEquals(ann, started(ListUsermessages.class).getStringExtra("userid2"));
	}

	@Test
	public void anInterestOnAProfileListsThePeopleSharingIt() throws Exception {
		String me = AppDriver.user("me.hobby5@example.com", "Meg Hobby5", "Female", "Testville5c", "Single", "[\"7\"]");
		AppDriver.user("ann.hobby5@example.com", "Ann Hobby5", "Female", "Testville5c", "Single", "[\"6\",\"7\"]");
		AppDriver.user("bob.hobby5@example.com", "Bob Hobby5", "Male", "Testville5c", "Single", "[\"7\",\"4\"]");
		AppDriver.user("cat.hobby5@example.com", "Cat Hobby5", "Female", "Testville5c", "Single", "[\"4\"]");
		Search_people_list results = searchAs(me, "Testville5c");
		AppDriver.clickRow(list(results, R.id.peopleSrearchListview), 0);
		PeopleProfile ann = AppDriver.follow(PeopleProfile.class);
		// Row 1 is Ann's second interest, which Bob shares and Cat lacks; Meg shares it too but is
		// the signed-in user, so she is left out.
		AppDriver.clickRow(list(ann, R.id.my_list_inprofile), 1);
		SearchResults_people_byhobby painters = AppDriver.follow(SearchResults_people_byhobby.class);
		List<String> shown = AppDriver.texts(painters);
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann Hobby5", "Bob Hobby5")));
		assertFalse(shown.toString(), shown.contains("Cat Hobby5") || shown.contains("Meg Hobby5"));
		AppDriver.click(painters.findViewById(R.id.gohome));
		// The home button returns to the profile screen with check_home set to "1".
		assertEquals("1", started(ExistingUserProfileActivity.class).getStringExtra("check_home"));
	}

	@Test
	public void theFriendsListApprovesAndRemovesRequestsAndOpensProfilesAndChats() throws Exception {
		String me = AppDriver.user("me.friends5@example.com", "Moe Friends5", "Male", "Testville5d", "Single", "[]");
		String ann = AppDriver.user("ann.friends5@example.com", "Ann Friends5", "Female", "Testville5d", "Single", "[]");
		String bob = AppDriver.user("bob.friends5@example.com", "Bob Friends5", "Male", "Testville5d", "Single", "[]");
		String cat = AppDriver.user("cat.friends5@example.com", "Cat Friends5", "Female", "Testville5d", "Single", "[]");
		// Bob is already a friend while Ann and Cat only sent requests, so the screen shows two
		// pending rows and one friend.
		AppDriver.friends(bob, me);
		AppDriver.post("reqType=sendFriendRequest&userId1=" + ann + "&userId2=" + me);
		AppDriver.post("reqType=sendFriendRequest&userId1=" + cat + "&userId2=" + me);
		signedIn(me, "Testville5d");
		Friends_List friends = AppDriver.launch(Friends_List.class);
		// Headers are rows too: position 0 is "Pending Requests", 1 Ann, 2 Cat, 3 "Friends List"
		// and 4 Bob; the sublist skips the screen's first text.
		assertEquals(List.of("Pending Requests", "Ann Friends5", "Cat Friends5", "Friends List", "Bob Friends5"),
				AppDriver.texts(friends).subList(1, 6));
		ListView rows = list(friends, R.id.friends_lv_friendlist);
		press(rows, 1, R.id.profile_row);
		assertEquals(ann, started(PeopleProfile_friend.class).getBundleExtra("peopleprofilebundle").getString("regid"));
		press(rows, 4, R.id.bt_sendmesg);
		assertEquals(bob, started(ListUsermessages.class).getStringExtra("userid2"));
		// Approving asks for confirmation; the second confirm closes the success dialog, which
		// reopens the friends list.
		press(rows, 1, R.id.bt_approvereq);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend request approved"));
		AppDriver.confirm();
		friends = AppDriver.follow(Friends_List.class);
		// After the reload Ann has moved under friends, so position 1 is now Cat, the row whose
		// request is removed next.
		assertEquals(List.of("Pending Requests", "Cat Friends5", "Friends List", "Bob Friends5", "Ann Friends5"),
				AppDriver.texts(friends).subList(1, 6));
		press(list(friends, R.id.friends_lv_friendlist), 1, R.id.bt_removereq);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend request removed"));
		// Checked on the server, so the removal must have reached it and not only the list on
		// screen.
		assertFalse(AppDriver.post("reqType=listUserFriends&userId=" + me).contains("Cat Friends5"));
	}

	@Test
	public void aFriendsProfileRemovesAndAddsTheFriendAndGoesBack() throws Exception {
		String me = AppDriver.user("me.friend5@example.com", "Mo Friend5", "Male", "Testville5e", "Single", "[]");
		String ann = AppDriver.user("ann.friend5@example.com", "Ann Friend5", "Female", "Testville5e", "Committed", "[\"8\"]");
		AppDriver.friends(me, ann);
		signedIn(me, "Testville5e");
		Friends_List friends = AppDriver.launch(Friends_List.class);
		// Position 2 is Ann's row, the signed-in user's only friend.
		press(list(friends, R.id.friends_lv_friendlist), 2, R.id.profile_row);
		PeopleProfile_friend profile = AppDriver.follow(PeopleProfile_friend.class);
		List<String> shown = AppDriver.texts(profile);
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann Friend5", "Female", "Committed", "Testville5e",
				"Hi, I am Ann Friend5", "Dancing", "Remove friend", "Send message")));
		assertFalse(shown.contains("Add friend"));
		AppDriver.clickText(profile, "Remove friend");
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend removed"));
		AppDriver.confirm();
		// The removal is checked from Ann's side, and the profile then swaps its button to "Add
		// friend".
		assertFalse(AppDriver.post("reqType=listUserFriends&userId=" + ann).contains("Mo Friend5"));
		assertFalse(AppDriver.texts(profile).contains("Remove friend"));
		AppDriver.clickText(profile, "Add friend");
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend request sent"));
		assertTrue(AppDriver.post("reqType=listUserFriends&userId=" + ann).contains("Mo Friend5"));
		// Back starts the friends list again rather than just closing the profile.
		AppDriver.click(profile.findViewById(R.id.backbutton));
		started(Friends_List.class);
	}

	@Test
	public void nothingFoundShowsNoPeopleAndNoRequestsOrFriends() throws Exception {
		String me = AppDriver.user("me.empty5@example.com", "Nell Empty5", "Female", "Testville5f", "Single", "[]");
		// searchAs leaves Nell signed in, so the friends list that follows is hers, with no
		// requests or friends.
		assertTrue(AppDriver.texts(searchAs(me, "Testville5f")).contains("No people found"));
		List<String> shown = AppDriver.texts(AppDriver.launch(Friends_List.class));
		assertTrue(shown.toString(), shown.containsAll(List.of("No pending requests", "No friends yet")));
	}

	@Test
	public void onesOwnProfileHidesTheFriendAndMessageButtons() throws Exception {
		String me = AppDriver.user("me.own5@example.com", "Olga Own5", "Female", "Testville5g", "Single", "[\"2\"]");
		signedIn(me, "Testville5g");
		Bundle person = new Bundle();
		// The regid matches the signed-in id, so the profile is the viewer's own and must hide the
		// buttons for other people.
		person.putString("regid", me);
		person.putString("name", "Olga Own5");
		person.putString("profilePic", "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleProfile.class).putExtra("peopleprofilebundle", person);
		List<String> shown = AppDriver.texts(AppDriver.launch(PeopleProfile.class, intent));
		assertTrue(shown.toString(), shown.containsAll(List.of("Olga Own5", "Music")));
		assertFalse(shown.toString(), shown.contains("Add friend") || shown.contains("Send message"));
	}

	@Test
	public void aFailedSearchOrProfileLoadShowsNetworkErrorInsteadOfNoPeopleOrAnEmptyProfile() throws Exception {
		String me = AppDriver.user("me.fail15@example.com", "Mae Fail15", "Female", "Testville15a", "Single", "[]");
		AppDriver.user("ann.fail15@example.com", "Ann Fail15", "Female", "Testville15a", "Single", "[\"4\"]");
		signedIn(me, "Testville15a");
		Bundle hobby = new Bundle();
		hobby.putStringArray("hobbyids", new String[] { "4" });
		Intent byHobby = new Intent(RuntimeEnvironment.getApplication(), SearchResults_people_byhobby.class).putExtra("bundlepro", hobby);
		// The listed requests fail while the lambda runs; each toast is reset so the next
		// assertion sees only its own message.
		AppDriver.offline("hobbies,peopleSearch", () -> {
			// Opening the search form alone must report the error, since it loads its interest
			// list on start.
			AppDriver.launch(Search_People_Activtiy.class);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			// A failed search must not be shown as an empty result.
			assertFalse(AppDriver.texts(searchAs(me, "Testville15a")).contains("No people found"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			assertFalse(AppDriver.texts(AppDriver.launch(SearchResults_people_byhobby.class, byHobby)).contains("No people found"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
		// Both result lists are loaded while online, so each has a row to click once profile
		// loading fails.
		List<Activity> lists = List.of(searchAs(me, "Testville15a"), AppDriver.launch(SearchResults_people_byhobby.class, byHobby));
		AppDriver.offline("profileData", () -> {
			for (Activity results : lists) {
				ShadowToast.reset();
				// Both screens use the same list id; a failed profile load must start nothing,
				// toast the error and leave no loading dialog showing.
				AppDriver.clickRow(list(results, R.id.peopleSrearchListview), 0);
				assertNull(AppDriver.nextStarted());
				assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
		});
	}

	@Test
	public void peopleInAPlaceWithANonLatinNameAreFound() throws Exception {
		String me = AppDriver.user("me.cyr15@example.com", "Max Cyr15");
		// The place is sent as JSON Unicode escapes that stand for the same characters as the Java
		// escapes in the search below, so the match must survive non-Latin text end to end.
		AppDriver.post("reqType=addUser", "userData", "{\"name\":\"Dasha Cyr15\",\"email\":\"dar.cyr15@example.com\","
				+ "\"gender\":\"Female\",\"location\":\"\\u041c\\u043e\\u0441\\u043a\\u0432\\u0430\",\"hobbies\":[\"4\"]}");
		assertTrue(AppDriver.texts(searchAs(me, "\u041c\u043e\u0441\u043a\u0432\u0430, Russia")).contains("Dasha Cyr15"));
		Bundle hobby = new Bundle();
		hobby.putStringArray("hobbyids", new String[] { "4" });
		Intent byHobby = new Intent(RuntimeEnvironment.getApplication(), SearchResults_people_byhobby.class).putExtra("bundlepro", hobby);
		// The by-hobby search must find her in that place as well.
		assertTrue(AppDriver.texts(AppDriver.launch(SearchResults_people_byhobby.class, byHobby)).contains("Dasha Cyr15"));
	}

	@Test
	public void aFailedFriendsListLoadShowsNetworkError() throws Exception {
		signedIn(AppDriver.user("me.fail15b@example.com", "Moe Fail15b"), "Testville15b");
		AppDriver.offline("listUserFriends", () -> {
			AppDriver.launch(Friends_List.class);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void aFriendsProfileShowsNetworkErrorWhenItsRequestsFail() throws Exception {
		String me = AppDriver.user("me.fail15c@example.com", "Mo Fail15c", "Male", "Testville15c", "Single", "[]");
		String ann = AppDriver.user("ann.fail15c@example.com", "Ann Fail15c", "Female", "Testville15c", "Single", "[\"8\"]");
		AppDriver.friends(me, ann);
		signedIn(me, "Testville15c");
		Bundle person = new Bundle();
		person.putString("regid", ann);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleProfile_friend.class).putExtra("peopleprofilebundle", person);
		// A failed profile load must not pose as a profile with no interests.
		AppDriver.offline("profileData", () -> {
			List<String> shown = AppDriver.texts(AppDriver.launch(PeopleProfile_friend.class, intent));
			assertFalse(shown.toString(), shown.contains("No Interests Selected"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
		// Loaded while online, so both buttons exist before their requests are made to fail.
		PeopleProfile_friend profile = AppDriver.launch(PeopleProfile_friend.class, intent);
		AppDriver.offline("removeRequest,sendFriendRequest", () -> {
			for (int button : new int[] { R.id.profile_friend_bt_removereq, R.id.profile_friend_bt_addfriend }) {
				ShadowToast.reset();
				AppDriver.click(profile.findViewById(button));
				AppDriver.confirm();
				assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
				// A failed request must toast the error and open no result dialog.
				assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().isEmpty());
			}
			// Because both requests failed, the friendship stands and the button still reads
			// "Remove friend".
			assertTrue(AppDriver.texts(profile).contains("Remove friend"));
		});
	}
}
