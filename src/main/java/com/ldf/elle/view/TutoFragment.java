/*
 * Shows one help image. newInstance stores the drawable id in the fragment arguments under "res",
 * and onViewCreated sets that drawable on the image view of the fragment_tuto layout.
 */
package com.ldf.elle.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ldf.elle.R;

public class TutoFragment extends Fragment {
  /**
   * Keeping the id in the arguments bundle means it is still available when the system recreates
   * the fragment.
   */
  public static TutoFragment newInstance(int res) {
    TutoFragment toReturn = new TutoFragment();
    Bundle args = new Bundle();
    args.putInt("res", res);
    toReturn.setArguments(args);
    return toReturn;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tuto, container, false);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // If "res" is missing from the arguments, the id read back defaults to 0.
    super.onViewCreated(view, savedInstanceState);
    ((ImageView) view.findViewById(R.id.imageView)).setImageResource(getArguments().getInt("res", 0));
  }

}
