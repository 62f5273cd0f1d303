/*
 * Holds direct references to the views of the fragment_article_pager layout, so callers can reach
 * each one without searching the tree again. A caller gets an instance from inflate, which builds
 * the tree and passes its root to bind, or calls bind directly on a tree it already has. bind
 * looks up every required id in a fixed sequence. It either returns a fully populated object or
 * throws, naming the first id it could not find. The diapo and paywall groups are exposed as their
 * own binding objects, not as plain views.
 */
package com.ldf.elle.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;

import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and is set once in the constructor, so a binding points at the same views
 * for its whole life; a freshly inflated tree needs a new binding.
 */
public final class FragmentArticlePagerBinding implements ViewBinding {
  /**
   * The layout's outermost view, typed as ConstraintLayout because bind casts the root it inspects
   * to that type; getRoot returns this reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adWrapper;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView datePrefix;

  /**
   * A nested binding wrapping the view found under R.id.diapo, so that group's inner views are
   * reached through this object.
   */
  @NonNull
  public final ItemDiapoBinding diapo;

  @NonNull
  public final LinearLayout diapoWrapper;

  @NonNull
  public final RecyclerView galleryRecyclerView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final View moreLine;

  @NonNull
  public final View morePremiumLine;

  @NonNull
  public final RecyclerView morePremiumRecyclerView;

  @NonNull
  public final TextView morePremiumTitle;

  @NonNull
  public final RecyclerView moreRecyclerView;

  @NonNull
  public final View moreSeparator;

  @NonNull
  public final TextView moreTitle;

  /**
   * Built the same way as diapo, from the view found under R.id.paywall.
   */
  @NonNull
  public final ItemPaywallBinding paywall;

  @NonNull
  public final View paywallGradient;

  @NonNull
  public final TextView premium;

  @NonNull
  public final View premiumLine;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvImage;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ConstraintLayout webViewWrapper;

  /**
   * Stores its arguments without checking them. Only bind guarantees that each view came from the
   * root's own tree, so a direct call must pass non-null views belonging to rootView.
   */
  public FragmentArticlePagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adWrapper, @NonNull TextView author, @NonNull ImageView btnPlay,
      @NonNull TextView copyright, @NonNull TextView date, @NonNull TextView datePrefix,
      @NonNull ItemDiapoBinding diapo, @NonNull LinearLayout diapoWrapper,
      @NonNull RecyclerView galleryRecyclerView, @NonNull ImageView image,
      @NonNull ConstraintLayout imageContainer, @NonNull View moreLine,
      @NonNull View morePremiumLine, @NonNull RecyclerView morePremiumRecyclerView,
      @NonNull TextView morePremiumTitle, @NonNull RecyclerView moreRecyclerView,
      @NonNull View moreSeparator, @NonNull TextView moreTitle, @NonNull ItemPaywallBinding paywall,
      @NonNull View paywallGradient, @NonNull TextView premium, @NonNull View premiumLine,
      @NonNull NestedScrollView scrollView, @NonNull TextView time, @NonNull TextView title,
      @NonNull TextView tvImage, @NonNull WebView webView,
      @NonNull ConstraintLayout webViewWrapper) {
    this.rootView = rootView;
    this.adWrapper = adWrapper;
    this.author = author;
    this.btnPlay = btnPlay;
    this.copyright = copyright;
    this.date = date;
    this.datePrefix = datePrefix;
    this.diapo = diapo;
    this.diapoWrapper = diapoWrapper;
    this.galleryRecyclerView = galleryRecyclerView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.moreLine = moreLine;
    this.morePremiumLine = morePremiumLine;
    this.morePremiumRecyclerView = morePremiumRecyclerView;
    this.morePremiumTitle = morePremiumTitle;
    this.moreRecyclerView = moreRecyclerView;
    this.moreSeparator = moreSeparator;
    this.moreTitle = moreTitle;
    this.paywall = paywall;
    this.paywallGradient = paywallGradient;
    this.premium = premium;
    this.premiumLine = premiumLine;
    this.scrollView = scrollView;
    this.time = time;
    this.title = title;
    this.tvImage = tvImage;
    this.webView = webView;
    this.webViewWrapper = webViewWrapper;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root that inflate created or that bind was given, not a copy.
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout width and height attributes have no parent to apply to.
   */
  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, so parent is used only to build the root's
   * layout params, and the root is then added by hand; attachToParent true with a null parent
   * fails at addView with a NullPointerException.
   */
  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_article_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown while the root
    // is already added to parent.
    return bind(root);
  }

  /**
   * Casts each found view to the type its field expects, so a view of the wrong class fails with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static FragmentArticlePagerBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // Returning from inside this labeled block is the only success path; leaving it by break
    // always ends in the throw below.
    missingId: {
      id = R.id.adWrapper;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, and on duplicate ids the first match in child order wins.
      FrameLayout adWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adWrapper == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageView btnPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // The root is cast only after three lookups. A root that is not a ConstraintLayout therefore
      // raises ClassCastException only once adWrapper, author and btn_play are all found; a tree
      // missing one of those reports the missing id instead.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.copyright;
      TextView copyright = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.datePrefix;
      TextView datePrefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (datePrefix == null) {
        break missingId;
      }

      id = R.id.diapo;
      View diapo = ViewBindings.findChildViewById(rootView, id);
      if (diapo == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before any later id is searched,
      // so a failure inside ItemDiapoBinding.bind surfaces ahead of a missing later view.
      ItemDiapoBinding binddiapo = ItemDiapoBinding.bind(diapo);

      id = R.id.diapo_wrapper;
      LinearLayout diapoWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (diapoWrapper == null) {
        break missingId;
      }

      id = R.id.gallery_recycler_view;
      RecyclerView galleryRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (galleryRecyclerView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      ConstraintLayout linearLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.more_line;
      View moreLine = ViewBindings.findChildViewById(rootView, id);
      if (moreLine == null) {
        break missingId;
      }

      id = R.id.more_premium_line;
      View morePremiumLine = ViewBindings.findChildViewById(rootView, id);
      if (morePremiumLine == null) {
        break missingId;
      }

      id = R.id.more_premium_recycler_view;
      RecyclerView morePremiumRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (morePremiumRecyclerView == null) {
        break missingId;
      }

      id = R.id.more_premium_title;
      TextView morePremiumTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (morePremiumTitle == null) {
        break missingId;
      }

      id = R.id.more_recycler_view;
      RecyclerView moreRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (moreRecyclerView == null) {
        break missingId;
      }

      id = R.id.more_separator;
      View moreSeparator = ViewBindings.findChildViewById(rootView, id);
      if (moreSeparator == null) {
        break missingId;
      }

      id = R.id.more_title;
      TextView moreTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreTitle == null) {
        break missingId;
      }

      id = R.id.paywall;
      View paywall = ViewBindings.findChildViewById(rootView, id);
      if (paywall == null) {
        break missingId;
      }
      // Same ordering as diapo: the paywall binding is built before paywall_gradient and the
      // remaining ids are looked up.
      ItemPaywallBinding bindpaywall = ItemPaywallBinding.bind(paywall);

      id = R.id.paywall_gradient;
      View paywallGradient = ViewBindings.findChildViewById(rootView, id);
      if (paywallGradient == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.premium_line;
      View premiumLine = ViewBindings.findChildViewById(rootView, id);
      if (premiumLine == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timePrefix;
      TextView timePrefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timePrefix == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_image;
      TextView tvImage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvImage == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_wrapper;
      ConstraintLayout webViewWrapper = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewWrapper == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, not the lookup order. Swapping two
      // views of the same type here, such as two TextViews, would still compile and would bind the
      // wrong widget to a field.
      return new FragmentArticlePagerBinding(root, adWrapper, author,
          btnPlay, copyright, date, datePrefix, binddiapo, diapoWrapper, galleryRecyclerView,
          image, imageContainer, moreLine, morePremiumLine, morePremiumRecyclerView,
          morePremiumTitle, moreRecyclerView, moreSeparator, moreTitle, bindpaywall, paywallGradient,
          premium, premiumLine, scrollView, time, title, tvImage, webView, webViewWrapper);
    }
    // Reached only by break, with id still holding the lookup that failed. For example, if
    // adWrapper and author are found but btn_play is not, id is R.id.btn_play and getResourceName
    // yields its full name in the package:id/btn_play form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
