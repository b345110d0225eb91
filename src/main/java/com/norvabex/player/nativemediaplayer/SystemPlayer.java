/*
 * Wraps an android.media.MediaPlayer behind On* command methods and forwards its listener events
 * to native methods, tagged with a long handler. The expected order is OnSetHandler,
 * OnSetDataSource, optionally OnSetWindow, then OnStart. OnStart begins asynchronous preparation,
 * onPrepared marks the player PREPARED, and OnResume actually starts playback. A status field
 * mirrors the MediaPlayer state and gates every command. Each callback forwards only while the
 * handler is nonzero and the status is not STOPPED (nor, for most callbacks, ERROR). OnStop and
 * the callbacks synchronize on this instance, so teardown and event delivery do not interleave.
 */
package com.norvabex.player.nativemediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public class SystemPlayer implements 
			MediaPlayer.OnBufferingUpdateListener, 
			MediaPlayer.OnCompletionListener, 
			MediaPlayer.OnErrorListener, 
			MediaPlayer.OnInfoListener, 
			MediaPlayer.OnPreparedListener, 
			MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * The numeric order matters. OnStop treats PREPARED through PAUSE as stoppable by a range
	 * check, so new states must keep PREPARED < PLAYING < PAUSE < STOPPED < ERROR.
	 */
	private static final int MEDIA_PLAYER_STATUS_IDLE = 0;
	private static final int MEDIA_PLAYER_STATUS_INITIAL = 1;
	private static final int MEDIA_PLAYER_STATUS_PREPARING = 2;
	private static final int MEDIA_PLAYER_STATUS_PREPARED = 3;
	private static final int MEDIA_PLAYER_STATUS_PLAYING = 4;
	private static final int MEDIA_PLAYER_STATUS_PAUSE = 5;
	private static final int MEDIA_PLAYER_STATUS_STOPPED = 6;
	private static final int MEDIA_PLAYER_STATUS_ERROR = 7;
	
	private MediaPlayer system_player = null;
	/**
	 * Holds the latest SurfaceHolder or Surface so OnStart can attach it to a player created
	 * later. OnStop and OnRelease clear it.
	 */
	private Object player_surface_or_surface_holder_;
	private int view_type_;
	private int system_player_status_;
	private int volume_left_ = 100;
	private int volume_right_ = 100;
	private String uri;
	/**
	 * This value is passed back to every native callback. Zero suppresses all callbacks, and
	 * OnRelease sets it to zero.
	 */
	private long handler = 0;
	private String TAG = "SystemPlayer JAVA";
	
	public static final int  MEDIA_INFO_BUFFERING_START = 701;
	public static final int  MEDIA_INFO_BUFFERING_END = 702;
	public static final int  MEDIA_INFO_VIDEO_RENDERING_START = 3;
	
    public void OnInitialize() {
    	player_surface_or_surface_holder_ = null;
    	uri = null;
	}
	
    public void OnSetHandler(long l) {
    	Log.d(TAG, "OnSetHandler " + l + " " + this);
    	handler = l;
    }

    public void OnStart() {
    	Log.d(TAG, "JAVA OnStart.....");
    	// The player is created lazily, with this object registered as every listener. Without a
    	// uri, OnStart only creates the player.
    	if(system_player == null) {
    		Log.d(TAG, "OnStart new systemplayer  ");
    		system_player_status_ = MEDIA_PLAYER_STATUS_IDLE;
    		system_player = new MediaPlayer();
    		system_player.setOnPreparedListener(this);
    		system_player.setOnBufferingUpdateListener(this);
    		system_player.setOnCompletionListener(this);
    		system_player.setOnErrorListener(this);
    		system_player.setOnInfoListener(this);
    		system_player.setOnSeekCompleteListener(this);
    		system_player.setOnVideoSizeChangedListener(this);
    	}
    	
    	if(system_player != null && uri != null) {
    		try {  
    			Log.d(TAG, "OnStart : " + uri + "  " + this);
    			system_player.setLooping(false);  
    			system_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    			Log.d(TAG, "before setDataSource : " + uri + "  " + this);
    			system_player.setDataSource(uri);
    			Log.d(TAG, "after setDataSource : " + uri + "  " + this);
    			// The stored surface is attached before prepareAsync, so video output is set up
    			// before preparation starts.
    			if (player_surface_or_surface_holder_ != null) 
    				setDisplayOrSurface(player_surface_or_surface_holder_, view_type_);
    			// The status becomes INITIAL only after setDataSource and PREPARING only after
    			// prepareAsync returns. If something throws, the failure is reported through
    			// onError.
    			system_player_status_ = MEDIA_PLAYER_STATUS_INITIAL;
    			Log.d(TAG, "Onstart before prepareAsync");
    			system_player.prepareAsync();   
    			Log.d(TAG, "Onstart after prepareAsync");
    			system_player_status_ = MEDIA_PLAYER_STATUS_PREPARING;
    		} catch(Exception e) {
    			Log.d(TAG, "Onstart Exception: ");
    			e.printStackTrace();
    			// A setup exception goes through onError. The native side then gets an error event
    			// and the status becomes ERROR, provided the handler is set and the status was
    			// neither STOPPED nor ERROR.
    			onError(system_player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    		}
    	}
    }
    
    public void OnSetDataSource(String Url) {
    	Log.d(TAG, "OnSetDataSource : " + Url + " " + this);
    	uri = Url;
    }
    
    public void OnPause() {
    	try {
    		// Pause is only issued from PLAYING. In any other state the call is logged and
    		// ignored.
    		if(system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING) {
    			Log.d(TAG, "OnPause ...............");
    			system_player.pause();	
    			system_player_status_ = MEDIA_PLAYER_STATUS_PAUSE;
    		} else {
    			Log.d(TAG, "OnPause invalid: " + system_player_status_);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void OnResume() {
    	try {
    		// PREPARED is accepted here, so this is also the first start after onPrepared, not
    		// just a resume after pause.
    		if(system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED || system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE) {
    			Log.d(TAG, "OnResume ...............");
    			system_player.start();
    			system_player_status_ = MEDIA_PLAYER_STATUS_PLAYING;
    		} else {
    			Log.d(TAG, "OnResume invalid: " + system_player_status_);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public void OnStop() {
    	synchronized (this) {
    		if(system_player == null) return;
    		if(system_player_status_ == MEDIA_PLAYER_STATUS_STOPPED) return;
        	Log.d(TAG, "OnStop ...............system_player_status_=" + system_player_status_);
        	try {
        		// Statuses PREPARED through PAUSE get stop(), ERROR gets reset(), and IDLE,
        		// INITIAL or PREPARING go straight to release.
        		if (system_player_status_ >= MEDIA_PLAYER_STATUS_PREPARED && system_player_status_ < MEDIA_PLAYER_STATUS_ERROR) {
        			system_player.stop();
        			Thread.sleep(50);
        		} else if(system_player_status_ == MEDIA_PLAYER_STATUS_ERROR) {
        			system_player.reset();
        			Thread.sleep(50);
        		}
        	} catch (Exception e) {
        		Log.d(TAG, "OnStop() exception");
        	} finally {
        		try {
        			// Release runs in finally even if stop or reset threw. Setting STOPPED
        			// afterwards makes later OnStop calls return early and mutes callbacks that
        			// arrive late.
        			system_player.release();
    			} catch (Exception e) {
    				e.printStackTrace();
    				Log.d(TAG, "system_player.release() excetion. " + e.getMessage());
    			}
        		system_player = null;
        		system_player_status_ = MEDIA_PLAYER_STATUS_STOPPED;
        		player_surface_or_surface_holder_ = null;
    		}
        	Log.d(TAG, "OnStop End ...............");
    	}
    }

    public void OnReset() {
    	// The uri is kept, so a later OnStart can set the same data source on the reset, idle
    	// player.
    	if(system_player != null) {
    		system_player.reset();
    		system_player_status_ = MEDIA_PLAYER_STATUS_IDLE;
    	}
    }

    public void OnSeekTo(int ms) {
    	try {
    		if(system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING || system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
    			Log.d(TAG, "OnSeekTo ( " + ms + ")");
    			// Completion of the seek arrives asynchronously through onSeekComplete.
    			system_player.seekTo(ms);
    		} else {
    			Log.d(TAG, "OnSeekTo invalid: " + system_player_status_);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void OnSetVolume(int left, int right){
    	if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
        || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED)
    		system_player.setVolume((float)(left * 0.01), (float)(right * 0.01));
    	else
    		Log.d(TAG, "OnSetVolume system_player_status_ = " + system_player_status_);
    }

    public int OnCurrentPosition() {
    	// Returns -1 when not in a playable state, and 0 when the position query throws.
    	if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING
    	|| system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
    		try {
				return system_player.getCurrentPosition();
			} catch (Exception e) { 	}
    		return 0;
    	}
    	return -1;
    }

    public void OnSetMute(boolean mute) {

    }

    public void OnSetWindow (Object player_surface_or_surface_holder, int surface_type) {
    	if (system_player != null) {
    		// A null target pauses playback instead of detaching the surface. The target is stored
    		// in every case, so OnStart can apply it if no player exists yet.
    		if (player_surface_or_surface_holder != null && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
    			setDisplayOrSurface(player_surface_or_surface_holder, surface_type); 
    		} else if (player_surface_or_surface_holder == null) {
    			OnPause(); 
    		}
    	}
    	player_surface_or_surface_holder_ = player_surface_or_surface_holder;
    	view_type_ = surface_type;
    }

    public void OnRelease() {
    	try {
    		system_player.release();
    		player_surface_or_surface_holder_ = null;
    		system_player = null;
		} catch (Exception e) { }
    	// The handler is cleared after release so any event still queued is not forwarded. The
    	// status is left unchanged.
    	handler = 0;
    	Log.d(TAG, "this player has been released :" + this + "  " + system_player_status_);
    }
    
    public int OnGetDuration() {
    	int duration = -1;
    	// Returns -1 outside PREPARED, PLAYING and PAUSE. Otherwise it returns MediaPlayer's
    	// duration in milliseconds.
    	if (system_player_status_ == MEDIA_PLAYER_STATUS_PAUSE || system_player_status_ == MEDIA_PLAYER_STATUS_PLAYING || system_player_status_ == MEDIA_PLAYER_STATUS_PREPARED) {
    		duration = system_player.getDuration(); 
			Log.d(TAG, "OnGetDuration = " + duration);
    	}
		return duration;
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		synchronized (this) {
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED && system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
				native_NativeOnSeekComplete(handler);
			} else {
				Log.d(TAG, "onSeekComplete invalid: " + system_player_status_);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		synchronized (this) {
			Log.d(TAG, "onError ... " + this+ "system_player: "+system_player + " arg0 :" + arg0 +" arg1=" + arg1 + " arg2 = " + arg2 + " system_player_stopped " + system_player_status_ + "handler " + handler);
			// The status is set to ERROR before forwarding, so repeated errors reach native code
			// only once and later buffering, info, seek and size events are dropped.
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED && system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
				Log.d(TAG, "onError ... " + this);
				system_player_status_ = MEDIA_PLAYER_STATUS_ERROR;
				native_NativeOnError(handler, arg1, arg2);
			}
			// Returning true tells MediaPlayer the error was handled, so it does not also call
			// onCompletion.
			return true;
		}
	}
	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		synchronized (this) {
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED && system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
				// These codes are the MEDIA_INFO constants declared above. They are only logged
				// here, and every info code is forwarded.
				if(arg1 == 701) {
					Log.d(TAG, "MEDIA_INFO_BUFFERING_START ......");
				} else if(arg1 == 702) {
					Log.d(TAG, "MEDIA_INFO_BUFFERING_END ......");
				} else if(arg1 == 3) {
					Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START ......");
				}
				native_NativeOnInfo(handler, arg1, arg2);
			}
			return true;
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		synchronized (this) {
			// Unlike most callbacks, completion is still forwarded in ERROR status. Only STOPPED
			// or a zero handler blocks it.
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
				Log.d(TAG, "onCompletion ... " + this);
				native_NativeOnCompletion(handler);
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
		synchronized (this) {
			if (arg0 == null) Log.d(TAG, "onBufferingUpdate MediaPlayer is null");
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED && system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
				Log.d(TAG, "onBufferingUpdate ... " + this + " : " + arg1 + "% handler: " + handler);
				native_NativeOnBufferingUpdate(handler,arg1);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		synchronized (this) {
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED) {
				// The status moves to PREPARED and the duration goes to native code, but playback
				// does not start until OnResume.
				system_player_status_ = MEDIA_PLAYER_STATUS_PREPARED;
				Log.d(TAG, "onPrepared ... duration = " + this + ", " + system_player.getDuration());
				native_NativeOnPrepared(handler, system_player.getDuration());
			} else {
				Log.d(TAG, "onPrepared invalid: " + system_player_status_);
			}
		}		
	}
 
	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
		synchronized (this) {
			if (handler != 0 && system_player_status_ != MEDIA_PLAYER_STATUS_STOPPED && system_player_status_ != MEDIA_PLAYER_STATUS_ERROR) {
				Log.d(TAG, "onVideoSizeChanged ... " + this);
				native_NativeOnVideoSizeChanged(handler, arg1, arg2);
			}
		}
	}
	
	private void setDisplayOrSurface(Object o, int surface_type) {
		// This requires system_player to be non-null. A target that is neither a SurfaceHolder nor
		// a Surface is only logged.
		if (o instanceof SurfaceHolder) {
			SurfaceHolder surface_holder = (SurfaceHolder) o;
	    	system_player.setDisplay(surface_holder); 
			Log.d(TAG, "SystemPlayer::setDisplay : " + surface_holder + "surface is valid: " + surface_holder.getSurface().isValid());
		} else if (o instanceof Surface) {
			Surface surface = (Surface) o;
			system_player.setSurface(surface);	
			Log.d(TAG, "SystemPlayer::setSurface : " + surface + "surface is valid: " + surface.isValid());
		} else {
			Log.e(TAG, "SystemPlayer::setDisplayOrSurface " + o + "error");
		}		
	}
	
	/**
	 * Each native method takes the handler from OnSetHandler as its first argument, identifying
	 * which native player receives the event.
	 */
	private native void native_NativeOnBufferingUpdate(long handler , int percent);
	private native void native_NativeOnCompletion(long handler);
	private native void native_NativeOnError(long handler, int arg1, int arg2);
	private native void native_NativeOnInfo(long handler, int arg1, int arg2);
	private native void native_NativeOnPrepared(long handler, int duration);
	private native void native_NativeOnSeekComplete(long handler);
	private native void native_NativeOnVideoSizeChanged(long handler,int arg1 , int arg2);
	    
}
