/*
 * Holds the settings for a native article screen and turns an article's content tree into view
 * models. toContentModels walks the content list in order and builds one view model per item. It
 * reads the showText and showImages flags at call time, so they must be set before the call for
 * the models to reflect them. The constructor starts both contentModels and the observable content
 * from the same empty list.
 */
package app.article4;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evdarix.onereader.data.DisplayMode;
import com.evdarix.onereader.data.article.ArticleNative;
import com.evdarix.onereader.data.article.ArticleNativeContent;
import com.evdarix.onereader.data.article.ImageContent;
import com.evdarix.onereader.data.article.ParentIssueContent;
import com.evdarix.onereader.data.article.SectionContent;
import com.evdarix.onereader.data.article.TextContent;
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel;
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel;
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.article.model.ArticleBlockType;
import app.article.model.ArticleViewBase;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;



public final class ArticleNativeViewModel extends ViewModel {
    public ArticleNative article;
    public boolean showImages;
    public boolean showText;
    /**
     * Starts in light mode at normal text size, since 1.0 is an unscaled factor.
     */
    public DisplayMode displayMode = DisplayMode.LIGHT;
    public float textScale = 1.0F;
    /**
     * Typed as Object; the constructor sets it to an empty list.
     */
    public Object contentModels;
    public final MutableLiveData mutableContent;
    /**
     * The same object as mutableContent, exposed under a second name.
     */
    public final MutableLiveData content;

    /**
     * The output preserves the input order and length: one model per item, so a list of three
     * items gives three models, and an empty list gives an empty one.
     */
    public final ArrayList toContentModels(List list) {
        // For a List, collectionSizeOrDefault returns its size, so the array is presized exactly;
        // the 10 is used only for non-collection iterables.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ArticleNativeContent articleNativeContent = (ArticleNativeContent) it.next();
            ArticleViewBase model;
            if (articleNativeContent instanceof ImageContent) {
                // Image models receive both visibility flags, not just showImages.
                model = new ArticleNativeImageModel((ImageContent) articleNativeContent, this.showText, this.showImages);
            } else if (articleNativeContent instanceof TextContent) {
                TextContent textContent = (TextContent) articleNativeContent;
                ArticleBlockType blockType;
                // Maps each content type to the matching block type, mostly by the same name, with
                // INTERTITLE becoming INTER_TITLE. Any constant not listed falls back to
                // PARAGRAPH.
                switch (textContent.getType()) {
                    case PARAGRAPH:
                        blockType = ArticleBlockType.PARAGRAPH;
                        break;
                    case HEADING:
                        blockType = ArticleBlockType.HEADING;
                        break;
                    case INTERTITLE:
                        blockType = ArticleBlockType.INTER_TITLE;
                        break;
                    case NOTE:
                        blockType = ArticleBlockType.NOTE;
                        break;
                    case QUOTE_AUTHOR:
                        blockType = ArticleBlockType.QUOTE_AUTHOR;
                        break;
                    case QUOTE:
                        blockType = ArticleBlockType.QUOTE;
                        break;
                    case SUB_THEME:
                        blockType = ArticleBlockType.SUB_THEME;
                        break;
                    case QUESTION:
                        blockType = ArticleBlockType.QUESTION;
                        break;
                    case ANSWER:
                        blockType = ArticleBlockType.ANSWER;
                        break;
                    case DROP_CAP:
                        blockType = ArticleBlockType.DROP_CAP;
                        break;
                    default:
                        blockType = ArticleBlockType.PARAGRAPH;
                        break;
                }
                model = new ArticleNativeTextModel(textContent.getContent(), this.showText, blockType);
            } else if (articleNativeContent instanceof SectionContent) {
                // Sections recurse, so nested sections of any depth become nested section models
                // built with the same flags; the second argument is always false here.
                model = new ArticleNativeSectionModel(toContentModels(((SectionContent) articleNativeContent).getItems()), false);
            } else {
                // ParentIssueContent is the last accepted kind; any other ArticleNativeContent
                // subtype aborts the whole conversion with NoWhenBranchMatchedException.
                if (!(articleNativeContent instanceof ParentIssueContent)) {
                    throw new NoWhenBranchMatchedException();
                }
                ParentIssueContent parentIssueContent = (ParentIssueContent) articleNativeContent;
                model = new ArticleParentIssueModel(parentIssueContent.getCoverUrl(), parentIssueContent.getReleaseDate(),
                        parentIssueContent.getNumber(), parentIssueContent.getPage(), parentIssueContent.getTitle());
            }
            arrayList.add(model);
        }
        return arrayList;
    }

    /**
     * contentModels and mutableContent share one empty list, so the two start consistent.
     */
    public ArticleNativeViewModel() {
        List initialState = CollectionsKt.emptyList();
        this.contentModels = initialState;
        this.mutableContent = new MutableLiveData(initialState);
        this.content = this.mutableContent;
    }
}
