/*
 * Runs a camera scan screen: the camera opens once the preview surface exists, and a
 * CaptureActivityHandler is created only after the driver opens. handleDecode gives feedback by
 * beep and vibration, broadcasts the decoded text as "result" with action SCAN_CODE_ACTION
 * restricted to the app's package, and closes the screen. onResume and onPause pair up: pause
 * quits the handler and closes the camera driver, and resume opens it again, at once if the
 * surface still exists or else from surfaceCreated. The beep player is built on the first resume
 * with a normal ringer and released in onDestroy.
 */
package com.telvarex.seller.shop.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvarex.seller.R;
import com.google.zxing.Result;
import com.telvarex.seller.BaseActivity;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * Scans a code with the camera and broadcasts the result
 * 
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback{

	/**
	 * Null while the camera is closed; getHandler returns this field as is, so callers may get
	 * null before the camera opens.
	 */
	private com.mining.app.zxing.decoding.CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean surfaceReady;
	/**
	 * Reset to null on each resume and handed unchanged to the new CaptureActivityHandler together
	 * with characterSet.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private com.mining.app.zxing.decoding.InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * False when the ringer mode is silent or vibrate, so no beep plays; vibration does not depend
	 * on it.
	 */
	private boolean playBeep;
	private boolean vibrate;
	
	
	/** Called when the activity is first created. */

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Runs before any initCamera or onPause call, since both go through
        // com.mining.app.zxing.camera.CameraManager.get().
        com.mining.app.zxing.camera.CameraManager.init(getApplication());  
    	viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    	TextView tvBack = (TextView)findViewById(R.id.tv_scan_back);
    	
    	tvBack.setOnClickListener(new ScanBackClickListener(this));  	    	    	

		surfaceReady = false;
		inactivityTimer = new com.mining.app.zxing.decoding.InactivityTimer(this);
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped and cleared before the driver closes, so the next
		// initCamera builds a new handler for the reopened camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		com.mining.app.zxing.camera.CameraManager.get().closeDriver();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause the camera reopens here; otherwise this activity
		// registers as callback and surfaceCreated opens it.
		if (surfaceReady) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	/**
	 * Initial the camera
	 * @param surfaceHolder the SurfaceView holder to draw the camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		// If the driver fails to open with an IOException or RuntimeException, the method returns
		// without a handler, so nothing is decoded and no message is shown.
		try {
			com.mining.app.zxing.camera.CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so only one decode handler is ever created per open camera.
		if (handler == null) {
			handler = new com.mining.app.zxing.decoding.CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag stops a repeated surfaceCreated from opening the camera twice.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; the camera itself is closed in onPause.
		surfaceReady = false;
	}

	/**
	 * 
	 * @return ViewfinderView
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * @param result the decoded code
	 * @param barcode the image of the code
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty decode shows a toast; any other text is broadcast, and the screen finishes in
		// both cases.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
            Log.e("scanlog","result.getText()=="+resultString);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			intent.putExtras(bundle);
			intent.setAction("SCAN_CODE_ACTION");
			// Limiting the intent to the app's package means only receivers of that package get
			// the scanned text.
			intent.setPackage("com.telvarex.seller");
			sendBroadcast(intent);
		}
		finish();
	}

	/**
	 * @return the handler to detect the codes
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * draw the viewfinder
	 */
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initBeepSound() {
		// The player is created once per activity, and later resumes reuse the prepared player.
		// onDestroy releases it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// The raw beep is read from its offset and length inside the resource file and played
			// at one tenth volume.
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If setup fails the player is dropped, so playBeepSoundAndVibrate skips the beep
				// while vibration still works.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set to true on every resume, so each decode vibrates for 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200L);
		}
	}

	/**
	 * Called when the beep sound has finished playing.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);
}
