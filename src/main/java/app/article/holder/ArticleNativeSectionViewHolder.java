/*
 * Shows a section model's nested items in an inner vertical list and colours that list and a
 * separator view by display mode. The constructor looks up the inner RecyclerView, a
 * ConstraintLayout and the separator, throws with the missing view's resource name if any is
 * absent, and sets up an adapter to be created on first use. bindModel installs a fresh layout
 * manager and the adapter, submits the items, then calls applyModelUpdate, which updateModel also
 * calls on its own. Models of any other type are logged and ignored.
 */
package app.article.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.ArticleBlockAdapter;
import app.article.model.ArticleViewBase;
import app.article.model.ArticleViewHolder;
import app.toolbar.ToolbarState;

import androidx.viewbinding.ViewBindings;
import com.ldf.elle.view.R;
import com.evdarix.onereader.data.DisplayMode;
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Lazy;
import kotlin.LazyKt;
import databinding.HalfHeightHeaderBinding;

public final class ArticleNativeSectionViewHolder extends ArticleViewHolder {
    public final HalfHeightHeaderBinding binding;
    /**
     * Created by NativeAdapterFactory.INSTANCE on the first getValue, from bind or update, and
     * then reused by every later bind of this holder.
     */
    public final Lazy<ArticleBlockAdapter> sectionAdapter;

    public ArticleNativeSectionViewHolder(View view) {
        super(view);
        // Id of the view being looked up, reported if it is missing.
        int missingId = R.id.article_native_section_recycler;
        RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.article_native_section_recycler);
        if (recycler != null) {
            // Each step records the next id before looking it up, so a failure names the view that
            // was absent; for example, a missing separator leaves missingId at R.id.separator.
            missingId = R.id.constraint;
            // The ConstraintLayout is only checked for presence and is not kept in the binding.
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constraint) != null) {
                missingId = R.id.separator;
                View separator = ViewBindings.findChildViewById(view, R.id.separator);
                if (separator != null) {
                    this.binding = new HalfHeightHeaderBinding((FrameLayout) view, recycler, separator, 5);
                    this.sectionAdapter = LazyKt.lazy(NativeAdapterFactory.INSTANCE);
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null; getResourceName turns the
        // recorded id into a readable name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void bindModel(ToolbarState toolbarModel) {
        // This cast throws ClassCastException for a ToolbarState that is not an ArticleViewBase;
        // only the narrower type check below is soft.
        ArticleViewBase model = (ArticleViewBase) toolbarModel;
        if (!(model instanceof ArticleNativeSectionModel)) {
            Log.d("h", "onModelBound: model wrong type " + model);
            return;
        }

        FrameLayout root = (FrameLayout) this.binding.root;
        RecyclerView recycler = (RecyclerView) this.binding.recyclerView;
        // A new layout manager on every bind; when this list is nested in another scrolling list,
        // up to four of its items can be prefetched.
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        layoutManager.setInitialPrefetchItemCount(4);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter((ArticleBlockAdapter) this.sectionAdapter.getValue());
        ((ArticleBlockAdapter) this.sectionAdapter.getValue()).submitList((List) ((ArticleNativeSectionModel) model).getItems());
        // Submits the item list a second time and applies the colours, so a bind and a later
        // update leave the view in the same state.
        applyModelUpdate(model);
    }

    @Override
    public final void updateModel(ToolbarState toolbarModel) {
        applyModelUpdate((ArticleViewBase) toolbarModel);
    }

    /**
     * Shared by bind and update, so it must accept the same model more than once.
     */
    public final void applyModelUpdate(ArticleViewBase model) {
        if (!(model instanceof ArticleNativeSectionModel)) {
            Log.d("h", "onModelUpdated: model wrong type " + model);
            return;
        }

        ArticleNativeSectionModel nativeModel = (ArticleNativeSectionModel) model;
        ((ArticleBlockAdapter) this.sectionAdapter.getValue()).submitList((List) nativeModel.getItems());

        View separator = this.binding.separator;
        Context context = this.itemView.getContext();
        DisplayMode displayMode = model.getDisplayMode();
        int colorRes;
        // AUTO uses the unsuffixed colour resource; a null display mode makes this switch throw
        // NullPointerException.
        switch (displayMode) {
            case DARK: colorRes = R.color.or_article_note_separator_dark; break;
            case LIGHT: colorRes = R.color.or_article_note_separator_light; break;
            case AUTO: colorRes = R.color.or_article_note_separator; break;
            default: throw new NoWhenBranchMatchedException();
        }
        separator.setBackgroundColor(context.getColor(colorRes));

        RecyclerView recycler = (RecyclerView) this.binding.recyclerView;
        Context context2 = this.itemView.getContext();
        DisplayMode displayMode2 = model.getDisplayMode();
        int colorRes2;
        // Same three-way choice as the separator, here for the list background.
        switch (displayMode2) {
            case DARK: colorRes2 = R.color.or_article_section_bg_dark; break;
            case LIGHT: colorRes2 = R.color.or_article_section_bg_light; break;
            case AUTO: colorRes2 = R.color.or_article_section_bg; break;
            default: throw new NoWhenBranchMatchedException();
        }
        recycler.setBackgroundColor(context2.getColor(colorRes2));
    }
}
