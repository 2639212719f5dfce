/*
 * Starts whatever activity the package's launch intent names, checks that it is SplashActivity
 * playing the intro and sliding two images in, then waits for the splash to hand over to
 * MainActivity. The handover is checked through the intent the splash started, after which
 * MainActivity is built from that intent and its 53-row list is counted.
 */
package alsalor.drdisrespectsoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the launcher would, and follows the splash into the sound list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest
{
    @Test
    public void launcherPlaysIntroSlidesImagesThenOpensSoundList() throws Exception
    {
        // Each media source gets a 1000 ms length, so the intro can finish before the handover.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so this checks which
        // activity opens first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
        Activity splash = controller.get();
        assertEquals(SplashActivity.class, splash.getClass());

        MediaPlayer intro = ReflectionHelpers.getField(splash, "audioIntro");
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.introtrans),
                shadowOf(intro).getDataSource());
        assertEquals(State.STARTED, shadowOf(intro).getState());
        assertTrue(((ImageView)splash.findViewById(R.id.imgSplashLeft)).getAnimation() instanceof TranslateAnimation);
        assertTrue(((ImageView)splash.findViewById(R.id.imgSplashRight)).getAnimation() instanceof TranslateAnimation);
        // The rest of the lifecycle brings the splash to visible before the wait.
        controller.start().postCreate(null).resume().visible();

        // The test waits 3300 ms of wall-clock time and then runs the main looper's pending tasks;
        // by then the splash must have started MainActivity, be finishing and have released its
        // intro player.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(State.END, shadowOf(intro).getState());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(53, ((ListView)main.findViewById(R.id.main_ListView)).getAdapter().getCount());
    }
}
