/*
 * FileSelector that writes the state string from the launching Intent's "state" extra to a file in
 * app-private storage. performAction writes a new name at once. An existing name first shows a
 * confirm dialog, whose ConfirmClickListener calls writeFile and finishes on success.
 */
package uk.co.bratato.enigmasim;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.FileOutputStream;

import uk.co.bratato.widget.FileSelector;

///////////////////////////////////////////////////////////////////////////////
// Save machine state to a file
///////////////////////////////////////////////////////////////////////////////
public class Save extends FileSelector
{
   String stateString;

   @Override
   protected final boolean performAction(final String name)
   {
      // For an existing name nothing is written here; writing waits for the confirm button.
      if (getFileStreamPath(name).exists())
      {
         showConfirmDialog(
           name,
           "Really replace this file?",
           new ConfirmClickListener(this, name, 1)
         );
         return false;
      }
      else
         return writeFile(name, stateString);
   }

   final boolean writeFile(final String name, final String string)
   {
      try
      {
         // MODE_PRIVATE replaces any existing content, and the string is encoded with the platform
         // default charset.
         final FileOutputStream fos = openFileOutput(name, MODE_PRIVATE);
         try { fos.write(string.getBytes()); } finally { fos.close(); }
         Toast.makeText(this, actionName + " file " + name + " completed",
               Toast.LENGTH_SHORT).show();

         return true;
      }
      catch(final Exception ex)
      {
         showErrorDialog(name, actionName + " failed: " + ex.toString());
         return false;
      }
   }

   @Override
   protected final void onCreate(final Bundle savedInstanceState)
   {
      this.actionName = "Save";

      if ((stateString = getIntent().getStringExtra("state")) == null)
      {
         Log.d("Save.onCreate()", "stateString is null");
         // super.onCreate still runs after finish, as every Activity.onCreate must call through.
         finish();
      }

      super.onCreate(savedInstanceState);
   }
}
