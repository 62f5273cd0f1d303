package com.ldf.elle.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.elle.appli.MasterApplication;
import com.ldf.elle.common.MoveableAreaView;
import com.ldf.elle.common.MoveableAreaViewCompatible;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.MoveableFrameLayout;
import com.xiti.android.XitiTag;

import java.util.List;

/**
 * 
 * @name Tendance 
 * @description La classe Tendance permet d'afficher le nuage de tags.
 * 
 */
public class Tendance extends MasterApplication {
	
	/**
	 * The tag cloud shows at most 10 articles: a list of 15 is cut to its first 10 through
	 * subList, a view over the original list.
	 */
	public static final int MAX_INFO_ITEM = 10;
	
	private MoveableFrameLayout moveableAreaView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tendance);

		setBreadcrumb();
		setListener();
		
		// Index 8 selects this section's data for priority, getInfo, isDone and listBreadcrumbs.
		DataManager.getInstance().setPriority(8);
		DataManager.getInstance().getInfo(refreshHandler, 8);
	}

	@Override
	protected void onResume() {
		
		// On affiche le progress bar de monitoring, si les données n'ont pas été téléchargées en entier
		if(!DataManager.getInstance().isDone(8)) {
			findViewById(R.id.progressHeader).setVisibility(View.VISIBLE);
		}
		
		// Suivi Xiti
		XitiTag.init(Tendance.this, getString(R.string.XITI_SERVER), getString(R.string.XITI_ID), "6");
		XitiTag.tagPage("Home_tendances::Home_page_et_fonctionnalites::Home_tendances");
		super.onResume();
	}

	/**
	 * setBreadcrumb permet d'afficher les éléments en haut de page (fil ariane, date de mise à jour du flux).<br/>
	 * Date, puce, image du bulleau sur la page affichée
	 */
	public void setBreadcrumb() {

		((TextView) findViewById(R.id.TextViewDate)).setText("");
		
		// Rajout d'une marge droite de 180dp
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.progressHeader).getLayoutParams();
		// dp are converted using screen density: at density 2.0, 180 dp gives 360 px.
		final int pixelXML = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics()); 
		params.setMargins(0, 0, pixelXML, 0);

		// Image du bulleau
		try {
			// The drawable name is resolved by reflection; an unknown name is only logged and no
			// picto is set.
			final int picto = R.drawable.class.getField(MappingManager.listBreadcrumbs.get(8)).getInt(null);
			((ImageView) findViewById(R.id.ImageViewBreadcrumb)).setBackgroundResource(picto);
		} catch (Exception e) {
			Log.i(getClass().getName(), "Error listImageMapping " + e.getMessage());
		}
	}

	public void setListener() {

		// Bouton 'menu'
		findViewById(R.id.ImageButtonMenu).setVisibility(View.VISIBLE);
		findViewById(R.id.ImageButtonMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), WheelMenuView.class);
				// Photos opens the wheel at position 1 and this screen at position 2.
				intent.putExtra("wheelPosition", 2);
				startActivity(intent);
				
				// Animation de la transition
				overridePendingTransitionThroughReflection(R.anim.fade, R.anim.hold);
			}
		});
		
		DataManager.getInstance().setRootActivity(this);
	}

	/**
	 * refreshData permet d'afficher les datas téléchargées (adapter, notifyDataSetChanged, etc.)
	 */
	private void refreshData() {

		findViewById(R.id.LinearLayoutLoading).setVisibility(View.GONE);
		findViewById(R.id.LinearLayoutContent).setVisibility(View.VISIBLE);

		List<GlobalArticle> listArticle = DataManager.getInstance().getInfo(8);
		if (listArticle != null && listArticle.size() > MAX_INFO_ITEM) {
			listArticle = listArticle.subList(0, MAX_INFO_ITEM);
		}

		final FrameLayout frame = (FrameLayout) findViewById(R.id.graphics_holder);
		// Clearing the frame first makes each refresh replace the cloud instead of adding a second
		// one.
		frame.removeAllViews();
		
		// MoveableAreaView is used from API level 7 (ECLAIR_MR1) up, MoveableAreaViewCompatible
		// below it; both go in the same MoveableFrameLayout field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			moveableAreaView = new MoveableAreaView(getApplicationContext(), listArticle, refreshImageHandler);
		} else {
			moveableAreaView = new MoveableAreaViewCompatible(getApplicationContext(), listArticle, refreshImageHandler);
		}
		frame.addView(moveableAreaView);
	}
	
	/**
	 * Handler permettant de "refresh" l'affichage des images du nuage de tags
	 */
	private Handler refreshImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages come from the view built in refreshData, which receives this handler.
			moveableAreaView.invalidate();
		}
	};

	// Handler pour effectuer la requête des données, avec monitoring
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// refreshData runs only while the loaded layout still contains the content view.
			if (findViewById(R.id.LinearLayoutContent) != null) {
				if(msg.what == 0) {
					// On cache le progress bar de monitoring, les données ont été téléchargées en entier
					findViewById(R.id.progressHeader).setVisibility(View.GONE);
				}
				refreshData();
			}
		}
	};

	// *
	// * Gestion de la mémoire
	// * /!\ Pensé à tout nettoyer dans un onDestroy
	// *
	@Override
	public void onDestroy() {
		// Drawable callbacks hold their views, so they are cleared before super.onDestroy.
		unbindDrawables(findViewById(R.id.ROOTVIEW));
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}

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
