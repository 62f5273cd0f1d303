/*
 * Hosts the navigation drawer: an expandable list of menu sections taken from DataManager, a row
 * of social-link buttons, and the ActionBarDrawerToggle that links the drawer to the action bar.
 * Local broadcasts about the menu drive refreshData, which builds the MenuAdapter once and
 * afterwards only swaps its list. Group and child clicks go through selectItem, which works out a
 * URL and menu item and hands them to the host activity through NavigationDrawerCallbacks. The
 * host must implement that interface and must call setUp before configuration changes or
 * options-menu clicks reach this fragment. The selected group position is kept in
 * mCurrentSelectedPosition and survives recreation through the saved-instance Bundle.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.MenuAdapter;
import com.ldf.elle.custom.AnimatedExpandableListView;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class NavigationDrawerFragment extends Fragment
{

  /**
   * Remember the position of the selected item.
   */
  private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

  private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

  /**
   * A pointer to the current callbacks instance (the Activity).
   */
  private NavigationDrawerCallbacks mCallbacks;

  /**
   * Helper component that ties the action bar to the navigation drawer.
   */
  ActionBarDrawerToggle mDrawerToggle;

  DrawerLayout mDrawerLayout;
  /**
   * Only setMenuSelection and state restore write this; setMenuSelection skips no-menu positions,
   * so tapping such an entry leaves the highlight on the previous section. It also seeds the
   * adapter's initial selection.
   */
  int mCurrentSelectedPosition = 0;

  private View mFragmentContainerView;

  /**
   * Created lazily by refreshData, so it is null until the first menu broadcast reaches a live
   * view; selectItem and executeDeepLinkIntent branch on that and read the menu straight from
   * DataManager while it is null.
   */
  MenuAdapter adapter;

  private BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Broadcasts can arrive while the view is torn down or the fragment is detached; refreshData
      // needs both getView() and getActivity(), so such broadcasts are dropped.
      if (getView() != null && getActivity() != null)
      {
        if (intent.getAction().equals("NOTIF_MENU_CACHE"))
        {
          // A cache notification only bootstraps the list: once an adapter exists, only
          // NOTIF_MENU_OK or an order change replaces its data.
          if (adapter == null)
          {
            refreshData();
          }
        }
        else if (intent.getAction().equals("NOTIF_MENU_OK"))
        {
          refreshData();
        }
        else if (intent.getAction().equals("NOTIF_MENU_ORDER_CHANGED"))
        {
          if (adapter != null)
            adapter.selectMasterGroupOnly();
          refreshData();
        }
      }
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    IntentFilter i = new IntentFilter();
    i.addAction("NOTIF_MENU_CACHE");
    i.addAction("NOTIF_MENU_OK");
    i.addAction("NOTIF_MENU_ORDER_CHANGED");

    // Registered on each view creation and unregistered in onDestroyView, so menu broadcasts are
    // handled only while a view exists.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, i);

    return inflater.inflate(R.layout.drawer_fragment, container, false);
  }

  private ActionBar getActionBar()
  {
    return ((AppCompatActivity) getActivity()).getSupportActionBar();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The menu request is issued after the click listeners are wired and the saved selection is
    // applied; the list itself is filled later, when refreshData runs from the receiver.
    UserManager.getInstance(getActivity()).launchUserGetting();
    initEvents();
    setMenuSelection(mCurrentSelectedPosition);
    DataManager.getInstance(getActivity()).launchMenuGetting();
  }

  private void initEvents()
  {
    // From API 14 the list fits system windows, and from API 21 it also gets 25 dp of top padding,
    // converted to pixels through Utils.
    if (Build.VERSION.SDK_INT >= 14)
      getView().findViewById(R.id.drawer_listview).setFitsSystemWindows(true);

    if (Build.VERSION.SDK_INT >= 21)
      getView().findViewById(R.id.drawer_listview).setPadding(0, Utils.convertDpToPixel(25, getResources()), 0, 0);

    // All six social holders share one listener, which tells them apart by view id.
    getView().findViewById(R.id.drawer_facebook_holder).setOnClickListener(onShareClick);
    getView().findViewById(R.id.drawer_twitter_holder).setOnClickListener(onShareClick);
    getView().findViewById(R.id.drawer_google_holder).setOnClickListener(onShareClick);
    getView().findViewById(R.id.drawer_pinterest_holder).setOnClickListener(onShareClick);
    getView().findViewById(R.id.drawer_instagram_holder).setOnClickListener(onShareClick);
    getView().findViewById(R.id.drawer_youtube_holder).setOnClickListener(onShareClick);
  }

  final void refreshData()
  {
    final AnimatedExpandableListView myList = (AnimatedExpandableListView) getView().findViewById(R.id.drawer_listview);
    List<HideMenuItem> listMenu = DataManager.getInstance(getActivity()).getListMenu();

    // The adapter and its listeners are set up once; later calls only hand the new list to the
    // existing adapter, so mCurrentSelectedPosition seeds the adapter only at construction.
    if (adapter == null)
    {
      adapter = new MenuAdapter(myList, getActivity(), listMenu, mCurrentSelectedPosition);
      // Null indicators hide the default expand arrows of ExpandableListView.
      myList.setChildIndicator(null);
      myList.setGroupIndicator(null);
      myList.setAdapter(adapter);
      myList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
      {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
        {
          // Returning true consumes the click, so ExpandableListView never expands a group on its
          // own; a group with children is explicitly collapsed after its section is selected.
          selectItem(groupPosition);
          if (adapter.getChildrenCount(groupPosition) > 0)
          {
            myList.collapseGroup(groupPosition);
          }

          return true;
        }
      });

      myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
      {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id)
        {
          // Tapping a child of another group first selects that group. selectItem gets a null URL,
          // so it takes the URL from adapter.getGroup(groupPosition) but passes the child item to
          // the callback: tapping child 2 of group 4 while group 1 is selected reports group 4's
          // URL with child 2's item. Within the already selected group, only the child highlight
          // and the broadcast change.
          if (mCurrentSelectedPosition != groupPosition)
          {
            selectItem(groupPosition, null, adapter.getChild(groupPosition, childPosition));
          }

          adapter.setSelectionChild(groupPosition, childPosition);
          // The tapped child index goes out as the "pos" extra of a local ALAUNE_SELECTION
          // broadcast, sent even when the group did not change.
          LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ALAUNE_SELECTION").putExtra("pos", childPosition));

          mDrawerLayout.closeDrawers();
          return true;
        }
      });
    }
    else
    {
      adapter.setList(listMenu);
    }
  }

  final void selectItem(int position)
  {
    selectItem(position, null, null);
  }

  /**
   * Resolves the URL and item in priority order: an explicit urlSelect with its item, then the
   * adapter's group at position, then the raw menu list from DataManager when no adapter exists
   * yet, as in the call from onCreate. A non-null item passed in always wins over the resolved
   * group in the callback. Nothing is reported when no host is attached.
   */
  final void selectItem(int position, String urlSelect, HideMenuItem item)
  {
    CustomApp.log("MenuSelect", "---MENU SELECT = " + position + "/" + urlSelect + "/" + ((item != null) ? item.getUrl() : "null"));

    // The highlight is not changed for no-menu positions, but the drawer still closes and the
    // callback still fires for them.
    setMenuSelection(position);
    if (mDrawerLayout != null)
      mDrawerLayout.closeDrawers();

    if (mCallbacks != null)
    {
      String url = "";
      HideMenuItem sourceItem = null;

      if (urlSelect != null)
      {
        url = urlSelect;
        sourceItem = item;
      }
      else if (adapter != null)
      {
        sourceItem = adapter.getGroup(position);
        url = sourceItem.getUrl();
      }
      else
      {
        // Reloads the cached menu first, because this branch runs without an adapter, for instance
        // from onCreate before any view exists.
        DataManager.getInstance(getActivity()).getMenuCache(false);
        List<HideMenuItem> listMenu = DataManager.getInstance(getActivity()).getListMenu();

        if (listMenu.size() > position)
        {
          sourceItem = listMenu.get(position);
          url = sourceItem.getUrl();

          if (getActivity().getSupportFragmentManager().findFragmentByTag("MainActivity") == null)
          {
            // When no "MainActivity" fragment exists and this entry is a no-menu entry, the first
            // menu entry is selected instead. The recursive call fires its own callback, so the
            // callback below is skipped for the original position.
            if (isPositionNoMenu(position))
            {
              // If every entry is a no-menu entry, the loop finds nothing and the original
              // position is reported below.
              for (int i = 0; i < listMenu.size(); i++)
              {
                if (!isPositionNoMenu(i))
                {
                  selectItem(i);
                  return;
                }
              }
            }
          }
        }
        else
        {
          // Out-of-range positions fall back to the home URL with a null item, for example
          // position 5 in a three-entry menu, or any position when the list is empty.
          url = "elle://home";
        }
      }

      mCallbacks.onNavigationDrawerItemSelected(url, (item != null) ? item : sourceItem);
    }
  }

  /**
   * Positions past the end of the menu count as no-menu, so they too leave both the field and the
   * adapter highlight unchanged.
   */
  private void setMenuSelection(int position)
  {
    if (!isPositionNoMenu(position))
    {
      mCurrentSelectedPosition = position;
      if (adapter != null)
      {
        adapter.setSelectionGroup(position);
      }
    }
  }

  public void closeDrawer()
  {
    if (mDrawerLayout != null)
      mDrawerLayout.closeDrawers();
  }

  /**
   * Matches the link by substring: every group whose URL is contained in it matches, and the scan
   * does not stop, so the last matching group wins. With no match, the current position is kept
   * and the item stays null. The link itself, not the group URL, reaches the host, because
   * urlSelect is non-null. A null link resolves through the group at the current position instead.
   */
  public void executeDeepLinkIntent(String url)
  {
    int position = mCurrentSelectedPosition;
    HideMenuItem item = null;

    if (url != null)
    {
      if (adapter != null)
      {
        for (int i = 0; i < adapter.getGroupCount(); i++)
        {
          if (url.contains(adapter.getGroup(i).getUrl()))
          {
            position = i;

            item = adapter.getGroup(i);
          }
        }
      }
      else
      {
        List<HideMenuItem> listMenu = DataManager.getInstance(getActivity()).getListMenu();
        for (int i = 0; i < listMenu.size(); i++)
        {
          if (url.contains(listMenu.get(i).getUrl()))
          {
            position = i;

            item = listMenu.get(i);
          }
        }
      }
    }

    selectItem(position, url, item);
  }

  public boolean isDrawerOpen()
  {
    // START follows layout direction, so this checks the left drawer in left-to-right layouts and
    // the right one in right-to-left layouts.
    return (mDrawerLayout != null) && mDrawerLayout.isDrawerOpen(Gravity.START);
  }

  /**
   * Users of this fragment must call this method to set up the navigation drawer interactions.
   * 
   * @param fragmentContainerView
   *          The view holding this fragment.
   * @param drawerLayout
   *          The DrawerLayout containing this fragment's UI.
   */
  public void setUp(View fragmentContainerView, DrawerLayout drawerLayout)
  {
    // Must run before onConfigurationChanged or onOptionsItemSelected, because both use
    // mDrawerToggle without a null check.
    mFragmentContainerView = fragmentContainerView;
    mDrawerLayout = drawerLayout;

    mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // ActionBarDrawerToggle ties together the the proper interactions
    // between the navigation drawer and the action bar app icon.
    mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
    {
      @Override
      public void onDrawerClosed(View drawerView)
      {
        super.onDrawerClosed(drawerView);
        // The drawer can finish closing after the fragment is detached, when getActivity() would
        // return null, so the options-menu refresh is skipped then.
        if (!isAdded())
        {
          return;
        }

        getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

      @Override
      public void onDrawerOpened(View drawerView)
      {
        super.onDrawerOpened(drawerView);
        if (!isAdded())
        {
          return;
        }

        getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
      }

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset)
      {
        super.onDrawerSlide(drawerView, slideOffset);
      }
    };

    mDrawerToggle.setDrawerIndicatorEnabled(true);

    // Defer code dependent on restoration of previous instance state.
    mDrawerLayout.post(new Runnable()
    {
      @Override
      public void run()
      {
        mDrawerToggle.syncState();
      }
    });

    // setDrawerListener replaces any earlier listener, so the toggle becomes the drawer's only
    // listener.
    mDrawerLayout.setDrawerListener(mDrawerToggle);
  }

  public void requestDrawerLock(boolean lock)
  {
    if (mDrawerLayout != null)
    {
      if (lock)
      {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer closed and stops swipe opening; calls made
        // before setUp are ignored.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      }
      else
      {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }
    }
  }

  /**
   * Treats an entry as no-menu when it is past the end of the menu, when its URL is not a
   * custom-scheme URL, or when NO_MENU_TAG.contains finds its scheme plus first path segment. For
   * example, the scheme followed by "mode/article" is cut to the scheme plus "mode" before the
   * lookup, while an http link is no-menu without any lookup.
   */
  public boolean isPositionNoMenu(int position)
  {
    List<HideMenuItem> listMenu = DataManager.getInstance(getActivity()).getListMenu();
    if (position >= listMenu.size())
    {
      return true;
    }
    String url = listMenu.get(position).getUrl();
    if (url.contains("elle://"))
    {
      String urlFormat = url.replace("elle://", "");
      if (urlFormat.contains("/"))
      {
        String[] tab = urlFormat.split("/");
        url = "elle://" + tab[0];
      }
      else
      {
        url = "elle://" + urlFormat;
      }
    }

    return MainActivity.NO_MENU_TAG.contains(url) || !url.contains("elle://");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Needed so that onOptionsItemSelected below receives the action-bar clicks that the toggle
    // handles.
    setHasOptionsMenu(true);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    try
    {
      // Rethrown with a message naming the required interface, so a host that does not implement
      // it fails at attach time.
      mCallbacks = (NavigationDrawerCallbacks) activity;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // onAttach has already set mCallbacks, so the selectItem below reports the restored or default
    // position to the host; with no adapter yet, it works out the URL from the menu cache loaded
    // here.
    DataManager.getInstance(getActivity()).getMenuCache(false);

    if (savedInstanceState != null)
    {
      mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
    }

    selectItem(mCurrentSelectedPosition);

  }

  public void onDestroyView()
  {
    super.onDestroyView();

    if (getActivity() != null)
    {
      try
      {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Cleared so that selectItem, which checks for null, stops calling back into a detached
    // activity.
    mCallbacks = null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The toggle consumes the home icon click to open or close the drawer; other items fall
    // through to the default handling.
    if (mDrawerToggle.onOptionsItemSelected(item))
    {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private View.OnClickListener onShareClick = new View.OnClickListener()
  {

    @Override
    public void onClick(View v)
    {
      // Each holder maps to a web URL and a display name, and two of them also carry an app URI.
      // The app URI is tried first, and if no activity handles it, the web URL is opened instead.
      // The next ad is disabled after a successful launch of either, but the screen is tagged only
      // when the app URI opens.
      String name = null;
      String url = null;
      String urlApp = null;
      switch (v.getId())
      {
        case R.id.drawer_facebook_holder:
          url = "https://fr-fr.facebook.com/examplemag";
          name = "Facebook";

          // Facebook Redirect
          urlApp = "fb://page/1234567890";
          break;
        case R.id.drawer_twitter_holder:
          url = "https://twitter.com/examplemag";
          name = "Twitter";

          // Twitter Redirect
          urlApp = "twitter://user?screen_name=examplemag";
          break;
        case R.id.drawer_google_holder:
          url = "https://plus.google.com/+ExampleMag/posts";
          name = "Google";
          break;
        case R.id.drawer_pinterest_holder:
          url = "https://www.pinterest.com/examplemag/";
          name = "Pinterest";
          break;
        case R.id.drawer_instagram_holder:
          url = "http://instagram.com/_u/examplemag";
          name = "Instagram";
          break;
        case R.id.drawer_youtube_holder:
          url = "https://www.youtube.com/user/examplemag";
          name = "Youtube";
          break;
      }

      if (urlApp != null)
      {
        try
        {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlApp)));
          CustomApp.disableNextAd(true);
          TagHelper.getInstance(getActivity()).pushOpenScreen("social", name, "0", null, null);
        }
        catch (ActivityNotFoundException perr)
        {
          try
          {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            CustomApp.disableNextAd(true);
          }
          catch (ActivityNotFoundException e)
          {
            e.printStackTrace();
          }
        }
      }
      else
      {
        try
        {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
          CustomApp.disableNextAd(true);
        }
        catch (ActivityNotFoundException e)
        {
          e.printStackTrace();
        }
      }
    }
  };

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Read back in onCreate, which then selects that position again.
    outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
  }

  /**
   * Callbacks interface that all activities using this fragment must implement.
   */
  public interface NavigationDrawerCallbacks
  {
    /**
     * url can be a group URL, an explicit deep-link URL or the home fallback, and item can be
     * null, for example on the home fallback or on a deep link that matches no group.
     */
    void onNavigationDrawerItemSelected(String url, HideMenuItem item);
  }

}
