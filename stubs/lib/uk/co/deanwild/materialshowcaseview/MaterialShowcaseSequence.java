package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MaterialShowcaseSequence of the MaterialShowcaseView library (uk.co.deanwild),
 * which no package registry serves; written from this app's calls only. Shows its items one after
 * another, each once the previous one is dismissed. How many were dismissed is kept under the
 * sequence id, so a later start goes on from there and a finished sequence shows no more.
 */
public class MaterialShowcaseSequence {

    private final Activity activity;
    private final String sequenceId;
    private final ShowCaseFinishListener finishListener;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this(activity, sequenceId, null);
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId, ShowCaseFinishListener finishListener) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        this.finishListener = finishListener;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String contentText, String dismissText) {
        addSequenceItem(target, contentText, dismissText, null, null, 0, null);
    }

    public void addSequenceItem(View target, String contentText, String dismissText, Point tapPoint,
                                int[] rect, int shape, Drawable gesture) {
        MaterialShowcaseView item = new MaterialShowcaseView(activity);
        item.target = target;
        item.contentText = contentText;
        item.dismissText = dismissText;
        item.tapPoint = tapPoint;
        item.rect = rect;
        item.shape = shape;
        item.gesture = gesture;
        items.add(item);
    }

    public void start() {
        showItem(MaterialShowcaseView.prefs(activity).getInt(sequenceId, 0));
    }

    private void showItem(final int index) {
        if (index >= items.size()) {
            return;
        }
        MaterialShowcaseView item = items.get(index);
        item.delay = config == null ? 0 : config.delay;
        item.onDismiss = new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = MaterialShowcaseView.prefs(activity);
                prefs.edit().putInt(sequenceId, index + 1).apply();
                if (index + 1 < items.size()) {
                    showItem(index + 1);
                } else if (finishListener != null) {
                    finishListener.onFinish(true, sequenceId);
                }
            }
        };
        item.show(activity);
    }
}
