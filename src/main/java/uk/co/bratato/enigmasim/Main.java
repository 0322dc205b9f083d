/*
 * Runs a simulated cipher machine screen. Touch or hardware letter keys go through pressKey, which
 * enciphers the key's letter with the Machine, lights the matching lamp, appends the output to the
 * paper tape and refreshes the rotor indicators. releaseKey turns the lamp off again using
 * lastKeyIndex, so every press must be released before the next one. Pasted text is typed with
 * timed handler posts, and typingInProgress and typeState keep one typing source at a time and
 * carry it across pause and resume. Preference changes are diffed against the settings snapshot
 * and posted as update tasks. onConfigurationChanged picks the orientation and banner slot, and
 * onResume builds the banner.
 */
package uk.co.bratato.enigmasim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import enigma.Machine;
import enigma.MachineModel;
import enigma.MachineState;
import popup.Popup;
import prefs.PrefEntry;
import prefs.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Main extends Activity
                  implements View.OnTouchListener, SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

	/**
	 * Scroller views in reverse order. refreshRotors writes positions[i] into scrollers[length - i
	 * - 1], so with three positions, positions[0] goes to index 2 and positions[2] to index 0.
	 * Index 3 is used only by four-position machines.
	 */
	private static final int[] indicatorScrollerIds = {R.id.INDICATOR_SCROLLER_4,
													   R.id.INDICATOR_SCROLLER_3,
													   R.id.INDICATOR_SCROLLER_2,
													   R.id.INDICATOR_SCROLLER_1};
	/**
	 * Index-aligned with indicatorScrollerIds. onKeyDown turns a focused bezel at index i into the
	 * scroller at the same index.
	 */
	private static final int[]               bezelIds = {R.id.BEZEL_4, R.id.BEZEL_3, R.id.BEZEL_2, R.id.BEZEL_1};
	/**
	 * Indexed by letter offset: the lamp for output letter c is lampIds[c - 'A'].
	 */
	private static final int[]               lampIds = { R.id.LAMP00, R.id.LAMP01, R.id.LAMP02, R.id.LAMP03,
														 R.id.LAMP04, R.id.LAMP05, R.id.LAMP06, R.id.LAMP07,
														 R.id.LAMP08, R.id.LAMP09, R.id.LAMP10, R.id.LAMP11,
														 R.id.LAMP12, R.id.LAMP13, R.id.LAMP14, R.id.LAMP15,
														 R.id.LAMP16, R.id.LAMP17, R.id.LAMP18, R.id.LAMP19,
														 R.id.LAMP20, R.id.LAMP21, R.id.LAMP22, R.id.LAMP23,
														 R.id.LAMP24, R.id.LAMP25, };
	/**
	 * Position i holds the key for letter 'A' + i, so 'A' maps to KEY09. typeText and onKeyDown
	 * index this array by letter. pressKey reads the letter back from the view's text, so the text
	 * must match the position.
	 */
	private static final int[]                 keyIds = { R.id.KEY09, R.id.KEY22, R.id.KEY20, R.id.KEY11,
														 R.id.KEY02, R.id.KEY12, R.id.KEY13, R.id.KEY14,
														 R.id.KEY07, R.id.KEY15, R.id.KEY16, R.id.KEY25,
														 R.id.KEY24, R.id.KEY23, R.id.KEY08, R.id.KEY17,
														 R.id.KEY00, R.id.KEY03, R.id.KEY10, R.id.KEY04,
														 R.id.KEY06, R.id.KEY21, R.id.KEY01, R.id.KEY19,
														 R.id.KEY18, R.id.KEY05};

	/**
	 * Snapshot of the current preferences. onSharedPreferenceChanged compares new values against
	 * it and then replaces it as a whole.
	 */
	Prefs			     settings = new Prefs();
	Machine                machine;
	SoundPool  	         soundPool;
	private int keyDownSound, keyUpSound;
	int rotorTurnSound;
	private IndicatorScroller[]   scrollers = new IndicatorScroller[4];
	PaperTape          paperTape;

	/**
	 * Lamp lit by the latest pressKey. releaseKey turns off this lamp, not one derived from its
	 * own view.
	 */
	private int				lastKeyIndex;
	private int versionCode;
	private DisplayMetrics displayMetrics;
	private int lastOrientation;
	private AdView adView;
	private ClipboardManager clipboard;
	/**
	 * Set once the small-screen margins have been moved, so a later configuration change does not
	 * shift them again.
	 */
	private boolean layoutCompacted      = false;
	/**
	 * Becomes true once the hard keyboard state differs from its first recorded value. Only then
	 * can landscape be chosen.
	 */
	private boolean hardKeyboardChanged  = false;
	private int     initialKeyboardState = Configuration.HARDKEYBOARDHIDDEN_UNDEFINED;
	private boolean typingInProgress  = false;
	private Handler handler           = new Handler();
	/**
	 * 1 means typing may run, 2 is set by onPause, and 3 means typeText stopped while paused and
	 * saved pendingText.
	 */
	private int     typeState         = 1;
	private TextView lastKeyView;
	private TextView heldKey;
	private CharSequence pendingText;
	private AdRequest adRequest;
	ViewGroup adContainer;
	Popup popup;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Settings are loaded before anything below reads them. The listener is registered so
		// later edits from other screens reach this activity.
		super.onCreate(savedInstanceState);

		// Load settings
		settings.load(App.prefs);
		App.prefs.registerOnSharedPreferenceChangeListener(this);

		// Get version code
		try { versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode; }
 		catch (PackageManager.NameNotFoundException e) { Log.e("getPackageInfo()", e.getMessage()); }

		// Copy embedded assets to file system
		if (!settings.assetsCopied.value) {
			AssetManager am = getAssets();
			try {
				// Copies each asset under "files" into the app's private files directory. Files
				// that already exist are skipped, so a run after an error copies only what is
				// still missing.
				for (String path : am.list("files")) {
					File file = getFileStreamPath(path);
					if (!file.exists()) try (InputStream  is = am.open("files/" + path);
											 OutputStream os = new FileOutputStream(file)) {
						// Copies in 8192-byte chunks. read returns -1 at the end of the stream,
						// which ends the loop.
						byte buf[]      = new byte[8192];
						int  len;

						while ((len = is.read(buf)) > 0) os.write(buf, 0, len);
					}
					// A part copy is removed, so the next start copies the file again.
					catch (IOException e) { file.delete(); throw e; }
				}
				// Set only once every file is copied; after an error the next start tries again.
				App.prefs.edit().putBoolean(settings.assetsCopied.key, true).commit();
			}
			catch (IOException e) { Log.e("copyAssets", e.toString()); }
		}

		// Set up sound
		soundPool           = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		      // The ids returned by load are what play uses later. The pool was created with one
		      // stream.
		      keyDownSound  = soundPool.load(this, R.raw.key_down,    1);
			  keyUpSound    = soundPool.load(this, R.raw.key_up,      1);
			rotorTurnSound  = soundPool.load(this, R.raw.rotor_turn, 1);

		// Initialize display
		setContentView(R.layout.main);
		displayMetrics   = new DisplayMetrics();
		// No real orientation equals -1. This forces the first onConfigurationChanged call past
		// its early return, so displayMetrics is filled before the key bitmaps below are scaled by
		// densityDpi.
		lastOrientation  = -1;
		onConfigurationChanged(getResources().getConfiguration());

		// Wire up keys
		for (int i = 0; i < 26; i++) {
			// Each key gets touch handling, and its bitmap background is drawn at the screen's
			// density.
			View key = findViewById(keyIds[i]);
			key.setOnTouchListener(this);
			((BitmapDrawable)key.getBackground()).setTargetDensity(displayMetrics.densityDpi);
		}
		// Wire up lamps
		for (int i = 0; i < 26; i++) {
			View lamp = findViewById(lampIds[i]);
			((BitmapDrawable)lamp.getBackground()).setTargetDensity(displayMetrics.densityDpi);
		}

		// Wire up indicator scrollers
		for (int i = 0; i < 4; i++) {
			IndicatorScroller scroller = scrollers[i] = (IndicatorScroller)findViewById(indicatorScrollerIds[i]);
			// Each scroller's callback carries its own index.
			scroller.setListener(new MainCallback(this, i));
		}

		paperTape = (PaperTape)findViewById(R.id.PAPERTAPE);
		// Later changes to this limit arrive through onSharedPreferenceChanged.
		paperTape.setMaxCount(settings.maxCount.value);
		registerForContextMenu(paperTape);
		paperTape.setOnClickListener(this);

		// Set the current machine
		switchMachine(settings.modelIndex.value);

		// Restore the instance state if this activity is being restored
		if (savedInstanceState != null) {
			String stateString;
			// The saved state is restored after switchMachine, so restoreMachineState compares its
			// model against the machine for the stored model index.
			if ((stateString = savedInstanceState.getString("mc_state")) != null) restoreMachineState(stateString);
			paperTape.restoreState(savedInstanceState);
		}

		// Wire up the logo
		findViewById(R.id.LOGO).setOnClickListener(this);

		MobileAds.initialize(this, new EmptyCallback());
	}

	/**
	 * Replaces the machine with a new one for the model. The fourth scroller is shown only when
	 * the model has more than three positions. It returns the new machine so callers can chain on
	 * it.
	 */
	final Machine switchMachine(int modelIndex) {
		machine = new Machine(modelIndex);
		scrollers[3].setVisibility(machine.getPositions().length > 3 ? View.VISIBLE : View.INVISIBLE);
		((TextView) findViewById(R.id.MODEL_NAME)).setText(MachineModel.models[modelIndex].name);
		return machine;
	}

	void disableAds() {
		// Only writes the preference. The change listener sees the new value and posts the task
		// that drops the banner.
		App.prefs.edit().putBoolean(settings.adsOn.key, false).commit();
	}

	// Takes the banner out of its container and releases it
	void removeAdView() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
			adContainer.removeView(adView);
			adView.destroy();
			adView = null;
		}
	}

	// Lays the screen out again without the banner; fullscreen was set only to make room for it.
	// With no container left, no later resume builds a banner.
	void refreshDisplay() {
		adContainer = null;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		findViewById(R.id.Enigma).requestLayout();
	}

	/**
	 * Scans from index, skipping non-letters. At the first letter it presses that key and posts
	 * the rest from index + 1 after 400 ms. With "a b", 'A' is pressed first; the next call starts
	 * at index 1, skips the space and presses 'B'. The pause check runs only on a letter, so
	 * pendingText always starts at one. When no letter is left, typingInProgress is cleared.
	 */
	final void typeText(int index, CharSequence str) {
		int   len = str.length();
		for (; index < len; index++) {
			char ch = Character.toUpperCase(str.charAt(index));
			if (ch >= 'A' && ch <= 'Z') {
				if (typeState == 2) {
					// Paused - keep the rest of the text for onResume()
					pendingText = str.subSequence(index, len);
					typeState   = 3;
					return;
				}
				// Simulate the press/release of each key
				TextView key = lastKeyView = (TextView)findViewById(keyIds[ch - 'A']);
				pressKey(key);
				// Initiate sending the next key
				handler.postDelayed(new MainRunnable(this, str, index + 1, 0), 400L);
				return;
			}
		}
		typingInProgress = false;
	}

	/**
	 * Releases the key typeText pressed last, then waits 200 ms before the next letter. Each
	 * letter is therefore down for 400 ms and up for 200 ms.
	 */
	void continueTyping(CharSequence str, int index) {
		// Complete the key release
		releaseKey(lastKeyView);
		// Initiate the next key
		handler.postDelayed(new MainRunnable(this, str, index, 1), 200L);
	}

	private void pressKey(TextView view) {
		// Play keypress sound
		if (settings.soundOn.value) soundPool.play(keyDownSound, 1.0F, 1.0F, 0, 0, 1.0F);
		// Do the key
		view.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		view.setTextAppearance(this, R.style.KeyDown);
     	BitmapDrawable downKey = (BitmapDrawable)getResources().getDrawable(R.drawable.key_press);
     	downKey.setTargetDensity(displayMetrics.densityDpi);
		view.setBackgroundDrawable(downKey);
		// Lookup the lamp
		char inputChar  = view.getText().charAt(0);
		// Enciphering may step the rotors, which is why refreshRotors runs at the end. If the
		// machine returns 'Q', lastKeyIndex is 16 and LAMP16 lights.
		char outputChar = machine.encipher(inputChar);
		lastKeyIndex = outputChar - 'A';
		TextView lamp = (TextView)findViewById(lampIds[lastKeyIndex]);
		lamp.setTextColor(getResources().getColor(R.color.lamp_on));
		// Update the tape
		paperTape.appendChar(outputChar);
		refreshRotors();
	}

	private void releaseKey(TextView view) {
		// Play keyrelease sound
		if (settings.soundOn.value) soundPool.play(keyUpSound, 1.0F, 1.0F, 0, 0, 1.0F);
		// Undo the key
		view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		view.setTextAppearance(this, R.style.Key);
		BitmapDrawable upKey = (BitmapDrawable)getResources().getDrawable(R.drawable.key_center);
		upKey.setTargetDensity(displayMetrics.densityDpi);
		view.setBackgroundDrawable(upKey);
		// Do the lamp
		TextView lamp = (TextView)findViewById(lampIds[lastKeyIndex]);
		lamp.setTextColor(getResources().getColor(R.color.lamp_off));
	}

	/**
	 * Writes the machine's positions into the scrollers in reverse order, matching the layout of
	 * indicatorScrollerIds.
	 */
	final void refreshRotors() {
		char[] positions = machine.getPositions();
		for (int i = 0; i < positions.length; i++) scrollers[positions.length - i - 1].setIndicator(positions[i]);
	}

	private void setStepsVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		findViewById(R.id.Step2).setVisibility(visibility);
		findViewById(R.id.Step3).setVisibility(visibility);
		findViewById(R.id.Keys3).setVisibility(visibility);
	}

	@Override
	public final void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		// The first configuration seen records the hard keyboard state. Any later differing state
		// marks it as changed for good.
		if (!hardKeyboardChanged) {
			if (initialKeyboardState == Configuration.HARDKEYBOARDHIDDEN_UNDEFINED)
				initialKeyboardState = config.hardKeyboardHidden;
			else if (initialKeyboardState != config.hardKeyboardHidden) hardKeyboardChanged = true;
		}

		int  requestedOrientation   = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		// Landscape is chosen only for a QWERTY keyboard that has been opened since start. If the
		// chosen orientation equals the last one applied, the method returns before the metrics,
		// fullscreen and ad container are touched.
		if (config.keyboard == Configuration.KEYBOARD_QWERTY && hardKeyboardChanged
				&& config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			if (lastOrientation != requestedOrientation) setStepsVisible(false);
			else return;
		}
		else {
			if (lastOrientation != requestedOrientation) setStepsVisible(true);
			else return;
		}

		setRequestedOrientation(requestedOrientation);
		lastOrientation = requestedOrientation;
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		if (settings.adsOn.value) {
			// Fullscreen is used when the height is under 480 dp. At density 1.5 the threshold is
			// 720 px.
			if (displayMetrics.heightPixels < (int)(480 * displayMetrics.density))
				 getWindow().addFlags    (WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (!layoutCompacted) {
				int height;
				// Compact mode applies when the larger screen side is under 360 raw pixels. It
				// runs at most once, because layoutCompacted stays true.
				if (Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) < 360) {
					// Shrink the bottom margin of the last key row, ad goes at the top
					height = 16;
					layoutCompacted = true;
					View keys3 = findViewById(R.id.Keys3);
					ViewGroup.MarginLayoutParams layoutParams =
							(ViewGroup.MarginLayoutParams)keys3.getLayoutParams();
					// Added padding is 16 plus what the margin loses. With a bottom margin of 10,
					// the margin becomes 2 and each rotor row child gains 24 px of top padding.
					height += (layoutParams.bottomMargin - 2);
					layoutParams.bottomMargin = 2;
					keys3.setLayoutParams(layoutParams);
					// Adjust top padding on rotor pos. indicator panels
					ViewGroup parent = (ViewGroup)findViewById(R.id.RotorRow);
					int i = parent.getChildCount();
					while (i-- > 0) {
						View child = parent.getChildAt(i);
						child.setPadding(
								child.getPaddingLeft(), child.getPaddingTop() + height,
								child.getPaddingRight(), child.getPaddingBottom());
					}
					adContainer = (ViewGroup) findViewById(R.id.TopAdLocation);
				}
				else adContainer = (ViewGroup) findViewById(R.id.BottomAdLocation);
			}
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();

		if (layoutCompacted) {
			(new Handler()).postDelayed(new MainTask(this, 3), 1);

		}
		// On the first resume after a version change, MainTask 0 is posted after 2 s, and the
		// version is stored so this happens once per version. Otherwise, until the intro is marked
		// shown, a popup is made and MainTask 1 is posted after 6 s.
		if (versionCode > settings.lastVersionCode.value) {
			(new Handler()).postDelayed(new MainTask(this, 0), 2000L);
			App.prefs.edit().putInt(settings.lastVersionCode.key, versionCode).commit();
		}
		else if (!settings.introShown.value) {
			popup = new Popup(this);
			handler.postDelayed(new MainTask(this, 1), 6000L);
		}

		if (adContainer != null) {
			if (adView != null) {
				// An existing banner reloads with the request saved when it was built.
				adView.loadAd(adRequest);
			}
			else {
				// The banner size follows the smaller screen side in dp. At density 2 with a 1080
				// px width, 1080 is below 1456 but not below 936, so FULL_BANNER is chosen. The
				// layout size converts the ad's dp size to pixels.
				int minScreenDim = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
				AdSize adSize;
				if      (minScreenDim >= (int)(728 * displayMetrics.density)) adSize = AdSize.LEADERBOARD;
				else if (minScreenDim >= (int)(468 * displayMetrics.density)) adSize = AdSize.FULL_BANNER;
				else adSize = AdSize.BANNER;
				AdView adv = new AdView(this);
				adv.setAdSize(adSize);
				adv.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						Math.round(adSize.getWidth() * displayMetrics.density),
						Math.round(adSize.getHeight()  * displayMetrics.density));
				lp.gravity = Gravity.CENTER_HORIZONTAL;
				adv.setLayoutParams(lp);
				adContainer.addView(adv);
				// The child-directed tag and the G content rating are set globally before the
				// first load.
				RequestConfiguration.Builder lb = MobileAds.getRequestConfiguration().toBuilder();
				lb.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
				lb.setMaxAdContentRating("G");
				MobileAds.setRequestConfiguration(lb.build());
				adv.loadAd(adRequest = new AdRequest.Builder().build());
				adView = adv;
			}
		}

		// Resumes typing saved by typeText while paused. typeState is still 3 during this call,
		// and typeText stops only on 2.
		if (typeState == 3) typeText(0, pendingText);
		typeState = 1;

		(new BillingManager(this)).connect();
	}

	@Override
	public final void onPause() {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		// Any posted typing stops at its next letter and saves the rest in pendingText.
		typeState = 2;
		super.onPause();
	}

	@Override
	protected final void onDestroy() {
		// The sounds loaded in onCreate are freed; a new instance loads its own.
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Other actions are ignored. Returning true consumes the down event, so the matching up
		// event reaches this listener.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressKey((TextView)view);
				break;
			case MotionEvent.ACTION_UP:
				releaseKey((TextView)view);
				break;
		}
		return true;
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Settings and Load both return through here. Any OK result carrying a "state" extra is
		// restored, whatever its request code.
		if (resultCode == RESULT_OK) {
			String stateString                  = null;
			if (resultData == null || (stateString = resultData.getStringExtra("state")) == null) {
				Log.e("Main.onActivityResult()", "missing stateString");
			}
			else restoreMachineState(stateString);
		}
	}

	private void restoreMachineState(String stateString) {
		MachineState     state = null;
		// On bad JSON the current machine is left unchanged.
		try             { state = MachineState.fromJson(stateString); }
		catch (IllegalArgumentException e) {
			Log.e("restoreMachineState", "Bad file format");
			return;
		}
		int modelIndex = state.getModel();
		if (modelIndex != machine.getModelIndex()) {
			// The listener is detached while the new model index is written, so this write does
			// not post a model update through onSharedPreferenceChanged. settings is then
			// reloaded, so later comparisons start from the new model.
			App.prefs.unregisterOnSharedPreferenceChangeListener(this);
			App.prefs.edit().putInt(settings.modelIndex.key, modelIndex).commit();
			(machine = switchMachine(modelIndex)).restoreState(state);
			settings.load(App.prefs);
			App.prefs.registerOnSharedPreferenceChangeListener   (this);
		}
		else machine.restoreState(state);
		refreshRotors();
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The machine state is stored as JSON tagged with versionCode, and the tape saves its own
		// state.
		outState.putString("mc_state", machine.saveState().toJson(versionCode));
		paperTape.saveState(outState);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The intro counts as shown once the menu is opened, which stops onResume from scheduling
		// it.
		if (!settings.introShown.value)
			App.prefs.edit().putBoolean(settings.introShown.key, true).commit();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			// Settings and Save receive the current machine state as JSON. Settings and Load send
			// a state back through onActivityResult.
			case R.id.MENU_SET:  intent = new Intent(this,     Settings.class);
			                     intent.putExtra("state", machine.saveState().toJson(versionCode));
								 startActivityForResult(intent, Settings.REQUEST_SETTINGS); break;
			case R.id.MENU_LOAD: startActivityForResult(new Intent(this, Load.class),       0); break;
			case R.id.MENU_SAVE: intent = new Intent(this,     Save.class);
								 intent.putExtra("state", machine.saveState().toJson(versionCode));
			                     startActivity(intent);                                          break;
			case R.id.MENU_OPT:  startActivity(new Intent(this, Options.class));               break;
			case R.id.MENU_ABT:  startActivity(new Intent(this,   About.class));               break;
			case R.id.MENU_EXIT: finish();                                                     break;
			default:             return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// The logo opens the options menu, the paper tape its context menu
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.LOGO : openOptionsMenu   (); invalidateOptionsMenu(); break;
			case R.id.PAPERTAPE: paperTape.showContextMenu(); invalidateOptionsMenu(); break;
			default: Log.e("Main.onClick", "Unexpected View " + view.toString        ());
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		// Removes the system input-method item from the inflated tape menu.
		menu.removeItem(android.R.id.switchInputMethod);
	}

	// Paper tape context menu: paste, copy, send, clear, cancel
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// The clipboard service is fetched on first use and then kept.
		if (clipboard == null) clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
		switch (item.getItemId()) {
			case R.id.MENU_PASTE:
				CharSequence text = clipboard.getText();
				if (text != null) {
					// This exact clipboard text turns ads off through the preference listener. Any
					// other text is typed letter by letter, unless a key or paste is still typing.
					if (text.toString().equals("!ads!off!")) {
						App.prefs.edit().putBoolean(settings.adsOn.key, false).commit();
					}
					else if (!typingInProgress) {
						typingInProgress = true;
						typeText(0, text);
					}
				}
				break;
			case R.id.MENU_COPY: clipboard.setText(paperTape.getText());        break;
			case R.id.MENU_SEND:
				CharSequence tapeText;
				if ((tapeText = paperTape.getText()).length() == 0) {
					Toast.makeText(this, "Nothing to send", Toast.LENGTH_SHORT).show();
				}
				else{
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(
							getResources().getString(R.string.send_subject),
							((TextView)findViewById(R.id.MODEL_NAME)).getText().toString()));
					sendIntent.putExtra(Intent.EXTRA_TEXT, tapeText.toString());
					List<ResolveInfo> resolveInfos = getPackageManager()
							.queryIntentActivities(sendIntent, 0);
					// With no app able to send, an error dialog is shown. With one app, the user
					// confirms by its name. With more, the system chooser is shown.
					if (resolveInfos.size() == 0)
						(new AlertDialog.Builder(this)
								.setTitle(R.string.cant_send).setMessage(R.string.no_send_apps)
								.setPositiveButton(R.string.button_OK, null))
								.create().show();
					else if (resolveInfos.size() == 1) {
						CharSequence appName = resolveInfos.get(0).loadLabel(getPackageManager());
						(new AlertDialog.Builder(this)
								.setTitle(R.string.send_prompt).setMessage(appName.toString() + " ?")
								.setPositiveButton(R.string.button_OK,
										new ConfirmClickListener(this, sendIntent, 0))
								.setNegativeButton(R.string.button_cancel, null))
								.create().show();
					}
					else {
						Intent chooser = Intent.createChooser(sendIntent, getResources().getString(R.string.send_prompt));
						startActivity(chooser);
					}
				}
				break;
			case R.id.MENU_CLEAR: paperTape.clear();                   break;
			case R.id.MENU_CANCEL:                                     break;
			default: return super.onContextItemSelected(item);
		}
		return true;
	}

	// Hardware keys: space, letters, and D-pad up/down on a focused rotor bezel
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Space only marks the tape and enciphers nothing. For letters, typingInProgress blocks
		// key auto-repeat and typing over a paste in progress. onKeyUp clears it when the key
		// pressed here, heldKey, is released.
		if (keyCode == KeyEvent.KEYCODE_SPACE) { paperTape.insertSpace(); return true; }
		else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
			View view = findViewById(keyIds[keyCode - KeyEvent.KEYCODE_A]);
			if (!typingInProgress) {
				pressKey(heldKey = (TextView) view);
				typingInProgress = true;
			}
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			View view = findViewById(R.id.Enigma).findFocus();
			int id = view == null ? View.NO_ID : view.getId();
			for (int i = 0; i < 4; i++) {
				if (bezelIds[i] == id) {
					if (settings.soundOn.value)
						soundPool.play(rotorTurnSound, 1.0F, 1.0F, 0, 0, 1.0F);
					IndicatorScroller
							scroller = (IndicatorScroller)findViewById(indicatorScrollerIds[i]);
					// DPAD_DOWN moves the ring to the next letter and DPAD_UP to the previous one,
					// wrapping by mod 26. 'Z' down gives ('Z' + 1 - 'A') % 26 = 0, which is 'A'.
					// 'A' up gives 25, which is 'Z'.
					char ch = (char)(((keyCode == KeyEvent.KEYCODE_DPAD_DOWN ?
							scroller.computeIndicator() + 1 :
							scroller.computeIndicator() + 25) - 'A') % 26 + 'A');
					scroller.setIndicator(ch);
					char[] positions = machine.getPositions();
					// Scroller index i maps to position length - i - 1, the reverse of
					// refreshRotors, so the machine and the display agree.
					positions[positions.length - i - 1] = ch;
					machine.setPositions(positions);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// Hardware letter keys release the on-screen key
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
			View view = findViewById(keyIds[keyCode - KeyEvent.KEYCODE_A]);
			// A key that onKeyDown did not press, as during a paste, is not released.
			if (view != heldKey) return true;
			releaseKey((TextView)view);
			heldKey = null;
			typingInProgress = false;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Compare the new settings with the current ones and post the resulting updates
		Prefs newSettings = new Prefs();
		newSettings.load(sharedPreferences);
		if (!newSettings.modelIndex.value.equals(settings.modelIndex.value))
			 handler.post(new MainUpdater(this, newSettings, 0));
		if (!newSettings.maxCount.value.equals(settings.maxCount.value))
			 handler.post(new MainUpdater(this, newSettings, 1));
		PrefEntry<Boolean> adsOn = newSettings.adsOn;
		if (!adsOn.value.equals(settings.adsOn.value)) {
			if (!adsOn.value) handler.post(new MainTask(this, 2));
			else Log.w("EnigmaSim", "Turning ads back on not supported");
		}
		settings = newSettings;
	}
}
