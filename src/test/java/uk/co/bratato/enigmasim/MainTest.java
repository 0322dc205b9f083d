/*
 * Robolectric tests that drive the main screen as a user would, with touches, hardware keys, menu
 * clicks and clipboard pastes. The main looper is advanced by hand, so timed posts can be checked
 * to the millisecond. Helpers build the activity, send key and touch events, read the paper tape
 * and rotor positions, and pick tape-menu items by id.
 */
package uk.co.bratato.enigmasim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.t_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private ActivityController<Main> controller;
	private Main main;

	/**
	 * d_2 and the MobileAds request configuration are static, so they are reset here to keep one
	 * test's purchases, products and ad settings out of the next test.
	 */
	@Before
	public void reset() {
		d_2.reset();
		MobileAds.setRequestConfiguration(new RequestConfiguration());
	}

	private void start() {
		// setup takes the activity through create, start and resume; idle(0) then runs whatever
		// has been posted for now.
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		idle(0);
	}

	/** Runs the main looper for ms, a millisecond at a time, as posts fall due. */
	private void idle(long ms) {
		// An ms of 0 still runs one zero-length idle for posts that are already due. An ms of 300
		// runs 300 one-millisecond steps, so each timed post fires at its own moment.
		do shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms > 0 ? 1 : 0)); while (--ms > 0);
	}

	private void key(int action, int code, int repeat) {
		// A repeat count above 0 marks an automatic repeat of a key that is held down.
		main.dispatchKeyEvent(new KeyEvent(0, 0, action, code, repeat));
	}

	private void touch(View view, int action, float y) {
		// Only y is set, with x at 0; a rotor drag measures its distance along y.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
	}

	private void type(String text) {
		for (char ch : text.toCharArray()) {
			// Letters map by their offset from KEYCODE_A, so H gives KEYCODE_A + 7, which is
			// KEYCODE_H; only capital letters and space map correctly.
			int code = ch == ' ' ? KeyEvent.KEYCODE_SPACE : KeyEvent.KEYCODE_A + ch - 'A';
			key(KeyEvent.ACTION_DOWN, code, 0);
			key(KeyEvent.ACTION_UP, code, 0);
		}
	}

	private String tape() {
		return main.paperTape.getText().toString();
	}

	private String positions() {
		return new String(main.machine.getPositions());
	}

	/** Asserts the colour of the K lamp, which H lights at the start position. */
	private void assertLamp(int colour) {
		// The colour resource is resolved and compared with the lamp's text colour, so lamp_on and
		// lamp_off are told apart by value.
		assertEquals(main.getResources().getColor(colour), ((TextView)main.findViewById(R.id.LAMP10)).getCurrentTextColor());
	}

	private IndicatorScroller scroller(int id) {
		return (IndicatorScroller)main.findViewById(id);
	}

	private ViewGroup group(int id) {
		return (ViewGroup)main.findViewById(id);
	}

	/** Clicks the paper tape, then the item with this id in the menu it opens. */
	private void menu(int id) {
		main.paperTape.performClick();
		// The tape's click opens an AlertDialog titled Paper tape. Its list items are MenuItems
		// matched by id, and an id that matches no item clicks nothing.
		AlertDialog menu = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("Paper tape", shadowOf(menu).getTitle());
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem)items.getItem(i)).getItemId() == id) shadowOf(menu).clickOnItem(i);
	}

	private String started() {
		// Throws if no activity was started, since getNextStartedActivity then gives null.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/** The start loads the preferences, shows the machine and copies the asset files. */
	@Test
	public void startShowsMachine() {
		// The value is stored before start, so the first load picks model 1, the four-rotor
		// machine.
		App.prefs.edit().putInt("model", 1).commit();
		start();
		assertEquals("M4 1942", ((TextView)main.findViewById(R.id.MODEL_NAME)).getText().toString());
		assertEquals("AAAA", positions());
		// With model 1 the first rotor window's row is visible, so all four indicators exist and
		// read A.
		assertEquals(View.VISIBLE, ((View)scroller(R.id.INDICATOR_SCROLLER_1).getParent()).getVisibility());
		for (int id : new int[] {R.id.INDICATOR_SCROLLER_1, R.id.INDICATOR_SCROLLER_4})
			assertEquals('A', scroller(id).computeIndicator());
		assertTrue(main.findViewById(R.id.KEY14).isShown() && main.findViewById(R.id.LAMP10).isShown());
		assertTrue(main.paperTape.isShown());
		// Assets are copied at start: a sample file appears in internal storage and the done flag
		// is stored.
		assertTrue(main.getFileStreamPath("sample").exists());
		assertTrue(App.prefs.getBoolean("assets_copied", false));
	}

	/** Touching a key enciphers, lights the lamp, prints and turns the rotor; release puts it out. */
	@Test
	public void touchKey() {
		start();
		View h = main.findViewById(R.id.KEY14);
		// KEY14 is the H key; at AAA, H enciphers to K, and the press moves the right rotor to B.
		touch(h, MotionEvent.ACTION_DOWN, 0);
		assertLamp(R.color.lamp_on);
		assertEquals("K", tape());
		assertEquals("AAB", positions());
		// The positions change at once, but the indicator window catches up; after 300 ms it shows
		// B.
		idle(300);
		assertEquals('B', scroller(R.id.INDICATOR_SCROLLER_4).computeIndicator());
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.key_down));
		touch(h, MotionEvent.ACTION_UP, 0);
		assertLamp(R.color.lamp_off);
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.key_up));
		// Sound is switched off only in storage, yet the next press and release play nothing, so
		// the change needs no restart.
		App.prefs.edit().putBoolean("sound", false).commit();
		shadowOf(main.soundPool).clearPlayed();
		touch(h, MotionEvent.ACTION_DOWN, 0);
		touch(h, MotionEvent.ACTION_UP, 0);
		assertEquals("KZ", tape());
		assertFalse(shadowOf(main.soundPool).wasResourcePlayed(R.raw.key_down));
		assertFalse(shadowOf(main.soundPool).wasResourcePlayed(R.raw.key_up));
	}

	/** Hardware letters encipher, a held key does not repeat, space starts a new group once. */
	@Test
	public void hardwareKeys() {
		start();
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H, 0);
		assertLamp(R.color.lamp_on);
		// A repeat count of 1 is an automatic repeat of the held key, so it enciphers nothing.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H, 1);
		assertEquals("K", tape());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_H, 0);
		assertLamp(R.color.lamp_off);
		// The two leading spaces give a single break after K. ELLO then gives CUBR, and five
		// presses leave the right rotor at F.
		type("  ELLO");
		assertEquals("K CUBR", tape());
		assertEquals("AAF", positions());
	}

	/**
	 * Dragging a rotor window sets the rotor; D-pad on a focused bezel steps it, wrapping.
	 * The hidden fourth bezel takes no focus, and with none (touch mode) D-pad does nothing.
	 */
	@Test
	public void rotorPositions() {
		start();
		IndicatorScroller right = scroller(R.id.INDICATOR_SCROLLER_4);
		// Height of one letter row in the window's text layout; the drag below covers one and a
		// half rows.
		float item = right.getLayout().getLineTop(2) - right.getLayout().getLineTop(1);
		touch(right, MotionEvent.ACTION_DOWN, 200);
		touch(right, MotionEvent.ACTION_MOVE, 200 - 1.5f * item);
		// The window does not scroll while the finger moves; the rotor is set on release.
		assertEquals(0, right.wheel.getScrollY());
		touch(right, MotionEvent.ACTION_UP, 200 - 1.5f * item);
		// Dragging up one and a half rows turns the right rotor back one step, from A to Z.
		assertEquals("AAZ", positions());
		assertEquals('Z', right.computeIndicator());
		assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.rotor_turn));
		// At this point D-pad down steps the left rotor from A to B.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		assertEquals("BAZ", positions());
		assertTrue(main.findViewById(R.id.BEZEL_4).requestFocus());
		// With the right bezel focused, D-pad down wraps it from Z to A, and D-pad up then wraps
		// it back to Z.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		idle(300);
		assertEquals("BAA", positions());
		assertEquals('A', right.computeIndicator());
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 0);
		idle(300);
		assertEquals("BAZ", positions());
		assertEquals('Z', right.computeIndicator());
		// Puts the window into touch mode, where nothing keeps focus, so the next D-pad press
		// changes nothing.
		ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(),
				"ensureTouchModeLocally", ClassParameter.from(boolean.class, true));
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 0);
		assertEquals("BAZ", positions());
	}

	/** The tape groups by five; its menu copies, sends, clears and cancels. */
	@Test
	public void tapeMenu() {
		start();
		// A long click opens the same Paper tape menu as a click.
		main.paperTape.performLongClick();
		assertEquals("Paper tape", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		menu(R.id.MENU_SEND);
		assertEquals("Nothing to send", ShadowToast.getTextOfLatestToast());
		type("HELLOHELLO");
		// The default group setting gives groups of five letters, each followed by a space, so ten
		// letters end with a space.
		assertEquals("KCUBR MQOKA ", tape());
		menu(R.id.MENU_COPY);
		ClipboardManager clip = (ClipboardManager)main.getSystemService(Activity.CLIPBOARD_SERVICE);
		assertEquals(tape(), clip.getText().toString());
		menu(R.id.MENU_SEND);
		// When no app handles a plain-text send, the cant_send alert is shown.
		assertEquals(main.getString(R.string.cant_send), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		ResolveInfo app = new ResolveInfo();
		app.nonLocalizedLabel = "Mail";
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = app.activityInfo.name = "mail";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app);
		// With exactly one app, the alert asks about it by its label. Adding a second copy of it
		// gives two matches, and the send then goes through the system chooser.
		menu(R.id.MENU_SEND);
		assertEquals("Mail ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, app);
		menu(R.id.MENU_SEND);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		menu(R.id.MENU_CANCEL);
		// Cancel leaves the tape as it was copied.
		assertEquals(clip.getText().toString(), tape());
		menu(R.id.MENU_CLEAR);
		assertEquals("", tape());
	}

	/** Paste types letter by letter, pausing with the app; "!ads!off!" turns ads off instead. */
	@Test
	public void paste() {
		start();
		ShadowChoreographer.setPaused(true);
		ClipboardManager clip = (ClipboardManager)main.getSystemService(Activity.CLIPBOARD_SERVICE);
		clip.setText("he-llo");
		menu(R.id.MENU_PASTE);
		// The first letter is typed at once: h is taken as H and enciphers to K.
		assertEquals("K", tape());
		// The lamp stays lit for 400 ms, and the next letter comes 600 ms after the first.
		idle(399);
		assertLamp(R.color.lamp_on);
		idle(1);
		assertLamp(R.color.lamp_off);
		idle(199);
		assertEquals("K", tape());
		idle(1);
		assertEquals("KC", tape());
		// While paused, no letters are typed however long the clock runs. Resume carries on with
		// the rest, and the hyphen produces nothing.
		controller.pause();
		idle(5000);
		assertEquals("KC", tape());
		controller.resume();
		idle(1200);
		assertEquals("KCUBR ", tape());
		// This clipboard text types no letter; it switches ads off in storage and removes the
		// bottom banner.
		clip.setText("!ads!off!");
		menu(R.id.MENU_PASTE);
		idle(5000);
		assertEquals("KCUBR ", tape());
		assertFalse(App.prefs.getBoolean("show_ads", true));
		assertEquals(0, group(R.id.BottomAdLocation).getChildCount());
	}

	/** PaperTape rules: no grouping at 0, no leading or double space, grouping resumes after restore. */
	@Test
	public void paperTapeRules() {
		PaperTape tape = new PaperTape(RuntimeEnvironment.getApplication(), null);
		// A space on an empty tape adds nothing.
		tape.insertSpace();
		tape.setMaxCount(0);
		// Group size 0 lets eight letters run without a break, and the two spaces that follow give
		// only one.
		for (int i = 0; i < 8; i++) tape.appendChar('A');
		tape.insertSpace();
		tape.insertSpace();
		// Group size 1 means groups of three letters.
		tape.setMaxCount(1);
		tape.appendChar('B');
		tape.appendChar('B');
		assertEquals("AAAAAAAA BB", tape.getText().toString());
		Bundle state = new Bundle();
		// The bundle keeps the text and the count of letters in the open group. After restore, C
		// completes BB as a group of three, and a space follows.
		tape.saveState(state);
		PaperTape restored = new PaperTape(RuntimeEnvironment.getApplication(), null);
		restored.setMaxCount(1);
		restored.restoreState(state);
		restored.appendChar('C');
		assertEquals("AAAAAAAA BBC ", restored.getText().toString());
	}

	/** The logo opens the options menu, whose items start the screens or exit. */
	@Test
	public void logoMenu() {
		start();
		// A click on the logo opens the window's options panel, and its menu is read from the
		// panel state by reflection.
		main.findViewById(R.id.LOGO).performClick();
		Object panel = ReflectionHelpers.callInstanceMethod(main.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		String[] titles = {"Settings", "Load", "Save", "Options", "About", "Exit"};
		for (int i = 0; i < titles.length; i++) assertEquals(titles[i], menu.getItem(i).getTitle().toString());
		main.onOptionsItemSelected(menu.getItem(0));
		// Settings is started for a result, with the current machine state as JSON in its state
		// extra.
		Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		assertTrue(main.machine.saveState().sameAs(enigma.MachineState.fromJson(settings.getStringExtra("state"))));
		main.onOptionsItemSelected(menu.getItem(1));
		assertEquals(Load.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Load is also started for a result; Save is started directly and still carries a state
		// extra.
		main.onOptionsItemSelected(menu.getItem(2));
		Intent save = shadowOf(main).getNextStartedActivity();
		assertEquals(Save.class.getName(), save.getComponent().getClassName());
		assertTrue(save.hasExtra("state"));
		main.onOptionsItemSelected(menu.getItem(3));
		assertEquals(Options.class.getName(), started());
		main.onOptionsItemSelected(menu.getItem(4));
		assertEquals(About.class.getName(), started());
		main.onOptionsItemSelected(menu.getItem(5));
		assertTrue(main.isFinishing());
	}

	/** About opens once after an upgrade; the tip shows 6 s after resume until the menu is opened. */
	@Test
	public void intro() {
		start();
		ShadowChoreographer.setPaused(true);
		// About is started after 2 s and not before, and version code 1 is then stored.
		idle(1900);
		assertNull(shadowOf(main).getNextStartedActivity());
		idle(100);
		assertEquals(About.class.getName(), started());
		assertEquals(1, App.prefs.getInt("last_version_code", 0));
		// After a resume the tip waits 6 s, so at 5999 ms there is still no popup.
		controller.pause().resume();
		idle(5999);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		idle(1);
		// About is not started again, because the stored version code now matches.
		assertNull(shadowOf(main).getNextStartedActivity());
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		controller.pause();
		assertFalse(tip.isShowing());
		// Once the menu has been opened from the logo, the tip is not shown again, so after the
		// next resume and 6 s the popup stays null.
		main.findViewById(R.id.LOGO).performClick();
		controller.resume();
		idle(6000);
		assertNull(main.popup);
	}

	/** A G-rated, child-directed banner in the bottom slot; the device manager package removes it. */
	@Test
	public void banner() {
		start();
		ViewGroup bottom = group(R.id.BottomAdLocation);
		assertTrue(bottom.getChildAt(0) instanceof AdView);
		// The banner is 320 wide, and ad requests are marked child-directed with G as the maximum
		// rating.
		assertEquals(320, bottom.getChildAt(0).getLayoutParams().width);
		RequestConfiguration config = MobileAds.getRequestConfiguration();
		assertEquals(1, config.getTagForChildDirectedTreatment());
		assertEquals("G", config.getMaxAdContentRating());
		PackageInfo manager = new PackageInfo();
		manager.packageName = "com.bn.devicemanager";
		// Once this package is installed, the shadowed getPackageGids finds it, and running App's
		// onCreate again removes the banner and stores got_transactions.
		shadowOf(main.getPackageManager()).installPackage(manager);
		((App)main.getApplication()).onCreate();
		idle(0);
		assertEquals(0, bottom.getChildCount());
		assertTrue(App.prefs.getBoolean("got_transactions", false));
	}

	/** A small screen puts the banner on top of a compacted layout; a new purchase removes it. */
	@Test
	@Config(qualifiers = "w200dp-h300dp")
	public void smallScreenPurchase() {
		start();
		// On a 200 by 300 dp screen the banner goes in the top slot, and the key-row margin and
		// rotor-row padding are reduced.
		ViewGroup top = group(R.id.TopAdLocation);
		assertTrue(top.getChildAt(0) instanceof AdView);
		assertEquals(0, group(R.id.BottomAdLocation).getChildCount());
		assertEquals(2, ((ViewGroup.MarginLayoutParams)main.findViewById(R.id.Keys3).getLayoutParams()).bottomMargin);
		assertEquals(26, group(R.id.RotorRow).getChildAt(0).getPaddingTop());
		idle(1);
		int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// Full screen is set after 1 ms; the remove_ads purchase handed to d_2 then empties the
		// top slot and clears full screen.
		assertTrue(shadowOf(main.getWindow()).getFlag(fullscreen));
		t_2 bought = new t_2("remove_ads", "tok", false);
		d_2.purchase(bought);
		idle(0);
		assertEquals(0, top.getChildCount());
		assertFalse(shadowOf(main.getWindow()).getFlag(fullscreen));
		assertTrue(bought.c());
	}

	/** Each resume connects and looks up the product; an earlier purchase removes ads for good and is acknowledged. */
	@Test
	public void earlierPurchase() {
		// The product is added before start, so the lookup made on the first resume finds it.
		d_2.addProduct(new r_2("remove_ads"));
		start();
		assertEquals("remove_ads", ((r_2)App.product).b());
		t_2 earlier = new t_2("remove_ads", "tok", false);
		// This purchase is added after start, so only the next resume finds it. Ads are then
		// turned off in storage and stay off on later resumes.
		d_2.addPurchase(earlier);
		controller.pause().resume();
		idle(0);
		assertFalse(App.prefs.getBoolean("show_ads", true));
		assertTrue(earlier.c());
		assertEquals(0, group(R.id.BottomAdLocation).getChildCount());
		controller.pause().resume();
		idle(0);
		assertEquals(0, group(R.id.BottomAdLocation).getChildCount());
	}

	/** Machine state and tape survive a restart; an opened keyboard gives landscape without step rows. */
	@Test
	public void stateKept() {
		start();
		type("HELLO");
		// recreate rebuilds the activity through its saved state, so main has to be fetched again.
		controller.recreate();
		main = controller.get();
		idle(0);
		assertEquals("KCUBR ", tape());
		assertEquals("AAF", positions());
		assertEquals('F', scroller(R.id.INDICATOR_SCROLLER_4).computeIndicator());
		Configuration config = new Configuration(main.getResources().getConfiguration());
		// A QWERTY keyboard is shown, hidden and shown again. Only the third change, after the
		// keyboard has been hidden, requests landscape.
		config.keyboard = Configuration.KEYBOARD_QWERTY;
		int[] hidden = {Configuration.HARDKEYBOARDHIDDEN_NO, Configuration.HARDKEYBOARDHIDDEN_YES,
				Configuration.HARDKEYBOARDHIDDEN_NO};
		for (int i = 0; i < hidden.length; i++) {
			config.hardKeyboardHidden = hidden[i];
			controller.configurationChange(config);
			assertEquals(i < 2 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
					main.getRequestedOrientation());
		}
		// In landscape both step rows and the third key row are gone.
		for (int id : new int[] {R.id.Step2, R.id.Step3, R.id.Keys3})
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		config.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_YES;
		controller.configurationChange(config);
		// Hiding the keyboard again returns to portrait and brings back the third key row.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Keys3).getVisibility());
	}
}
