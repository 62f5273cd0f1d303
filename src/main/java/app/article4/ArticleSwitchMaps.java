/*
 * Builds three lookup tables at class load, for article layouts, block types and native content
 * types, each mapping a slot to a small case number. Each table is filled in a local array and
 * then assigned to its public final field. Every assignment sits in its own try, so a constant
 * missing at run time only leaves its slot at 0.
 */
package app.article4;

import com.evdarix.onereader.data.article.ArticleNativeContentType;
import com.evdarix.onereader.data.article.IArticle;

import app.article.model.ArticleBlockType;

public abstract class ArticleSwitchMaps {
    public static final int[] $SwitchMap$com$evdarix$onereader$data$article$IArticle$Layout;
    public static final int[] $SwitchMap$app$article$model$ArticleBlockType;
    public static final int[] $SwitchMap$com$evdarix$onereader$data$article$ArticleNativeContentType;

    static {
        // Layout table: FULL_HEIGHT, HALF_HEIGHT, HALF_WIDTH and DEFAULT map by ordinal to 1
        // through 4.
        int[] iArr = new int[IArticle.Layout.values().length];
        try {
            iArr[IArticle.Layout.FULL_HEIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IArticle.Layout.HALF_HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IArticle.Layout.HALF_WIDTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[IArticle.Layout.DEFAULT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evdarix$onereader$data$article$IArticle$Layout = iArr;
        // Block type table: slots are written at fixed indices rather than by ordinal. Index 2
        // gets 1, index 1 gets 2 and index 4 gets 3, and every other slot stays 0.
        int[] iArr2 = new int[ArticleBlockType.values().length];
        try {
            // Reading the IMAGE field is what the NoSuchFieldError catch guards in each of these
            // three blocks.
            ArticleBlockType blockType = ArticleBlockType.IMAGE;
            iArr2[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ArticleBlockType blockType = ArticleBlockType.IMAGE;
            iArr2[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ArticleBlockType blockType = ArticleBlockType.IMAGE;
            iArr2[4] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$article$model$ArticleBlockType = iArr2;
        // Content type table: same mapping as ArticleContentTypeMap, PARAGRAPH through DROP_CAP to
        // 1 through 10.
        int[] iArr3 = new int[ArticleNativeContentType.values().length];
        try {
            iArr3[ArticleNativeContentType.PARAGRAPH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.HEADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.INTERTITLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.NOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.QUOTE_AUTHOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.QUOTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.SUB_THEME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.QUESTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.ANSWER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr3[ArticleNativeContentType.DROP_CAP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evdarix$onereader$data$article$ArticleNativeContentType = iArr3;
    }
}
