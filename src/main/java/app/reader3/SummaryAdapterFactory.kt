package app.reader3

import androidx.recyclerview.widget.DefaultItemAnimator
import app.summary.adapter.ArticleAdapter
import app.summary.adapter.DiffCallbackFactory
import app.summary.adapter.RubricAdapter
import kotlin.jvm.internal.Lambda

/**
 * type selects what invoke builds: 0 a RubricAdapter, 1 an ArticleAdapter, and any other value a
 * DefaultItemAnimator. Each call builds a new instance.
 */
class SummaryAdapterFactory(arity: Int, val type: Int): Lambda<Any>(arity), () -> Any {
	
	/**
	 * These shared factories are stateless, so one instance per type is enough.
	 */
	companion object {
		val rubricAdapterFactory = SummaryAdapterFactory(arity = 0, type = 0)
		val articleAdapterFactory = SummaryAdapterFactory(arity = 0, type = 1)
		val itemAnimatorFactory = SummaryAdapterFactory(arity = 0, type = 2)
	}
	
	override fun invoke(): Any {
		return when (type) {
			0 -> RubricAdapter(DiffCallbackFactory(0))
			1 -> ArticleAdapter(DiffCallbackFactory(1))
			else -> DefaultItemAnimator()
		}
	}
}
