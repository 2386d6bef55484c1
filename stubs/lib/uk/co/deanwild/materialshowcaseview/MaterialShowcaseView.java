package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialShowcaseView of the MaterialShowcaseView library (uk.co.deanwild), which no
 * package registry serves; written from this app's calls only. A dimmed layer over the activity
 * that outlines its target, shows a text, a gesture picture at the tap point and a dismiss button.
 * One given an id by singleUse shows only once; resetAll forgets every id, so all tours show again.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    View target;
    Point tapPoint;
    int[] rect;
    int shape;
    int shapePadding;
    String contentText;
    String dismissText;
    Drawable gesture;
    boolean dismissOnTouch;
    boolean targetTouchable;
    long delay;
    String singleUseId;
    Runnable onDismiss;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void resetAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Adds this layer over the activity after its delay, unless its id has been shown before. */
    void show(Activity activity) {
        if (singleUseId != null && prefs(activity).getBoolean(singleUseId, false)) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                addContent(decor.getHeight());
                decor.addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    private void addContent(int screenHeight) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        TextView content = new TextView(getContext());
        content.setText(contentText);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        box.addView(content);
        if (dismissText != null) {
            Button dismissButton = new Button(getContext());
            dismissButton.setText(dismissText);
            dismissButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            box.addView(dismissButton);
        }
        // The text goes in the half of the screen that the highlight leaves free.
        boolean highlightOnTop = highlight().centerY() < screenHeight / 2f;
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                highlightOnTop ? Gravity.BOTTOM : Gravity.TOP));
        if (gesture != null && tapPoint != null) {
            ImageView gestureView = new ImageView(getContext());
            gestureView.setImageDrawable(gesture);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = tapPoint.x - gesture.getIntrinsicWidth() / 2;
            params.topMargin = tapPoint.y - gesture.getIntrinsicHeight() / 2;
            addView(gestureView, params);
        }
    }

    /** The outlined area in window coordinates: rect as left, top, width, bottom, else the target. */
    private RectF highlight() {
        RectF area = new RectF();
        if (rect != null) {
            area.set(rect[0], rect[1], rect[0] + rect[2], rect[3]);
        } else if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            area.set(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
        }
        area.inset(-shapePadding, -shapePadding);
        return area;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = highlight();
        if (shape == 0) {
            canvas.drawRect(area, paint);
        } else {
            canvas.drawOval(area, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (targetTouchable && highlight().contains(event.getX(), event.getY())) {
            return false;
        }
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (singleUseId != null) {
            prefs(getContext()).edit().putBoolean(singleUseId, true).apply();
        }
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        /** rect is left, top, width, bottom in window coordinates; shape 0 outlines it as a rectangle, else as an oval. */
        public Builder setTarget(View target, Point tapPoint, int[] rect, int shape) {
            view.target = target;
            view.tapPoint = tapPoint;
            view.rect = rect;
            view.shape = shape;
            return this;
        }

        public Builder setContentText(String contentText) {
            view.contentText = contentText;
            return this;
        }

        public Builder setDismissText(String dismissText) {
            view.dismissText = dismissText;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        /** Whether touches on the outlined area reach the views below. */
        public Builder setTargetTouchable(boolean targetTouchable) {
            view.targetTouchable = targetTouchable;
            return this;
        }

        public Builder setShapePadding(int shapePadding) {
            view.shapePadding = shapePadding;
            return this;
        }

        public Builder setGestureDrawable(Drawable gesture) {
            view.gesture = gesture;
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
