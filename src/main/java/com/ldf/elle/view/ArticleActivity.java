/*
 * Holds screen state that the article pages read and write through public calls. This covers
 * comment counts by page index, the tutorial's height and shown flag, the current page, the
 * toolbar alpha and the bottom bar's visibility. The last two are set through the
 * ToolBarArticleInterface callbacks. The "General" preferences hold whether the tutorial was read
 * and the font setting. isPan and isMode read boolean extras from the launching intent, which are
 * false when absent.
 */
package com.ldf.elle.view;

import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;

import com.ldf.elle.utils.Utils;

/**
 * The older versions' article pager screen (written from its pages' calls): full-screen video,
 * the tutorial under the article picture, comment counts per page and the text size factor.
 */
public class ArticleActivity extends AppCompatActivity implements com.ldf.elle.inter.ToolBarArticleInterface {
    /**
     * Keyed by page index; a page with no count yet reads as -1 through getNbCom.
     */
    private final SparseIntArray commentCounts = new SparseIntArray();
    private int tutoHeight;
    private boolean tutoShown;
    private int currentIndex;
    private int toolbarAlpha = 255;
    private boolean fadeLocked;
    private int bottomToolbarVisibility = View.VISIBLE;

    public void enableFullView(boolean fullscreen) {
        // The window flag and the action bar are switched together, and the action bar only when
        // one exists.
        if (fullscreen) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            if (fullscreen) getSupportActionBar().hide(); else getSupportActionBar().show();
        }
    }

    public void setTutoHeight(int height) { tutoHeight = height; }

    public int getTutoHeight() { return tutoHeight; }

    /** Shows the tutorial once, the first time an article is read. */
    public void startTuto() {
        // The preference stops the tutorial on later launches, and the field stops it on this
        // screen even if the preference write has not landed.
        if (tutoShown || Utils.getPrefBool(this, "General", "tutoRead", false)) return;
        tutoShown = true;
        Utils.addPrefBool(this, "General", "tutoRead", true);
    }

    public void updateNbCom(int index, int totalCount) { commentCounts.put(index, totalCount); }

    public int getNbCom(int index) { return commentCounts.get(index, -1); }

    /** Text size factor: the saved font setting (0..100, 50 = normal) as 0.5..1.5. */
    public float getFactorFromSeekbar() {
        // For example, a saved 80 gives 0.5 + 0.8 = 1.3, and an unset value gives 1.0.
        return 0.5f + Utils.getPrefInt(this, "General", "Font", 50) / 100f;
    }

    /** The page shown now. */
    public int getCurrentIndex() { return currentIndex; }

    public void setCurrentIndex(int index) { currentIndex = index; }

    /** Articles opened from a partner ("pan") link. */
    public boolean isPan() { return getIntent().getBooleanExtra("pan", false); }

    /** Articles of the fashion rubric get the fashion template. */
    public boolean isMode() { return getIntent().getBooleanExtra("mode", false); }

    /** The article's scroll fades this screen's toolbar and shows or hides its bottom bar. */
    public com.ldf.elle.inter.ScrollViewArticleInterface getScrollViewInterface(com.ldf.elle.custom.EnhancedScrollView scrollView) {
        com.ldf.elle.inter.ScrollViewArticleInterface i = new com.ldf.elle.inter.ScrollViewArticleInterface(this);
        // The scroll view is handed over only when the EnhancedScrollView is a ScrollView;
        // otherwise the interface is returned without one.
        if (scrollView instanceof android.widget.ScrollView) i.setScrollView((android.widget.ScrollView) scrollView);
        return i;
    }

    /**
     * Clamped to 0..255, so 300 gives 255 and -10 gives 0. The request is ignored while
     * lockFadeToolBar(true) is in effect.
     */
    @Override public void requestFadeToolbar(int alpha) { if (!fadeLocked) toolbarAlpha = Math.max(0, Math.min(255, alpha)); }

    @Override public void lockFadeToolBar(boolean locked) { fadeLocked = locked; }

    @Override public void requestBottomToolbar(int visibility) { bottomToolbarVisibility = visibility; }

    public int getToolbarAlpha() { return toolbarAlpha; }

    public int getBottomToolbarVisibility() { return bottomToolbarVisibility; }
}
