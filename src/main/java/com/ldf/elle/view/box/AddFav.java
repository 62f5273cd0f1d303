/*
 * Has no layout: onCreate shows the toast and finishes at once, and the toast stays visible after
 * the activity closes.
 */
package com.ldf.elle.view.box;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** The older versions' "added to favourites" notice: shows it and closes. */
public class AddFav extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Ajouté aux favoris", Toast.LENGTH_SHORT).show();
        finish();
    }
}
