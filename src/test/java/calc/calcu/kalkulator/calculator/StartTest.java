/*
 * This test checks the state MainActivity opens in after AppTest's setup: the title, the keypad,
 * an empty input, the History item, the drawer's nine items and the home button.
 */
package calc.calcu.kalkulator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void opensOnTheCalculatorWithItsKeypadDrawerAndActionBar() {
        assertEquals("Calculator", title());
        assertNotNull(screen().findViewById(R.id.tvEqual));
        assertEquals("", text(R.id.edtInputMath));
        assertTrue(actionBarMenu().findItem(R.id.history_menu).isVisible());
        NavigationView navMenu = activity.findViewById(R.id.navMenu);
        assertEquals(9, navMenu.getMenu().size());
        // The drawer toggle shows in the action bar and takes its home button.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem returns true only when the home item is handled.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
    }
}
