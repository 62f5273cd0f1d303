/*
 * Shows a page of article components in a RecyclerView that is itself the item view. It copies
 * page-level settings into each component model and into the items of nested section models: the
 * navigation toggle listener, line spacing, text size, display mode and click listener. The
 * constructor wraps the view in a binding, installs an insets listener and runs an updater, either
 * at once after requesting insets or through an attach-state listener. bindModel swaps the item
 * touch listener, submits the components, then calls applyComponentUpdate, which updateModel also
 * calls alone.
 */
package app.article.holder;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.article.model.ArticleBlockAdapter;
import app.article.model.ArticleViewBase;
import app.article.model.NavigableViewBase;
import app.article.model.NavigableViewHolder;
import app.article.pager.ArticleTouchListener;
import app.listeners.ValueSupplier;
import app.toolbar.ToolbarState;
import app.util.ViewExtensionsKt;

import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel;
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel;

import app.view.AttachStateListener;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.article.binding.ArticleFragmentBinding;

public final class ArticlesPageViewHolder extends NavigableViewHolder {
    public static final int DEFAULT_VIEW_TYPE = 0;

    public final ArticleFragmentBinding binding;
    /**
     * One adapter per holder, set on the root in the constructor and given each bound page's
     * component list.
     */
    public final ArticleBlockAdapter componentAdapter = new ArticleBlockAdapter();
    /**
     * Kept so the next bind can remove it before adding its replacement; it is null before the
     * first bind.
     */
    private RecyclerView.OnItemTouchListener touchListener;

    public ArticlesPageViewHolder(View view) {
        super(view);
        // The item view must itself be a RecyclerView; any other view throws ClassCastException
        // here.
        RecyclerView root = (RecyclerView) view;
        ArticleFragmentBinding viewBinding = new ArticleFragmentBinding(root, root, 8);
        this.binding = viewBinding;
        ViewExtensionsKt.setWindowInsetsListener(root, new WebPageInsets(this));
        ValueSupplier updater = new ValueSupplier(20, this);
        // If the view is already attached, insets are requested and the updater runs now;
        // otherwise the updater is handed to an AttachStateListener instead of running now.
        if (root.isAttachedToWindow()) {
            root.requestApplyInsets();
            updater.invoke();
        } else {
            root.addOnAttachStateChangeListener(new AttachStateListener(5, updater));
        }
        root.setAdapter(this.componentAdapter);
    }

    @Override
    public final void bindModel(ToolbarState toolbarModel) {
        // This cast throws ClassCastException for a ToolbarState that is not a NavigableViewBase;
        // only the narrower type check below is soft.
        NavigableViewBase model = (NavigableViewBase) toolbarModel;
        if (!(model instanceof ArticlesPageNativeModel)) {
            Log.d("p", "onModelBound: model wrong type " + model);
            return;
        }

        ArticleFragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding != null) {
            RecyclerView recycler = (RecyclerView) fragmentBinding.content;
            // Removing the previous listener first leaves one listener per holder, even when the
            // holder is rebound to another page.
            recycler.removeOnItemTouchListener(this.touchListener);
            this.touchListener = new ArticleTouchListener(1, model);
            recycler.addOnItemTouchListener(this.touchListener);
        }
        ArticlesPageNativeModel nativeModel = (ArticlesPageNativeModel) model;
        List components = nativeModel.getComponents();
        // applyComponentUpdate below runs right after submitting, without waiting for the commit.
        this.componentAdapter.submitList(components, null);
        applyComponentUpdate(model);
    }

    @Override
    public final void updateModel(ToolbarState toolbarModel) {
        applyComponentUpdate((NavigableViewBase) toolbarModel);
    }

    /**
     * Settings reach components and the direct items of section components, one level deep; items
     * of sections nested further are not visited. For example, a page of two paragraphs and one
     * section of three items gets six alertModelUpdated calls, one per model.
     */
    public final void applyComponentUpdate(NavigableViewBase model) {
        if (!(model instanceof ArticlesPageNativeModel)) {
            Log.d("p", "onModelUpdated: model wrong type " + model);
            return;
        }

        ArticlesPageNativeModel nativeModel = (ArticlesPageNativeModel) model;
        Iterator li = nativeModel.getComponents().iterator();

        // Push the page settings down to every component and to the items of nested sections.
        while (li.hasNext()) {
            Object obj = li.next();
            // A component that is not an ArticleViewBase throws ClassCastException here and stops
            // the loop partway.
            ArticleViewBase componentModel = (ArticleViewBase) obj;
            componentModel.setOnToggleNavListener(model.getOnToggleNavListener());
            componentModel.setLineSpacingMultiplier(model.getLineSpacingMultiplier());
            componentModel.setTextSizeMultiplier(model.getTextSizeMultiplier());
            componentModel.setDisplayMode(model.getDisplayMode());
            componentModel.setOnClickListener(model.getOnClickListener());
            // The callback runs after all five setters, so whoever receives it sees the complete
            // new settings.
            Function0<Unit> alertModelUpdated = componentModel.getAlertModelUpdated();
            if (alertModelUpdated != null) {
                alertModelUpdated.invoke();
            }
            // The section's items are shown by the section's own adapter rather than by
            // componentAdapter, so they need the settings copied here as well.
            if (componentModel instanceof ArticleNativeSectionModel) {
                Iterator si = ((ArticleNativeSectionModel) componentModel).getItems().iterator();

                while (si.hasNext()) {
                    Object obj3 = si.next();
                    ArticleViewBase sub = (ArticleViewBase) obj3;
                    sub.setOnToggleNavListener(model.getOnToggleNavListener());
                    sub.setLineSpacingMultiplier(model.getLineSpacingMultiplier());
                    sub.setTextSizeMultiplier(model.getTextSizeMultiplier());
                    sub.setDisplayMode(model.getDisplayMode());
                    sub.setOnClickListener(model.getOnClickListener());
                    Function0<Unit> alert2 = sub.getAlertModelUpdated();
                    if (alert2 != null) {
                        alert2.invoke();
                    }
                }
            }
        }
    }
}
