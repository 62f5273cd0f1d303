/*
 * Shows a two-choice dialog: "Homme" reports 0 and "Femme" reports 1. The box matching the int
 * argument from newInstance is checked first. Tapping a box dismisses the dialog, checks only that
 * box, and passes its value to updateSexe on the host, if the host is InscriptionActivity or
 * MonCompteActivity. Any other host receives nothing.
 */
package com.ldf.elle.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ldf.elle.R;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.view.InscriptionActivity;
import com.ldf.elle.view.MonCompteActivity;

public class DialogSexeFragment extends DialogFragment {

	private int sexe;
	
	private void initView(final View view) {
		
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		
		// Both rows use the same child id, check, so each lookup goes through its row container
		// first to get the right box.
		final CheckBox carmin = (CheckBox) view.findViewById(R.id.carmin).findViewById(R.id.check);
		carmin
				.setTypeface(DataManager.getInstance(getActivity()).getFont(
						"Roboto-Regular.ttf"));
		carmin.setText("Homme");
		
		final CheckBox yellow = (CheckBox) view.findViewById(R.id.yellow).findViewById(R.id.check);
		yellow
				.setTypeface(DataManager.getInstance(getActivity()).getFont(
						"Roboto-Regular.ttf"));
		yellow.setText("Femme");
		
		// Only 0 checks "Homme". Any other value, including a missing argument's default, checks
		// "Femme" only if it is nonzero, otherwise "Homme".
		if(getArguments().getInt("sexe") == 0)
			carmin.setChecked(true);
		else
			yellow.setChecked(true);
		
		carmin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Each handler sets both boxes, so exactly one stays checked. The host call after
				// dismiss still relies on getActivity.
				dismiss();
				carmin.setChecked(true);
				yellow.setChecked(false);

				if(getActivity() instanceof InscriptionActivity){
					((InscriptionActivity)getActivity()).updateSexe(0);
				}
				else{
					if(getActivity() instanceof MonCompteActivity){
						((MonCompteActivity)getActivity()).updateSexe(0);
					}
				}
			}
		});
		
		yellow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dismiss();
				carmin.setChecked(false);
				yellow.setChecked(true);
				
				if(getActivity() instanceof InscriptionActivity){
					((InscriptionActivity)getActivity()).updateSexe(1);
				}
				else{
					if(getActivity() instanceof MonCompteActivity){
						((MonCompteActivity)getActivity()).updateSexe(1);
					}
				}
			}
		});

	}

	/**
	 * The value is stored under "sexe", where initView reads it through getArguments.
	 */
	public static DialogSexeFragment newInstance(int sexe) {
		DialogSexeFragment f = new DialogSexeFragment();
		Bundle args = new Bundle();
		args.putInt("sexe", sexe);
		
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.MyDialog;
		setStyle(style, theme);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialog_sexe, container,
				false);
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
}
