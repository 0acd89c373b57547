/*
 * Runs a decode loop on camera preview frames. The constructor sets up a zxing reader, asks for
 * the first frame and draws the viewfinder. Each DECODE message carries one frame to decode. A
 * miss asks CameraManager for another frame. A hit asks for none and hands the result and a
 * thumbnail bitmap to MipcaActivity. stop() ends the loop from outside.
 */
package cn.alrino.oggs.scan;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import cn.alrino.oggs.activity.MipcaActivity;
import cn.alrino.oggs.camera.CameraManager;

/**
 * 扫码：向相机要预览帧，用zxing解码，成功交给MipcaActivity.handleDecode，失败再要下一帧
 */
public final class CaptureHandler extends Handler {
	private static final int DECODE = 1;
	private final MipcaActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Cleared by stop, so frames still in the queue are ignored.
	 */
	private boolean running = true;

	public CaptureHandler(MipcaActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// 未指定时按二维码解
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		// The hints are set once on the reader, and decodeWithState reuses them for every frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		CameraManager.get().requestPreviewFrame(this, DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		// Messages with any other what value, or messages that arrive after stop, are dropped
		// without asking for a new frame.
		if (!running || message.what != DECODE) {
			return;
		}
		byte[] data = (byte[]) message.obj;
		int width = message.arg1;
		int height = message.arg2;
		// arg1 and arg2 carry the frame's width and height; the crop covers the whole frame from
		// (0, 0) and the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			activity.handleDecode(result, toBitmap(source));
		} catch (ReaderException e) {
			CameraManager.get().requestPreviewFrame(this, DECODE);
		} finally {
			// reset runs after a hit and after a miss, clearing the reader's per-frame state
			// before the next decode.
			reader.reset();
		}
	}

	private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
		// renderThumbnail gives ARGB pixels of a reduced grayscale image, so the bitmap is sized
		// by the thumbnail's width and height, not the frame's.
		int[] pixels = source.renderThumbnail();
		int w = source.getThumbnailWidth();
		int h = source.getThumbnailHeight();
		return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
	}

	public void stop() {
		running = false;
		// Also drops any DECODE message already queued.
		removeMessages(DECODE);
	}
}
