package uk.co.bratato.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.Collator;
import java.util.Arrays;

import uk.co.bratato.enigmasim.R;

/**
 * Lists files in the app's private files directory. Subclasses supply actionName and
 * performAction.
 */
public abstract class FileSelector
extends Activity
implements View.OnClickListener {

	LinearLayout fileListLayout;
	/**
	 * Must be set before this class's onCreate runs, since that puts it on the action button and
	 * it also appears in messages.
	 */
	protected String actionName;

	/** Check that the supplied filename is valid */
	private boolean isValidFileName(String filename) {
		// Prevent user accidentally deleting and overwriting the directory structure.
		if (filename.equals("")
		|| filename.equals(".")
		|| filename.equals("..")) {
			// The rejected name is the dialog title, which is blank for an empty name.
			showErrorDialog(filename, "Invalid file name");
			return false;
		}
		return true;
	}
	
	/** Refreshes the contents of the file list */
	final void populateFileList(LinearLayout fileListLayout) {
		fileListLayout.removeAllViews();
		String[] file_array = fileList();
		Collator coll = Collator.getInstance();
		// Locale collation is used rather than raw char order, so the list reads in the user's
		// alphabetical order.
		Arrays.sort(file_array, coll);
		final int files_total = file_array.length;
		boolean empty_list_case = (0==files_total);
		if (empty_list_case) {
			TextView no_files =
				(TextView) getLayoutInflater().inflate(R.layout.directory_line, null);
			no_files.setText("(no files)");
			// The placeholder has no click listener and cannot take focus, so it can never be
			// picked as a filename.
			no_files.setFocusable(false);
			fileListLayout.addView(no_files);
		} else
			for (int n = 0; n < files_total; n++) {
				if (n > 0) { // n.b. need lines between elements only, so just 1 if there are 2
					View top_bottom_divider = new View(this);
					top_bottom_divider.setLayoutParams(
							new android.view.ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,1));
					top_bottom_divider.setBackgroundColor(
							getResources().getColor(R.color.table_border));
					fileListLayout.addView(top_bottom_divider);
				}
				TextView name = (TextView) getLayoutInflater().
					inflate(R.layout.directory_line, null);
				name.setText(file_array[n]);
				// List lines reach onClick's default branch, so they must not carry any of the
				// three button ids.
				name.setOnClickListener(this);
				fileListLayout.addView(name);
				// A zero spec is UNSPECIFIED, which gives the line's natural height.
				name.measure(0,0);
				// Pin the line height to its measured height
				name.getLayoutParams().height = name.getMeasuredHeight();
			}
	}
	
	/** Show a confirmation dialog for a given action */
	protected final void showConfirmDialog(
			String title, String message, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.button_OK, listener)
			.setNegativeButton(R.string.button_cancel, null)
			.create().show();
	}

	/** Show an error message dialog */
	protected final void showErrorDialog(String title, String message) {
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setNeutralButton(R.string.button_OK, null)
			.create().show();
	}

	/** Handles button clicks or selection of a filename from the list */
	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		EditText filenameControl = (EditText) findViewById(R.id.filename);
		String filename = filenameControl.getText().toString();
		switch (viewId) {
		case R.id.FILE_ACTION:
			if (! isValidFileName(filename))
				return;
			// FileNotFoundException is caught before Exception because it is a subclass; the other
			// order would hide the shorter message.
			try {
				// A false result leaves the activity open with no message. Only true shows the
				// toast and closes it.
				if (performAction(filename)) {
					Toast.makeText(this,
							actionName + " file " + filename + " completed",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (FileNotFoundException e) {
				showErrorDialog (filename, "File does not exist.");
			} catch (Exception e) {
				showErrorDialog (filename, 
						actionName + " failed: " + e.toString());
			}
			break;

		case R.id.FILE_DELETE:
			if (! isValidFileName(filename))
				return;
			// The filter on the text box strips separators, so this resolves only to names
			// directly in the private files directory.
			File fd = getFileStreamPath(filename);
			// Deletion is done only after confirmation, by FileDeleteListener.
			if (! fd.exists())
				showErrorDialog (filename, "File does not exist.");
			else // Delete the specified file
				showConfirmDialog (filename, "Really delete this file?",
						new FileDeleteListener (this, filename) );
			break;
			
		case R.id.FILE_CANCEL:
			finish();
			break;
			
		default: // Clicked file name
			// Any view without a button id is taken to be a list line, so it must be a TextView.
			TextView selector = (TextView) v;
			CharSequence text = selector.getText();
			filenameControl.setText(text);
			// Request tail end of longer filenames over shorter names
			filenameControl.setSelection(text.length());
			break;
		}
	}

	/**
	 * Return true on success to close the selector. An IOException is shown in an error dialog.
	 */
	protected abstract boolean performAction (String filename)
	throws IOException;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_selector);
		fileListLayout = (LinearLayout) findViewById (R.id.FileSelector);
		// Limit the file list height to half the screen
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams box_layout_params =
				((View)fileListLayout.getParent()).getLayoutParams();
		// Negative constants such as MATCH_PARENT or WRAP_CONTENT win the min, so the cap only
		// applies to a fixed height. Example: 1920 px screen, 1200 px height → 960.
		box_layout_params.height = Math.min (box_layout_params.height,
				dm.heightPixels / 2);
		
		// Populate the file list
		populateFileList (fileListLayout);
		// Populate the action button text and listener
		Button actionButton = (Button) findViewById(R.id.FILE_ACTION);
		actionButton.setText(actionName);
		actionButton.setOnClickListener(this);
		Button deleteButton = (Button) findViewById(R.id.FILE_DELETE);
		deleteButton.setOnClickListener(this);
		Button canceButton = (Button) findViewById(R.id.FILE_CANCEL);
		canceButton.setOnClickListener(this);
		// Filter directory characters out of the file name selection text box
		EditText filenameTextbox =
				(EditText) findViewById(R.id.filename);
		InputFilter[] filtgroup = {new FileNameFilter()};
		filenameTextbox.setFilters(filtgroup);
	}
}
