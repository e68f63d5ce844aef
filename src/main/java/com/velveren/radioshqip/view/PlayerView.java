/*
 * Plays the radio station held in the static kanali through a Vitamio MediaPlayer inside an
 * inflated layout. The layout shows the station's details, a music-volume bar, a recording toggle
 * and a sleep timer. degjo stops any current playback, fills the text views, builds a fresh player
 * with initPlayer and prepares the stream asynchronously. Once prepared, onPlay starts
 * mUpdateTimeTask on mHandler; it ticks once a second, shows elapsed time and reports a listen
 * after 30 seconds. Recording runs on two threads that share the volatile isRecording flag. A
 * call-state listener, registered in init and removed in onDetachedFromWindow, stops playback when
 * the phone rings or a call is active.
 */
package com.velveren.radioshqip.view;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.velveren.radioshqip.BuildConfig;
import com.velveren.radioshqip.MainActivity;
import com.velveren.radioshqip.MainApp;
import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.Utils;
import com.velveren.radioshqip.radioutils.model.Radio;
import com.velveren.radioshqip.utils.RadioProvider;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PlayerView extends LinearLayout{

	/**
	 * Station being played. degjo and the play, stop and record buttons read it, so it must be set
	 * before any of them runs. The listen-count callbacks replace it with the Radio they return.
	 */
	public static Radio kanali = null;
	
	/**
	 * Static, so every instance shares it. stopPlaying sets it false and each player info event
	 * copies the player's state into it; onPrepared does not set it.
	 */
	public static boolean isPlaying = false;
	private ImageView butPlayPause, butStop, logo, butRec;
	
	private AudioManager audioManager;
	private SeekBar volume;
	private Handler mHandler = new Handler(); 
	private TextView emri, pershkrimi, degjuar, web, txt_timer_rec_play, tit_timer_rec_play,tit_timer_timer, txt_timer_timer;

	private LinearLayout top_container,info_container,hap_mbyll, zeri_container;

	private TextView name_small;

	private ImageView ikona_hap,ikona_mbyll;

	/**
	 * Running sleep-timer countdown, kept so that a new pick can cancel the one before it.
	 */
	private CountDownTimer fike;

	/**
	 * Remembers whether the user last expanded or collapsed the panel; only hapeA reads it.
	 */
	private boolean hapur = true;
	/**
	 * Replaced by each degjo and null until the first one.
	 */
	public MediaPlayer player;
	public PlayerView(Context context) {
		super(context);
		init(context);
	}
	
	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	/**
	 * Ringing and off-hook both stop playback. Idle does nothing, so playback is not resumed after
	 * a call.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				// Phone is ringing
				stopPlaying();
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				// returning from call
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				// another call happening
				stopPlaying();
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};
	
	
	
	
	
	/*** -----------------------------REGJISTRIMI---------------------------**/
	public volatile boolean isRecording = false;
	/**
	 * mStartTime is set by onPlay and mStartTimeRec by regjistro. mUpdateTimeTask subtracts
	 * whichever applies from the current time.
	 */
	private long mStartTime, mStartTimeRec;
	
	
	
	/**
	 * The outer loop reopens the stream and starts a new file each time the copy ends or fails
	 * while isRecording is still true, so one recording can produce several files. For a station
	 * named "My Station", the file is My_Station_<current millis>.mp3 under BuildConfig.DOWN_URL;
	 * mkdirs creates that folder when it is missing.
	 */
	public Runnable recorder = new Runnable() {
		
		@Override
		public void run() {
			while(isRecording){
				try {
					URL url = new URL(kanali.getUrl_streaming());
					
					
					InputStream inputStream = url.openStream();
					Log.d("recorder", "url.openStream()");
					File newfile = new File(BuildConfig.DOWN_URL);
					if(!newfile.exists()){
						newfile.mkdirs();
					}

					File outputSource = new File(BuildConfig.DOWN_URL + "/"+ kanali.getEmri().replace(" ", "_")+ "_" +System.currentTimeMillis() +".mp3");
					
					 FileOutputStream fileOutputStream = new FileOutputStream(outputSource);
					int readbyte = -1;
				      // Copies one byte per read and checks isRecording before each read. Clearing
				      // the flag therefore ends the copy after at most one more byte arrives.
				      while (isRecording && (readbyte = inputStream.read()) != -1) {
				    	  fileOutputStream.write(readbyte);				    	  
				      }
				      fileOutputStream.close();
				      inputStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	
	public Runnable stopRecorder = new Runnable() {
//		-----------------------------------killimi i regjistrimit--------------------------
		@Override
		public void run() {
			// Polls once a second, interrupts both recording threads once isRecording is false and
			// then ends.
			while(true){
				try {
					Thread.sleep(1000);
					if(recorder != null && !isRecording){
						// recStop is the thread running this code, so interrupting it only sets
						// its flag before it returns.
						rec.interrupt();
						recStop.interrupt();
						return;
					}
				} catch (InterruptedException e) {}
			}
		}
	};
	/**
	 * A Thread can be started only once, so regjistro starts a new rec and recStop for each
	 * recording.
	 */
	Thread rec;
	Thread recStop;
	
	
	/**
	 * The layout must be inflated before any findViewById call. The context is cast to Activity
	 * here and to MainActivity when the sleep timer ends. setVolumeControlStream makes the
	 * hardware volume keys adjust the music stream.
	 */
	private void init(Context context) {

		Vitamio.isInitialized(context);
		((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_degjo, this);
		this.butRec = (ImageView) findViewById(R.id.rec);
		this.butStop = (ImageView) findViewById(R.id.stop);
		this.butPlayPause = (ImageView) findViewById(R.id.stopPlay);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.volume = (SeekBar) findViewById(R.id.volumi);
		
		
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		// The bar's range is 0 to the music stream's maximum volume and it starts at the current
		// volume. onProgressChanged applies every change and shows the system volume UI.
		volume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
			}
		});
		
		this.zeri_container = (LinearLayout)findViewById(R.id.zeri_container);
		this.logo = (ImageView) findViewById(R.id.logo);
		this.emri = (TextView) findViewById(R.id.emri);
		this.pershkrimi = (TextView) findViewById(R.id.pershkrimi);
		this.web = (TextView) findViewById(R.id.web);
		this.degjuar = (TextView) findViewById(R.id.degjuar);
		this.txt_timer_rec_play = (TextView) findViewById(R.id.txt_timer_rec_play);
		this.tit_timer_rec_play = (TextView) findViewById(R.id.tit_timer_rec_play);
		this.tit_timer_timer = (TextView) findViewById(R.id.tit_timer_timer);
		this.txt_timer_timer = (TextView) findViewById(R.id.txt_timer_timer);
		
		this.top_container = (LinearLayout) findViewById(R.id.top_container);
		this.info_container = (LinearLayout) findViewById(R.id.info_container);
		this.hap_mbyll = (LinearLayout) findViewById(R.id.hap_mbyll);
		this.name_small = (TextView) findViewById(R.id.name_small);
		this.ikona_mbyll = (ImageView) findViewById(R.id.ikona_mbyll);
		this.ikona_hap = (ImageView) findViewById(R.id.ikona_hap);
		
		// The picked hour and minute are used as a duration, not as a time of day.
		this.txt_timer_timer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Utils.log("hourOfDay:" + hourOfDay + "-minute:" + minute);
						// Picking 0:00 shows a toast and leaves any running timer untouched.
						if(hourOfDay <= 0 && minute <= 0){
							Toast.makeText(getContext(), getContext().getString(R.string.main_radio_time_over), Toast.LENGTH_SHORT).show();
						}else{
							// Cancelling the previous countdown keeps only one sleep timer alive.
							if(null != fike){
								fike.cancel();
							}
							
							// Duration in milliseconds, e.g. 1 h 30 min gives 3,600,000 + 1,800,000 =
							// 5,400,000; the largest pick, 23:59, gives
							// 86,340,000, which still fits in an int.
							fike = new CountDownTimer((hourOfDay*60*60*1000) + (minute*60*1000), 1000) {
								 public void onTick(long milliseconds) {
									String remaining = Utils.getTimerStringVal(milliseconds);
									// When the formatted remaining time equals "00:00:59", the
									// title switches to the almost-over message.
									if(remaining!=null  && remaining.equalsIgnoreCase("00:00:59")){
										tit_timer_timer.setText(R.string.main_radio_almost_over_msg);
									}
									txt_timer_timer.setText(remaining);
								}
								
								@Override
								public void onFinish() {
									txt_timer_timer.setText(getContext().getString(R.string.main_radio_almost_over));
									stopPlaying();
									((MainActivity)getContext()).finish();
								}
							}.start();
						}
					}
				};
				 
				 // Opens at 0:00 in 24-hour view.
				 TimePickerDialog dialog = new TimePickerDialog(getContext(), listener , 0, 0, true);
				 dialog.show();
			}
		});
		
		this.butPlayPause.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Before the first degjo, player is null, so isPlaying throws and the catch starts
				// playback instead. The catch also takes any other failure of the check as a
				// request to play.
				try {
					if(!player.isPlaying()){
						degjo();
						Toast.makeText(getContext(), getContext().getString(R.string.main_degjim) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
					}else{
						stopPlaying();
						Toast.makeText(getContext(), getContext().getString(R.string.main_stop) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					degjo();
					Toast.makeText(getContext(), getContext().getString(R.string.main_degjim) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
				}
				
			}

		});
		
		// stopPlayingAudio, unlike stopPlaying, leaves the update task and the button backgrounds
		// as they are; the whole view is then hidden.
		this.butStop.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				stopPlayingAudio(); 
				setVisibility(View.GONE);
				
			}
		});

		this.butRec.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				// Clearing isRecording is enough to end both recording threads; regjistro starts
				// new ones.
				if (isRecording) {
					isRecording = false;
					Toast.makeText(getContext(), getContext().getString(R.string.main_rec_stop) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
				} else {
					regjistro(); 
					Toast.makeText(getContext(), getContext().getString(R.string.main_rec_start) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
					
				}

			}
		});
		
		// The choice is stored in hapur so that hapeA can later respect it.
		this.ikona_mbyll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mbylle();
				hapur = false;
			}
		});
		
		this.ikona_hap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hape();
				hapur = true;
			}
		});

		//KONTROLLO KETE KUR BIE NJE THIRRJE
		TelephonyManager mgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null on devices without telephony; calls are then not
        // watched.
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        
	}
	
	/*** -----------------------------END REGJISTRIMI---------------------------**/
	@Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TelephonyManager mgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }
	
	/**
	 * In landscape the top container is removed from the layout entirely.
	 */
	public void rrotulloUi(boolean landscape){
		if(landscape){
			top_container.setVisibility(View.GONE);
		}else{
			top_container.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Exact mirror of mbylle. name_small turns INVISIBLE rather than GONE, so it keeps its space
	 * in the layout.
	 */
	public void hape(){
		ikona_mbyll.setImageResource(R.drawable.ikona_mbyll);
		info_container.setVisibility(View.VISIBLE);
		zeri_container.setVisibility(View.VISIBLE);
		name_small.setVisibility(View.INVISIBLE);
		hap_mbyll.setVisibility(View.GONE);
		ikona_mbyll.setVisibility(View.VISIBLE);
	}
	
	public void mbylle(){
		ikona_mbyll.setImageResource(R.drawable.ikona_hap);
		info_container.setVisibility(View.GONE);
		zeri_container.setVisibility(View.GONE);
		name_small.setVisibility(View.VISIBLE);
		hap_mbyll.setVisibility(View.VISIBLE);
		ikona_mbyll.setVisibility(View.GONE);
	}
	
	/**
	 * Same visibility changes as hape, applied only if the user last left the panel expanded; when
	 * hapur is false it does nothing.
	 */
	public void hapeA(){
		
		if(hapur){
			ikona_mbyll.setImageResource(R.drawable.ikona_mbyll);
			info_container.setVisibility(View.VISIBLE);
			zeri_container.setVisibility(View.VISIBLE);
			name_small.setVisibility(View.INVISIBLE);
			hap_mbyll.setVisibility(View.GONE);
			ikona_mbyll.setVisibility(View.VISIBLE);
		}
	}
	
	public void mbylleA(){
		mbylle();
	}
	
	private ProgressBar progressBar;
	private void initPlayer(){
		// The old player is stopped and released before it is replaced, so two streams never play
		// at once and its resources are freed.
		if(null != player ){
			if(player.isPlaying()){
				player.stop();
			}
			player.release();
		}
		// The progress bar and loading background set below stay visible until onPrepared calls
		// onPlay.
		player = new MediaPlayer(getContext() );
		progressBar.setVisibility(View.VISIBLE);
		player.setAdaptiveStream(true);
		butPlayPause.setBackgroundResource(R.drawable.but_loading);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				 mp.start();
				 onPlay();
				 
			}
		});
		
		
		
		player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mPlayer, int what, int extra) {
				Utils.log("onInfo: what = " + what + " - extra:" + extra);
				// Returning true from this listener marks each info event as handled.
				isPlaying = mPlayer.isPlaying();
				switch (what) {
					case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
						if (rateListener != null)
							rateListener.onDownloadRateChanged(extra);
						break;
					// rateListener is assigned at construction, so this branch normally just logs
					// and the player is paused only when rateListener is null. needResume records
					// that buffering interrupted playback, so that BUFFERING_END resumes it.
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						if (mPlayer.isPlaying()) {
							if (rateListener != null)
								rateListener.onBufferStart();
							else
								mPlayer.pause();
							needResume = true;
							
						}
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						if (needResume) {
							if (rateListener != null)
								rateListener.onBufferComplete();
							else
								mPlayer.start();
						}
						break;

					// type check ok: set up the audio track
					case 704 :
						 // Asks the player for its audio track buffer size and hands that size
						 // back to it.
						 long buffersize = mPlayer.audioTrackInit();
						 mPlayer.audioInitedOk(buffersize);
						break;
					case 1001 :
						Utils.log(" VITAMIO--TYPE_CHECK  stype  not include  onInfo mediaplayer unknow type ");
						break;
					case 1002 :
						Utils.log(" MEDIA_INFO_GET_CODEC_INFO_ERROR ");
						 break;
	                default:
						break;
				}
				return true;
			 }
		});
	}
	
	/**
	 * Stops playback and any recording first, then shows the station's details. If getDegjuar_new
	 * fails, the count reads "-1". prepareAsync returns at once, and playback starts later from
	 * onPrepared. Errors are only printed, which leaves the progress bar and loading icon showing.
	 */
	public void degjo() {
				
		stopPlaying();
		isRecording = false;
		this.emri.setText(kanali.getEmri());
		this.name_small.setText(kanali.getEmri());
		this.pershkrimi.setText(kanali.getPershkrimi());
		this.web.setText(kanali.getWeb());
		try {
			this.degjuar.setText(kanali.getDegjuar_new()+"");
		} catch (Exception e) {
			this.degjuar.setText("-1");
		}
		
		initPlayer();
		String playUrl = kanali.getUrl_streaming();
		
		Utils.log("url to play: " + playUrl);
		
		try {
						
			player.setDataSource(playUrl);
			player.prepareAsync();
			player.selectTrack(0);
			
			
		} catch (IllegalArgumentException e) {			
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
	}

	//-------------------------------------STOP playingAudio me killimin e recorder---------------------------------------------------
	public void stopPlayingAudio() {
		// Clearing isRecording ends the recording threads. The catch covers a null player before
		// the first degjo.
		try{
			isRecording = false;
			player.stop();
		}catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(getContext(), getContext().getString(R.string.main_stop) + " " + kanali.getEmri(), Toast.LENGTH_SHORT).show();
	}

	
	
	/**
	 * Neither the player's state nor any running recorder is checked. Each call records a new
	 * start time and restarts the timer task, so the display switches to recording mode on the
	 * next tick.
	 */
	private void regjistro() {
		try {
			isRecording = true;
			mStartTimeRec = System.currentTimeMillis();
			
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.postDelayed(mUpdateTimeTask, 0);
			rec = new Thread(recorder);
			recStop = new Thread(stopRecorder);
			rec.start();
			recStop.start();
			butRec.setBackgroundResource(R.drawable.but_rec_stop);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only logs. Because it is non-null, buffering events go to these methods instead of pausing
	 * and restarting the player.
	 */
	OnRateListener rateListener = new OnRateListener() {
		
		@Override
		public void onDownloadRateChanged(int rate) {
			Utils.log("onDownloadRateChanged:" + rate);
		}
		
		@Override
		public void onBufferComplete() {
			Utils.log("onBufferComplete");
		}
		
		@Override
		public void onBufferStart() {
			Utils.log("onBufferStart");
		}
	};
	
	private boolean needResume = false;
	
	/**
	 * Called every 11 ticks, as counted by updateAfterSecs.
	 */
	private void refreshMeta(){
	}
	
	
	private int updateAfterSecs = 0; 
	////--------------------TIMER
	private int reportDegjimin  = 30 * 1000;
	private boolean ruajPlusNje = true;
	/**
	 * Runs on mHandler and reposts itself every second until stopPlaying, onPlay or regjistro
	 * removes it. removeCallbacks before each repost keeps a single copy queued.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
   	       public void run() {
   	    	 try {
   	    		 long millis;
   	    		 
   	    		 // During recording, time counts from the recording start and the title is red;
   	    		 // otherwise it counts from the play start and the title is black.
   	    		 if(isRecording){
   	    			 millis = System.currentTimeMillis() - mStartTimeRec;
   	    			tit_timer_rec_play.setText(getContext().getString(R.string.main_regjistrim));
   	    			tit_timer_rec_play.setTextColor(Color.RED);  
   	    		 }else{
   	    			millis = System.currentTimeMillis() - mStartTime;
   	    			tit_timer_rec_play.setText(getContext().getString(R.string.main_degjim));
   	    			tit_timer_rec_play.setTextColor(Color.BLACK);  
   	    		 }
   	    		 
   	    		 // Starting at 0, tick 1 calls refreshMeta and sets 10. Ticks 2 to 11 count down
   	    		 // to 0, so tick 12 calls it again, giving one call every 11 seconds.
   	    		 if(updateAfterSecs == 0){
   	    			 updateAfterSecs = 10;
   	    			 refreshMeta();
   	    		 }else{
   	    			updateAfterSecs -=1;
   	    		 }
   	    		 
   	    		// The listen is counted on the first tick after more than 30 seconds (reportDegjimin
   	    		// is in milliseconds). ruajPlusNje makes it happen once per onPlay.
   	    		if(millis > reportDegjimin && ruajPlusNje ){
   	    			ruajPlusNje = false;
   	    			degjimPlusNje();
   	    		}
   	    		 
	             txt_timer_rec_play.setText( Utils.getTimerStringVal(millis)); 
	             // An exception thrown before this line ends the loop, because the catch does not
	             // repost the task.
	             mHandler.postDelayed(this,1000);
   	    	 } catch (Exception e) {
   	    		 e.printStackTrace();
			}
   	       }
   	    };
   
	   	    
   	   
	/**
	 * Runs on each successful prepare. The legacy counter is bumped at once, while degjimPlusNje
	 * waits for 30 seconds of play. Resetting ruajPlusNje allows that later report again for this
	 * play.
	 */
	private void onPlay() {
		butPlayPause.setBackgroundResource(R.drawable.but_pause);
		progressBar.setVisibility(View.GONE);
		degjimPlusNjeLegacy();
		mStartTime = System.currentTimeMillis();
		ruajPlusNje = true;
		this.mHandler.removeCallbacks(mUpdateTimeTask);
		this.mHandler.postDelayed(mUpdateTimeTask, 0);
		
	}
	
	private void degjimPlusNje() {		
		// On success kanali becomes the returned Radio; errors are only logged.
		MainApp.getRadioProvider().degjoPlusNje(kanali, new RadioProvider.CounterEvents() {
			@Override
			public void onUpdated(Radio updated) {
				kanali = updated;
				Utils.log("degjuar ruaj + ok");
			}
			
			@Override
			public void onError(String error) {
				Utils.log("Gabim:" + error);
			}
			
		});
	}
	
	@Deprecated
	private void degjimPlusNjeLegacy() {
		// Same handling as degjimPlusNje, but through the provider's legacy counter.
		MainApp.getRadioProvider().degjoPlusNjeLegacy(kanali, new RadioProvider.CounterEvents() {
			@Override
			public void onUpdated(Radio updated) {
				kanali = updated;
				Utils.log("degjuar ruaj + ok");
			}
			
			@Override
			public void onError(String error) {
				Utils.log("Gabim:" + error);
			}
			
		});
	}
	
	
	
	/**
	 * Stops the ticking display and playback, but keeps the player for reuse by initPlayer and
	 * leaves any sleep timer running. Failures are only printed.
	 */
	public void stopPlaying() {
		isRecording = false;
		isPlaying = false;
		try {
			mHandler.removeCallbacks(mUpdateTimeTask);
			if(null != player && player.isPlaying()){
				player.stop();
			}
			butPlayPause.setBackgroundResource(R.drawable.but_play);
			butRec.setBackgroundResource(R.drawable.but_rec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the player's download-rate and buffering events from the info listener in
	 * initPlayer.
	 */
	interface OnRateListener {
		void onDownloadRateChanged(int rate);
		void onBufferStart();
		void onBufferComplete();
	}
	
	
	

}
