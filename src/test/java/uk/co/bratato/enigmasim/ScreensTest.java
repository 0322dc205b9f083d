/*
 * Drives each secondary screen through Main under Robolectric. A test picks a menu item on Main
 * and builds the screen from the intent Main started. It works the screen's controls, then hands
 * the screen's result back to Main and checks Main's machine state, preferences or files. The
 * helpers share the fields main and started, so open must come before returnResult for the same
 * screen. Every helper that can post work ends by draining the main looper, so dialogs, toasts and
 * results exist before the next assertion runs. setUp rebuilds Main for each test after clearing
 * the billing test state and turning billing off.
 */
package uk.co.bratato.enigmasim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.d_2;

import enigma.Machine;
import enigma.MachineState;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner provides Android classes, shadows and a main looper on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Main is built in setUp, and open, returnResult, read and write all go through it.
	 */
	private Main main;
	/** The intent Main started for the screen opened last. */
	private Intent started;

	@Before
	public void setUp() {
		// d_2 keeps its products, purchases and last connected client in static fields, so they
		// are cleared here; otherwise one test's purchases would reach the next.
		d_2.reset();
		// This is set before Main is built, so everything created from here on sees billing as
		// off; aboutBuyAndFollow relies on it for the unavailable dialog.
		App.billingAvailable = false;
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs whatever Main posted while starting, so each test begins from a settled screen.
		idle();
	}

	/**
	 * The paused looper holds posted work until asked; this runs every task queued on the main
	 * looper now, which click, select, confirm and open need before their effects can be checked.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the menu item on Main and builds the screen from the intent Main started. */
	private <T extends Activity> T open(int menuId, Class<T> screen, boolean forResult) {
		// Clicking the item is what makes Main start the screen; the intent is then taken from
		// Main's shadow instead of being launched.
		shadowOf(main).clickMenuItem(menuId);
		// For-result starts are read through getNextStartedActivityForResult, whose record wraps
		// the intent; plain starts give the intent directly. The intent is kept in started so
		// returnResult can match it.
		started = forResult ? shadowOf(main).getNextStartedActivityForResult().intent
				: shadowOf(main).getNextStartedActivity();
		// Fails at once if the menu item started a different screen from the one the test expects.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The screen is built from Main's own intent, so it sees the same extras, such as the
		// state JSON, that Main put there.
		T activity = Robolectric.buildActivity(screen, started).setup().get();
		idle();
		return activity;
	}

	private void returnResult(Activity screen) {
		// The separately built screen is not linked to Main, so its result code and result intent
		// are fed back by hand. Robolectric looks up the request code recorded for started, so
		// call this only after open(..., true) for this same screen.
		shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	/**
	 * performClick runs the listener inline; the idle afterwards lets any dialog, toast or finish
	 * it posted take effect.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void select(Activity activity, int id, int position) {
		((Spinner)activity.findViewById(id)).setSelection(position);
		// The spinner's item-selected callback can arrive through the looper, so idle runs it
		// before the test goes on.
		idle();
	}

	/**
	 * Unlike click and select, this does not idle, because setText runs input filters and text
	 * watchers inline; the filtered text can be read back at once, as saveWritesState does.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText)activity.findViewById(id)).setText(text);
	}

	/**
	 * Also works for EditText, which extends TextView, and returns the text as left after
	 * filtering.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the last AlertDialog shown, even if it has already been dismissed, so each check
	 * reads the dialog raised by the click before it.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Throws a NullPointerException when no dialog has been shown or the dialog has no message.
	 */
	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Presses the positive button of the latest dialog, such as the replace or delete question,
	 * then idles so the action it starts has finished.
	 */
	private static void confirm() {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Reads from Main's private files directory, the same one fileList and deleteFile use, and
	 * decodes with the platform charset.
	 */
	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(main.getFileStreamPath(name).toPath()));
	}

	/**
	 * Creates or overwrites the file, so a saved state or list entry is in place before a screen
	 * opens.
	 */
	private void write(String name, String text) throws IOException {
		Files.write(main.getFileStreamPath(name).toPath(), text.getBytes());
	}

	/** Wheels, ring setting, reflector and plugs set on Settings reach Main on Apply. */
	@Test
	public void settingsApplyReachesMain() {
		// Settings hands its result back to Main, so it is opened for result.
		Settings settings = open(R.id.MENU_SET, Settings.class, true);
		// Spinner position 4 on the first wheel is expected to appear as the first entry of
		// getWheels.
		select(settings, R.id.RINGNUM1, 4);
		// Tapping a ring position opens a picker dialog; choosing RS05 there must also close it.
		click(settings, R.id.RINGPOS3);
		dialog().findViewById(R.id.RS05).performClick();
		// The picker button is clicked directly rather than through click, so the looper is
		// drained by hand.
		idle();
		assertEquals("05 (E)", text(settings, R.id.RINGPOS3));
		assertFalse(dialog().isShowing());
		select(settings, R.id.REFLEC, 2);
		((EditText)settings.findViewById(R.id.PLUGS)).getText().append("az by-");
		// The append went through the field's input filter, which upper-cased az by and dropped
		// the hyphen.
		assertEquals("AZ BY", text(settings, R.id.PLUGS));
		click(settings, R.id.SETTINGS_APPLY);
		// Apply with a real change finishes with RESULT_OK, unlike the no-change case in the next
		// test.
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		returnResult(settings);
		MachineState state = main.machine.saveState();
		assertArrayEquals(new int[] {4, 1, 2}, state.getWheels());
		// Only the third offset moves, and ring 05 is stored as offset 4, one less than the number
		// shown.
		assertArrayEquals(new int[] {0, 0, 4}, state.getOffsets());
		assertEquals(2, state.getReflector());
		assertEquals("AZ BY", state.getPlugPairs());
		// Main keeps the M3 model name, so changing settings does not switch the model.
		assertEquals("M3 1939", text(main, R.id.MODEL_NAME));
	}

	/** A bad pairing is refused and the screen stays; no change and Cancel leave Main as it was. */
	@Test
	public void settingsRefusalNoChangeAndCancel() {
		// This snapshot is taken before either Settings screen opens, and the cancel at the end
		// must leave Main equal to it.
		MachineState before = main.machine.saveState();
		Settings settings = open(R.id.MENU_SET, Settings.class, true);
		// Socket A is used in both pairs, so Apply must show the error and keep the screen open.
		type(settings, R.id.PLUGS, "ab ac");
		click(settings, R.id.SETTINGS_APPLY);
		assertEquals("Plugboard socket used twice", message());
		assertFalse(settings.isFinishing());
		// Clearing the plugs brings the form back to what Main had, so Apply finds nothing
		// changed, shows a toast and finishes canceled rather than OK.
		type(settings, R.id.PLUGS, "");
		click(settings, R.id.SETTINGS_APPLY);
		assertEquals("No settings were changed", ShadowToast.getTextOfLatestToast());
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

		// The first screen's canceled result is never fed back; open overwrites started with the
		// new screen's intent.
		settings = open(R.id.MENU_SET, Settings.class, true);
		select(settings, R.id.REFLEC, 2);
		type(settings, R.id.PLUGS, "QW");
		// Cancel must drop the reflector and plug edits even though both differ from Main.
		click(settings, R.id.SETTINGS_CANCEL);
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		returnResult(settings);
		// The canceled result is delivered to Main, which must leave the machine as it was.
		assertTrue(main.machine.saveState().sameAs(before));
	}

	/** K Railway and T hide reflector and plugboard rows; only the M3 hides the fourth wheel. */
	@Test
	public void settingsRowsFollowModel() {
		// Each model index from 0 to 3 gets its own Settings screen, built directly from an intent
		// carrying that Machine's state JSON under state, without going through Main.
		for (int model = 0; model < 4; model++) {
			Intent intent = new Intent().putExtra("state", new Machine(model).saveState().toJson(1));
			Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
			// Only model 0 hides the fourth wheel's controls, and models 2 and 3 hide the
			// reflector and plugboard rows, so model 1 shows everything.
			int fourth = model == 0 ? View.GONE : View.VISIBLE;
			int plugboard = model >= 2 ? View.GONE : View.VISIBLE;
			assertEquals(fourth, settings.findViewById(R.id.RINGNUM4).getVisibility());
			assertEquals(fourth, settings.findViewById(R.id.RINGPOS4).getVisibility());
			assertEquals(plugboard, settings.findViewById(R.id.ROW_REFLECTOR).getVisibility());
			assertEquals(plugboard, settings.findViewById(R.id.ROW_PLUGBOARD).getVisibility());
		}
	}

	/** The plug filter upper-cases letters, keeps spaces, drops the rest and keeps spans. */
	@Test
	public void uppercaseFilterRule() {
		// The span covers all six characters; the hyphen at index 2 is dropped, so the span must
		// shrink to cover 0 to 5 of the five-character result.
		SpannableString typed = new SpannableString("ab-c d");
		Object span = new Object();
		typed.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The filter gets the inserted text and its range, plus the destination and the range
		// being replaced; here the insertion goes into an empty field.
		Spanned out = (Spanned)new UppercaseFilter().filter(typed, 0, 6, new SpannableString(""), 0, 0);
		assertEquals("ABC D", out.toString());
		assertEquals(0, out.getSpanStart(span));
		assertEquals(5, out.getSpanEnd(span));
		// A null result from an InputFilter means the source is accepted unchanged, so deleting AB
		// with an empty source must not be altered.
		assertNull(new UppercaseFilter().filter("", 0, 0, new SpannableString("AB"), 0, 2));
	}

	/** Save writes Main's machine state to the named file, '/' and '\' dropped from the name. */
	@Test
	public void saveWritesState() throws IOException {
		// Down and up are both dispatched as a real key press would be, so the machine steps once
		// before the save.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Q));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_Q));
		// Save is not opened for result: it writes the file itself and hands nothing back to Main.
		Save save = open(R.id.MENU_SAVE, Save.class, false);
		// The filter strips both separators as the text is set, so my/msg\ becomes mymsg before
		// anything is saved.
		type(save, R.id.filename, "my/msg\\");
		assertEquals("mymsg", text(save, R.id.filename));
		click(save, R.id.FILE_ACTION);
		assertTrue(save.isFinishing());
		// The file must hold JSON that fromJson turns back into Main's current state.
		assertTrue(MachineState.fromJson(read("mymsg")).sameAs(main.machine.saveState()));
		// Saving must leave the positions exactly as the single key press left them.
		assertArrayEquals("AAB".toCharArray(), main.machine.getPositions());
	}

	/** Empty, "." and ".." are refused; an existing file is replaced only once confirmed. */
	@Test
	public void saveRefusesAndConfirms() throws IOException {
		Save save = open(R.id.MENU_SAVE, Save.class, false);
		// Each bad name raises the same error dialog and leaves the screen open.
		for (String name : new String[] {"", ".", ".."}) {
			type(save, R.id.filename, name);
			click(save, R.id.FILE_ACTION);
			assertEquals("Invalid file name", message());
			assertFalse(save.isFinishing());
		}
		// The refused names wrote nothing, so sample is still the only file in Main's directory.
		assertArrayEquals(new String[] {"sample"}, main.fileList());
		String sample = read("sample");
		// sample already exists, so saving under that name asks first, and the file must be
		// unchanged until the question is confirmed.
		type(save, R.id.filename, "sample");
		click(save, R.id.FILE_ACTION);
		assertEquals("Really replace this file?", message());
		assertEquals(sample, read("sample"));
		assertFalse(save.isFinishing());
		confirm();
		// Once confirmed, the file holds exactly the state JSON that Main passed to Save in its
		// intent.
		assertEquals(started.getStringExtra("state"), read("sample"));
		assertTrue(save.isFinishing());
	}

	/** A tapped file loads into Main, switching its model from M3 to M4. */
	@Test
	public void loadRestoresStateAndModel() throws IOException {
		// Model 1 must show as M4 1942 on Main after loading, and all four positions BCDE must
		// come back.
		Machine m4 = new Machine(1);
		m4.setPositions('B', 'C', 'D', 'E');
		String state = m4.saveState().toJson(1);
		write("m4", state);
		Load load = open(R.id.MENU_LOAD, Load.class, true);
		LinearLayout list = load.findViewById(R.id.FileSelector);
		// m4 sorts ahead of sample, so it is the first row.
		assertEquals("m4", ((TextView)list.getChildAt(0)).getText().toString());
		// Tapping a row copies its name into the filename field, and FILE_ACTION then loads that
		// file.
		list.getChildAt(0).performClick();
		assertEquals("m4", text(load, R.id.filename));
		click(load, R.id.FILE_ACTION);
		assertTrue(load.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
		// The result carries the file's text unchanged as the state extra, which Main decodes on
		// return.
		assertEquals(state, shadowOf(load).getResultIntent().getStringExtra("state"));
		returnResult(load);
		assertEquals("M4 1942", text(main, R.id.MODEL_NAME));
		assertArrayEquals("BCDE".toCharArray(), main.machine.getPositions());
		// Main also records the model switch in App.prefs under model.
		assertEquals(1, App.prefs.getInt("model", 0));
	}

	/** The list is collated, a missing file is reported, Delete asks and refreshes, "(no files)". */
	@Test
	public void loadListMissingAndDelete() throws IOException {
		// Empty files are enough here, since only the names are listed.
		write("Zulu", "");
		write("alpha", "");
		Load load = open(R.id.MENU_LOAD, Load.class, true);
		LinearLayout list = load.findViewById(R.id.FileSelector);
		// Three files give five children, with alpha, sample and Zulu at 0, 2 and 4. The order
		// ignores case: in plain String order Zulu, starting with Z (90), would sort before alpha
		// (a is 97).
		assertEquals(5, list.getChildCount());
		assertEquals("alpha", ((TextView)list.getChildAt(0)).getText().toString());
		assertEquals("sample", ((TextView)list.getChildAt(2)).getText().toString());
		assertEquals("Zulu", ((TextView)list.getChildAt(4)).getText().toString());
		// Both Load and Delete report a name with no file using the same dialog, and the screen
		// stays open.
		for (int action : new int[] {R.id.FILE_ACTION, R.id.FILE_DELETE}) {
			type(load, R.id.filename, "nope");
			click(load, action);
			assertEquals("File does not exist.", message());
		}
		assertFalse(load.isFinishing());
		type(load, R.id.filename, "alpha");
		click(load, R.id.FILE_DELETE);
		assertEquals("Really delete this file?", message());
		// The question alone must not delete; the file goes only after confirm.
		assertTrue(main.getFileStreamPath("alpha").exists());
		confirm();
		assertFalse(main.getFileStreamPath("alpha").exists());
		// After the delete the list is rebuilt in place: two files give three children, with
		// sample now first.
		assertEquals(3, list.getChildCount());
		assertEquals("sample", ((TextView)list.getChildAt(0)).getText().toString());

		// With every file gone, a newly opened Load shows one placeholder row instead of an empty
		// list.
		main.deleteFile("sample");
		main.deleteFile("Zulu");
		load = open(R.id.MENU_LOAD, Load.class, true);
		list = load.findViewById(R.id.FileSelector);
		assertEquals(1, list.getChildCount());
		assertEquals("(no files)", ((TextView)list.getChildAt(0)).getText().toString());
	}

	/** Options sound, model and grouping are committed on Apply; Main switches model and regroups. */
	@Test
	public void optionsApplyReachesMain() {
		// Options is not opened for result; Main changes without any returnResult, once the looper
		// runs after the screen finishes.
		Options options = open(R.id.MENU_OPT, Options.class, false);
		// Sound is expected to start on, so one click turns it off.
		click(options, R.id.OPT_SOUND);
		select(options, R.id.OPT_MODEL, 1);
		// Group position 1 must give paperTape.maxCount 3, where the untouched default in the
		// cancel test is 5.
		select(options, R.id.OPT_GROUPS, 1);
		click(options, R.id.SETTINGS_APPLY);
		assertEquals("Simulator options updated", ShadowToast.getTextOfLatestToast());
		assertTrue(options.isFinishing());
		// Runs the work left queued by the finished screen, so Main shows the new model and
		// grouping before the checks.
		idle();
		assertFalse(App.prefs.getBoolean("sound", true));
		assertFalse(main.settings.soundOn.value);
		assertEquals("M4 1942", text(main, R.id.MODEL_NAME));
		// The M4 has four wheels, so there are four positions.
		assertEquals(4, main.machine.getPositions().length);
		assertEquals(3, main.paperTape.maxCount);
	}

	/** A control changed and back commits nothing; Cancel discards. */
	@Test
	public void optionsNoChangeAndCancel() {
		Options options = open(R.id.MENU_OPT, Options.class, false);
		// Each control is changed and then set back, so Apply must see no difference from the
		// stored options.
		click(options, R.id.OPT_SOUND);
		click(options, R.id.OPT_SOUND);
		select(options, R.id.OPT_MODEL, 2);
		select(options, R.id.OPT_MODEL, 0);
		click(options, R.id.SETTINGS_APPLY);
		assertEquals("No options were changed", ShadowToast.getTextOfLatestToast());
		assertTrue(options.isFinishing());

		options = open(R.id.MENU_OPT, Options.class, false);
		click(options, R.id.OPT_SOUND);
		select(options, R.id.OPT_MODEL, 3);
		select(options, R.id.OPT_GROUPS, 0);
		// Cancel must write none of the three keys, even though all three controls differ.
		click(options, R.id.SETTINGS_CANCEL);
		assertTrue(options.isFinishing());
		idle();
		// contains is used rather than a getter, because a stored default value would also count
		// as a write.
		for (String key : new String[] {"sound", "model", "group"}) assertFalse(App.prefs.contains(key));
		assertEquals("M3 1939", text(main, R.id.MODEL_NAME));
		// 5 is the grouping Main had before, untouched by the canceled screen.
		assertEquals(5, main.paperTape.maxCount);
	}

	/** About shows the version, Buy finds billing unavailable, Follow opens its link and later clicks are ignored. */
	@Test
	public void aboutBuyAndFollow() {
		About about = open(R.id.MENU_ABT, About.class, false);
		assertEquals("Enigma Simulator 1.0", text(about, R.id.ABOUT_VERSION));
		// With show_ads unset, Buy is shown and the thanks text is hidden.
		assertEquals(View.VISIBLE, about.findViewById(R.id.BUY_BUTTON).getVisibility());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.ABOUT_THANKS).getVisibility());
		// billingAvailable was cleared in setUp, so Buy raises the unavailable dialog, keeps the
		// screen open and leaves show_ads alone.
		click(about, R.id.BUY_BUTTON);
		assertEquals("Billing Not Available", shadowOf(dialog()).getTitle().toString());
		assertFalse(about.isFinishing());
		assertTrue(App.prefs.getBoolean("show_ads", true));
		// Follow starts a view intent for the link_fh resource and closes About.
		click(about, R.id.FOLLOW_BUTTON);
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(about.getString(R.string.link_fh), link.getDataString());
		assertTrue(about.isFinishing());
		// About is already finishing, so this click must start nothing and leave guide_opened
		// unset.
		click(about, R.id.USER_GUIDE);
		assertNull(shadowOf(about).getNextStartedActivity());
		assertFalse(App.prefs.contains("guide_opened"));
	}

	/** The user guide opens and is remembered, OK closes, and with ads off Buy is hidden. */
	@Test
	public void aboutGuideOkAndAdsOff() {
		// About is built directly, without Main, because it needs no state from it.
		About about = Robolectric.buildActivity(About.class).setup().get();
		click(about, R.id.USER_GUIDE);
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(about.getString(R.string.link_enigma), link.getDataString());
		// Opening the guide records guide_opened in App.prefs and closes the screen.
		assertTrue(App.prefs.getBoolean("guide_opened", false));
		assertTrue(about.isFinishing());

		// commit writes synchronously, so the next About reads show_ads as false when it is
		// created.
		App.prefs.edit().putBoolean("show_ads", false).commit();
		about = Robolectric.buildActivity(About.class).setup().get();
		// With ads off, Buy and the thanks text swap visibility compared with the first test.
		assertEquals(View.INVISIBLE, about.findViewById(R.id.BUY_BUTTON).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.ABOUT_THANKS).getVisibility());
		click(about, R.id.ABOUT_OK);
		assertTrue(about.isFinishing());
	}
}
