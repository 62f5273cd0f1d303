// The paywall SDK copy's obfuscated name for ConstraintLayout's ConstraintSet (h.g.c.d), served by
// androidx.constraintlayout; its members' short names are in io/fenteno/views/template/containers.
package h.g.c

typealias d = androidx.constraintlayout.widget.ConstraintSet
