/*
 * Abstract base with no members of its own; everything comes from BaseBindingAdapter.
 */
package app.menu;

import adapter.binding.BaseBindingAdapter;

public abstract class MenuBase extends BaseBindingAdapter {
}
