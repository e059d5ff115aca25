/*
 * Draws a pulsing three-ball loading indicator. init creates a white anti-aliased fill paint and
 * attaches a BallPulseIndicator, onDraw hands the canvas and paint to it, and the layout and
 * window callbacks start and stop its animators. The view asks for a 65 dp square unless its
 * parent fixes the size.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class BallLoadingIndicatorView extends View {

	/**
	 * Set at the first layout. Each start call adds three new animators, so later layouts must not
	 * start again, and a reattach restarts only once this flag is set.
	 */
	private boolean laidOut;

	private Paint paint;
	Indicator indicator;

    public BallLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public BallLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BallLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        indicator = new BallPulseIndicator();
        indicator.attachTo(this);
    }
    
    /**
     * Truncates rather than rounds: 65 dp at density 1.5 gives 97.
     */
    private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density);
		return px;
	}
    
    /**
     * EXACTLY takes the parent's size, AT_MOST caps the preferred size at the limit (97 against 80
     * gives 80), and UNSPECIFIED keeps the preferred size.
     */
    private int resolveMeasure(int calculatedSize, int measureSpec) {
		int result = 0;
		int measureMode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (measureMode) {
		case MeasureSpec.EXACTLY:
			result = size;
			break;
		case MeasureSpec.AT_MOST:
			result = Math.min(calculatedSize, size);
			break;
		default:
			result = calculatedSize;
			break;
		}
		return result;
	}

    void startIndicator(){
		indicator.start();
	}

	void drawIndicator(Canvas canvas){
		indicator.drawIndicator(canvas, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawIndicator(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!laidOut){
			laidOut = true;
			startIndicator();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attached again after its first layout, the view starts the animators that detach stopped.
		if (laidOut) {
			startIndicator();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		indicator.stop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int preferredSize = dpToPx(65);
		setMeasuredDimension(resolveMeasure(preferredSize, widthMeasureSpec),
				resolveMeasure(preferredSize, heightMeasureSpec));
		
	}
}
