package com.ldf.elle.view.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationBarView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ldf.elle.view.host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start command (run by ./start): Robolectric creates the Application from the
 * manifest, the launcher activity is started, then the steps of system property start.steps
 * (';'-separated: tap:TEXT, type:ID=TEXT, back, wait:MS) are performed. After the launch and after
 * each step the visible screen is printed and a screenshot saved in start.out (default target/start).
 * Not named *Test, so that `mvn test` leaves it out.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
  private static final long SETTLE_MS = 3000; // time the main looper runs after each step
  private static final long TICK_MS = 100;

  /** One printed line of the screen: a view, or an item of a bottom navigation bar. */
  private record Node(int depth, View view, MenuItem item, String text, String desc, String id) {
    boolean matches(String s) {
      return s.equals(text) || s.equals(desc) || s.equals(id);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>(); // top last
  private final File out = new File(System.getProperty("start.out", "target/start"));
  private int shot;

  @Test
  public void start() throws Exception {
    out.mkdirs();
    File[] old = out.listFiles((d, n) -> n.matches("step-\\d+\\.png"));
    if (old != null) for (File f : old) f.delete();
    System.out.println("application: " + app.getClass().getName());
    // The content server stand-in, at the address the remote-config defaults name.
    contentserver.ContentServer server = contentserver.ContentServer.start(8080);
    try {
      run();
    } finally {
      server.stop();
    }
  }

  private void run() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new AssertionError("the manifest declares no launcher activity");
    main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    System.out.printf("%n=== step 00: launch%n");
    launch(main);
    settle(SETTLE_MS);
    show();
    for (String step : System.getProperty("start.steps", "").split(";")) {
      if (step.isBlank()) continue;
      System.out.printf("%n=== step %02d: %s%n", shot, step.trim());
      perform(step.trim());
      settle(SETTLE_MS);
      show();
    }
  }

  // ---- steps

  private void perform(String step) {
    if (stack.isEmpty()) throw new AssertionError("step " + step + ": no activity left, the app has closed");
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    if (step.startsWith("tap:")) {
      tap(arg);
    } else if (step.startsWith("type:") && arg.contains("=")) {
      type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
    } else if (step.equals("back")) {
      top().get().onBackPressed();
    } else if (step.startsWith("push:") && arg.contains("=")) {
      // A push from the push stand-in: its notification shows; notification:TITLE taps it.
      com.batch.android.Batch.Push.receive(app, arg.substring(0, arg.indexOf('=')), "", arg.substring(arg.indexOf('=') + 1));
      for (var n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
        System.out.println("(notification \"" + n.extras.getString(android.app.Notification.EXTRA_TITLE) + "\")");
      }
    } else if (step.startsWith("submit:")) { // the keyboard's action key (search, done, go…) on a field
      for (Node n : screen()) {
        if (n.item == null && n.view instanceof EditText e && arg.equals(n.id)) {
          e.onEditorAction(e.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
          return;
        }
      }
      throw new AssertionError("submit: no visible EditText with id " + arg);
    } else if (step.startsWith("notification:")) {
      tapNotification(arg);
    } else if (step.startsWith("wait:")) {
      run(Long.parseLong(arg.trim()));
    } else {
      throw new AssertionError("unknown step \"" + step + "\"; steps are tap:TEXT, type:ID=TEXT, back, wait:MS, submit:ID, push:TITLE=LINK, notification:TITLE");
    }
  }

  private void tap(String target) {
    List<Node> nodes = screen();
    for (Node n : nodes) {
      if (!n.matches(target)) continue;
      if (n.item != null) {
        ((NavigationBarView) n.view).setSelectedItemId(n.item.getItemId());
      } else {
        View c = clickable(n.view);
        (c != null ? c : n.view).performClick();
      }
      return;
    }
    List<String> tappable = new ArrayList<>();
    for (Node n : nodes) {
      if (n.item != null || clickable(n.view) != null) {
        tappable.add(n.text != null ? n.text : n.desc != null ? n.desc : n.id != null ? n.id : "?");
      }
    }
    throw new AssertionError("tap: nothing visible on " + top().get().getClass().getName()
        + " has text, content description or id \"" + target + "\". Tappable now: " + tappable);
  }

  private void tapNotification(String title) {
    for (var n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
      if (!title.equals(n.extras.getString(android.app.Notification.EXTRA_TITLE))) continue;
      try {
        n.contentIntent.send();
      } catch (android.app.PendingIntent.CanceledException e) {
        throw new AssertionError(e);
      }
      return;
    }
    throw new AssertionError("notification: none titled \"" + title + "\"");
  }

  private void type(String id, String text) {
    List<String> ids = new ArrayList<>();
    for (Node n : screen()) {
      if (n.item == null && n.view instanceof EditText e) {
        if (id.equals(n.id)) {
          e.requestFocus();
          e.setText(text);
          return;
        }
        ids.add(String.valueOf(n.id));
      }
    }
    throw new AssertionError("type: no visible EditText with id " + id + ". EditText ids now: " + ids);
  }

  private static View clickable(View v) {
    for (View p = v; p != null; p = p.getParent() instanceof View q ? q : null) {
      if (p.isClickable()) return p;
    }
    return null;
  }

  // ---- activities

  private ActivityController<? extends Activity> top() {
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  /** Runs the main looper for ms (in ticks, letting background threads post back), then follows started and finished activities. */
  private void settle(long ms) throws ClassNotFoundException {
    for (int round = 0; round < 10; round++) { // bounded: at most 10 screen changes per step
      run(ms);
      // Robolectric hands back the most recently started activity first: launch in start order.
      List<Intent> started = new ArrayList<>();
      for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
      for (Intent i : started) launch(i);
      boolean changed = !started.isEmpty();
      if (!reap() && !changed) return;
    }
  }

  private void run(long ms) {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    looper.idle();
    for (long t = 0; t < ms; t += TICK_MS) {
      looper.idleFor(Duration.ofMillis(TICK_MS));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  private void launch(Intent intent) throws ClassNotFoundException {
    ComponentName cn = intent.getComponent();
    if (cn == null) {
      ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
      if (r == null) {
        System.out.println("(started outside the app, not followed: " + intent + ")");
        return;
      }
      cn = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
    }
    Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) { // the running one, brought forward
      for (ActivityController<? extends Activity> c : stack) {
        if (c.get().getClass() != cls || c.get().isFinishing()) continue;
        ActivityController<? extends Activity> was = top();
        System.out.println("(brings forward " + cls.getName() + ")");
        was.pause();
        if (c != was) {
          stack.remove(c);
          stack.add(c);
          c.restart();
        }
        c.newIntent(intent).resume();
        if (c != was) was.stop();
        return;
      }
    }
    System.out.println("(starts " + cls.getName() + ")");
    int from = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == cls) from = Math.min(from, i);
    }
    for (int i = from; i < stack.size(); i++) stack.get(i).get().finish();
    ActivityController<? extends Activity> below = top();
    if (below != null) below.pause();
    stack.add(Robolectric.buildActivity(cls, intent).setup());
    if (below != null) below.stop();
  }

  /** Destroys the activities that called finish(); an uncovered activity is restarted. */
  private boolean reap() {
    int topIndex = stack.size() - 1;
    boolean any = false, topGone = false;
    for (int i = topIndex; i >= 0; i--) {
      ActivityController<? extends Activity> c = stack.get(i);
      if (!c.get().isFinishing()) continue;
      if (i == topIndex) {
        c.pause().stop(); // the top was resumed, the others are stopped already
        topGone = true;
      }
      c.destroy();
      stack.remove(i);
      System.out.println("(finished " + c.get().getClass().getName() + ")");
      any = true;
    }
    if (topGone && !stack.isEmpty()) top().restart().resume();
    return any;
  }

  // ---- screen

  /** Visible views of the top activity's window, and bottom navigation items, in drawing order. */
  private List<Node> screen() {
    View decor = top().get().getWindow().getDecorView();
    DisplayMetrics dm = decor.getResources().getDisplayMetrics();
    if (decor.getWidth() == 0 || decor.isLayoutRequested()) {
      decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
      decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
    }
    List<Node> nodes = new ArrayList<>();
    collect(decor, 1, nodes);
    return nodes;
  }

  private void collect(View v, int depth, List<Node> nodes) {
    if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
    String text = v instanceof TextView t && t.getText().length() > 0 ? t.getText().toString() : null;
    String desc = v.getContentDescription() != null ? v.getContentDescription().toString() : null;
    String id = idName(v.getId());
    if (text != null || desc != null || v instanceof EditText || v instanceof NavigationBarView
        || (id != null && v.isClickable())) {
      nodes.add(new Node(depth, v, null, text, desc, id));
    }
    if (v instanceof NavigationBarView nav) {
      Menu menu = nav.getMenu();
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        if (item.isVisible()) {
          nodes.add(new Node(depth + 1, nav, item, String.valueOf(item.getTitle()), null, idName(item.getItemId())));
        }
      }
    } else if (v instanceof ViewGroup g) {
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), depth + 1, nodes);
    }
  }

  private String idName(int id) {
    if (id == View.NO_ID || (id >>> 24) == 0) return null; // none, or generated at run time
    try {
      return app.getResources().getResourceEntryName(id);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  private void show() throws IOException {
    if (stack.isEmpty()) {
      System.out.println("(no activity left: the app has closed)");
      shot++;
      return;
    }
    Activity a = top().get();
    System.out.println(a.getClass().getName());
    List<Node> nodes = screen();
    int base = nodes.stream().mapToInt(Node::depth).min().orElse(0); // indent relative to the shallowest
    for (Node n : nodes) System.out.println("  ".repeat(n.depth - base + 1) + line(n));
    View decor = a.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    File png = new File(out, String.format("step-%02d.png", shot++));
    try (FileOutputStream o = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  private static String line(Node n) {
    StringBuilder s = new StringBuilder();
    if (n.item != null) {
      s.append("item ").append(quote(n.text));
      if (n.id != null) s.append(" #").append(n.id);
      if (((NavigationBarView) n.view).getSelectedItemId() == n.item.getItemId()) s.append(" (selected)");
      return s.toString();
    }
    String cls = n.view.getClass().getSimpleName();
    s.append(cls.isEmpty() ? n.view.getClass().getName() : cls);
    if (n.text != null) s.append(' ').append(quote(n.text));
    if (n.view instanceof EditText e && e.getHint() != null) s.append(" hint=").append(quote(e.getHint()));
    if (n.desc != null) s.append(" desc=").append(quote(n.desc));
    if (n.id != null) s.append(" #").append(n.id);
    if (n.view.isClickable()) s.append(" [clickable]");
    return s.toString();
  }

  private static String quote(CharSequence text) {
    String t = text.toString().replace("\n", "\\n");
    return "\"" + (t.length() > 100 ? t.substring(0, 100) + "…" : t) + "\"";
  }
}
