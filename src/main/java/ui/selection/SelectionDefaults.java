/*
 * Shares a single ConfigFactory, built with argument 19, as an interface constant.
 */
package ui.selection;

import factories.ConfigFactory;

public interface SelectionDefaults {
    ConfigFactory defaultConfig = new ConfigFactory(19);
}
