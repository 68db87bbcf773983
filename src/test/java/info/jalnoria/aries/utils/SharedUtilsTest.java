/*
 * Checks the shared helpers the screens rely on, with no backend: MD5 hashing of passwords, fen
 * and yuan conversion, the cashier input filter, JSON result parsing, the repeat-click check and
 * date helpers.
 */
package info.jalnoria.aries.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import info.jalnoria.aries.Constants;
import info.jalnoria.aries.net.JSONParse;
import info.jalnoria.aries.utils.input_infilter.CashierInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the login, payment and list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    /**
     * The Robolectric application context, needed by the EditText and by JSONParse.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void passwordsAreLowercaseHexMd5() {
        // The hash is 32 lowercase hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Tutils.getMD5("123456"));
    }

    @Test
    public void moneyConversions() {
        // 1250 fen is 12.50 yuan and 5 fen is 0.05; yuanToFen reverses the first back to "1250".
        assertEquals("12.50", Tutils.fenToYuan(1250));
        assertEquals("0.05", Tutils.fenToYuan("5"));
        assertEquals("1250", Tutils.yuanToFen("12.50"));
    }

    @Test
    public void cashierFilterAllowsTwoDecimals() {
        EditText et = new EditText(ctx);
        et.setFilters(new android.text.InputFilter[]{new CashierInputFilter()});
        // Appending one character at a time runs the filter on each; the third decimal and the
        // letter are refused, leaving 12.34.
        for (char c : "12.345a".toCharArray()) {
            et.append(String.valueOf(c));
        }
        assertEquals("12.34", et.getText().toString());
        et.setText("");
        et.append(".");
        // A lone decimal point is given a leading zero.
        assertEquals("0.", et.getText().toString());
    }

    @Test
    public void jsonParseFollowsSuccessFlag() {
        List<JSONObject> ok = JSONParse.GetInfoArray(ctx,
                "{\"resultMap\":{\"SUCCESS\":true,\"list\":[{\"a\":1},{\"a\":2}]}}", "list");
        assertEquals(2, ok.size());
        // A false SUCCESS flag yields an empty list, while text that is not JSON yields null.
        assertEquals(0, JSONParse.GetInfoArray(ctx, "{\"resultMap\":{\"SUCCESS\":false,\"ERROR\":\"x\"}}", "list").size());
        assertNull(JSONParse.GetInfoArray(ctx, "<html>", "list"));
        assertTrue(JSONParse.GetResultMap("{\"resultMap\":{\"SUCCESS\":true}}").getBooleanValue("SUCCESS"));
    }

    @Test
    public void antiShakeFlagsTheSameClickAgain() {
        // The check object is static, so this relies on 41 not having been checked just before;
        // the same id again reports a repeat, and a new id does not.
        assertFalse(Constants.antiShakeUtil.check(41));
        assertTrue(Constants.antiShakeUtil.check(41));
        assertFalse(Constants.antiShakeUtil.check(42));
    }

    @Test
    public void dateFormats() {
        String s = DateFormatUtils.getNormalTimeString("2024-03-05", "yyyy-MM-dd", "yyyyMMdd");
        assertEquals("20240305", s);
        // An empty input gives an empty string instead of a parse failure.
        assertEquals("", DateFormatUtils.getNormalTimeString("", "yyyy-MM-dd", "yyyyMMdd"));
        // With the later date first, the two dates are 2 days apart.
        assertEquals(2, new TimeUtils().getDifferentDays(DateFormatUtils.getTargetDate("2024-03-07", "yyyy-MM-dd"),
                DateFormatUtils.getTargetDate("2024-03-05", "yyyy-MM-dd")));
    }
}
