/*
 * Places a draggable, randomly rotated slide for each article in the list and turns touches into
 * raising, dragging or opening a slide. Slide ids match list positions and child indexes, and
 * imageMoveableOrder keeps them from bottom to top. Both the draw override and the touch handler
 * read that order through getChildDrawingOrder, so drawing and hit testing agree on which slide is
 * on top. A down event selects the uppermost slide under the finger and raises it, move events
 * drag it, and an up event near the down point opens FicheArticle for its article.
 */
package com.ldf.elle.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.model.MoveableFrameLayout;
import com.ldf.elle.view.FicheArticle;

import java.util.List;

public class MoveableAreaViewCompatible extends MoveableFrameLayout {
    /**
     * Indexed by id, so imageMoveable[id] is the view at child index id.
     */
    private MoveableImageView[] imageMoveable;
    private int[] imageMoveableOrder;
    /**
     * Selected slide from the last ACTION_DOWN, or -1 for none.
     */
    private int balID = -1;
    /**
     * Down coordinates, compared on ACTION_UP to tell a tap from a drag.
     */
    private float oldTouchValueX;
    private float oldTouchValueY;
    private List<GlobalArticle> mListArticle;

    public MoveableAreaViewCompatible(Context context, List<GlobalArticle> listArticle, Handler refreshImageHandler) {
        super(context);
        setFocusable(true);
        mListArticle = listArticle;
        int size = mListArticle.size();
        imageMoveable = new MoveableImageView[size];
        imageMoveableOrder = new int[size];
        for (int i = 0; i < size; i++) {
            imageMoveable[i] = new MoveableImageView(context, listArticle.get(i), i, refreshImageHandler);
            // Starts as the identity order, so the first article is at the bottom.
            imageMoveableOrder[i] = i;
            addView(imageMoveable[i]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            MoveableImageView child = (MoveableImageView) getChildAt(getChildDrawingOrder(getChildCount(), i));
            child.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:
                oldTouchValueX = x;
                oldTouchValueY = y;

                balID = -1;
                // Top-down scan: the first slide whose rotated outline holds the point is taken
                // and the rest are skipped.
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    MoveableImageView ball = (MoveableImageView) getChildAt(getChildDrawingOrder(getChildCount(), i));
                    if (ball.isInsideOrientedRectangleMATRIX(new Point(x, y))) {
                        balID = ball.getID();
                        setChildrenDrawingOrder(balID);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (balID >= 0) {
                    // Places the slide's top-left corner 64 and 67 dip (half its 128 by 134 dip
                    // size) up and left of the finger, centring the slide there.
                    imageMoveable[balID].setX(x - convertDipToPixel(64));
                    imageMoveable[balID].setY(y - convertDipToPixel(67));
                    // Must follow setX and setY so the next hit test uses the moved outline.
                    imageMoveable[balID].setCornerCoords();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(oldTouchValueX - x) < convertDipToPixel(10) && Math.abs(oldTouchValueY - y) < convertDipToPixel(10)) {
                    if (balID != -1) {
                        Intent intent = new Intent(getContext(), FicheArticle.class);
                        // Passes the article's content object id and thematique 8 to FicheArticle.
                        intent.putExtra("coid", imageMoveable[balID].getmGlobalArticle().getContentobjectId());
                        intent.putExtra("thematique", 8);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }

                break;
        }
        // The bounds check means a touch that hit nothing invalidates no slide.
        if (balID >= 0 && balID < imageMoveable.length && imageMoveable[balID] != null) {
            imageMoveable[balID].invalidate();
        }
        return true;
    }

    /**
     * Set drawing order array.<br>
     * The view brought to front is moved to the last index (drawn last, so on top),
     * the views that followed it shift down by one.
     *
     * @param idBringToFront index of view which will be on top
     */
    private void setChildrenDrawingOrder(int idBringToFront) {
        int[] imageMoveableOrderTmp = new int[imageMoveableOrder.length];
        int oldIndex = -1;
        for (int i = 0; i < imageMoveableOrder.length; i++) {
            if (imageMoveableOrder[i] == idBringToFront) {
                oldIndex = i;
            }
        }
        imageMoveableOrderTmp[imageMoveableOrder.length - 1] = idBringToFront;
        // Example: with order [2,0,1] and id 2, oldIndex is 0; ids 0 and 1 move to slots 0 and 1
        // and id 2 takes slot 2, giving [0,1,2].
        for (int i = imageMoveableOrder.length - 1; i > oldIndex; i--) {
            imageMoveableOrderTmp[i - 1] = imageMoveableOrder[i];
        }
        for (int i = 0; i < oldIndex; i++) {
            imageMoveableOrderTmp[i] = imageMoveableOrder[i];
        }
        imageMoveableOrder = imageMoveableOrderTmp;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return imageMoveableOrder[i];
    }

    /**
     * Convert dip to pixel.
     *
     * @param dip the dip
     * @return the int
     */
    private int convertDipToPixel(float dip) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Rounds to the nearest pixel by adding 0.5 before the cast: density 2 turns 10 dip into
        // 20.5, truncated to 20.
        return (int) (dm.density * dip + 0.5f);
    }


}
