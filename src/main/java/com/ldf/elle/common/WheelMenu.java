/*
 * Turns an ImageView into a wheel that the user spins by dragging around its centre, holding the
 * rotation in degrees in bearing. Items come from layout attributes; each draw rotates the canvas
 * by bearing, shows the one item whose angle range contains it and hides the rest. Lifting after a
 * drag animates the wheel onto the selected item's centre angle. A press and release that stay
 * inside RADIUS of the centre finish the root activity, start the selected item's activity and
 * send message 0 to the handler from setFinishHandler, so that handler must be set before such a
 * tap.
 */
package com.ldf.elle.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ldf.elle.manager.DataManager;
import com.ldf.elle.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rotating wheel menu, configured through layout attributes.
 */
public class WheelMenu extends ImageView {
	
	/*************************************************************************	
	 * 			Attributs 
	 **************************************************************************/
	//Wheel Data	
	private static int NB_ITEM = 0;
	/**
	 * Both fields are static, so every WheelMenu instance shares the values read by the most
	 * recently constructed one.
	 */
	private static int RADIUS = 100;
        
	/**
	 * Wheel rotation in degrees, kept in [0, 360) by the move handler and compared against each
	 * item's start and end angles.
	 */
	private double bearing = 0f;

	//Gestion des menus
	private List<MenuItemData> mListMenu = new ArrayList<WheelMenu.MenuItemData>();
        
        //Gestion des clics
        private float mPreviousX;
        private float mPreviousY;
        /**
         * Set only in onDraw, so touch angles are measured from (0, 0) until the view has been
         * drawn once.
         */
        private float centerX;
        private float centerY;
        /**
         * True while a RotateAnimation runs; onDraw then skips its own rotation and lets the
         * animation transform the view.
         */
        private boolean isAnimated = false;
        private boolean isInside = false;
        /**
         * Fixed at ACTION_DOWN: a press outside the RADIUS square drags the wheel, a press inside
         * it is a tap that launches the selected item.
         */
        private boolean isMoveable = true;
        /**
         * The item whose range held bearing at the last draw; its centreAngle is the snap target
         * and its packageName the activity to launch.
         */
        private MenuItemData mMenuSelected;
        
	/*************************************************************************	
	 *								Constructeurs 
	 **************************************************************************/
	public WheelMenu(Context context) {
		this(context, null); 
	}
	
	public WheelMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Reads nb_item and radius, then one "itemN" attribute per index from 0 to nb_item-1;
	 * getAttributeValue returns null for a missing one, so a bad count or format makes
	 * MenuItemData throw during inflation.
	 */
	public WheelMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
                if (attrs != null) {                
                    NB_ITEM = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto","nb_item",0);
                    RADIUS = attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "radius",100);

                    for (int i = 0; i < NB_ITEM; i++) {
                        mListMenu.add(new MenuItemData(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto","item"+i)));
                    }
                } else {
                     Log.e(getClass().getName(), "You must specify attribute in your layout");
                }
                setOnTouchListener(onTouchListener);
	}
	
	/*************************************************************************	
	 *								Accesseurs  
	 **************************************************************************/

        public void setFinishHandler(Handler handler) {
            finishHandler = handler;
        }
        @Override
	protected void onDraw(Canvas canvas)  
	{         	
            // While animating, the plain draw lets RotateAnimation supply the rotation; otherwise
            // the canvas is rotated by bearing inside save/restore.
            if (isAnimated)
                super.onDraw(canvas);
            else {
                canvas.save();

                centerX = getWidth() / 2f;
                centerY = getHeight() / 2f;	

                // Rotate the canvas to the current bearing unless an animation is still attached
                if(getAnimation() == null) 
                    canvas.rotate((float) bearing, centerX, centerY);
                else {
                    // A leftover animation is detached here, so this draw is unrotated and later
                    // draws rotate by bearing.
                    clearAnimation();
                }

                super.onDraw(canvas);
                // Selection is recomputed on every non-animated draw, so a change to bearing takes
                // effect at the next invalidate.
                setItemMenuVisibility();
                canvas.restore();
            }
         }
	

	/**
	 * Each item's view is resolved, all are hidden, then any item whose range holds bearing is
	 * shown and selected, with a sound when the selection changes.
	 */
	private void setItemMenuVisibility() {
            initItemMenu();
            hiddenAllItemMenu();
            for (MenuItemData mMenuItem : mListMenu) {
                // With start greater than end the range is the open interval between them: start
                // 90, end 30 selects bearing 31 to 89.
                if (mMenuItem.startAngle > mMenuItem.endAngle) {
                    if (bearing < mMenuItem.startAngle && bearing > mMenuItem.endAngle) {
                        mMenuItem.imageView.setVisibility(View.VISIBLE);
                        if (mMenuSelected != mMenuItem)
                            playSound();
                        mMenuSelected = mMenuItem;
                    }
                } else if (bearing < mMenuItem.startAngle && bearing >= 0 || bearing > mMenuItem.endAngle && bearing <= 360) {
                    mMenuItem.imageView.setVisibility(View.VISIBLE);
                    if (mMenuSelected != mMenuItem)
                        playSound();
                    mMenuSelected = mMenuItem;
                }       
            }
        }

    /**
     * A new MediaPlayer is created for each selection change and released in its completion
     * callback.
     */
    private void playSound() {
        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.switch_1);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * Each item's imageView must already have been resolved by initItemMenu.
     */
    private void hiddenAllItemMenu() {
        for (MenuItemData mMenuItem : mListMenu) {
            mMenuItem.imageView.setVisibility(View.INVISIBLE);
        }
    }
	
	/*************************************************************************	
	 *								Privates  
	 **************************************************************************/
	
    private double getItemSelectedCenter() {
        // Returns 0 when no item is selected.
        double center = 0;
        for (MenuItemData menuItemData : mListMenu) {
            if (menuItemData == mMenuSelected) {
                center = menuItemData.centerAngle;
                break;
            }
        }
        return center;
    }

    /**
     * itemIndex must lie in [0, nb_item); bearing changes without an invalidate, so the wheel
     * moves on the next draw.
     */
    public void setItemSelected(int itemIndex) {
        mMenuSelected = mListMenu.get(itemIndex);
        bearing = getItemSelectedCenter();
    }

    /**
     * Animates from bearing to the selected centre over 500 ms; isAnimated stays true until the
     * end callback.
     */
    public void createItemAnimation() {
        float centerItem = (float) getItemSelectedCenter();
        // Stops a wheel just below 360 from sweeping back to 0: bearing 350 with centre 0 animates
        // to 359.9 instead.
        if (bearing > 180 && centerItem == 0)
            centerItem = 359.9f;
        RotateAnimation anim = new RotateAnimation((float) bearing, centerItem, centerX, centerY);
        isAnimated = true;
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(500);
        // Keeps the final rotation shown after the animation until onDraw detaches it.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // bearing takes the target angle only when the animation ends.
                bearing = getItemSelectedCenter();
                isAnimated = false;
            }
        });
        startAnimation(anim);
    }

    /**
     * Every event returns true so this view receives the whole gesture, including MOVE and UP.
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            float dx, dy, dpx, dpy;
            double screenAngle, previousAngle, deltaAngle;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float ddx = x - centerX;
                float ddy = y - centerY;
                // The inside test is a square of side 2*RADIUS, not a circle; isMoveable is its
                // exact negation.
                isInside = !(Math.abs(ddx) > RADIUS || Math.abs(ddy) > RADIUS);
                isMoveable = Math.abs(ddx) > RADIUS || Math.abs(ddy) > RADIUS;
                if (!isMoveable && isInside)
                    mClic.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                dx = x - centerX;
                dy = y - centerY;
                dpx = mPreviousX - centerX;
                dpy = mPreviousY - centerY;
                // Rotation is the change in atan2 angle of the finger around the centre between
                // this event and the previous one.
                screenAngle = Math.atan2(dy, dx);
                previousAngle = Math.atan2(dpy, dpx);
                deltaAngle = screenAngle - previousAngle;
                if (isMoveable) {
                    bearing = bearing + Math.toDegrees(deltaAngle);
                    // Adding 360 keeps Java's % non-negative: bearing 100 with a jump of -358
                    // degrees across atan2's branch gives -258, then 102.
                    bearing = (bearing + 360) % 360;
                    v.invalidate();
                }
                // A tap drifting out of the square before release no longer launches.
                isInside = !(Math.abs(dx) > RADIUS || Math.abs(dy) > RADIUS);
                break;
            case MotionEvent.ACTION_UP:
                if (mClic != null)
                    mClic.setVisibility(View.GONE);
                if (!isMoveable && isInside) {
                    try {
                        DataManager.getInstance().getRootActivity().finish();
                        Intent mIntent = new Intent(getContext(), Class.forName(mMenuSelected.packageName));
                        mIntent.putExtra("show", false);
                        getContext().startActivity(mIntent);
                        // Sent after startActivity; the catch below shows a toast for a missing
                        // class or any other exception here.
                        finishHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Message : No Activity", Toast.LENGTH_SHORT).show();
                        Log.e(getClass().getName(), "Error loading activity : " + e.getMessage());
                    }
                }
                isInside = false;
                // Only drags snap to an item; taps do not animate.
                if (isMoveable)
                    createItemAnimation();
                break;
            default:
                break;
            }
            // Stored for every event, so the first MOVE measures from the DOWN position.
            mPreviousX = x;
            mPreviousY = y;
            return true;
        }
    };
	private TextView mTextView;
        private ImageView mClic;
        private Handler finishHandler;
	
        
        /**
         * One wheel sector: its angles in degrees, an R.id field name for its view and a class
         * name to launch.
         */
        private class MenuItemData {
            private String name;
            private double startAngle;
            private double centerAngle;
            private double endAngle;
            private String packageName;
            private ImageView imageView;
            private boolean isUpdated;
            
            // Expected format: "name,startAngle,centerAngle,endAngle,activityClassName"
            public MenuItemData(String strNameAngle) {
                // Fewer than five comma fields throws ArrayIndexOutOfBoundsException; non-numeric
                // angles throw NumberFormatException.
                String[] nameAngles = strNameAngle.split(",");
                name = nameAngles[0];
                startAngle = Double.parseDouble(nameAngles[1]);
                centerAngle = Double.parseDouble(nameAngles[2]);
                endAngle = Double.parseDouble(nameAngles[3]);
                isUpdated = false;
                packageName = nameAngles[4];
            }
            
            public void setImageView(RelativeLayout parent) {
                try {
                    // name must match a static field of R.id; reflection reads its int id, then
                    // the view is looked up in the parent layout.
                    int id = R.id.class.getField(name).getInt(null);
                    this.imageView = (ImageView) parent.findViewById(id);
                    // Stays false when the lookup fails, so initItemMenu retries it on every draw.
                    isUpdated = true;
                } catch (Exception e) {
                    Log.e(getClass().getName(), "Error getting Ressource : "+ name);
                }
                
            }
        }

        /**
         * Requires the parent and grandparent to be RelativeLayouts, else the casts throw
         * ClassCastException; each view is looked up once and then kept.
         */
        private void initItemMenu() {
            for (MenuItemData menuItemData : mListMenu) {
                if (!menuItemData.isUpdated) {
                    menuItemData.setImageView((RelativeLayout) getParent());
                }
            }
            if (mTextView == null) 
                mTextView = (TextView)((RelativeLayout) getParent().getParent()).findViewById(R.id.TextViewAngular);
            if (mClic == null) 
                mClic = (ImageView)((RelativeLayout) getParent()).findViewById(R.id.ImageViewClic);
            
        }
}
