/*
 * Looks up message patterns in a resource bundle named by the class's fully qualified name and
 * fills their {0}-style placeholders with MessageFormat; every fixed-arity getMessage overload
 * packs its arguments into an array and defers to the array form.
 */
package jp.galravan.commons.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of one package, read from the properties bundle named after the given class and
 * formatted with MessageFormat.
 */
public class ResourceManager {

	private final ResourceBundle _bundle;

	public ResourceManager(Class clazz) {
		// The FORMAT_PROPERTIES control makes getBundle consider only .properties files for that
		// base name, never a class-based bundle.
		_bundle = ResourceBundle.getBundle(clazz.getName(),
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	public String getMessage(String key) {
		return getMessage(key, new Object[0]);
	}

	public String getMessage(String key, Object arg1) {
		return getMessage(key, new Object[] { arg1 });
	}

	public String getMessage(String key, Object arg1, Object arg2) {
		return getMessage(key, new Object[] { arg1, arg2 });
	}

	public String getMessage(String key, Object arg1, Object arg2, Object arg3) {
		return getMessage(key, new Object[] { arg1, arg2, arg3 });
	}

	/**
	 * A key missing from the bundle makes getString throw MissingResourceException instead of
	 * returning null.
	 */
	public String getMessage(String key, Object[] args) {
		return MessageFormat.format(_bundle.getString(key), args);
	}
}
