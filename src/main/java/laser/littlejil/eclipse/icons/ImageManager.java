package laser.littlejil.eclipse.icons;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * The plug-in's shared images. Each key's image is the file beside this class named as the key in
 * lower case, with ".gif".
 */
public class ImageManager {
	private static final String[] KEYS = { "SEQUENTIAL_BADGE", "TRY_BADGE", "PARALLEL_BADGE",
			"CHOICE_BADGE", "EXCEPTION_ICON", "REACTION_ICON", "ROOT_ICON", "STEPS_ICON", "EXCEPTION",
			"IN_OUT_PARAMETER", "CHANNEL", "RESOURCE", "MESSAGE", "MODULE_ICON" };

	private static ImageRegistry registry_;

	private ImageManager() {
	}

	/**
	 * Created on the first call, which must be on the UI thread.
	 */
	public static ImageRegistry getImageRegistry() {
		if (registry_ == null) {
			registry_ = new ImageRegistry();
			for (String key : KEYS)
				registry_.put(key, ImageDescriptor.createFromFile(ImageManager.class, key.toLowerCase() + ".gif"));
		}
		return registry_;
	}
}
