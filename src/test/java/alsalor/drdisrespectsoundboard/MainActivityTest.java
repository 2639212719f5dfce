/*
 * Robolectric tests that drive MainActivity through its views and check the resulting state of its
 * media players, its spinning image and the song button's background. Every media source is given
 * a fixed one-second length, so idling the main looper for CLIP_MS finishes any clip or song. The
 * song picker is exercised end to end: the button click starts SongSelection for a result, the
 * test builds that activity from the captured intent, taps a row or backs out, and passes the
 * result back to MainActivity. The players are read from the private fields "mp" and "song" by
 * reflection.
 */
package alsalor.drdisrespectsoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Length given to every media source by the provider in setUp, and the idle time that lets
     * playback reach completion.
     */
    private static final int CLIP_MS = 1000;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        // This must be set before the activity is built so that players created during setup get
        // the length too; MediaInfo(CLIP_MS, 0) means 1000 ms of playback and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(CLIP_MS, 0));
        // setup() runs create, start, postCreate, resume and visible, so the views are ready to
        // click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void tappedRowPlaysItsClipWhileDocSpins()
    {
        ListView list = (ListView)activity.findViewById(R.id.main_ListView);
        // Row 2 of the 53 sounds is "Huh?", which must play R.raw.huh below.
        assertEquals(53, list.getAdapter().getCount());
        assertEquals("Huh?", list.getAdapter().getItem(2));
        View doc = activity.findViewById(R.id.imgDoc);
        assertEquals(View.INVISIBLE, doc.getVisibility());

        shadowOf(list).performItemClick(2);
        MediaPlayer clip = ReflectionHelpers.getField(activity, "mp");
        assertEquals(source(R.raw.huh), shadowOf(clip).getDataSource());
        assertEquals(State.STARTED, shadowOf(clip).getState());
        assertEquals(View.VISIBLE, doc.getVisibility());
        assertTrue(doc.getAnimation() instanceof RotateAnimation);

        // After CLIP_MS the clip completes; END means its player was released, and the image is
        // hidden and its rotation cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
        assertEquals(State.END, shadowOf(clip).getState());
        assertEquals(View.INVISIBLE, doc.getVisibility());
        assertNull(doc.getAnimation());
    }

    @Test
    public void twitchPausesSongAndOpensAppLinkOrWebPage()
    {
        opensLink(R.id.btnTwitch, "twitch://open?stream=DrDisRespectLIVE", "https://m.twitch.tv/DrDisRespectLIVE");
    }

    @Test
    public void twitterPausesSongAndOpensAppLinkOrWebPage()
    {
        opensLink(R.id.btnTwitter, "twitter://user?user_id=146556805", "https://mobile.twitter.com/DrDisRespect");
    }

    /** With only a browser the web page opens; once an app takes the app link, that opens instead. */
    private void opensLink(int button, String appLink, String webLink)
    {
        MediaPlayer song = pickSong(0);
        // With this on, starting an activity that nothing resolves throws, so the button must fall
        // back to the web link while only the web viewer is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        addViewer(webLink);
        activity.findViewById(button).performClick();
        assertEquals(webLink, shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(State.PAUSED, shadowOf(song).getState());
        assertBackground(R.drawable.speakermuted);

        addViewer(appLink);
        activity.findViewById(button).performClick();
        assertEquals(appLink, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private void addViewer(String link)
    {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        // The package name is built from the link's scheme, for example "viewer.https" or
        // "viewer.twitch", which keeps the two viewers distinct.
        viewer.activityInfo.packageName = "viewer." + Uri.parse(link).getScheme();
        viewer.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(link)), viewer);
    }

    @Test
    public void songButtonPicksPlaysPausesResumesAndPicksAgainAfterTheEnd()
    {
        assertBackground(R.drawable.musicnote);
        MediaPlayer song = pickSong(2);
        assertEquals(source(R.raw.threechainlinks_diehistoric), shadowOf(song).getDataSource());
        assertEquals(State.STARTED, shadowOf(song).getState());
        // The picked song plays at 0.4 volume.
        assertEquals(0.4f, shadowOf(song).getLeftVolume(), 0f);
        assertBackground(R.drawable.speaker);

        clickSong();
        assertEquals(State.PAUSED, shadowOf(song).getState());
        assertBackground(R.drawable.speakermuted);
        // Pausing a playing song must not open the picker again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        clickSong();
        assertEquals(State.STARTED, shadowOf(song).getState());
        assertBackground(R.drawable.speaker);

        // Once the song finishes, the button returns to the music note and the next click opens
        // the picker rather than resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
        assertBackground(R.drawable.musicnote);
        clickSong();
        assertPickerOpened();
    }

    @Test
    public void leavingThePickerWithoutChoiceChangesNothing()
    {
        clickSong();
        IntentForResult request = assertPickerOpened();
        SongSelection picker = Robolectric.buildActivity(SongSelection.class, request.intent).setup().get();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // receiveResult hands the cancelled result to MainActivity as if the picker had returned.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(picker).getResultIntent());

        // This dereferences "song" directly, so it expects the field to hold a player even when no
        // track has been picked.
        assertFalse(((MediaPlayer)ReflectionHelpers.getField(activity, "song")).isPlaying());
        assertBackground(R.drawable.musicnote);
        clickSong();
        assertPickerOpened();
    }

    @Test
    public void stopAndBackPauseTheSongAndBackKeepsTheActivity()
    {
        MediaPlayer song = pickSong(1);
        activity.onBackPressed();
        assertEquals(State.PAUSED, shadowOf(song).getState());
        assertBackground(R.drawable.speakermuted);
        assertFalse(activity.isFinishing());

        clickSong();
        assertEquals(State.STARTED, shadowOf(song).getState());
        // Stopping the activity through the lifecycle pauses a playing song.
        controller.pause().stop();
        assertEquals(State.PAUSED, shadowOf(song).getState());
    }

    /** Taps the song button, picks the given track in SongSelection and hands its result back. */
    private MediaPlayer pickSong(int index)
    {
        clickSong();
        IntentForResult request = assertPickerOpened();
        SongSelection picker = Robolectric.buildActivity(SongSelection.class, request.intent).setup().get();
        ListView songs = (ListView)picker.findViewById(R.id.song_ListView);
        assertEquals(4, songs.getAdapter().getCount());
        assertEquals("Three Chain Links - Die Historic", songs.getAdapter().getItem(2));

        shadowOf(songs).performItemClick(index);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The -1 default makes a missing extra fail instead of matching index 0.
        assertEquals(index, shadowOf(picker).getResultIntent().getIntExtra("songSelected", -1));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Read only after the result has been delivered, so this is the player MainActivity made
        // for the chosen track.
        return ReflectionHelpers.getField(activity, "song");
    }

    private void clickSong()
    {
        activity.findViewById(R.id.btnSong).performClick();
    }

    private IntentForResult assertPickerOpened()
    {
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SongSelection.class.getName(), request.intent.getComponent().getClassName());
        // MainActivity starts the picker with request code 1.
        assertEquals(1, request.requestCode);
        return request;
    }

    private void assertBackground(int drawable)
    {
        // getCreatedFromResId tells which drawable resource the button's background was loaded
        // from.
        assertEquals(drawable, shadowOf(activity.findViewById(R.id.btnSong).getBackground()).getCreatedFromResId());
    }

    private static DataSource source(int raw)
    {
        // Expected data source: the app's android.resource URI followed by the numeric raw
        // resource id.
        return DataSource.toDataSource("android.resource://alsalor.drdisrespectsoundboard/" + raw);
    }
}
