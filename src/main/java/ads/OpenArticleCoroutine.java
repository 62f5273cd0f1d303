/*
 * Opens a single article from a coroutine. invoke builds a fresh copy through create and runs its
 * invokeSuspend at once. That copy wraps the article in a list with lf_2.d and passes it to
 * ArticleOpener.open with the activity. The tag is carried into every copy, but both tag values
 * run the same code. invokeSuspend returns nk.x_2.a in one step, with no point where it waits.
 */
package ads;

import android.app.Activity;

import app.article.ArticleOpener;

import com.google.android.gms.internal.mlkit_vision_face_bundled.ef_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.lf_2;
import com.ldf.elle.view.network.model.Article;
import com.ldf.elle.view.ui.article.pager.ArticlePagerActivity;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.coroutines.core.e_2;
import app.coroutine2.a_2;
import tk.i_2;

public final class OpenArticleCoroutine extends i_2 implements Function2 {

    
    public OpenArticleCoroutine(Activity activity, Article article, e_2 completion, int tag) {
        super(2, completion);
        this.tag = tag;
        this.activity = activity;
        this.article = article;
    }

    /**
     * Picks the switch branch in all three methods; 0 and any other value behave the same.
     */
    public final int tag;

    public final Activity activity;

    public final Article article;

    @Override
    public e_2 create(Object value, e_2 completion) {
        switch (this.tag) {
        case 0: {
            Activity activity = this.activity;
            Article article = this.article;
            OpenArticleCoroutine coroutine = new OpenArticleCoroutine(activity, article, completion, 0);
            return coroutine;
        }
        default: {
            
            Activity activity = this.activity;
            Article article = this.article;
            OpenArticleCoroutine coroutine = new OpenArticleCoroutine(activity, article, completion, 1);
            return coroutine;
        }}
    }

    @Override
    public Object invoke(Object value1, Object value2) {
        switch (this.tag) {
        case 0: {
            
            ml.u_2 coroutineScope = (ml.u_2) value1;
            e_2 completion = (e_2) value2;
            OpenArticleCoroutine coroutine = (OpenArticleCoroutine) create(coroutineScope, completion);
            nk.x_2 unit = nk.x_2.a;
            // The result of invokeSuspend is dropped and nk.x_2.a is returned in its place.
            coroutine.invokeSuspend(unit);
            return unit;
        }
        default: {
            
            ml.u_2 coroutineScope = (ml.u_2) value1;
            e_2 completion = (e_2) value2;
            OpenArticleCoroutine coroutine = (OpenArticleCoroutine) create(coroutineScope, completion);
            nk.x_2 unit = nk.x_2.a;
            coroutine.invokeSuspend(unit);
            return unit;
        }}
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (this.tag) {
        case 0: {
            a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
            ef_2.b(result);
        
            List list = ArticlePagerActivity.articles;
            Activity activity = this.activity;
            Article article = this.article;
            List articles = lf_2.d(article);
            // ArticleOpener.open receives 0, the activity, null and the one-article list.
            ArticleOpener.open(0, activity, null, articles);
            return nk.x_2.a;
        }
        default: {
            
            a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
            ef_2.b(result);
        
            List list = ArticlePagerActivity.articles;
            Activity activity = this.activity;
            Article article = this.article;
            List articles = lf_2.d(article);
            ArticleOpener.open(0, activity, null, articles);
            return nk.x_2.a;
        }}
    }
}
