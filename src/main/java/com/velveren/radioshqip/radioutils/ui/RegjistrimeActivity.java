/*
 * Lists the .mp3 recordings in the folder named by BuildConfig.DOWN_URL and plays them in an
 * inline player bar with a play/pause button and a seek bar. kariko rebuilds the list on create,
 * on resume and after a delete. A tap plays a file through degjo, and a long press opens a menu to
 * play, open elsewhere, delete or share it. degjo replaces the one shared MediaPlayer and starts
 * startPlayProgressUpdater, which reposts itself on the handler every second while audio plays.
 * onPause pauses playback, and onDestroy drops pending updates before releasing the player.
 */
package com.velveren.radioshqip.radioutils.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velveren.radioshqip.BuildConfig;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.BaseActivity;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.adapter.FileListAdapter;
import com.velveren.radioshqip.utils.LogHelper;

import java.io.File;
import java.util.ArrayList;

public class RegjistrimeActivity extends BaseActivity {
    private final static String TAG = LogHelper.makeLogTag(RegjistrimeActivity.class);

    private RecyclerView mRecyclerView;
    /**
     * Null until the first degjo call, and replaced on each later one; every method that drives
     * the player or the seek bar reads this one field.
     */
    private MediaPlayer mediaPlayer;

    private LinearLayout lexuesi;
    private TextView titulli;
    private ImageView buttonPlayStop;
    private SeekBar seekBar;

    /**
     * Created on the thread that builds the activity, so the queued progress ticks run on the UI
     * thread and may touch views; degjo and onDestroy clear it with
     * removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrime);
        initializeToolbar();
        getSupportActionBar().setTitle(R.string.regjistruara_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_logo_lite);

        mRecyclerView = (RecyclerView)findViewById(R.id.list_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider));

        // The list is filled before the player views are bound, which works because item clicks
        // can only arrive after onCreate has returned.
        kariko();


        titulli = (TextView)findViewById(R.id.titulli);
        buttonPlayStop = (ImageView) findViewById(R.id.ButtonPlayStop);
        buttonPlayStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degjiNdal();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.avancimi);
        // Returning false leaves the event to the SeekBar itself, so the thumb still moves under
        // the finger.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shkoTeProgresi(v);
                return false;
            }
        });

        lexuesi = (LinearLayout) findViewById(R.id.lexuesi);

        loadAd();

    }

    private void kariko(){
        File filenames[] = null;
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(this, R.string.regjistruara_nosd, Toast.LENGTH_SHORT).show();
            return;
        }

        File fileList = new File (BuildConfig.DOWN_URL);
        if (fileList == null) {
            return;
        }

        // File.listFiles returns null when the path is not a readable directory, which skips the
        // adapter below.
        filenames = fileList.listFiles();

        ArrayList<File> list = new ArrayList<>();

        // A new adapter is set whenever the folder can be read, so an emptied folder shows an
        // empty list.
        if(filenames!=null){
            for(File f : filenames){
                // The match is case-sensitive, so "show.mp3" is listed but "show.MP3" and any
                // subfolder are not.
                if(!f.isDirectory() && f.getName().endsWith(".mp3") ) {
                    list.add(f);
                }
            }

            FileListAdapter adapter = new FileListAdapter(RegjistrimeActivity.this, list, new FileListAdapter.OnRegjistrimeEvents() {
                @Override
                public void onClick(File audio) {
                    degjo(audio);
                }

                @Override
                public void onLongClick(final File elem) {
                    Utils.log("onItemLongClick arg0:" + elem);

                    // The order of these labels fixes the indexes tested below: 0 plays inline, 1
                    // opens another app, 2 deletes, and anything else shares.
                    final CharSequence[] items = { getString(R.string.regjistruara_menu_1), getString(R.string.regjistruara_menu_2), getString(R.string.regjistruara_menu_3)  , getString(R.string.regjistruara_menu_4)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(RegjistrimeActivity.this);
                    builder.setTitle(getString(R.string.regjistruara_veprimi));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            if(item == 0){
                                degjo(elem);
                            }else if(item == 1){
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_VIEW);
                                i.setDataAndType(Uri.fromFile(elem), "audio/*");
                                startActivity(i);
                            }else if(item == 2){
                                elem.delete();
                                // The folder is read again so the removed recording drops out of
                                // the rebuilt adapter.
                                kariko();
                                Toast.makeText(RegjistrimeActivity.this, R.string.regjistruara_eliminua,Toast.LENGTH_SHORT).show();
                            }else  {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("audio/*");
                                share.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(elem));
                                startActivity(Intent.createChooser(share, getString(R.string.regjistruara_share)));
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });

            mRecyclerView.setAdapter(adapter);



        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up recordings added or removed while the screen was hidden; on a
        // first start it runs right after the call in onCreate.
        kariko();

    }

    /**
     * Loads a file into the inline player and starts it. The previous player is released before it
     * is replaced, so two recordings never sound at once. A file that can't be played, such as a
     * truncated recording, hides the bar and says so.
     */
    private void degjo(File f){
        loadAd();
        findViewById(R.id.lexuesi).setVisibility(View.VISIBLE);

        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        // MediaPlayer.create returns an already prepared player, or null if the file can't be
        // opened or prepared.
        mediaPlayer = MediaPlayer.create(this, Uri.fromFile(f));
        if(mediaPlayer == null){
            // Any tick still queued from the released player is dropped, so it can't read from it.
            handler.removeCallbacksAndMessages(null);
            lexuesi.setVisibility(View.GONE);
            Toast.makeText(this, R.string.regjistruara_gabim, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar's range is the duration in milliseconds, so progress equals playback position; a
        // 3-minute file gives a max of 180000.
        seekBar.setMax(mediaPlayer.getDuration());
        titulli.setText(f.getName());
        buttonPlayStop.setBackgroundResource(R.drawable.ic_pause_black_36dp);
        lexuesi.setVisibility(View.VISIBLE);
        mediaPlayer.start();
        startPlayProgressUpdater();
    }

    /**
     * Sets the bar to the current position in milliseconds; while audio plays it queues one more
     * call 1000 ms later, so each call extends the chain by one tick. Once playback has stopped,
     * no tick is queued and the chain ends.
     */
    public void startPlayProgressUpdater() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());

        if (mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(updater, 1000);
        } else {
            // Reached on the first tick after the file ends or is paused; the icon goes back to
            // play and the bar returns to 0.
            mediaPlayer.pause();
            buttonPlayStop.setBackgroundResource(R.drawable.ic_play_arrow_black_36dp);
            //Reset song
            seekBar.setProgress(0);
        }
    }

    private void shkoTeProgresi(View v) {

        // Seeking applies only while audio plays; a touch on a paused player moves the thumb
        // without moving playback.
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    private void degjiNdal(){
        // A null player is handled like a playing one, so the button only shows the play icon.
        if(mediaPlayer == null || mediaPlayer.isPlaying()){
            buttonPlayStop.setBackgroundResource(R.drawable.ic_play_arrow_black_36dp);
            if(mediaPlayer != null){
                mediaPlayer.pause();
            }
        }else{
            buttonPlayStop.setBackgroundResource(R.drawable.ic_pause_black_36dp);
            try {
                mediaPlayer.start();
                startPlayProgressUpdater();
            } catch (IllegalStateException e) {
                mediaPlayer.pause();
                startPlayProgressUpdater();
            }
        }
    }




    @Override
    public void onPause() {
        // Playback pauses when the screen leaves the foreground; it does not continue in the
        // background, and play resumes it on return.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed before release, so none calls into the released player.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
