/*
 * Builds the main screen from a ViewPager and a TabLayout. The pager's adapter makes one fragment
 * per entry in TITLES. The tabs are bound to the pager, so their labels come from getPageTitle and
 * selecting a tab changes the page.
 */
package in.bravitia.palak.drinkwater;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The start: Home, Chart and Settings as three tabs over a ViewPager that holds their fragments.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Sets both the number and the order of pages: getCount returns its length, and getItem must
     * map each new index to a fragment.
     */
    private static final String[] TITLES = {"Home", "Chart", "Settings"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new HomeContentFragment();
                    case 1: return new ChartContentFragment();
                    // Every position from 2 upward gets the settings fragment, so only indexes 0
                    // and 1 have their own cases.
                    default: return new SettingContentFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // Called after setAdapter so the tabs can be built right away from the adapter's page
        // titles.
        tabs.setupWithViewPager(viewPager);
    }
}
