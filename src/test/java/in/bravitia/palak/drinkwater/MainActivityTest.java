/*
 * Checks the start state: three tabs, in order Home, Chart and Settings, and home's intake at 0 of
 * the default 1500 ml target.
 */
package in.bravitia.palak.drinkwater;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeWithThreeTabsAndNothingDrunk() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Chart", tabs.getTabAt(1).getText());
        assertEquals("Settings", tabs.getTabAt(2).getText());
        // Position 0 is selected without any click, so Home opens first.
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("0/1500 ml", ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
    }
}
