/*
 * Drives the app inside Robolectric from a script of steps and prints what each screen shows.
 * ActivityController objects are kept in stack, top last, and launch, reap and settle keep it in
 * step with what the app starts and finishes; background and jobServices hold the other state that
 * steps change. perform carries out one step, then settle runs the looper and follows new
 * activities, and show prints the screen read through screen and saves a numbered PNG. Steps that
 * look for a view match it against Node lines in the form they are printed.
 */
package com.ldf.elle.view.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Html;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.navigation.NavigationBarView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.ldf.elle.view.host.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The program's start command (run by ./start): Robolectric creates the Application from the
 * manifest, the launcher activity is started, then the steps of system property start.steps
 * (';'-separated: tap:TEXT, type:ID=TEXT, back, wait:MS, swipe:next|previous, scroll:TEXT, link:URI,
 * weblink:TEXT, background, foreground, jobs) are performed. After the launch and after each step the visible
 * screen (the top activity, its dialogs, new toasts, WebView texts) is printed and a screenshot
 * saved in start.out (default target/start).
 * Not named *Test, so that `mvn test` leaves it out.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
  private static final long SETTLE_MS = 3000; // time the main looper runs after each step
  /**
   * Looper time advanced per tick in run; SETTLE_MS therefore makes 30 ticks, each followed by a
   * short real sleep.
   */
  private static final long TICK_MS = 100;

  /** One printed line of the screen: a view, or an item of a bottom navigation bar. */
  private record Node(int depth, View view, MenuItem item, String text, String desc, String id) {
    boolean matches(String s) {
      if (s.endsWith("…")) { // a text as the printout shortens it
        String p = s.substring(0, s.length() - 1);
        // The printout writes newlines as \n, so the text is compared in that form; e.g. the
        // target "Mode…" matches the text "Mode et beauté". Only text and description are matched
        // by prefix, never the id.
        return (text != null && text.replace("\n", "\\n").startsWith(p)) || (desc != null && desc.startsWith(p));
      }
      // Without the ellipsis, the target must equal the text, the description or the id name
      // exactly.
      return s.equals(text) || s.equals(desc) || s.equals(id);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>(); // top last
  private final File out = new File(System.getProperty("start.out", "target/start"));
  /**
   * Number of the next screenshot, also printed as the step number; show raises it once per call,
   * even when no activity is left.
   */
  private int shot;
  private int toastsShown; // toasts already printed
  private boolean background; // the app was sent to the background (step background)
  private final List<ServiceController<? extends Service>> jobServices = new ArrayList<>(); // running jobs

  @Test
  public void start() throws Exception {
    // Screenshots from an earlier run are deleted, so the folder holds only this run's steps.
    out.mkdirs();
    File[] old = out.listFiles((d, n) -> n.matches("step-\\d+\\.png"));
    if (old != null) for (File f : old) f.delete();
    System.out.println("application: " + app.getClass().getName());
    // The content server stand-in, at the address the remote-config defaults name.
    contentserver.ContentServer server = contentserver.ContentServer.start(8080);
    // The server is stopped even when a step throws, which frees its port.
    try {
      run();
    } finally {
      server.stop();
    }
  }

  private void run() throws Exception {
    // Finds the launcher activity the manifest declares, as a home screen would; when several
    // match, the first is taken.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new AssertionError("the manifest declares no launcher activity");
    // NEW_TASK is added as a launcher adds it; launch itself reads only the reorder and clear
    // flags.
    main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    System.out.printf("%n=== step 00: launch%n");
    launch(main);
    settle(SETTLE_MS);
    show();
    // start.steps is split on ';', each piece is trimmed and blank pieces, such as one after a
    // trailing ';', are skipped; shot numbers the steps, so the launch is 00 and the first step
    // 01.
    for (String step : System.getProperty("start.steps", "").split(";")) {
      if (step.isBlank()) continue;
      System.out.printf("%n=== step %02d: %s%n", shot, step.trim());
      perform(step.trim());
      settle(SETTLE_MS);
      show();
    }
  }

  // ---- steps

  private void perform(String step) throws ClassNotFoundException {
    // arg is everything after the first colon, so a value may hold colons itself; e.g. link:a:b
    // gives a:b.
    String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
    if (step.startsWith("link:")) { // the system delivers a link, whether the app runs or not
      link(arg.trim());
      return;
    } else if (step.equals("jobs")) {
      runJobs();
      return;
    } else if (step.startsWith("wait:")) {
      run(Long.parseLong(arg.trim()));
      return;
    } else if (step.startsWith("allow:")) { // the user allows the app a permission in the system settings
      shadowOf(app).grantPermissions("android.permission." + arg.trim());
      return;
    }
    // Every step below needs an activity; the four handled above also work after the app has
    // closed.
    if (stack.isEmpty()) throw new AssertionError("step " + step + ": no activity left, the app has closed");
    if (step.equals("foreground")) {
      // restart then resume brings the top activity back from stopped, undoing the background
      // step; when the app is already in front, this only clears the flag.
      if (background) top().restart().resume();
      background = false;
      return;
    }
    if (background) throw new AssertionError("step " + step + ": the app is in the background (step foreground brings it back)");
    if (step.startsWith("tap:")) {
      tap(arg);
    } else if (step.startsWith("type:") && arg.contains("=")) {
      // Split at the first '=', so the typed text may hold '='; e.g. type:search=a=b types a=b
      // into #search.
      type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
    } else if (step.equals("back")) {
      // Back goes to the most recently shown dialog when one shows, and otherwise to the top
      // activity.
      List<Dialog> dialogs = dialogs();
      if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onBackPressed(); // the top dialog takes it
      else top().get().onBackPressed();
    } else if (step.startsWith("push:") && arg.contains("=")) {
      // A push from the push stand-in: its notification shows; notification:TITLE taps it.
      com.batch.android.Batch.Push.receive(app, arg.substring(0, arg.indexOf('=')), "", arg.substring(arg.indexOf('=') + 1));
      // Prints every posted notification's title, not only the new one.
      for (var n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
        System.out.println("(notification \"" + n.extras.getString(android.app.Notification.EXTRA_TITLE) + "\")");
      }
    } else if (step.startsWith("submit:")) { // the keyboard's action key (search, done, go…) on a field
      for (Node n : screen()) {
        if (n.item == null && n.view instanceof EditText e && arg.equals(n.id)) {
          // Sends the field's own IME action, masked out of its IME options, so that a field set
          // up for search triggers its search.
          e.onEditorAction(e.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
          return;
        }
      }
      throw new AssertionError("submit: no visible EditText with id " + arg);
    } else if (step.startsWith("notification:")) {
      tapNotification(arg);
    } else if (step.startsWith("swipe:")) {
      // Without '=', the id is null and any pager takes the swipe; indexOf then gives -1, so the
      // substring from 0 is the whole arg, the direction.
      swipe(arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : null, arg.substring(arg.indexOf('=') + 1).trim());
    } else if (step.startsWith("weblink:")) {
      webLink(arg);
    } else if (step.startsWith("scroll:")) {
      scrollTo(arg);
    } else if (step.startsWith("slide:") && arg.contains("=")) {
      // Float.parseFloat throws on a value that is not a number, which ends the run.
      slide(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
    } else if (step.equals("scroll")) {
      // scroll with no target scrolls the outermost scrollable view by one of its heights.
      scroll(top().get().getWindow().getDecorView());
    } else if (step.equals("background")) {
      top().pause().stop(); // the home screen covers the app
      background = true;
    } else {
      throw new AssertionError("unknown step \"" + step + "\"; steps are tap:TEXT, type:ID=TEXT, back, wait:MS, scroll,"
          + " swipe:next|previous (swipe:ID=next|previous), scroll:TEXT, link:URI, background, foreground, jobs,"
          + " submit:ID, push:TITLE=LINK, notification:TITLE, slide:ID=VALUE, weblink:TEXT, allow:PERMISSION");
    }
  }

  /**
   * Nodes are matched in screen order, so the top dialog's views win over the activity's and only
   * the first match is tapped. A bottom-bar item is selected through its bar. On no match, the
   * error lists every tappable line.
   */
  private void tap(String target) {
    List<Node> nodes = screen();
    for (Node n : nodes) {
      if (!n.matches(target)) continue;
      if (n.item != null) {
        ((NavigationBarView) n.view).setSelectedItemId(n.item.getItemId());
      } else {
        // touchTarget picks an inner full-size clickable child when the view is not clickable;
        // clickable then walks up to the first clickable view, and the view itself is clicked when
        // there is none.
        View c = clickable(touchTarget(n.view));
        (c != null ? c : n.view).performClick();
      }
      return;
    }
    // Each tappable line is named by its text, else its description, else its id.
    List<String> tappable = new ArrayList<>();
    for (Node n : nodes) {
      if (n.item != null || clickable(n.view) != null) {
        tappable.add(n.text != null ? n.text : n.desc != null ? n.desc : n.id != null ? n.id : "?");
      }
    }
    throw new AssertionError("tap: nothing visible on " + top().get().getClass().getName() + " or its dialogs"
        + " has text, content description or id \"" + target + "\". Tappable now: " + tappable);
  }

  /**
   * Sends the content intent of the first notification with exactly that title; the next settle
   * picks up the activity it starts.
   */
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

  /**
   * Finds a visible EditText by its own id name or by a parent's, focuses it and sets its text; no
   * IME action is sent, which is what submit is for.
   */
  private void type(String id, String text) {
    List<String> ids = new ArrayList<>();
    for (Node n : screen()) {
      if (n.item == null && n.view instanceof EditText e) {
        // inField lets the id of a wrapping view name the field inside it.
        if (id.equals(n.id) || inField(e, id)) {
          e.requestFocus();
          e.setText(text);
          return;
        }
        // String.valueOf turns a field without an id into "null" in the listing.
        ids.add(String.valueOf(n.id));
      }
    }
    throw new AssertionError("type: no visible EditText with id " + id + ". EditText ids now: " + ids);
  }

  /** Drags the visible slider with that id from its thumb to the value, as a finger does (down, move, up). */
  private void slide(String id, float value) {
    for (Node n : screen()) {
      if (n.item != null || !(n.view instanceof com.google.android.material.slider.Slider s) || !id.equals(n.id)) continue;
      // Values map linearly onto the track: with a range of 0 to 2, a track 400 px wide and 20 px
      // of side padding, value 1.5 lands at 20 + 1.5 / 2 × 400 = 320.
      float from = s.getValueFrom(), span = s.getValueTo() - from, y = s.getHeight() / 2f;
      float x0 = s.getTrackSidePadding() + (s.getValue() - from) / span * s.getTrackWidth();
      float x1 = s.getTrackSidePadding() + (value - from) / span * s.getTrackWidth();
      long t = android.os.SystemClock.uptimeMillis();
      // Down at the current thumb, then move and up at the target, 50 ms apart, so the slider sees
      // a drag that starts on its thumb.
      s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y, 0));
      s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x1, y, 0));
      s.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x1, y, 0));
      return;
    }
    throw new AssertionError("slide: no visible slider with id " + id);
  }

  /** Turns the first visible pager (or the one with that id name) one page, as a swipe does. */
  private void swipe(String id, String way) {
    if (!way.equals("next") && !way.equals("previous")) throw new AssertionError("swipe: next or previous, not " + way);
    int step = way.equals("next") ? 1 : -1;
    List<String> pagers = new ArrayList<>();
    List<View> all = new ArrayList<>();
    // Visible views of every window, dialogs first, so a pager in a dialog is found before one
    // under it.
    for (View root : windows()) all(root, all);
    for (View v : all) {
      if (!(v instanceof ViewPager2 || v instanceof ViewPager)) continue;
      // Pagers with another id are collected for the error message.
      if (id != null && !id.equals(idName(v.getId()))) {
        pagers.add(String.valueOf(idName(v.getId())));
        continue;
      }
      if (v instanceof ViewPager2 p) {
        int to = p.getCurrentItem() + step;
        // Going past either end fails the step; the page is not clamped.
        if (p.getAdapter() == null || to < 0 || to >= p.getAdapter().getItemCount()) throw new AssertionError("swipe: no " + way + " page");
        // No smooth scroll, so the page changes at once and not over animation frames.
        p.setCurrentItem(to, false);
      } else {
        ViewPager p = (ViewPager) v;
        int to = p.getCurrentItem() + step;
        if (p.getAdapter() == null || to < 0 || to >= p.getAdapter().getCount()) throw new AssertionError("swipe: no " + way + " page");
        p.setCurrentItem(to, false);
      }
      return;
    }
    throw new AssertionError("swipe: no visible pager" + (id != null ? " with id " + id + "; pagers now: " + pagers : ""));
  }

  /** Scrolls the visible lists (innermost first) down until a view with that text, description or id shows. */
  private void scrollTo(String target) {
    // At most 60 rounds; each checks for the target first, so a target that is already visible
    // costs no scroll.
    for (int i = 0; i < 60; i++) {
      List<Node> nodes = screen();
      for (Node n : nodes) if (n.matches(target)) return;
      View list = null;
      // Nodes are in drawing order, so scanning from the last one finds the innermost scrollable
      // view first; scrollable walks each node's parents up to a list that can still scroll down.
      for (int j = nodes.size() - 1; j >= 0 && list == null; j--) list = scrollable(nodes.get(j).view);
      if (list == null) throw new AssertionError("scroll: \"" + target + "\" not found, and no list can scroll further down");
      // Two thirds of the list's height per round, at least 1 px; e.g. a 1200 px list moves 800
      // px, so some of the last rows stay in view.
      int dy = Math.max(1, list.getHeight() * 2 / 3);
      // RecyclerView and AbsListView scroll their content with their own methods; scrollBy moves
      // the scroll position of other views.
      if (list instanceof RecyclerView r) r.scrollBy(0, dy);
      else if (list instanceof AbsListView l) l.scrollListBy(dy);
      else list.scrollBy(0, dy);
      // 200 ms of looper time lets the list bind new rows before the next check.
      run(200);
    }
    throw new AssertionError("scroll: \"" + target + "\" not found after 60 scrolls");
  }

  /** The visible views under v, in drawing order. */
  private static void all(View v, List<View> out) {
    // Skips views that are not VISIBLE, show no area on screen or are already listed; a hidden
    // parent hides its whole subtree.
    if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect()) || out.contains(v)) return;
    out.add(v);
    if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) all(g.getChildAt(i), out);
  }

  private static View scrollable(View v) {
    // Walks from v up through its parents and stops at a parent that is not a View.
    for (View p = v; p != null; p = p.getParent() instanceof View q ? q : null) {
      if ((p instanceof RecyclerView || p instanceof AbsListView || p instanceof ScrollView || p instanceof NestedScrollView)
          && p.canScrollVertically(1)) return p;
    }
    return null;
  }

  /** Delivers a VIEW intent for the URI to the app's activity that handles it, as the system does. */
  private void link(String uri) throws ClassNotFoundException {
    // Built as a browser sends a link: BROWSABLE, limited to the app's package, in a new task.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
        .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
    // A link that no activity of the app takes is only reported, and the run goes on.
    if (found.isEmpty()) {
      System.out.println("(no activity of the app handles " + uri + ": the system opens it elsewhere)");
      return;
    }
    ActivityInfo info = found.get(0).activityInfo;
    intent.setClassName(app, info.name);
    // A link brings a backgrounded app to the front before it is handled.
    if (background && !stack.isEmpty()) top().restart().resume();
    background = false;
    // Looks from the top down for a running instance of the target. singleTop reuses the instance
    // only when it is the top, while singleTask and singleInstance reuse it anywhere, finishing
    // the activities above it. The instance then gets the intent through newIntent; in every other
    // case a new instance is launched.
    for (int i = stack.size() - 1; i >= 0; i--) {
      ActivityController<? extends Activity> c = stack.get(i);
      boolean isTop = i == stack.size() - 1;
      if (!c.get().getClass().getName().equals(info.name)) continue;
      if ((info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && isTop) || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
          || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
        // Activities above are only marked finishing here; reap then destroys them and restarts
        // and resumes the one uncovered.
        for (int j = i + 1; j < stack.size(); j++) stack.get(j).get().finish();
        reap();
        System.out.println("(new intent to " + info.name + ")");
        c.newIntent(intent);
        return;
      }
    }
    launch(intent);
  }

  /** Taps the link with that text in a visible WebView's page: the WebView hands its href to its client first, as on a device. */
  private void webLink(String text) {
    List<String> links = new ArrayList<>();
    for (Node n : screen()) {
      if (!(n.view instanceof WebView w)) continue;
      ShadowWebView s = shadowOf(w);
      // The HTML comes from the last data loaded with a base URL, else from plain data, else from
      // the page at the loaded URL, fetched again; base stays null for plain data, so relative
      // hrefs are used as they stand.
      String html, base = null;
      try {
        if (s.getLastLoadDataWithBaseURL() != null) {
          html = s.getLastLoadDataWithBaseURL().data;
          base = s.getLastLoadDataWithBaseURL().baseUrl;
        } else if (s.getLastLoadData() != null) html = s.getLastLoadData().data;
        else if (s.getLastLoadedUrl() != null) html = page(base = s.getLastLoadedUrl());
        else continue;
      } catch (IOException e) {
        // A page that cannot be fetched is skipped, and its links are left out of the error
        // listing.
        continue;
      }
      // Case-insensitive and across lines; group 1 is the href in single or double quotes, and
      // group 2 is the anchor's inner HTML up to the first closing tag.
      var m = java.util.regex.Pattern.compile("(?is)<a\\b[^>]*?href=[\"']([^\"']*)[\"'][^>]*>(.*?)</a>").matcher(html);
      while (m.find()) {
        // The label is the inner HTML rendered to plain text and trimmed, so tags and entities
        // inside the anchor do not stop a match.
        String label = Html.fromHtml(m.group(2), Html.FROM_HTML_MODE_COMPACT).toString().trim();
        if (!label.equals(text)) {
          links.add(label);
          continue;
        }
        // The href goes through Html.fromHtml too, which decodes entities such as &amp; in query
        // strings.
        String href = Html.fromHtml(m.group(1), Html.FROM_HTML_MODE_COMPACT).toString();
        // Relative hrefs resolve against the base; e.g. href next.html on a base ending in
        // /news/page.html gives /news/next.html.
        Uri url = Uri.parse(base != null ? URI.create(base).resolve(href).toString() : href);
        System.out.println("(link " + url + ")");
        // A request shaped like a user's tap on a main-frame link, a GET with no headers, as
        // shouldOverrideUrlLoading receives it.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
          @Override public Uri getUrl() { return url; }
          @Override public boolean isForMainFrame() { return true; }
          @Override public boolean isRedirect() { return false; }
          @Override public boolean hasGesture() { return true; }
          @Override public String getMethod() { return "GET"; }
          @Override public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
        android.webkit.WebViewClient client = s.getWebViewClient();
        // The WebView loads the URL itself only when it has no client or the client declines the
        // link.
        if (client == null || !client.shouldOverrideUrlLoading(w, request)) w.loadUrl(url.toString()); // the WebView loads it itself
        return;
      }
    }
    throw new AssertionError("weblink: no link \"" + text + "\" in the visible web views. Links now: " + links);
  }

  /** Runs the jobs the app has scheduled, as the system does once their conditions are met. */
  private void runJobs() throws ClassNotFoundException {
    JobScheduler scheduler = app.getSystemService(JobScheduler.class);
    List<JobInfo> jobs = scheduler.getAllPendingJobs();
    if (jobs.isEmpty()) System.out.println("(no job scheduled)");
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    // Every pending job runs, whatever its constraints; a periodic job stays scheduled and runs
    // again at the next jobs step.
    for (JobInfo job : jobs) {
      System.out.println("(runs job " + job.getId() + ": " + job.getService().getClassName() + ")");
      if (!job.isPeriodic()) scheduler.cancel(job.getId()); // started: no longer pending
      ServiceController<? extends Service> service =
          Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create();
      // Built directly with the job's id, extras, clip data and flags, and with the active network
      // of the connected host network.
      JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
          job.getClipData(), job.getClipGrantFlags(), false, job.isExpedited(), job.isUserInitiated(), null, null,
          cm.getActiveNetwork());
      // A service that returns true stays in jobServices until reapJobs sees it call jobFinished;
      // a service that returns false is destroyed at once.
      if (((JobService) service.get()).onStartJob(params)) jobServices.add(service); // still working
      else service.destroy();
    }
  }

  /** Destroys the job services that have called jobFinished. */
  private void reapJobs() {
    // settle calls this after each round, so a job that finishes from a background thread is
    // picked up within the step, and the notifications it posted are printed then.
    jobServices.removeIf(s -> {
      ShadowJobService shadow = Shadow.extract(s.get());
      if (!shadow.getIsJobFinished()) return false;
      System.out.println("(job finished: " + s.get().getClass().getName() + (shadow.getIsRescheduleNeeded() ? ", to run again)" : ")"));
      for (var n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
        System.out.println("(notification \"" + n.extras.getString(android.app.Notification.EXTRA_TITLE) + "\")");
      }
      s.destroy();
      return true;
    });
  }

  /** Scrolls the outermost visible view that can scroll down by one of its heights (a user's swipe up). */
  private static boolean scroll(View v) {
    // A view that can scroll down is scrolled by its own height and its children are skipped;
    // otherwise its children are tried in order until one scrolls.
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v.canScrollVertically(1)) {
      v.scrollBy(0, v.getHeight());
      return true;
    }
    if (v instanceof android.view.ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) if (scroll(g.getChildAt(i))) return true;
    return false;
  }

  /** True when a parent of the text field has the id: the app's form inputs wrap their EditText (#edit). */
  private boolean inField(View v, String id) {
    // Starts at the parent, because type checks the field's own id itself.
    for (View p = v.getParent() instanceof View q ? q : null; p != null; p = p.getParent() instanceof View q ? q : null) {
      if (id.equals(idName(p.getId()))) return true;
    }
    return false;
  }

  /** The view a tap on v reaches: v, or the unnamed clickable child filling it that takes its clicks (an image viewer's inner view). */
  private View touchTarget(View v) {
    // A clickable view, or a view that is not a group, is its own target.
    if (v.isClickable() || !(v instanceof ViewGroup g)) return v;
    for (int i = 0; i < g.getChildCount(); i++) {
      View c = g.getChildAt(i);
      // The child must be clickable, visible, without a resource id name, not a TextView and
      // exactly the view's size, so a labelled or named child is never taken for the view.
      if (c.isClickable() && c.getVisibility() == View.VISIBLE && idName(c.getId()) == null && !(c instanceof TextView)
          && c.getWidth() == v.getWidth() && c.getHeight() == v.getHeight()) return c;
    }
    return v;
  }

  private static View clickable(View v) {
    // v itself counts; null when neither v nor any ancestor is clickable.
    for (View p = v; p != null; p = p.getParent() instanceof View q ? q : null) {
      if (p.isClickable()) return p;
    }
    return null;
  }

  // ---- activities

  private ActivityController<? extends Activity> top() {
    // Null on an empty stack; launch handles that case, and the other callers check the stack
    // first.
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  /** Runs the main looper for ms (in ticks, letting background threads post back), then follows started and finished activities. */
  private void settle(long ms) throws ClassNotFoundException {
    for (int round = 0; round < 10; round++) { // bounded: at most 10 screen changes per step
      run(ms);
      // Robolectric hands back the most recently started activity first: launch in start order.
      List<Intent> started = new ArrayList<>();
      // Each intent is inserted at the front, reversing the newest-first order; e.g. a splash that
      // starts main and then onboarding launches main first and leaves onboarding on top.
      for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
      for (Intent i : started) launch(i);
      boolean changed = !started.isEmpty();
      // Another round runs when an activity started or finished, so chains such as a splash
      // starting main and finishing are followed within one step.
      reapJobs();
      if (!reap() && !changed) return;
    }
  }

  private void run(long ms) {
    ShadowLooper looper = shadowOf(Looper.getMainLooper());
    // Runs the tasks already due, then advances the clock tick by tick; the 5 ms real sleep gives
    // background threads time to post, e.g. 3000 ms is 30 ticks and about 150 ms of real waiting.
    looper.idle();
    for (long t = 0; t < ms; t += TICK_MS) {
      looper.idleFor(Duration.ofMillis(TICK_MS));
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        // Restores the interrupt flag and goes on ticking.
        Thread.currentThread().interrupt();
      }
    }
  }

  private void launch(Intent intent) throws ClassNotFoundException {
    ComponentName cn = intent.getComponent();
    // An implicit intent is resolved to an activity; one that nothing resolves is only printed and
    // not followed.
    if (cn == null) {
      ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
      if (r == null) {
        System.out.println("(started outside the app, not followed: " + intent + ")");
        return;
      }
      cn = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
    }
    Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
    // With REORDER_TO_FRONT, a running, unfinished instance of the class moves to the top and no
    // new one starts. The old top pauses, and the instance restarts if it was below, gets the
    // intent and resumes. The old top then stops.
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
    // CLEAR_TASK finishes the whole stack, and CLEAR_TOP finishes from the lowest instance of the
    // class upward; e.g. with [Main, List, Article], CLEAR_TOP to List finishes List and Article
    // and a new List starts over Main.
    int from = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == cls) from = Math.min(from, i);
    }
    for (int i = from; i < stack.size(); i++) stack.get(i).get().finish();
    // The new activity is set up between the old top's pause and its stop, the order of an
    // activity switch; finished activities stay in stack until reap.
    ActivityController<? extends Activity> below = top();
    if (below != null) below.pause();
    stack.add(Robolectric.buildActivity(cls, intent).setup());
    if (below != null) below.stop();
  }

  /** Destroys the activities that called finish(); an uncovered activity is restarted. */
  private boolean reap() {
    // Walks from the top down, so removing an entry does not shift the ones still to visit.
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
    // When the top is gone, the activity now uncovered is restarted and resumed; the result tells
    // settle whether to run another round.
    if (topGone && !stack.isEmpty()) top().restart().resume();
    return any;
  }

  // ---- screen

  /**
   * Visible views, and bottom navigation items, in drawing order: the top dialog's window when a
   * dialog shows (taps reach it first), then the lower dialogs, then the top activity's window.
   */
  private List<Node> screen() {
    List<Node> nodes = new ArrayList<>();
    // Depth starts at 1 under each root; show rebases it per window.
    for (View root : windows()) collect(root, 1, nodes);
    return nodes;
  }

  /** The root views of the top dialog's window, the lower dialogs' and the top activity's, laid out. */
  private List<View> windows() {
    List<View> roots = new ArrayList<>();
    List<Dialog> dialogs = dialogs();
    // Dialogs newest first, so their views come before the activity's.
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      View root = dialogs.get(i).getWindow().getDecorView();
      // Dialog roots are measured AT_MOST the screen size so they wrap their content, while the
      // activity's root fills the screen exactly.
      layOut(root, false);
      roots.add(root);
    }
    View decor = top().get().getWindow().getDecorView();
    layOut(decor, true);
    roots.add(decor);
    return roots;
  }

  private static void layOut(View root, boolean fill) {
    DisplayMetrics dm = root.getResources().getDisplayMetrics();
    // Lays out only a root that has no width yet or has asked for layout, leaving other roots as
    // they are.
    if (root.getWidth() == 0 || root.isLayoutRequested()) {
      int mode = fill ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
      root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, mode));
      root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
  }

  /** The showing dialogs (alert dialogs, bottom sheets, dialog fragments) of the top activity, first shown first. */
  private List<Dialog> dialogs() {
    List<Dialog> out = new ArrayList<>();
    Activity a = top().get();
    // Only dialogs whose decor view is still attached to the window manager count, which skips
    // dismissed dialogs the shown-dialog list still holds.
    List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (!d.isShowing() || d.getWindow() == null || out.contains(d)) continue;
      if (!windows.contains(d.getWindow().getDecorView())) continue;
      Context c = d.getContext();
      while (c instanceof ContextWrapper w && !(c instanceof Activity)) c = w.getBaseContext();
      if (c == a) out.add(d);
    }
    return out;
  }

  private void collect(View v, int depth, List<Node> nodes) {
    if (v.getVisibility() != View.VISIBLE) return;
    // A view with no visible area is dropped with its subtree, except a WebView placed on screen
    // without height; the children of a zero-height group are still visited.
    if (!v.getGlobalVisibleRect(new Rect()) && !onScreenWebView(v)) {
      // an empty wrapper may hold a WebView that Robolectric left without height
      if (v instanceof ViewGroup g && g.getHeight() == 0) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), depth + 1, nodes);
      return;
    }
    String text = v instanceof TextView t && t.getText().length() > 0 ? t.getText().toString() : null;
    String desc = v.getContentDescription() != null ? v.getContentDescription().toString() : null;
    String id = idName(v.getId());
    // Kept as lines: views with text or a description, fields, bottom bars, web views, and views
    // with an id name whose tap target is clickable; other views are only walked.
    if (text != null || desc != null || v instanceof EditText || v instanceof NavigationBarView || v instanceof WebView
        || (id != null && touchTarget(v).isClickable())) {
      nodes.add(new Node(depth, v, null, text, desc, id));
    }
    // A bottom bar's visible items become nodes of their own, and its child views are not visited.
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

  /** A WebView on screen: Robolectric lays out none of its content, so it may have no height. */
  private static boolean onScreenWebView(View v) {
    // Only a WebView with zero height counts; its top-left corner must lie within the screen's
    // width and above its bottom edge.
    if (!(v instanceof WebView) || v.getHeight() > 0) return false;
    int[] at = new int[2];
    v.getLocationOnScreen(at);
    DisplayMetrics dm = v.getResources().getDisplayMetrics();
    return at[0] >= 0 && at[0] < dm.widthPixels && at[1] < dm.heightPixels;
  }

  private String idName(int id) {
    // Resource ids carry their package in the top byte; ids generated at run time have a zero top
    // byte, so they have no entry name.
    if (id == View.NO_ID || (id >>> 24) == 0) return null; // none, or generated at run time
    try {
      return app.getResources().getResourceEntryName(id);
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }

  private void show() throws IOException {
    // With no activity left, the step still uses up a screenshot number, so later step numbers
    // stay in line.
    if (stack.isEmpty()) {
      System.out.println("(no activity left: the app has closed)");
      shot++;
      return;
    }
    Activity a = top().get();
    System.out.println(a.getClass().getName() + (background ? " (in the background)" : ""));
    List<Node> nodes = screen();
    List<Dialog> dialogs = dialogs();
    int base = 0;
    View window = null;
    for (Node n : nodes) {
      View root = n.view.getRootView();
      if (root != window) { // a new window: say which; indent relative to its shallowest line
        window = root;
        // base is the smallest depth among this window's nodes, so the window's shallowest line is
        // indented one level, or two when dialogs show.
        base = nodes.stream().filter(m -> m.view.getRootView() == root).mapToInt(Node::depth).min().orElse(0);
        for (Dialog d : dialogs) {
          if (d.getWindow().getDecorView() == root) System.out.println("  dialog " + d.getClass().getName());
        }
        if (!dialogs.isEmpty() && root == a.getWindow().getDecorView()) System.out.println("  activity, under the dialog");
      }
      System.out.println("  ".repeat(n.depth - base + (dialogs.isEmpty() ? 1 : 2)) + line(n));
      if (n.view instanceof WebView w) printWebText(w, "  ".repeat(n.depth - base + (dialogs.isEmpty() ? 2 : 3)));
    }
    List<Toast> toasts = shadowOf(app).getShownToasts();
    // toastsShown persists across calls, so each toast is printed once, on the first screen after
    // it appeared.
    for (; toastsShown < toasts.size(); toastsShown++) {
      System.out.println("  toast " + quote(String.valueOf(toastText(toasts.get(toastsShown)))));
    }
    View decor = a.getWindow().getDecorView();
    // The bitmap takes the top activity's laid-out size; each dialog is drawn over it after a
    // half-black wash, centred.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    for (Dialog d : dialogs) { // dimmed activity, the dialog centred over it
      View root = d.getWindow().getDecorView();
      canvas.drawARGB(0x80, 0, 0, 0);
      int save = canvas.save();
      canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
      root.draw(canvas);
      canvas.restoreToCount(save);
    }
    // Named from shot with two digits, matching the step number printed before it.
    File png = new File(out, String.format("step-%02d.png", shot++));
    try (FileOutputStream o = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("screenshot: " + png.getAbsolutePath());
  }

  private static String toastText(Toast t) {
    try {
      // Reads the private text field of the toast's shadow reflectively; any reflection failure
      // prints "?" instead.
      Field f = Shadow.extract(t).getClass().getDeclaredField("text");
      f.setAccessible(true);
      return (String) f.get(Shadow.extract(t));
    } catch (ReflectiveOperationException e) {
      return "?";
    }
  }

  /** Prints the text of what the WebView has loaded (data, or the page at its URL), as a reader sees it. */
  private void printWebText(WebView w, String indent) {
    ShadowWebView s = shadowOf(w);
    String html = null, from;
    if (s.getLastLoadDataWithBaseURL() != null) {
      html = s.getLastLoadDataWithBaseURL().data;
      from = "data";
    } else if (s.getLastLoadData() != null) {
      html = s.getLastLoadData().data;
      from = "data";
    } else if (s.getLastLoadedUrl() != null) {
      from = s.getLastLoadedUrl();
      try {
        html = page(from);
      } catch (IOException | RuntimeException e) {
        System.out.println(indent + "(page " + from + " not loaded: " + e + ")");
        return;
      }
    } else {
      System.out.println(indent + "(nothing loaded)");
      return;
    }
    // Script, style and head elements are removed first so their contents are not printed as text.
    // Object-replacement characters then become spaces, runs of spaces, tabs and no-break spaces
    // collapse to one space, and blank space around line breaks is removed.
    String text = Html.fromHtml(html.replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", ""), Html.FROM_HTML_MODE_COMPACT)
        .toString().replace('\uFFFC', ' ').replaceAll("[ \\t\\u00A0]+", " ").replaceAll("\\s*\n\\s*", "\n").trim();
    // Capped at 4000 characters, followed by an ellipsis.
    if (text.length() > 4000) text = text.substring(0, 4000) + "…";
    System.out.println(indent + "web text (" + (from.equals("data") ? "loaded data" : from) + "):");
    for (String l : text.split("\n")) System.out.println(indent + "| " + l);
  }

  private String page(String url) throws IOException {
    String asset = "file:///android_asset/";
    // Asset URLs are read from the app's assets and any other URL is fetched with java.net.URL;
    // the bytes are always decoded as UTF-8.
    try (InputStream in = url.startsWith(asset) ? app.getAssets().open(url.substring(asset.length())) : new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private String line(Node n) {
    StringBuilder s = new StringBuilder();
    if (n.item != null) {
      s.append("item ").append(quote(n.text));
      if (n.id != null) s.append(" #").append(n.id);
      if (((NavigationBarView) n.view).getSelectedItemId() == n.item.getItemId()) s.append(" (selected)");
      return s.toString();
    }
    String cls = n.view.getClass().getSimpleName();
    // Anonymous classes have an empty simple name, so their full class name is printed instead.
    s.append(cls.isEmpty() ? n.view.getClass().getName() : cls);
    if (n.text != null) s.append(' ').append(quote(n.text));
    if (n.view instanceof EditText e && e.getHint() != null) s.append(" hint=").append(quote(e.getHint()));
    if (n.desc != null) s.append(" desc=").append(quote(n.desc));
    if (n.id != null) s.append(" #").append(n.id);
    if (n.view instanceof com.google.android.material.slider.Slider sl) s.append(" value=").append(sl.getValue());
    if (n.view instanceof android.widget.Checkable c && c.isChecked()) s.append(" (checked)");
    if (touchTarget(n.view).isClickable()) s.append(" [clickable]");
    return s.toString();
  }

  private static String quote(CharSequence text) {
    String t = text.toString().replace("\n", "\\n");
    // Newlines print as \n, and texts over 100 characters are cut with an ellipsis; Node.matches
    // accepts that cut form as a prefix.
    return "\"" + (t.length() > 100 ? t.substring(0, 100) + "…" : t) + "\"";
  }
}
