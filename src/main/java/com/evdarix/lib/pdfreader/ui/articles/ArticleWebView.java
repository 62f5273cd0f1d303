/*
 * WebView for article content that keeps every live instance in a static registry and shares one
 * text zoom across all of them. The zoom factor is stored in shared preferences, clamped to the
 * range 0.33 to 3.0, and changed in steps of 1.25. A change applies to the calling view at once
 * and to the other views 100 ms later.
 */
package com.evdarix.lib.pdfreader.ui.articles;

import sdk.reader.pdf.engine.util.collections.InstanceSet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class ArticleWebView extends WebView {
    public static final String FONT_SIZE_FACTOR = "fontSizeFactor";

    /**
     * Filled in the constructor and emptied in destroy, so it holds only views that have not been
     * destroyed.
     */
    private static InstanceSet<ArticleWebView> sArticleWebViews = new InstanceSet<>();

    public ArticleWebView(Context context) {
        super(context);

        setBackgroundColor(Color.WHITE);
        getSettings().setJavaScriptEnabled(true);

        getArticleWebViews().add(this);

        // WebView text zoom starts at 100%, so only a factor other than 1 needs applying.
        if (getFontSizeFactor() != 1) { applyFontSizeFactor(); }
    }

    private void applyFontSizeFactor() {
        // Converts the factor to a percentage and truncates it: 1.25 gives 125, 1.5625 gives 156
        // and 0.8 gives 80.
        getSettings().setTextZoom((int)(getFontSizeFactor() * 100));
    }

    public static InstanceSet<ArticleWebView> getArticleWebViews() {
        return sArticleWebViews;
    }

    public void applyFontSizeFactorOnSelfAndOthersDelayed() {
        applyFontSizeFactor();

        // Apply on the other web views after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Apply the font size factor on the other article web views
                for (ArticleWebView webView : sArticleWebViews) {
                    // The calling view is skipped because it was already updated.
                    if (webView != ArticleWebView.this) {
                        webView.applyFontSizeFactor();
                    }
                }
            }
        }, 100);
    }

    public void decreaseFontSize() {
        // One step down from 1.0 gives 0.8; a step down from the 0.33 floor is clamped back to
        // 0.33.
        setFontSizeFactor(getFontSizeFactor() / 1.25f);
        applyFontSizeFactorOnSelfAndOthersDelayed();
    }

    @Override
    public void destroy() {
        getArticleWebViews().remove(this);
        super.destroy();
    }

    public float getFontSizeFactor() {
        // Returns 1.0 when nothing has been saved yet.
        return getContext().getSharedPreferences("prefs_pdf_reader", Context.MODE_PRIVATE).getFloat(FONT_SIZE_FACTOR, 1.0f);
    }

    public void increaseFontSize() {
        setFontSizeFactor(getFontSizeFactor() * 1.25f);
        applyFontSizeFactorOnSelfAndOthersDelayed();
    }

    public void setFontSizeFactor(float fontSizeFactor) {
        // Values outside the range are clamped before saving; for example, five increases from 1.0
        // give about 3.05, which is stored as 3.0.
        if (fontSizeFactor < 0.33f) {
            fontSizeFactor = 0.33f;
        } else if (fontSizeFactor > 3.0f) {
            fontSizeFactor = 3.0f;
        }

        SharedPreferences.Editor editor = getContext().getSharedPreferences("prefs_pdf_reader", Context.MODE_PRIVATE).edit();
        editor.putFloat(FONT_SIZE_FACTOR, fontSizeFactor);
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        editor.apply();
    }
}
