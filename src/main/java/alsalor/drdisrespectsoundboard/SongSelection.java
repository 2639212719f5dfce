package alsalor.drdisrespectsoundboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SongSelection extends AppCompatActivity
{
    //region~ variables
    private ListView songList;

    /**
     * Track names in the same order as MainActivity's songArray; the clicked position is sent back
     * as the index into that array.
     */
    private final String[] songNames =
            {"Gillette", "Three Chain Links - Hot Nights In Los Angeles", "Three Chain Links - Die Historic",
            "Three Chain Links - Drive Fast"};
    //endregion

    //region~ onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_selection);

        //region~ song list view
            songList = (ListView)findViewById(R.id.song_ListView);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_view, R.id.txtAudioSample,
                    songNames);

            songList.setAdapter(adapter);

            songList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    //return the chosen index to MainActivity and close the picker
                    Intent result = new Intent();
                    result.putExtra("songSelected", position);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });
        //endregion
    }
    //endregion
}
