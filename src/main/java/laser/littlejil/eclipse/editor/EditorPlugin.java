package laser.littlejil.eclipse.editor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Error reporting for the diagram editor.
 */
public class EditorPlugin {
	public static final String PLUGIN_ID = "laser.littlejil.eclipse.search";

	private EditorPlugin() {
	}

	/**
	 * Log the error and show it to the user.
	 */
	public static void handleError(String message, Exception e) {
		StatusManager.getManager().handle(new Status(IStatus.ERROR, PLUGIN_ID, message, e),
				StatusManager.LOG | StatusManager.SHOW);
	}
}
