/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable, with a white shape as the ripple mask. The lower
 * layer has a transparent fill and a stroke in the surface colour or transparent, and the upper
 * layer holds the tint, stroke colour, stroke width and elevation. rebuildBackground creates this
 * stack from the public fields and installs it on the button. getShapeDrawable reaches back into
 * the stack, and applyShapeAppearance and updateStrokeColor use it to push changed fields into the
 * existing layers without rebuilding.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ad_2;
import com.google.android.material.button.MaterialButton;
import com.ldf.elle.view.R;

import app.account.Dispatcher;

import o2.OverlayProvider;

import xc.RippleColors;

import zc.MaterialShapeDrawable;
import zc.ShapeAppearance;
import zc.ShapeAppearanceDrawable;
import zc.ShapeAppearanceModel;

public final class MaterialButtonHelper {
    public ShapeAppearanceModel shapeAppearanceModel;
    public OverlayProvider strokeOverlay;
    public Dispatcher elevationOverlay;
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public ColorStateList strokeColor;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * The four insets position the layer stack inside the ripple; top and bottom are also added to
     * the button's padding by updatePadding.
     */
    public int insetBottom;
    public int insetTop;
    public int insetRight;
    public int insetLeft;
    public ColorStateList rippleColor;
    public int elevation;
    public ShapeAppearance shapeAppearanceOverlay;
    public final MaterialButton button;
    /**
     * When true, the lower layer's stroke uses the theme's colorSurface, otherwise it is
     * transparent; both rebuildBackground and updateStrokeColor read it.
     */
    public boolean surfaceTinted = false;
    /**
     * updatePadding rebuilds the whole background only while this is false.
     */
    public boolean initialized = false;
    public boolean dirty = false;

    public boolean checked;

    public boolean enabled = true;
    /**
     * Ripple mask: tinted white so it is opaque everywhere inside the shape and confines the
     * ripple to the button outline.
     */
    public MaterialShapeDrawable highlightDrawable;
    public RippleDrawable rippleDrawable;


    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * @param setTint {@code true} for the lower layer of the background, {@code false} for the upper one
     * @return the {@link MaterialShapeDrawable} that is associated with the {@link
     * MaterialButton}'s background, or {@code null} if there is none. Retrieved from {@link #rippleDrawable}.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean setTint) {
        // false selects layer 1, the upper shape carrying tint and stroke colour, and true selects
        // layer 0, the lower surface-stroke shape; the casts assume the stack built by
        // rebuildBackground, and any other background in rippleDrawable would throw
        // ClassCastException.
        return (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0)
                ? (MaterialShapeDrawable)
                ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!setTint ? 1 : 0)
                : null;
    }




    /**
     * Each inset's change is added to the existing padding: paddingTop 20 with insetTop going from
     * 4 to 6 gives 20 + 6 - 4 = 22, so content keeps the same distance from the inset edge.
     */
    public final void updatePadding(int top, int bottom) {
        // Padding is read before any rebuild and written back after it, so the result is based on
        // the padding in effect before the new background was installed.
        int paddingStart = this.button.getPaddingStart();
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = this.button.getPaddingEnd();
        int paddingBottom = this.button.getPaddingBottom();
        int previousTopInset = this.insetTop;
        int previousBottomInset = this.insetBottom;
        // The new insets are stored before the rebuild, so a rebuilt InsetDrawable already uses
        // them.
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.initialized) {
            rebuildBackground();
        }
        this.button.setPaddingRelative(paddingStart, paddingTop + top - previousTopInset, paddingEnd, paddingBottom + bottom - previousBottomInset);
    }

    public final void rebuildBackground() {
        // Upper layer: gets tint, tint mode, stroke width and stroke colour, and later elevation
        // and drawable state.
        MaterialShapeDrawable shapeDrawable =
                new MaterialShapeDrawable(this.shapeAppearanceModel);
        if (this.shapeAppearanceOverlay != null) {
            shapeDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
        }
        if (this.strokeOverlay != null) {
            shapeDrawable.setOverlayProvider(this.strokeOverlay);
        }
        if (this.elevationOverlay != null) {
            shapeDrawable.dispatcher = this.elevationOverlay;
        }
        shapeDrawable.initialize(this.button.getContext());
        shapeDrawable.setTintList(this.tintList);
        if (this.tintMode != null) {
            shapeDrawable.setTintMode(this.tintMode);
        }
        // The width is written straight into the drawable's state, so invalidateSelf is needed for
        // it to be redrawn.
        shapeDrawable.state.strokeWidth = this.strokeWidth;
        shapeDrawable.invalidateSelf();
        shapeDrawable.setStrokeColor(this.strokeColor);
        // Lower layer: transparent fill, so only its stroke shows under the upper layer.
        MaterialShapeDrawable materialShapeDrawable =
                new MaterialShapeDrawable(this.shapeAppearanceModel);
        if (this.shapeAppearanceOverlay != null) {
            materialShapeDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
        }
        if (this.strokeOverlay != null) {
            materialShapeDrawable.setOverlayProvider(this.strokeOverlay);
        }
        materialShapeDrawable.setTint(Color.TRANSPARENT);


        int tintColor =
                this.surfaceTinted
                        ? ad_2.c(R.attr.colorSurface, this.button)
                        : Color.TRANSPARENT;
        materialShapeDrawable.state.strokeWidth = this.strokeWidth;
        materialShapeDrawable.invalidateSelf();
        materialShapeDrawable.setStrokeColor(ColorStateList.valueOf(tintColor));


        this.highlightDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        if (this.shapeAppearanceOverlay != null) {
            this.highlightDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
        }
        if (this.strokeOverlay != null) {
            this.highlightDrawable.setOverlayProvider(this.strokeOverlay);
        }
        this.highlightDrawable.setTint(Color.WHITE);
        // Layer order puts the lower layer first, so getShapeDrawable's indices 0 and 1 match
        // lower and upper.
        RippleDrawable rippleDrawable =
                new RippleDrawable(
                        RippleColors.toRippleColors(this.rippleColor),
                        new InsetDrawable(
                                new LayerDrawable(new Drawable[]{materialShapeDrawable, shapeDrawable}),
                                this.insetLeft,
                                this.insetTop,
                                this.insetRight,
                                this.insetBottom),
                        this.highlightDrawable);
        this.rippleDrawable = rippleDrawable;
        this.button.setInternalBackground(rippleDrawable);
        // Must follow the assignment of rippleDrawable, because getShapeDrawable reads that field;
        // it returns the upper layer.
        MaterialShapeDrawable maybeWrappedShapeDrawable = getShapeDrawable(false);
        if (maybeWrappedShapeDrawable != null) {
            maybeWrappedShapeDrawable.setElevation(this.elevation);
            maybeWrappedShapeDrawable.setState(this.button.getDrawableState());
        }
    }

    // Methods to notify MaterialShapeDrawables of shape changes.

    public final void applyShapeAppearance() {
        // An overlay appearance takes the place of the base model on both shape layers; when it is
        // null the base model is applied instead.
        MaterialShapeDrawable maybeWrappedShapeDrawable = getShapeDrawable(false);
        if (maybeWrappedShapeDrawable != null) {
            if (this.shapeAppearanceOverlay != null) {
                maybeWrappedShapeDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
            } else {
                maybeWrappedShapeDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
            }
            if (this.strokeOverlay != null) {
                maybeWrappedShapeDrawable.setOverlayProvider(this.strokeOverlay);
            }
        }
        MaterialShapeDrawable maybeWrappedInvertedShapeDrawable = getShapeDrawable(true);
        if (maybeWrappedInvertedShapeDrawable != null) {
            if (this.shapeAppearanceOverlay != null) {
                maybeWrappedInvertedShapeDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
            } else {
                maybeWrappedInvertedShapeDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
            }
            if (this.strokeOverlay != null) {
                maybeWrappedInvertedShapeDrawable.setOverlayProvider(this.strokeOverlay);
            }
        }
        ShapeAppearanceDrawable surfaceDrawable = null;
        // A stack from rebuildBackground has two layers, content and mask, so index 1 is picked,
        // the highlight mask; index 2 is used only when a third layer exists.
        if (this.rippleDrawable != null && this.rippleDrawable.getNumberOfLayers() > 1) {
            surfaceDrawable =
                    this.rippleDrawable.getNumberOfLayers() > 2
                            ? (ShapeAppearanceDrawable) this.rippleDrawable.getDrawable(2)
                            : (ShapeAppearanceDrawable) this.rippleDrawable.getDrawable(1);
        }
        if (surfaceDrawable != null) {
            // The base model is always set first, and an overlay, when present, is applied on top
            // of it.
            surfaceDrawable.setShapeAppearanceModel(this.shapeAppearanceModel);
            if (surfaceDrawable instanceof MaterialShapeDrawable) {
                MaterialShapeDrawable materialShapeDrawable = (MaterialShapeDrawable) surfaceDrawable;
                if (this.shapeAppearanceOverlay != null) {
                    materialShapeDrawable.setShapeAppearance(this.shapeAppearanceOverlay);
                }
                if (this.strokeOverlay != null) {
                    materialShapeDrawable.setOverlayProvider(this.strokeOverlay);
                }
            }
        }
    }

    public final void updateStrokeColor() {
        MaterialShapeDrawable maybeWrappedShapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable maybeWrappedInvertedShapeDrawable = getShapeDrawable(true);
        // The lower layer is only updated when the upper one exists; both come from the same layer
        // stack.
        if (maybeWrappedShapeDrawable != null) {
            maybeWrappedShapeDrawable.state.strokeWidth = this.strokeWidth;
            maybeWrappedShapeDrawable.invalidateSelf();
            maybeWrappedShapeDrawable.setStrokeColor(this.strokeColor);



            if (maybeWrappedInvertedShapeDrawable != null) {
                // Recomputed on every call, so a change to surfaceTinted takes effect without a
                // rebuild.
                int tintColor =
                        this.surfaceTinted
                                ? ad_2.c(R.attr.colorSurface, this.button)
                                : Color.TRANSPARENT;
                // Uses the same width as the upper layer, so both strokes cover the same outline.
                maybeWrappedInvertedShapeDrawable.state.strokeWidth = this.strokeWidth;
                maybeWrappedInvertedShapeDrawable.invalidateSelf();
                maybeWrappedInvertedShapeDrawable.setStrokeColor(ColorStateList.valueOf(tintColor));
            }
        }
    }
}
