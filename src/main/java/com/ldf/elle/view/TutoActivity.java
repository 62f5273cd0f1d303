/*
 * Shows a full-screen help carousel with one TutoFragment for each drawable in RES, paged in a
 * ViewPager with a page indicator and a depth transition. Tapping catLabel closes the screen. Each
 * resume hides the system bars again and pushes tracking calls through TagHelper.
 */
package com.ldf.elle.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.ldf.elle.R;
import com.ldf.elle.adapter.ViewPagerAdapter;
import com.ldf.elle.custom.DepthPageTransformer;
import com.ldf.elle.custom.SimpleViewPagerIndicator;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TutoActivity extends MasterFragmentActivity {

  /**
   * The pages appear in array order, five in all.
   */
  private final int[] RES = new int[] {R.drawable.img_aide1, R.drawable.img_aide2,
      R.drawable.img_aide3, R.drawable.img_aide4, R.drawable.img_aide5};

  /**
   * Below API 16 it uses the window fullscreen flags. From 16 on it sets immersive-sticky system
   * UI flags that hide the status and navigation bars.
   */
  private void hideSystemUI() {
    if (Build.VERSION.SDK_INT < 16) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    } else {
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setDesactivateOverlay(true);
    super.onCreate(savedInstanceState);
    // Applied before the content view is set.
    hideSystemUI();
    setContentView(R.layout.activity_tuto);
    ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
    SimpleViewPagerIndicator indicator = (SimpleViewPagerIndicator) findViewById(R.id.indicator);

    List<Fragment> fragments = new ArrayList<Fragment>();
    for (int i = 0; i < RES.length; i++) {
      fragments.add(TutoFragment.newInstance(RES[i]));
    }

    // A 10dp gap between pages, converted to pixels.
    viewpager.setPageMargin(Utils.convertDpToPixel(10, getResources()));
    viewpager
        .setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
    // The page transformer is installed only from API 11 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      viewpager.setPageTransformer(true, new DepthPageTransformer());
    }
    // The indicator is attached after the adapter is set, then refreshed so it counts the pages.
    indicator.setViewPager(viewpager);
    indicator.notifyDataSetChanged();

    findViewById(R.id.catLabel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();
    // The system UI flags are applied again on every resume, not only at creation.
    hideSystemUI();

    // Screen tracking is pushed on every resume, including returns to this screen.
    TagHelper.getInstance(this).pushOpenScreen("Parametre",
        "Aide", "5", null, null);
    TagHelper.getInstance(this).pushLocalytics("Parametre",
        "Aide", null, null, false, null, null, null);

  }
}
