/*
 * One item-selected listener for three spinners, chosen by kind. Kind 0 stores the reflector
 * position in Settings. Kind 1 stages the printing group in the Options editor under the maxCount
 * key, and any other kind stages the model index. Each Options case also updates the matching
 * Options field that Apply compares.
 */
package uk.co.bratato.enigmasim;

public final class SpinnerListener
  implements android.widget.AdapterView.OnItemSelectedListener
{
    public int kind;
    final android.app.Activity activity;

    @Override
    public final void onNothingSelected(
        final android.widget.AdapterView parent
    ) {
        // Do nothing
    }

    @Override
    public final void onItemSelected(
      final android.widget.AdapterView parent,
      final android.view.View view,
      final int position,
      final long id
    ) {
        switch (kind) {
            case 0:
                ((Settings)activity).reflectorIndex = position;
                return;
            case 1:
                final Options options = (Options) activity;
                options.editor.putInt(options.settings.maxCount.key, options.groupIndex = position);
                return;
            default:
                final Options modelOptions = (Options) activity;
                modelOptions.editor.putInt(modelOptions.settings.modelIndex.key,
                  modelOptions.modelIndex = position);
        }
    }

    public SpinnerListener(
      final Options options,
      final int kind
    ) {
        // Any kind other than 2 becomes 1, so an Options spinner never reaches the Settings case;
        // the cast selects the Activity constructor.
        this(
          (android.app.Activity)options,
          (kind != 2) ? 1 : 2);
    }

    public SpinnerListener(
      final android.app.Activity activity,
      final int kind
    ) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
