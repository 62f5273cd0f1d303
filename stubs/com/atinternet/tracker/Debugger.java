// Stand-in for the AT Internet tracker (com.atinternet.tracker.Debugger): an overlay listing the
// hits a tracker has recorded, added to an activity's content view.
package com.atinternet.tracker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public final class Debugger {
    private Debugger() {}
    private static WeakReference<TextView> overlay;

    public static void create(Activity activity, Tracker tracker) {
        remove();
        TextView view = new TextView(activity);
        StringBuilder sb = new StringBuilder("AT Internet hits\n");
        List<Map<String, String>> hits = tracker.getSentHits();
        for (Map<String, String> hit : hits) sb.append(hit).append('\n');
        view.setText(sb.toString());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setTextSize(10f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, lp);
        overlay = new WeakReference<>(view);
    }

    public static void remove() {
        TextView view = overlay == null ? null : overlay.get();
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        overlay = null;
    }
}
