/*
 * Checks what the app sets up when it starts and the first screen of the launcher. At application
 * start the gallery database is opened, the image loader is initialised and the photo observer
 * service is started. The splash shows a two-page intro that leads to the login button, including
 * after the activity is recreated.
 */
package com.xiaomi.facephoto.brand.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.facephoto.JobTestBase;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.local.FileObserverService;
import com.xiaomi.facephoto.util.GalleryDBHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends JobTestBase {
    @Test
    public void firstStartShowsIntroThenLogin() {
        // the application's start opened gallery.db, set up the image loader and started the photo observer
        assertTrue(GalleryDBHelper.getInstance().isDbOpened());
        assertTrue(ImageLoader.getInstance().isInited());
        // `getNextStartedService` pops the oldest started service, so FileObserverService must be
        // the first one the application started.
        assertEquals(FileObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        SplashWithLoginActivity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewPager pager = splash.findViewById(R.id.pager);
        // The intro pager has two pages and opens on the first; the next button moves it to the
        // second, where the login button is.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        splash.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        Button login = splash.findViewById(R.id.bt_login);
        // The login button's label comes from the string resource, so the test follows any change
        // to that resource's text.
        assertEquals(app.getString(R.string.click_to_login_xiaomi_account), login.getText().toString());
    }

    @Test
    public void introLeadsToLoginAfterTheScreenIsRecreated() {
        // `setup().recreate()` destroys and rebuilds the activity, as a configuration change
        // would, before the next button is pressed.
        SplashWithLoginActivity splash = Robolectric.buildActivity(SplashWithLoginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().recreate().get();
        splash.findViewById(R.id.next).performClick();
        assertEquals(1, ((ViewPager) splash.findViewById(R.id.pager)).getCurrentItem());
    }
}
