/*
 * Runs on the OK button of the delete confirmation. It deletes the named file through the
 * selector, then refreshes its list and shows a toast on success, shows an error dialog on an
 * exception, and dismisses the dialog either way.
 */
package uk.co.bratato.widget;

import android.content.DialogInterface;
import android.widget.Toast;

final class FileDeleteListener
implements DialogInterface.OnClickListener {
	
	final String fileName;
	final FileSelector selector;
	
	FileDeleteListener (FileSelector selector, String fileName) {
		this.selector = selector;
		this.fileName = fileName;
	}

	@Override
	public final void onClick (DialogInterface dialog, int id) {
		try {
			// A false result, meaning nothing was deleted, gives no message.
			if (selector.deleteFile(fileName)) {
				Toast.makeText(selector, "File " + fileName + " deleted",
						Toast.LENGTH_SHORT).show();
				selector.populateFileList(selector.fileListLayout);
			}
		} catch (Exception e) {
			selector.showErrorDialog (fileName, "Delete failed: " + e.getMessage());
		}
		dialog.dismiss();
	}
}
