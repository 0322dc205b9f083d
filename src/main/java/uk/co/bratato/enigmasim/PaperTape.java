/*
 * TextView shown as a growing tape. appendChar adds characters and closes a group with a space
 * after maxCount non-whitespace characters; count holds the letters in the open group and is saved
 * and restored with the text. updateGravity estimates the text width as its length times the width
 * of "Q", capped at the measured width, and draw shifts the canvas by that estimate so the newest
 * characters stay visible.
 */
package uk.co.bratato.enigmasim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.widget.TextView;

///////////////////////////////////////////////////////////////////////////////
// Simulated telecypher paper tape
///////////////////////////////////////////////////////////////////////////////
public class PaperTape extends TextView
{
   private int count;
   private SpannableStringBuilder text;
   int charWidth;
   int maxCount;
   int padding;
   int scrollOffset;
   int viewWidth;

   final void appendChar(final char ch)
   {
      text.append(ch);
      // Whitespace is not counted, and with maxCount 0 no space is ever inserted. Example:
      // setMaxCount(5) gives 7, so the seventh letter triggers a space.
      if (!Character.isWhitespace(ch) && (++count >= maxCount) && (maxCount > 0))
         insertSpace();
      updateGravity();
   }

   public final void clear()
   {
      count = 0;
      scrollOffset = 0;
      // setText with EDITABLE stores its own editable copy, so text is re-read from getText for
      // later appends to reach the shown buffer.
      setText(text = new SpannableStringBuilder(), TextView.BufferType.EDITABLE);
      text = (SpannableStringBuilder)getText();
   }

   public final void insertSpace()
   {
      // A space is added only when the group holds letters, so repeated calls never stack spaces;
      // count is reset here because appendChar leaves it unchanged for a space.
      if (count > 0)
      {
         count = 0;
         appendChar(' ');
      }
   }

   public final void restoreState(final Bundle bundle)
   {
      final int tapeCount = bundle.getInt("tape_count");
      final String tapeText = bundle.getString("tape_text");

      if (tapeText != null)
      {
         clear();
         text.append(tapeText);
         count = tapeCount;
         updateGravity();
      }
   }

   public final void saveState(final Bundle bundle)
   {
      bundle.putInt("tape_count", count);
      bundle.putString("tape_text", getText().toString());
   }

   ///////////////////////////////////////////////////////////////////////////
   // updateGravity(): right-align text once it is wider than the view
   ///////////////////////////////////////////////////////////////////////////
   final void updateGravity()
   {
      // Example: with charWidth 10 and viewWidth 300, 12 characters give an offset of 120 and left
      // gravity; 40 characters give 400, which is capped to 300 with right gravity.
      scrollOffset = (text.length() * charWidth);

      final int align;

      if (scrollOffset > viewWidth)
      {
         scrollOffset = viewWidth;
         align = Gravity.RIGHT;
      }
      else
         align = Gravity.LEFT;

      setGravity(align | Gravity.CENTER_VERTICAL);
   }

   public final void setMaxCount(final Integer value)
   {
      maxCount = value;
      // Zero disables grouping and is kept as is; any positive value has 2 added.
      if (maxCount > 0)
         maxCount += 2;
   }

   ///////////////////////////////////////////////////////////////////////////
   // Constructor
   ///////////////////////////////////////////////////////////////////////////
   public PaperTape(final Context context, final AttributeSet attrSet)
   {
      super(context, attrSet);

      // Set up tape typeface
      if (!isInEditMode())
         this.setTypeface(Typeface.createFromAsset(context.getAssets(), "telegram.otf"));

      charWidth = (int)getPaint().measureText("Q");

      // Start with an empty tape
      clear();
   }

   ///////////////////////////////////////////////////////////////////////////
   // View overrides
   ///////////////////////////////////////////////////////////////////////////
   // Shift the tape so that its latest characters stay in view
   @Override
   public final void draw(final Canvas canvas)
   {
      // With charWidth 10 the padding is 20, so an offset of 120 in a 300-wide view shifts the
      // canvas right by 160.
      canvas.translate(viewWidth - scrollOffset - padding, 0);
      super.draw(canvas);
   }

   // Create the paper tape's context menu
   @Override
   protected final void onCreateContextMenu(final ContextMenu menu)
   {
      super.onCreateContextMenu(menu);
      menu.setHeaderTitle(R.string.papertape_title);
   }

   @Override
   protected final void onMeasure(int widthSpec, int heightSpec)
   {
      padding = charWidth * 2;

      viewWidth = MeasureSpec.getSize(widthSpec);
      // viewWidth keeps the offered size, while the view asks for that width plus padding with the
      // same measure mode.
      widthSpec = MeasureSpec.makeMeasureSpec(viewWidth + padding, MeasureSpec.getMode(widthSpec));

      super.onMeasure(widthSpec, heightSpec);

      updateGravity();
   }
}
