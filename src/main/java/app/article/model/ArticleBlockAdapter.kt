/*
 * Renders an article as a list of blocks in a RecyclerView. Each item's type is cast to
 * ArticleBlockType and its ordinal becomes the view type, which onCreateViewHolder maps back
 * through the cached blockTypes array to pick a layout and a holder class. Binding hands the whole
 * item to the holder, and recycling calls clear on it. Item diffing comes from
 * DiffCallbackFactory.articleViewCallBack.
 */
package app.article.model

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.article.holder.ArticleImageViewHolder
import app.article.holder.ArticleNativeSectionViewHolder
import app.article.holder.ArticleNativeViewHolder
import app.article.holder.ArticleViewHolder
import app.article.holder.PlaceholderViewHolder
import feature.summary.DiffCallbackFactory
import app.article.model.ArticleViewBase as ArticleBlock
import app.article.model.ArticleViewHolder as ArticleBlockViewHolder
import com.ldf.elle.view.R
import com.evdarix.onereader.utils.inflate

class ArticleBlockAdapter :
    ListAdapter<ArticleBlock, ArticleBlockViewHolder>(DiffCallbackFactory.articleViewCallBack()) {

    /**
     * The view type is the enum ordinal: an IMAGE block yields IMAGE.ordinal, which
     * onCreateViewHolder turns back into IMAGE through blockTypes. An item whose type is not an
     * ArticleBlockType throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int =
        (getItem(position).type as ArticleBlockType).ordinal

    /**
     * The when is an expression over ArticleBlockType, so every constant needs a branch. Most
     * blocks share ArticleViewHolder and differ only by layout and the integer second argument,
     * while NOTE, QUOTE, IMAGE, SECTION and EMPTY_BOTTOM_PADDING use other holder classes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleBlockViewHolder =
        when (blockTypes[viewType]) {
            ArticleBlockType.NO_IMAGE_HEADER -> {
                ArticleViewHolder(
                    parent.inflate(
                        R.layout.or_article_native_header_without_image_holder),
                    4)
            }

            ArticleBlockType.HALF_HEIGHT_HEADER -> {
                ArticleViewHolder(
                    parent.inflate(
                        R.layout.or_article_native_header_half_height_holder),
                    2)
            }
            ArticleBlockType.FULL_HEIGHT_HEADER -> {
                ArticleViewHolder(
                    parent.inflate(
                        R.layout.or_article_native_header_full_height_holder),
                    1)
            }
            ArticleBlockType.HALF_WIDTH_HEADER -> {
                ArticleViewHolder(
                    parent.inflate(
                        R.layout.or_article_native_header_half_width_holder),
                    3)
            }

            // PARAGRAPH, HEADING, INTER_TITLE, SUB_THEME, ANSWER, QUESTION, QUOTE_AUTHOR and
            // CAPTION all pass 5 and vary only in layout.
            ArticleBlockType.PARAGRAPH -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_paragraph_holder),
                    5)
            }

            ArticleBlockType.HEADING -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_heading_holder),
                    5)
            }

            ArticleBlockType.INTER_TITLE -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_intertitle_holder),
                    5)
            }

            // NOTE and QUOTE use ArticleNativeViewHolder rather than ArticleViewHolder, with 0 and
            // 1 respectively.
            ArticleBlockType.NOTE -> {
                ArticleNativeViewHolder(
                    parent.inflate(R.layout.or_article_native_note_holder),
                    0)
            }

            ArticleBlockType.IMAGE -> {
                ArticleImageViewHolder(parent.inflate(R.layout.or_article_native_image_holder))
            }

            ArticleBlockType.SECTION -> {
                ArticleNativeSectionViewHolder(parent.inflate(R.layout.or_article_native_section_holder))
            }

            ArticleBlockType.SUB_THEME -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_sub_theme_holder),
                    5)
            }

            ArticleBlockType.ANSWER -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_answer_holder),
                    5)
            }

            ArticleBlockType.QUESTION -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_question_holder),
                    5)
            }

            ArticleBlockType.QUOTE -> {
                ArticleNativeViewHolder(
                    parent.inflate(R.layout.or_article_native_quote_holder),
                    1)
            }

            ArticleBlockType.QUOTE_AUTHOR -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_quote_author_holder),
                    5)
            }

            // DROP_CAP uses the same holder class as the body blocks but passes 0 instead of 5.
            ArticleBlockType.DROP_CAP -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_dropcap_holder),
                    0)
            }

            // EMPTY_BOTTOM_PADDING still goes through onBindViewHolder like every other block.
            ArticleBlockType.EMPTY_BOTTOM_PADDING -> {
                PlaceholderViewHolder(
                    parent.inflate(R.layout.or_article_native_bottom_pading))
            }

            ArticleBlockType.CAPTION -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_caption_holder),
                    5)
            }
            // PARENT_ISSUE and NEXT_ARTICLE pass integers that no other block uses.
            ArticleBlockType.PARENT_ISSUE -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_native_parent_issue_holder),
                    6)
            }
            ArticleBlockType.NEXT_ARTICLE -> {
                ArticleViewHolder(
                    parent.inflate(R.layout.or_article_next_article_holder),
                    7)
            }
        }

    /**
     * No payloads are used, so any content change rebinds the whole block.
     */
    override fun onBindViewHolder(holder: ArticleBlockViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The super call runs first, and then clear gives the holder a chance to drop what bind set
     * before the view is reused at another position.
     */
    override fun onViewRecycled(holder: ArticleBlockViewHolder) {
        super.onViewRecycled(holder)
        holder.clear()
    }

    /**
     * values() builds a new array on each call, so it is read once here and indexed by ordinal for
     * every view creation.
     */
    companion object {
        @JvmField
        val blockTypes = ArticleBlockType.values()
    }
}
