/*
 * The whole screen is one checkbox built in code. Toggling it calls PushRegister.setEnabled with
 * the application context, which stores the flag and registers or unregisters with the push
 * service.
 */
package com.ldf.lamosel.c2dm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ldf.lamosel.R;

/**
 * Push notification settings: one switch that turns the app's pushes on or off (PushRegister).
 */
public class PushSetupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CheckBox box = new CheckBox(this);
		box.setText(R.string.lamosel_push_setup);
		// Set before the listener is attached, so showing the stored state does not call
		// setEnabled.
		box.setChecked(PushRegister.getInstance().isEnabled(this));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				PushRegister.getInstance().setEnabled(getApplicationContext(), checked);
			}
		});
		setContentView(box);
	}
}
