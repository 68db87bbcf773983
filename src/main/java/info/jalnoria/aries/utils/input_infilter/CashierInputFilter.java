/*
 * Validates each edit of an amount field by building the text that would result and matching it
 * against MONEY as a whole.
 */
package info.jalnoria.aries.utils.input_infilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入：只允许数字和一个小数点，小数最多两位；以小数点开头时补 0
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        // The would-be text is the part of dest before the edit, then the inserted input, then the
        // part of dest after the replaced range.
        String result = dest.subSequence(0, dstart) + input.toString() + dest.subSequence(dend, dest.length());
        if (!MONEY.matcher(result).matches()) {
            // Returning the replaced range keeps the old text, which rejects the edit. For
            // example, typing "4" into "1.23" would give "1.234", so it is refused.
            return dest.subSequence(dstart, dend);
        }
        if (result.startsWith(".") && dstart == 0 && input.length() > 0) {
            // Typing "." at the very start of "5" gives ".5", and the filter inserts "0." instead,
            // producing "0.5".
            return "0" + input;
        }
        // null accepts the input unchanged.
        return null;
    }
}
