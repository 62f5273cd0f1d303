// The paywall SDK copy's obfuscated name for the activity its listeners receive (h.n.c.m_2): the
// served androidx FragmentActivity, the host of the SDK's paywall fragments.
package h.n.c

typealias m_2 = androidx.fragment.app.FragmentActivity
