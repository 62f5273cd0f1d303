/*
 * Shows one article or book: the item is fetched through DataManager, its fields are merged into
 * an HTML template from assets and shown in a WebView, with a native title, an image carousel, a
 * zoom overlay and recommendation and ad blocks around it. onCreate reads the coid, thematique and
 * push extras, then either has DataManager load the item into refreshHandler or posts message 101
 * itself. The handler reloads mArticle, sends the page hit, marks the item read and calls
 * refreshData. The WebView client turns template links into activity launches, and onPageFinished
 * reveals the content and binds prev/next. Most listeners dereference mArticle, so they rely on
 * the handler having loaded it.
 */
package com.ldf.elle.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ignition.support.images.remote.RemoteImageLoader;
import com.ldf.elle.adapter.CarouselListAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.manager.XitiManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.Image;
import com.ldf.elle.model.Livre;
import com.ldf.elle.model.NativeAd;
import com.ldf.elle.view.box.AddFav;
import com.ldf.lamosel.gallery.GalleryPhotos;
import com.ldf.lamosel.gallery.ImageArticle;
import com.ldf.lamosel.model.LandingPageActivity;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.xiti.android.XitiTag;
import com.xiti.android.XitiTag.XitiTagActionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FicheArticle extends MasterApplication {

	/**
	 * Request code for the AddFav screen; onActivityResult saves the favourite only when this code
	 * comes back with RESULT_OK.
	 */
	public static final int REQUEST_ADD_FAV = 21;
	/**
	 * Dialog id that refreshHandler shows when no article can be obtained; onCreateDialog builds
	 * an alert whose OK button finishes the activity.
	 */
	public static final int DIALOG_HTTP_ERR = 20;

	/**
	 * Height-to-width factor for requested images. A computed width of 306 px asks for a height of
	 * (int)(1.293233082706767 * 306) = 395; getTailleFilet also uses it.
	 */
	private static final double RATIO = 1.293233082706767;
	private static final SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Gates one page hit per visible period: sendXitiHit clears it after tagging, and onPause sets
	 * it again so the next resume tags once more.
	 */
	private boolean mustSendXiti = true;

	/**
	 * Section index from the "thematique" extra (default 0). It keys XitiManager.listXitiS2 and
	 * DataManager lookups, and the value 10 forces the asynchronous load and hides prev/next.
	 */
	private int mThematique;
	private String mCoid;
	/**
	 * Null until DataManager returns the item; replaced by refreshHandler on every handled load
	 * message.
	 */
	private GlobalArticle mArticle;
	private WebView mWebView;

	/**
	 * Makes setPubName run only for the first successful load, even if refreshHandler receives
	 * several messages.
	 */
	private boolean mPubUpdated = false;

	/**
	 * From the "push" extra. When set, the handler reads DataManager's push article instead of
	 * getInfo, and prev/next stay hidden.
	 */
	private boolean mIsPush = false;
	private RemoteImageLoader imageLoader;

	/**
	 * Large image inside the zoom overlay; tapping it runs exitZoom.
	 */
	private ImageView mImageViewArticle;
	private OnClickListener onClickListenerZoom = new OnClickListener() {
		@Override
		public void onClick(View v) {
			exitZoom();
		}
	};

	/**
	 * Shared by all recommendation thumbnails and titles. Each view carries its OBRecommendation
	 * as a tag keyed by R.id.layoutOutbrain, so one listener serves every slot; the click is
	 * registered through Outbrain and the resolved URL opens in LandingPageActivity.
	 */
	private OnClickListener outBrainClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final OBRecommendation reco = (OBRecommendation) v.getTag(R.id.layoutOutbrain);
			String url = Outbrain.getOriginalContentURLAndRegisterClick(reco);

			startActivity(new Intent(FicheArticle.this, LandingPageActivity.class).putExtra("url", url));
		}
	};

	/**
	 * Fills up to three recommendation slots from the response, or hides the whole block when the
	 * list is empty or the fetch fails.
	 */
	private RecommendationsListener OutbrainListener = new RecommendationsListener() {

		@Override
		public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse a) {
			// A missing layout means the views were already removed by unbindDrawables in
			// onDestroy, so a late response is ignored.
			if (a == null || findViewById(R.id.layoutOutbrain) == null) {
				return;
			}
			
			final List<OBRecommendation> listReco = a.getAll();

			if (null != listReco && listReco.size() > 0) {
				findViewById(R.id.layoutOutbrain).setVisibility(View.VISIBLE);
				findViewById(R.id.logo_outbrain).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setData(Uri.parse(getResources().getString(R.string.outbrain_url)));

						startActivity(intent);
					}
				});

				// The first image is made visible now, and its width is read 200 ms later in the
				// runnable, because a view reports width 0 until a layout pass has run.
				findViewById(R.id.OBimg1).setVisibility(View.VISIBLE);
				findViewById(R.id.OBimg1).forceLayout();
				findViewById(R.id.OBimg1).postDelayed(new Runnable() {

					@Override
					public void run() {
						final OBRecommendation reco = listReco.get(0);

						int width = ((ImageView) findViewById(R.id.OBimg1)).getWidth();
						android.view.ViewGroup.LayoutParams lp = ((ImageView) findViewById(R.id.OBimg1))
								.getLayoutParams();
						// Keeps the thumbnail's aspect ratio at the view's width, using integer
						// division. A 320 px view with a 400x300 thumbnail gives 320 * 300 / 400 =
						// 240. A thumbnail width of 0 would throw ArithmeticException here.
						int height = width * reco.getThumbnail().getHeight() / reco.getThumbnail().getWidth();
						lp.height = height;

						((ImageView) findViewById(R.id.OBimg1)).setLayoutParams(lp);

						imageLoader.loadImage(reco.getThumbnail().getUrl(), ((ImageView) findViewById(R.id.OBimg1)));

						((TextView) findViewById(R.id.OBtext1)).setText(Html.fromHtml("" + reco.getContent()));
						((TextView) findViewById(R.id.OBdate1)).setText(Html.fromHtml("" + reco.getSourceName()));

						findViewById(R.id.OBimg1).setTag(R.id.layoutOutbrain, reco);
						findViewById(R.id.OBimg1).setOnClickListener(outBrainClick);

						findViewById(R.id.OBtext1).setTag(R.id.layoutOutbrain, reco);
						findViewById(R.id.OBtext1).setOnClickListener(outBrainClick);

						// The second and third slots use half the first image's height, and a slot
						// with no recommendation is set to GONE.
						if (listReco.size() > 1) {
							final OBRecommendation reco2 = listReco.get(1);

							android.view.ViewGroup.LayoutParams lp2 = ((ImageView) findViewById(R.id.OBimg2))
									.getLayoutParams();
							lp2.height = height / 2;

							((ImageView) findViewById(R.id.OBimg2)).setLayoutParams(lp2);
							findViewById(R.id.OBnews2).setVisibility(View.VISIBLE);
							imageLoader.loadImage(reco2.getThumbnail().getUrl(), ((ImageView) findViewById(R.id.OBimg2)));

							((TextView) findViewById(R.id.OBtext2)).setText(Html.fromHtml("" + reco2.getContent()));
							((TextView) findViewById(R.id.OBdate2)).setText(Html.fromHtml("" + reco2.getSourceName()));

							findViewById(R.id.OBimg2).setTag(R.id.layoutOutbrain, reco2);
							findViewById(R.id.OBimg2).setOnClickListener(outBrainClick);

							findViewById(R.id.OBtext2).setTag(R.id.layoutOutbrain, reco2);
							findViewById(R.id.OBtext2).setOnClickListener(outBrainClick);

							if (listReco.size() > 2) {
								final OBRecommendation reco3 = listReco.get(2);

								android.view.ViewGroup.LayoutParams lp3 = ((ImageView) findViewById(R.id.OBimg3))
										.getLayoutParams();
								lp3.height = height / 2;

								((ImageView) findViewById(R.id.OBimg3)).setLayoutParams(lp3);
								findViewById(R.id.OBnews3).setVisibility(View.VISIBLE);
								imageLoader.loadImage(reco3.getThumbnail().getUrl(),
										((ImageView) findViewById(R.id.OBimg3)));

								((TextView) findViewById(R.id.OBtext3)).setText(Html.fromHtml("" + reco3.getContent()));
								((TextView) findViewById(R.id.OBdate3)).setText(Html.fromHtml("" + reco3.getSourceName()));

								findViewById(R.id.OBimg3).setTag(R.id.layoutOutbrain, reco3);
								findViewById(R.id.OBimg3).setOnClickListener(outBrainClick);

								findViewById(R.id.OBtext3).setTag(R.id.layoutOutbrain, reco3);
								findViewById(R.id.OBtext3).setOnClickListener(outBrainClick);
							} else {
								findViewById(R.id.OBnews3).setVisibility(View.GONE);
							}

						} else {
							findViewById(R.id.OBnews2).setVisibility(View.GONE);
						}
					}
				}, 200);

			} else {
				findViewById(R.id.layoutOutbrain).setVisibility(View.GONE);
			}
		}

		@Override
		public void onOutbrainRecommendationsFailure(Exception a) {
			// Any fetch failure hides the whole recommendation block.
			findViewById(R.id.layoutOutbrain).setVisibility(View.GONE);
		}
	};

	private WebViewClient mWebViewClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The null check skips the update once onDestroy has cleared the views. Only after the
			// page has finished are loading and content swapped and prev/next bound, so those
			// buttons cannot act before the article is shown.
			if (findViewById(R.id.LinearLayoutLoading) != null) {
				findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
				findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);
				findViewById(R.id.RelativeLayoutImageZoom).setVisibility(View.GONE);
				setPrevNextListener();
			}
		};

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("www.youtube.com/v/")) {
				String[] parts = url.split("www.youtube.com/v/");
				url = parts[1];

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/" + url)));
			} else if ("file:///android_asset/html/VIDEO".equals(url)) {
				String u = "";
				if ("".equals(mArticle.getYu())) {
					if (!"".equals(mArticle.getV())) {
						u = mArticle.getV();
					}
				} else {
					u = mArticle.getYu();
				}

				if (u.contains("youtube")) {
					Intent i = new Intent(getApplicationContext(), VideoPageActivity.class);
					i.putExtra("url", u);
					XitiTag.tagAction("Play vidéo", XitiTagActionType.XitiTagActionTypeAction);
					startActivity(i);
				}else{
					Intent i = new Intent(getApplicationContext(), VideoPlayer.class);
					i.putExtra("url", u);
					i.putExtra("xitiId",XitiManager.listXitiS2.get(mThematique));
					startActivity(i);
				}

			} else if ("file:///android_asset/html/ZOOM".equals(url)) {
				if (null != mArticle && null != mArticle.getMasterImage()) {
					imageLoader.loadImage(mArticle.getMasterImage().getSrc(), mImageViewArticle);

					RelativeLayout zoomContent = (RelativeLayout) findViewById(R.id.RelativeLayoutImageZoom);
					((TextView) findViewById(R.id.copy)).setText(mArticle.getCopyright());
					zoomContent.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
					zoomContent.startAnimation(anim);
					XitiTag.tagAction("Zoom Photo", XitiTag.XitiTagActionType.XitiTagActionTypeAction);
				}
			} else if ("file:///android_asset/html/GALLERY".equals(url)) {
				// Opens GridGalleryView for the same coid and section, with CLEAR_TOP and
				// NEW_TASK.
				Intent intent = new Intent(getApplicationContext(), GridGalleryView.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("coid", mCoid);
				intent.putExtra("thematique", mThematique);
				startActivity(intent);
			} else if (url.contains("http://ldf.app.ad/")) {

				// Maps a keyword in the URL to a type code for callClicAction. For articles,
				// galleries and events the coid is the text after the last '/', so
				// ".../Articles/123" gives "123". Checks run in order, so a URL containing both
				// "Articles" and "event" routes as an article, and a URL matching none passes -1,
				// which does nothing.
				int type = -1;
				String coid = "";
				if (url.contains("Articles") || url.contains("Dossier") || url.contains("Breve3Photos")) {
					type = 7;
					coid = url.substring(url.lastIndexOf('/') + 1);
				} else if (url.contains("Gallery")) {
					type = 8;
					coid = url.substring(url.lastIndexOf('/') + 1);
				} else if (url.contains("goToBook")) {
					type = 3;
				} else if (url.contains("goToPhoto")) {
					type = 4;
				} else if (url.contains("goToTrend")) {
					type = 5;
				} else if (url.contains("goToMenu")) {
					type = 12;
				} else if (url.contains("event")) {
					type = 13;
					coid = url.substring(url.lastIndexOf('/') + 1);
				}

				callClicAction(type, coid);

			} else {
				// Every other link leaves the app through ACTION_VIEW.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}

			// Always true, so the WebView itself never navigates away from the rendered template.
			return true;
		}
	};

	/**
	 * Receives messages from DataManager and the 101 that onCreate posts itself; only what values
	 * 100, 101 and 102 trigger a reload.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The title view is gone after onDestroy has cleared the hierarchy, so late messages
			// stop here.
			if (findViewById(R.id.titleArticle) == null) {
				return;
			}

			if (msg.what == 102 || msg.what == 101 || msg.what == 100) {
				if (mIsPush) {
					mArticle = DataManager.getInstance().getPushArticle();
				} else {
					mArticle = DataManager.getInstance().getInfo(mThematique, mCoid);
				}

				// Both branches give the same result: a null article, whatever the message, shows
				// the error dialog, whose OK finishes the screen.
				if (msg.what == 102 && mArticle == null) {
					showDialog(DIALOG_HTTP_ERR);
				} else if (null == mArticle) {
					showDialog(DIALOG_HTTP_ERR);
				} else {
					
					// Native ads carry their own kwPub; it is set before the hit and the rendering
					// that follow.
					if (mArticle instanceof NativeAd) {
						kwPub = ((NativeAd) mArticle).getKwpub();
					}
					sendXitiHit();

					// Marks the item as read in "ReadPrefsFile" under its node id; commit writes
					// the change synchronously.
					SharedPreferences settings = getSharedPreferences("ReadPrefsFile", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(mArticle.getNodeId(), true);
					editor.commit();

					refreshData();
					if (!mPubUpdated) {
						// The ad name comes from two lookups: main rubric name to an id in
						// listMapPub, then that id to a name in listPubId.
						Integer idPub = MappingManager.listMapPub.get(mArticle.getMainRubrikName());
						setPubName(MappingManager.listPubId.get(idPub), true);

						mPubUpdated = true;
					}
				}

			}
		}
	};

	/**
	 * Receives the result of DataManager.saveArticle: what 0 shows the success toast, and any
	 * other value shows the failure toast.
	 */
	private Handler handlerFavoris = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), "Favoris Enregistré", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Echec de l'enregistrement du favoris", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Type 7 opens another FicheArticle in push mode, so it is fetched through getInfoForPush.
	 * Type 13 opens Thematique with section 13, and type 8 opens GridGalleryView asking it to
	 * request data. Types 3, 4 and 5 open Livres, Photos and Tendance and finish this screen,
	 * while 12 opens WheelMenuView and keeps it. Any other code does nothing.
	 */
	private void callClicAction(int type, String coid) {
		Intent i = new Intent();
		switch (type) {
		case 7:
			Intent iArticle = new Intent(getApplicationContext(), FicheArticle.class);
			iArticle.putExtra("coid", coid);
			iArticle.putExtra("push", true);

			startActivity(iArticle);

			break;

		case 13:
			i.setClass(getApplicationContext(), Thematique.class);
			i.putExtra("thematique", 13);
			i.putExtra("coid", coid);
			startActivity(i);
			break;

		case 8:
			Intent iGallery = new Intent(getApplicationContext(), GridGalleryView.class);
			iGallery.putExtra("requestData", true);
			iGallery.putExtra("coid", coid);
			iGallery.putExtra("push", true);
			startActivity(iGallery);
			break;
		case 3:
			i.setClass(getApplicationContext(), Livres.class);
			startActivity(i);
			finish();
			break;
		case 12:
			i.setClass(getApplicationContext(), WheelMenuView.class);
			startActivity(i);
			break;
		case 4:
			i.setClass(getApplicationContext(), Photos.class);
			startActivity(i);
			finish();
			break;
		case 5:
			i.setClass(getApplicationContext(), Tendance.class);
			startActivity(i);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Puts one background colour span over the whole title; an empty title gives a span of zero
	 * length.
	 */
	public static SpannableString traitementStringColor(String titre, int color) {
		SpannableString text = new SpannableString(titre);
		text.setSpan(new BackgroundColorSpan(color), 0, titre.length(), 0);

		return text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fiche_article);
		Outbrain.register(this);
		// Instantiate the image loader object
		imageLoader = new RemoteImageLoader(this.getApplicationContext(), true);

		mPubUpdated = false;

		// The coid may be null when the extra is absent; it is passed as-is to every DataManager
		// call.
		mCoid = getIntent().getStringExtra("coid");
		DataManager.getInstance().setCoverCoidLivreSelected(mCoid);
		mThematique = getIntent().getIntExtra("thematique", 0);
		mIsPush = getIntent().getBooleanExtra("push", false);

		// This first synchronous lookup only provides the class type and lets onResume and
		// reloadOutBrain run; refreshHandler reloads mArticle later. A null result leaves ct as
		// "", so the type check below cannot throw.
		mArticle = DataManager.getInstance().getInfo(mThematique, mCoid);
		String ct = "";
		if (null != mArticle) {
			ct = mArticle.getClassType();
		}

		mWebView = (WebView) findViewById(R.id.WebViewArticle);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mImageViewArticle = (ImageView) findViewById(R.id.ImageViewArticle);
		mImageViewArticle.setOnClickListener(onClickListenerZoom);

		setListener();

		// Three load paths. A push item loads through getInfoForPush. A book (class type "livre",
		// any case) or section 10 loads asynchronously through getInfo with the handler. Anything
		// else posts 101 directly, and the handler then reads getInfo itself.
		if (mIsPush) {
			DataManager.getInstance().getInfoForPush(refreshHandler, mCoid);
		} else {
			if ("livre".equals(ct.toLowerCase()) || mThematique == 10) {
				DataManager.getInstance().getInfo(refreshHandler, mThematique, mCoid, ct);
			} else {
				refreshHandler.sendEmptyMessage(101);
			}
		}
		// Uses the mArticle from the first lookup; if that was null, no recommendations are
		// requested for this screen.
		reloadOutBrain();
	}

	@Override
	protected void onResume() {
		// The ad view loads only when an article is known; on the first resume this depends on the
		// lookup done in onCreate.
		if (mArticle != null) {
			reloadLigatus();
		}

		// On the first resume mArticle may still be null, in which case sendXitiHit returns at
		// once and the handler sends the hit after loading.
		sendXitiHit();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		mustSendXiti = true;
		super.onPause();
	}

	/**
	 * Builds the label "thematique::rubrique::Article::name". The thematique comes from two
	 * lookups, main rubric to id to name. The rubrique is the book genre or the rubric lookup. Any
	 * exception is swallowed before mustSendXiti is cleared, so the next call tries again.
	 */
	private void sendXitiHit() {
		if (null == mArticle) {
			return;
		}
		
		try {
			if (mustSendXiti) {
				Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
				String thematique = XitiManager.listXitiThematique.get(idThematique);
				String rubrique = "";
				if (mArticle instanceof Livre) {
					rubrique = ((Livre) mArticle).getGenre();
				} else {
					rubrique = XitiManager.listXitiRubrique.get(mArticle.getRubrikName());
				}

				XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID),
						XitiManager.listXitiS2.get(mThematique));
				XitiTag.tagPage(thematique + "::" + rubrique + "::Article::" + mArticle.getName());

				System.out.println("--->xitiLogArticle>S2-" + XitiManager.listXitiS2.get(mThematique) + ">"
						+ thematique + "::" + rubrique + "::Article::" + mArticle.getName());

				mustSendXiti = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the share, favourite and back buttons. The share listener dereferences mArticle at
	 * click time.
	 */
	private void setListener() {
		findViewById(R.id.ImageButtonPartage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
				String thematique = XitiManager.listXitiThematique.get(idThematique);
				String rubrique = "";

				if (mArticle instanceof Livre) {
					rubrique = ((Livre) mArticle).getGenre();
				} else {
					rubrique = XitiManager.listXitiRubrique.get(mArticle.getRubrikName());
				}

				XitiTag.init(getApplicationContext(), getString(R.string.XITI_SERVER), getString(R.string.XITI_ID),
						XitiManager.listXitiS2.get(mThematique));
				XitiTag.tagAction(thematique + "::" + rubrique + "::Article::" + mArticle.getName() + "::Partage",
						XitiTagActionType.XitiTagActionTypeAction);

				String subject = getString(R.string.mail_partager_subject);
				// The section name comes from listRubName, keyed by Integer.valueOf of the rubric
				// name, falling back to "Société". A non-numeric rubric name throws
				// NumberFormatException. replaceAll treats '$' and '\' in the replacement text
				// specially.
				subject = subject.replaceAll(
						"_THEMATIQUE_",
						MappingManager.listRubName.get(Integer.valueOf(mArticle.getRubrikName())) != null ? MappingManager.listRubName
								.get(Integer.valueOf(mArticle.getRubrikName())) : "Société");
				subject = subject.replaceAll("_TITRE_", mArticle.getName());

				String body = getString(R.string.mail_partager_body);
				body = body.replaceAll("_URL_ARTICLE_", mArticle.getUrl());

				body = body.replaceAll("_URL_MARKET_", "https://play.google.com/store/apps/details?id=com.ldf.elle.view");
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sendIntent.putExtra(Intent.EXTRA_TEXT, body);
				sendIntent.setType("text/plain");

				startActivity(Intent.createChooser(sendIntent, getString(R.string.menu_partager)));
			}
		});

		// Saving goes through the AddFav screen first; the actual save happens in
		// onActivityResult.
		findViewById(R.id.ImageButtonJaime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AddFav.class);
				startActivityForResult(i, REQUEST_ADD_FAV);
			}
		});

		findViewById(R.id.ImageButtonRetour).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonRetour).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_FAV && resultCode == Activity.RESULT_OK) {
			saveFavorite();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPrevNextListener() {

		// Visibility constants: 8 is View.GONE and 0 is View.VISIBLE. The bar is hidden for
		// section 10 and for push items.
		int i1 = 0;
		if (mThematique == 10 || mIsPush) {
			i1 = 8;
		}

		findViewById(R.id.LinearLayoutNextPrev).setVisibility(i1);

		findViewById(R.id.ImageButtonPrev).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the neighbour of the current coid in the section; null, at either end,
				// does nothing. The new screen starts without a transition and this one finishes,
				// so stepping through articles does not stack screens.
				GlobalArticle globalArticle = DataManager.getInstance().getPrevArticleInfo(mThematique, mCoid);
				if (globalArticle != null) {
					Intent intent = new Intent(getApplicationContext(), FicheArticle.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("coid", globalArticle.getContentobjectId());
					intent.putExtra("thematique", mThematique);
					startActivity(intent);

					overridePendingTransitionThroughReflection(0, 0);
					finish();
				}
			}
		});
		findViewById(R.id.ImageButtonNext).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalArticle globalArticle = DataManager.getInstance().getNextArticleInfo(mThematique, mCoid);
				if (globalArticle != null) {
					Intent intent = new Intent(getApplicationContext(), FicheArticle.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("coid", globalArticle.getContentobjectId());
					intent.putExtra("thematique", mThematique);
					startActivity(intent);

					overridePendingTransitionThroughReflection(0, 0);
					finish();
				}
			}
		});

	}

	/**
	 * Tags the "Ajout Favoris" action, then asks DataManager to save; the outcome arrives in
	 * handlerFavoris.
	 */
	private void saveFavorite() {
		Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
		String thematique = XitiManager.listXitiThematique.get(idThematique);
		String rubrique = "";
		if (mArticle instanceof Livre) {
			rubrique = ((Livre) mArticle).getGenre();
		} else {
			rubrique = XitiManager.listXitiRubrique.get(mArticle.getRubrikName());
		}
		XitiTag.init(getApplicationContext(), getString(R.string.XITI_SERVER), getString(R.string.XITI_ID),
				XitiManager.listXitiS2.get(mThematique));
		XitiTag.tagAction(thematique + "::" + rubrique + "::Article::" + mArticle.getName() + "::Ajout Favoris",
				XitiTagActionType.XitiTagActionTypeAction);

		DataManager.getInstance().saveArticle(mThematique, mCoid, handlerFavoris, getApplicationContext());
	}

	/**
	 * The overlay is hidden only in onAnimationEnd, so the exit animation plays on a visible view.
	 */
	private void exitZoom() {
		RelativeLayout zoomContent = (RelativeLayout) findViewById(R.id.RelativeLayoutImageZoom);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);

		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.RelativeLayoutImageZoom).setVisibility(View.GONE);
			}
		});

		zoomContent.startAnimation(anim);
	}

	/**
	 * Books use the book template and everything else uses the article template; the carousel is
	 * built for both.
	 */
	public void refreshData() {
		if (mArticle instanceof Livre) {
			setWebViewLivre();
		} else {
			setWebViewArticle();
		}

		setGalleryList();
	}

	private void setWebViewLivre() {
		String theHTML = stringFromAsset("html/LivreTemplate.html");
		theHTML = theHTML.replace("_TITRE_", mArticle.getName());

		// The publication date is a string of seconds; it is multiplied by 1000 for milliseconds.
		// A non-numeric value makes Long.valueOf throw NumberFormatException.
		Date pubDate = new Date(Long.valueOf(mArticle.getPublicationDate()) * 1000);
		String dateArticle = null;
		if (isToday(pubDate)) {
			dateArticle = formatToday.format(pubDate);
		} else {
			dateArticle = formatOld.format(pubDate);
		}

		theHTML = theHTML.replace("_DATE_", dateArticle);
		theHTML = theHTML.replace("_DESCRIPTION_", mArticle.getDescription());

		List<Image> listImages = mArticle.getListImage();
		theHTML = theHTML.replace("_DETAILAUTEUR_", ((Livre) mArticle).getAuthor());
		theHTML = theHTML.replace("_DETAILPRIX_", ((Livre) mArticle).getPrix() + "&euro;");
		theHTML = theHTML.replace("_DETAILEDITEUR_", ((Livre) mArticle).getEdition());
		theHTML = theHTML.replace("_DETAILPARUTION_", ((Livre) mArticle).getBookPublicationDate());
		theHTML = theHTML.replace("_DETAILFORMAT_", ((Livre) mArticle).getFormat());
		theHTML = theHTML.replace("_DETAILISBN_", ((Livre) mArticle).getIsbn());

		// The title colour comes from stabyloColor for the main rubric, or from the "RubSociety"
		// entry when that rubric is not mapped.
		if (MappingManager.stabyloColor.containsKey(mArticle.getMainRubrikName())) {
			((TextView) findViewById(R.id.titleArticle)).setText(traitementStringColor(mArticle.getName(),
					Color.parseColor(MappingManager.stabyloColor.get(mArticle.getMainRubrikName()))));
		} else {
			((TextView) findViewById(R.id.titleArticle)).setText(traitementStringColor(mArticle.getName(),
					Color.parseColor(MappingManager.stabyloColor.get("RubSociety"))));
		}

		if (MappingManager.listCrochets.containsKey(mArticle.getMainRubrikName())) {
			theHTML = theHTML.replace("_CROCHET_", MappingManager.listCrochets.get(mArticle.getMainRubrikName()));
		} else {
			theHTML = theHTML.replace("_CROCHET_", MappingManager.listCrochets.get("RubSociety"));
		}

		try {
			// The genre is lower-cased and three values are mapped to plain names, so "Beaux
			// Livres" becomes "titre_beauxlivres". A null genre throws; the exception is logged
			// and the placeholder stays in the HTML.
			String imagePath = ((Livre) mArticle).getGenre().toLowerCase();
			if (imagePath.equals("beaux livres")) {
				imagePath = "beauxlivres";
			} else if (imagePath.equals("résumé")) {
				imagePath = "resume";
			} else if (imagePath.equals("s-f/fantasy")) {
				imagePath = "sffantasy";
			}
			theHTML = theHTML.replace("_IMAGETITRE_", "titre_" + imagePath);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}

		// A coup de coeur value of "0" writes "none", hiding that block; any other value writes
		// "block".
		theHTML = theHTML.replace("_CDC_", "0".equals(((Livre) mArticle).getCoupDeCoeur()) ? "none" : "block");

		// More than one image makes the main image link to the gallery; otherwise it links to the
		// zoom.
		if (listImages.size() > 1) {
			theHTML = theHTML.replace("_VIEWTYPE_", "GALLERY");
			theHTML = theHTML.replace("_GALLERY_", "block");
			theHTML = theHTML.replace("_ZOOM_", "none");
		} else {
			theHTML = theHTML.replace("_VIEWTYPE_", "ZOOM");
			theHTML = theHTML.replace("_GALLERY_", "none");
			theHTML = theHTML.replace("_ZOOM_", "block");
		}

		theHTML = theHTML.replace("_NB_PHOTOS_", String.valueOf(listImages.size()));

		// Image width is 45% of the screen width minus 20 dp. On a 720 px screen with density 2
		// (20 dp = 40 px) this gives (int)((720 - 40) * 0.45) = 306, and the requested height is
		// 395.
		int width = (int) ((this.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics())) * 0.45);

		theHTML = theHTML.replace("_IMAGE_", null == mArticle.getMasterImage() ? "" :
				DataManager.getResizeURL(mArticle.getMasterImage().getSrc(), width, (int) (RATIO * width)));

		// Uses the html assets folder as base URL, so relative resources resolve there and
		// template links match the paths tested in shouldOverrideUrlLoading.
		mWebView.loadDataWithBaseURL("file:///android_asset/html/", theHTML, "text/html", "utf-8", null);
	}

	private void setWebViewArticle() {
		String theHTML = stringFromAsset("html/ArticleTemplate.html");

		if (MappingManager.stabyloColor.containsKey(mArticle.getMainRubrikName())) {
			((TextView) findViewById(R.id.titleArticle)).setText(traitementStringColor(mArticle.getName(),
					Color.parseColor(MappingManager.stabyloColor.get(mArticle.getMainRubrikName()))));
		} else {
			((TextView) findViewById(R.id.titleArticle)).setText(traitementStringColor(mArticle.getName(),
					Color.parseColor(MappingManager.stabyloColor.get("RubSociety"))));
		}

		Date pubDate = new Date(Long.valueOf(mArticle.getPublicationDate()) * 1000);
		String dateArticle = null;
		if (isToday(pubDate)) {
			dateArticle = formatToday.format(pubDate);
		} else {
			dateArticle = formatOld.format(pubDate);
		}

		theHTML = theHTML.replace("_DATE_", dateArticle);

		// Embedded players are replaced by thumbnail links before the description goes into the
		// template.
		String description = traitementVideoEmbed(mArticle.getDescription());
		theHTML = theHTML.replace("_DESCRIPTION_", description);
		theHTML = theHTML.replace("_WIDTH_FILET_", getTailleFilet());
		// Native ads get the sponsored class and image, and no author line.
		theHTML = theHTML.replace("_WITHSPONSO_", mArticle instanceof NativeAd ? "WithSponso" : "");
		theHTML = theHTML.replace("_AUTEUR_", (mArticle instanceof NativeAd) ? "" : "Ecrit par : "
				+ mArticle.getAuthor());
		theHTML = theHTML.replace("_IMAGESPONSO_",
				(mArticle instanceof NativeAd) ? ((NativeAd) mArticle).getImgNative() : "");

		List<Image> listImages = mArticle.getListImage();

		if (MappingManager.stabyloColor.containsKey(mArticle.getMainRubrikName())) {
			theHTML = theHTML.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get(mArticle.getMainRubrikName()));
		} else {
			theHTML = theHTML.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get("RubSociety"));
		}

		if (MappingManager.listCrochets.containsKey(mArticle.getMainRubrikName())) {
			theHTML = theHTML.replace("_CROCHET_", MappingManager.listCrochets.get(mArticle.getMainRubrikName()));
		} else {
			theHTML = theHTML.replace("_CROCHET_", MappingManager.listCrochets.get("RubSociety"));
		}

		try {
			// Title image through two lookups, rubric name to index to path. A missing mapping
			// unboxes null and throws; the exception is logged and the placeholder stays.
			int index = MappingManager.listImageMapping.get((mArticle.getRubrikName()));
			String imagePath = MappingManager.listImage.get(index);
			theHTML = theHTML.replace("_IMAGETITRE_", imagePath);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}

		String u = "";
		if ("".equals(mArticle.getYu())) {
			if (!"".equals(mArticle.getV())) {
				u = mArticle.getV();
			}
		} else {
			u = mArticle.getYu();
		}

		// Precedence is video, then gallery (more than one image), then zoom; exactly one of the
		// three blocks is set to "block".
		if (!"".equals(u)) {
			theHTML = theHTML.replace("_VIEWTYPE_", "VIDEO");
			theHTML = theHTML.replace("_GALLERY_", "none");
			theHTML = theHTML.replace("_ZOOM_", "none");
			theHTML = theHTML.replace("_VIDEO_", "block");
		} else if (listImages.size() > 1) {
			theHTML = theHTML.replace("_VIEWTYPE_", "GALLERY");
			theHTML = theHTML.replace("_GALLERY_", "block");
			theHTML = theHTML.replace("_ZOOM_", "none");
			theHTML = theHTML.replace("_VIDEO_", "none");
		} else {
			theHTML = theHTML.replace("_VIEWTYPE_", "ZOOM");
			theHTML = theHTML.replace("_GALLERY_", "none");
			theHTML = theHTML.replace("_ZOOM_", "block");
			theHTML = theHTML.replace("_VIDEO_", "none");
		}

		theHTML = theHTML.replace("_NB_PHOTOS_", String.valueOf(listImages.size()));

		int width = (int) ((this.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics())) * 0.45);

		theHTML = theHTML.replace("_IMAGE_", null == mArticle.getMasterImage() ? "" :
				DataManager.getResizeURL(mArticle.getMasterImage().getSrc(), width, (int) (RATIO * width)));

		mWebView.loadDataWithBaseURL("file:///android_asset/html/", theHTML, "text/html", "utf-8", null);

	}

	/**
	 * Returns the same image width converted to dp, times RATIO, minus 50, with a "px" suffix. For
	 * 306 px at densityDpi 320: 153 dp, then (int)(153 * 1.2932 - 50) = 147, giving "147px".
	 */
	private String getTailleFilet() {
		int widthImg = (int) ((this.getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics())) * 0.45);

		widthImg = (int) convertPixelsToDp(widthImg, getApplicationContext());

		return (int) (widthImg * RATIO - 50) + "px";
	}

	/**
	 * Replaces each iframe or object embed with a link whose thumbnail leads to the video; embeds
	 * without "youtube" are removed.
	 */
	private String traitementVideoEmbed(String html) {

		String htmlModified = html;

		// video embeds in <iframe>
		if (htmlModified.contains("iframe")) {
			// The loop runs once per "<iframe" found. Each pass takes the first remaining iframe
			// (index 1 of the split) and replaces it, so the next pass sees the following one.
			int taille = htmlModified.split("<iframe").length - 1;

			for (int i = 0; i < taille; i++) {
				String aDecouper = "<iframe" + htmlModified.split("<iframe")[1].split("iframe>")[0] + "iframe>";
				if (aDecouper.contains("youtube")) {
					String code;
					// The video id is the text after "embed/", up to the next double quote, or up
					// to "?" when no quote follows.
					if (htmlModified.split("iframe")[1].split("embed/")[1].contains("\"")) {
						code = htmlModified.split("iframe")[1].split("embed/")[1].split("\"")[0];
					} else {
						code = htmlModified.split("iframe")[1].split("embed/")[1].split("\\?")[0];
					}

					String thumb = "http://i.ytimg.com/vi/__code__/hqdefault.jpg";
					String video = "<a href='www.youtube.com/v/__code__' class='videoLink'><div class='playButton'>&nbsp;</div><img src='__URL_THUMB__'/></a>";
					thumb = thumb.replace("__code__", code);
					video = video.replace("__URL_THUMB__", thumb).replace("__code__", code);

					// String.replace swaps every identical copy of the embed at once.
					htmlModified = htmlModified.replace(aDecouper, video);
				} else {
					htmlModified = htmlModified.replace(aDecouper, "");
				}
			}
		}

		// autre version
		if (htmlModified.contains("<object")) {
			// Same procedure for object embeds, with the id taken after "v/".
			int taille = htmlModified.split("<object").length - 1;

			for (int i = 0; i < taille; i++) {
				String aDecouper = "<object" + htmlModified.split("<object")[1].split("object>")[0] + "object>";
				if (aDecouper.contains("youtube")) {
					String code;
					if (htmlModified.split("object")[1].split("v/")[1].contains("\"")) {
						code = htmlModified.split("object")[1].split("v/")[1].split("\"")[0];
					} else {
						code = htmlModified.split("object")[1].split("v/")[1].split("\\?")[0];
					}

					String thumb = "http://i.ytimg.com/vi/__code__/hqdefault.jpg";
					String video = "<a href='www.youtube.com/v/__code__' class='videoLink'><div class='playButton'>&nbsp;</div><img src='__URL_THUMB__'/></a>";
					thumb = thumb.replace("__code__", code);
					video = video.replace("__URL_THUMB__", thumb).replace("__code__", code);

					htmlModified = htmlModified.replace(aDecouper, video);
				} else {
					htmlModified = htmlModified.replace(aDecouper, "");
				}
			}

		}
		return htmlModified;
	}

	/**
	 * Divides by densityDpi / 160, so 306 px at 320 dpi gives 153 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);

		return dp;
	}

	private void setGalleryList() {

		Gallery galleryCarrousel = (Gallery) findViewById(R.id.GalleryCarousel);

		List<Image> listImage = mArticle.getListImage();

		TextView copyrightCarousel = (TextView) findViewById(R.id.copyrightDiapoCarousel);

		if (listImage.size() > 1) {
			copyrightCarousel.setText("" + mArticle.getCopyright());
			copyrightCarousel.setVisibility(View.VISIBLE);

			galleryCarrousel.setAdapter(new CarouselListAdapter(this, listImage));

			// when the user starts scrolling the carousel, we have to hide the
			// "Scroll" text
			galleryCarrousel.setOnTouchListener(new OnTouchListener() {

				// Returns false so the gallery still receives the touch and scrolls.
				public boolean onTouch(View v, MotionEvent event) {
					// if the hint text is visible
					if (findViewById(R.id.TextViewGlisser).isShown()) {
						findViewById(R.id.TextViewGlisser).setVisibility(View.GONE);
					}
					return false;
				}
			});

			galleryCarrousel.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

					// Builds the list for GalleryPhotos from the image descriptions, skipping
					// entries without a master image. The list is handed over through the other
					// DataManager singleton rather than through intent extras.
					List<GlobalArticle> listArt = mArticle.getListImageDescription();
					List<ImageArticle> listGal = new ArrayList<ImageArticle>();
					for (GlobalArticle art : listArt) {
						if (art.getMasterImage() != null) {
							listGal.add(new ImageArticle(art.getName(), art.getDescription(), art.getMasterImage()
									.getSrc(), null, "", art.getDescription(), art.getCopyright(), art.getYu()));
						}
					}

					com.ldf.lamosel.manager.DataManager.getInstance().setListImageArticle(
							(ArrayList<ImageArticle>) listGal);

					Intent intent = new Intent(getApplicationContext(), GalleryPhotos.class);
					intent.putExtra("position", position);
					intent.putExtra("color", android.graphics.Color.WHITE);
					intent.putExtra("colorBg", 0);
					intent.putExtra("xitiServer", getString(R.string.XITI_SERVER));
					intent.putExtra("xitiId", getString(R.string.XITI_ID));
					intent.putExtra("xitiLevel", XitiManager.listXitiS2.get(mThematique));
					intent.putExtra("xitiName", mArticle.getName());

					Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
					String thematique = XitiManager.listXitiThematique.get(idThematique);

					intent.putExtra("xitiSousChapitre",
							thematique + "::" + XitiManager.listXitiRubrique.get(mArticle.getRubrikName()) + "::");

					startActivity(intent);
				}
			});

			// Starts on the second item, which exists because the list has more than one image.
			galleryCarrousel.setSelection(1);
		} else {
			copyrightCarousel.setVisibility(View.GONE);
			findViewById(R.id.RelativeLayoutCarousel).setVisibility(View.GONE);
		}
	}

	/**
	 * True when year, month and day match the current date in the default Calendar time zone.
	 */
	private static boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());

		Calendar otherday = Calendar.getInstance();
		otherday.setTime(date);

		return (otherday.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& otherday.get(Calendar.MONTH) == today.get(Calendar.MONTH) && otherday.get(Calendar.DATE) == today
					.get(Calendar.DATE));
	}

	/**
	 * Cache is off, so each resume fetches the ad again. The view is hidden on a load error and
	 * shown when the page finishes. Any resource URL containing the ad network's redirect host
	 * opens LigatusActivity.
	 */
	public void reloadLigatus() {
		WebView ligatusWebView = (WebView) findViewById(R.id.ligatus);
		ligatusWebView.getSettings().setJavaScriptEnabled(true);
		ligatusWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		ligatusWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (url.contains("http://r.ligatus.com/")) {
					startActivity(new Intent(FicheArticle.this, LigatusActivity.class).putExtra("url", url));
				}

				super.onLoadResource(view, url);
			}
		});

		ligatusWebView.loadDataWithBaseURL(null, constructString(), "text/html", "utf-8", null);
	}

	public void reloadOutBrain() {
		if (mArticle != null) {
			// The placement id depends on the image count: "SDK_4" for more than one image,
			// "SDK_3" otherwise.
			boolean isDiapo = (mArticle.getListImage() != null && mArticle.getListImage().size() > 1);
			OBRequest request = new OBRequest(mArticle.getUrl(), (isDiapo ? "SDK_4" : "SDK_3"));
			Outbrain.fetchRecommendations(request, OutbrainListener);
		}
	}

	private String constructString() {
		// Fixed markup, returned without any token replacement.
		String ligatus = "<iframe id=\"ligatus_LIGATUS_ID\" name=\"ligatus_LIGATUS_ID\" src=\"http://a.ligatus.com/?ids=LIGATUS_ID\" width=\"100%\" height=\"220\" frameborder=\"0\" scrolling=\"no\" allowtransparency=\"true\"></iframe>";
		return ligatus;
	}

	public String stringFromAsset(String path) {
		// Returns "" when the asset cannot be opened; the template replacements then also produce
		// "", so the WebView renders an empty page.
		String s = "";

		try {
			InputStream is = getResources().getAssets().open(path);
			s = inputStreamAsString(is);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Message : " + path);
		}

		return s;
	}

	public String inputStreamAsString(InputStream stream) {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			// Each line gets "\n" appended, so line endings become "\n" and a final newline is
			// always present. Bytes are decoded with the default charset.
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
			}
			br.close();
		} catch (IOException e) {
			Log.e(getClass().getName(), "Message : " + stream.toString());
		}

		return sb.toString();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_HTTP_ERR:
			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.alert_dialog_http_err)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).create();
			return dialog;
		}
		// Ids other than DIALOG_HTTP_ERR are handled by the superclass.
		dialog = super.onCreateDialog(id);

		return dialog;
	}

	public void onDestroy() {
		// Clearing the hierarchy makes later findViewById calls return null, which the null checks
		// in the handlers and the WebView client rely on.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();

	}

	/**
	 * Depth-first: each background's callback is detached, children are handled, then the group is
	 * emptied. Any exception, including one from a null view, is swallowed.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RelativeLayout zoomContent = (RelativeLayout) findViewById(R.id.RelativeLayoutImageZoom);
			// Back while the zoom overlay is shown closes the overlay and consumes the key;
			// otherwise the default handling applies.
			if (zoomContent.isShown()) {
				exitZoom();
				return true;
			}

		}

		return super.onKeyUp(keyCode, event);
	}
}
