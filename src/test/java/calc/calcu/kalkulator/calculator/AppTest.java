/*
 * An abstract Robolectric base for the app tests. Before each test it clears the static history,
 * starts MainActivity and lets the main looper settle. Its helpers press views by id, keypad
 * labels, drawer items, action bar items or the back key, and each one ends with idle() so that
 * posted work has run before the test asserts anything. screen() chooses the view that key lookups
 * search: the screen opened over the calculator when there is one, otherwise the keypad.
 */
package calc.calcu.kalkulator.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import calc.calcu.kalkulator.calculator.activitys.MainActivity;

/**
 * Drives MainActivity as a user does: keys, drawer items, action bar items and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void startApp() {
        // listHistory is static, so clearing it before setup makes every test start with an empty
        // history, whatever ran earlier in the same JVM.
        MainActivity.listHistory.clear();
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
    }

    /** Lets posted work, layout and the 300 ms screen animations run. */
    protected void idle() {
        // idleFor moves the main looper's clock ahead by 500 ms and runs each task that falls due
        // in that span. 500 ms covers the 300 ms animations with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The screen opened from the drawer or the action bar, else the keypad. */
    protected View screen() {
        // layoutMain holds a screen opened from the drawer or the action bar. When it is empty,
        // frameContent (the keypad) is used. If both are empty, getView is called on null and
        // throws.
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.layoutMain);
        return (screen != null ? screen : activity.getSupportFragmentManager().findFragmentById(R.id.frameContent)).getView();
    }

    protected void click(int id) {
        // The lookup searches only the current screen, so an id that is not on it gives null and
        // the click throws.
        screen().findViewById(id).performClick();
        idle();
    }

    /** Presses main keypad keys by their labels, for example "12+3=". */
    protected void type(String keys) {
        for (char key : keys.toCharArray()) {
            click(keyId(key));
        }
    }

    private static int keyId(char key) {
        // 'x' and '÷' are the keypad's own multiply and divide labels, not '*' and '/'.
        switch (key) {
            case '+': return R.id.tvAdd;
            case '-': return R.id.tvSub;
            case 'x': return R.id.tvMulti;
            case '÷': return R.id.tvDevide;
            case '=': return R.id.tvEqual;
            case '(': return R.id.tvLeftBracket;
            case ')': return R.id.tvRightBracket;
            case '.': return R.id.tvDot;
            case 'C': return R.id.tvClear;
            // Digits index the array by key - '0', so '7' gives index 7, which is tv7. Any other
            // character throws ArrayIndexOutOfBoundsException; for example '*' is 42 - 48 = -6.
            default: return new int[]{R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5,
                    R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9}[key - '0'];
        }
    }

    protected String text(int id) {
        // Unlike click, this searches the whole activity, so it can read views outside the current
        // screen, such as the display.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void openDrawerItem(int itemId) {
        NavigationView navMenu = activity.findViewById(R.id.navMenu);
        // This runs the item's selection as if it were tapped, without opening the drawer.
        navMenu.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The action bar's menu, as the user sees it. */
    protected Menu actionBarMenu() {
        // Idling first lets work posted by the last action run before the menu is read.
        idle();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    protected void clickActionBarItem(int itemId) {
        actionBarMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected void pressBackKey() {
        // Both down and up are sent, because Activity's default key handling acts on back only
        // when the key comes up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected String title() {
        // This throws if there is no action bar or no title.
        return activity.getSupportActionBar().getTitle().toString();
    }
}
