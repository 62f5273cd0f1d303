/*
 * Extends ToolbarState with nullable reading settings and callbacks for navigation and clicks.
 * Each field has a plain getter and setter, with no checks or side effects, so a field changes
 * only when its setter is called.
 */
package app.article.model;

import android.view.View;

import app.toolbar.ToolbarState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public abstract class NavigableViewBase extends ToolbarState {

    private Function0<Boolean> isNavVisible;
    private Double lineSpacingMultiplier;
    private Function2<? super View, Object, Unit> onClickListener;
    private Function1<? super Boolean, Unit> onToggleNavListener;
    private Double textSizeMultiplier;

    public NavigableViewBase(PageType pageType) {
        // After pageType is passed on, every field is set to null, so each getter returns null
        // until its setter runs.
        super(pageType);
        textSizeMultiplier = null;
        lineSpacingMultiplier = null;
        isNavVisible = null;
        onToggleNavListener = null;
        onClickListener = null;
    }

    public final Double getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    /**
     * The cast only narrows the wildcard generic type for callers. Generics are erased, so nothing
     * is checked at runtime.
     */
    public final Function2<View, Object, Unit> getOnClickListener() {
        return (Function2<View, Object, Unit>) onClickListener;
    }

    public final Function1<Boolean, Unit> getOnToggleNavListener() {
        return (Function1<Boolean, Unit>) onToggleNavListener;
    }

    public final Double getTextSizeMultiplier() {
        return textSizeMultiplier;
    }

    /**
     * Returns the function itself, not its Boolean result, so callers must check it for null
     * before invoking it.
     */
    public final Function0<Boolean> isNavVisible() {
        return isNavVisible;
    }

    /**
     * Null is accepted here and clears the value, as with every other setter.
     */
    public final void setLineSpacingMultiplier(Double d) {
        lineSpacingMultiplier = d;
    }

    public final void setNavVisible(Function0<Boolean> function0) {
        isNavVisible = function0;
    }

    public final void setOnClickListener(Function2<? super View, Object, Unit> function2) {
        onClickListener = function2;
    }

    public final void setOnToggleNavListener(Function1<? super Boolean, Unit> function1) {
        onToggleNavListener = function1;
    }

    public final void setTextSizeMultiplier(Double d) {
        textSizeMultiplier = d;
    }
}
