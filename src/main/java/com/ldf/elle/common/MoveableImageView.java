/*
 * Draws one article as a rotated slide and answers whether a screen point falls on it. The
 * constructor picks a random on-screen top-left point and a random angle, computes three rotated
 * corners, and loads the article thumbnail, passing mRefreshHandler to the loader when no bitmap
 * comes back at once. onDraw rotates the canvas by the same angle about the slide centre and
 * paints the background, thumbnail, a logo chosen by the article's rubrik name and the ellipsized
 * title. The owning view moves the slide with setX and setY and must then call setCornerCoords,
 * because isInsideOrientedRectangleMATRIX works only from the stored corners.
 */
package com.ldf.elle.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ldf.elle.manager.DataManager;
import com.ldf.elle.manager.MappingManager;
import com.ldf.elle.model.GlobalArticle;
import com.ldf.elle.view.R;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Moveable ImageView (diapo photo)
 *
 */
public class MoveableImageView extends ImageView {

    /**
     * Taille de la diapo
     */
    public static final int IMAGE_WIDTH = 128;
    public static final int IMAGE_HEIGHT = 134;
    /**
     * Size in dip of the article thumbnail inside the slide; it is both requested through the
     * resize URL and used to scale the loaded bitmap.
     */
    private static final int IMAGE_R_PHOTO_WIDTH = 78;
    private static final int IMAGE_R_PHOTO_HEIGHT = 99;
    private Paint mPaint;
    private Context mContext;
    /**
     * Top-left corner of the unrotated slide, in the same coordinates as the touch points compared
     * against it.
     */
    private Point mPoint;
    private GlobalArticle mGlobalArticle;
    private int mId;
    private BitmapFactory.Options opts = new BitmapFactory.Options();
    private Bitmap img;
    /**
     * Three corners of the rotated outline: bottom is the corner shared by the two edges running
     * to left and right. They change only in the constructor and setCornerCoords.
     */
    private Point left, right, bottom;
    private int mRotation = 0;
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Repeats the constructor's URL build, load and scale, then redraws, so a thumbnail
            // missing at construction shows once this handler gets a message.
            String urlImage = DataManager.getResizeURL(mGlobalArticle.getPortraitImage().getThumb(),
                    convertDipToPixel((IMAGE_R_PHOTO_WIDTH)),
                    convertDipToPixel((IMAGE_R_PHOTO_HEIGHT)));//resize image
            imageArticle = ImageLoaderForDraw.getInstance().loadMap(urlImage);
            if (imageArticle != null) {
                imageArticle = Bitmap.createScaledBitmap(imageArticle, convertDipToPixel((IMAGE_R_PHOTO_WIDTH)), convertDipToPixel((IMAGE_R_PHOTO_HEIGHT)), false);
            }
            invalidate();
        }
    };
    private Bitmap imageArticle;

    /**
     * Instantiates a new moveable image view at a random position and rotation.
     *
     * @param context        context de l'application
     * @param globalArticle  article affiché sur la diapo
     * @param id             identifiant de la diapo
     * @param refreshHandler refresh handler
     */
    public MoveableImageView(Context context, GlobalArticle globalArticle, int id, Handler refreshHandler) {
        super(context);
        mContext = context;
        // x lies in [0, screen width - 128 dip) and y in [0, screen height - 195 dip), the 195
        // coming from IMAGE_WIDTH + 67.
        Point p = new Point(nextInt(0, (getResources().getDisplayMetrics().widthPixels - convertDipToPixel((IMAGE_WIDTH)))),
                nextInt(0, (getResources().getDisplayMetrics().heightPixels - convertDipToPixel((IMAGE_WIDTH + 67)))));
        opts.inDither = true;
        img = BitmapFactory.decodeResource(context.getResources(), R.drawable.fond_diapo, opts);
        mId = id;
        mPoint = new Point(p.x, p.y);
        mRotation = nextInt(-45, 45);
        mGlobalArticle = globalArticle;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setTextAlign(Align.CENTER);
        float scaledensity = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(10 * scaledensity);
        mPaint.setColor(Color.BLACK);

        // Centre of the slide, 64 and 67 dip from the top-left corner; the corners are rotated
        // about it.
        Point tmp = new Point(p.x + convertDipToPixel((IMAGE_WIDTH / 2)), p.y + convertDipToPixel((IMAGE_HEIGHT / 2)));

        // Either branch stores one corner in bottom and its two neighbours in left and right,
        // which is all the hit test needs; which corners are used depends on the sign of the
        // angle.
        if (mRotation < 0) {
            left = rotate(new Point(mPoint.x, mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), tmp, Math.toRadians(mRotation));
            right = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y), tmp, Math.toRadians(mRotation));
            bottom = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), tmp, Math.toRadians(mRotation));
        } else {

            left = rotate(p, tmp, Math.toRadians(mRotation));
            right = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), tmp, Math.toRadians(mRotation));
            bottom = rotate(new Point(mPoint.x, mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), tmp, Math.toRadians(mRotation));

        }

        String urlImage = DataManager.getResizeURL(mGlobalArticle.getPortraitImage().getThumb(),
                convertDipToPixel((IMAGE_R_PHOTO_WIDTH)),
                convertDipToPixel((IMAGE_R_PHOTO_HEIGHT)));//resize image

        imageArticle = ImageLoaderForDraw.getInstance().loadMap(urlImage);
        if (imageArticle != null) {
            imageArticle = Bitmap.createScaledBitmap(imageArticle, convertDipToPixel((IMAGE_R_PHOTO_WIDTH)), convertDipToPixel((IMAGE_R_PHOTO_HEIGHT)), false);
        } else {
            // No bitmap yet: onDraw skips the thumbnail, and the handler passed here reloads it
            // when it handles a message.
            ImageLoaderForDraw.getInstance().loadMap(mRefreshHandler, urlImage);
        }

    }

    /**
     * Next int.
     *
     * @param min the min
     * @param max the max
     * @return the int
     */
    public static int nextInt(final int min, final int max) {
        // Returns a value from min(min, max) up to but not including that plus |max - min|, so
        // (-45, 45) gives -45 to 44; equal bounds make Random.nextInt(0) throw
        // IllegalArgumentException.
        return Math.min(min, max) + new Random().nextInt(Math.abs(max - min));
    }

    /**
     * Rotate.
     *
     * @param p   the p
     * @param c   the c
     * @param phi the phi
     * @return the point
     */
    public Point rotate(Point p, Point c, double phi) {
        Point ret = new Point();
        double cosphi = Math.cos(phi);
        double sinphi = Math.sin(phi);
        // The argument point is modified in place, so callers pass a fresh Point or a copy.
        p.x -= c.x;
        p.y -= c.y;
        // The offset from c is mixed with sin and cos of phi, shifted back by c and truncated to
        // int; example: with phi 0 and p 10 pixels right of c, the result is (c.x, c.y - 10).
        ret.x = (int) (p.x * sinphi + p.y * cosphi + c.x);
        ret.y = (int) (-cosphi * p.x + p.y * sinphi + c.y);
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // getRotation gives mRotation in degrees, the unit Canvas.rotate expects, while the corner
        // code passes the same angle through Math.toRadians.
        canvas.rotate(getRotation(), mPoint.x + convertDipToPixel((IMAGE_WIDTH / 2)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT / 2)));

        // Dessin du fond
        canvas.drawBitmap(img, mPoint.x, mPoint.y, mPaint);

        //Dessin de l article
        if (imageArticle != null)
            canvas.drawBitmap(imageArticle, mPoint.x + convertDipToPixel((24)), mPoint.y + convertDipToPixel((7)), mPaint);

        // Dessin du logo
        String imagePath = MappingManager.listPolaroid.get(mGlobalArticle.getRubrikName());
        // The name mapped to the rubrik is resolved by reflection to an R.drawable id; a missing
        // mapping or field throws inside the try, and the logo is then left out.
        try {
            Class res = R.drawable.class;
            Field field = res.getField(imagePath);
            int drawableId = field.getInt(null);
            Bitmap titre = BitmapFactory.decodeResource(mContext.getResources(), drawableId, opts);
            canvas.drawBitmap(titre, mPoint.x, mPoint.y + convertDipToPixel((20)), mPaint);
        } catch (Exception e) {
        }

        // Dessin du titre
        TextPaint textP = new TextPaint(mPaint);
        // The title is cut with an ellipsis to 113 dip (128 - 15) and drawn 120 dip (134 - 14)
        // below the top edge, centred on the slide because the paint aligns text to the centre.
        CharSequence elipText = TextUtils.ellipsize(mGlobalArticle.getName(), textP,
                convertDipToPixel((IMAGE_WIDTH - (15))), TextUtils.TruncateAt.END);
        canvas.drawText(elipText.toString(), mPoint.x + convertDipToPixel((IMAGE_WIDTH / 2)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT - 14)), mPaint);
        canvas.restore();
    }

    /**
     * Change la valeur X de la diapo
     *
     * @param newValue the new x
     */
    void setX(int newValue) {
        // Moves only the stored corner; the caller must call setCornerCoords and invalidate for
        // the hit test and the screen to follow.
        mPoint.x = newValue;
    }

    /**
     * Change la valeur Y de la diapo
     *
     * @param newValue the new y
     */
    void setY(int newValue) {
        mPoint.y = newValue;
    }

    /**
     * Permet de récupérer l'ID de cette diapo.
     *
     * @return identifiant de la diapo
     */
    public int getID() {
        return mId;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    /**
     * Check of point inside oriented rectangle
     *
     * @param p the p
     * @return true if the point is inside the oriented rectangle
     */
    public boolean isInsideOrientedRectangleMATRIX(Point p) {

        double invmatrix[] = new double[4];
        double det;

        Point basePoint = bottom;

        Point v1 = new Point(left.x - basePoint.x, left.y - basePoint.y);
        Point v2 = new Point(right.x - basePoint.x, right.y - basePoint.y);

        // m is the 2x2 matrix with v1 and v2 as its columns; det is nonzero whenever the two edges
        // are not parallel.
        int m[] = {v1.x, v2.x, v1.y, v2.y};

        det = m[0] * m[3] - m[1] * m[2];

        // invmatrix holds the inverse stored column by column, so rx and ry below are the
        // coordinates of p - bottom in the basis v1, v2.
        invmatrix[0] = m[3] / det;
        invmatrix[1] = -m[2] / det;
        invmatrix[2] = -m[1] / det;
        invmatrix[3] = m[0] / det;

        double rx = (invmatrix[0] * (p.x - basePoint.x) + invmatrix[2] * (p.y - basePoint.y));
        double ry = (invmatrix[1] * (p.x - basePoint.x) + invmatrix[3] * (p.y - basePoint.y));

        // Inside means both coordinates lie in [0, 1]. Example: v1 = (0, -10) and v2 = (10, 0)
        // give det = 100; p - bottom = (5, -3) then gives rx = 0.3 and ry = 0.5, so the point is
        // inside.
        if (rx < 0 || rx > 1) {
            return false;
        }
        if (ry < 0 || ry > 1) {
            return false;
        }
        return true;

    }

    /**
     * Conserve les différentes coordonnées liées à la diapo (bord a gauche en haut, à droite en haut et en bas)
     */
    public void setCornerCoords() {

        // Works on a copy because rotate alters its argument; passing mPoint itself would move the
        // slide.
        Point tmp = new Point(this.mPoint.x, this.mPoint.y);
        Point c = new Point(tmp.x + convertDipToPixel((IMAGE_WIDTH / 2)), tmp.y + convertDipToPixel((IMAGE_HEIGHT / 2)));

        if (mRotation < 0) {
            left = rotate(new Point(mPoint.x, mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), c, Math.toRadians(mRotation));
            right = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y), c, Math.toRadians(mRotation));
            bottom = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), c, Math.toRadians(mRotation));
        } else {
            left = rotate(tmp, c, Math.toRadians(mRotation));
            right = rotate(new Point(mPoint.x + convertDipToPixel((IMAGE_WIDTH)), mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), c, Math.toRadians(mRotation));
            bottom = rotate(new Point(mPoint.x, mPoint.y + convertDipToPixel((IMAGE_HEIGHT))), c, Math.toRadians(mRotation));
        }
    }

    public GlobalArticle getmGlobalArticle() {
        return mGlobalArticle;
    }

    /**
     * Convert dip to pixel.
     *
     * @param dip the dip
     * @return the int
     */
    private int convertDipToPixel(float dip) {
        Resources res = mContext.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return (int) (dm.density * dip + 0.5f);
    }
}
