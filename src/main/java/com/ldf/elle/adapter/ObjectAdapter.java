/*
 * Turns a list of articles, optional event items and interleaved ad slots into rows for an
 * EndlessAdapter. The constructors copy the input lists, size the images with initTailles and
 * build the flat row list with generateList. Each row is a GlobalItem, an EvenementielItem or a
 * PubItem, and that class picks the holder type and the bind branch. Ad views are requested lazily
 * on first bind and cached in listPub by row position, so a regenerated list reuses them.
 * setMasterAdapter must be called before an ad finishes loading, before a favourite is removed and
 * before updateNb, because all three notify masterAdapter.
 */
package com.ldf.elle.adapter;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.u;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ldf.elle.R;
import com.ldf.elle.adapter.EndlessAdapter.EndlessAdapterInterface;
import com.ldf.elle.adapter.EndlessAdapter.GenericViewHolder;
import com.ldf.elle.custom.MaskedImageView;
import com.ldf.elle.dao.EvenementielItem;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.dao.GlobalItemPopulaire;
import com.ldf.elle.dao.PubItem;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.DfpManager;
import com.ldf.elle.master.CustomApp;
import com.ldf.elle.utils.Utils;
import com.ldf.elle.view.ItemMesArticlesFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObjectAdapter implements EndlessAdapterInterface{

	/**
	 * Holder for article rows; it looks up every child view once per inflated row. diapoView is
	 * null-checked in onBindViewHolder because the inflated layout depends on isBigItem.
	 */
	public static class ViewHolderData extends GenericViewHolder
	{
		ImageView imageView = null;
		LinearLayout cartoucheView = null;
		ImageButton favButton = null;
		TextView diapoView = null;
		TextView rubriqueView = null;
		TextView heureView = null;
		TextView titleView = null;
		ImageView rankView = null;
		ImageView pictoView = null;
		
		View baseView;
		
		public ViewHolderData(View view) {
			super(view);
			baseView = view;
			
			imageView = (ImageView)baseView.findViewById(R.id.fragment_list_item_imageview);
			cartoucheView = (LinearLayout)baseView.findViewById(R.id.fragment_list_item_cartouche);
			pictoView = (ImageView)baseView.findViewById(R.id.fragment_list_item_diapo_pictoview);
			diapoView = (TextView)baseView.findViewById(R.id.fragment_list_item_diapo);
			heureView = (TextView)baseView.findViewById(R.id.fragment_list_item_heure);
			rubriqueView = (TextView)baseView.findViewById(R.id.fragment_list_heure_rubrique_container);
			titleView = (TextView)baseView.findViewById(R.id.fragment_list_item_title);
			rankView = (ImageView)baseView.findViewById(R.id.fragment_list_item_rank);
			favButton = (ImageButton)baseView.findViewById(R.id.fragment_list_item_suppress_btn);
		}
	}
	
	/**
	 * Holder for event rows; always inflated from the big-item layout, whatever isBigItem is.
	 */
	public static class ViewHolderEvenementiel extends GenericViewHolder
	{
		ImageView imageView = null;
		TextView diapoView = null;
		TextView rubriqueView = null;
		TextView heureView = null;
		TextView titleView = null;
		
		View baseView;
		
		public ViewHolderEvenementiel(View view) {
			super(view);
			baseView = view;
			
			imageView = (ImageView)baseView.findViewById(R.id.fragment_list_item_imageview);
			diapoView = (TextView)baseView.findViewById(R.id.fragment_list_item_diapo);
			heureView = (TextView)baseView.findViewById(R.id.fragment_list_item_heure);
			rubriqueView = (TextView)baseView.findViewById(R.id.fragment_list_heure_rubrique_container);
			titleView = (TextView)baseView.findViewById(R.id.fragment_list_item_title);
		}
	}
	
	/**
	 * Holder for ad rows; the row view itself is the container the loaded ad view is added to.
	 */
	public static class ViewHolderPub extends GenericViewHolder
	{
		ViewGroup baseView = null;
		
		public ViewHolderPub(View view) {
			super(view);
			baseView = (ViewGroup)view;
		}
	}
	
	/**
	 * Values returned by getItemViewType and switched on in onCreateViewHolder; there are three,
	 * matching getViewTypeCount.
	 */
	private static final int TYPE_DATA = 0;
	private static final int TYPE_EVENEMENTIEL = 1;
	private static final int TYPE_PUB = 2;
	
	/**
	 * Rank badges indexed by row position, so rows 0 to 9 get badges 1 to 10 and later rows get
	 * none.
	 */
	private static final int[] RANK_RES = {R.drawable.picto_rank_1, R.drawable.picto_rank_2, R.drawable.picto_rank_3, 
										   R.drawable.picto_rank_4, R.drawable.picto_rank_5, R.drawable.picto_rank_6,
										   R.drawable.picto_rank_7, R.drawable.picto_rank_8, R.drawable.picto_rank_9,
										   R.drawable.picto_rank_10};
	
	private static final int AD_REPEAT = 6; //spacing between pubs
	private static final int AD_OFFSET = 2; //offset added to each pub position
	private static final int AD_MAX_COUNT = 4; //max pub count
	
	private List<EvenementielItem> listEvenementiel;
	private boolean needRubrique;
	List<GlobalItem> list;
	List<Object> listAdapter;
	Context mContext;
	private LayoutInflater inflater;
	private OnClickListener onItemClick;
	private long date;
	private int height,width;
	
	/**
	 * Layout flags fixed at construction; islarge comes from the screen and isBigItem is derived
	 * from the other flags.
	 */
	private boolean needReducedMode, needFavoris, needRank, needPub, islarge,isBigItem;
	
	/**
	 * Column count; it divides the image width in initTailles, and ads are inserted only when it
	 * is 1.
	 */
	private int nb = 1;
	/**
	 * Loaded ad views keyed by row position, the same key requestAd stores under and generateList
	 * reads back.
	 */
	SparseArray<PublisherAdView> listPub;
	
	/**
	 * When greater than zero, used instead of the screen width as the total width in initTailles.
	 */
	private int widthItemNeeded;
	
	EndlessAdapter masterAdapter;
	
	/**
	 * Highest row position already passed to setAnimation; only rows past it animate, so each
	 * position animates at most once.
	 */
	private int lastPosition = -1;
	
	Fragment frag;
	
	/**
	 * Entry-animation count keyed by row position; its size sets the stagger delay for the next
	 * animation.
	 */
	SparseArray<Animation> animRunning = new SparseArray<Animation>();
	
	/**
	 * When true, setAnimation skips animations until 600 ms after its first call.
	 */
	private boolean noAnimOnStart = false;
	
	public void setNoAnimOnStart(boolean noAnimOnStart){
		this.noAnimOnStart = noAnimOnStart;
	}
	
	 public ObjectAdapter(Context context, List<GlobalItem> list, int nb, OnClickListener onClickListener) {
		 this(context, list, null, true, true, false, false, false, nb, onClickListener, 0);
	 }
	
	/**
	 * Shared constructor that every public one delegates to; it copies both lists, so later
	 * changes to the caller's lists don't reach the adapter.
	 */
	private ObjectAdapter(Context context, List<GlobalItem> list, List<EvenementielItem> listEvenementiel, boolean needRubrique, boolean needReducedMode, boolean needFavoris, boolean needRank, boolean needPub, int nb, OnClickListener onItemClick, int widthItemNeeded){
		mContext = context;
		islarge = Utils.isLarge(mContext);
		this.onItemClick = onItemClick;
		
		this.list = new ArrayList<GlobalItem>(list);
		
		this.widthItemNeeded = widthItemNeeded;
		
		if (listEvenementiel != null)
			this.listEvenementiel = new ArrayList<EvenementielItem>(listEvenementiel);
		this.nb = nb;
		
		this.needRubrique = needRubrique;
		this.needReducedMode = needReducedMode;
		this.needFavoris = needFavoris;
		this.needRank = needRank;
		this.needPub = needPub;
		
		listPub = new SparseArray<PublisherAdView>();
		
		mContext = context;
		inflater = LayoutInflater.from(context);
		date = new Date().getTime();
		
		// Full-width rows are used only when none of reduced, rank or favourites mode is on.
		isBigItem = needReducedMode || needRank || needFavoris ? false : true;
				
		// Sizes must be computed before any bind; generateList runs last because it reads needPub,
		// nb and listPub.
		initTailles();
		listAdapter = generateList();
	}

	/**
	 * Article and event rows get the shared click listener; the item is read from the row tag set
	 * in onBindViewHolder. Ad rows get no listener.
	 */
	@Override
	public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GenericViewHolder holder = null;
		
		switch(viewType){
		case TYPE_DATA:
			// The image view is cast to MaskedImageView, so both layouts must declare that type
			// for the image id.
			holder = new ViewHolderData(inflater.inflate(isBigItem ? R.layout.fragment_list_item : R.layout.fragment_list_item_column, parent, false));
			
			((MaskedImageView)((ViewHolderData)holder).imageView).disableDetachMethod();
			// The suppress button is shown only in favourites mode, and its listener reads the
			// item from the tag set at bind time.
			if (needFavoris){
				((ViewHolderData)holder).favButton.setVisibility(View.VISIBLE);
				((ViewHolderData)holder).favButton.setOnClickListener(onSuppressClick);
			}
			((ViewHolderData)holder).baseView.setOnClickListener(onItemClick);
			break;
		case TYPE_EVENEMENTIEL:
			holder = new ViewHolderEvenementiel(inflater.inflate(R.layout.fragment_list_item, parent, false));
			((MaskedImageView)((ViewHolderEvenementiel)holder).imageView).disableDetachMethod();
			((ViewHolderEvenementiel)holder).baseView.setOnClickListener(onItemClick);
			break;
		case TYPE_PUB:
			holder = new ViewHolderPub(inflater.inflate(R.layout.fragment_list_item_pub, parent, false));
			break;
		}
		
		return holder;
	}

	/**
	 * Binds by holder type, sizes images to the width and height computed in initTailles and
	 * starts a scroll-in animation for big non-ad rows.
	 */
	@Override
	public void onBindViewHolder(GenericViewHolder holder, int position) {
		if (holder instanceof ViewHolderData){
			GlobalItem item = (GlobalItem)getItem(position);
			
			final ViewHolderData dataHolder = (ViewHolderData)holder;
			dataHolder.baseView.setTag(item);
			
			// Layout params are changed in place and reapplied with setLayoutParams so the new
			// size takes effect.
			ViewGroup.LayoutParams params = dataHolder.imageView.getLayoutParams();
			params.height = height;
			params.width = width;
			
			// Rank mode requires the image's parent to be a RelativeLayout, since the params are
			// cast to RelativeLayout.LayoutParams.
			if (needRank){
				((RelativeLayout.LayoutParams)params).leftMargin = 0;
				
				dataHolder.rankView.setVisibility(View.VISIBLE);
			}
			
			dataHolder.imageView.setLayoutParams(params);
			
			dataHolder.titleView.setText(item.getTitle());

			// Placeholder shown while loading: the double-size drawable for every compact mode,
			// the simple one for big rows.
			int resLoading = (needFavoris || needReducedMode || needRank) ? R.drawable.img_screen_double : R.drawable.img_screen_simple;
			
			DataManager.getInstance(mContext).loadCallBackImage(((ViewHolderData)dataHolder).imageView, Utils.urlImg(width, height, item.getImgLandscape(), mContext), resLoading);
			
			// Shows the photo count only when the item has photos; otherwise the view is hidden.
			if (dataHolder.diapoView != null){
				dataHolder.diapoView.setVisibility(item.getListPhotos().size() > 0 ? View.VISIBLE : View.GONE);
				dataHolder.diapoView.setText(""+item.getListPhotos().size());
			}
			
			if (needFavoris)
				dataHolder.favButton.setTag(item);
			
			dataHolder.pictoView.setVisibility(item.isVideo() || item.isArticleVideo() ? View.VISIBLE : View.GONE);
			
			// Native ads get dark text on their own gradient, and regular articles get light text
			// on the normal cartouche, so recycled rows don't keep the other style.
			if (isBigItem){
				if (!item.isNativeAd()){
					dataHolder.rubriqueView.setTextColor(mContext.getResources().getColor(R.color.blanc));
					dataHolder.heureView.setTextColor(mContext.getResources().getColor(R.color.blanc));
					dataHolder.cartoucheView.setBackgroundResource(R.drawable.cartouche_gradient);
				}
				else{
					dataHolder.rubriqueView.setTextColor(mContext.getResources().getColor(R.color.noir));
					dataHolder.heureView.setTextColor(mContext.getResources().getColor(R.color.noir));
					dataHolder.cartoucheView.setBackgroundResource(R.drawable.img_screen_ad_gradient);
				}
			}
			
			// Rank rows show the share total if it is non-zero, else the comment count if that is
			// non-zero, else the normal section and date.
			if (needRank && item instanceof GlobalItemPopulaire && ((GlobalItemPopulaire)item).getTotalCount() != 0){
				dataHolder.rubriqueView.setText(((GlobalItemPopulaire)item).getTotalCount()+"");
				dataHolder.rubriqueView.setTextColor(mContext.getResources().getColor(R.color.noir));
				dataHolder.rubriqueView.setBackgroundColor(mContext.getResources().getColor(R.color.blanc));
				dataHolder.rubriqueView.setPadding(Utils.convertDpToPixel(4, mContext.getResources()), Utils.convertDpToPixel(2, mContext.getResources()), Utils.convertDpToPixel(4, mContext.getResources()), Utils.convertDpToPixel(2, mContext.getResources()));
				
				dataHolder.rubriqueView.setTextSize(8);
				dataHolder.rubriqueView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-ExtraBold.otf"));
				dataHolder.heureView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-DemiBold.otf"));
				dataHolder.heureView.setText("   "+"PARTAGES");
				dataHolder.heureView.setPadding(0,Utils.convertDpToPixel(1.5f, mContext.getResources()), 0, Utils.convertDpToPixel(3.5f, mContext.getResources()));
			}
			else if (needRank && item instanceof GlobalItemPopulaire && ((GlobalItemPopulaire)item).getCommentCount() != 0){
				dataHolder.rubriqueView.setText(((GlobalItemPopulaire)item).getCommentCount()+"");
				dataHolder.rubriqueView.setTextColor(mContext.getResources().getColor(R.color.blanc));
				dataHolder.rubriqueView.setBackgroundResource(R.drawable.logo_commente);
				dataHolder.rubriqueView.setPadding(0,Utils.convertDpToPixel(1.5f, mContext.getResources()), 0, 0);
				
				dataHolder.rubriqueView.setTextSize(8);
				dataHolder.rubriqueView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-Bold.otf"));
				dataHolder.heureView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-DemiBold.otf"));
				dataHolder.heureView.setText("   "+"COMMENTAIRES");
				dataHolder.heureView.setPadding(0,Utils.convertDpToPixel(7.5f, mContext.getResources()), 0, Utils.convertDpToPixel(2.5f, mContext.getResources()));
			}
			else{
				// For native ads the section is blank and the sponsor name replaces the date.
				// Otherwise the " - " separator is added only when a section is shown and not
				// empty.
				dataHolder.rubriqueView.setText(!item.isNativeAd() && needRubrique ? item.getRubrique().toUpperCase() : "");
				dataHolder.heureView.setText(item.isNativeAd() ? item.getNativeAdSponsor().toUpperCase() : (item.getRubrique().length() > 0 && needRubrique ? " - " : "")+item.getSmartDateString(date).toUpperCase());
				dataHolder.heureView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-Medium.otf"));
				// Undoes the badge styling that the two branches above may have left on a recycled
				// rank row.
				if (needRank){					
					dataHolder.rubriqueView.setTextColor(mContext.getResources().getColor(R.color.blanc));
					dataHolder.rubriqueView.setBackgroundDrawable(null);
					dataHolder.rubriqueView.setPadding(0, 0, 0,0);
					
					dataHolder.rubriqueView.setTextSize(10);
					dataHolder.rubriqueView.setTypeface(DataManager.getInstance(mContext).getFont("ElleNovaC-ExtraBold.otf"));
					dataHolder.heureView.setPadding(0, 0, 0, 0);
				}
			}
			
			// Position here is the row position in listAdapter, so any event or ad rows before an
			// article shift its badge.
			if (needRank){
				if (position >= 0 && position < RANK_RES.length)
					dataHolder.rankView.setImageResource(RANK_RES[position]);
				else
					dataHolder.rankView.setImageDrawable(null);
			}
		}
		else if (holder instanceof ViewHolderEvenementiel){
			// Event rows always show a fixed label in place of the section, no time and no photo
			// count.
			final ViewHolderEvenementiel evenementielHolder = (ViewHolderEvenementiel)holder;
			
			ViewGroup.LayoutParams params = evenementielHolder.imageView.getLayoutParams();
			params.height = height;
			params.width = width;
			
			evenementielHolder.imageView.setLayoutParams(params);
			
			EvenementielItem item = (EvenementielItem)getItem(position);
			
			DataManager.getInstance(mContext).loadCallBackImage(((ViewHolderEvenementiel)evenementielHolder).imageView, Utils.urlImg(width, height, item.getImage(), mContext), R.drawable.img_screen_simple);
			
			evenementielHolder.baseView.setTag(item);
			
			evenementielHolder.titleView.setText(item.getTitle());
			evenementielHolder.rubriqueView.setText("COMMUNIQU\u00c9");
			evenementielHolder.heureView.setText("");
			evenementielHolder.diapoView.setVisibility(View.GONE);
		}
		else if (holder instanceof ViewHolderPub){
			// An ad row is refilled on every bind: emptied, then given the cached ad view once its
			// PubItem is loaded.
			ViewHolderPub pubHolder = ((ViewHolderPub)holder);
			
			PubItem item = ((PubItem)getItem(position));
			
			pubHolder.baseView.removeAllViewsInLayout();
			
			// First bind of an unrequested slot: marking it as loading before the request keeps
			// later binds from sending a second request.
			if ((!item.isLoading() && !item.isLoaded())){
				item.setIsLoading(true);
				requestAd(position);
				
				((ViewHolderPub)holder).baseView.setPadding(0,0,0,0);
			}
			else if (item.isLoaded()){
				// A View can have only one parent, so the ad view is detached from any earlier row
				// before being added here.
				if (item.getAdView().getParent() != null)
					((ViewGroup)item.getAdView().getParent()).removeView(item.getAdView());
				
				((ViewHolderPub)holder).baseView.addView(item.getAdView());
				
				// The top ad gets 3 dp of bottom padding and ads further down get 32 dp.
				if (position == 0){				
					((ViewHolderPub)holder).baseView.setPadding(0, 0, 0, Utils.convertDpToPixel(3, mContext.getResources()));
				}
				else{
					((ViewHolderPub)holder).baseView.setPadding(0, 0, 0, Utils.convertDpToPixel(32, mContext.getResources()));
				}
			}
			else{
				((ViewHolderPub)holder).baseView.setPadding(0,0,0,0);
			}
		}
		
		// Only big rows on non-large screens animate, and ad rows never do.
		if (isBigItem && !islarge && !(holder instanceof ViewHolderPub))
			setAnimation(holder.itemView, position);
	}
	
	@Override
	public void onViewAttachedToWindow(GenericViewHolder holder) {
		
	}
	
	/**
	 * Stops the row's animation and drops its entry so off-screen rows no longer add to the
	 * stagger delay.
	 */
	@Override
	public void onViewDetachedFromWindow(GenericViewHolder holder){
		holder.itemView.clearAnimation();
				
		Integer lastPosition = (Integer)holder.itemView.getTag(R.id.elle_rowed_tag);
		
		if (lastPosition != null)			
			animRunning.remove(lastPosition);
	}
	
	/**
	 * If the image view holds a target of type u under the target tag, its a() is called and the
	 * tag is cleared before the holder is reused.
	 */
	@Override
	public void onViewRecycled(GenericViewHolder holder) {
		
		ImageView imageView = null;
		
		if (holder instanceof ViewHolderData)
			imageView = ((ViewHolderData)holder).imageView;
		else if (holder instanceof ViewHolderEvenementiel)
			imageView = ((ViewHolderEvenementiel)holder).imageView;
		
		if (imageView != null){
			Object target = imageView.getTag(R.id.tag_image_view_target);
			
			if (target != null && target instanceof u){
				((u)target).a();
				imageView.setTag(R.id.tag_image_view_target, null);
			}
		}
	}
	
	/**
	 * Builds the flat row list: events first, then articles, then ad slots inserted by position
	 * when ads are on and there is one column.
	 */
	final List<Object> generateList(){
		List<Object> listAdapter = new ArrayList<Object>();
		
		if (listEvenementiel != null){
			listAdapter.addAll(listEvenementiel);
		}
		
		listAdapter.addAll(list);
		
		// The loop bound uses the content count taken before any ad is added.
		int totalSize = listAdapter.size();
		
		if (needPub && nb == 1){
			// one pub on top, then the others spread through the list
			listAdapter.add(0, new PubItem(listPub.get(0)));
			
			// Inserts run in increasing index order, so each index is a final row position: 3, 10
			// and 17 after the top ad at 0, at most AD_MAX_COUNT ads in all. With 5 content rows
			// the top ad makes 6 rows; i=1 passes (5 > 1) and inserts at 3; i=2 fails (5 > 8 is
			// false), giving ads at rows 0 and 3.
			for (int i = 1, j = 0; totalSize > (AD_REPEAT*j)+i && i < AD_MAX_COUNT; i++, j++){			
				listAdapter.add(AD_REPEAT*j+i+AD_OFFSET, new PubItem(listPub.get(AD_REPEAT*j+i+AD_OFFSET)));
			}
		}
		
		return listAdapter;
	}
	
	/**
	 * Computes the image width and height from the total width, the mode and nb. With tot = 1080
	 * and nb = 1, default mode gives width 1080 and height (int)(1080 / 1.428) = 756.
	 */
	private void initTailles(){
		int tot = 0;
		if (widthItemNeeded > 0){
			tot = widthItemNeeded;
		}
		else{
			tot = (int) (mContext.getResources().getDisplayMetrics().widthPixels - 2*(mContext.getResources().getDimension(R.dimen.fragment_list_item_container_margin_lr_normal)));
		}
				
		// Rank mode uses square images. If 28 dp is 84 px, width = (int)(996 / 3.84) = 259, then
		// divided by nb.
		if (needRank){
			width = (int)((tot - Utils.convertDpToPixel(28, mContext.getResources())) / 3.84f);
			width /= nb;
			height = width;
		}
		else if (needReducedMode){
			// Reduced mode: with 28 dp = 84 px and 5 dp = 15 px, width = 996 / 3 = 332 and height
			// = (int)(332 / 1.428) + 15 = 247.
			width = (int)((tot-Utils.convertDpToPixel(28, mContext.getResources())) / 3f);
			width /= nb;
			height = (int)(width / 1.428)+Utils.convertDpToPixel(5, mContext.getResources());
		}
		else{
			width = tot;
			width /= nb;
			height = (int)(width / 1.428);
		}
	}
	
	/**
	 * Creates a new ad view for one slot. The top slot and the others use different unit and size
	 * keys, each size key being the unit key, "_" and a size string resource.
	 */
	private void requestAd(final int position){
		final PublisherAdView adView = new PublisherAdView(mContext);
		adView.setAdUnitId(DfpManager.listTagMob.get(position == 0 ? "BAN_TOP" : "BAN"));
		adView.setAdSizes(DfpManager.listSizeMob.get((position == 0 ? "BAN_TOP" : "BAN")+"_"+mContext.getResources().getString(R.string.dfp_size_default)));
		
		Location location = null;
		
		// Any exception while reading the last network location is logged, and the request is then
		// built without a location.
		try{
			location = ((LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		catch(Exception e){
			CustomApp.log(getClass().getName(), "Can't get location for DFP", 5);
		}
		
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		
		PublisherAdRequest request = location == null ? builder.build() : builder.setLocation(location).build();
		
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				
				// The list may have been regenerated since the request, so the PubItem is reset
				// only if that position still exists and still holds one. Clearing the loading
				// flag lets the next bind request again.
				if (listAdapter.size() > position && listAdapter.get(position) instanceof PubItem)
					((PubItem)listAdapter.get(position)).setIsLoading(false);
			}
			
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				
				// Caches the view under its position so a later generateList can reuse it, then
				// refreshes the master adapter so the row rebinds with the ad.
				if (listAdapter.size() > position && listAdapter.get(position) instanceof PubItem){
					listPub.put(position, adView);
					((PubItem)listAdapter.get(position)).setAdview(listPub.get(position));
					masterAdapter.notifyDataSetChanged();
				}
			}
		});

		adView.loadAd(request);
	}
	
	/**
	 * Its only message, sent from setAnimation, permanently enables animations; appearOk is never
	 * reset.
	 */
	private Handler handlerDelay = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			appearOk = true;
		}
	};
	
	boolean appearOk = false;
	
	/**
	 * Plays the slide-up animation for a newly reached row and staggers it by how many entries
	 * animRunning holds.
	 */
	private void setAnimation(View viewToAnimate, int position)
	{
		// lastPosition is advanced even when the delay below returns early, so rows bound during
		// the first 600 ms never animate.
		if (position > lastPosition){			
			lastPosition = position;
			
			// hasMessages keeps the 600 ms delay from being restarted on each bind.
			if (noAnimOnStart){
				if (!handlerDelay.hasMessages(0))
					handlerDelay.sendEmptyMessageDelayed(0, 600);
				
				if (!appearOk)
					return;
			}
			
			final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_up_from_bottom);
			
			final int lastPosition = position;
			
			animation.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					animRunning.remove(lastPosition);
				}
			});
			
			// Delay is sqrt(min(n, 3)) * 40 ms for n entries: 40 ms for one, 56 ms for two and 69
			// ms for three or more.
			if (animRunning.size() > 0)
				animation.setStartOffset((long)(Math.sqrt(Math.min(animRunning.size(), 3))*40));
			
			// The position tag lets onViewDetachedFromWindow find and remove this entry.
			animRunning.put(lastPosition, animation);
			viewToAnimate.setTag(R.id.elle_rowed_tag, lastPosition);
			viewToAnimate.setAnimation(animation);
		}
	}

	/**
	 * EvenementielItem is checked before GlobalItem; any other object is treated as an ad row.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return (getItem(position) instanceof EvenementielItem ? TYPE_EVENEMENTIEL : (getItem(position) instanceof GlobalItem ? TYPE_DATA : TYPE_PUB));
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}
	
	/**
	 * Counts only articles, leaving out events and ad slots.
	 */
	@Override
	public int getRealCount(){
		return list.size();
	}
	
	@Override
	public int getCount()
	{
		return listAdapter.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listAdapter.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setList(List<GlobalItem> list){
		setList(list, null);
	}
	
	/**
	 * Replaces the content and rebuilds the rows. The date is refreshed so relative dates are
	 * measured from now.
	 */
	public void setList(List<GlobalItem> list, List<EvenementielItem> listEvenementiel)
	{
		date = new Date().getTime();
		
		// Ad views are dropped only when the article count changes; with the same count, the
		// cached ads stay at the same row positions and are reused.
		if (this.list.size() != list.size())
			clean();
		
		this.list = new ArrayList<GlobalItem>(list);
		
		if (listEvenementiel != null){
			this.listEvenementiel = new ArrayList<EvenementielItem>(listEvenementiel);
		}
		else{
			this.listEvenementiel = null;
		}
		
		listAdapter = generateList();
	}
	
	/**
	 * Ad views that have a parent are removed from it and destroyed. The cache is then emptied
	 * whatever the state of each view.
	 */
	@Override
	public void clean(){
		if (listPub != null){
			for(int i = 0; i < listPub.size(); i++){
				int key = listPub.keyAt(i);
				if (listPub.get(key) != null && listPub.get(key) instanceof PublisherAdView){
					PublisherAdView adView = listPub.get(key);
					
					ViewGroup viewParent = (ViewGroup)adView.getParent();
					
					if (viewParent != null){
						viewParent.removeView(adView);
						adView.destroy();
					}
				}
			}
			listPub.clear();
		}		
	}
	
	/**
	 * Needed before any ad loads, favourite removal or updateNb, all of which notify it.
	 */
	public void setMasterAdapter(EndlessAdapter masterAdapter){
		this.masterAdapter = masterAdapter;
	}
	
	/**
	 * Context-based constructor without section labels, events, favourites, rank or ads, using one
	 * column and a caller-given total width.
	 */
	public ObjectAdapter(Context context, List<GlobalItem> list, boolean needReducedMode, OnClickListener onClickListener, int widthItemNeeded){
		this(context, list, null, false, needReducedMode, false, false, false,  1, onClickListener, widthItemNeeded);
	}
	
	/**
	 * The only shorthand constructor that turns on ads, which still appear only when nb is 1.
	 */
	public ObjectAdapter(Fragment frag, List<GlobalItem> list, List<EvenementielItem> listEvenementiel, boolean needRubrique, int nb, OnClickListener onClickListener){
		this(frag, list, listEvenementiel, needRubrique, false, false, false, true, nb, onClickListener);
	}
	
	/**
	 * The fragment must be attached, since its activity supplies the context and inflater.
	 */
	public ObjectAdapter(Fragment frag, List<GlobalItem> list, List<EvenementielItem> listEvenementiel, boolean needRubrique, boolean needReducedMode, boolean needFavoris, boolean needRank, boolean needPub, int nb, OnClickListener onClickListener){
		this(frag.getActivity(), list, listEvenementiel, needRubrique, needReducedMode, needFavoris, needRank, needPub, nb, onClickListener, 0);
		
		this.frag = frag;
	}
	
	public ObjectAdapter(Fragment frag, List<GlobalItem> list,boolean needRubrique, boolean needReducedMode, int nb, OnClickListener onClickListener){
		this(frag.getActivity(), list, null, needRubrique, needReducedMode, false, false, false, nb, onClickListener, 0);
		
		this.frag = frag;
	}
	
	public ObjectAdapter(Fragment frag, List<GlobalItem> list,boolean needRubrique, boolean needReducedMode, boolean needFavoris,int nb, OnClickListener onClickListener){
		this(frag.getActivity(), list, null, needRubrique, needReducedMode, needFavoris, false, false, nb, onClickListener, 0);
		
		this.frag = frag;
	}
	
	public ObjectAdapter(Fragment frag, List<GlobalItem> list,boolean needRubrique, boolean needReducedMode, boolean needFavoris, boolean needRank,int nb, OnClickListener onClickListener){
		this(frag.getActivity(), list, null, needRubrique, needReducedMode, needFavoris, needRank, false, nb, onClickListener, 0);
		
		this.frag = frag;
	}
	
	/**
	 * Removes the tagged article from favourites, then rebuilds the rows from the favourites list
	 * held by DataManager.
	 */
	private OnClickListener onSuppressClick = new OnClickListener() {			
		@Override
		public void onClick(View v) {
			GlobalItem item = (GlobalItem)v.getTag();
			
			// Writes null under the item's coid in the favourites preferences before the list is
			// reloaded.
			Utils.addPrefString(mContext, "Favoris", item.getCoid(), null);
			
			list = new ArrayList<GlobalItem>(DataManager.getInstance(mContext).getListFavoris());
			listAdapter = generateList();
			
			// Lets the favourites fragment update its views for the new count, for example when
			// the list becomes empty.
			if (frag != null && frag instanceof ItemMesArticlesFragment)
				((ItemMesArticlesFragment)frag).setViewVisibility(list.size());
			
			if (masterAdapter != null)
				masterAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Recomputes sizes and rows for a new column count; moving away from one column also removes
	 * the ad slots.
	 */
	public void updateNb(int nb) {
		this.nb = nb;
		
		initTailles();
		
		listAdapter = generateList();
		masterAdapter.notifyDataSetChanged();
	}
}
