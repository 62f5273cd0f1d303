/*
 * Holds the state of a suspended addBookmark call on a BookmarkManager. Each invokeSuspend stores
 * the incoming result, flags stateBits and calls addBookmark again with this object.
 */
package ads;

import com.ldf.elle.view.network.model.Article;

import tk.c_2;

public final class ArticleContinuation extends c_2 {

    
    public ArticleContinuation(BookmarkManager repository, c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    public Object resultValue;

    public int stateBits;

    public final BookmarkManager repository;

    public Article article;

    @Override
    public Object invokeSuspend(Object result) {
        this.resultValue = result;
        // OR with Integer.MIN_VALUE sets only the top bit and keeps the lower bits; for example, 1
        // becomes 0x80000001.
        this.stateBits = this.stateBits | Integer.MIN_VALUE;
        return this.repository.addBookmark(null, this);
    }
}
