/*
 * These tests open the secondary screens from the drawer or the action bar. They check the title,
 * whether the action bar's History item is shown, the values that SharePreferenceSettings stores,
 * and the dialogs, which are fetched with ShadowDialog.getLatestDialog. Most tests go back to the
 * calculator at the end and check that the change they made is still in effect there.
 */
package calc.calcu.kalkulator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calc.calcu.kalkulator.calculator.activitys.MainActivity;
import calc.calcu.kalkulator.calculator.utilities.SharePreferenceSettings;

/**
 * History, themes, settings, policy and the back key, opened from MainActivity.
 */
public class ScreensTest extends AppTest {
    private boolean historyItemShown() {
        return actionBarMenu().findItem(R.id.history_menu).isVisible();
    }

    private String rowText(RecyclerView list, int row, int id) {
        // Rows are read with getChildAt, so only rows that have been laid out can be read. This is
        // enough for the few rows these tests create.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsEachResultInOrder() {
        // Two calculations are separated by C. The history must list both, oldest first.
        type("12+3=C2x4=");
        clickActionBarItem(R.id.history_menu);
        assertEquals("History", title());
        // The History item is hidden while History is open, and it comes back on return.
        assertFalse(historyItemShown());
        RecyclerView list = screen().findViewById(R.id.rcvHistory);
        assertEquals(2, list.getChildCount());
        assertEquals("12+3", rowText(list, 0, R.id.tvHistoryInput));
        assertEquals("= 15", rowText(list, 0, R.id.tvHistoryResult));
        assertEquals("2x4", rowText(list, 1, R.id.tvHistoryInput));
        assertEquals("= 8", rowText(list, 1, R.id.tvHistoryResult));
        clickActionBarItem(R.id.theme_fragment_back);
        assertEquals("Calculator", title());
        assertTrue(historyItemShown());
    }

    @Test
    public void historySwitchedOffAddsNoEntryAndHidesTheHistoryItem() {
        openDrawerItem(R.id.menuSetting);
        Switch history = screen().findViewById(R.id.swCalculatorHistory);
        // The history switch starts on. One click stores false at once, before the test leaves the
        // screen.
        assertTrue(history.isChecked());
        click(R.id.swCalculatorHistory);
        assertFalse(new SharePreferenceSettings(activity).getCalculatorHistory());
        clickActionBarItem(R.id.theme_fragment_back);
        type("1+1=");
        assertEquals("= 2", text(R.id.tvResult));
        // With history off, = still shows a result but adds nothing to listHistory, and the
        // History item stays hidden.
        assertTrue(MainActivity.listHistory.isEmpty());
        assertFalse(historyItemShown());
    }

    private int background(MainActivity activity) {
        // The cast assumes that the background is a plain color. Any other drawable would throw
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(R.id.layoutMain).getBackground()).getColor();
    }

    @Test
    public void themesAskBeforeApplyingAndTheChoiceIsStored() {
        // color_black is the background that the theme at position 1 is expected to apply.
        int black = ContextCompat.getColor(activity, R.color.color_black);
        openDrawerItem(R.id.menuTheme);
        assertEquals("Themes", title());
        RecyclerView grid = screen().findViewById(R.id.rcvTheme);
        // The grid has two columns and ten themes, and position 0 is marked as selected at first.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, grid.getChildCount());
        assertEquals("Default", rowText(grid, 0, R.id.tvThemeName));
        assertEquals("Calculator", rowText(grid, 9, R.id.tvThemeName));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imvSeclected).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.imvSeclected).getVisibility());

        grid.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Apply this Theme?", shadowOf(dialog).getTitle());
        // Cancelling must leave the stored position at 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, new SharePreferenceSettings(activity).getThemePosition());

        grid.getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        // Accepting stores position 1 and turns the background black without a restart.
        assertEquals(1, new SharePreferenceSettings(activity).getThemePosition());
        assertEquals(black, background(activity));
        // The grid is looked up again from the current screen before the test checks that the mark
        // has moved to row 1.
        grid = screen().findViewById(R.id.rcvTheme);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.imvSeclected).getVisibility());

        // A freshly started activity reads the stored position, so it opens with the black
        // background.
        assertEquals(black, background(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void settingsStoreTheSwitchesAndTheRoundingThatTheNextEqualsUses() {
        openDrawerItem(R.id.menuSetting);
        assertEquals("Settings", title());
        click(R.id.swAnimation);
        assertFalse(new SharePreferenceSettings(activity).getAnimationResult());
        // Rounding shows 2 digits until it is changed.
        assertEquals("2 digits", text(R.id.tvRoundResult));

        click(R.id.linearRound);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Round your result up to:", shadowOf(dialog).getTitle());
        ListView digits = dialog.getListView();
        // There are five choices for 2 to 6 digits, so position p means p + 2 digits. Clicking
        // position 2 stores 4.
        assertEquals(5, digits.getCount());
        assertEquals("6 digits", digits.getItemAtPosition(4));
        assertEquals(0, digits.getCheckedItemPosition());
        digits.performItemClick(digits.getChildAt(2), 2, 2);
        assertEquals("4 digits", text(R.id.tvRoundResult));
        assertEquals(4, new SharePreferenceSettings(activity).getRoundUp());
        // The dialog is dismissed before the test leaves the screen.
        dialog.dismiss();

        clickActionBarItem(R.id.theme_fragment_back);
        type("1÷3=");
        // With 4 digits, 1 ÷ 3 shows as 0.3333.
        assertEquals("= 0.3333", text(R.id.tvResult));
    }

    @Test
    public void policyItemShowsThePolicyDialog() {
        openDrawerItem(R.id.menuPolicy);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.policy_text), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The policy opens only a dialog, not a screen, so the title stays Calculator.
        assertEquals("Calculator", title());
    }

    @Test
    public void backKeyOnEveryScreenReturnsToTheCalculator() {
        // These are eight drawer items, and each opens its own titled screen over the calculator.
        int[] items = {R.id.menuLengthConverter, R.id.menuCurrencyConverter, R.id.menuTemperatureConverter,
                R.id.menuTimeConverter, R.id.menuDiceFragment, R.id.menuRandomFragment, R.id.menuTheme, R.id.menuSetting};
        for (int item : items) {
            openDrawerItem(item);
            assertFalse(title().equals("Calculator"));
            pressBackKey();
            assertEquals("Calculator", title());
            // Back removes the screen from layoutMain, so screen() falls back to the keypad.
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.layoutMain));
            assertTrue(historyItemShown());
        }
        clickActionBarItem(R.id.history_menu);
        pressBackKey();
        assertEquals("Calculator", title());
        // Back from History returns to the calculator and does not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
