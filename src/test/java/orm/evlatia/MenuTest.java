/*
 * Robolectric tests for the side menu and the screens around it. The menu must start the screen
 * for each row and finish itself, finish on Back, and show a dialog instead of starting anything
 * when there is no active network. The tests also check that each screen's side-panel button
 * starts MenuActivity, that each screen finishes when resumed offline, that log out leads to the
 * sign-in flow, and that the home screen's share actions work. Each test first signs a user in
 * through AppDriver.home, then launches screens and reads the intents they start from
 * AppDriver.nextStarted.
 */
package orm.evlatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evlatia.slide.MenuActivity;
import com.seltavel.HobbiesInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class MenuTest {

	@Test
	public void eachMenuRowOpensItsScreenAndBackClosesTheMenu() throws Exception {
		// home returns the signed-in user's home screen, and its side-panel button must open a
		// menu that shows all seven row labels.
		ExistingUserProfileActivity home = AppDriver.home("menu.rows@example.com", "Mia Menu", "Kiruna");
		AppDriver.click(home.findViewById(R.id.Sidepanel_btn));
		MenuActivity menu = AppDriver.follow(MenuActivity.class);
		assertTrue(AppDriver.texts(menu).containsAll(List.of("Home", "Messages", "Friends", "Manage Events", "Edit Profile", "Settings", "Log Out")));
		// Entries follow the menu list's row order, so row index i must start screens[i]. For
		// example, row 5 ("Settings") must start EditInterests.
		Class<?>[] screens = { ExistingUserProfileActivity.class, MessageActivity.class, Friends_List.class, ManageEventsScreen.class,
				EditProfileActivity.class, EditInterests.class, Logoutscreen.class };
		for (int row = 0; row < screens.length; row++) {
			// A fresh menu is launched for every row because the click on the previous row has
			// already finished the previous menu.
			menu = AppDriver.launch(MenuActivity.class);
			AppDriver.clickRow((ListView) menu.findViewById(R.id.menu_list), row);
			assertEquals(screens[row].getName(), AppDriver.nextStarted().getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
		menu = AppDriver.launch(MenuActivity.class);
		// Back is sent through onKeyDown rather than onBackPressed, so the menu's key handling is
		// what gets tested.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void withNoNetworkAMenuRowStaysPut() throws Exception {
		AppDriver.home("menu.offline@example.com", "Ola Offline", "Lulea");
		MenuActivity menu = AppDriver.launch(MenuActivity.class);
		ConnectivityManager network = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the shadow's active network info makes the menu see no connection. Row 1 must
		// then show the "No Network Available" dialog and start nothing.
		shadowOf(network).setActiveNetworkInfo(null);
		AppDriver.clickRow((ListView) menu.findViewById(R.id.menu_list), 1);
		assertTrue(AppDriver.dialogTexts().contains("No Network Available"));
		assertEquals(null, AppDriver.nextStarted());
	}

	@Test
	public void theSidePanelButtonOfEachScreenOpensTheMenu() throws Exception {
		AppDriver.home("menu.screens@example.com", "Sol Screens", "Umea");
		// MyfinalProfile reads a hobbies list and the "bundlepro" profile bundle, so its intent is
		// built here. Every other screen is given a plain intent for its class.
		Intent finalProfile = new Intent(RuntimeEnvironment.getApplication(), MyfinalProfile.class)
				.putParcelableArrayListExtra("lstHobbies", new ArrayList<HobbiesInfoBean>());
		finalProfile.putExtra("bundlepro", profileBundle());
		// Each entry is {activity class, prepared intent or null, id of that screen's side-panel
		// button}. The button id differs from screen to screen.
		Object[][] screens = { { MyfinalProfile.class, finalProfile, R.id.Sidepanel_btn },
				{ MessageActivity.class, null, R.id.message_activity_topbutton }, { Friends_List.class, null, R.id.Sidepanel_btn },
				{ ManageEventsScreen.class, null, R.id.favoritedevents_topbutton }, { EditProfileActivity.class, null, R.id.Sidepanel_btn },
				{ Search_Events_Screen.class, null, R.id.Sidepanel_btn }, { Search_People_Activtiy.class, null, R.id.Sidepanel_btn },
				{ EditInterests.class, null, R.id.sidepanelbtn } };
		for (Object[] screen : screens) {
			Class<? extends Activity> cls = ((Class<?>) screen[0]).asSubclass(Activity.class);
			Intent intent = screen[1] != null ? (Intent) screen[1] : new Intent(RuntimeEnvironment.getApplication(), cls);
			Activity activity = AppDriver.launch(cls, intent);
			// Drains whatever the screen started on its own while launching, so the next
			// nextStarted call returns only what the button click started.
			while (AppDriver.nextStarted() != null)
				;
			View button = activity.findViewById((Integer) screen[2]);
			AppDriver.click(button);
			Intent next = AppDriver.nextStarted();
			// The message is the screen's simple name, so a failure names the screen. A button
			// that starts nothing compares null against MenuActivity.
			assertEquals(cls.getSimpleName(), MenuActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		}
	}

	@Test
	public void eachScreenClosesWhenItResumesWithoutNetwork() throws Exception {
		// The home screen's intent is copied for every screen, with only its class changed, so
		// each screen gets the same extras.
		Intent home = AppDriver.home("menu.resume@example.com", "Rey Resume", "Boden").getIntent();
		Class<?>[] screens = { MessageActivity.class, Friends_List.class, ManageEventsScreen.class, EditProfileActivity.class,
				Search_Events_Screen.class, Search_People_Activtiy.class, ExistingUserProfileActivity.class };
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the network can be restored after each screen; otherwise the next screen's
		// setup would already run offline.
		NetworkInfo online = network.getActiveNetworkInfo();
		for (Class<?> cls : screens) {
			Intent intent = new Intent(home).setClass(RuntimeEnvironment.getApplication(), cls);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
			// Lets the work started during setup finish while the network is still up, so only the
			// resume happens offline.
			AppDriver.settle();
			shadowOf(network).setActiveNetworkInfo(null);
			// Going through pause and then resume while offline triggers each screen's resume-time
			// network check. The network is restored before the assertion so that teardown does
			// not run offline.
			screen.pause().resume();
			shadowOf(network).setActiveNetworkInfo(online);
			assertTrue(cls.getSimpleName(), screen.get().isFinishing());
		}
	}

	@Test
	public void logOutSignsTheAccountOutAndTheSignInButtonSignsItInAgain() throws Exception {
		AppDriver.home("log.out@example.com", "Lou Logout", "Gavle");
		AppDriver.launch(Logoutscreen.class);
		// Opening the log-out screen must start a component in the "android" package. The sign-in
		// screen that follows must do the same when it starts.
		assertEquals("android", AppDriver.nextStarted().getComponent().getPackageName());
		GoogleMainActivity signIn = AppDriver.follow(GoogleMainActivity.class);
		assertEquals("android", AppDriver.nextStarted().getComponent().getPackageName());
		assertTrue(AppDriver.texts(signIn).contains(signIn.getString(R.string.btn_signin)));

		AppDriver.click(signIn.findViewById(R.id.google_sign_in_button));
		// The sign-in button starts an activity for a result. Answering it with RESULT_OK and an
		// empty intent counts as a successful sign-in: the button must then read "Signout" and
		// PreparingProfile must follow.
		Intent chooser = shadowOf(signIn).getNextStartedActivityForResult().intent;
		shadowOf(signIn).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		AppDriver.settle();
		assertTrue(AppDriver.texts(signIn).contains("Signout"));
		AppDriver.follow(PreparingProfile.class);
	}

	@Test
	public void theProfileSharesToOthersAndGooglePlusButNotToFacebookWithoutASession() throws Exception {
		ExistingUserProfileActivity home = AppDriver.home("share.profile@example.com", "Shay Share", "Visby");
		AppDriver.click(home.findViewById(R.id.tab_Share));
		// The Share tab opens a quick-action popup, and the test reads its items from the popup
		// window's content view.
		View popup = home.quickAction.getPopupWindow().getContentView();
		assertTrue(AppDriver.texts(popup).containsAll(List.of("Others", "Facebook")));
		AppDriver.click(AppDriver.viewWithText(popup, "Others"));
		// "Others" must start an ACTION_SEND intent that carries an EXTRA_STREAM attachment.
		Intent send = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.hasExtra(Intent.EXTRA_STREAM));

		AppDriver.click(home.findViewById(R.id.tab_Share));
		AppDriver.click(AppDriver.viewWithText(home.quickAction.getPopupWindow().getContentView(), "Facebook"));
		// Without a Facebook session, the Facebook item only shows a toast starting with "Please
		// Login".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please Login"));

		AppDriver.click(home.findViewById(R.id.iv_gmail));
		// The iv_gmail button must start an intent aimed at that package by name.
		assertEquals("com.google.android.apps.plus", AppDriver.nextStarted().getPackage());
	}

	/**
	 * The bundle MyfinalProfile reads under "bundlepro". Its name and email match the user that
	 * the side-panel test signs in.
	 */
	private static android.os.Bundle profileBundle() {
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putString("username", "Sol Screens");
		bundle.putString("email", "menu.screens@example.com");
		bundle.putString("gender", "Male");
		return bundle;
	}
}
