/*
 * Zero-argument factory whose type picks what invoke builds: 0 gives a RubricAdapter, 1 an
 * ArticleAdapter and any other value a DefaultItemAnimator, with the companion holding one shared
 * instance per type.
 */
package app.reader3

import androidx.recyclerview.widget.DefaultItemAnimator
import feature.summary.ArticleAdapter
import feature.summary.DiffCallbackFactory
import feature.summary.RubricAdapter
import kotlin.jvm.internal.Lambda

class SummaryAdapterFactory(arity: Int, val type: Int): Lambda<Any>(arity), () -> Any {
	
	companion object {
		/**
		 * These instances are shared, but every invoke call still constructs a new adapter or
		 * animator.
		 */
		val rubricAdapterFactory = SummaryAdapterFactory(arity = 0, type = 0)
		val articleAdapterFactory = SummaryAdapterFactory(arity = 0, type = 1)
		val itemAnimatorFactory = SummaryAdapterFactory(arity = 0, type = 2)
	}
	
	override fun invoke(): Any {
		return when (type) {
			0 -> RubricAdapter(DiffCallbackFactory.rubricCallback())
			1 -> ArticleAdapter(DiffCallbackFactory.filterListCallback())
			else -> DefaultItemAnimator()
		}
	}
}
