/*
 * Robolectric tests of the inbox, the chats, group making and editing, and push handling, run
 * against a server that the tests also call directly through AppDriver.post. Each test creates
 * users, friendships, messages and groups through those calls, signs in as one user, drives the
 * screens, and then checks both what they show and what the server holds afterwards.
 * AppDriver.offline takes a comma-separated list of request types and a block; inside the block
 * those requests are expected to fail, which is how the Network Error paths are reached. Push
 * tests start GCMIntentService with an intent, run its worker looper, and launch the saved intent
 * of the posted notification. The helpers at the end read list rows, chat bubbles, dialog menus
 * and server state.
 */
package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The inbox, one-to-one and group chats, group making and editing, push notifications. */
@RunWith(AppRunner.class)
public class MessagesTest {

	// ---- 1. inbox

	@Test
	public void theInboxListsConversationsAndGroupsAndOpensTheirChats() throws Exception {
		// user returns the id the server uses for the new account. In sendMsg, userId1 is the
		// sender and userId2 the recipient, so this leaves one unread message from Bob in Ann's
		// inbox.
		String ann = AppDriver.user("ann.inbox@example.com", "Ann Inbox"), bob = AppDriver.user("bob.inbox@example.com", "Bob Inbox");
		AppDriver.post("reqType=sendMsg", "msg", "Hello Ann", "userId1", bob, "userId2", ann);
		String group = group("Inbox Group", ann, bob);
		AppDriver.signedInAs(ann);
		MessageActivity inbox = AppDriver.launch(MessageActivity.class);
		List<String> shown = AppDriver.texts(inbox);
		// The first two texts on the screen are skipped. Texts 2 to 4 are the conversation's name,
		// its last message, and then the group's name.
		assertEquals(shown.toString(), List.of("Bob Inbox", "Hello Ann", "Inbox Group"), shown.subList(2, 5));
		// the unread conversation is highlighted, the group without news is not
		assertEquals(0xFFCFDFF3, ((ColorDrawable) row(inbox.lv, 0).getBackground()).getColor());
		// Row 1 is the group, and a row without news must have no background set at all.
		assertNull(row(inbox.lv, 1).getBackground());
		AppDriver.clickRow(inbox.lv, 0);
		Intent chat = AppDriver.nextStarted();
		assertEquals(ListUsermessages.class.getName(), chat.getComponent().getClassName());
		// A conversation row must pass the other user's id as "userid2", and a group row must pass
		// its id as "groupid" (checked below).
		assertEquals(bob, chat.getStringExtra("userid2"));
		AppDriver.clickRow(inbox.lv, 1);
		Intent groupChat = AppDriver.nextStarted();
		assertEquals(ListgroupMessages.class.getName(), groupChat.getComponent().getClassName());
		assertEquals(group, groupChat.getStringExtra("groupid"));
	}

	@Test
	public void anEmptyInboxSaysNoMessages() throws Exception {
		AppDriver.signedInAs(AppDriver.user("nobody.inbox@example.com", "Nobody Inbox"));
		assertTrue(AppDriver.texts(AppDriver.launch(MessageActivity.class)).contains("No messages yet"));
	}

	@Test
	public void anInboxThatCannotLoadSaysNetworkErrorNotNoMessages() throws Exception {
		AppDriver.signedInAs(AppDriver.user("ann.noinbox@example.com", "Ann Noinbox"));
		// With the inbox's list request failing, the screen must not fall back to the empty-inbox
		// text and must toast "Network Error" instead.
		AppDriver.offline("peopleListMsg", () -> {
			assertTrue(!AppDriver.texts(AppDriver.launch(MessageActivity.class)).contains("No messages yet"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void anInboxLeftWhileLoadingLoadsAgainOnReturn() throws Exception {
		String ann = AppDriver.user("ann.again@example.com", "Ann Again"), bob = AppDriver.user("bob.again@example.com", "Bob Again");
		AppDriver.post("reqType=sendMsg", "msg", "Still there", "userId1", bob, "userId2", ann);
		AppDriver.signedInAs(ann);
		// the server is slow: the inbox is still loading when the user leaves it
		CountDownLatch slow = new CountDownLatch(1);
		// Blocks AsyncTask's serial executor on the latch. AsyncTask.execute runs tasks one at a
		// time in order, so any such task the inbox starts waits behind this one until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
			}
		});
		ActivityController<MessageActivity> inbox = Robolectric.buildActivity(MessageActivity.class).setup();
		// The inbox is paused and stopped while its load is still blocked. The latch is then
		// released, and settle lets the held load finish while the screen is stopped.
		inbox.pause().stop();
		slow.countDown();
		AppDriver.settle();
		// Coming back must load the inbox again: the progress bar is hidden and exactly one
		// conversation row is shown.
		inbox.restart().resume();
		AppDriver.settle();
		assertEquals(View.GONE, inbox.get().progressBar.getVisibility());
		assertEquals(1, inbox.get().lv.getAdapter().getCount());
		assertTrue(AppDriver.texts(inbox.get()).containsAll(List.of("Bob Again", "Still there")));
	}

	// ---- 2. chat

	@Test
	public void aMessageSentInTheChatReachesTheOtherUsersInboxAndChat() throws Exception {
		String ann = AppDriver.user("ann.chat@example.com", "Ann Chat"), bob = AppDriver.user("bob.chat@example.com", "Bob Chat");
		AppDriver.post("reqType=sendMsg", "msg", "Hi Ann", "userId1", bob, "userId2", ann);
		AppDriver.signedInAs(ann);
		AppDriver.clickRow(AppDriver.launch(MessageActivity.class).lv, 0);
		ListUsermessages chat = AppDriver.follow(ListUsermessages.class);
		// Messages from others show in tv_messages_blue as the text, a newline, "~" and the
		// sender's name. The user's own messages show in tv_messages.
		assertEquals(List.of("Hi Ann\n~Bob Chat"), side(chat.lv, R.id.tv_messages_blue));
		chat.et.setText("Hello Bob");
		AppDriver.click(chat.bt);
		assertEquals(List.of("Hello Bob\n~Ann Chat"), side(chat.lv, R.id.tv_messages));
		// Each chat is closed with Back before the test switches user or reads the server.
		chat.onBackPressed();

		// Switching the signed-in user to Bob must show the conversation with Ann, with her reply
		// as its last message, and the reply on the other side of his chat.
		AppDriver.signedInAs(bob);
		MessageActivity inbox = AppDriver.launch(MessageActivity.class);
		assertTrue(AppDriver.texts(inbox).containsAll(List.of("Ann Chat", "Hello Bob")));
		AppDriver.clickRow(inbox.lv, 0);
		ListUsermessages bobsChat = AppDriver.follow(ListUsermessages.class);
		assertEquals(List.of("Hello Bob\n~Ann Chat"), side(bobsChat.lv, R.id.tv_messages_blue));
		bobsChat.onBackPressed();
	}

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		String ann = AppDriver.user("ann.empty@example.com", "Ann Empty"), bob = AppDriver.user("bob.empty@example.com", "Bob Empty");
		AppDriver.signedInAs(ann);
		ListUsermessages chat = AppDriver.launch(ListUsermessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListUsermessages.class).putExtra("userid2", bob).putExtra("from", "app"));
		// Sending with an empty box must not reach the server: listMsgFromUser for the pair
		// returns an empty array.
		AppDriver.click(chat.bt);
		chat.onBackPressed();
		assertEquals(0, new JSONArray(AppDriver.post("reqType=listMsgFromUser&userId1=" + ann + "&userId2=" + bob)).length());
	}

	@Test
	public void aMessageThatCannotBeSentStaysInTheBoxAndSaysNetworkError() throws Exception {
		String ann = AppDriver.user("ann.unsent@example.com", "Ann Unsent"), bob = AppDriver.user("bob.unsent@example.com", "Bob Unsent");
		String group = group("Unsent Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListUsermessages chat = AppDriver.launch(ListUsermessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListUsermessages.class).putExtra("userid2", bob).putExtra("from", "app"));
		ListgroupMessages groupChat = groupChat(group);
		// Both send request types fail inside this block. The typed text must stay in each box so
		// nothing is lost.
		AppDriver.offline("sendMsg,sendMsgToGroup", () -> {
			chat.et.setText("Are you coming");
			AppDriver.click(chat.bt);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertEquals("Are you coming", chat.et.getText().toString());
			// Resetting the toast means a missing toast from the group chat cannot be hidden by
			// the one-to-one chat's earlier toast.
			ShadowToast.reset();
			groupChat.et.setText("Hello group");
			AppDriver.click(groupChat.bt);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertEquals("Hello group", groupChat.et.getText().toString());
		});
		chat.onBackPressed();
		groupChat.onBackPressed();
	}

	@Test
	public void messagesAndGroupNamesInOtherScriptsArriveIntact() throws Exception {
		String ann = AppDriver.user("ann.script@example.com", "Ann Script"), bob = AppDriver.user("bob.script@example.com", "Bob Script");
		AppDriver.friends(ann, bob);
		String group = group("Script Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListUsermessages chat = AppDriver.launch(ListUsermessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListUsermessages.class).putExtra("userid2", bob).putExtra("from", "app"));
		// Non-Latin text must pass unchanged through the send request and the server's JSON, and
		// be read back equal.
		chat.et.setText("Привет, Боб");
		AppDriver.click(chat.bt);
		chat.onBackPressed();
		assertEquals("Привет, Боб", new JSONArray(AppDriver.post("reqType=listMsgFromUser&userId1=" + ann + "&userId2=" + bob))
				.getJSONObject(0).getString("message"));
		ListgroupMessages groupChat = groupChat(group);
		groupChat.et.setText("Καλημέρα");
		AppDriver.click(groupChat.bt);
		groupChat.onBackPressed();
		assertEquals("Καλημέρα", new JSONArray(AppDriver.post("reqType=listMsgFromGroup&groupId=" + group)).getJSONObject(0).getString("message"));
		Creategroupchat create = AppDriver.launch(Creategroupchat.class);
		// Gallery.pick opens the picker from the image view and answers it with a small PNG, so
		// the group has a picture.
		Gallery.pick(create, create.findViewById(R.id.imageViewcg));
		create.et_creategroup.setText("Прогулка");
		((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).performClick();
		AppDriver.click(create.bt_creategroup);
		// groupId looks up the group by its exact Cyrillic name in Ann's list, so a name mangled
		// on the way makes it null.
		assertTrue(groupId(ann, "Прогулка") != null);
	}

	@Test
	public void ownMessagesShowOnTheirSideForAnyUser() throws Exception {
		// The user id is set directly, with no server user behind it. Only the adapter's own
		// comparison is being tested here.
		AppDriver.signedInAs("42");
		// Six parallel lists with one entry per message. Row 0 holds "42" in the second list and
		// row 1 holds "7", so with "42" signed in row 0 is shown as the user's own and row 1 as
		// the other's.
		com.calridex.AdapterForUserMessages adapter = new com.calridex.AdapterForUserMessages(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(List.of("1", "2")), new ArrayList<String>(List.of("42", "7")), new ArrayList<String>(List.of("7", "42")),
				new ArrayList<String>(List.of("Ann", "Bob")), new ArrayList<String>(List.of("Mine", "His")), new ArrayList<String>(List.of("", "")));
		View mine = adapter.getView(0, null, null), his = adapter.getView(1, null, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_messages).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.tv_messages_blue).getVisibility());
		assertEquals(View.GONE, his.findViewById(R.id.tv_messages).getVisibility());
		assertEquals(View.VISIBLE, his.findViewById(R.id.tv_messages_blue).getVisibility());
	}

	@Test
	public void theChatsStopPollingWhenTheyAreRecreatedClosedOrLeftForTheInbox() throws Exception {
		String ann = AppDriver.user("ann.poll@example.com", "Ann Poll"), bob = AppDriver.user("bob.poll@example.com", "Bob Poll");
		String group = group("Poll Group", ann, bob), other = group("Other Poll Group", ann, bob);
		AppDriver.signedInAs(ann);
		ActivityController<ListUsermessages> chat = Robolectric.buildActivity(ListUsermessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListUsermessages.class).putExtra("userid2", bob).putExtra("from", "app")).setup();
		AppDriver.settle();
		// The first instance is kept because recreate replaces it, and the old instance's timer
		// must be cancelled once the new one exists.
		ListUsermessages before = chat.get();
		chat.recreate();
		AppDriver.settle();
		assertTrue(stopped(before.t));
		chat.get().onBackPressed();
		// the menu's Add Friend closes the group chat
		ActivityController<ListgroupMessages> groupChat = Robolectric.buildActivity(ListgroupMessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListgroupMessages.class).putExtra("groupid", group).putExtra("from", "app")).setup();
		AppDriver.settle();
		// "Add Friend" finishes the group chat. After the whole teardown, the group chat's timer
		// must be cancelled too.
		menu(groupChat.get(), "Add Friend");
		assertTrue(groupChat.get().isFinishing());
		groupChat.pause().stop().destroy();
		assertTrue(stopped(groupChat.get().t));
		// deleting a group opens the inbox
		ListgroupMessages doomed = groupChat(other);
		// "Delete Group" opens the inbox, and the deleted group's chat must stop polling as well.
		menu(doomed, "Delete Group");
		AppDriver.follow(MessageActivity.class);
		assertTrue(stopped(doomed.t));
	}

	// ---- 3. create a group

	@Test
	public void aGroupMadeFromTheInboxShowsThereWithItsPicture() throws Exception {
		String ann = AppDriver.user("ann.make@example.com", "Ann Make"), bob = AppDriver.user("bob.make@example.com", "Bob Make"),
				cid = AppDriver.user("cid.make@example.com", "Cid Make");
		AppDriver.friends(ann, bob);
		AppDriver.friends(ann, cid);
		AppDriver.signedInAs(ann);
		// "Start group chat" opens Creategroupchat, which lists the signed-in user's friends.
		AppDriver.clickText(AppDriver.launch(MessageActivity.class), "Start group chat");
		Creategroupchat create = AppDriver.follow(Creategroupchat.class);
		assertTrue(AppDriver.texts(create).containsAll(List.of("Bob Make", "Cid Make")));
		Gallery.pick(create, create.findViewById(R.id.imageViewcg));
		create.et_creategroup.setText("Weekend Plans");
		((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).performClick();
		AppDriver.click(create.bt_creategroup);
		MessageActivity inbox = AppDriver.follow(MessageActivity.class);
		assertTrue(AppDriver.texts(inbox).contains("Weekend Plans"));
		// Urllist and Namelst are parallel, so the group's picture URL sits at the same index as
		// its name.
		String picture = inbox.Urllist.get(inbox.Namelst.indexOf("Weekend Plans"));
		assertTrue(picture, picture.startsWith("http://api.chatservice.example/V2/images/groups/"));
		// Bytes 1 to 3 of every PNG file are the ASCII letters "PNG", so this proves the server
		// holds a PNG at that URL.
		assertEquals("PNG", new String(new URL(picture).openStream().readAllBytes(), 1, 3, "ISO-8859-1"));
		assertEquals(List.of("Ann Make", "Bob Make"), members(groupId(ann, "Weekend Plans")));
	}

	@Test
	public void aGroupNeedsAPictureANameAndATickedFriend() throws Exception {
		String ann = AppDriver.user("ann.fields@example.com", "Ann Fields");
		AppDriver.friends(ann, AppDriver.user("bob.fields@example.com", "Bob Fields"));
		AppDriver.signedInAs(ann);
		Creategroupchat create = AppDriver.launch(Creategroupchat.class);
		create.et_creategroup.setText("Lonely Group");
		// The first attempt has a name but no picture and no ticked friend. The second has a
		// picture but still no ticked friend. Both must show the dialog and create no group.
		AppDriver.click(create.bt_creategroup);
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		ShadowDialog.getLatestDialog().dismiss();
		Gallery.pick(create, create.findViewById(R.id.imageViewcg));
		AppDriver.click(create.bt_creategroup);
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		assertNull(groupId(ann, "Lonely Group"));
	}

	@Test
	public void aGroupThatCannotBeMadeOrAFriendListThatCannotLoadSaysNetworkError() throws Exception {
		String ann = AppDriver.user("ann.nomake@example.com", "Ann Nomake");
		AppDriver.friends(ann, AppDriver.user("bob.nomake@example.com", "Bob Nomake"));
		AppDriver.signedInAs(ann);
		// With the friend list failing, the screen must toast rather than show its empty text "No
		// Friends".
		AppDriver.offline("listUserFriends", () -> {
			Creategroupchat create = AppDriver.launch(Creategroupchat.class);
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertTrue(!AppDriver.texts(create).contains("No Friends"));
		});
		Creategroupchat create = AppDriver.launch(Creategroupchat.class);
		Gallery.pick(create, create.findViewById(R.id.imageViewcg));
		create.et_creategroup.setText("Failed Plans");
		((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).performClick();
		ShadowToast.reset();
		AppDriver.nextStarted(); // the gallery
		// After a failed createGroup, the screen must stay open, toast, and start nothing (no
		// inbox).
		AppDriver.offline("createGroup", () -> AppDriver.click(create.bt_creategroup));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void aTickedFriendStaysTickedAndANewGroupStartsWithNoOneTicked() throws Exception {
		String ann = AppDriver.user("ann.tick@example.com", "Ann Tick"), bob = AppDriver.user("bob.tick@example.com", "Bob Tick"),
				cid = AppDriver.user("cid.tick@example.com", "Cid Tick");
		AppDriver.friends(ann, bob);
		AppDriver.friends(ann, cid);
		AppDriver.signedInAs(ann);
		Creategroupchat create = AppDriver.launch(Creategroupchat.class);
		((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).performClick();
		// the row is made again when it scrolls back into view
		assertTrue(((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).isChecked());
		// Each row call builds a new view with no view to reuse, so the tick must be kept by the
		// adapter and not by an old CheckBox.
		assertTrue(!((CheckBox) row(create.lv, 1).findViewById(R.id.hb_chkbox)).isChecked());
		create.onBackPressed();
		// A new Creategroupchat must start with nobody ticked, so creating with a picture and a
		// name still gives the fields dialog.
		Creategroupchat again = AppDriver.launch(Creategroupchat.class);
		Gallery.pick(again, again.findViewById(R.id.imageViewcg));
		again.et_creategroup.setText("Nobody Ticked");
		AppDriver.click(again.bt_creategroup);
		assertTrue(AppDriver.dialogTexts().contains("Please enter all the fields"));
		assertNull(groupId(ann, "Nobody Ticked"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // where a file that is no picture decodes to nothing, as on a device
	public void aGroupPictureThatCannotBeReadGivesTheGroupTheDefaultPicture() throws Exception {
		String ann = AppDriver.user("ann.badpic@example.com", "Ann Badpic");
		AppDriver.friends(ann, AppDriver.user("bob.badpic@example.com", "Bob Badpic"));
		AppDriver.signedInAs(ann);
		Creategroupchat create = AppDriver.launch(Creategroupchat.class);
		Gallery.pick(create, create.findViewById(R.id.imageViewcg));
		// The picked file is overwritten after the pick, so any later read of it gets bytes that
		// do not decode. The group must still end up with a PNG picture.
		java.nio.file.Files.write(Gallery.picture.toPath(), "not a picture".getBytes("ISO-8859-1"));
		create.et_creategroup.setText("Odd Picture");
		((CheckBox) row(create.lv, 0).findViewById(R.id.hb_chkbox)).performClick();
		AppDriver.click(create.bt_creategroup);
		MessageActivity inbox = AppDriver.follow(MessageActivity.class);
		String picture = inbox.Urllist.get(inbox.Namelst.indexOf("Odd Picture"));
		assertEquals("PNG", new String(new URL(picture).openStream().readAllBytes(), 1, 3, "ISO-8859-1"));
	}

	// ---- 4. group chat and its menu

	@Test
	public void theGroupChatShowsAndSendsTheGroupsMessages() throws Exception {
		String ann = AppDriver.user("ann.gchat@example.com", "Ann Gchat"), bob = AppDriver.user("bob.gchat@example.com", "Bob Gchat");
		String group = group("Chat Group", ann, bob);
		// For sendMsgToGroup, userId1 is the sender.
		AppDriver.post("reqType=sendMsgToGroup", "msg", "Hi all", "userId1", bob, "groupId", group);
		AppDriver.signedInAs(ann);
		// Ann's only inbox row is the group, so row 0 opens its chat.
		AppDriver.clickRow(AppDriver.launch(MessageActivity.class).lv, 0);
		ListgroupMessages chat = AppDriver.follow(ListgroupMessages.class);
		assertEquals(List.of("Hi all\n~Bob Gchat"), side(chat.lv, R.id.tv_messages_blue));
		chat.et.setText("Hi Bob");
		AppDriver.click(chat.bt);
		assertEquals(List.of("Hi Bob\n~Ann Gchat"), side(chat.lv, R.id.tv_messages));
		chat.onBackPressed();
		JSONArray messages = new JSONArray(AppDriver.post("reqType=listMsgFromGroup&groupId=" + group));
		// The group's messages come back in send order: index 0 is Bob's "Hi all" and index 1 is
		// the reply.
		assertEquals("Hi Bob", messages.getJSONObject(1).getString("message"));
	}

	@Test
	public void aMemberGetsTheShortMenuAndLeavesTheGroup() throws Exception {
		String ann = AppDriver.user("ann.leave@example.com", "Ann Leave"), bob = AppDriver.user("bob.leave@example.com", "Bob Leave");
		String group = group("Leave Group", ann, bob);
		AppDriver.signedInAs(bob);
		ListgroupMessages chat = groupChat(group);
		AppDriver.click(chat.editgroup);
		// A plain member gets three menu items; the admin below gets five.
		assertEquals(List.of("Leave Group", "Add Friend", "People in the Group"), menuItems());
		// The menu dialog is dismissed because the menu helper opens it again before picking.
		ShadowDialog.getLatestDialog().dismiss();
		menu(chat, "Leave Group");
		chat.onBackPressed();
		assertTrue(AppDriver.texts(AppDriver.follow(MessageActivity.class)).contains("No messages yet"));
		// After leaving, Bob's inbox is empty and the group lists only its admin.
		assertEquals(List.of("Ann Leave"), members(group));
	}

	@Test
	public void theAdminAddsAFriendOverHttpsAndRemovesAMember() throws Exception {
		String ann = AppDriver.user("ann.admin@example.com", "Ann Admin"), bob = AppDriver.user("bob.admin@example.com", "Bob Admin"),
				cid = AppDriver.user("cid.admin@example.com", "Cid Admin");
		AppDriver.friends(ann, bob);
		AppDriver.friends(ann, cid);
		String group = group("Admin Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListgroupMessages chat = groupChat(group);
		AppDriver.click(chat.editgroup);
		assertEquals(List.of("Leave Group", "Add Friend", "Remove People", "Delete Group", "People in the Group"), menuItems());
		ShadowDialog.getLatestDialog().dismiss();
		menu(chat, "Add Friend");
		chat.onBackPressed();
		EditGroup_addfriend add = AppDriver.follow(EditGroup_addfriend.class);
		assertTrue(AppDriver.texts(add).containsAll(List.of("Add friend", "Bob Admin", "Cid Admin")));
		// Row 0 is Bob, who is already a member, so row 1 adds Cid. The first confirm accepts the
		// add and the second closes the reply dialog.
		AppDriver.clickRow(add.lv, 1);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().toString(), AppDriver.dialogTexts().contains("Cid Admin has been added to the group"));
		AppDriver.confirm();
		assertEquals(List.of("Ann Admin", "Bob Admin", "Cid Admin"), members(group));

		chat = AppDriver.follow(ListgroupMessages.class);
		menu(chat, "Remove People");
		chat.onBackPressed();
		EditGroup_removefriend remove = AppDriver.follow(EditGroup_removefriend.class);
		assertTrue(AppDriver.texts(remove).containsAll(List.of("Remove People", "Bob Admin", "Cid Admin")));
		// Row 0 removes Bob. The reply calls a removal "has left the group".
		AppDriver.clickRow(remove.lv, 0);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().contains("Bob Admin has left the group"));
		AppDriver.confirm();
		AppDriver.follow(ListgroupMessages.class).onBackPressed();
		assertEquals(List.of("Ann Admin", "Cid Admin"), members(group));
	}

	@Test
	public void theAdminAddsTwoFriendsInARowAndIsToldWhenAnAddOrTheListFails() throws Exception {
		String ann = AppDriver.user("ann.twice@example.com", "Ann Twice"), bob = AppDriver.user("bob.twice@example.com", "Bob Twice"),
				cid = AppDriver.user("cid.twice@example.com", "Cid Twice"), dan = AppDriver.user("dan.twice@example.com", "Dan Twice");
		AppDriver.friends(ann, bob);
		AppDriver.friends(ann, cid);
		AppDriver.friends(ann, dan);
		// Made with the admin as its only member, so all three friends can be added.
		String group = group("Twice Group", ann);
		AppDriver.signedInAs(ann);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroup_addfriend.class).putExtra("groupid", group);
		AppDriver.offline("listUserFriends", () -> {
			assertTrue(!AppDriver.texts(AppDriver.launch(EditGroup_addfriend.class, intent)).contains("No friends there to be added"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
		ShadowToast.reset();
		EditGroup_addfriend add = AppDriver.launch(EditGroup_addfriend.class, intent);
		AppDriver.clickRow(add.lv, 0);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().contains("Bob Twice has been added to the group"));
		// Back closes the reply, and the admin adds another friend
		ShadowDialog.getLatestDialog().cancel();
		AppDriver.clickRow(add.lv, 1);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().contains("Cid Twice has been added to the group"));
		ShadowDialog.getLatestDialog().cancel();
		AppDriver.offline("addFriendToGroup", () -> {
			// Row 2 is Dan. A failed add must toast, show no reply dialog, and leave the
			// membership without Dan.
			AppDriver.clickRow(add.lv, 2);
			AppDriver.confirm();
		});
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		assertEquals(List.of("Ann Twice", "Bob Twice", "Cid Twice"), members(group));
	}

	@Test
	public void theAdminIsToldWhenARemovalFailsAfterAnEarlierOne() throws Exception {
		String ann = AppDriver.user("ann.unremoved@example.com", "Ann Unremoved"), bob = AppDriver.user("bob.unremoved@example.com", "Bob Unremoved"),
				cid = AppDriver.user("cid.unremoved@example.com", "Cid Unremoved");
		String group = group("Unremoved Group", ann, bob, cid);
		AppDriver.signedInAs(ann);
		EditGroup_removefriend remove = AppDriver.launch(EditGroup_removefriend.class,
				new Intent(RuntimeEnvironment.getApplication(), EditGroup_removefriend.class).putExtra("groupid", group));
		AppDriver.clickRow(remove.lv, 0);
		AppDriver.confirm();
		assertTrue(AppDriver.dialogTexts().contains("Bob Unremoved has left the group"));
		// Back closes the reply, and the admin removes another member
		ShadowDialog.getLatestDialog().cancel();
		// Removal uses the leaveGroup request, so failing that type makes the second removal fail:
		// a toast, no dialog, and Cid still a member.
		AppDriver.offline("leaveGroup", () -> {
			AppDriver.clickRow(remove.lv, 1);
			AppDriver.confirm();
		});
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), AppDriver.dialogTexts());
		assertEquals(List.of("Ann Unremoved", "Cid Unremoved"), members(group));
	}

	@Test
	public void theAdminDeletesTheGroup() throws Exception {
		String ann = AppDriver.user("ann.delete@example.com", "Ann Delete"), bob = AppDriver.user("bob.delete@example.com", "Bob Delete");
		String group = group("Doomed Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListgroupMessages chat = groupChat(group);
		menu(chat, "Delete Group");
		chat.onBackPressed();
		assertTrue(AppDriver.texts(AppDriver.follow(MessageActivity.class)).contains("No messages yet"));
		// Deleting must empty the group's membership on the server and remove it from the admin's
		// inbox.
		assertEquals(List.of(), members(group));
	}

	@Test
	public void aGroupThatCannotBeDeletedOrLeftStaysAndSaysNetworkError() throws Exception {
		String ann = AppDriver.user("ann.keep@example.com", "Ann Keep"), bob = AppDriver.user("bob.keep@example.com", "Bob Keep");
		String group = group("Kept Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListgroupMessages chat = groupChat(group);
		// Both requests fail inside the block. Neither menu item may start a screen, and the
		// membership stays unchanged.
		AppDriver.offline("deleteGroup,leaveGroup", () -> {
			menu(chat, "Delete Group");
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertNull(AppDriver.nextStarted());
			ShadowToast.reset();
			menu(chat, "Leave Group");
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
			assertNull(AppDriver.nextStarted());
		});
		chat.onBackPressed();
		assertEquals(List.of("Ann Keep", "Bob Keep"), members(group));
	}

	@Test
	public void thePeopleInTheGroupOpenTheirProfiles() throws Exception {
		String ann = AppDriver.user("ann.people@example.com", "Ann People"), bob = AppDriver.user("bob.people@example.com", "Bob People");
		String group = group("People Group", ann, bob);
		AppDriver.signedInAs(ann);
		ListgroupMessages chat = groupChat(group);
		menu(chat, "People in the Group");
		chat.onBackPressed();
		ListgroupPeople people = AppDriver.follow(ListgroupPeople.class);
		// The first text is skipped. The list must hold only the other member, not the signed-in
		// user.
		assertEquals(List.of("Bob People"), AppDriver.texts(people).subList(1, 2));
		AppDriver.clickRow(people.lv, 0);
		PeopleProfile profile = AppDriver.follow(PeopleProfile.class);
		assertEquals(bob, profile.getIntent().getBundleExtra("peopleprofilebundle").getString("regid"));
		assertTrue(AppDriver.texts(profile).contains("Bob People"));
	}

	@Test
	public void thePeopleInTheGroupSayNetworkErrorWhenTheyOrAProfileCannotLoad() throws Exception {
		String ann = AppDriver.user("ann.nopeople@example.com", "Ann Nopeople"), bob = AppDriver.user("bob.nopeople@example.com", "Bob Nopeople");
		String group = group("Nopeople Group", ann, bob);
		AppDriver.signedInAs(ann);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListgroupPeople.class).putExtra("groupid", group);
		AppDriver.offline("listPeopleInGroup", () -> {
			assertTrue(!AppDriver.texts(AppDriver.launch(ListgroupPeople.class, intent)).contains("No one in the group apart from you!"));
			assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		});
		ShadowToast.reset();
		ListgroupPeople people = AppDriver.launch(ListgroupPeople.class, intent);
		// When the profile request fails on a click, the screen must toast and start no profile.
		AppDriver.offline("profileData", () -> AppDriver.clickRow(people.lv, 0));
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.nextStarted());
	}

	// ---- 5. push

	@Test
	public void aPushRegistrationSendsTheDeviceId() throws Exception {
		String ann = AppDriver.user("ann.reg@example.com", "Ann Reg");
		AppDriver.signedInAs(ann);
		// A registration push must send its registration_id to the server, which then returns it
		// under "reg" when logging in that email.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-ann-reg"));
		assertEquals("device-ann-reg", new JSONObject(AppDriver.post("reqType=login&email=ann.reg@example.com")).getString("reg"));
	}

	@Test
	public void anEventPushOpensThatEvent() throws Exception {
		String ann = AppDriver.user("ann.event@example.com", "Ann Event"), bob = AppDriver.user("bob.event@example.com", "Bob Event");
		// The server's reply to addEvent is an array whose first object supplies the id, image and
		// groupId used in the push extras.
		JSONObject event = new JSONArray(AppDriver.post("reqType=addEvent", "eventData", "{\"name\":\"Push Picnic\",\"description\":\"Food\","
				+ "\"location\":\"Bergen\",\"time\":\"12:0\",\"reoccuring\":\"Once\",\"date\":\"2030-6-1 \",\"hobbyId\":\"1\",\"createdBy\":\"" + bob + "\"}"))
				.getJSONObject(0);
		AppDriver.signedInAs(ann);
		// data1 names the kind of push: "event", "chat" or "info" in these tests.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data1", "event").putExtra("message", "Push Picnic starts soon")
				.putExtra("ename", "Push Picnic").putExtra("id", event.getString("id")).putExtra("image", event.getString("image"))
				.putExtra("location", "Bergen").putExtra("latitude", "").putExtra("longitude", "").putExtra("time", "12:0")
				.putExtra("reoccurring", "Once").putExtra("date", "2030-6-1 ").putExtra("groupId", event.getString("groupId")));
		Notification note = notification();
		assertEquals("Push Picnic starts soon", shadowOf(note).getContentText().toString());
		MainEventScreen screen = AppDriver.launch(MainEventScreen.class, shadowOf(note.contentIntent).getSavedIntent());
		// The notification's saved intent must open MainEventScreen on the pushed event's id,
		// showing its name, place and time.
		assertEquals(event.getString("id"), screen.Eventid);
		assertTrue(AppDriver.texts(screen).containsAll(List.of("Push Picnic", "Bergen", "12:0")));
	}

	@Test
	public void aChatPushOpensTheChatWithTheSenderOrTheGroup() throws Exception {
		String ann = AppDriver.user("ann.cpush@example.com", "Ann Cpush"), bob = AppDriver.user("bob.cpush@example.com", "Bob Cpush");
		AppDriver.post("reqType=sendMsg", "msg", "Are you there", "userId1", bob, "userId2", ann);
		String group = group("Push Group", bob, ann);
		AppDriver.post("reqType=sendMsgToGroup", "msg", "Group hello", "userId1", bob, "groupId", group);
		AppDriver.signedInAs(ann);
		// as the recipient's own calls address a conversation: userId1 the recipient, userId2 the other user
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data1", "chat").putExtra("message", "Bob Cpush: Are you there")
				.putExtra("userId1", ann).putExtra("userId2", bob).putExtra("groupId", "0"));
		ListUsermessages chat = AppDriver.launch(ListUsermessages.class, shadowOf(notification().contentIntent).getSavedIntent());
		assertEquals(List.of("Are you there\n~Bob Cpush"), side(chat.lv, R.id.tv_messages_blue));
		chat.onBackPressed();
		// With a real groupId, the same chat push must open the group chat, where the earlier push
		// with groupId "0" opened the one-to-one chat.
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data1", "chat").putExtra("message", "Push Group: Group hello")
				.putExtra("userId1", "zero").putExtra("userId2", bob).putExtra("groupId", group));
		ListgroupMessages groupChat = AppDriver.launch(ListgroupMessages.class, shadowOf(notification().contentIntent).getSavedIntent());
		assertEquals(List.of("Group hello\n~Bob Cpush"), side(groupChat.lv, R.id.tv_messages_blue));
		groupChat.onBackPressed();
	}

	@Test
	public void anInfoPushShowsItsNoteAndOpensTheApp() throws Exception {
		AppDriver.signedInAs(AppDriver.user("ann.info@example.com", "Ann Info"));
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data1", "info").putExtra("message", "New events near you"));
		Notification note = notification();
		assertEquals("New events near you", shadowOf(note).getContentText().toString());
		// An info push carries only its message, and its notification must open
		// GoogleMainActivity.
		assertEquals(GoogleMainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	// ---- helpers

	/** Whether the timer is cancelled: a cancelled timer takes no new task. */
	private static boolean stopped(Timer timer) {
		// Timer.schedule throws IllegalStateException once the timer is cancelled. A live timer
		// accepts this no-op task, which is never due during a test.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000);
		} catch (IllegalStateException e) {
			return true;
		}
		// A timer found running is cancelled here, so calling stopped ends that timer; each check
		// must therefore come last for its timer.
		timer.cancel();
		return false;
	}

	private static View row(ListView list, int position) {
		// The view passed for reuse is null, so every call builds a fresh row from the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of one side of a chat: R.id.tv_messages (one's own) or R.id.tv_messages_blue (the others'). */
	private static List<String> side(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		// A list without an adapter yields an empty list instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView text = row(list, i).findViewById(id);
			if (text.getVisibility() == View.VISIBLE)
				out.add(text.getText().toString());
		}
		return out;
	}

	private static String group(String name, String admin, String... members) throws Exception {
		// Members go as a JSON array of ids, with the admin passed as createdBy. The id is then
		// found by name in the admin's list, giving null if the group was not made.
		AppDriver.post("reqType=createGroup", "name", name, "createdBy", admin, "userArr", new JSONArray(List.of(members)).toString());
		return groupId(admin, name);
	}

	private static String groupId(String user, String name) throws Exception {
		// The first row in the user's peopleListMsg list whose name equals the given name wins, so
		// two groups with one name give the first one's id.
		JSONArray rows = new JSONArray(AppDriver.post("reqType=peopleListMsg&userId=" + user));
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("name").equals(name))
				return rows.getJSONObject(i).getString("groupId");
		return null;
	}

	private static List<String> members(String group) throws Exception {
		// Names are returned in the server's order, which the assertions compare exactly.
		JSONArray people = new JSONArray(AppDriver.post("reqType=listPeopleInGroup&groupId=" + group));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < people.length(); i++)
			names.add(people.getJSONObject(i).getString("name"));
		return names;
	}

	/** The group's chat as the inbox opens it. */
	private static ListgroupMessages groupChat(String group) {
		// "from" set to "app" matches how the inbox opens a group chat.
		return AppDriver.launch(ListgroupMessages.class,
				new Intent(RuntimeEnvironment.getApplication(), ListgroupMessages.class).putExtra("groupid", group).putExtra("from", "app"));
	}

	private static List<String> menuItems() {
		// The latest dialog must be a list AlertDialog, such as the group menu; any other dialog
		// fails the cast.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++)
			items.add(dialog.getListView().getAdapter().getItem(i).toString());
		return items;
	}

	/** Opens the group menu and picks an item. */
	private static void menu(ListgroupMessages chat, String item) {
		AppDriver.click(chat.editgroup);
		// The item must be in the menu, because indexOf returns -1 for a missing one.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(menuItems().indexOf(item));
		AppDriver.settle();
	}

	/** The host's push service hands the intent to GCMIntentService, whose worker thread handles it. */
	private static void push(Intent intent) {
		// Created with flags 0 and start id 1. The service's worker looper is read from its
		// mServiceLooper field and idled, so the queued intent is handled before this method
		// returns.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		AppDriver.settle();
	}

	private static Notification notification() {
		// Reads the notification posted with id 0. A later post with the same id replaces it, so
		// each read returns the latest push.
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}
}
