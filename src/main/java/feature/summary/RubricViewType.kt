package feature.summary

/** View types of the summary's rubric list: a loading placeholder or a rubric title. */
enum class RubricViewType { LOADING, ITEM }
