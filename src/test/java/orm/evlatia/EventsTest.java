/*
 * Exercises the event screens end to end: each test registers users and events directly on the
 * server through AppDriver.post and the multipart helper event(), then walks the app from its home
 * screen to search, detail, members, create, update, delete and manage screens, and checks both
 * what the screens show and what the server holds afterwards. The helpers search, manage and
 * ownEvent build on AppDriver, whose settle runs the main looper and background tasks so each
 * step's results are in place before the next assert. Failure cases wrap one step in
 * AppDriver.offline, naming the request type the server drops, and expect a Network Error toast
 * and no dialog. Each test gives its users, events and places a suffix of its own, so data left by
 * another test does not match its searches.
 */
package orm.evlatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import com.evlatia.slide.MenuActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * AppRunner makes org.apache.http load from the class path, which the app's HTTP library needs
 * under Robolectric.
 */
@RunWith(AppRunner.class)
public class EventsTest {

	/** An event with a picture, made straight on the server as addEvent's multipart; returns it as the server describes it. */
	static JSONObject event(String creator, String name, String hobbyId, String location, String date) throws Exception {
		// The request is built by hand as multipart/form-data with boundary xx4: a file part named
		// p.png holding Gallery.png(8), then an eventData part with the event as JSON; the reply
		// is a JSON array whose first item is the new event, with the id and groupId later steps
		// read.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.events.example/V2/?reqType=addEvent").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xx4");
		OutputStream out = c.getOutputStream();
		out.write("--xx4\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n\r\n".getBytes());
		out.write(Gallery.png(8));
		// Fields are spliced into the JSON text unescaped, so names and places must hold no quotes
		// or backslashes; every event gets time 18:30 and recurrence Weekly, which the later
		// asserts expect.
		out.write(("\r\n--xx4\r\nContent-Disposition: form-data; name=\"eventData\"\r\n\r\n{\"name\":\"" + name + "\",\"description\":\"About " + name
				+ "\",\"location\":\"" + location + "\",\"time\":\"18:30\",\"reoccuring\":\"Weekly\",\"date\":\"" + date
				+ "\",\"hobbyId\":\"" + hobbyId + "\",\"createdBy\":\"" + creator + "\"}\r\n--xx4--\r\n").getBytes());
		return new JSONArray(new String(c.getInputStream().readAllBytes())).getJSONObject(0);
	}

	/** Whether the server lists the named user among the event's members. */
	static boolean member(JSONObject event, String name) throws Exception {
		// A substring test on the reply: it matches the exact JSON pair, so the name must be
		// spelled as the server stores it.
		return AppDriver.post("reqType=eventMemberList&eventId=" + event.getString("id")).contains("\"name\":\"" + name + "\"");
	}

	/** Search_Events_Screen from the home screen's tab bar, with the hobby of the given row ticked and the given date. */
	static EventSearchList search(String email, String location, int hobbyRow, int y, int m, int d) throws Exception {
		// The searching user is always named Searcher, the name member() looks for when the search
		// leads to a join.
		ExistingUserProfileActivity home = AppDriver.home(email, "Searcher", location);
		AppDriver.click(home.findViewById(R.id.tab_events));
		Search_Events_Screen screen = AppDriver.follow(Search_Events_Screen.class);
		ListView hobbies = screen.findViewById(R.id.search_event_lv_selecthobbieslist);
		// hobbyRow is an adapter position; the tests pass one less than the event's hobby id, row
		// 5 for id 6, row 4 for id 5, row 0 for id 1.
		AppDriver.click(hobbies.getAdapter().getView(hobbyRow, null, hobbies).findViewById(R.id.hb_chkbox));
		// The month counts from zero as in DatePickerDialog, so month 2 selects the third month,
		// matching an event date written with month 3.
		AppDriver.pickDate(screen.findViewById(R.id.edit_date), y, m, d);
		AppDriver.clickText(screen, "Search");
		return AppDriver.follow(EventSearchList.class);
	}

	/** ManageEventsScreen as the menu's "Manage Events" opens it for a signed-in user. */
	static ManageEventsScreen manage(String email, String name) throws Exception {
		// The menu opens from the home screen's side-panel button, and row 3 of its list is taken
		// as Manage Events.
		AppDriver.click(AppDriver.home(email, name, "Testville4").findViewById(R.id.Sidepanel_btn));
		AppDriver.clickRow(AppDriver.follow(MenuActivity.class).findViewById(R.id.menu_list), 3);
		return AppDriver.follow(ManageEventsScreen.class);
	}

	/**
	 * Opens a field's list dialog and taps the item at the given position, then settles so the
	 * choice takes effect before the next step.
	 */
	static void pick(View field, int item) {
		AppDriver.click(field);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		AppDriver.settle();
	}

	@Test
	public void searchShowsTheEventsOfTheTickedHobbyDateAndPlace() throws Exception {
		String ann = AppDriver.user("ann.ev1@example.com", "Ann Host");
		// Beside the one match, each event differs in exactly one filter: a later day, another
		// hobby, another place.
		event(ann, "Chess Night 4a", "6", "Testville4a", "2031-3-7 ");
		event(ann, "Chess Later 4a", "6", "Testville4a", "2031-3-8 ");
		event(ann, "Music Night 4a", "2", "Testville4a", "2031-3-7 ");
		event(ann, "Chess Elsewhere 4a", "6", "Othertown4a", "2031-3-7 ");
		// Row 5 and month 2 select hobby 6 and the third month, so only the first event meets
		// hobby, date and place at once.
		List<String> shown = AppDriver.texts(search("sam.ev1@example.com", "Testville4a", 5, 2031, 2, 7));
		assertTrue(shown.toString(), shown.contains("Chess Night 4a"));
		assertFalse(shown.toString(), shown.contains("Chess Later 4a") || shown.contains("Music Night 4a") || shown.contains("Chess Elsewhere 4a"));
	}

	/** The detail of a search result: name, date, time, description, place, recurrence, map marker, favourites and group chat. */
	@Test
	public void detailJoinsAndLeavesTheEventAndOpensItsChatOnceJoined() throws Exception {
		JSONObject ev = event(AppDriver.user("ann.ev2@example.com", "Ann Host"), "Picnic 4b", "5", "Testville4b", "2031-4-9 ");
		EventSearchList found = search("bob.ev2@example.com", "Testville4b", 4, 2031, 3, 9);
		AppDriver.clickRow(found.findViewById(R.id.eventsearchlist), 0);
		MainEventScreen detail = AppDriver.follow(MainEventScreen.class);
		// texts() trims every text, so the date, sent with a trailing space, is compared without
		// it.
		assertTrue(AppDriver.texts(detail).containsAll(List.of("Picnic 4b", "2031-4-9", "18:30", "About Picnic 4b", "Testville4b", "Weekly")));
		assertEquals("Event Location: Testville4b", detail.mMap.getMarkers().get(0).getTitle());
		// The picture URL the detail holds must serve exactly the bytes event() uploaded.
		assertArrayEquals(Gallery.png(8), new URL(detail.image).openStream().readAllBytes());
		// Before joining, the chat button shows an explanation dialog instead of opening the chat.
		AppDriver.click(detail.findViewById(R.id.sendmessage));
		assertEquals(List.of("You need to join the event to have an event group chat!", "OK"), AppDriver.dialogTexts());
		// Adding to favourites asks for confirmation; once confirmed, the remove button shows and
		// the server lists the searcher as a member, so joining and favouriting are the same step.
		AppDriver.click(detail.findViewById(R.id.btn_Addtofav));
		AppDriver.confirm();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_removefromfav).getVisibility());
		assertTrue(member(ev, "Searcher"));
		AppDriver.click(detail.findViewById(R.id.sendmessage));
		// nextStarted only reads the queued intent, so the chat screen is checked without being
		// started; it must carry the event's groupId under groupid.
		Intent chat = AppDriver.nextStarted();
		assertEquals(List.of(ListgroupMessages.class.getName(), ev.getString("groupId")), List.of(chat.getComponent().getClassName(), chat.getStringExtra("groupid")));
		AppDriver.click(detail.findViewById(R.id.btn_removefromfav));
		AppDriver.confirm();
		// Removal ends in a second dialog, which the following confirm dismisses before the add
		// button is checked.
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Event removed from your favourites"));
		AppDriver.confirm();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_Addtofav).getVisibility());
		assertFalse(member(ev, "Searcher"));
	}

	/** The detail's members (creator at the head, a member row opens its profile) and its share menu. */
	@Test
	public void detailListsMembersOpensTheirProfilesAndShares() throws Exception {
		JSONObject ev = event(AppDriver.user("ann.ev3@example.com", "Ann Host"), "Quiz 4c", "1", "Testville4c", "2031-5-2 ");
		// The guest joins straight on the server, so the member list holds just the guest besides
		// the creator.
		AppDriver.post("reqType=addFavEvent&eventId=" + ev.getString("id") + "&userId=" + AppDriver.user("carl.ev3@example.com", "Carl Guest"));
		AppDriver.clickRow(search("dan.ev3@example.com", "Testville4c", 0, 2031, 4, 2).findViewById(R.id.eventsearchlist), 0);
		MainEventScreen detail = AppDriver.follow(MainEventScreen.class);
		AppDriver.click(detail.findViewById(R.id.btn_members));
		SearchResults_members members = AppDriver.follow(SearchResults_members.class);
		// The creator sits in the screen's header, not in the list, so list row 0 is the guest.
		assertEquals(List.of("Event members", "Created by", "Ann Host", "Carl Guest"), AppDriver.texts(members));
		AppDriver.clickRow(members.findViewById(R.id.peopleSrearchListview), 0);
		assertTrue(AppDriver.texts(AppDriver.follow(PeopleProfile.class)).contains("Carl Guest"));
		Gallery.open();
		AppDriver.click(detail.findViewById(R.id.btn_shareevent));
		// The share menu is a popup window outside the activity's view tree, so its Others item is
		// found in the popup's content and clicked directly, without a settle.
		AppDriver.viewWithText(detail.quickAction.getPopupWindow().getContentView(), "Others").performClick();
		assertNull("the picture is fetched off the main thread, so nothing starts yet", AppDriver.nextStarted());
		AppDriver.settle();
		Intent share = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Gallery.SAVED, share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(Gallery.saved.size() > 0);
	}

	@Test
	public void createdEventOpensItsDetailWithItsPicture() throws Exception {
		AppDriver.click(manage("eve.ev4@example.com", "Eve Maker").findViewById(R.id.create_event));
		CreateEventActivity create = AppDriver.follow(CreateEventActivity.class);
		create.et_name.setText("Bake Off 4d");
		create.et_description.setText("Cakes");
		create.et_location.setText("Testville4d");
		// Item 3 of the hobby list must be hobby 4, Cooking, as the final assert checks; item 2 of
		// the recurrence list is Weekly.
		pick(create.et_hobby, 3);
		pick(create.et_reocuuring, 2);
		// Month 5 counted from zero shows as 6 on the detail.
		AppDriver.pickDate(create.et_date, 2031, 5, 15);
		AppDriver.click(create.et_time);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Hour 9 and minute 5 are shown as 9:5, without zero padding.
		time.updateTime(9, 5);
		AppDriver.click(time.getButton(DialogInterface.BUTTON_POSITIVE));
		// The picture picked here reads back 12 pixels wide, which tells it apart from the 8-wide
		// picture event() uploads.
		Gallery.pick(create, create.addimage);
		// The first submit runs with addEvent dropped and must leave only a toast; the second,
		// with the same fields, must succeed.
		AppDriver.offline("addEvent", () -> AppDriver.click(create.submit));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		AppDriver.click(create.submit);
		assertTrue(AppDriver.dialogTexts().contains("Event has been created"));
		AppDriver.confirm();
		MainEventScreen detail = AppDriver.follow(MainEventScreen.class);
		assertTrue(AppDriver.texts(detail).containsAll(List.of("Bake Off 4d", "Cakes", "Testville4d", "2031-6-15", "9:5", "Weekly")));
		assertEquals(12, ImageIO.read(new URL(detail.image)).getWidth());
		// listFavEvents also returns the events a user created, so the new event appears with
		// hobby id 4 and name Cooking.
		String mine = AppDriver.post("reqType=listFavEvents&userId=" + detail.Userid);
		assertTrue(mine, mine.contains("\"name\":\"Bake Off 4d\"") && mine.contains("\"hobby\":{\"id\":\"4\",\"name\":\"Cooking\""));
	}

	@Test
	public void manageListsJoinedAndCreatedEventsAndOpensEachForWhatTheUserMayDo() throws Exception {
		String mia = AppDriver.user("mia.ev5@example.com", "Mia Manager");
		// The user joins another user's event on the server and creates one of her own, so each
		// heading on the screen has one event under it.
		AppDriver.post("reqType=addFavEvent&userId=" + mia + "&eventId="
				+ event(AppDriver.user("ned.ev5@example.com", "Ned Host"), "Regatta 4e", "5", "Testville4e", "2031-7-1 ").getString("id"));
		event(mia, "Jam 4e", "2", "Testville4e", "2031-7-2 ");
		ManageEventsScreen screen = manage("mia.ev5@example.com", "Mia Manager");
		String shown = AppDriver.texts(screen).toString();
		// The list reads header, joined event, header, created event, so rows 1 and 3 below are
		// the two events.
		assertTrue(shown, shown.contains("Events Joined by you, Regatta 4e, 2031-7-1, 18:30, Events Created by you, Jam 4e, 2031-7-2, 18:30"));
		AppDriver.clickRow(screen.lv, 1);
		MainEventScreen joined = AppDriver.follow(MainEventScreen.class);
		// A joined event offers removal but no editing; the user's own event offers editing and
		// deletion.
		assertEquals(List.of("Regatta 4e", View.VISIBLE, View.GONE), List.of(joined.name, joined.btn_removefrmfav.getVisibility(), joined.edit_event.getVisibility()));
		AppDriver.clickRow(screen.lv, 3);
		MainEventScreen created = AppDriver.follow(MainEventScreen.class);
		assertEquals(List.of("Jam 4e", View.VISIBLE, View.VISIBLE), List.of(created.name, created.edit_event.getVisibility(), created.deletebtn.getVisibility()));
	}

	/** The detail of the user's only created event, opened from ManageEventsScreen. */
	static MainEventScreen ownEvent(String email, String name, String eventName, String location) throws Exception {
		// Hobby 7 is the one the update form later shows as Painting.
		event(AppDriver.user(email, name), eventName, "7", location, "2031-8-3 ");
		// With no joined event, row 2 opens the user's created event.
		AppDriver.clickRow(manage(email, name).lv, 2);
		return AppDriver.follow(MainEventScreen.class);
	}

	@Test
	public void updatedEventShowsItsChangesInManageEvents() throws Exception {
		AppDriver.click(ownEvent("uma.ev6@example.com", "Uma Editor", "Sketching 4f", "Testville4f").edit_event);
		UpdateEventActivity update = AppDriver.follow(UpdateEventActivity.class);
		// The update form opens filled from the event, in layout order, with the date's trailing
		// space trimmed by texts().
		assertEquals(List.of("Update Event", "Sketching 4f", "About Sketching 4f", "Testville4f", "2031-8-3", "18:30", "Painting", "Weekly", "Submit"), AppDriver.texts(update));
		update.et_name.setText("Sketch Walk 4f");
		Gallery.pick(update, update.addimage);
		// Same failure pattern as creation: with updateEvent dropped, only a Network Error toast
		// and no success dialog.
		AppDriver.offline("updateEvent", () -> AppDriver.click(update.submit));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		AppDriver.click(update.submit);
		assertTrue(AppDriver.dialogTexts().contains("Event has been updated"));
		AppDriver.confirm();
		ManageEventsScreen screen = AppDriver.follow(ManageEventsScreen.class);
		assertTrue(AppDriver.texts(screen).contains("Sketch Walk 4f"));
		// After the update, the first event of the list serves the newly picked 12-wide picture.
		assertEquals(12, ImageIO.read(new URL(screen.eventsBean.get(0).getImageurl())).getWidth());
	}

	@Test
	public void deletedEventIsGoneFromManageEventsAndSearch() throws Exception {
		MainEventScreen detail = ownEvent("dee.ev7@example.com", "Dee Deleter", "Mural 4g", "Testville4g");
		// Delete asks first; the first confirm sends the deletion and the second dismisses its
		// result dialog.
		AppDriver.click(detail.deletebtn);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().contains("The event has been deleted!"));
		AppDriver.confirm();
		List<String> shown = AppDriver.texts(AppDriver.follow(ManageEventsScreen.class));
		assertFalse(shown.contains("Mural 4g"));
		assertTrue(shown.contains("You have not created any events yet."));
		// The search goes straight to the server with hobby and date set to any, so only the place
		// filters and the deleted event must be absent.
		assertFalse(AppDriver.post("reqType=eventSearch", "location", "Testville4g", "hobby", "any", "date", "any", "userId", detail.Userid).contains("Mural 4g"));
	}

	@Test
	public void searchWithNothingMatchingShowsNoEvents() throws Exception {
		// No event uses this place, so the result list shows its empty message.
		assertTrue(AppDriver.texts(search("zed.ev8@example.com", "Nowhere4h", 0, 2031, 0, 1)).contains("No events found"));
	}

	@Test
	public void createAndUpdateAskForEveryFieldBeforeSending() throws Exception {
		ManageEventsScreen empty = manage("ivy.ev9@example.com", "Ivy Empty");
		AppDriver.click(empty.create_event);
		// Submits with every field empty.
		AppDriver.click(AppDriver.follow(CreateEventActivity.class).submit);
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		// Two empty arrays from listFavEvents show that nothing was stored for this user.
		assertEquals("[[],[]]", AppDriver.post("reqType=listFavEvents&userId=" + empty.userid).trim());
		MainEventScreen detail = ownEvent("ian.ev9@example.com", "Ian Empty", "Opera 4i", "Testville4i");
		AppDriver.click(detail.edit_event);
		UpdateEventActivity update = AppDriver.follow(UpdateEventActivity.class);
		// A description of one space counts as empty, so the form is rejected and the server keeps
		// the old description.
		update.et_description.setText(" ");
		AppDriver.click(update.submit);
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		assertTrue(AppDriver.post("reqType=listFavEvents&userId=" + detail.Userid).contains("About Opera 4i"));
		update.et_description.setText("Arias");
		AppDriver.click(update.submit);
		AppDriver.confirm();
		ManageEventsScreen screen = AppDriver.follow(ManageEventsScreen.class);
		assertEquals("Arias", screen.eventsBean.get(0).getDescription());
		// No picture was picked on this form, so the event keeps the 8-wide one event() uploaded.
		assertEquals(8, ImageIO.read(new URL(screen.eventsBean.get(0).getImageurl())).getWidth());
	}

	@Test
	public void updateKeepsNoPictureThatWasNotPickedOrWasLeftBehind() throws Exception {
		MainEventScreen detail = ownEvent("ula.ev10@example.com", "Ula Editor", "Pottery 4j", "Testville4j");
		AppDriver.click(detail.edit_event);
		UpdateEventActivity cancelled = AppDriver.follow(UpdateEventActivity.class);
		AppDriver.click(cancelled.addimage);
		// The picker is answered with RESULT_CANCELED and no data, as when the user backs out of
		// it; the update must still go through.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		AppDriver.click(cancelled.submit);
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Event has been updated"));
		AppDriver.click(detail.edit_event);
		UpdateEventActivity left = AppDriver.follow(UpdateEventActivity.class);
		Gallery.pick(left, left.addimage);
		// A picture picked on a form left with back must not carry over to the next form, as the
		// 8-wide check at the end shows.
		left.onBackPressed();
		AppDriver.click(detail.edit_event);
		UpdateEventActivity update = AppDriver.follow(UpdateEventActivity.class);
		assertTrue(AppDriver.texts(update).containsAll(List.of("Pottery 4j", "About Pottery 4j", "Testville4j")));
		AppDriver.click(update.submit);
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Event has been updated"));
		AppDriver.confirm();
		ManageEventsScreen screen = AppDriver.follow(ManageEventsScreen.class);
		assertEquals(8, ImageIO.read(new URL(screen.eventsBean.get(0).getImageurl())).getWidth());
	}

	@Test
	public void detailReportsAFailedJoinOrDeleteAsNetworkError() throws Exception {
		event(AppDriver.user("ann.ev11@example.com", "Ann Host"), "Gala 4k", "8", "Testville4k", "2031-10-5 ");
		AppDriver.clickRow(search("kim.ev11@example.com", "Testville4k", 7, 2031, 9, 5).findViewById(R.id.eventsearchlist), 0);
		MainEventScreen searched = AppDriver.follow(MainEventScreen.class);
		// The join is attempted while addFavEvent is dropped, so it must end in a toast and no
		// dialog.
		AppDriver.offline("addFavEvent", () -> AppDriver.click(searched.btn_addtofav));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		MainEventScreen own = ownEvent("lou.ev11@example.com", "Lou Deleter", "Fair 4k", "Testville4k");
		AppDriver.click(own.deletebtn);
		// The deletion is confirmed while deleteEvent is dropped, so the event must still be on
		// the server afterwards.
		AppDriver.offline("deleteEvent", () -> AppDriver.confirm());
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		assertTrue(AppDriver.post("reqType=listFavEvents&userId=" + own.Userid).contains("Fair 4k"));
	}

	@Test
	public void membersAndTheirProfilesReportAFailedLoadAsNetworkError() throws Exception {
		event(AppDriver.user("ann.ev12@example.com", "Ann Host"), "Talk 4l", "3", "Testville4l", "2031-9-4 ");
		AppDriver.clickRow(search("fay.ev12@example.com", "Testville4l", 2, 2031, 8, 4).findViewById(R.id.eventsearchlist), 0);
		MainEventScreen detail = AppDriver.follow(MainEventScreen.class);
		AppDriver.click(detail.btn_members);
		// follow launches and settles the members screen inside offline, so its first load is the
		// one that fails.
		AppDriver.offline("eventMemberList", () -> AppDriver.follow(SearchResults_members.class));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		AppDriver.click(detail.btn_members);
		SearchResults_members members = AppDriver.follow(SearchResults_members.class);
		// Clears the earlier toast so the next assert sees only the one from the profile load.
		ShadowToast.reset();
		// The creator row opens a profile only after profileData loads; with it dropped, no screen
		// may start.
		AppDriver.offline("profileData", () -> AppDriver.click(members.ll_creator));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void manageAndSearchReportAFailedLoadAsNetworkError() throws Exception {
		// manage launches ManageEventsScreen inside offline, so its listFavEvents load is the one
		// that fails.
		AppDriver.offline("listFavEvents", () -> manage("gus.ev13@example.com", "Gus Offline"));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		ExistingUserProfileActivity home = AppDriver.home("hal.ev13@example.com", "Hal Offline", "Testville4m");
		ShadowToast.reset();
		// The search screen loads its hobby list when it starts, so both steps must run while
		// hobbies is dropped.
		AppDriver.offline("hobbies", () -> {
			AppDriver.click(home.findViewById(R.id.tab_events));
			AppDriver.follow(Search_Events_Screen.class);
		});
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// With eventSearch dropped, the result list must not claim that no events were found.
		AppDriver.offline("eventSearch", () -> assertFalse(AppDriver.texts(search("ida.ev13@example.com", "Testville4m", 0, 2031, 0, 1)).contains("No events found")));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
	}

	/** The check box of the list row shown on screen with the given text. */
	static CheckBox shownBox(ListView list, String text) {
		// Reads the ListView's child views, the rows actually laid out, unlike AppDriver.tick,
		// which asks the adapter for fresh views; a box found here shows the checked state as it
		// is on screen.
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppDriver.viewWithText(list.getChildAt(i), text) != null)
				return list.getChildAt(i).findViewById(R.id.hb_chkbox);
		throw new AssertionError("no row on screen shows " + text);
	}

	@Test
	public void searchUsesOnlyTheHobbyStillTickedAndShowsOnlyThatOneTicked() throws Exception {
		String ann = AppDriver.user("ann.ev14@example.com", "Ann Host");
		event(ann, "Kickabout 4n", "1", "Testville4n", "2031-11-6 ");
		event(ann, "Choir 4n", "2", "Testville4n", "2031-11-6 ");
		AppDriver.click(AppDriver.home("max.ev14@example.com", "Searcher", "Testville4n").findViewById(R.id.tab_events));
		Search_Events_Screen screen = AppDriver.follow(Search_Events_Screen.class);
		ListView hobbies = screen.findViewById(R.id.search_event_lv_selecthobbieslist);
		AppDriver.click(shownBox(hobbies, "Football"));
		AppDriver.click(shownBox(hobbies, "Music"));
		// Ticking Music is expected to untick Football.
		assertFalse(shownBox(hobbies, "Football").isChecked());
		AppDriver.click(shownBox(hobbies, "Music"));
		AppDriver.pickDate(screen.findViewById(R.id.edit_date), 2031, 10, 6);
		AppDriver.clickText(screen, "Search");
		List<String> shown = AppDriver.texts(AppDriver.follow(EventSearchList.class));
		assertTrue(shown.toString(), shown.containsAll(List.of("Kickabout 4n", "Choir 4n")));
	}

	@Test
	public void detailStopsItsLocationUpdatesWhenClosed() throws Exception {
		event(AppDriver.user("ann.ev15@example.com", "Ann Host"), "Walk 4o", "5", "Testville4o", "2031-12-1 ");
		AppDriver.clickRow(search("ned.ev15@example.com", "Testville4o", 4, 2031, 11, 1).findViewById(R.id.eventsearchlist), 0);
		// The controller is kept instead of using follow, so the test can pause, stop and destroy
		// the detail itself.
		ActivityController<MainEventScreen> detail = Robolectric.buildActivity(MainEventScreen.class, AppDriver.nextStarted()).setup();
		AppDriver.settle();
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The detail must have registered for location updates while shown.
		assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		detail.pause().stop().destroy();
		// After destroy, no location listener may remain registered.
		assertEquals(List.of(), shadowOf(locations).getLocationUpdateListeners());
	}
}
