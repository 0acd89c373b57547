// Stands in for the device camera behind the scan screen (cn.alrino.oggs.camera.CameraManager):
// opening always succeeds and shows nothing; a preview frame reaches the waiting decoder only
// when a caller hands one in with previewFrame (e.g. a test with the luminance of a QR code).
package cn.alrino.oggs.camera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
	private static final CameraManager cameraManager = new CameraManager();
	private Context context;
	private boolean opened;
	private Handler previewHandler;
	private int previewMessage;

	private CameraManager() {
	}

	public static void init(Context context) {
		cameraManager.context = context.getApplicationContext();
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	public void open(SurfaceHolder holder) throws IOException {
		opened = true;
	}

	public void close() {
		opened = false;
		previewHandler = null;
	}

	/** The next preview frame goes to handler as message (obj byte[], arg1 width, arg2 height). */
	public void requestPreviewFrame(Handler handler, int message) {
		if (opened) {
			previewHandler = handler;
			previewMessage = message;
		}
	}

	/** Hands a preview frame (Y plane first, one byte a pixel) to the decoder waiting for one. */
	public boolean previewFrame(byte[] data, int width, int height) {
		Handler handler = previewHandler;
		if (handler == null) {
			return false;
		}
		previewHandler = null;
		handler.obtainMessage(previewMessage, width, height, data).sendToTarget();
		return true;
	}

	/** A centred square, 5/8 of the shorter screen side; null before init. */
	public Rect getFramingRect() {
		if (context == null) {
			return null;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}
}
