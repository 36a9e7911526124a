/*
 * Subclasses FileProvider unchanged, so the app has a provider class of its own.
 */
package stock.bazar.katomaran.app;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider { }
