/*
 * Shows the comments of one article received in the launching intent and lets a logged-in user
 * post a new one. onCreate registers a local receiver for four actions suffixed with the article's
 * coid, then starts the first fetch through DataManager after 200 ms. DataManager answers with
 * broadcasts, and the receiver rebuilds the list through refreshData or shows an error. Posting
 * goes through the send button: it sends to LoginActivity when no user is logged in, checks the
 * text, then calls addCom while isOpeEnCours blocks further sends. A successful post triggers a
 * reload, and CustomListView drives the toolbar show and hide animations through toolBarInterface.
 */
package com.ldf.elle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.ldf.elle.R;
import com.ldf.elle.adapter.CommentAdapter;
import com.ldf.elle.adapter.EndlessAdapterOld;
import com.ldf.elle.custom.CustomListView;
import com.ldf.elle.custom.CustomRefreshLayout;
import com.ldf.elle.custom.ListAnimationAdapter;
import com.ldf.elle.custom.ToolbarAnimationTest;
import com.ldf.elle.dao.GlobalItem;
import com.ldf.elle.inter.ToolBarHomeInterface;
import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.UserManager;
import com.ldf.elle.master.MasterFragmentActivity;
import com.ldf.elle.utils.TagHelper;
import com.ldf.elle.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentairesActivity extends MasterFragmentActivity {

    /**
     * Request code for the login round trip started from the send button, matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_COM = 741;
    /**
     * Cached pixel height; 0 means not read yet.
     */
    private int actionBarHeight;
	
	
	/*
	 * Other
	 */

	GlobalItem article;
    /**
     * Null until the first successful load builds it, hence the null check before setError on a
     * fetch error.
     */
    EndlessAdapterOld adapterEndless;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SwipeRefreshLayout layout = (SwipeRefreshLayout)findViewById(R.id.comListLayout);
			// contains is used because registered actions carry a "-coid" suffix; none of the four
			// prefixes is a substring of another, so the branch order does not matter.
			if(intent.getAction().contains("NOTIF_COM_OK")) {
				article.setNbComment(intent.getIntExtra("totalCount", 0));
				// needMore decides whether the endless adapter keeps its load-more loader at the
				// end of the list.
				refreshData(intent.getBooleanExtra("needMore", false));
				layout.setRefreshing(false);
			} else if(intent.getAction().contains("NOTIF_COM_ERR")) {
				Toast.makeText(context, "Erreur lors de la récupération...", Toast.LENGTH_SHORT).show();
				if(adapterEndless != null)
					adapterEndless.setError();
				layout.setRefreshing(false);
			} else if(intent.getAction().contains("NOTIF_ADD_COM_OK")) {
				((EditText)findViewById(R.id.addComEditText)).setText("");
				// Clearing the flag lets the send button work again.
				isOpeEnCours = false;
				Toast.makeText(context, "Commentaire envoyé.", Toast.LENGTH_SHORT).show();
				
				// Refetches the first page so the newly posted comment appears, with the spinner
				// shown until NOTIF_COM_OK or NOTIF_COM_ERR arrives.
				layout.setRefreshing(true);
				DataManager.getInstance(CommentairesActivity.this).launchComGetting(article.getCoid());
			} else if(intent.getAction().contains("NOTIF_ADD_COM_ERR")) {
				isOpeEnCours = false;
				Toast.makeText(context, "Erreur lors de l'envoi du commentaire.", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * True from the addCom call until its OK or ERR broadcast; clicks on send are ignored
	 * meanwhile.
	 */
	boolean isOpeEnCours;

    /**
     * Builds the row list with the article at index 0 followed by every comment held by
     * DataManager, so 5 comments give 6 rows. The first call creates the adapter chain
     * (CommentAdapter wrapped by EndlessAdapterOld, wrapped by ListAnimationAdapter on Honeycomb
     * and later), and later calls only swap the list and loader flag.
     */
    final void refreshData(boolean loaderNeeded) {
        List<Object> list = new ArrayList<Object>();
        list.add(article);
        list.addAll(DataManager.getInstance(this).getListComment());

        ListView listView = (ListView) findViewById(R.id.comListView);

        if (adapterEndless == null) {
            CommentAdapter adapter = new CommentAdapter(this, list);

            adapterEndless = new EndlessAdapterOld(this, adapter, loaderMore, loaderNeeded);
            // Gives the inner adapter a reference back to the endless wrapper around it.
            adapter.setMasterAdapter(adapterEndless);

            //Feature Honeycomb
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ListAnimationAdapter animationAdapter = new ListAnimationAdapter(adapterEndless);
                animationAdapter.setAbsListView(listView);
                listView.setAdapter(animationAdapter);
            } else {
                listView.setAdapter(adapterEndless);

            }
        } else {
            ((CommentAdapter) adapterEndless.getAdapter()).setList(list);
            adapterEndless.setLoaderNeeded(loaderNeeded);
        }
    }

    /**
     * Called by the endless adapter with the next page number; the result comes back through the
     * same NOTIF_COM_OK broadcast and refreshData.
     */
    private EndlessAdapterOld.EndlessAdapterRefresher loaderMore = new EndlessAdapterOld.EndlessAdapterRefresher() {

		@Override
		public void onRefresh(int nextPage) {
			DataManager.getInstance(CommentairesActivity.this).launchComGetting(article.getCoid(), nextPage);
		}
	};
    //--------------------------TOOLBAR-------------------------------------//
    private ToolBarHomeInterface toolBarInterface = new ToolBarHomeInterface() {
        // Set when an animation starts and cleared only in onAnimationEnd, so requests during an
        // animation are dropped.
        boolean busy = false; //if in animation
        private com.nineoldandroids.animation.Animator.AnimatorListener listener = new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                busy = false;
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            }
        };

        @Override
        public void requestToolbar(int action) {
            requestToolbar(action, false);
        }

        @Override
        public void requestToolbar(int action, boolean forcing) {
            // Duration in ms; forcing replaces it with 0 for an immediate change.
            final int  GOOGLE_DURATION = 300;

            View toolbar = findViewById(R.id.toolBarContainer);
            // An animation only starts on an actual state change (GONE to VISIBLE or VISIBLE to
            // GONE); other combinations and API levels below 11 do nothing.
            if (!busy && Build.VERSION.SDK_INT >= 11) {
                // animation mode: 1 shows the toolbar, 0 hides it
                if (toolbar.getVisibility() == View.GONE && action == View.VISIBLE) {
                    busy = true;
                    ToolbarAnimationTest animation = new ToolbarAnimationTest(toolbar, findViewById(R.id.comListLayout), null, forcing ? 0 : GOOGLE_DURATION, 1, getActionBarHeight());
                    animation.setListener(listener);
                    animation.start();
                } else if (toolbar.getVisibility() == View.VISIBLE && action == View.GONE) {
                    busy = true;
                    ToolbarAnimationTest animation = new ToolbarAnimationTest(toolbar, findViewById(R.id.comListLayout), null, forcing ? 0 : GOOGLE_DURATION, 0, getActionBarHeight());
                    animation.setListener(listener);
                    animation.start();
                }
            }
        }
    };

    //------------------------FIN TOOLBAR-----------------------------------//
	
	private Toolbar toolBar;
    /**
     * Installs the layout's Toolbar as the support action bar with a custom title view reading
     * "COMMENTAIRES" and an up button, which onOptionsItemSelected handles by finishing.
     */
    private void  initActionBar() {
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);

        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.custom_action_bar, null), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.START));

        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null)
            ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText("COMMENTAIRES");

        // 10 dp converted to pixels for the current screen density.
        getSupportActionBar().setElevation((float)Utils.convertDpToPixel(10, getResources()));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
	
	private void initEvents() {
		findViewById(R.id.addComSendButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String addComEditText = ((EditText)findViewById(R.id.addComEditText)).getText().toString();
				// When a send is pending, the tap is ignored entirely, including the login check.
				if(!isOpeEnCours) {
					if(UserManager.getUser() == null) {
						//need to login
						startActivityForResult(new Intent(CommentairesActivity.this, LoginActivity.class).putExtra("fromCom", true), REQUEST_CODE_COM);
					} else {
						// Checks use the trimmed length, e.g. "  ok " trims to "ok" (2 characters)
						// and is rejected as too short, but the untrimmed text is what gets sent.
						if(addComEditText.trim().length() == 0) {
							Toast.makeText(CommentairesActivity.this, "Veuillez entrer un commentaire.", Toast.LENGTH_SHORT).show();
							return;
						}
						
						if(addComEditText.trim().length() < 3) {
							Toast.makeText(CommentairesActivity.this, "Le commentaire est trop court.", Toast.LENGTH_SHORT).show();
							return;
						}
						
						//tagging
						TagHelper.getInstance(CommentairesActivity.this).pushLaunchEvent("commentaire", "ajout", "1");
						TagHelper.getInstance(CommentairesActivity.this).pushLocalytics("Commentaire", article.getRubrique(), article.getCt(), article.getTitle(), null, null, "ajout", article.getCoid());
						
						hideKeybord((EditText)findViewById(R.id.addComEditText));
						
						isOpeEnCours = true;
						DataManager.getInstance(CommentairesActivity.this).addCom(article.getCoid(), addComEditText);
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Replaying the click re-runs every check with the text still in the field, so the comment
		// is sent without a second tap.
		if(requestCode == REQUEST_CODE_COM && resultCode == RESULT_OK) {
			findViewById(R.id.addComSendButton).performClick();
		}
	}

    /**
     * Sets pull-to-refresh to reload the first page and places the list below the toolbar. The
     * layout must be a CustomRefreshLayout because of the cast before returning.
     */
    private SwipeRefreshLayout initSwipe() {
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) findViewById(R.id.comListLayout);

        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                layout.setRefreshing(true);
                DataManager.getInstance(CommentairesActivity.this).launchComGetting(article.getCoid());

            }
        });

        // The spinner stops 110 dp from the top.
        layout.setProgressViewEndTarget(false, Utils.convertDpToPixel(110, getResources()));
        layout.setColorSchemeResources(R.color.pull_to_refresh_progress);
        // Pushes the list below the toolbar: padding before Honeycomb, ViewHelper.setTranslationY with the same height
        // from then on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            layout.setPadding(0, getActionBarHeight(), 0, 0);
        } else {
            ViewHelper.setTranslationY(layout, getActionBarHeight());
        }

        ((CustomRefreshLayout) layout).setView(findViewById(R.id.toolBarContainer));

        return layout;
    }

    /**
     * Reads the theme's actionBarSize once and caches it in pixels, e.g. 56 dp at density 2 gives
     * 112. A theme resolving to 0 is re-read on every call.
     */
    public int getActionBarHeight() {
        if (actionBarHeight == 0) {
            TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            actionBarHeight = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
        }
        return actionBarHeight;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedSearch(false);
		
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_commentaires);
	    // The article extra is required: later lines call getCoid on it without a null check.
	    article = (GlobalItem)getIntent().getSerializableExtra("article");
	    
	    initActionBar();
	    initEvents();
	    final SwipeRefreshLayout layout = initSwipe();

        // Suffixing each action with the coid limits the receiver to this article's broadcasts,
        // e.g. "NOTIF_COM_OK-42" for a coid of 42.
        IntentFilter intent = new IntentFilter();
        intent.addAction("NOTIF_COM_OK-"+article.getCoid());
        intent.addAction("NOTIF_COM_ERR-"+article.getCoid());
        intent.addAction("NOTIF_ADD_COM_OK-"+article.getCoid());
        intent.addAction("NOTIF_ADD_COM_ERR-"+article.getCoid());
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intent);

        ((CustomListView) findViewById(R.id.comListView)).setToolBarInteface(toolBarInterface);

        // The first load runs 200 ms later on the main thread, turning on the spinner itself.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                layout.setRefreshing(true);
                DataManager.getInstance(CommentairesActivity.this).launchComGetting(article.getCoid());
            }
        }, 200);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
        	// Pairs with the registration in onCreate; an IllegalArgumentException is only logged.
        	LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch(IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the given field's window token to dismiss the soft keyboard.
	 */
	final void hideKeybord(EditText searchInput) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }


    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();

        boolean shouldReturn;
		// The up button simply closes this screen; other items go to the superclass.
		if(id == android.R.id.home) {
			finish();
            shouldReturn = true;
		} else { 
			 shouldReturn = super.onOptionsItemSelected(item);
		}

        return  shouldReturn;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Screen tracking is pushed on every resume, only when an article is present.
		if(article != null) {
			TagHelper.getInstance(this).pushOpenScreen("commentaire", "listing", "1", article.getCt(), null);
			TagHelper.getInstance(this).pushLocalytics("liste", "commentaire", null, null, false, null, null, null);
		}
	}
    
}
