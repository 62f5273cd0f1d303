/*
 * Zero-argument callback that selects the rubric at a fixed index in a SummaryFragment.
 */
package app.reader3

import kotlin.jvm.internal.Lambda

class RubricSelectAction(val fragment: SummaryFragment, val index: Int): Lambda<Any>(0), () -> Any {
	
	override fun invoke(): Any {
		fragment.selectRubric(index)
		return Unit
	}
}
