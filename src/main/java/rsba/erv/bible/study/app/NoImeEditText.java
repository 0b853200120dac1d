/*
 * An EditText that marks the current selection with bold, italic and underline according to three
 * flags. Each selection change removes the three shared span objects. When the new selection is
 * not empty, it saves the bounds and reapplies the spans for the flags that are set.
 * setFormatSelect2 reapplies them to the saved bounds, for example after flags change, and
 * setFormatUnselect only removes them. Each span object has one place at a time, so only the
 * latest selection is styled.
 */
package rsba.erv.bible.study.app;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NoImeEditText extends AppCompatEditText {



    public NoImeEditText(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override

    public boolean onCheckIsTextEditor() {

        hideKeyboard();

        return super.onCheckIsTextEditor();

    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        getText().removeSpan(styleSpanB);
        getText().removeSpan(styleSpanI);
        getText().removeSpan(styleSpanU);

        // A bare cursor leaves the spans removed and keeps the previous bounds.
        if (selStart != selEnd) {
            this.selStart = selStart;
            this.selEnd = selEnd;
            setFormatSelect1();
        }
    }
    StyleSpan styleSpanN = new StyleSpan(Typeface.NORMAL);
    StyleSpan styleSpanB = new StyleSpan(Typeface.BOLD);
    StyleSpan styleSpanI = new StyleSpan(Typeface.ITALIC);
    UnderlineSpan styleSpanU = new UnderlineSpan();
    /**
     * Bounds of the last non-empty selection; setFormatSelect2 reuses them.
     */
    int selStart = 0, selEnd=0;
    boolean bold = false, italic = false, under = false;
    /**
     * Does not remove spans first, since onSelectionChanged has just done so. Out-of-range bounds,
     * such as after text was deleted, throw, and the exception is only logged.
     */
    public void setFormatSelect1() {
        try {
// Здесь следует проверить корректность параметров
            if (bold) getText().setSpan(styleSpanB, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (italic) getText().setSpan(styleSpanI, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (under) getText().setSpan(styleSpanU, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setFormatSelect2() {
        try {
// Здесь следует проверить корректность параметров
            getText().removeSpan(styleSpanB);
            getText().removeSpan(styleSpanI);
            getText().removeSpan(styleSpanU);
            if (bold) getText().setSpan(styleSpanB, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (italic) getText().setSpan(styleSpanI, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (under) getText().setSpan(styleSpanU, selStart, selEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setFormatUnselect() {
        System.out.println("1setFormatUnselect----------------------");
        try {

            getText().removeSpan(styleSpanB);
            getText().removeSpan(styleSpanI);
            getText().removeSpan(styleSpanU);

            System.out.println("2setFormatUnselect----------------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void hideKeyboard() {

    }

}
