/*
 * Holds the state of a suspended removeBookmark call on a BookmarkManager. invokeSuspend saves the
 * result, sets the top bit of stateBits and calls removeBookmark(null, this) again.
 */
package ads;

import com.ldf.elle.view.network.model.Article;

import tk.c_2;

public final class IssueContinuation extends c_2 {

    
    public IssueContinuation(BookmarkManager repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final BookmarkManager repository;

    /**
     * Written and read only outside this class, like article.
     */
    public Integer issueNumber;

    public Article article;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.removeBookmark(null, this);
    }
}
