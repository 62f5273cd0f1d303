package com.ldf.elle.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a.a.f;

import com.facebook.FacebookSdk;
import com.google.android.gms.plus.PlusShare;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.dialog.DialogVersionApplication;
import com.ldf.elle.dialog.DialogVotingApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.CustomTabsHelper;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer callback interface so that drawer selections arrive in
 * onNavigationDrawerItemSelected.
 */
public class MainActivity extends MasterFragmentActivity
  implements NavigationDrawerFragment.NavigationDrawerCallbacks
{
  /**
   * Request code for the screen whose RESULT_OK makes onActivityResult broadcast
   * NOTIF_MENU_ORDER_CHANGED.
   */
  public static final int REQUEST_CODE_ORDER = 1452;
  /**
   * Passed with the coarse-location request in initCapptain; onRequestPermissionsResult does not
   * check it.
   */
  public static final int REQUEST_LOC_PERMISSION = 145;
  /**
   * Link prefixes of the elle scheme. The methods below compare against the same literals rather
   * than these constants, so a change here has to be made there too.
   */
  public static final String TAG_ALAUNE = "elle://alaune";
  public static final String TAG_ALERT = "elle://alert";
  public static final String TAG_ARTICLE = "elle://article";
  public static final String TAG_BONSPLANS = "elle://bonsplan";
  public static final String TAG_HOME = "elle://home";
  public static final String TAG_HOROSCOPE = "elle://monhoroscope";
  public static final String TAG_IFRAME = "elle://iframe";
  public static final String TAG_KIOSQUE = "elle://kiosque";
  public static final String TAG_LIST = "elle://list";
  public static final String TAG_MESARTICLES = "elle://mesarticles";
  public static final String TAG_MUSIQUE = "elle://mamusique";
  public static final String TAG_PARAMETRES = "elle://mesparametres";
  public static final String TAG_POPULAIRE = "elle://lespluspopulaires";
  public static final String TAG_TEST_DECICE = "elle://testdevice";
  public static final String TAG_VIDEO_LA = "elle://laplayer";
  public static final String TAG_WEBAPP = "elle://webapp";
  public static final List<String> NO_MENU_TAG = new ArrayList<String>();
  private NavigationDrawerFragment mNavigationDrawerFragment;
  private CharSequence mTitle;
  /**
   * True when the options menu offers search; false makes onCreateOptionsMenu call
   * setNeedParams(true) instead. It is changed only in onNavigationDrawerItemSelected.
   */
  private boolean needSearch = true;
  /**
   * Registered in onCreate for two package-prefixed actions and unregistered in onDestroy; each
   * action shows one dialog on this activity's fragment manager.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Action names are the package name followed directly by a suffix with no separator, so a
      // package p.q listens for p.qapp_voting.
      if ((context.getPackageName() + "app_voting").equals(intent.getAction()))
      {
        DialogVotingApplication votingDialog = DialogVotingApplication.newInstance();
        if (votingDialog != null)
          votingDialog.show(MainActivity.this.getSupportFragmentManager(), "dialogVoting");
      }
      else if ((context.getPackageName() + "version_update_available").equals(intent.getAction()))
      {
        DialogVersionApplication versionDialog = DialogVersionApplication.newInstance();
        if (versionDialog != null)
          versionDialog.show(MainActivity.this.getSupportFragmentManager(), "dialogVersion");
      }
    }
  };

  public MainActivity()
  {
    NO_MENU_TAG.add("elle://iframe");
    NO_MENU_TAG.add("elle://article");
    NO_MENU_TAG.add("elle://webapp");
  }

  /**
   * Same as the three-argument form with no menu item, so a webapp link that falls back to the web
   * view gets no title extra.
   */
  public static Intent getPushIntent(Activity activity, String url)
  {
    return getPushIntent(activity, url, null);
  }

  public static Intent getPushIntent(Activity activity, String url, HideMenuItem item)
  {
    Intent intent = null;
    if ((url != null) && (!url.equals("")))
    {
      Uri uri = Uri.parse(url);
      // Wrapping the Uri in an Intent gives getScheme(), which is null for a scheme-less string
      // such as article/12; such a string takes the ACTION_VIEW branch below.
      Intent uriIntent = new Intent().setData(uri);
      if ((uriIntent.getScheme() != null) && (uriIntent.getScheme().equals("elle")))
      {
        Intent pushIntent = null;
        if (url.startsWith("market://"))
        {
          CustomApp.disableNextAd(true);
          pushIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(url));
        }
        // Uses contains rather than startsWith, so the article and iframe tests take priority over
        // every later prefix test.
        if (url.contains("elle://article"))
        {
          if (url.equals("elle://article"))
            return null;
          String[] parts = url.replace("elle://article/", "").split("/");
          if (parts.length > 0)
          {
            String articleId = parts[0];
            DataManager.getInstance(activity).setBitmap(null);
            pushIntent = new Intent(activity, ArticleActivity.class).putExtra("pushId", articleId);
          }
        }
        else if (url.contains("elle://iframe"))
        {
          String iframe = url.replace("elle://iframe/", "");
          pushIntent = iframe.startsWith("--elleSource--") ? new Intent(activity, IframeWebViewActivity.class).putExtra("source", iframe.replace("--elleSource--", "")) : new Intent(activity, IframeWebViewActivity.class).putExtra("url", iframe);
        }
        else if (url.startsWith("elle://alaune"))
        {
          // Title and articleId are read from the calling activity's own intent and then removed
          // from it, so a second call for the same intent builds the item with a null title.
          pushIntent = new Intent(activity, PushRubriqueActivity.class).putExtra("item", new HideMenuItem(url, activity.getIntent().getStringExtra("title"))).putExtra("articleId", activity.getIntent().getStringExtra("articleId"));
          activity.getIntent().removeExtra("articleId");
          activity.getIntent().removeExtra("title");
        }
        else if (url.startsWith("elle://alert"))
        {
          pushIntent = new Intent(activity, AlertActivity.class);
        }
        else if (url.startsWith("elle://list"))
        {
          pushIntent = new Intent(activity, PushRubriqueActivity.class).putExtra("item", new HideMenuItem(url, activity.getIntent().getStringExtra("title"))).putExtra("articleId", activity.getIntent().getStringExtra("articleId"));
          activity.getIntent().removeExtra("articleId");
          activity.getIntent().removeExtra("title");
        }
        else if (url.startsWith("elle://webapp"))
        {
          String webUrl = url.replace("elle://webapp/", "");
          String packageName = CustomTabsHelper.getPackageNameToUse(activity);
          // With no package name the link falls back to WebViewActivity; otherwise it is launched
          // here in a custom tab bound to that package.
          if (packageName == null)
          {
            pushIntent = new Intent(activity, WebViewActivity.class).putExtra("url", webUrl);
            if (item != null)
              pushIntent.putExtra("title", item.getTitle());
          }
          else
          {
            // The page is opened right away in a custom tab, no intent is returned
            pushIntent = null;
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(activity.getResources().getColor(2131558411));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.intent.setPackage(packageName);
            CustomApp.disableNextAd(true);
            try
            {
              customTabsIntent.launchUrl(activity, Uri.parse(webUrl));
            }
            catch (ActivityNotFoundException exception)
            {
              exception.printStackTrace();
            }
          }
        }
        else if (url.startsWith("elle://laplayer"))
        {
          String source = url.replace("elle://laplayer/", "");
          pushIntent = new Intent(activity, PlayerActivity.class).putExtra("source", source);
        }
        else if (url.startsWith("elle://testdevice"))
        {
          // Only the actions add and remove act: they set or clear the isTestDevice preference and
          // re-send the profile. No intent is returned in any case.
          String action = url.replace("elle://testdevice/", "");
          if ("add".equals(action))
          {
            Utils.addPrefBool(activity, "General", "isTestDevice", true);
            TagHelper.getInstance(activity).pushLocalyticsProfileInfo();
          }
          else if ("remove".equals(action))
          {
            Utils.addPrefBool(activity, "General", "isTestDevice", false);
            TagHelper.getInstance(activity).pushLocalyticsProfileInfo();
          }
        }
        // Only elle links reach this point, and an unrecognised elle prefix leaves pushIntent
        // null.
        intent = pushIntent;
      }
      else
      {
        // Any non-elle link is handed to the system as ACTION_VIEW. When no app handles it, the
        // ActivityNotFoundException is swallowed in onNavigationDrawerItemSelected.
        CustomApp.disableNextAd(true);
        intent = new Intent("android.intent.action.VIEW").setData(Uri.parse(url));
      }
    }
    return intent;
  }

  /**
   * Installs the toolbar as the action bar and replaces the title with a custom view, sized
   * wrap-content wide by match-parent high at the start edge. onSectionAttached toggles views
   * inside it and returns early when it is missing.
   */
  private void initActionBar()
  {
    setSupportActionBar((Toolbar)findViewById(2131624069));
    getSupportActionBar().setCustomView(getLayoutInflater().inflate(2130903126, null), new ActionBar.LayoutParams(-2, -1, 8388611));
    getSupportActionBar().setElevation(0.0F);
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
  }

  private void initCapptain()
  {
    // Asks for coarse location whenever it is not granted. When the system says a rationale is
    // due, a long toast is shown first. The answer arrives asynchronously in
    // onRequestPermissionsResult.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0)
    {
      if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION"))
        Toast.makeText(this, "La géolocalisation nous permet de vous proposer des contenus pertinents.", 1).show();
      android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { "android.permission.ACCESS_COARSE_LOCATION" }, 145);
    }
    // Analytics setup runs without waiting for the permission answer.
    Localytics.setLoggingEnabled(false);
    Localytics.registerPush("YOUR_GCM_SENDER_ID");
    TagHelper.getInstance(this).pushLocalyticsProfileInfo();
    TagHelper.getInstance(this).pushLocalyticsUserInfo(UserManager.getUser());
  }

  /**
   * true hides the toolbar, locks the drawer, forces landscape, sets FLAG_FULLSCREEN (1024) and
   * FLAG_KEEP_SCREEN_ON (128) and enables low-profile system bars. false undoes each step, but
   * forces portrait rather than restoring the earlier orientation.
   */
  public void enableFullView(boolean fullView)
  {
    ((Toolbar)findViewById(2131624069)).setVisibility(fullView ? 8 : 0);
    requestDrawerLock(fullView);
    if (fullView)
    {
      setRequestedOrientation(0);
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      attributes.flags |= 1024;
      attributes.flags |= 128;
      getWindow().setAttributes(attributes);
      // The low-profile flag value 1 needs API level 14.
      if (Build.VERSION.SDK_INT >= 14)
        getWindow().getDecorView().setSystemUiVisibility(1);
    }
    else
    {
      setRequestedOrientation(1);
      WindowManager.LayoutParams attributes = getWindow().getAttributes();
      // -1025 is ~1024 and -129 is ~128, so these clear exactly the two flags set above.
      attributes.flags &= -1025;
      attributes.flags &= -129;
      getWindow().setAttributes(attributes);
      if (Build.VERSION.SDK_INT >= 14)
        getWindow().getDecorView().setSystemUiVisibility(0);
    }
  }

  protected void handleIntent()
  {
    if (getIntent() != null)
    {
      if (getIntent().getDataString() != null)
      {
        String deepLink;
        if (getIntent().getDataString().contains("?"))
          deepLink = getIntent().getDataString().substring(0, getIntent().getDataString().indexOf("?"));
        else
          deepLink = getIntent().getDataString();
        if (getIntent().getScheme().equals("vnd.google.deeplink"))
          deepLink = PlusShare.getDeepLinkId(getIntent());
        if ((deepLink != null) && (deepLink.startsWith("elle://")))
        {
          this.mNavigationDrawerFragment.executeDeepLinkIntent(deepLink);
          TagHelper.getInstance(this).pushLaunchEventPush("push", "ouverture", "5");
        }
      }
      else if (getIntent().getStringExtra("url") != null)
      {
        String deepLink = getIntent().getStringExtra("url");
        this.mNavigationDrawerFragment.executeDeepLinkIntent(deepLink);
        TagHelper.getInstance(this).pushLaunchEventPush("push", "ouverture", "5");
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is RESULT_OK, so a cancelled order screen sends nothing.
    if ((requestCode == 1452) && (resultCode == -1))
      LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("NOTIF_MENU_ORDER_CHANGED"));
  }

  @Override
  public void onBackPressed()
  {
    // Back first closes an open drawer and leaves the activity only when the drawer is already
    // closed.
    if ((this.mNavigationDrawerFragment != null) && (this.mNavigationDrawerFragment.isDrawerOpen()))
    {
      this.mNavigationDrawerFragment.closeDrawer();
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    f.a(this, new com.b.a.a_2());
    setContentView(2130903077);
    FacebookSdk.sdkInitialize(getApplicationContext());
    initActionBar();
    initCapptain();
    // Has to be assigned before setUp and handleIntent, which both dereference it.
    this.mNavigationDrawerFragment = ((NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(2131624170));
    this.mTitle = getTitle();
    this.mNavigationDrawerFragment.setUp(findViewById(2131624170), (DrawerLayout)findViewById(2131624167));
    // Deep links are not replayed when the activity is relaunched from history
    if ((0x100000 & getIntent().getFlags()) == 0)
      handleIntent();
    // tutoRead is stored right after starting the tutorial, so the tutorial shows only once even
    // if it is left early. The interstitial is prepared only on later launches.
    if (!Utils.getPrefBool(this, "General", "tutoRead", false))
    {
      startActivity(new Intent(this, TutoActivity.class));
      Utils.addPrefBool(this, "General", "tutoRead", true);
    }
    else
    {
      prepareInterstitial(false);
    }
    // Registered with the context rather than the local broadcast manager, which matches the
    // unregisterReceiver in onDestroy.
    IntentFilter filter = new IntentFilter();
    filter.addAction(getPackageName() + "app_voting");
    filter.addAction(getPackageName() + "version_update_available");
    registerReceiver(this.receiver, filter);
    com.ldf.lamosel.b.VersionChecker.getInstance().checkVersion(this, this, "http://mobiles.publisher.example/ladms/version/infos/2647/(bundle)/com.ldf.elle.view", true);
    com.ldf.lamosel.c.VotingChrono.getInstance().start(this);
    CustomApp.log("---CHRONO start");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // needSearch selects either the search item or the parameters item, never both.
    setNeedSearch(this.needSearch);
    setNeedParams(!this.needSearch);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Stops the chrono started in onCreate.
    com.ldf.lamosel.c.VotingChrono.getInstance().stop(this);
    try
    {
      // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
      // registered; the exception is caught so destruction completes.
      unregisterReceiver(this.receiver);
    }
    catch (IllegalArgumentException exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Replaces the section in the content container for the selected link, updates the menu mode,
   * and then posts a getPushIntent call for the same link. The post means links with their own
   * screen also open it, on a later message-loop turn.
   */
  @Override
  public void onNavigationDrawerItemSelected(final String url, final HideMenuItem item)
  {
    boolean search = true;
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (url.equals("elle://home"))
    {
      fragmentManager.beginTransaction().replace(2131624168, HomeFragment.newInstance(item)).commit();
    }
    else if (url.startsWith("elle://list"))
    {
      // A list link with an item returns at once: no menu update and no getPushIntent. Without an
      // item it changes no fragment and falls through, and getPushIntent then opens
      // PushRubriqueActivity.
      if (item != null)
      {
        fragmentManager.beginTransaction().replace(2131624168, HomeFragment.newInstance(item, true)).commit();
        return;
      }
    }
    else if (url.startsWith("elle://bonsplan"))
    {
      fragmentManager.beginTransaction().replace(2131624168, HomeFragment.newInstance(item, true)).commit();
    }
    else if (url.equals("elle://lespluspopulaires"))
    {
      fragmentManager.beginTransaction().replace(2131624168, PopulairesFragment.newInstance(), "MainActivity").commit();
    }
    else if (url.equals("elle://monhoroscope"))
    {
      // Only the horoscope section turns search off. Every other link turns it back on, including
      // links that only getPushIntent handles.
      search = false;
      fragmentManager.beginTransaction().replace(2131624168, HoroscopesFragment.newInstance(), "MainActivity").commit();
    }
    else if (url.equals("elle://mesarticles"))
    {
      fragmentManager.beginTransaction().replace(2131624168, MesArticlesFragment.newInstance(), "MainActivity").commit();
    }
    else if (url.equals("elle://mamusique"))
    {
      fragmentManager.beginTransaction().replace(2131624168, MusiqueFragment.newInstance(), "MainActivity").commit();
    }
    else if (url.equals("elle://mesparametres"))
    {
      fragmentManager.beginTransaction().replace(2131624168, ParametresFragment.newInstance(), "MainActivity").commit();
    }
    else if (url.equals("elle://kiosque"))
    {
      fragmentManager.beginTransaction().replace(2131624168, KiosqueFragment.newInstance(), "MainActivity").commit();
    }
    // The menu is rebuilt only when the mode actually changes.
    if (search != this.needSearch)
    {
      this.needSearch = search;
      supportInvalidateOptionsMenu();
    }
    new Handler().post(new Runnable()
    {
      @Override
      public void run()
      {
        Intent pushIntent = MainActivity.getPushIntent(MainActivity.this, url, item);
        if (pushIntent != null)
        {
          try
          {
            MainActivity.this.startActivity(pushIntent);
          }
          catch (ActivityNotFoundException exception)
          {
          }
        }
      }
    });
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // handleIntent reads getIntent(), so the new intent has to be stored first or the old link
    // would be replayed.
    setIntent(intent);
    handleIntent();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Runs for every permission answer, whatever the request code or grant result, and decrements
    // CustomApp's overlay count.
    CustomApp.decrementOverlay();
  }

  /**
   * Called by section fragments when they attach. Home, my-articles and popular sections get a
   * flat action bar; others get 10dp of elevation converted to pixels. A title argument shows the
   * title text view and hides the other custom-view child, and without a title the two swap.
   */
  public void onSectionAttached(Fragment fragment)
  {
    if (getSupportActionBar() == null)
      return;
    if (getSupportActionBar().getCustomView() == null)
      return;
    if (((fragment instanceof HomeFragment)) || ((fragment instanceof MesArticlesFragment)) || ((fragment instanceof PopulairesFragment)))
      getSupportActionBar().setElevation(0.0F);
    else
      getSupportActionBar().setElevation((float)Utils.convertDpToPixel(10.0F, getResources()));
    View customView = getSupportActionBar().getCustomView();
    if ((fragment.getArguments() != null) && (fragment.getArguments().getString("title") != null))
    {
      customView.findViewById(2131624304).setVisibility(0);
      customView.findViewById(2131624303).setVisibility(8);
      ((TextView)customView.findViewById(2131624304)).setText(fragment.getArguments().getString("title"));
      return;
    }
    customView.findViewById(2131624304).setVisibility(8);
    customView.findViewById(2131624303).setVisibility(0);
  }

  /**
   * Throws NullPointerException if called before onCreate has found the drawer fragment.
   */
  public void requestDrawerLock(boolean lock)
  {
    this.mNavigationDrawerFragment.requestDrawerLock(lock);
  }
}
