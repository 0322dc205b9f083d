/*
 * Preferences screen for sound, machine model and printing group size. onCreate loads Prefs from
 * App.prefs, opens one editor, and seeds each control and its matching field from the loaded
 * values. Each change is staged in the editor as it happens: the checkbox in onClick and both
 * spinners through SpinnerListener. Nothing is written until Apply commits, and Cancel only
 * finishes.
 */
package uk.co.bratato.enigmasim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import enigma.MachineModel;
import prefs.Prefs;

///////////////////////////////////////////////////////////////////////////////
// Options screen
///////////////////////////////////////////////////////////////////////////////
public class Options extends Activity implements View.OnClickListener
{
   Prefs settings = new Prefs();

   private boolean soundOn;
   int modelIndex;
   int groupIndex;

   @Override
   public void onClick(final View view)
   {
      switch(view.getId())
      {
         case R.id.OPT_SOUND:
            soundOn = ((CheckBox)view).isChecked();
            editor.putBoolean(settings.soundOn.key, soundOn);
            break;
         case R.id.SETTINGS_APPLY:
            final String notice;

            // Compares the staged fields with the values loaded in onCreate; if none differ,
            // nothing is committed.
            if ((soundOn != settings.soundOn.value)
                  || (modelIndex != settings.modelIndex.value)
                  || (groupIndex != settings.maxCount.value))
            {
               // Sound and group are already in the editor from their listeners; the model is
               // staged again here only when it differs.
               if (modelIndex != settings.modelIndex.value)
                  editor.putInt(settings.modelIndex.key, modelIndex);
               editor.commit();

               notice = "Simulator options updated";
            }
            else
               notice = "No options were changed";

            Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
         // Apply has no break and falls through, so it also finishes the screen after the toast.
         case R.id.SETTINGS_CANCEL:
            finish();
            break;
      }
   }

   SharedPreferences.Editor editor;

   @Override
   protected final void onCreate(final Bundle save)
   {
      ArrayAdapter<CharSequence> adapter;
      Spinner spinner;
      String[] models;

      super.onCreate(save);

      settings.load(App.prefs);
      editor = App.prefs.edit();

      setContentView(R.layout.options);

      final CheckBox cb = findViewById(R.id.OPT_SOUND);
      cb.setChecked(soundOn = settings.soundOn.value);
      cb.setOnClickListener(this);

      spinner = findViewById(R.id.OPT_MODEL);

      // Only the first four entries of MachineModel.models are offered, so a spinner position maps
      // straight to that model index.
      models = new String[4];
      for (int model = 0; model < models.length; model++)
         models[model] = MachineModel.models[model].name;
      adapter = new ArrayAdapter(this, R.layout.spinner_item, models);
      adapter.setDropDownViewResource(R.layout.dropdown);
      spinner.setAdapter(adapter);
      spinner.setSelection(modelIndex = settings.modelIndex.value);
      spinner.setOnItemSelectedListener(new SpinnerListener(this, 2));

      spinner = findViewById(R.id.OPT_GROUPS);

      adapter = ArrayAdapter.createFromResource(this, R.array.printing_groups, R.layout.spinner_item);
      adapter.setDropDownViewResource(R.layout.dropdown);
      spinner.setAdapter(adapter);
      spinner.setOnItemSelectedListener(new SpinnerListener(this, 1));
      // The stored maxCount value is used directly as a spinner position, so the group setting is
      // an index into printing_groups.
      spinner.setSelection(groupIndex = settings.maxCount.value);

      // Set up button listeners
      ((Button)findViewById(R.id.SETTINGS_APPLY)).setOnClickListener(this);
      ((Button)findViewById(R.id.SETTINGS_CANCEL)).setOnClickListener(this);
   }
}
