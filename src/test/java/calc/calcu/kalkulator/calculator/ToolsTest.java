/*
 * These tests open each drawer tool, press its keys and read its TextViews, the adapter counts of
 * its lists and its toasts, then return to the calculator. The dice test also watches
 * java.util.Timer threads and waits in real time. The random number test drives the range dialog
 * through setRange, and the converter tests pick units by spinner position with select and type
 * digits with press.
 */
package calc.calcu.kalkulator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The drawer's tools: dice, random number and the four converters.
 */
public class ToolsTest extends AppTest {
    private int listSize(int id) {
        // This counts adapter items, not laid-out rows, so rows off screen are counted too.
        return ((RecyclerView) screen().findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void diceRollsAnimateSoundAndListAFaceASecondLater() throws Exception {
        // java.util.Timer names its threads "Timer-" plus a number by default. Taking the
        // difference before and after opening the dice screen isolates the one timer that the
        // screen starts.
        Set<Thread> timers = timerThreads();
        openDrawerItem(R.id.menuDiceFragment);
        Set<Thread> diceTimers = timerThreads();
        diceTimers.removeAll(timers);
        assertEquals(1, diceTimers.size());
        assertEquals("Dice App", title());
        // The Dice screen's action bar has no Setting item, unlike Random Number.
        assertNull(actionBarMenu().findItem(R.id.menuSetting));
        ImageView dice = screen().findViewById(R.id.imvDice);
        click(R.id.btnDice);
        assertTrue(((AnimationDrawable) dice.getDrawable()).isRunning());
        // The private diceSound field is read by reflection from the screen's fragment, so the
        // shadow can confirm that dice_sound was played.
        SoundPool sound = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(R.id.layoutMain), "diceSound");
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.dice_sound));
        click(R.id.btnDice);
        // Right after a roll, nothing has been listed yet.
        assertEquals(0, listSize(R.id.rcvDice));
        // The timer runs on a real thread in wall-clock time, not on the looper's clock, so the
        // test actually sleeps 1.5 s. idle() then runs the update that the timer posted.
        Thread.sleep(1500);
        idle();
        assertEquals(2, listSize(R.id.rcvDice));
        RecyclerView rolls = screen().findViewById(R.id.rcvDice);
        // Each row is a TextView. Row 1 is the second roll, and its face must be between 1 and 6.
        int face = Integer.parseInt(((TextView) rolls.getChildAt(1)).getText().toString());
        assertTrue(face >= 1 && face <= 6);
        int[] faces = {R.drawable.dice_num_1, R.drawable.dice_num_2, R.drawable.dice_num_3, R.drawable.dice_num_4,
                R.drawable.dice_num_5, R.drawable.dice_num_6};
        // The die image must be the drawable for the listed face. For example, face 4 gives
        // faces[3], which is dice_num_4.
        assertEquals(faces[face - 1], shadowOf(dice.getDrawable()).getCreatedFromResId());
        clickActionBarItem(R.id.menuClear);
        assertEquals(0, listSize(R.id.rcvDice));
        clickActionBarItem(R.id.menuBack);
        assertEquals("Calculator", title());
        // Leaving the screen ends the roll timer's thread.
        Thread diceTimer = diceTimers.iterator().next();
        // join waits up to 2 s for the timer thread to end after the screen is left.
        diceTimer.join(2000);
        assertFalse(diceTimer.isAlive());
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private void setRange(String min, String max) {
        // The latest dialog is the range dialog opened by the Setting item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtMin)).setText(min);
        ((EditText) dialog.findViewById(R.id.edtMax)).setText(max);
        // OK checks the range. A rejected range leaves the dialog open.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
    }

    @Test
    public void randomNumbersStayInTheRangeThatTheDialogSets() {
        openDrawerItem(R.id.menuRandomFragment);
        assertEquals("Random Number", title());
        click(R.id.btnGenerate);
        int number = Integer.parseInt(text(R.id.tvDisplay));
        // The default range is 1 to 1000, and each Generate press adds one list entry.
        assertTrue(number >= 1 && number <= 1000);
        assertEquals(1, listSize(R.id.rcvDisplay));

        clickActionBarItem(R.id.menuSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1", ((EditText) dialog.findViewById(R.id.edtMin)).getText().toString());
        assertEquals("1000", ((EditText) dialog.findViewById(R.id.edtMax)).getText().toString());
        setRange("7", "5");
        assertEquals("Min must be less than Max!", ShadowToast.getTextOfLatestToast());
        setRange("1", "900000001");
        assertEquals("Max must be less than 9000!", ShadowToast.getTextOfLatestToast());
        // 99999999999 is beyond int's 2,147,483,647, and it draws a different toast from the two
        // rejections before it.
        setRange("1", "99999999999");
        assertEquals("Number too large!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        setRange("5", "7");
        // A valid range closes the dialog.
        assertTrue(!dialog.isShowing());
        for (int i = 0; i < 30; i++) {
            click(R.id.btnGenerate);
            number = Integer.parseInt(text(R.id.tvDisplay));
            // 30 draws in a row must all fall between 5 and 7.
            assertTrue(number >= 5 && number <= 7);
        }
        // A rejected range that is then cancelled keeps the last valid range.
        clickActionBarItem(R.id.menuSetting);
        setRange("9", "8");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        for (int i = 0; i < 10; i++) {
            click(R.id.btnGenerate);
            number = Integer.parseInt(text(R.id.tvDisplay));
            assertTrue(number >= 5 && number <= 7);
        }
        // A range wider than an int can count is still drawn from.
        clickActionBarItem(R.id.menuSetting);
        // This range holds 2,900,000,001 values, more than Integer.MAX_VALUE. The drawn number is
        // therefore parsed as a long.
        setRange("-2000000000", "900000000");
        click(R.id.btnGenerate);
        long wide = Long.parseLong(text(R.id.tvDisplay));
        assertTrue(wide >= -2000000000 && wide <= 900000000);
        // The list has 1 + 30 + 10 + 1 = 42 entries from the four rounds of Generate.
        assertEquals(42, listSize(R.id.rcvDisplay));
        clickActionBarItem(R.id.menuClear);
        assertEquals(0, listSize(R.id.rcvDisplay));
        clickActionBarItem(R.id.menuBack);
        assertEquals("Calculator", title());
    }

    private void select(int spinnerId, int position) {
        ((Spinner) screen().findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private void press(int... keys) {
        for (int key : keys) {
            click(key);
        }
    }

    @Test
    public void lengthConverterConvertsSwapsDeletesAndClears() {
        openDrawerItem(R.id.menuLengthConverter);
        assertEquals("Length Converter", title());
        select(R.id.spinnerTo, 1);
        // Rates between units are shown with grouping commas.
        assertEquals("1 km = 1,000 m(s)", text(R.id.tvConverter));
        press(R.id.btn1, R.id.btnDot, R.id.btn5);
        assertEquals("1.5", text(R.id.tvFrom));
        // 1.5 km × 1,000 gives 1,500 m.
        assertEquals("1,500", text(R.id.tvTo));
        // The swap button exchanges the units, so 1.5 m × 0.001 gives 0.0015 km.
        click(R.id.btnChange);
        assertEquals("1 m = 0.001 km(s)", text(R.id.tvConverter));
        assertEquals("0.0015", text(R.id.tvTo));
        click(R.id.btnDelete);
        // Delete leaves "1.", which converts as 1 and gives 0.001.
        assertEquals("1.", text(R.id.tvFrom));
        assertEquals("0.001", text(R.id.tvTo));
        click(R.id.btnAC);
        assertEquals("", text(R.id.tvFrom));
        assertEquals("", text(R.id.tvTo));
        // The last units of the array meet the last rates of the list.
        assertEquals(11, ((Spinner) screen().findViewById(R.id.spinnerFrom)).getCount());
        select(R.id.spinnerFrom, 9);
        select(R.id.spinnerTo, 10);
        assertEquals("1 foot = 12 inch(s)", text(R.id.tvConverter));
        select(R.id.spinnerFrom, 3);
        select(R.id.spinnerTo, 6);
        click(R.id.btn1);
        // From unit 3 to unit 6, 1 converts to 10,000,000.
        assertEquals("10,000,000", text(R.id.tvTo));
        select(R.id.spinnerFrom, 7);
        select(R.id.spinnerTo, 1);
        // From unit 7 to unit 1 (m), 1 converts to 1,609.344.
        assertEquals("1,609.344", text(R.id.tvTo));
        click(R.id.btnBackToMain);
        assertEquals("Calculator", title());
    }

    @Test
    public void converterKeypadDropsALeadingOrSecondDotAndRefusesOverlongInput() {
        openDrawerItem(R.id.menuLengthConverter);
        press(R.id.btnDot);
        // A dot on empty input is dropped. After 1.5, a second dot is dropped.
        assertEquals("", text(R.id.tvFrom));
        press(R.id.btn1, R.id.btnDot, R.id.btn5, R.id.btnDot);
        assertEquals("1.5", text(R.id.tvFrom));
        press(R.id.btnAC, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8,
                R.id.btn9, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6);
        // 15 digits are accepted. A 16th digit is refused with a toast and leaves the input as it
        // was.
        assertEquals("123456789123456", text(R.id.tvFrom));
        press(R.id.btn7);
        assertEquals("Number too large", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789123456", text(R.id.tvFrom));
    }

    @Test
    public void currencyConverterUsesTheRateList() {
        openDrawerItem(R.id.menuCurrencyConverter);
        assertEquals("Currency Converter", title());
        // There are 18 currencies.
        assertEquals(18, ((Spinner) screen().findViewById(R.id.spinnerFrom)).getCount());
        select(R.id.spinnerTo, 1);
        assertEquals("1 USD = 0.87876 EUR(s)", text(R.id.tvConverter));
        press(R.id.btn1, R.id.btn0, R.id.btn0);
        // 100 × 0.87876 gives 87.876 EUR.
        assertEquals("87.876", text(R.id.tvTo));
        click(R.id.btnChange);
        // After the swap, 100 ÷ 0.87876 = 113.7967…, shown as 113.797.
        assertEquals("113.797", text(R.id.tvTo));
        clickActionBarItem(R.id.theme_fragment_back);
        assertEquals("Calculator", title());
    }

    @Test
    public void temperatureConverterUsesTheFormulas() {
        openDrawerItem(R.id.menuTemperatureConverter);
        assertEquals("Temperature Converter", title());
        select(R.id.spinnerTo, 1);
        assertEquals("T(°F) = T(°C) × 9/5 + 32", text(R.id.tvConverter));
        press(R.id.btn1, R.id.btn0, R.id.btn0);
        // 100 °C × 9/5 + 32 gives 212 °F.
        assertEquals("212", text(R.id.tvTo));
        press(R.id.btnAC, R.id.btnMinus, R.id.btn4, R.id.btnMinus, R.id.btn0);
        // A minus counts only at the start, so the second minus is dropped. -40 °C equals -40 °F.
        assertEquals("-40", text(R.id.tvFrom));
        assertEquals("-40", text(R.id.tvTo));
        click(R.id.btnAC);
        select(R.id.spinnerFrom, 2);
        select(R.id.spinnerTo, 0);
        assertEquals("T(°C) = T(K) - 273.15", text(R.id.tvConverter));
        press(R.id.btn3, R.id.btn0, R.id.btn0);
        // 300 K - 273.15 gives 26.85 °C.
        assertEquals("26.85", text(R.id.tvTo));
        // A lone minus converts to nothing when either unit changes.
        press(R.id.btnAC, R.id.btnMinus);
        assertEquals("-", text(R.id.tvFrom));
        select(R.id.spinnerFrom, 0);
        select(R.id.spinnerTo, 1);
        assertEquals("T(°F) = T(°C) × 9/5 + 32", text(R.id.tvConverter));
        assertEquals("", text(R.id.tvTo));
    }

    @Test
    public void timeConverterConvertsHoursToMinutesAndSecondsToMilliseconds() {
        openDrawerItem(R.id.menuTimeConverter);
        assertEquals("Time Converter", title());
        select(R.id.spinnerFrom, 4);
        select(R.id.spinnerTo, 5);
        assertEquals("1 hour = 60 minute(s)", text(R.id.tvConverter));
        click(R.id.btn2);
        // From hour to minute, 2 × 60 gives 120.
        assertEquals("120", text(R.id.tvTo));
        select(R.id.spinnerFrom, 6);
        select(R.id.spinnerTo, 7);
        // With units 6 to 7, 2 converts to 2,000.
        assertEquals("2,000", text(R.id.tvTo));
        select(R.id.spinnerFrom, 5);
        select(R.id.spinnerTo, 8);
        // With units 5 (minute) to 8, 2 converts to 120,000,000.
        assertEquals("120,000,000", text(R.id.tvTo));
    }

    @Test
    public void aCommaDecimalLocaleConvertsAndCalculatesWithTheKeypadsDot() {
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma. The finally block restores the default so
        // that later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            type("1÷2=");
            assertEquals("= 0.5", text(R.id.tvResult));
            type("+1=");
            // Results still show a dot, and the previous result 0.5 is read back correctly for +1.
            assertEquals("= 1.5", text(R.id.tvResult));
            openDrawerItem(R.id.menuLengthConverter);
            select(R.id.spinnerFrom, 1);
            select(R.id.spinnerTo, 9);
            press(R.id.btn1, R.id.btnDot, R.id.btn5);
            // Unit 1 is m and unit 9 is foot, so 1.5 ÷ 0.3048 gives 4.92126.
            assertEquals("4.92126", text(R.id.tvTo));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void adStandInsShowNoAd() {
        for (int item : new int[]{R.id.menuSetting, R.id.menuDiceFragment, R.id.menuRandomFragment}) {
            openDrawerItem(item);
            // The layout_Ads container has no children on these three screens or on the activity
            // itself.
            assertEquals(0, ((LinearLayout) screen().findViewById(R.id.layout_Ads)).getChildCount());
        }
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layout_Ads)).getChildCount());
    }
}
