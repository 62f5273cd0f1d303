// The paywall SDK copy's obfuscated name for RecyclerView's PagerSnapHelper (h.x.b.s), served by
// androidx.recyclerview; its members' short names are in io/fenteno/views/template/containers.
package h.x.b

typealias s = androidx.recyclerview.widget.PagerSnapHelper
