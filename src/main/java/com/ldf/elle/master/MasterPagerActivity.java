/*
 * Holds one flag, true until setAnimEnd changes it, which pages read through isAnimEnd to wait for
 * the opening animation.
 */
package com.ldf.elle.master;

import android.support.v7.app.AppCompatActivity;

/** The older versions' pager screen: its pages wait for the opening animation to end. */
public class MasterPagerActivity extends AppCompatActivity {
    private boolean animEnd = true;

    public boolean isAnimEnd() { return animEnd; }

    public void setAnimEnd(boolean value) { animEnd = value; }
}
