/*
 * Draws a scanner overlay over the framing rectangle given by CameraManager: a dimmed mask around
 * it, green corner marks, a moving scan line, a hint text and fading candidate points. Each onDraw
 * schedules the next one 10 ms later, so the overlay animates until a result bitmap is set. From
 * then on the bitmap is drawn inside the frame instead, and the loop stops.
 */
package cn.alrino.oggs.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.camera.CameraManager;
import cn.alrino.oggs.util.ScreenUtil;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
	private Context context;
	private static final String TAG = "log";

	/** 刷新界面的时间 */
	private static final long FRAME_DELAY_MS = 10L;

	private static final int ALPHA_OPAQUE = 0xFF;// 完全不透明
	private final int maskColor;
	private final int resultColor;
	private static final int CORNER_THICKNESS = 10;
	private int cornerSize;
	private static final int SCANNER_STEP = 5; // 每帧扫描线移动的距离

	private static final int POINT_SET_CAPACITY = 5;
	private static final int POINT_RADIUS = 6;
	private final int pointColor;
	private int scannerY;
	boolean scannerInitialized;
	private static final int TEXT_SIZE_DP = 16;
	private static final int TEXT_OFFSET_DP = 30;
	private Paint paint;
	/**
	 * Static, so the density of the most recently constructed instance is shared by all instances.
	 */
	private static float density;
	private Bitmap resultBitmap;
	private Collection<ResultPoint> possiblePoints;
	private Collection<ResultPoint> lastPoints;
	private int frameBottom;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		// Each corner arm is 20 dp long; at density 2 that is 40 px.
		cornerSize = (int) (20 * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		
		
		resultColor = resources.getColor(R.color.result_view);
		pointColor = resources.getColor(R.color.possible_result_points);
		possiblePoints = new HashSet<ResultPoint>(POINT_SET_CAPACITY);
	}

	/**
	 * Without a result the mask returns to maskColor, and invalidate restarts the animation loop.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	public void setResultBitmap(Bitmap bitmap) {
		this.resultBitmap = bitmap;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Points collect here until the next frame takes them; they are drawn relative to the
		// frame's top-left corner.
		possiblePoints.add(point);
	}

	/**
	 * 刷新界面
	 * 
	 */
	@Override
	public void onDraw(Canvas canvas) {
		CameraManager.init(context);
		Rect frame = CameraManager.get().getFramingRect();
		// With no framing rectangle nothing is drawn and no next frame is scheduled.
		if (frame == null) {
			return;
		}
		// The first frame that has a framing rectangle starts the scan line at its top.
		if (!scannerInitialized) {
			scannerInitialized = true;
			scannerY = frame.top;
			frameBottom = frame.bottom;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// Four strips cover everything outside the frame: full width above and below, and the two
		// sides in between; the mask takes resultColor once a result bitmap is set.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Full alpha so the bitmap isn't faded by the mask colour's alpha left on paint.
			paint.setAlpha(ALPHA_OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// Each corner is two rectangles forming an L: cornerSize long and CORNER_THICKNESS (10
			// px) thick.
			paint.setColor(Color.GREEN);
			canvas.drawRect(frame.left, frame.top, frame.left + cornerSize,
					frame.top + CORNER_THICKNESS, paint);
			canvas.drawRect(frame.left, frame.top, frame.left
					+ CORNER_THICKNESS, frame.top + cornerSize, paint);
			canvas.drawRect(frame.right - cornerSize, frame.top, frame.right,
					frame.top + CORNER_THICKNESS, paint);
			canvas.drawRect(frame.right - CORNER_THICKNESS, frame.top,
					frame.right, frame.top + cornerSize, paint);
			canvas.drawRect(frame.left, frame.bottom - CORNER_THICKNESS,
					frame.left + cornerSize, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerSize, frame.left
					+ CORNER_THICKNESS, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerSize, frame.bottom
					- CORNER_THICKNESS, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - CORNER_THICKNESS, frame.bottom
					- cornerSize, frame.right, frame.bottom, paint);
			// Moves 5 px a frame and wraps at the bottom: with frame.top 200 and frame.bottom 700,
			// it returns to the top after 100 frames.
			scannerY += SCANNER_STEP;
			if (scannerY >= frame.bottom) {
				scannerY = frame.top;
			}
			// The line is 6 px tall and inset 5 px on each side, drawn in the green still set on
			// paint.
			canvas.drawRect(frame.left + 5, scannerY - 3, frame.right - 5,
					scannerY + 3, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE_DP * density);
			// Alpha is set after setColor because setColor also replaces the alpha.
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			String codeText = getResources().getString(R.string.scan_text);
			Rect bounds = new Rect();
			paint.getTextBounds(codeText, 0, codeText.length(), bounds);// 获得扫描文字的宽度
			int screenWidht = ScreenUtil.getInstance().getScreenWidth(context, true);

			// Centred on the screen width, not the frame: with a 1080 px screen and 300 px of
			// text, x is 390; the baseline sits 30 dp below the frame.
			canvas.drawText(getResources().getString(R.string.scan_text),
					(screenWidht - bounds.width()) / 2, frame.bottom
							+ (TEXT_OFFSET_DP) * density, paint);
			// Points added since the last frame are drawn at full size and become lastPoints; the
			// previous frame's points are drawn at half alpha and radius 3, so each point shows on
			// two frames.
			Collection<ResultPoint> currentPossible = possiblePoints;
			Collection<ResultPoint> currentLast = lastPoints;
			if (currentPossible.isEmpty()) {
				// With no new points, lastPoints is cleared so the faded ones vanish on the next
				// frame.
				lastPoints = null;
			} else {
				// A fresh set takes later points, so the set being drawn is not changed by
				// addPossibleResultPoint.
				possiblePoints = new HashSet<ResultPoint>(POINT_SET_CAPACITY);
				lastPoints = currentPossible;
				paint.setAlpha(ALPHA_OPAQUE);
				paint.setColor(pointColor);
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), POINT_RADIUS, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(ALPHA_OPAQUE / 2);
				paint.setColor(pointColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), POINT_RADIUS / 2, paint);
				}
			}
			// 只刷新扫描框的内容,其他地方不刷新
			postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top,
					frame.right, frame.bottom);
		}
	}
}
