package alsalor.drdisrespectsoundboard;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity
{
    //region~ variables
    private MediaPlayer audioIntro;

    private ImageView imgSplashLeft, imgSplashRight;

    private Animation animLeft, animRight;
    //endregion

    //region~ On Create
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //region~ play intro audio
            //create player
            //the player is released in the timer task below
            audioIntro = MediaPlayer.create(this, R.raw.introtrans);

            //start audio
            audioIntro.start();
        //endregion

        //region~ left image animation
            //left image
            animLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateleft);
            // Resets each loaded animation so it starts from its first frame.
            animLeft.reset();

            imgSplashLeft = (ImageView)findViewById(R.id.imgSplashLeft);
            imgSplashLeft.clearAnimation();
            imgSplashLeft.startAnimation(animLeft);
        //endregion

        //region~ right image animation
            //right image
            animRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateright);
            animRight.reset();

            imgSplashRight = (ImageView)findViewById(R.id.imgSplashRight);
            imgSplashRight.clearAnimation();
            imgSplashRight.startAnimation(animRight);
        //endregion

        //region~ timer task
            //region~ anonymous timer task with run method
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    //reset and release the intro audio
                    audioIntro.reset();
                    audioIntro.release();

                    //start main activity using this activity's context, start main activity and finish splash activity

                    //region~ main activity start
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    //endregion

                    finish();
                }
            };
            //endregion

            //region~ timer initialization and schedule task
            Timer timer = new Timer();
            // Moves to MainActivity after 2900 ms, roughly the length of the intro sound and slide
            // animations; this fires even if the user has left the screen.
            timer.schedule(task, 2900);
            //endregion

        //endregion
    }
    //endregion
}
