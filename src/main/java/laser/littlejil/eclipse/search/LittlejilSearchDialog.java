/*
 * Modal dialog that hosts the shared search form for the pop-up menu action. The form reports
 * whether its contents are valid through setSearchEnable, which enables or disables a custom
 * Search button. Pressing Search closes the dialog with return code OK, so the caller reads the
 * filled-in input through getInput.
 */
package laser.littlejil.eclipse.search;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for specifying a Little-Jil search (used when selecting a search from
 * a pop-up menu).
 */
public class LittlejilSearchDialog extends Dialog implements
		ILittlejilSearchPageContainer {
	/**
	 * Button id passed to createButton and compared in buttonPressed to tell the Search button
	 * apart from Cancel.
	 */
	private static final int SEARCH_ID = 22;
	private static final String SEARCH_LABEL = "Search";
	private Button searchButton_;
	private LittlejilSearchInput input_;

	public LittlejilSearchDialog(IShellProvider parentShell) {
		super(parentShell);
		input_ = new LittlejilSearchInput();
	}

	public LittlejilSearchDialog(Shell parentShell) {
		super(parentShell);
		input_ = new LittlejilSearchInput();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		LittleJILSearchPageComponent result = new LittleJILSearchPageComponent(
				parent, SWT.NONE);
		result.setContainer(this);
		result.setSearchInput(input_);
		return result;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		searchButton_ = createButton(parent, SEARCH_ID, SEARCH_LABEL, true);
		// Starts disabled because the pattern is empty at first; the form enables it once the
		// pattern and at least one kind are valid.
		searchButton_.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// The base class handles only its standard ids, so the custom Search id sets the OK return
		// code itself before closing.
		if (buttonId == SEARCH_ID) {
			this.setReturnCode(OK);
			this.close();
		} else {
			super.buttonPressed(buttonId);
		}

	}

	/**
	 * Get the currently specified search input.
	 * 
	 * @return the search input specified in this dialog.
	 */
	public LittlejilSearchInput getInput() {
		// Still usable after close, since the form wrote its values into this object while the
		// dialog was open.
		return input_;
	}

	public void setSearchEnable(boolean enabled) {
		searchButton_.setEnabled(enabled);
	}
}
