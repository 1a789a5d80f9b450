/*
 * Checks what MainActivity shows right after starting on a TV and on a phone screen. It also
 * checks that a first start adopts a Korean system locale, and that the R constants in the tests
 * match the ids the resource table resolves by name. Every start builds the activity, gives it
 * window focus and drains the main looper, so posted work has run before the assertions.
 */
package com.welvadex.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welvadex.configs.SystemConfig;
import com.welvadex.fragments.PointerFragment;
import com.welvadex.fragments.TVPointerFragment;
import com.welvadex.views.TabLayoutFocus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Focus is given and the main looper idled so that work the activity posts on focus has
        // run before anything is checked.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    @Config(qualifiers = "television")
    public void tvScreenShowsFiveTabsAndThePenPage() {
        MainActivity activity = start();
        assertTrue(activity._bAndroidTv);
        for (int id : new int[]{R.id.id_button_digital, R.id.id_button_spotlight, R.id.id_button_magnify,
                R.id.id_button_airmouse, R.id.id_button_about}) {
            assertTrue(activity.findViewById(id) instanceof TabLayoutFocus);
            assertTrue(activity.findViewById(id).isShown());
        }
        // The TV layout hosts the pen page as a TVPointerFragment tagged with its class name,
        // while the spotlight page stays INVISIBLE.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(TVPointerFragment.class.getName()).isVisible());
        assertTrue(activity.findViewById(R.id.id_digital_page).isShown());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.id_spotlight_page).getVisibility());
    }

    @Test
    public void phoneScreenShowsTheViewPagerOnThePointerPage() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.id_viewpager);
        // There are five pages, one per TV tab, and the pager opens on item 0, the pointer page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof PointerFragment);
        assertTrue(activity.findViewById(R.id.id_digital_page).isShown());
    }

    /** The first start follows the system language: Korean is applied, not English. */
    @Test
    @Config(qualifiers = "ko-rKR")
    public void firstStartFollowsAKoreanSystemLanguage() {
        // This class does not use a base class that resets state, so a fresh SystemConfig is
        // installed here to give the activity a first-start config.
        AppBaseConfig.copyInstance(new SystemConfig());
        MainActivity activity = start();
        assertEquals("ko", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void committedRIdsMatchTheResourceTable() throws Exception {
        // The activity is only built, not set up, because only its Resources are needed.
        Resources res = Robolectric.buildActivity(MainActivity.class).get().getResources();
        int shipped = 0;
        for (Class<?> type : R.class.getClasses()) {
            // Styleable entries are skipped because they include int arrays and attribute indexes,
            // which getInt and getIdentifier cannot handle like plain ids.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                // R.style names use underscores where the resource table uses dots, so the dots
                // are restored before the lookup. For example, a field Theme_App is looked up as
                // Theme.App.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                int id = res.getIdentifier(name, type.getSimpleName(), "com.welvadex.presenter");
                // getIdentifier returns 0 for a name the table does not know; such a field is
                // neither compared nor counted.
                if (id != 0) {
                    assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
                    shipped++;
                }
            }
        }
        // The minimum count keeps the test from passing when few or no names resolve at all, since
        // every unresolved name is silently skipped above.
        assertTrue(shipped > 370);
    }
}
