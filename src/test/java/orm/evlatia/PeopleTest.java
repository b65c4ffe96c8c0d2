package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/** Issue 5: searching people, their profiles, friend requests and the friends list. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	@Before
	public void server() {
		StubServer.start();
	}

	/** A user made on the server (hobbies: JSON array text of ids); returns its id. */
	static String user(String email, String name, String gender, String location, String rStatus, String hobbies) throws Exception {
		AppDriver.post("reqType=addUser", "userData", "{\"name\":\"" + name + "\",\"email\":\"" + email
				+ "\",\"profilePic\":\"http://api.example/V2/images/Iconandroid.png\",\"gender\":\"" + gender
				+ "\",\"location\":\"" + location + "\",\"rStatus\":\"" + rStatus + "\",\"dob\":\"1990-1-1\",\"bio\":\"Hi, I am "
				+ name + "\",\"hobbies\":" + hobbies + "}");
		return new JSONObject(AppDriver.post("reqType=login&email=" + email)).getString("id");
	}

	/** Signs the app in as the given user, storing what ExistingUserProfileActivity's login stores. */
	static void signedIn(String id, String location) {
		RuntimeEnvironment.getApplication().getSharedPreferences("EvlaTia", 0).edit().putString("myid", id)
				.putString("location", location).commit();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static ListView list(android.app.Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** Ticks the hobby row with the given name on the search screen. */
	static void tick(Search_People_Activtiy search, String hobby) {
		ListView hobbies = list(search, R.id.search_people_lv_selecthobbieslist);
		for (int i = 0; i < hobbies.getAdapter().getCount(); i++)
			if (AppDriver.viewWithText(row(hobbies, i), hobby) != null) {
				AppDriver.click(row(hobbies, i).findViewById(R.id.hb_chkbox));
				return;
			}
		throw new AssertionError("no hobby " + hobby);
	}

	@Test
	public void searchFindsThePeopleMatchingEveryFilter() throws Exception {
		String me = user("me.search5@example.com", "Mia Search5", "Female", "Testville5a", "Single", "[\"1\"]");
		user("ann.search5@example.com", "Ann Match5", "Female", "Testville5a", "Single", "[\"1\",\"2\"]");
		user("bob.search5@example.com", "Bob Male5", "Male", "Testville5a", "Single", "[\"1\"]");
		user("cat.search5@example.com", "Cat Taken5", "Female", "Testville5a", "Committed", "[\"1\"]");
		user("dee.search5@example.com", "Dee Chess5", "Female", "Testville5a", "Single", "[\"6\"]");
		user("eve.search5@example.com", "Eve Away5", "Female", "Elsewhere5a", "Single", "[\"1\"]");
		signedIn(me, "Testville5a, Norway");
		Search_People_Activtiy search = AppDriver.launch(Search_People_Activtiy.class);
		search.findViewById(R.id.search_people_gender_female).performClick();
		search.findViewById(R.id.search_people_rstatus_single).performClick();
		tick(search, "Football");
		AppDriver.clickText(search, "Search");
		List<String> shown = AppDriver.texts(AppDriver.follow(Search_people_list.class));
		assertTrue(shown.toString(), shown.contains("Ann Match5"));
		for (String other : List.of("Mia Search5", "Bob Male5", "Cat Taken5", "Dee Chess5", "Eve Away5"))
			assertFalse(shown.toString(), shown.contains(other));
	}

	/** Signs in as a new user in the given place and searches with the form untouched; returns the result list. */
	static Search_people_list searchAs(String me, String location) {
		signedIn(me, location);
		AppDriver.clickText(AppDriver.launch(Search_People_Activtiy.class), "Search");
		return AppDriver.follow(Search_people_list.class);
	}

	@Test
	public void aResultOpensTheProfileWhereAFriendRequestIsSentAndAChatOpened() throws Exception {
		String me = user("me.profile5@example.com", "Max Profile5", "Male", "Testville5b", "Single", "[]");
		String ann = user("ann.profile5@example.com", "Ann Profile5", "Female", "Testville5b", "Committed", "[\"3\",\"5\"]");
		Search_people_list results = searchAs(me, "Testville5b");
		AppDriver.clickRow(list(results, R.id.peopleSrearchListview), 0);
		PeopleProfile profile = AppDriver.follow(PeopleProfile.class);
		List<String> shown = AppDriver.texts(profile);
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann Profile5", "Female", "Committed", "Testville5b",
				"1990-1-1", "Hi, I am Ann Profile5", "Photography", "Hiking", "Add friend", "Send message")));
		AppDriver.clickText(profile, "Add friend");
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Friend request sent"));
		assertTrue(AppDriver.post("reqType=listUserFriends&userId=" + ann).contains("\"id\":\"" + me + "\""));
		AppDriver.clickText(profile, "Send message");
		Intent chat = AppDriver.nextStarted();
		assertEquals(ListUsermessages.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann, chat.getStringExtra("userid2"));
	}

	@Test
	public void anInterestOnAProfileListsThePeopleSharingIt() throws Exception {
		String me = user("me.hobby5@example.com", "Meg Hobby5", "Female", "Testville5c", "Single", "[\"6\"]");
		user("ann.hobby5@example.com", "Ann Hobby5", "Female", "Testville5c", "Single", "[\"6\",\"7\"]");
		user("bob.hobby5@example.com", "Bob Hobby5", "Male", "Testville5c", "Single", "[\"7\",\"4\"]");
		user("cat.hobby5@example.com", "Cat Hobby5", "Female", "Testville5c", "Single", "[\"4\"]");
		Search_people_list results = searchAs(me, "Testville5c");
		AppDriver.clickRow(list(results, R.id.peopleSrearchListview), 0);
		PeopleProfile ann = AppDriver.follow(PeopleProfile.class);
		AppDriver.clickRow(list(ann, R.id.my_list_inprofile), 1);
		SearchResults_people_byhobby painters = AppDriver.follow(SearchResults_people_byhobby.class);
		List<String> shown = AppDriver.texts(painters);
		assertTrue(shown.toString(), shown.containsAll(List.of("Ann Hobby5", "Bob Hobby5")));
		assertFalse(shown.toString(), shown.contains("Cat Hobby5") || shown.contains("Meg Hobby5"));
		AppDriver.click(painters.findViewById(R.id.gohome));
		Intent home = AppDriver.nextStarted();
		assertEquals(ExistingUserProfileActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1", home.getStringExtra("check_home"));
	}
}
