/*
 * Implements a bound two-argument function reference whose body is chosen by kind, with the bound
 * object available as receiver from FunctionReferenceImpl. Each branch casts p1, p2 and receiver
 * to the types its reference expects, so a call with the wrong types throws ClassCastException.
 * Kind 1 decides whether a serial descriptor element is an unmarked null and records that on its
 * marker. Kinds 2 and 3 forward to accessor functions on a reader data source and an article
 * fragment. Any other kind handles clicks in an article fragment by view id.
 */
package app.account

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.jsonwriter.ElementMarker
import com.ldf.elle.view.R
import com.ldf.elle.view.ui.account.SubscriptionActivity
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.feature.article.ArticleFragment
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import descriptors.SerialDescriptorElement
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.models.PLYPlan
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Several bound two-argument function references in one class; [kind] selects the body that runs.
 */
class SwitchFunction2 (arity:Int, receiver:Any?, owner:Class<*>, name:String,
                        signature:String,
                        flags:Int, val kind:Int): FunctionReferenceImpl(arity, receiver,owner, name,
    signature, flags), Function2<Any?,Any?,Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0-> {
                val selectedProduct = p1 as PLYProductViewResult
                val plan = p2 as PLYPlan?
                receiver as SubscriptionActivity
                return Unit
            }

            1-> {
                val element = p1 as SerialDescriptorElement
                val i = (p2 as Number).toInt()
                val marker = receiver as ElementMarker

                // An element counts only when it is required and its descriptor is nullable. For
                // example, a required nullable element gives true and an optional nullable element
                // gives false. The result is both stored on the marker and returned.
                val unmarkedNull = !element.isElementOptional(i) && element.getElementDescriptor(i).isNullable()
                marker.isUnmarkedNull = unmarkedNull
                return unmarkedNull
            }
            2-> {
                val box = p1 as Box
                // p2 is passed on without a cast, so its type is checked by the accessor, and the
                // accessor's result becomes this reference's result.
                return XmlPdfReaderDataSource.`_access$migrateBox`(receiver as XmlPdfReaderDataSource, box, p2)
            }

            3-> {
                val view = p1 as View
                // Whatever the accessor does, this reference returns Unit.
                ArticleFragment.`_access$onArticleViewClickListener`(receiver as ArticleFragment, view, p2)
                return Unit
            }
            else-> {
                val view = p1 as View
                val fragment = receiver as BaseArticleFragment
                // A view id not listed in any branch does nothing, and Unit is still returned.
                when (view.id) {
                    R.id.articleImage, R.id.prime_image -> {
                        val activity = fragment.requireActivity()
                        val imageView = view as ImageView
                        val imageUrl = p2 as String
                        val sharedTransitionName = "oneReaderImageTransition"
                       imageView.setTransitionName("zoomableImageTransition")

                        // The options share imageView under sharedTransitionName and go with the
                        // intent to the full-screen image activity. The image URL travels as an
                        // extra.
                        val options = ActivityOptions.makeSceneTransitionAnimation(activity, imageView, sharedTransitionName)
                        val intent = Intent(activity,
                            ZoomableImageFullScreenActivity::class.java)
                        intent.putExtra("oneReaderImageUrl", imageUrl)
                        activity.startActivity(intent, options.toBundle())
                    }

                    R.id.parentConstraint, R.id.openIssue, R.id.issueDescription -> {
                        val viewModel = fragment.E
                        // When fragment.E is null nothing happens. When it is present, the
                        // open-issue call is still skipped if the reader session has no listener.
                        if (viewModel != null) {
                            val parentIssueModel = p2 as ArticleParentIssueModel

                            viewModel.readerSession.getReaderListener()
                                ?.onOpenIssue(parentIssueModel)
                        }
                    }
                    R.id.next_button -> {
                        val articlesRecycler = fragment.articlesRecycler
                        if (articlesRecycler != null) {
                            val viewModel = fragment.E
                            // The argument is one more than E's pageIndex, or 1 when E is null;
                            // for example, a pageIndex of 4 gives 5.
                            articlesRecycler.p0((viewModel?.pageIndex ?: 0) + 1)
                        }
                    }
                }
                return Unit
            }

        }

    }

}
