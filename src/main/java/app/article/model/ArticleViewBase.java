package app.article.model;

import android.view.View;

import app.toolbar.ToolbarState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import nk.x_2;

/**
 * Holds optional per-item display settings. Each starts null until set, so readers must handle
 * null multipliers and listeners.
 */
public abstract class ArticleViewBase extends ToolbarState {

    /**
     * This is fixed to false. Subclasses change it by overriding the non-final
     * isArticleTextSelectable().
     */
    private final boolean isArticleTextSelectable;
    private Double lineSpacingMultiplier;
    private Function2<? super View, Object, x_2> onClickListener;
    private Function1<? super Boolean, x_2> onToggleNavListener;
    private Double textSizeMultiplier;

    public ArticleViewBase(ArticleBlockType articleBlockType) {
        super(articleBlockType);
        textSizeMultiplier = null;
        lineSpacingMultiplier = null;
        isArticleTextSelectable = false;
        onToggleNavListener = null;
        onClickListener = null;
    }

    public final Double getLineSpacingMultiplier() {
        return lineSpacingMultiplier;
    }

    /**
     * The cast narrows the stored wildcard type without any runtime check.
     */
    public final Function2<View, Object, x_2> getOnClickListener() {
        return (Function2<View, Object, x_2>) onClickListener;
    }

    public final Function1<Boolean, x_2> getOnToggleNavListener() {
        return (Function1<Boolean, x_2>) onToggleNavListener;
    }

    public final Double getTextSizeMultiplier() {
        return textSizeMultiplier;
    }

    public boolean isArticleTextSelectable() {
        return isArticleTextSelectable;
    }

    /**
     * Passing null restores the unset initial state.
     */
    public final void setLineSpacingMultiplier(Double d) {
        lineSpacingMultiplier = d;
    }

    public final void setOnClickListener(Function2<? super View, Object, x_2> function2) {
        onClickListener = function2;
    }

    public final void setOnToggleNavListener(Function1<? super Boolean, x_2> function1) {
        onToggleNavListener = function1;
    }

    public final void setTextSizeMultiplier(Double d) {
        textSizeMultiplier = d;
    }
}
