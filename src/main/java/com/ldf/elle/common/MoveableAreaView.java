/*
 * Shows one rotated slide per article and lets the user drag slides, raise them and open one with
 * a tap. The constructor gives each slide an id equal to its list position and child index, and
 * imageMoveableOrder lists those ids from bottom to top. draw paints in that order, and
 * ACTION_DOWN hit-tests in reverse so the uppermost slide under the finger is picked and moved to
 * the top. balID carries that pick through ACTION_MOVE, which drags the slide, and ACTION_UP,
 * which starts FicheArticle when the finger lifts close to where it went down.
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

/**
 * Définit la zone/l'aire de clics des diapos.
 *
 */
public class MoveableAreaView extends MoveableFrameLayout {
    private MoveableImageView[] imageMoveable;
    /**
     * Permutation of every id, bottom to top; the last entry is drawn last and hit-tested first.
     */
    private int[] imageMoveableOrder;
    /**
     * -1 when the last ACTION_DOWN hit no slide; move and up events then change no slide.
     */
    private int balID = -1;
    private float oldTouchValueX;
    private float oldTouchValueY;
    private List<GlobalArticle> mListArticle;

    public MoveableAreaView(Context context, List<GlobalArticle> listArticle, Handler refreshImageHandler) {
        super(context);
        setFocusable(true);
        mListArticle = listArticle;
        int size = mListArticle.size();
        imageMoveable = new MoveableImageView[size];
        imageMoveableOrder = new int[size];
        for (int i = 0; i < size; i++) {
            imageMoveable[i] = new MoveableImageView(context, listArticle.get(i), i, refreshImageHandler);
            imageMoveableOrder[i] = i;
            addView(imageMoveable[i]);
        }
        // Lets the framework use getChildDrawingOrder when it draws the children.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // Paints each slide directly onto this canvas from the bottom of the order up, so later
        // entries cover earlier ones.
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
                    // the slide is centered on the touch point
                    imageMoveable[balID].setX(x - convertDipToPixel(64));
                    imageMoveable[balID].setY(y - convertDipToPixel(67));
                    // Keeps the rotated corners used by the hit test in step with the new
                    // position.
                    imageMoveable[balID].setCornerCoords();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 10 dip of the down point on both axes counts as a tap; anything
                // farther is a drag and opens nothing.
                if (Math.abs(oldTouchValueX - x) < convertDipToPixel(10) && Math.abs(oldTouchValueY - y) < convertDipToPixel(10)) {
                    if (balID != -1) {
                        Intent intent = new Intent(getContext(), FicheArticle.class);
                        intent.putExtra("coid", imageMoveable[balID].getmGlobalArticle().getContentobjectId());
                        intent.putExtra("thematique", 8);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }

                break;
        }
        if (balID >= 0 && balID < imageMoveable.length && imageMoveable[balID] != null) {
            imageMoveable[balID].invalidate();
        }
        // Returning true, including on ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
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
        // Example: order [0,1,2,3] with id 1 gives oldIndex 1; id 1 goes to the last slot, entries
        // 2 and 3 each move down one slot and slot 0 keeps 0, giving [0,2,3,1].
        imageMoveableOrderTmp[imageMoveableOrder.length - 1] = idBringToFront;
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
        // Turns a drawing position into a child index, which works because ids equal child
        // indexes.
        return imageMoveableOrder[i];
    }

    /**
     * Convert dip to pixel.
     *
     * @param dip the dip value to convert in pixel
     * @return the corresponding pixel value
     */
    private int convertDipToPixel(float dip) {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 67 dip gives
        // 100.5 + 0.5, so 101 pixels.
        return (int) (dm.density * dip + 0.5f);
    }


}
