/*
 * Runs a soundboard screen. Tapping a list row plays a short clip on a fresh player while an image
 * spins, and the image is hidden when the clip ends. A song button drives one longer background
 * track, which is chosen in a separate selection screen and handed back through the activity
 * result; after that the button toggles the track between pause and play. Two more buttons pause
 * the track and open a stream or profile page, trying the native app scheme first. The song player
 * and firstPlay are shared by the button, the result handler, the pause/start helpers and the
 * lifecycle overrides.
 */
package alsalor.drdisrespectsoundboard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity
{
    //region~ variables
    private Button btnTwitch, btnSong, btnTwitter;
    private ImageView imgDoc;
    private RotateAnimation anim;
    private Intent startTwitch, startTwitter;
    private ListView audioList;
    private MediaPlayer mp, song;
    /**
     * Is true until a track has been chosen, and again after a track finishes; while it is true,
     * the song button opens the selection screen instead of toggling playback.
     */
    private boolean firstPlay = true;
    /**
     * Holds the index into songArray sent back by the selection screen; songArray has four
     * entries, so the index must be 0 to 3.
     */
    private int songSelected;
    //endregion

    //region~ audio array
    private final int[] songArray = {R.raw.gillette, R.raw.threechainlinks_hotnightsinlosangeles,
            R.raw.threechainlinks_diehistoric, R.raw.threechainlinks_drivefast};

    /**
     * Runs parallel to resID, so row i shows audioArray[i] and plays resID[i]. Both arrays hold 53
     * entries and must be edited together in the same order; for example, row 2 shows "Huh?" and
     * plays R.raw.huh.
     */
    private final String[] audioArray =
            {"Way better than you", "You know who you're going against?", "Huh?", "The best a man can get",
            "Block Buster", "Chinese", "Yea, this guy right here", "No, I'm number one", "This guys lagging all over",
            "Bean pole", "Chubby cheek kid", "The good looks", "Firm Handshakes", "F*cking game", "Get a grip",
            "Get a grip 2", "Get em' off the servers!", "Get outta' my face", "Get outta' my face 2",
            "Get em' outta here", "Get em' outta here!", "Get the hell outta here!", "Are you kidding me!",
            "No!", "Hip fire", "C'mon", "Idiot kid!", "You idiot!", "Montage highlight",
            "From head to tippy-toe", "The bullet proof mullet", "Oh, baby, yea!", "Nobody one ups the doctor",
            "Powerhouse", "Punk kid", "RAUL!", "RAAAUUUULL!", "RAAAUUUULL! 2", "Semi-boner", "Shit hole game!",
            "Slice you up!", "Stop slobbering", "That's where I'm from!", "The answers no", "This replay!",
            "Told ya I'm gonna' win", "Violence, Speed, Momentum!", "If it was a smooth game", "Wake up!",
            "Wake up Daybreak!", "HAHAHA!", "AAGHAHAHA!", "Ya! Ya! Ya!"};

    private final int[] resID =
            {R.raw.betterthenyou, R.raw.goingagainst, R.raw.huh, R.raw.bestmancanget, R.raw.blockbuster,
            R.raw.chinese, R.raw.chinese2, R.raw.imnumberone, R.raw.laggingallover, R.raw.beanpoll, R.raw.chubbycheek,
            R.raw.desciption, R.raw.firmhandshakes, R.raw.fuckingame, R.raw.getagrip1, R.raw.getagrip,
            R.raw.getofftheservers, R.raw.getoutofmyface, R.raw.outofface, R.raw.getouttahere2, R.raw.getouttahere,
            R.raw.gethellouttahere, R.raw.areyoukiddingme, R.raw.no, R.raw.hipfire, R.raw.cmon, R.raw.idiotkid,
            R.raw.youidiot, R.raw.montage, R.raw.headtotippytoe, R.raw.mullet, R.raw.ohbabyyea, R.raw.oneups,
            R.raw.powerhouse, R.raw.punkkid, R.raw.raul0, R.raw.raul1, R.raw.raul2, R.raw.semiboner,
            R.raw.shitholegame, R.raw.sliceyouup, R.raw.slobbering, R.raw.thatswhereimfrom, R.raw.theanswersno,
            R.raw.thisreplay, R.raw.toldyouwin, R.raw.violencespeedmomentum, R.raw.pistolgo, R.raw.wakeup,
            R.raw.wakeupdaybreak, R.raw.haha, R.raw.ahaha, R.raw.yayaya};
    //endregion

    //region~ onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Creates an empty player so pauseSong, startSong and onDestroy have an object to call
        // before any track is picked; onActivityResult releases it when the first track is
        // created.
        song = new MediaPlayer();
        btnTwitch = (Button)findViewById(R.id.btnTwitch);
        btnTwitter = (Button)findViewById(R.id.btnTwitter);
        btnSong = (Button)findViewById(R.id.btnSong);
        imgDoc = (ImageView)findViewById(R.id.imgDoc);

        // Makes one full turn about the image centre (0.5 of its own width and height) every 600
        // ms at constant speed, repeating until cleared, which gives 100 turns a minute while a
        // clip plays.
        anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(600);

        //region~ audio list view
            audioList = (ListView)findViewById(R.id.main_ListView);

            // Each row inflates R.layout.list_view and writes its string into the txtAudioSample
            // view, so that layout must contain that id.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_view, R.id.txtAudioSample,
                    audioArray);

            audioList.setAdapter(adapter);

            audioList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Uses the row position directly as the index into resID.
                    playAudio(position);
                }
            });
        //endregion

        // region~ Twitch
            btnTwitch.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Pauses the background track before handing off to another app.
                    pauseSong();

                    // startActivity throws when no installed app handles the custom scheme; the
                    // catch then opens the same channel as a mobile web page.
                    try
                    {
                        startTwitch = new Intent(Intent.ACTION_VIEW, Uri.parse("twitch://open?stream=DrDisRespectLIVE"));
                        startActivity(startTwitch);
                    }
                    catch(Exception e)
                    {
                        startTwitch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.twitch.tv/DrDisRespectLIVE"));
                        startActivity(startTwitch);
                    }
                }
            });
        //endregion

        //region~ Twitter
            btnTwitter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pauseSong();

                    // Uses the same fallback as the stream button: the app scheme first, and the
                    // mobile web profile when no app handles it.
                    try
                    {
                        startTwitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=146556805"));
                        startActivity(startTwitter);
                    }
                    catch(Exception e)
                    {
                        startTwitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/DrDisRespect"));
                        startActivity(startTwitter);
                    }
                }
            });
        //endregion

        //region~ Song
            btnSong.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // firstPlay changes only in onActivityResult, which runs after the selection
                    // screen returns, so within one click the two checks act as if and else. A
                    // first click only opens the picker and never toggles the track.
                    if(firstPlay)
                    {
                        //intent to track request for song activity
                        Intent i = new Intent(MainActivity.this, SongSelection.class);
                        // Request code 1 is the value onActivityResult checks before reading the
                        // chosen index.
                        startActivityForResult(i, 1);
                    }

                    if(!firstPlay)
                    {
                        // On later clicks, pauses the track if it is playing and otherwise resumes
                        // it from the same position.
                        if(song.isPlaying())
                        {
                            pauseSong();
                        }
                        else
                        {
                            startSong();
                        }
                    }
                }
            });
        //endregion
    }
    //endregion

    //region~ on activity song selected
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //call super class
        super.onActivityResult(requestCode, resultCode, data);

        //if the request code is valid and the resultcode is okay
        if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            //get int extra
            songSelected = data.getIntExtra("songSelected", 0);

            //release the old player, empty or reset after its track ended
            song.release();

            //create player and set volume
            song = MediaPlayer.create(this, songArray[songSelected]);
            // Sets both left and right channels to 0.4 of full volume.
            song.setVolume(0.4f, 0.4f);

            //play song and set firstPlay to false
            startSong();
            // Set after starting, so the next click on the song button toggles playback instead of
            // reopening the picker.
            firstPlay = false;

            //on completion listener
            song.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer song)
                {
                    //stop and reset the media player, reset the button to music note and set first play to true
                    song.stop();
                    // reset leaves the finished player idle but unreleased; the next
                    // onActivityResult releases it before creating a new one, and onDestroy
                    // releases whichever player is current.
                    song.reset();

                    // Shows the music-note icon rather than the muted speaker, marking that the
                    // next click opens the picker.
                    btnSong.setBackgroundResource(R.drawable.musicnote);

                    // Restores first-play behaviour, so a finished track cannot be resumed and a
                    // track must be picked again.
                    firstPlay = true;
                }
            });
        }
    }
    //endregion

    //region~ listView - play audio
    public void playAudio(int audioIndex)
    {
        //plays audio according to what was chosen in the list view
        mp = MediaPlayer.create(this, resID[audioIndex]);

        //on completion, release resources
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Each clip owns its player, freed here once playback ends, so every tap creates a
                // new player.
                mp.reset();
                mp.release();
                // Without clearAnimation, the INFINITE repeat would keep the image spinning after
                // the sound stops.
                imgDoc.clearAnimation();
                imgDoc.setVisibility(View.INVISIBLE);
            }
        });

        // The image is shown and spun only while a clip plays; the completion listener above
        // undoes both.
        mp.start();
        imgDoc.setVisibility(View.VISIBLE);
        imgDoc.startAnimation(anim);
    }
    //endregion

    //region~ Activity overrides

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Pauses the track whenever the screen is no longer visible, for example after a Twitch or
        // Twitter handoff or the home button.
        pauseSong();
    }

    @Override
    public void onBackPressed()
    {
        pauseSong();
        // super is not called, so the activity is not finished; the task moves to the background
        // and the paused track keeps its position for when the user returns.
        moveTaskToBack(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Frees the track player once the activity is gone.
        song.release();
    }
    //endregion

    //region~ song - play or pause functions
    public void pauseSong()
    {
        // Checking isPlaying first leaves the icon unchanged when nothing is playing, including
        // the empty player before a first pick.
        if(song.isPlaying())
        {
            song.pause();

            // The muted speaker icon marks a paused track that the next click resumes.
            btnSong.setBackgroundResource(R.drawable.speakermuted);
        }
    }

    public void startSong()
    {
        // Skips start when the track is already playing; the speaker icon marks active playback.
        if (!song.isPlaying())
        {
            song.start();

            btnSong.setBackgroundResource(R.drawable.speaker);
        }
    }
    //endregion
}
