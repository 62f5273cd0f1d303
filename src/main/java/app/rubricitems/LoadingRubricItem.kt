package app.rubricitems

import app.search.RubricItem
import feature.summary.RubricViewType

/** Placeholder of the rubric list while rubrics load; [loading] runs its shimmer. */
class LoadingRubricItem(val loading: Boolean) : RubricItem(RubricViewType.LOADING)
