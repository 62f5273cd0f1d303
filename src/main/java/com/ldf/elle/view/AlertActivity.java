/*
 * Shows the alert settings screen: a fixed set of toggle rows for general notification
 * preferences, plus a list of subscriptions. Each toggle row's value is stored as a boolean in the
 * "General" preference group, keyed by the row's resource entry name. initAlerts sets each switch
 * from storage when the screen is created, and onSwitchClick flips the stored value and the switch
 * together. Subscription rows are drawn by an AlertsAdapter that refreshData creates once and then
 * reuses. checkedListener toggles a subscription through AlertingManager and redraws through that
 * same adapter field.
 */
package com.ldf.elle.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.AlertsAdapter;
import com.ldf.elle.dao.Subscription;
import com.ldf.elle.manager.AlertingManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class AlertActivity extends MasterFragmentActivity
{
  /**
   * Rows whose resource entry names double as preference keys; initAlerts and onSwitchClick both
   * rely on this naming.
   */
  private final int[] switchResId = { R.id.general_received, R.id.general_opened, R.id.general_badge };
  
  /**
   * Null until refreshData first runs, so checkedListener has to check it before redrawing.
   */
  AlertsAdapter adapter;
  private View.OnClickListener checkedListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      // Each list row's tag must hold its Subscription; an empty coid leaves nothing to toggle, so
      // the click is ignored.
      Subscription subscription = (Subscription)view.getTag();
      if (subscription.getCoid().equals("")) {
        return;
      }
      AlertingManager.getInstance(AlertActivity.this).switchAbo(subscription);
      if (AlertActivity.this.adapter == null) {
        return;
      }
      AlertActivity.this.adapter.notifyDataSetChanged();
    }
  };
  private Toolbar toolBar;
  private View.OnClickListener onSwitchClick = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      // The switch's resource entry name is used as its preference key
      String resourceEntryName = getResources().getResourceEntryName(view.getId());
      // The default is true only for the row with id 2131624071, the same rule initAlerts uses, so
      // the first tap always flips the value the switch is showing.
      boolean prefBool = Utils.getPrefBool(AlertActivity.this, "General", resourceEntryName, view.getId() == 2131624071);
      Utils.addPrefBool(AlertActivity.this, "General", resourceEntryName, prefBool ^ true);
      ((SwitchCompat)view.findViewWithTag("switch")).setChecked(prefBool ^ true);
      // The profile info is pushed after every toggle so it follows the stored preferences.
      TagHelper.getInstance(AlertActivity.this).pushLocalyticsProfileInfo();
    }
  };
  
  private void initActionBar()
  {
    this.toolBar = ((Toolbar)findViewById(2131624069));
    setSupportActionBar(this.toolBar);
    // Width wraps content and height matches the bar (-2, -1), with the view aligned to the start
    // edge.
    getSupportActionBar().setCustomView(getLayoutInflater().inflate(2130903126, null), new ActionBar.LayoutParams(-2, -1, 8388611));
    if ((getSupportActionBar() != null) && (getSupportActionBar().getCustomView() != null))
    {
      // One title view is shown (0 is VISIBLE) and the other is removed from layout (8 is GONE).
      getSupportActionBar().getCustomView().findViewById(2131624304).setVisibility(0);
      getSupportActionBar().getCustomView().findViewById(2131624303).setVisibility(8);
      ((TextView)getSupportActionBar().getCustomView().findViewById(2131624304)).setText("ALERTES".toUpperCase());
    }
    // The 10 dp elevation is converted to pixels for the current screen density.
    getSupportActionBar().setElevation((float)Utils.convertDpToPixel(10.0F, getResources()));
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }
  
  private void initAlerts()
  {
    int j = switchResId.length;
    for (int i = 0; i < j; i = i +1)
    {
      String resourceEntryName = getResources().getResourceEntryName(this.switchResId[i]);
      boolean prefBool = Utils.getPrefBool(this, "General", resourceEntryName, this.switchResId[i] == 2131624071);
      ((SwitchCompat)findViewById(this.switchResId[i]).findViewWithTag("switch")).setChecked(prefBool);
      // The listener is set on the whole row, not the switch; onSwitchClick finds the inner switch
      // through its "switch" tag.
      findViewById(this.switchResId[i]).setOnClickListener(this.onSwitchClick);
    }
  }
  
  private SwipeRefreshLayout initSwipe()
  {
    final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)findViewById(2131624093);
    swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      public void onRefresh()
      {
        swipeLayout.setRefreshing(true);
        AlertingManager.getInstance(AlertActivity.this).launchAllSubscriptionsRequest();
      }
    });
    // The refresh spinner stops 110 dp below the top.
    swipeLayout.setProgressViewEndTarget(false, Utils.convertDpToPixel(110.0F, getResources()));
    swipeLayout.setColorSchemeResources(new int[] { 2131558514 });
    return swipeLayout;
  }
  
  protected void onCreate(Bundle bundle)
  {
    // This is set before super.onCreate so the flag is already in place when the parent's onCreate
    // runs.
    setDesactivateOverlay(true);
    super.onCreate(bundle);
    setContentView(2130903065);
    initActionBar();
    initAlerts();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean bool = true;
    // 16908332 is android.R.id.home, the up arrow, which here just closes this screen.
    if (item.getItemId() == 16908332) {
      finish();
    } else {
      bool = super.onOptionsItemSelected(item);
    }
    return bool;
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onResume()
  {
    super.onResume();
    // A screen-view event is recorded on every resume, not only the first one.
    TagHelper.getInstance(this).pushOpenScreen("Parametre", "Alertes", "5", null, null);
  }
  
  protected void refreshData()
  {
    ListView listView = (ListView)findViewById(2131624238);
    List listSubscription = AlertingManager.getInstance(this).getListSubscription();
    if (this.adapter == null)
    {
      this.adapter = new AlertsAdapter(this, listSubscription, this.checkedListener);
      listView.setAdapter(this.adapter);
      return;
    }
    // Later calls swap the data into the existing adapter, so checkedListener keeps redrawing the
    // same instance.
    this.adapter.setList(listSubscription);
  }
}
