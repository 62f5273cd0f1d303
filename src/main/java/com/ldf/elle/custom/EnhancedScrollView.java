/*
 * Contract for article scroll views: the article callback comes in through setInterArticle, and
 * refreshState makes the view report to it again.
 */
package com.ldf.elle.custom;

/** The older versions' article scroll views (CustomScrollView, CustomParallaxScrollView): they tell their article again where they stand. */
public interface EnhancedScrollView {
    void refreshState();

    void setInterArticle(com.ldf.elle.inter.ScrollViewArticleInterface interArticle);
}
