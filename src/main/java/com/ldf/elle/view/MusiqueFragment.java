/*
 * Shows a static layout for the music section and holds no data of its own. newInstance stores the
 * section title in the fragment arguments. On attach, the fragment hands itself to
 * MainActivity.onSectionAttached, which reads that title to show it in the action bar's custom
 * view.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MusiqueFragment extends Fragment
{
  private BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((MusiqueFragment.this.getView() != null) && (MusiqueFragment.this.getActivity() == null))
      {
      }
    }
  };

  public static MusiqueFragment newInstance()
  {
    MusiqueFragment fragment = new MusiqueFragment();
    Bundle arguments = new Bundle();
    arguments.putString("title", "MA MUSIQUE");
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    ((MainActivity)activity).onSectionAttached(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return inflater.inflate(2130903123, container, false);
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Skipped once the fragment is detached, because the local broadcast manager needs the
    // activity as its context.
    if (getActivity() != null)
    {
      try
      {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.receiver);
      }
      catch (IllegalArgumentException exception)
      {
        exception.printStackTrace();
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }
}
