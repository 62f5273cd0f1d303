/* Stand-in for the obfuscated support-library name android.support.v7.app.ag = AppCompatActivity (served: appcompat-v7), used by the older versions' classes; maps the obfuscated members they call to the real ones. */
package android.support.v7.app;

import android.support.v4.app.an;

public class ag extends AppCompatActivity {
    private a_2 bar;
    private an manager;

    @Override
    public a_2 getSupportActionBar() {
        ActionBar real = super.getSupportActionBar();
        if (real == null) return null;
        if (bar == null || bar.real != real) bar = new a_2.Delegate(real);
        return bar;
    }

    @Override
    public an getSupportFragmentManager() {
        android.support.v4.app.FragmentManager real = super.getSupportFragmentManager();
        if (manager == null || manager.real != real) manager = new an.Delegate(real);
        return manager;
    }
}
