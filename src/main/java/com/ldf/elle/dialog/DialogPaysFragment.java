/*
 * Shows a country picker dialog. It builds one Locale for each ISO country code, lists them
 * through PaysAdapter with the current locale marked, and on done hands the chosen locale to the
 * host activity. The starting locale is built in onCreateView from the "country" and "language"
 * arguments. setSelection can replace it, and done sends whatever value the locale field holds
 * when tapped. Only InscriptionActivity and MonCompteActivity hosts receive the result.
 */
package com.ldf.elle.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.PaysAdapter;
import com.ldf.elle.view.InscriptionActivity;
import com.ldf.elle.view.MonCompteActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DialogPaysFragment extends DialogFragment {

	/**
	 * Null when no country argument was given. It is passed to the adapter and sent on done.
	 */
	Locale locale;
	
	private void initView(final View view) {
		
		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		
		// Reset only dismisses, the same as cancel, and sends nothing to the host.
		view.findViewById(R.id.reset).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		
		view.findViewById(R.id.done).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						dismiss();
						
						if(getActivity() instanceof InscriptionActivity){
							((InscriptionActivity)getActivity()).updateLocale(locale);
						}
						else{
							if(getActivity() instanceof MonCompteActivity){
								((MonCompteActivity)getActivity()).updateLocale(locale);
							}
						}
					}
				});
		
		String[] localNames = Locale.getISOCountries();
		List<Locale> locales = new ArrayList<Locale>();
		for (String localeName : localNames) {
			// The language is empty so each Locale carries only a country. Matching below compares
			// display country names rather than codes.
			Locale obj = new Locale("", localeName);
			locales.add(obj);
		}
		
		// select stays 0 when locale is null or no name matches. The loop begins at 1, so index 0
		// is reached only as this default. The comparison ignores case, and the last match wins.
		int select = 0;
		if(locale != null)
			for (int i = 1; i < locales.size(); i++) {
				if(locales.get(i) != null)
					if(locales.get(i).getDisplayCountry().toLowerCase().equals(locale.getDisplayCountry().toLowerCase())){
						select = i;
					}
			}
		
		((ListView)view.findViewById(R.id.list)).setAdapter(new PaysAdapter(getActivity(), this, locales, locale, select));
		
		// Copied into a final local so the anonymous Runnable can use it. post delays the scroll
		// until the list has been laid out.
		final int finalSelect = select;
		
		// Scroll so the selected country sits one row below the top
		((ListView) view.findViewById(R.id.list)).post(new Runnable() {
			@Override
			public void run() {
				((ListView) view.findViewById(R.id.list))
						.setSelection(finalSelect > 0 ? finalSelect - 1 : finalSelect);
			}
		});
		
	}

	/**
	 * The language may be null; onCreateView then uses "" for it.
	 */
	public static DialogPaysFragment newInstance(String country, String language) {
		DialogPaysFragment f = new DialogPaysFragment();
		Bundle args = new Bundle();
		args.putString("country", country);
		args.putString("language", language);
		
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
		View v = inflater.inflate(R.layout.fragment_dialog_pays, container,
				false);
		
		String countryId = getArguments().getString("country");
		String languageId = getArguments().getString("language");
		
		locale = null;
		
		// For example, country "FR" with a null language yields new Locale("", "FR"). A null
		// country leaves locale null.
		if(countryId != null){
			if(languageId == null)
				languageId = "";
				
			locale = new Locale(languageId , countryId);
			
		}
		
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
	
	/**
	 * Replaces the locale that done will send. It does not refresh the list.
	 */
	public void setSelection(Locale locale){
		this.locale = locale;
	}
}
