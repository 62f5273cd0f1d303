/*
 * Lets the user reorder the sub-sections of the home menu entry in a drag-and-drop grid. init
 * finds the home entry in DataManager's menu and backs the grid with its sub-list. Each drop
 * rewrites the whole order into the "OrderRubrique" preferences and asks DataManager to apply it.
 * Once anything has been dropped, the activity finishes with RESULT_OK.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.MenuOrderAdapter;
import com.ldf.elle.custom.DynamicGridView;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.Utils;

import java.util.List;

public class OrderHomeActivity extends MasterFragmentActivity
{
  DynamicGridView listview;
  MenuOrderAdapter adapter;
  /**
   * Private preferences that map each sub-section URL to its rank; cleared and fully rewritten on
   * every drop.
   */
  SharedPreferences prefs;

  /**
   * Set on the first drop and never reset; decides whether finish and onBackPressed report
   * RESULT_OK.
   */
  boolean orderHasChanged;
  
  private Toolbar toolBar;
  private View toolBarBottom;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_home);
    initActionBar();
    init();
  }
  
  private void init()
  {
    prefs = getSharedPreferences("OrderRubrique", Activity.MODE_PRIVATE);

    HideMenuItem itemHome = null;
    List<HideMenuItem> rubriques = DataManager.getInstance(OrderHomeActivity.this).getListMenu();
    // The loop does not stop at a match, so the last home entry wins; without one, the grid gets
    // no adapter or drop listener.
    for (int i = 0; i < rubriques.size(); i++)
    {
      if (rubriques.get(i).getUrl().equals("elle://home"))
      {
        itemHome = rubriques.get(i);
      }
    }

    if (itemHome != null)
    {
      listview = (DynamicGridView) findViewById(R.id.order_listview);
      listview.setOnDropListener(dropListener);
      listview.setWobbleInEditMode(false);
      adapter = new MenuOrderAdapter(this, itemHome.getSubList(), listview);
      listview.setAdapter(adapter);
    }
  }

  private DynamicGridView.OnDropListener dropListener = new DynamicGridView.OnDropListener()
  {

    @Override
    public void onActionDrop()
    {
      listview.stopEditMode();
      orderHasChanged = true;

      List items = adapter.getItems();

      // The "alaune" entry is pinned first: wherever it is dropped, it is moved back to index 0,
      // and the grid is refreshed only when that move happened.
      boolean hasAlaunePosition = false;
      for (int i = 0; i < items.size(); i++)
      {
        if (((HideMenuItem) items.get(i)).getUrl().equals("elle://alaune") && i != 0)
        {
          hasAlaunePosition = true;

          // Alaune au début
          HideMenuItem alaune = (HideMenuItem) items.remove(i);
          items.add(0, alaune);
        }
      }

      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();// Changing the order replace ALL order
      // Ranks are index plus 2, and the pinned entry is never stored; an order of alaune, A, B
      // stores A=3 and B=4.
      for (int i = 0; i < items.size(); i++)
      {
        if (!((HideMenuItem) items.get(i)).getUrl().equals("elle://alaune"))
        {
          editor.putInt(((HideMenuItem) items.get(i)).getUrl(), i + 2);
        }
      }
      editor.apply();

      // apply() updates the in-memory preferences immediately, so a read of "OrderRubrique" right
      // after this sees the new ranks before the disk write completes.
      DataManager.getInstance(OrderHomeActivity.this).applyAlaUnePrefs();

      if (hasAlaunePosition)
      {
        adapter.notifyDataSetChanged();
      }
    }
  };

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean ret = false;
    if (item.getItemId() == android.R.id.home)
    {
      ActivityCompat.finishAfterTransition(this);
      ret = true;
    }
    else
    {
      ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }

  private void initActionBar()
  {
    toolBarBottom = findViewById(R.id.toolbar_bottom_spacing_holder);
    toolBar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolBar);
    // The header_title inside this custom layout replaces the default title, which is hidden
    // below.
    getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.actionbar_menu, null), new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

    if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null)
    {
      TextView headerText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.header_title);
      headerText.setText("changer l'ordre des rubriques".toUpperCase());
    }

    getSupportActionBar().setElevation((float) Utils.convertDpToPixel(10, getResources()));
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public void onBackPressed()
  {
    if (orderHasChanged)
    {
      setResult(RESULT_OK);
    }

    super.onBackPressed();
  }

  public void finish()
  {
    // Setting the result here as well covers exits that skip onBackPressed, such as the Up
    // button's finishAfterTransition.
    if (orderHasChanged)
    {
      setResult(RESULT_OK);
    }
    super.finish();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
