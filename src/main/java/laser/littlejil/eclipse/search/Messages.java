package laser.littlejil.eclipse.search;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The search's strings, from messages.properties beside this class.
 */
public class Messages {
	private static final String BUNDLE_NAME = "laser.littlejil.eclipse.search.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the string for the key, or "!key!" if there is none.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
