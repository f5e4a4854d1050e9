/*
 * Contributes a Little-JIL page to the platform Search dialog. The page holds one
 * LittlejilSearchInput and passes it to the form component built in createControl, which writes
 * the user's pattern and options into it as they change. When the user searches, performAction
 * turns the dialog's chosen scope into a LittlejilSearchScope, stores it in that input and runs a
 * LittlejilSearchQuery in the background. As the form's container, the page forwards enable
 * requests to the platform's Search button, so setContainer must have been called before any
 * search or enable request.
 */
package laser.littlejil.eclipse.search;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchPage;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkingSet;

/**
 * The Little-Jil search page.
 */
public class LittleJILSearchPage extends DialogPage implements ISearchPage,
		ILittlejilSearchConstants, ILittlejilSearchPageContainer {
	/**
	 * Shared with the form component; the same instance is reused for every search started from
	 * this page.
	 */
	private LittlejilSearchInput input_;
	private ISearchPageContainer container_;

	public LittleJILSearchPage() {
		super();
		input_ = new LittlejilSearchInput();
	}

	public LittleJILSearchPage(String title) {
		super(title);
		input_ = new LittlejilSearchInput();
	}

	public LittleJILSearchPage(String title, ImageDescriptor image) {
		super(title, image);
		input_ = new LittlejilSearchInput();
	}

	public boolean performAction() {
		LittlejilSearchScope scope = setupSearchScope();
		input_.setScope(scope);
		ISearchQuery query = new LittlejilSearchQuery(input_);
		NewSearchUI.runQueryInBackground(query);
		return true;
	}

	public void setContainer(ISearchPageContainer container) {
		container_ = container;
	}

	private ISearchPageContainer getContainer() {
		return container_;
	}

	/**
	 * Maps the dialog's scope choice to the matching factory method; the working-set case
	 * short-circuits when nothing is selected.
	 */
	private LittlejilSearchScope setupSearchScope() {
		// set up the search scope
		LittlejilSearchScope scope = null;

		LittlejilSearchScopeFactory factory = LittlejilSearchScopeFactory
				.getInstance();
		switch (getContainer().getSelectedScope()) {
		case ISearchPageContainer.WORKSPACE_SCOPE:
			scope = factory.createWorkspaceScope();
			break;
		case ISearchPageContainer.SELECTION_SCOPE:
			scope = factory.createLittlejilSearchScope(getContainer()
					.getSelection());
			break;
		case ISearchPageContainer.WORKING_SET_SCOPE:
			IWorkingSet[] workingSets = getContainer()
					.getSelectedWorkingSets();
			// With no working set chosen, an empty scope from the default constructor is used
			// instead of asking the factory.
			if (workingSets == null || workingSets.length < 1) {
				return new LittlejilSearchScope();
			}
			scope = factory.createLittlejilSearchScope(workingSets);
			break;
		case ISearchPageContainer.SELECTED_PROJECTS_SCOPE:
			String[] projectNames = getContainer()
					.getSelectedProjectNames();
			scope = factory.createLittlejilProjectSearchScope(projectNames);
			break;
		}
		return scope;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		// The page becomes the form's container, so the form's validity checks reach the
		// platform's Search button through setSearchEnable.
		LittleJILSearchPageComponent result = new LittleJILSearchPageComponent(
				parent, SWT.NONE);
		result.setContainer(this);
		result.setSearchInput(input_);
		setControl(result);
	}

	/**
	 * The platform enables its Search button whenever it shows a page, so it is set again from the
	 * form here.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The cast holds because createControl installed the form component as this page's
		// control.
		if (visible)
			((LittleJILSearchPageComponent) getControl()).updateOKStatus();
	}

	public void setSearchEnable(boolean enabled) {
		getContainer().setPerformActionEnabled(enabled);
	}
}
