/*
 * Full-screen activity that hosts a ReaderView and passes navigation, back presses and lifecycle
 * events to it and to the current PdfReader. The reader is fetched from intent extras in both
 * onCreate and onResume. The view is then built and given this activity as its listener, and the
 * license is checked; a failed check shows a non-cancelable dialog and finishes the task thirty
 * seconds later. Back presses close the topmost overlay first, then hide the articles panel, and
 * only then close the reader. Public helpers scroll to a page or article, query the current one,
 * or reload content, and each does nothing while pdfView is null.
 */
package com.evdarix.lib.pdfreader.ui;

import sdk.imaging.cache.ImageCache;
import sdk.licensing.check.LicenseVerifier;
import sdk.reader.pdf.engine.model.articles.Article;
import sdk.reader.pdf.engine.model.pages.Page;
import sdk.reader.pdf.engine.ui.ArticlesHideAnimatorListener;
import sdk.reader.pdf.engine.ui.ArticlesHideUpdateListener;
import sdk.reader.pdf.engine.ui.ReaderView;
import sdk.reader.pdf.engine.ui.articles.ArticlesViewPager;
import sdk.reader.pdf.engine.ui.pages.PagesViewPager;
import sdk.reader.pdf.engine.util.lifecycle.ActivityTracker;
import sdk.reader.pdf.engine.web.views.OverlayWebView;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evdarix.lib.pdfreader.PdfReader;
import com.evdarix.lib.pdfreader.core.licensing.LicenseCheck;

import support.compat.app.CompatActivity;

public class PdfReaderActivity extends CompatActivity implements ReaderView.Listener {
    public ReaderView pdfView;
    public PdfReader reader;

    /**
     * Moves the pages pager to the given page, and does nothing when the view, the pager or the
     * page is null.
     */
    public void scrollToPage(Page page, boolean scrollHandle) {
        if (pdfView != null) {
            PagesViewPager pagesPager = pdfView.pagesPager;
            if (pagesPager != null && page != null) {
                int position = page.index;
                // In double page mode, the pager shows spreads instead of single pages
                if (pagesPager.doublePageMode) {
                    position++;
                    position /= 2;
                }
                pagesPager.showPosition(position, scrollHandle);
            }
        }
    }

    /**
     * Closes one layer per press, checking in this order: the reader view's own handling, the
     * overlay web view, the overlay frame and the browser web view. The first that applies
     * consumes the press. Only when none applies is a media overlay released and the press passed
     * on to the articles panel or the reader.
     */
    @Override
    public void onBackPressed() {
        if (pdfView != null) {
            boolean isHandled = true;

            if (pdfView.handleBackPressed()) {
                // Handled by the reader view
            } else if (pdfView.overlayWebView != null && pdfView.overlayWebView.getParent() != null) {
                // Close the overlay web view
                OverlayWebView overlayWebView = pdfView.overlayWebView;
                // A view with its own close logic closes itself; otherwise it is blanked with an
                // empty URL before being detached from the container.
                if (overlayWebView.hasCustomClose) {
                    overlayWebView.close();
                } else {
                    overlayWebView.loadUrl("");
                    pdfView.container.removeView(pdfView.overlayWebView);
                }
                pdfView.overlayDismissed = true;
            } else if (pdfView.overlayFrame != null && pdfView.overlayFrame.getParent() != null) {
                // Close the overlay frame
                pdfView.container.removeView(pdfView.overlayFrame);
                pdfView.overlayDismissed = true;
            } else if (pdfView.browserWebView != null && pdfView.browserWebView.getParent() != null) {
                // Go back in the browser's history, or close the browser
                if (pdfView.browserWebView.canGoBack()) {
                    pdfView.browserWebView.goBack();
                } else {
                    pdfView.container.removeView(pdfView.browserWebView);
                    pdfView.overlayDismissed = true;
                }
            } else {
                // The overlay reference is dropped after its player is released, so a later press
                // does not release it again.
                if (pdfView.mediaOverlay != null) {
                    pdfView.mediaOverlay.player.release();
                    pdfView.mediaOverlay = null;
                }
                isHandled = false;
            }

            // Otherwise, hide the articles or close the reader
            if (!isHandled) {
                // Visible articles are hidden first, and the reader is closed only when it exists
                // and reports ready.
                if (pdfView != null && pdfView.articlesVisible) {
                    hideOverlay();
                } else if (reader != null && reader.isReady()) {
                    reader.close();
                }
            }
        }
    }

    /**
     * The reader is obtained and notified, and the activity is registered with ActivityTracker,
     * all before super.onCreate runs. The window is then made full-screen and optionally locked to
     * landscape before the ReaderView is set as content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Create or get the current reader
        initReader();
        if (reader != null) {
            reader.onReaderActivityCreate();
        }

        // Register the creation of the reader activity
        ActivityTracker.onActivityCreated(this);

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Hide the notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Force landscape when requested
        boolean landscapeOnly = getIntent().getBooleanExtra("is_land_scape_only", false);
        // The "is_land_scape_only" extra defaults to false, which leaves the orientation free.
        if (landscapeOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Create the reader's view
        pdfView = new ReaderView(this);
        setContentView(pdfView);

        pdfView.listener = this;

        // We check the license
        try {
            LicenseVerifier.verify(this);
        } catch (LicenseCheck.LicenseException e) {
            // Because the dialog cannot be canceled, the task is finished after 30 seconds whether
            // or not the dialog is answered.
            new Handler(Looper.getMainLooper()).postDelayed(new FinishTask(), 30000);
            new AlertDialog.Builder(this)
                    .setTitle("Acme PDFReader SDK")
                    .setMessage(e.getMessage())
                    .setPositiveButton(android.R.string.yes, new PositiveButtonListener())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
        }
    }

    /**
     * Clears PdfReader's static page and error listeners and the view's listener reference, then
     * closes the reader before the framework teardown.
     */
    @Override
    public void onDestroy() {
        PdfReader.cleanPageListener();
        PdfReader.cleanErrorListener();

        // Release the reference to this activity
        if (pdfView.listener != null) {
            pdfView.listener = null;
        }

        if (reader != null) {
            reader.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pdfView.articlesToolbar != null) {
            pdfView.articlesToolbar.dismissPopup();
        }
    }

    @Override
    public void onResume() {
        // Reads the extras again each time the activity returns, so reader holds whatever
        // getOrCreateCurrentReader returns at that point.
        initReader();
        super.onResume();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's memory level straight to the shared image cache.
        ImageCache.get(this).trimMemory(level);
    }

    public Article getCurrentArticle() {
        if (pdfView != null) {
            return pdfView.getCurrentArticle();
        }
        return null;
    }

    public Page getCurrentPage() {
        if (pdfView != null) {
            return pdfView.getCurrentPage();
        }
        return null;
    }

    /**
     * Slides the articles panel out over 400 ms, and does nothing unless the view has articles and
     * they are visible.
     */
    public void hideOverlay() {
        if (pdfView != null && pdfView.hasArticles() && pdfView.articlesVisible) {
            // Cleared before animating, so a second call during the animation returns early.
            pdfView.articlesVisible = false;

            ValueAnimator overlayAnimator = pdfView.overlayAnimator;
            // A running overlay animation is canceled first, so only the new animator drives the
            // views.
            if (overlayAnimator != null && overlayAnimator.isRunning()) {
                pdfView.cancelOverlayAnimation();
            }

            // A pending index of -1 means no page is queued, so the current page is used instead.
            // For example, pending 5 targets page 5, while pending -1 with current page 2 targets
            // page 2.
            int pageIndex = pdfView.pendingPageIndex == -1 ? pdfView.currentPageIndex : pdfView.pendingPageIndex;

            ViewGroup pagesLayout = pdfView.pagesLayout;
            if (pagesLayout != null && pdfView.articlesPager != null && pdfView.articlesToolbar != null) {
                // The start positions and the container scale are captured once, so the update
                // listener can interpolate from them as the fraction runs from 0 to 1.
                float pagesX = pagesLayout.getX();
                float articlesX = pdfView.articlesPager.getX();
                float toolbarX = pdfView.articlesToolbar.getX();
                float scaleX = pdfView.container.getScaleX();

                // Animate the articles out
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).clone();
                pdfView.overlayAnimator = animator;
                animator.setDuration(400L);
                animator.addUpdateListener(new ArticlesHideUpdateListener(pdfView, pagesX, pageIndex, articlesX, toolbarX, scaleX));
                animator.addListener(new ArticlesHideAnimatorListener(pdfView));
                animator.start();

                // Pauses the visible article's web view as it slides away; scrollToArticle resumes
                // it.
                WebView currentArticleWebView = pdfView.articlesPager.getCurrentArticleWebView();
                if (currentArticleWebView != null) {
                    currentArticleWebView.onPause();
                }

                if (pdfView.articlesToolbar != null) {
                    pdfView.articlesToolbar.dismissPopup();
                }
            }
        }
    }

    public boolean isContentReady() {
        return pdfView != null && pdfView.contentReady;
    }

    /**
     * Jumps the articles pager to the given article without animation. An article that is not in
     * the pager (index -1), or is already current, is ignored.
     */
    public void scrollToArticle(Article article, boolean scrollHandle) {
        if (pdfView != null) {
            ArticlesViewPager articlesPager = pdfView.articlesPager;
            if (articlesPager != null) {
                int index = articlesPager.indexOfArticle(article);
                if (index != pdfView.articlesPager.getCurrentItem() && index > -1) {
                    pdfView.articlesPager.showArticleAt(index, false);
                    // Resumes the newly current web view; for an ad web view this schedules the ad
                    // load.
                    WebView currentArticleWebView = pdfView.articlesPager.getCurrentArticleWebView();
                    if (currentArticleWebView != null) {
                        currentArticleWebView.onResume();
                    }
                }
            }
        }
    }

    /**
     * Reads the content path, the target article and the target page from the intent; target_page
     * defaults to -1 when absent.
     */
    public final void initReader() {
        this.reader = PdfReader.getOrCreateCurrentReader(this,
                getIntent().getStringExtra("content_path"),
                getIntent().getStringExtra("target_article_mid"),
                getIntent().getIntExtra("target_page", -1));
    }

    /**
     * Ends the activity together with its task on Lollipop and later, and calls finish() below
     * that.
     */
    private class FinishTask implements Runnable {
        FinishTask() {
        }

        @SuppressLint("ObsoleteSdkInt")
        @Override
        public void run() {
            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }
    }

    private class PositiveButtonListener implements DialogInterface.OnClickListener {
        PositiveButtonListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            closeOptionsMenu();
        }
    }

    /**
     * Asks the reader view to reload its content, and is ignored while pdfView is null.
     */
    public void reloadContent() {
        if (pdfView != null) {
            pdfView.reloadContent(true, null, true);
        }
    }
}
