package com.ldf.elle.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.ldf.elle.R;
import com.ldf.elle.adapter.ViewPagerAdapter;
import com.ldf.elle.custom.PagerSlidingTabStrip;
import com.ldf.elle.custom.ToolbarAnimationTest;
import com.ldf.elle.dao.HideMenuItem;
import com.ldf.elle.inter.ToolBarHomeInterface;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment
{

	/**
	 * Base action of the per-page broadcast sent from onPageSelected; the page index is appended
	 * after a dash, e.g. "NOTIF_SELECTION-2" for the third page.
	 */
	public static final String NOTIF_SELECTION = "NOTIF_SELECTION";
	/**
	 * Broadcast each time the pager's scroll state returns to idle.
	 */
	public static final String NOTIF_PAGER_STOP = "NOTIF_PAGER_STOP";
	/**
	 * Handled by the receiver, which reads an int extra "pos" and moves the pager to that page.
	 */
	public static final String ALAUNE_SELECTION = "ALAUNE_SELECTION";
	PagerSlidingTabStrip mTabs;
	ViewPager mViewPager;
	Toolbar toolBar;
	List<Fragment> listFraments;
	/**
	 * Last scroll state reported by the tab strip listener; it starts at 0, which is
	 * ViewPager.SCROLL_STATE_IDLE, so isPagerStop is true before any scroll.
	 */
	int newState = 0;
	/**
	 * Copy of the home sub-list used for the last build; isMenuAlaUneSame compares later menus
	 * against it.
	 */
	private List<HideMenuItem> listeHomeBefore;
	private HideMenuItem customItem;
	private boolean uniqueItem;
	/**
	 * Cached toolbar height in pixels; 0 means it has not been resolved yet.
	 */
	private int actionBarHeight;
	/**
	 * Acts only when the view exists, the device runs Honeycomb or later, and the request changes
	 * the toolbar's current visibility.
	 */
	private ToolBarHomeInterface toolBarInterface = new ToolBarHomeInterface()
	{

		// Set while an animation runs so further requests are ignored; only onAnimationEnd clears
		// it.
		boolean busy = false;

		private Animator.AnimatorListener listener = new Animator.AnimatorListener()
		{

			@Override public void onAnimationStart(Animator animator)
			{

			}

			@Override public void onAnimationRepeat(Animator animator)
			{

			}

			@Override public void onAnimationEnd(Animator animator)
			{

				busy = false;

			}

			@Override public void onAnimationCancel(Animator animator)
			{

			}
		};

		// Showing passes 1 and unlocks the drawer, while hiding passes 0 and locks it; immediate
		// passes 0 instead of 300. A request that matches the current visibility, e.g. VISIBLE
		// while the toolbar is already VISIBLE, does nothing.
		@Override public void requestToolbar(int status, boolean immediate)
		{

			if(!busy)
			{

				if(getView() != null)
				{

					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{

						if(toolBar.getVisibility() == View.GONE && status == View.VISIBLE)
						{

							busy = true;
							ToolbarAnimationTest test = new ToolbarAnimationTest(toolBar, getView().findViewById(R.id.frame), mTabs, immediate ? 0 : 300, 1, getActionBarHeight());
							test.setListener(listener);
							test.start();
							if(getActivity() instanceof MainActivity)
							{

								((MainActivity) getActivity()).requestDrawerLock(false);
							}
						}
						else if(toolBar.getVisibility() == View.VISIBLE && status == View.GONE)
						{

							busy = true;
							ToolbarAnimationTest test = new ToolbarAnimationTest(toolBar, getView().findViewById(R.id.frame), mTabs, immediate ? 0 : 300, 0, getActionBarHeight());
							test.setListener(listener);
							test.start();
							if(getActivity() instanceof MainActivity)
							{

								((MainActivity) getActivity()).requestDrawerLock(true);
							}
						}

					}
				}
			}

		}

		// Same as requestToolbar(status, false), so the change is never immediate.
		@Override public void requestToolbar(int status)
		{

			requestToolbar(status, false);

		}
	};
	/**
	 * Set by onPause, so onResume re-sends screen tags only when returning from a pause and not on
	 * the first resume.
	 */
	private boolean isPaused;
	/**
	 * Registered in onCreateView only outside unique mode; it ignores broadcasts that arrive while
	 * the view or activity is missing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{

		@Override public void onReceive(Context context, Intent intent)
		{

			if(getView() != null && getActivity() != null)
			{

				if(intent.getAction().equals("NOTIF_MENU_CACHE"))
				{

					List<HideMenuItem> listeGetMenu = DataManager.getInstance(getActivity()).getListMenu();
					// A cached menu builds the pager only if no pages exist yet, so it never
					// replaces pages already built.
					if(listFraments == null || listFraments.size() == 0)
					{
						refreshData(listeGetMenu);
					}
				}
				else if(intent.getAction().equals("NOTIF_MENU_OK") || intent.getAction().equals("NOTIF_MENU_ORDER_CHANGED"))
				{

					List<HideMenuItem> listeGetMenu = DataManager.getInstance(getActivity()).getListMenu();
					// A loaded or reordered menu rebuilds only when the home sub-list differs from
					// the last build in size, order, URL or title.
					if(!isMenuAlaUneSame(findRubrique(listeGetMenu)))
					{
						refreshData(listeGetMenu);
					}
				}
				else if(intent.getAction().equals(HomeFragment.ALAUNE_SELECTION))
				{
					// A missing extra defaults to page 0; selecting the page already shown is
					// skipped.
					int pos = intent.getIntExtra("pos", 0);
					if(mViewPager.getCurrentItem() != pos)
					{
						mViewPager.setCurrentItem(pos);
					}
				}
			}
		}
	};

	final List<HideMenuItem> findRubrique(List<HideMenuItem> listeGetMenu)
	{

		HideMenuItem selection = null;
		for(int i = 0; i < listeGetMenu.size(); i++)
		{
			selection = listeGetMenu.get(i).getUrl().equals("elle://home") ? listeGetMenu.get(i) : selection;
		}
		List<HideMenuItem> listeReturn = selection != null ? selection.getSubList() : null;
		return listeReturn;

	}

	public HomeFragment()
	{
		super();
	}

	/**
	 * Must run before refreshData, which uses mViewPager and mTabs; the toolbar comes from the
	 * activity's layout, while the pager and tabs come from this fragment's view.
	 */
	private void initPager()
	{

		toolBar = (Toolbar) getActivity().findViewById(R.id.action_toolbar);
		mViewPager = (ViewPager) getView().findViewById(R.id.pager);
		mTabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);

	}

	/**
	 * True only when both lists are non-null, have the same size and match pairwise on URL and
	 * title. The loop stops at the first mismatch; swapping two items, for example, gives false
	 * and triggers a rebuild.
	 */
	final boolean isMenuAlaUneSame(List<HideMenuItem> listeGetMenu)
	{

		boolean isMenuSame = false;
		if(listeHomeBefore != null && listeGetMenu != null && listeHomeBefore.size() == listeGetMenu.size())
		{
			boolean stop = false;
			for(int i = 0; i < listeGetMenu.size() && !stop; i++)
			{
				if(!listeGetMenu.get(i).getUrl().equals(listeHomeBefore.get(i).getUrl()) || !listeGetMenu.get(i).getTitle().equals(listeHomeBefore.get(i).getTitle()))
				{
					stop = true;
				}
			}
			isMenuSame = !stop;

		}

		return isMenuSame;

	}

	public static HomeFragment newInstance()
	{

		return newInstance(null, false);

	}

	public static HomeFragment newInstance(HideMenuItem custom)
	{

		return newInstance(custom, false);

	}

	/**
	 * custom and unique are stored in the arguments bundle and read back in onCreateView; custom
	 * may be null, which is what the no-argument overload passes.
	 */
	public static HomeFragment newInstance(HideMenuItem custom, boolean unique)
	{

		HomeFragment homeFrag = new HomeFragment();
		Bundle args = new Bundle();
		args.putSerializable("customItem", custom);
		args.putBoolean("uniqueItem", unique);
		homeFrag.setArguments(args);
		return homeFrag;

	}

	final void refreshData(List<HideMenuItem> listeGetMenu)
	{

		listFraments = new ArrayList<>();
		int pos = 0;
		if(!uniqueItem)
		{

			HideMenuItem selection = null;
			for(int i = 0; i < listeGetMenu.size(); i++)
			{
				selection = listeGetMenu.get(i).getUrl().equals("elle://home") ? listeGetMenu.get(i) : selection;
			}
			// When no home entry exists, the pager gets an empty adapter and listeHomeBefore keeps
			// its previous value.
			if(selection != null)
			{
				// A new list holding the same items, so later changes to the menu's own sub-list
				// do not move the comparison baseline.
				listeHomeBefore = new ArrayList<>(selection.getSubList());

				for(int i = 0; i < listeHomeBefore.size(); i++)
				{
					HideMenuItem itemMenu = listeHomeBefore.get(i);
					if(customItem != null)
					{
						if(customItem.getUrl().equals(itemMenu.getUrl()))
						{
							pos = i;
						}
					}
					listFraments.add(FluxFragment.newInstance(itemMenu, itemMenu.getUrl().equals("elle://alaune"), i));
				}
			}
		}
		else
		{
			listFraments.add(FluxFragment.newInstance(customItem, customItem.getUrl().equals("elle://alaune"), 0));
		}
		ViewPagerAdapter adapterPager = new ViewPagerAdapter(getChildFragmentManager(), listFraments);
		// A new adapter replaces all previous pages; it uses the child fragment manager, so the
		// pages belong to this fragment.
		mViewPager.setAdapter(adapterPager);

		mViewPager.setCurrentItem(pos);

		// Bind the tabs to the ViewPager
		mTabs.setViewPager(mViewPager);

		// Page events come from the tab strip's listener, which is attached after setCurrentItem,
		// so the opening page does not fire onPageSelected.
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrollStateChanged(int state)
			{

				// Stored for isPagerStop; each return to idle broadcasts NOTIF_PAGER_STOP.
				newState = state;
				if(newState == ViewPager.SCROLL_STATE_IDLE)
				{

					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(NOTIF_PAGER_STOP));

				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{


			}

			@Override
			public void onPageSelected(int position)
			{

				// Sends the selected page's "title" argument to the trackers, asks the host to
				// check its overlay, then broadcasts the page-specific selection action; the cast
				// requires a MasterFragmentActivity host.
				TagHelper.getInstance(getActivity())
						.pushOpenScreen(listFraments.get(position).getArguments().getString("title"), null, "1", "listing", null);
				TagHelper.getInstance(getActivity())
						.pushLocalytics("liste", listFraments.get(position).getArguments().getString("title"), null, null, false, null, null, null);
				((MasterFragmentActivity) getActivity()).checkAndLaunchOverlay();
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(NOTIF_SELECTION + "-" + position));

			}
		});
		// Because the listener misses the opening page, its tags are sent here when that page is
		// index 0 and at least one page exists.
		if(pos == 0 && listFraments.size() > 0)
		{
			TagHelper.getInstance(getActivity()).pushOpenScreen(listFraments.get(0).getArguments().getString("title"), null, "1", "listing", null);
			TagHelper.getInstance(getActivity())
					.pushLocalytics("liste", listFraments.get(0).getArguments().getString("title"), null, null, false, null, null, null);
		}

	}

	/**
	 * Reads actionBarSize from the activity theme once, caches it and recycles the TypedArray; a
	 * resolved height of 0 is read again on the next call.
	 */
	public int getActionBarHeight()
	{

		if(actionBarHeight == 0)
		{
			TypedArray styledAttributes = getActivity().getTheme().obtainStyledAttributes(new int[] { R.attr.actionBarSize });
			actionBarHeight = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
		}
		return actionBarHeight;

	}

	/**
	 * mTabs is set by initPager, so this must not be called before onViewCreated.
	 */
	public int getTabsVisibility()
	{

		return mTabs.getVisibility();

	}

	public ToolBarHomeInterface getToolBarInterface()
	{

		return toolBarInterface;

	}

	public boolean isPagerStop()
	{

		return newState == ViewPager.SCROLL_STATE_IDLE;

	}

	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);
		// Tells MainActivity which section fragment is now attached.
		if(activity instanceof MainActivity)
			((MainActivity) activity).onSectionAttached(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

		super.onConfigurationChanged(newConfig);
		if(mTabs != null)
		{

			// The tab strip refreshes its tabs after a configuration change.
			mTabs.notifyDataSetChanged();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Arguments are read here, before the receiver is registered, because refreshData depends
		// on customItem and uniqueItem.
		customItem = (HideMenuItem) getArguments().getSerializable("customItem");
		uniqueItem = getArguments().getBoolean("uniqueItem", false);

		isPaused = false;

		// Unique mode shows one fixed page, so it does not listen for menu changes or
		// page-selection requests.
		if(!uniqueItem)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("NOTIF_MENU_CACHE");
			filter.addAction("NOTIF_MENU_OK");
			filter.addAction("NOTIF_MENU_ORDER_CHANGED");
			filter.addAction(ALAUNE_SELECTION);
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		}

		return inflater.inflate(R.layout.layout_home, container, false);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if(getActivity() != null)
		{
			// Unregistration also runs in unique mode, where no receiver was registered; an
			// IllegalArgumentException is printed instead of propagating.
			try
			{
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override public void onPause()
	{

		super.onPause();
		isPaused = true;
	}

	@Override
	public void onResume()
	{

		super.onResume();
		if(isPaused)
		{
			isPaused = false;
			// Re-sends tags for the current page; the size check sends nothing when there are no
			// pages or fewer pages than the current index.
			if(listFraments != null && mViewPager != null && listFraments.size() > mViewPager.getCurrentItem())
			{
				TagHelper.getInstance(getActivity())
						.pushOpenScreen(listFraments.get(mViewPager.getCurrentItem()).getArguments().getString("title"), null, "1", "listing", null);
				TagHelper.getInstance(getActivity())
						.pushLocalytics("liste", listFraments.get(mViewPager.getCurrentItem()).getArguments().getString("title"), null, null, false, null,
								null, null);
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{

		super.onViewCreated(view, savedInstanceState);
		// Shifts the content frame down by the toolbar height, using padding before Honeycomb and
		// translationY from Honeycomb on.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			view.findViewById(R.id.frame).setPadding(0, getActionBarHeight(), 0, 0);
		} else {
			ViewHelper.setTranslationY(view.findViewById(R.id.frame), getActionBarHeight());
		}
		initPager();

		// Unique mode builds its page at once; otherwise the cached menu is requested, and the
		// pager stays empty until the receiver gets a menu action and calls refreshData.
		if(uniqueItem)
		{
			refreshData(null);
		}
		else
			DataManager.getInstance(getActivity()).getMenuCache(true);

	}

}
