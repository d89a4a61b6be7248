package calc.calcu.kalkulator.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calc.calcu.kalkulator.calculator.activitys.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheCalculator() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Calculator", activity.getSupportActionBar().getTitle().toString());
        assertNotNull(activity.findViewById(R.id.tvEqual));
        NavigationView nav = activity.findViewById(R.id.navMenu);
        assertEquals(9, nav.getMenu().size());
        assertTrue(activity.findViewById(R.id.drawerLayout) instanceof DrawerLayout);
    }
}
