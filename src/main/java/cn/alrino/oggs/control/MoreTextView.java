/*
 * A vertical text block with an arrow below it that clips long text to maxLines and expands or
 * collapses when clicked. The constructor builds the two child views, then reads the attributes,
 * which sets the text. Line counts exist only after layout, so the height fix in applyStyle runs
 * through post, and the choice of whether to install the click toggle runs through postDelayed in
 * setText. The toggle animates the TextView height between maxLines lines and the full text while
 * rotating the arrow.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;

public class MoreTextView extends LinearLayout {
	protected TextView textView;
	protected ImageView arrowImage;
	protected int maxHeight;
	protected float textSize;
	public int textColor = Color.parseColor("#3e4758");
	public int defaultTextSize = 12;
	public int defaultMaxLines = 3;
	protected int maxLines;
	protected String text;

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
		readAttributes(context, attrs);
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.0 gives 20.5,
	 * which becomes 20.
	 */
	public static int dpToPx(final Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	protected void initViews() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		textView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		addView(textView, lp);

		arrowImage = new ImageView(getContext());
		int padding = dpToPx(getContext(), 10);
		arrowImage.setPadding(padding, padding, padding, padding);
		arrowImage.setImageResource(R.drawable.click_down);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(arrowImage, lp);
	}

	protected void applyStyle(final int textColor, final float textSize,
							  final int maxLines, final String text) {
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		setText(text);

		// Posted because getLineCount is only valid after layout; the height becomes maxLines
		// lines when the text is longer than that, and otherwise just fits the text.
		post(new Runnable() {
			@Override
			public void run() {
				if (textView.getLineCount() > maxLines) {
					textView.setHeight(
							textView.getLineHeight() * maxLines);

					arrowImage.setVisibility(VISIBLE);
				} else {
					textView.setHeight(textView.getLineHeight()
							* textView.getLineCount());

					arrowImage.setVisibility(GONE);
				}
			}
		});
	}

	protected void readAttributes(final Context context,
								  final AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.MoreTextStyle);

		final int textColor = a.getColor(1, this.textColor);
		// The default is taken as 12 raw pixels, not scaled by density.
		textSize = a.getDimensionPixelSize(0, defaultTextSize);
		maxLines = a.getInt(2, defaultMaxLines);
		text = a.getString(3);

		applyStyle(textColor, textSize, maxLines, text);

		a.recycle();
	}

	protected void initToggle() {
		setOnClickListener(new View.OnClickListener() {
			// Each call installs a new listener, so every setText that finds long text resets the
			// state to collapsed.
			boolean expanded = false;

			@Override
			public void onClick(View v) {
				expanded = !expanded;

				textView.clearAnimation();

				final int distance;
				// distance is the change in height from the current one. Example: line height 20,
				// 5 lines, maxLines 3: the collapsed height is 60, so expanding adds 40 to reach
				// 100 and collapsing then adds -40.
				final int height = textView.getHeight();

				if (expanded) {
					distance = textView.getLineHeight()
							* textView.getLineCount()
							- height;

					RotateAnimation ra = new RotateAnimation(
							0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setDuration(100);
					ra.setFillAfter(true);
					arrowImage.startAnimation(ra);
				} else {
					distance = textView.getLineHeight() * maxLines - height;

					RotateAnimation ra = new RotateAnimation(
							180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					ra.setDuration(100);
					ra.setFillAfter(true);
					arrowImage.startAnimation(ra);
				}

				// Each frame sets the height to height + distance * progress, so the text grows or
				// shrinks over 100 ms.
				Animation a = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime,
													   Transformation t) {
						textView.setHeight((int) (height +
								distance * interpolatedTime));
					}
				};
				a.setDuration(100);
				textView.startAnimation(a);
			}
		});
	}

	public TextView getTextView() {
		return textView;
	}

	public void setText(CharSequence text) {
		textView.setText(text);

		// The 100 ms delay waits for the line count. The toggle is installed only when the text
		// exceeds maxLines, otherwise clicks are removed and the height fits the text.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (textView.getLineCount() > maxLines) {
					initToggle();

					arrowImage.setVisibility(VISIBLE);
				} else {
					// Removing the listener stops short text from toggling, and the height is set
					// to fit every line.
					setOnClickListener(null);
					textView.setHeight(textView.getLineHeight()
							* textView.getLineCount());

					arrowImage.setVisibility(GONE);
				}
			}
		}, 100);
	}
}
