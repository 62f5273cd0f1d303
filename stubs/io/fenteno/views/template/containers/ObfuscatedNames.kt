// The short member names the paywall SDK copy's template containers call on served ConstraintLayout
// and RecyclerView classes (its obfuscated build's names), each the served member it stands for.
package io.fenteno.views.template.containers

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import io.fenteno.views.template.FentenoView

internal fun ConstraintSet.f(layout: ConstraintLayout) = clone(layout)
internal fun ConstraintSet.b(layout: ConstraintLayout) = applyTo(layout)
internal fun ConstraintSet.g(startId: Int, startSide: Int, endId: Int, endSide: Int) = connect(startId, startSide, endId, endSide)
internal fun ConstraintSet.h(startId: Int, startSide: Int, endId: Int, endSide: Int, margin: Int) = connect(startId, startSide, endId, endSide, margin)
internal fun ConstraintSet.i(id: Int, height: Int) = constrainHeight(id, height)
internal fun ConstraintSet.j(id: Int, width: Int) = constrainWidth(id, width)
internal fun ConstraintSet.m(id: Int): ConstraintSet.Constraint = getConstraint(id)
internal val ConstraintSet.Constraint.b: ConstraintSet.PropertySet get() = propertySet
internal val ConstraintSet.Constraint.d_4: ConstraintSet.Layout get() = layout
internal var ConstraintSet.PropertySet.d_4: Float
    get() = alpha
    set(value) { alpha = value }
internal var ConstraintSet.Layout.c0: Int
    get() = widthMin
    set(value) { widthMin = value }
internal var ConstraintSet.Layout.d0: Int
    get() = heightMin
    set(value) { heightMin = value }

internal fun RecyclerView.h(listener: RecyclerView.OnScrollListener) = addOnScrollListener(listener)
internal fun RecyclerView.k0(position: Int) = scrollToPosition(position)
internal fun RecyclerView.q0(position: Int) = smoothScrollToPosition(position)
internal fun RecyclerView.LayoutManager.U(view: View): Int = getPosition(view)
internal fun PagerSnapHelper.a(recyclerView: RecyclerView?) = attachToRecyclerView(recyclerView)
internal fun PagerSnapHelper.c(layoutManager: RecyclerView.LayoutManager): View? = findSnapView(layoutManager)

internal fun FentenoView<*>.getComponentMinWidth() = componentMinWidth
internal fun FentenoView<*>.getComponentMaxWidth() = componentMaxWidth
internal fun FentenoView<*>.getComponentMinHeight() = componentMinHeight
internal fun FentenoView<*>.getComponentMaxHeight() = componentMaxHeight

internal var LinearLayout.horizontalGravity: Int
    get() = gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
    set(value) = setHorizontalGravity(value)
internal var LinearLayout.verticalGravity: Int
    get() = gravity and Gravity.VERTICAL_GRAVITY_MASK
    set(value) = setVerticalGravity(value)
