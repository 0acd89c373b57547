/*
 * Scans a barcode with the camera and returns its text to the caller. The camera opens only once
 * the preview surface exists: onResume opens it at once if hasSurface is set, or else registers a
 * callback so that surfaceCreated opens it later. onPause stops the CaptureHandler and closes the
 * camera. Decoding runs through the CaptureHandler created with this activity, and a decoded
 * result reaches handleDecode, which beeps, sets the result and finishes.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.camera.CameraManager;
import cn.alrino.oggs.scan.InactivityTimer;
import cn.alrino.oggs.scan.CaptureHandler;
import cn.alrino.oggs.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivity extends BaseActivity implements SurfaceHolder.Callback {

    private CaptureHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether the camera
     * can be opened right away.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 1.0f;
    private boolean isResumed;

    @ViewInject(R.id.top_control)
    private TopControl topControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ViewUtils.inject(this);

        topControl.setTitleText(getString(R.string.mipca_title));
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        pageName = getString(R.string.mipca_title);
    }

    @Override
    protected void onDestroy() {
        // The timer and the player live for the whole activity, so they are shut down and released
        // only here.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped and dropped so that initCamera builds a new one on the next
        // resume.
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        CameraManager.getInstance().close();
    }

    @Override
    public void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent or vibrate turns it off until the next
        // resume.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            playBeep = false;

        initBeepSound();
        isResumed = true;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        CameraManager.init(MipcaActivity.this);
        // An IOException or RuntimeException from opening the camera ends the method before any
        // handler exists, so nothing is decoded.
        try {
            CameraManager.getInstance().open(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null)
            handler = new CaptureHandler(MipcaActivity.this, decodeFormats, characterSet);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The check stops a second surfaceCreated call from opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    /**
     * A non-empty text is returned as the "result" extra with RESULT_OK, while an empty one only
     * shows a toast; the activity finishes in both cases.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.reset();
        playBeepSound();

        String result = obj.getText();
        if (result.equals("")) {
            Toast.makeText(MipcaActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        MipcaActivity.this.finish();
    }

    private void initBeepSound() {
        // The player is built once and kept. If reading the raw beep fails, it stays null and
        // playBeepSound does nothing.
        if (playBeep && mediaPlayer == null) {
            MipcaActivity.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSound() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start plays the beep from its beginning.
            mediaPlayer.seekTo(0);
        }
    };
}
