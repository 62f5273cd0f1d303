/*
 * Shows a gallery article as a grid of thumbnails under a header drawn in a WebView from an HTML
 * template, and opens a full-screen photo gallery when a thumbnail is tapped. onCreate reads the
 * intent extras and takes the article from the DataManager cache. When "requestData" is set,
 * display waits for refreshHandler, which reloads the article, marks it read, tags the page and
 * calls refreshData; otherwise refreshData runs at once. Page tags go out at most once per resume
 * cycle through the mustSendXiti flag, which onPause resets. The prev/next buttons replace this
 * screen with the neighbouring article.
 */
package com.ldf.elle.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.elle.R;
import com.ldf.elle.adapter.GridAdapter;
import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.manager.XitiManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.Image;
import com.ldf.elle.model.Livre;
import com.ldf.lamosel.gallery.GalleryPhotos;
import com.ldf.lamosel.gallery.ImageArticle;
import com.xiti.android.XitiTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GridGalleryView extends MasterApplication {
	/**
	 * Dialog id shown when a code 102 answer leaves no article; onCreateDialog turns it into an
	 * alert whose button closes the screen.
	 */
	public final static int DIALOG_HTTP_ERR = 20;
	private GlobalArticle mArticle;
	private String mCoid;
	private int mThematique;
	/**
	 * Used by refreshData: time only for items published today, full date for older ones.
	 */
	private static final SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat formatOld = new SimpleDateFormat("dd/MM/yyyy");
	private WebView mWebView;
	/**
	 * Set from the "push" extra; the article then comes from getPushArticle and the prev/next bar
	 * is hidden.
	 */
	private boolean mIsPush = false;

	// Reloads the article once the data request has answered (codes 100 to 102)
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored, as is any message arriving when the date view is
			// not in the current layout.
			if (findViewById(R.id.TextViewDate) != null && (msg.what == 102 || msg.what == 101 || msg.what == 100)) {
				if (mIsPush)
					mArticle = DataManager.getInstance().getPushArticle();
				else
					mArticle = DataManager.getInstance().getInfo(mThematique, mCoid);
				// Only code 102 turns a missing article into the error dialog.
				if (msg.what == 102 && mArticle == null) {
					showDialog(DIALOG_HTTP_ERR);
				} else {
					sendXitiHit();
					// Records the article's node id as read in the private preferences file
					// "ReadPrefsFile".
					SharedPreferences settings = getSharedPreferences("ReadPrefsFile", 0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(mArticle.getNodeId(), true);
					editor.commit();
					refreshData();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.grid_gallery);

		// "coid" identifies the article and "thematique" its section, which defaults to 0 when
		// absent.
		mCoid = this.getIntent().getStringExtra("coid");
		DataManager.getInstance().setCoverCoidSelected(mCoid);
		mThematique = this.getIntent().getIntExtra("thematique", 0);
		mIsPush = this.getIntent().getBooleanExtra("push", false);
		mArticle = DataManager.getInstance().getInfo(mThematique, mCoid);
		if (mArticle != null) {
			mArticle.getClassType();
		}

		mWebView = (WebView) this.findViewById(R.id.WebViewArticle);
		setListener();
		// A push launch asks DataManager to fetch and answer through refreshHandler; otherwise
		// posting 101 runs the same reload path on the next loop turn.
		if (this.getIntent().getBooleanExtra("requestData", false)) {
			if (mIsPush)
				DataManager.getInstance().getInfoForPush(refreshHandler, mCoid);
			else
				refreshHandler.sendEmptyMessage(101);
		} else {

			refreshData();
		}
	}

	private void setListener() {
		int visiblityNext = View.VISIBLE;
		// The prev/next bar is hidden for thematique 10 and for push articles.
		if (mThematique == 10 || mIsPush)
			visiblityNext = View.GONE;
		this.findViewById(R.id.ImageButtonRetour).setVisibility(View.VISIBLE);
		this.findViewById(R.id.ImageButtonRetour).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GridGalleryView.this.finish();

			}
		});
		this.findViewById(R.id.LinearLayoutNextPrev).setVisibility(visiblityNext);
		this.findViewById(R.id.ImageButtonPrev).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null neighbour at the start of the list does nothing; thematique 7 reopens
				// this grid screen, any other opens FicheArticle, and requestData makes the new
				// screen reload through its handler.
				GlobalArticle nextInfoArticle = DataManager.getInstance().getPrevArticleInfo(mThematique, mCoid);
				if (nextInfoArticle != null) {
					Intent intent = null;
					if (mThematique == 7) {
						intent = new Intent(GridGalleryView.this.getApplicationContext(), GridGalleryView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					} else {
						intent = new Intent(GridGalleryView.this.getApplicationContext(), FicheArticle.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					}
					intent.putExtra("requestData", true);
					intent.putExtra("coid", nextInfoArticle.getContentobjectId());
					intent.putExtra("thematique", mThematique);
					startActivity(intent);
					// Finishing here keeps a single article screen on the stack.
					GridGalleryView.this.finish();
				}
			}
		});
		this.findViewById(R.id.ImageButtonNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalArticle nextInfoArticle = DataManager.getInstance().getNextArticleInfo(mThematique, mCoid);
				if (nextInfoArticle != null) {
					Intent intent = null;
					if (mThematique == 7) {
						intent = new Intent(GridGalleryView.this.getApplicationContext(), GridGalleryView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					} else {
						intent = new Intent(GridGalleryView.this.getApplicationContext(), FicheArticle.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					}
					intent.putExtra("requestData", true);
					intent.putExtra("coid", nextInfoArticle.getContentobjectId());
					intent.putExtra("thematique", mThematique);
					startActivity(intent);
					GridGalleryView.this.finish();
				}
			}
		});
	}

	/**
	 * True after each pause so one tag is sent per resume; for example, onResume tags first and
	 * the later handler call then skips because the flag is already false.
	 */
	private boolean mustSendXiti = true;

	@Override
	protected void onPause() {
		mustSendXiti = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		sendXitiHit();
		super.onResume();

	}

	private void sendXitiHit() {
		if (mArticle != null) {
			final boolean mustSendXitiFinal = mustSendXiti;
			try {

				if (mustSendXitiFinal) {
					String rubrique = "";
					// The page label is "thematique::rubrique::Vignettes::name", with a Livre
					// using its genre as rubrique. Any exception is swallowed and leaves the flag
					// true, so the next call tries again.
					Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
					String thematique = XitiManager.listXitiThematique.get(idThematique);
					if (mArticle instanceof Livre) {
						rubrique = ((Livre) mArticle).getGenre();
					} else {
						rubrique = XitiManager.listXitiRubrique.get(mArticle.getRubrikName());

					}
					// The level passed here is looked up in listXitiS2 by the current thematique.
					XitiTag.init(this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), XitiManager.listXitiS2.get(Integer.valueOf(mThematique)));
					XitiTag.tagPage(thematique + "::" + rubrique + "::Vignettes::" + mArticle.getName());
					mustSendXiti = false;
				}
			} catch (Exception e) {

			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_HTTP_ERR:
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.alert_dialog_http_err).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					GridGalleryView.this.finish();

				}
			}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	public void refreshData() {
		if (mArticle != null && mWebView != null) {
			// The template placeholders _TITRE_ and _STABYLOCOLOR_ are replaced, and the colour
			// falls back to the RubSociety entry when the main rubric has none.
			String initHTML = stringFromAsset("html/GridTemplate.html");
			initHTML = initHTML.replace("_TITRE_", mArticle.getName());
			if (MappingManager.stabyloColor.containsKey(mArticle.getMainRubrikName()))
				initHTML = initHTML.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get(mArticle.getMainRubrikName()));
			else
				initHTML = initHTML.replace("_STABYLOCOLOR_", MappingManager.stabyloColor.get("RubSociety"));

			// The asset base URL lets relative references in the template resolve to files in
			// assets/html.
			mWebView.loadDataWithBaseURL("file:///android_asset/html/", initHTML, "text/html", "utf-8",null);

			try {
				// Reflection maps the rubric name to an index, then to a drawable field name, then
				// to a resource id; any failure is only logged and leaves the icon unchanged.
				Class res = R.drawable.class;
				int indice = MappingManager.listImageMapping.get(mArticle.getRubrikName());
				int field = res.getField(MappingManager.listImage.get(indice)).getInt(null);
				((ImageView) this.findViewById(R.id.ImageViewRub)).setImageResource(field);
			} catch (Exception e) {
				Log.i(this.getClass().getName(), "Error listImageMapping " + e.getMessage());
			}

			// For example, 12 images gives the label "12 Photos".
			List<Image> listImages = mArticle.getListImage();
			((TextView) this.findViewById(R.id.TextViewPhotos)).setText(String.valueOf(listImages.size()) + " Photos");

			String dateArticle = "";
			// The publication date is a string of Unix seconds, so "1000" becomes 1,000,000 ms; an
			// empty string leaves the date blank.
			if (!"".equals(mArticle.getPublicationDate())) {
				Date pubDate = new Date(Long.valueOf(mArticle.getPublicationDate()).longValue() * 1000);
				if (isToday(pubDate)) {
					dateArticle = formatToday.format(pubDate);
				} else {
					dateArticle = formatOld.format(pubDate);
				}

			}
			((TextView) this.findViewById(R.id.TextViewDate)).setText(dateArticle);

			// These are the same label parts sendXitiHit uses, passed on to GalleryPhotos as its
			// sous-chapitre.
			String rubrique = "";
			Integer idThematique = XitiManager.listXitiThematiqueTemp.get(mArticle.getMainRubrikName());
			String thematique = XitiManager.listXitiThematique.get(idThematique);
			if (mArticle instanceof Livre) {
				rubrique = ((Livre) mArticle).getGenre();
			} else {
				rubrique = XitiManager.listXitiRubrique.get(mArticle.getRubrikName());

			}
			final String rubriqueBis = rubrique;
			GridAdapter adapterGrid = new GridAdapter(this, listImages);
			((GridView) this.findViewById(R.id.myGrid)).setAdapter(adapterGrid);

			((GridView) this.findViewById(R.id.myGrid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// Only descriptions with a master image become gallery entries; the list
					// reaches GalleryPhotos through the lamosel DataManager singleton rather than
					// the intent.
					List<GlobalArticle> listArt = mArticle.getListImageDescription();
					List<ImageArticle> listGal = new ArrayList<ImageArticle>();
					for (GlobalArticle art : listArt) {
						if (art.getMasterImage() != null) {
							listGal.add(new ImageArticle(art.getName(), art.getDescription(), art.getMasterImage().getSrc(), null, "", art.getDescription(), art.getCopyright(), art.getYu()));
						}
					}

					com.ldf.lamosel.manager.DataManager.getInstance().setListImageArticle((ArrayList) listGal);
					Intent intent = new Intent(GridGalleryView.this.getApplicationContext(), GalleryPhotos.class);
					intent.putExtra("xitiServer", getString(R.string.XITI_SERVER));
					intent.putExtra("xitiId", getString(R.string.XITI_ID));
					intent.putExtra("xitiLevel", XitiManager.listXitiS2.get(Integer.valueOf(mThematique)));
					intent.putExtra("xitiName", mArticle.getName());
					intent.putExtra("xitiSousChapitre", thematique + "::" + rubriqueBis + "::");

					// The gallery opens at the index of the tapped grid cell.
					intent.putExtra("position", position);
					intent.putExtra("color", Color.WHITE);
					intent.putExtra("colorBg", Color.TRANSPARENT);

					GridGalleryView.this.startActivity(intent);
				}
			});

			// The loading panel gives way to the content only once every view has been filled.
			this.findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
			this.findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Compares year, month and day of month in the device's default time zone.
	 */
	private static boolean isToday(Date date) {
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		Calendar otherday = Calendar.getInstance();
		otherday.setTime(date);
		return (otherday.get(Calendar.YEAR) == today.get(Calendar.YEAR) && otherday.get(Calendar.MONTH) == today.get(Calendar.MONTH) && otherday.get(Calendar.DATE) == today.get(Calendar.DATE));

	}

	/**
	 * Returns "" when the asset cannot be opened, so the later replace calls run on an empty page.
	 */
	public String stringFromAsset(String fileName) {
		String result = "";
		try {
			InputStream is = getResources().getAssets().open(fileName);
			result = inputStreamAsString(is);

		} catch (IOException e) {
			Log.e(this.getClass().getName(), "Message : " + fileName);
		}

		return result;
	}

	/**
	 * Reads with the default charset and appends "\n" after every line, so non-empty output ends
	 * with a newline and CR-LF endings become LF.
	 */
	public String inputStreamAsString(InputStream stream) {
		BufferedReader br = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");

			}
			br.close();
		} catch (IOException e) {
			Log.e(this.getClass().getName(), "Message : " + stream.toString());
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		// Detaches drawables and clears the view tree before the activity is destroyed.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();

	}

	/**
	 * Depth first: every child is processed before its parent's children are removed; any
	 * exception, such as a null root, is ignored.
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

}
