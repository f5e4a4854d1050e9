/*
 * Runs a Little-JIL search from a pop-up menu. The platform reports the active part and the
 * current selection through setActivePart and selectionChanged. run opens a LittlejilSearchDialog
 * on that part's shell, and only if the user presses Search does it build a scope from the saved
 * selection, put it into the dialog's input and start the query in the background.
 */
package laser.littlejil.eclipse.search;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Class for performing Little-Jil searches via the pop-up menu.
 */
public class LittlejilSearchAction implements IObjectActionDelegate {
	private IWorkbenchPart targetPart_;
	private ISelection selection_;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		targetPart_ = targetPart;
	}

	public void run(IAction action) {
		LittlejilSearchDialog dialog = new LittlejilSearchDialog(targetPart_
				.getSite().getShell());
		// Cancelling or closing the dialog returns a code other than OK, so no search is run.
		if (dialog.open() == Window.OK) {
			LittlejilSearchInput input = dialog.getInput();
			LittlejilSearchScopeFactory factory = LittlejilSearchScopeFactory
					.getInstance();
			LittlejilSearchScope scope = factory
					.createLittlejilSearchScope(selection_);
			input.setScope(scope);
			LittlejilSearchQuery query = new LittlejilSearchQuery(input);
			NewSearchUI.runQueryInBackground(query);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		selection_ = selection;
	}
}
