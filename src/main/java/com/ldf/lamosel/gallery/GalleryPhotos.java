/*
 * Full-screen slideshow over the image articles held by DataManager. onCreate reads display,
 * interstitial and tracking options from the launching Intent. It builds the image list and a
 * per-image view counter list in DataManager, then gives the images and refreshHandler to the
 * FlingGallery's adapter. Each refreshHandler message redraws the title, description and page
 * counter for the gallery's current position, tags the page, counts a view and may broadcast an
 * interstitial request. A single tap fades the header, description and footer overlays in or out,
 * the arrow buttons page through the images, and Back closes.
 */
package com.ldf.lamosel.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ldf.lamosel.R;
import com.ldf.lamosel.manager.DataManager;
import com.evriza.capptain.android.sdk.CapptainAgent;
import com.xiti.android.XitiTag;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotos extends Activity {
	/**
	 * Broadcast action prefix; xitiTag appends idBroadcast, so only receivers registered for that
	 * id hear that the slideshow was viewed.
	 */
	public static final String NOTIF_DIAPO_VISIONNED = "notif_diapo_visionned_lamosel";

	private List<Image> mListImage;
	private List<ImageArticle> mListImageDescription;

	/**
	 * Last position whose view was counted; it starts at 0, so a first refresh at position 0 is
	 * not counted, while opening at position 3 counts a view for image 3.
	 */
	private int position_changed;

	private FlingGallery mGallery;
	private String idBroadcast;

	/**
	 * -1 means no refresh has run yet.
	 */
	private int mCurrentPosition = -1;
	/**
	 * Positions are never negative, so the first xitiTag call always fires.
	 */
	private int lastTaggedPos = -1;

	private String xitiServer, xitiID, xitiLevel, xitiName, xitiSousChapitre;
	private boolean useXiti = false;
	private Bundle capptainBundle = null;

	/**
	 * Position changes since the last interstitial broadcast.
	 */
	private int counter = 0;

	/**
	 * Threshold for counter, read in onCreate with a default of 5.
	 */
	private int interCount = 0;
	private boolean interstitialEnable = false;

	/**
	 * Makes the overlays visible as the fade-in starts, so the fade is drawn on visible views; the
	 * description panel is shown only when the list exists and the current item's big comment is
	 * non-empty.
	 */
	private Animation.AnimationListener animationInListener = new Animation.AnimationListener()
	{
		@Override public void onAnimationStart(Animation animation) {
			findViewById(R.id.LinearLayoutHeader).setVisibility(View.VISIBLE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutHeader), View.VISIBLE);
			if(mListImageDescription != null && (mListImageDescription == null || !"".equals(mListImageDescription.get(mGallery.getmCurrentPosition()).getBigComment())))
			{
				findViewById(R.id.LinearLayoutCenter).setVisibility(View.VISIBLE);
				setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutCenter), View.VISIBLE);
			}
			else{
				findViewById(R.id.LinearLayoutCenter).setVisibility(View.GONE);
				setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutCenter), View.GONE);
			}
			findViewById(R.id.LinearLayoutFooter).setVisibility(View.VISIBLE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutFooter), View.VISIBLE);
		}
		@Override public void onAnimationRepeat(Animation animation) { }
		@Override public void onAnimationEnd(Animation animation) { }
	};

	// Pour afficher/cacher titre etc...
	private void setChildVisibility(ViewGroup v, int visibility) {
		int lChildCount = v.getChildCount();
		for (int i = 0; i < lChildCount; i++) 
			v.getChildAt(i).setVisibility(visibility);
	}

	/**
	 * Close button handler.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener onRightClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			mGallery.moveNext();
		}
	};

	private View.OnClickListener onLeftClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			mGallery.movePrevious();
		}
	};

	/**
	 * Hides the panels and their children only after the fade-out ends, so the fade plays out
	 * first; GONE views take no layout space and get no touches.
	 */
	private Animation.AnimationListener animationOutListener = new Animation.AnimationListener() {
		@Override public void onAnimationStart(Animation animation) { }
		@Override public void onAnimationRepeat(Animation animation) { }
		@Override public void onAnimationEnd(Animation animation) {
			findViewById(R.id.LinearLayoutHeader).setVisibility(View.GONE);
			findViewById(R.id.LinearLayoutCenter).setVisibility(View.GONE);
			findViewById(R.id.LinearLayoutFooter).setVisibility(View.GONE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutHeader), View.GONE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutCenter), View.GONE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutFooter), View.GONE);
		}
	};

	/**
	 * The message content is not read: each message re-reads the gallery's current position and
	 * refreshes everything for it.
	 */
	private Handler refreshHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			((TextView)findViewById(R.id.textview_titre)).setText(mListImageDescription.get(mGallery.getmCurrentPosition()).getComment());
			setDescription(mGallery.getmCurrentPosition());

			if(useXiti)
				xitiTag(mGallery.getmCurrentPosition());

			((TextView)findViewById(R.id.textview_page)).setText((mGallery.getmCurrentPosition() + 1) + " / " + mListImage.size());

			if(mCurrentPosition != mGallery.getmCurrentPosition())
			{
			}

			mCurrentPosition = mGallery.getmCurrentPosition();

			// Counts a view only when the position moved. With interCount 5 and interstitials on,
			// the fifth change broadcasts and resets counter to 0; with interstitials off counter
			// keeps growing.
			if(position_changed != mCurrentPosition)
			{
				counter++;
				if(counter >= interCount)
				{
					if(interstitialEnable)
					{
						getApplicationContext().sendBroadcast(new Intent(getApplicationContext().getPackageName() + "-LamoselGalleryInter"));
						counter = 0;
					}
				}
				// listVues has one zero per article from onCreate, so mCurrentPosition must stay
				// within the article list.
				DataManager.getInstance().listVues.set(mCurrentPosition, DataManager.getInstance().listVues.get(mCurrentPosition) + 1);
				position_changed = mCurrentPosition;
			}
		}
	};

	// Mise a jour de la description en fonction de la position
	public void setDescription(int position)
	{
		// Works from mGallery's current position. With name "A" and big comment "B" the text is
		// "A\nB"; an empty name adds no line. Scrolling to the top makes each new description
		// start at its beginning.
		if(mListImageDescription != null && (mListImageDescription == null || !"".equals(mListImageDescription.get(mGallery.getmCurrentPosition()).getBigComment())))
		{
			ImageArticle i = mListImageDescription.get(mGallery.getmCurrentPosition());
			String desc = "";
			if(!"".equals(i.getName()))
				desc = i.getName() + "\n";
			desc += i.getBigComment();
			((TextView)findViewById(R.id.textview_description)).setText(desc);
			((ScrollView)findViewById(R.id.ScrollViewDesc)).scrollTo(0, 0);
		}
		else
		{
			findViewById(R.id.LinearLayoutCenter).setVisibility(View.GONE);
			setChildVisibility((LinearLayout)findViewById(R.id.LinearLayoutCenter), View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamosel_gallery);

		// Index of the first image shown; 0 if absent.
		int position = getIntent().getIntExtra("position", 0);
		idBroadcast = getIntent().getStringExtra("idBroadcast");

		xitiServer = getIntent().getStringExtra("xitiServer");
		xitiID = getIntent().getStringExtra("xitiID");
		xitiLevel = getIntent().getStringExtra("xitiLevel");
		xitiName = getIntent().getStringExtra("xitiName");
		xitiSousChapitre = getIntent().getStringExtra("xitiSousChapitre");

		interstitialEnable = getIntent().getBooleanExtra("interEnable", false);
		interCount = getIntent().getIntExtra("interCount", 5);

		// Defaults are black text on a translucent white background; each applies only when its
		// extra is missing.
		int color = Color.BLACK;
		int colorBg = 0x88FFFFFF;
		if(getIntent().hasExtra("color"))
			color = getIntent().getIntExtra("color", Color.WHITE);
		if(getIntent().hasExtra("colorBg"))
			colorBg = getIntent().getIntExtra("colorBg", Color.WHITE);

		// Xiti tagging is enabled only when all five extras are non-empty.
		if(!"".equals(xitiServer) && !"".equals(xitiID) && !"".equals(xitiLevel) && !"".equals(xitiName) && !"".equals(xitiSousChapitre))
			useXiti = true;

		// A non-null bundle turns on CapptainAgent activity tracking in onResume and onPause.
		capptainBundle = getIntent().getBundleExtra("capptainParam");

		mListImage = new ArrayList<Image>();
		mListImageDescription = DataManager.getInstance().getListImageArticle();

		// Compteurs de vues par image
		DataManager.getInstance().listVues = new ArrayList<Integer>();
		// Builds parallel lists: index i of mListImage and listVues matches article i.
		for(int i = 0; i < mListImageDescription.size(); i++)
		{		
			mListImage.add(mListImageDescription.get(i).getImage());
			DataManager.getInstance().listVues.add(0);
		}

		mGallery = (FlingGallery) findViewById(R.id.GalleryContent);
		FlingAdapter flingAdapter = new FlingAdapter(this, mListImage, refreshHandler, color, colorBg);
		// The adapter is set with the starting position from the Intent.
		mGallery.setAdapter(flingAdapter, position);

		// Pour afficher/cacher titre etc...
		mGallery.getmGestureDetector().setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				LinearLayout linearLayoutHeader = ((LinearLayout)findViewById(R.id.LinearLayoutHeader));
				LinearLayout linearLayoutCenter = ((LinearLayout)findViewById(R.id.LinearLayoutCenter));
				LinearLayout linearLayoutFooter = ((LinearLayout)findViewById(R.id.LinearLayoutFooter));

				Animation animation;
				// The header's visibility decides the direction: shown means fade out, hidden
				// means fade in.
				if(linearLayoutHeader.isShown())
					animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
				else
					animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);

				// Keeps the final alpha after the animation ends, so faded views stay faded until
				// the out-listener hides them.
				animation.setFillAfter(true);
				// isShown is read before the animation starts, so the listener matches the chosen
				// fade.
				animation.setAnimationListener(linearLayoutHeader.isShown() ? animationOutListener : animationInListener);

				linearLayoutHeader.startAnimation(animation);
				linearLayoutFooter.startAnimation(animation);
				// The description panel is animated only when the current item has a big comment.
				if(mListImageDescription != null && !"".equals(mListImageDescription.get(mGallery.getmCurrentPosition()).getBigComment()))
					linearLayoutCenter.startAnimation(animation);
				// Returning false leaves the tap unconsumed.
				return false;
			}
			@Override public boolean onDoubleTapEvent(MotionEvent e) { return false; }
			@Override public boolean onDoubleTap(MotionEvent e) { return false; }
		});

		findViewById(R.id.button_back).setOnClickListener(onClickListener);
		findViewById(R.id.ImageButtonDroite).setOnClickListener(onRightClickListener);
		findViewById(R.id.ImageButtonGauche).setOnClickListener(onLeftClickListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Saves the current position before the configuration change is handled.
		mCurrentPosition = mGallery.getmCurrentPosition();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches no child view handled go to the gallery's swipe handling.
		return mGallery.onGalleryTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down so the activity closes only on key up.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void xitiTag(int position)
	{
		// Skips repeat tags for the same position; going back to an earlier image after a
		// different one tags it again.
		if(lastTaggedPos == position)
			return;

		getApplicationContext().sendBroadcast(new Intent(NOTIF_DIAPO_VISIONNED+idBroadcast));
		lastTaggedPos = position;
		XitiTag.init(this.getApplicationContext(), xitiServer, xitiID, xitiLevel);
		// The page name does not include the position, so every image sends the same page name.
		XitiTag.tagPage(xitiSousChapitre + "diapo_" + xitiName);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Ends the CapptainAgent activity started in onResume, under the same bundle check.
		if(capptainBundle != null)
			CapptainAgent.getInstance(getApplicationContext()).endActivity();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(capptainBundle != null)
			CapptainAgent.getInstance(getApplicationContext()).startActivity(this, "Diaporama", capptainBundle);
	}
}
