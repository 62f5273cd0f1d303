/*
 * Shows a title-less menu of theme buttons. Each theme button opens Thematique with an integer
 * "thematique" extra and then closes this menu. The disconnect button closes it with result code
 * 0. setListener runs after setContentView because the button lookups search the inflated layout.
 */
package com.ldf.elle.view.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ldf.elle.view.R;
import com.ldf.elle.view.Thematique;

public class ThemeMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.box_theme);
		setListener();
	}

	/**
	 * Wires every button found in box_theme, so this must run only after the layout is set, or
	 * findViewById returns null here.
	 */
	public void setListener() {

		findViewById(R.id.ImageButtonDeconnect).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 0 equals Activity.RESULT_CANCELED, which a caller using startActivityForResult
				// receives.
				setResult(0);
				finish();
			}
		});
		
		findViewById(R.id.ImageButtonBeaute).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				// Each theme button sends a distinct value from 0 to 5 under this key: Mode 0,
				// Beaute 1, People 2, Societe 3, Loisirs 4, Love 5.
				intent.putExtra("thematique", 1);
				startActivity(intent);
				// Finishing after the start drops the menu from the back stack, so Back from
				// Thematique does not return here.
				finish();
			}
		});
		
		findViewById(R.id.ImageButtonLoisirs).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				intent.putExtra("thematique", 4);
				startActivity(intent);
				finish();
			}
		});
		
		findViewById(R.id.ImageButtonMode).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				intent.putExtra("thematique", 0);
				startActivity(intent);
				finish();
			}
		});

		findViewById(R.id.ImageButtonPeople).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				intent.putExtra("thematique", 2);
				startActivity(intent);
				finish();
			}
		});

		findViewById(R.id.ImageButtonSociete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				intent.putExtra("thematique", 3);
				startActivity(intent);
				finish();
			}
		});

		findViewById(R.id.ImageButtonLove).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Thematique.class);

				intent.putExtra("thematique", 5);
				startActivity(intent);
				finish();
			}
		});
	}
}
