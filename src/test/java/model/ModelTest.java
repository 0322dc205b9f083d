/*
 * Robolectric test that a caller's Entity subclass can show its title, note, done flag and item
 * count in a TextView, with the four style classes held as its items.
 */
package model;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import style.BaseStyle;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/** A caller's Entity subclass binds its data to a view; StyleA-D are BaseStyles. */
	@Test
	public void entityBindsView() {
		Entity entity = new Entity() {
			@Override
			public void bindView(View view) {
				((TextView) view).setText(getTitle() + " " + getNote() + " " + isDone()
						+ " " + getItems().size());
			}
		};
		entity.setTitle("M3");
		entity.setNote("UHL");
		entity.markDone();
		// Each style gets the same constructor arguments; only the count of four reaches the text.
		BaseStyle[] styles = {new StyleA(true, 0, 1), new StyleB(true, 0, 1),
				new StyleC(true, 0, 1), new StyleD(true, 0, 1)};
		entity.setItems(new java.util.ArrayList<>(java.util.Arrays.asList(styles)));
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		entity.bindView(view);
		assertEquals("M3 UHL true 4", view.getText().toString());
	}
}
