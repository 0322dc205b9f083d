/*
 * Activity that edits an Enigma machine state passed as JSON in the "state" extra. onCreate parses
 * it with MachineState.fromJson and builds controls from the wheel order, ring positions,
 * reflector and plug pairs; each spinner and button listener is given the state index it belongs
 * to. On Apply, onClick copies the fields and the plug text into a clone, letting its setters
 * reject bad values. It returns the clone as JSON with RESULT_OK only if the clone differs. Every
 * click ends by finishing, except a rejected Apply.
 */
package uk.co.bratato.enigmasim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import enigma.MachineModel;
import enigma.MachineState;
import enigma.RotorSpec;

///////////////////////////////////////////////////////////////////////////////
// Settings dialogue
///////////////////////////////////////////////////////////////////////////////
public class Settings extends Activity implements View.OnClickListener
{
   public static final int REQUEST_SETTINGS = 0;
   static final int[] ROTOR_SWITCH_IDS =
   {
      R.id.RS01, R.id.RS02, R.id.RS03, R.id.RS04, R.id.RS05, R.id.RS06,
      R.id.RS07, R.id.RS08, R.id.RS09, R.id.RS10, R.id.RS11, R.id.RS12,
      R.id.RS13, R.id.RS14, R.id.RS15, R.id.RS16, R.id.RS17, R.id.RS18,
      R.id.RS19, R.id.RS20, R.id.RS21, R.id.RS22, R.id.RS23, R.id.RS24,
      R.id.RS25, R.id.RS26
   };
   private static final int[] RING_NUM_IDS =
   {
      R.id.RINGNUM3, R.id.RINGNUM2, R.id.RINGNUM1, R.id.RINGNUM4
   };
   private static final int[] RING_POS_IDS =
   {
      R.id.RINGPOS3, R.id.RINGPOS2, R.id.RINGPOS1, R.id.RINGPOS4
   };

   int[] rotorOrder;
   int rotorCount;
   int[] ringPositions;
   int reflectorIndex;
   private MachineState settings;
   String plugs;
   private int versionCode;

   @Override
   public void onClick(final View view)
   {
      if (view == findViewById(R.id.SETTINGS_APPLY))
      {
         String notice;
         // Working on a clone leaves the loaded state untouched if a setter throws.
         final MachineState ms = settings.clone();

         try
         {
            // The setters run in this order, and the first IllegalArgumentException stops the
            // rest; its message is shown, and the return keeps the screen open for correction.
            ms.setReflector(reflectorIndex);
            ms.setWheels(rotorOrder);
            ms.setOffsets(ringPositions);
            ms.setPlugPairs(((EditText)findViewById(R.id.PLUGS)).getText().toString());
         }
         catch(IllegalArgumentException ex)
         {
            final AlertDialog alert = new AlertDialog.Builder(this).create();

            alert.setMessage(ex.getMessage());
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new NoOpClickListener());
            alert.show();

            return;
         }

         // An unchanged state sets no result, so the caller sees the default RESULT_CANCELED, as
         // it does for Cancel.
         if (!ms.sameAs(settings))
         {
            // Build intent to pass the updated machine state
            final Intent intent = new Intent();
            // versionCode is 0 here if the package lookup in onCreate failed.
            intent.putExtra("state", ms.toJson(versionCode));
            setResult(RESULT_OK, intent);

            notice = "Enigma machine settings updated";
         }
         else
            notice = "No settings were changed";

         Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
      }

      // Reached by Cancel, and by Apply after a valid or unchanged state.
      finish();
   }

   @Override
   protected final void onCreate(final Bundle save)
   {
      MachineModel model;
      ArrayAdapter<String> adapter;
      Button button;
      EditText edit;
      Spinner spinner;

      super.onCreate(save);

      final Intent intent = getIntent();
      // Without a parseable state there is nothing to edit, so each failure logs and finishes
      // before any layout is set.
      if (intent == null)
      {
         Log.e("Settings.OnCreate", "missing stateString");
         finish();
         return;
      }

      final String stateString = intent.getStringExtra("state");
      if (stateString == null)
      {
         Log.e("Settings.OnCreate", "missing stateString");
         finish();
         return;
      }

      try
      {
         settings = MachineState.fromJson(stateString);
      }
      catch(IllegalArgumentException ex)
      {
         Log.e("Settings.OnCreate", "bad stateString: " + ex.getMessage());
         finish();
         return;
      }

      try
      {
         versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      }
      catch(PackageManager.NameNotFoundException ex)
      {
         Log.e("Settings.OnCreate", "getPackageInfo(): " + ex.getMessage());
      }

      setContentView(R.layout.settings);

      model = MachineModel.models[settings.getModel()];

      rotorOrder = settings.getWheels();

      // The number of ring positions decides whether three or four wheel rows are shown.
      rotorCount = (ringPositions = settings.getOffsets()).length;
      if (rotorCount < 4)
      {
         // Hide rows of 4th wheel controls
         findViewById(R.id.RINGNUM4).setVisibility(View.GONE);
         findViewById(R.id.RINGPOS4).setVisibility(View.GONE);
      }

      // Row i and state index rotorCount - i - 1 run in opposite directions. With three wheels,
      // row 0 (RINGNUM3) is index 2 and row 2 (RINGNUM1) is index 0; with four wheels, row 3
      // (RINGNUM4) is index 0.
      for (int i = 0; i < rotorCount; i++)
      {
         spinner = findViewById(RING_NUM_IDS[i]);
         // Rows 0 to 2 draw from model.rotors, and the fourth row draws from model.fourthRotors.
         final RotorSpec[] rotor = ((i < 3) ? model.rotors : model.fourthRotors);

         // With fewer than two choices the spinner is disabled and gets no adapter or listener.
         if (rotor.length < 2)
            spinner.setEnabled(false);
         else
         {
            final String[] names = new String[rotor.length];
            for (int j = 0; j < rotor.length; j++)
               names[j] = rotor[j].name;

            adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
            adapter.setDropDownViewResource(R.layout.dropdown_tight);

            spinner.setAdapter(adapter);
            spinner.setSelection(rotorOrder[rotorCount - i - 1]);
            spinner.setOnItemSelectedListener(new WheelSelectedListener(this, rotorCount - i - 1));
         }

         button = findViewById(RING_POS_IDS[i]);
         // ringPositions values index the ring_positions array for the button label.
         button.setText(getResources().getTextArray(R.array.ring_positions)[ringPositions[rotorCount - i - 1]]);
         button.setOnClickListener(new RingSelectorClickListener(this, rotorCount - i - 1));
      }

      if (model.reflectors == null)
      {
         findViewById(R.id.ROW_REFLECTOR).setVisibility(View.GONE);
         findViewById(R.id.ROW_PLUGBOARD).setVisibility(View.GONE);
      }
      else
      {
         spinner = findViewById(R.id.REFLEC);
         final String[] names = new String[model.reflectors.length];
         for (int i = 0; i < names.length; i++)
            names[i] = model.reflectors[i].name;
         adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
         adapter.setDropDownViewResource(R.layout.dropdown);
         spinner.setAdapter(adapter);
         spinner.setSelection(reflectorIndex = settings.getReflector());
         spinner.setOnItemSelectedListener(new SpinnerListener(this, 0));

         edit = findViewById(R.id.PLUGS);
         // The cursor is put at the end of the existing plug pairs.
         edit.setText(plugs = settings.getPlugPairs());
         edit.setSelection(plugs.length());
         InputFilter[] filters = new InputFilter[1];
         filters[0] = new UppercaseFilter();
         // setFilters replaces any filters from the layout with the single UppercaseFilter.
         edit.setFilters(filters);
      }

      // Set up button listeners
      ((Button)findViewById(R.id.SETTINGS_APPLY)).setOnClickListener(this);
      ((Button)findViewById(R.id.SETTINGS_CANCEL)).setOnClickListener(this);
   }
}
