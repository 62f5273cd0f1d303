package app.rubricitems

import app.search.RubricItem
import feature.summary.RubricViewType

/** A rubric of the issue, shown by its [title]. */
class TitleRubricItem(val title: String) : RubricItem(RubricViewType.ITEM)
