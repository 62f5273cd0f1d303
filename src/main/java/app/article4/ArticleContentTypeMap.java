/*
 * Builds, once at class load, a table from each ArticleNativeContentType constant's ordinal to a
 * case number from 1 (PARAGRAPH) to 10 (DROP_CAP). The static block fills a local array and only
 * then assigns it to the public field, so readers only ever see the finished table.
 */
package app.article4;

import com.evdarix.onereader.data.article.ArticleNativeContentType;

public abstract class ArticleContentTypeMap {
    public static final int[] $SwitchMap$com$evdarix$onereader$data$article$ArticleNativeContentType;

    static {
        // Sized by values().length, so every constant gets a slot, and any constant not listed
        // below keeps the default 0.
        int[] iArr = new int[ArticleNativeContentType.values().length];
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // for that entry alone and leaves its slot at 0 while the later entries are still filled.
        try {
            iArr[ArticleNativeContentType.PARAGRAPH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.HEADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.INTERTITLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.NOTE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.QUOTE_AUTHOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.QUOTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.SUB_THEME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.QUESTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.ANSWER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ArticleNativeContentType.DROP_CAP.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$evdarix$onereader$data$article$ArticleNativeContentType = iArr;
    }
}
