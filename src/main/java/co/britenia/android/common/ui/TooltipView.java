/*
 * Shows a text bubble with a pointer over an activity's content area, aimed at a target view or at
 * a given point. After the setters are called, show() works out the anchor once the target is laid
 * out, adds this view full-size to the content area and fades it in. Each layout places the label
 * beside the anchor within the padding, then rebuilds one path made of the pointer and a rounded
 * box, which dispatchDraw fills beneath the label. Lifting a touch or releasing back fades the
 * tooltip out and removes it.
 */
package co.britenia.android.common.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.britenia.android.R;

/**
 * {@link  FrameLayout} to show a tooltip in the {@link android.app.Activity} attached to it.
 */

public class TooltipView extends FrameLayout implements View.OnKeyListener {
    /**
     * Needed before show() unless setAnchorPoint() was called, since show() posts to it and reads
     * its size and screen position.
     */
    private View targetView;
    /**
     * Read when the anchor is computed and on every layout, so set it before show().
     */
    private TooltipView.Position position;
    private Activity activity;
    private float cornerRadius;
    private RectF bounds;
    private Path path;
    private Paint paint;
    private TextView label;
    private float maxWidth;
    /**
     * Arrow tip as x, y in the coordinates of the content area, which this view fills.
     */
    private float[] anchorPoint;
    private boolean anchorSet;
    /**
     * Pointer height, which is also the gap between the anchor and the label's near edge.
     */
    private float arrowSize;
    private float anchorGap;

    public TooltipView(Activity activity) {
        super(activity);
        this.position = TooltipView.Position.TOP;
        this.maxWidth = -1.0F;
        this.anchorPoint = new float[2];
        this.anchorSet = false;
        this.activity = activity;
        // A software layer renders the shadow layer on paint for the path and not only for text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Holding focus lets key events reach onKey, so back can close the tooltip.
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(this);
        paint = new Paint();
        paint.setShadowLayer(3.0F, 0.0F, 0.0F, Integer.MIN_VALUE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        bounds = new RectF();
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        anchorGap = activity.getResources().getDimension(R.dimen.size8dp);
        arrowSize = activity.getResources().getDimension(R.dimen.size10dp);
        cornerRadius = activity.getResources().getDimension(R.dimen.size4dp);
        // This padding acts as a screen margin, and onMeasure and positionLabel keep the label
        // inside it.
        int padding = (int) activity.getResources().getDimension(R.dimen.size16dp);
        this.setPadding(padding, padding, padding, padding);
        this.label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        padding = (int) activity.getResources().getDimension(R.dimen.size8dp);
        label.setPadding(padding, padding, padding, padding);
        label.setTypeface(Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.fontRegular)));
        this.addView(label);
    }

    public void show() {
        if (anchorSet) {
            addToActivity();
        } else {
            // Posting defers the work until the target has been laid out and reports its real size
            // and position.
            targetView.post(new Runnable() {
                public void run() {
                    computeAnchorPoint();
                    addToActivity();
                }
            });
        }
    }

    private void computeAnchorPoint() {
        int[] locationOnScreen = new int[2];
        targetView.getLocationOnScreen(locationOnScreen);
        anchorPoint[0] = (float) (locationOnScreen[0] + targetView.getWidth() / 2);
        if (position == TooltipView.Position.TOP) {
            anchorPoint[1] = (float) (locationOnScreen[1]) - anchorGap;
        } else if (position == TooltipView.Position.BOTTOM) {
            anchorPoint[1] = (float) (locationOnScreen[1] + targetView.getHeight()) + anchorGap;
        }

        int[] locationOnScreenPadding = new int[2];
        View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.getLocationOnScreen(locationOnScreenPadding);
        // Subtracting the content area's screen top makes y local to this view; a target top of
        // 500, a gap of 24 and a content top of 72 give a TOP anchor y of 404.
        anchorPoint[1] = anchorPoint[1] - (float) locationOnScreenPadding[1];
        anchorSet = true;
    }

    private void addToActivity() {
        this.setAlpha(0.0F);
        // MATCH_PARENT makes the tooltip cover the whole content area, so it catches every
        // touch. It starts transparent and fades in.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(this, params);
        this.animate().alpha(1.0F).start();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so views below get none.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    public void dismiss() {
        this.animate().alpha(0.0F).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                // The null check skips removal when the view is already detached.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(TooltipView.this);
                }

                animation.removeListener(this);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
            }
        }).start();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The label width is capped at the view width minus padding, and also at maxWidth when
        // set; 1080 with 48 padding per side gives 984. The width spec is AT_MOST,
        // and the height is left unbounded.
        float badgeWidth = (float) (this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight());
        if (maxWidth != -1.0F) {
            badgeWidth = Math.min(badgeWidth, maxWidth);
        }

        int widthSpec = MeasureSpec.makeMeasureSpec((int) badgeWidth, MeasureSpec.AT_MOST);
        // Unbounded height lets long text wrap onto as many lines as it needs.
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        label.measure(widthSpec, heightSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called; the path reads the label bounds set by positionLabel, so
        // this order matters.
        positionLabel(left, top, right, bottom);
        updateArrowPath();
    }

    private void positionLabel(int left, int top, int right, int bottom) {
        int labelLeftBound = (int) (anchorPoint[0] - label.getMeasuredWidth() / 2);
        float offsetY = 0.0F;
        if (position == TooltipView.Position.TOP) {
            // TOP puts the label's bottom arrowSize above the anchor and BOTTOM puts its top
            // arrowSize below, leaving room for the pointer.
            offsetY = (arrowSize + (float) label.getMeasuredHeight()) * -1.0F;
        } else if (position == TooltipView.Position.BOTTOM) {
            offsetY = arrowSize;
        }

        int labelTopBound = (int) (anchorPoint[1] + offsetY);
        int labelRightBound = label.getMeasuredWidth() + labelLeftBound;
        int minX = left + this.getPaddingLeft();
        int maxX = right - this.getPaddingRight();
        // One shift is enough because onMeasure caps the label at the padded width; in a 1080-wide
        // view at left 0 with padding 48, a 400-wide label at anchor x 1000 has right 1200, which
        // exceeds 1032 by 168, so left moves from 800 to 632.
        if (labelLeftBound < minX) {
            labelLeftBound = minX;
        } else if (labelRightBound > maxX) {
            int diff = labelRightBound - maxX;
            labelLeftBound = labelLeftBound - diff;
        }
        timber.log.Timber.tag("test").d("Text location: " + labelLeftBound + ", " + labelTopBound);

        label.layout(labelLeftBound, labelTopBound, labelLeftBound + label.getMeasuredWidth(), labelTopBound + label.getMeasuredHeight());
    }

    private void updateArrowPath() {
        timber.log.Timber.tag("test").d("Triangle size: " + arrowSize);
        // Each layout rebuilds the bubble from scratch.
        path.reset();
        float[] apex = new float[]{anchorPoint[0], anchorPoint[1]};
        float baseY = 0.0F;
        if (position == TooltipView.Position.TOP) {
            baseY = -arrowSize;
        } else {
            baseY = arrowSize;
        }
        // The base is 1.32 arrowSize wide and sits arrowSize from the apex, toward the label;
        // arrowSize 30 and apex (200, 404) under TOP give a base from 180.2 to 219.8 at y 374.
        float[] leftPoint = new float[]{(float) ((double) apex[0] - (double) arrowSize * 0.66), apex[1] + baseY};
        float[] rightPoint = new float[]{(float) ((double) apex[0] + (double) arrowSize * 0.66), apex[1] + baseY};
        path.moveTo(apex[0], apex[1]);
        path.lineTo(leftPoint[0], leftPoint[1]);
        path.lineTo(rightPoint[0], rightPoint[1]);
        path.lineTo(apex[0], apex[1]);
        bounds.left = (float) label.getLeft();
        bounds.top = (float) label.getTop();
        bounds.right = (float) label.getRight();
        bounds.bottom = (float) label.getBottom();
        // Under the even-odd fill, any area where the pointer and the rounded box overlap is left
        // unpainted, so the pointer has to stay outside the label bounds.
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();
    }

    protected void dispatchDraw(Canvas canvas) {
        // The bubble is painted first so the label text sits on top.
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View target) {
        targetView = target;
    }

    public TooltipView.Position getPosition() {
        return position;
    }

    public void setPosition(TooltipView.Position position) {
        this.position = position;
    }

    /**
     * Colours the bubble paint rather than the view's background.
     */
    public void setBackgroundColor(int color) {
        paint.setColor(color);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    /**
     * Fractions are truncated; this replaces the 16dp margin set in the constructor.
     */
    public void setScreenPadding(float screenPadding) {
        int screenPaddingInt = (int) screenPadding;
        setPadding(screenPaddingInt, screenPaddingInt, screenPaddingInt, screenPaddingInt);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextSize(float textSize) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Pixels; -1, the default, means no cap.
     */
    public void setMaxWidth(float width) {
        maxWidth = width;
    }

    /**
     * The array is kept, not copied; setting it makes show() skip computeAnchorPoint, so the
     * anchor is not recomputed from the target.
     */
    public void setAnchorPoint(float[] anchorPoint) {
        this.anchorPoint = anchorPoint;
        anchorSet = true;
    }

    public void setTypeface(Typeface tf) {
        label.setTypeface(tf);
    }

    /**
     * Only a back release is consumed; other keys return false and are handled normally.
     */
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Intercepting everything sends all touches to onTouchEvent, so the label never receives them.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public enum Position {
        TOP,
        BOTTOM
    }
}
