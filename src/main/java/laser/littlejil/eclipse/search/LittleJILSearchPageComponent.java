/*
 * Builds the search form shared by the Search dialog page and the pop-up dialog: a pattern field,
 * a case-sensitivity box, six checkboxes for what to search for and an "all" box. Each widget's
 * listener writes its value straight into the LittlejilSearchInput given by setSearchInput, then
 * calls updateOKStatus, which asks the container to enable or disable the Search button. Widgets
 * are created in the constructor, before the input and container are set, so both hosts call
 * setContainer and setSearchInput right after construction and before the user can trigger a
 * listener.
 */
package laser.littlejil.eclipse.search;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Pane for specifying search parameters.
 */
public class LittleJILSearchPageComponent extends Composite implements
		ILittlejilSearchConstants {
	/**
	 * Receives the enable requests from updateOKStatus; set by whichever page or dialog hosts the
	 * form.
	 */
	private ILittlejilSearchPageContainer container_;
	private LittlejilSearchInput input_;
	private Text pattern_;
	private Button caseSensitiveButton_;
	private Button searchForAllButton_;
	private Button[] searchForButtons;
	/**
	 * The order must match the STEP to MESSAGE constants (0 to 5), because the position of each
	 * label is also the index of its checkbox in searchForButtons.
	 */
	private String[] searchForText = {
			Messages.getString("LittleJILSearchPageComponent.SEARCH_STEP"),
			Messages.getString("LittleJILSearchPageComponent.SEARCH_EXCEPTION"),
			Messages.getString("LittleJILSearchPageComponent.SEARCH_PARAMETER"),
			Messages.getString("LittleJILSearchPageComponent.SEARCH_CHANNEL"),
			Messages.getString("LittleJILSearchPageComponent.SEARCH_RESOURCE"),
			Messages.getString("LittleJILSearchPageComponent.SEARCH_MESSAGE")
	};

	/**
	 * Create a search component.
	 * 
	 * @param parent
	 *            the composite that will be the parent of this aspect.
	 * @param style
	 *            the style for this component.
	 */
	public LittleJILSearchPageComponent(Composite parent, int style) {
		super(parent, style);
		createControl();
	}

	public void setSearchInput(LittlejilSearchInput input) {
		input_ = input;
	}

	/**
	 * Set the container for this object to one that can enable and disable the
	 * search button and such.
	 * 
	 * @param container
	 *            the page container to set.
	 */
	public void setContainer(ILittlejilSearchPageContainer container) {
		container_ = container;
	}

	/**
	 * Create the individual widgets on this composite.
	 * 
	 * @return this composite.
	 */
	public Composite createControl() {
		// create the overall layout
		GridLayout layout = new GridLayout(2, false);
		// Two columns: the expression row spans both, while the search-for group takes only the
		// first.
		layout.horizontalSpacing = 10;
		this.setLayout(layout);

		// create the top section
		Control expressionComposite = createExpression(this);
		expressionComposite.setLayoutData(new GridData(SWT.FILL,
				GridData.CENTER, true, false, 2, 1));

		// add a separator for cosmetic reasons
		Label separator = new Label(this, SWT.NONE);
		// The invisible label spans both columns and only adds vertical space between the two
		// sections.
		separator.setVisible(false);
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		separator.setLayoutData(data);

		// create the checkboxes for what to search for
		Control searchFor = createSearchFor(this);
		searchFor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1));

		// create the checkbox listeners
		searchForButtons[STEP].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchSteps(searchForButtons[STEP].getSelection());
				updateOKStatus();
			}
		});
		searchForButtons[EXCEPTION].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchExceptions(searchForButtons[EXCEPTION]
						.getSelection());
				updateOKStatus();
			}
		});
		searchForButtons[PARAMETER].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchParameters(searchForButtons[PARAMETER]
						.getSelection());
				updateOKStatus();
			}
		});
		searchForButtons[CHANNEL].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchChannels(searchForButtons[CHANNEL]
						.getSelection());
				updateOKStatus();
			}
		});
		searchForButtons[RESOURCE].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchResources(searchForButtons[RESOURCE]
						.getSelection());
				updateOKStatus();
			}
		});
		searchForButtons[MESSAGE].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_.setSearchMessages(searchForButtons[MESSAGE]
						.getSelection());
				updateOKStatus();
			}
		});

		// apply the dialogue font
		Dialog.applyDialogFont(this);
		pattern_.setFocus();
		return this;
	}

	private Control createExpression(Composite parent) {
		// the expression group
		Composite result = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		result.setLayout(layout);

		// the expression text
		Label label = new Label(result, SWT.LEFT);
		label
				.setText(Messages
						.getString("LittleJILSearchPageComponent.SEARCH_STRING"));
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2,
				1));

		// the expression pattern
		pattern_ = new Text(result, SWT.SINGLE | SWT.BORDER);
		// Every edit to the pattern is copied into the input at once and the Search button state
		// is checked again.
		pattern_.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				input_.setPattern(pattern_.getText());
				updateOKStatus();
			}
		});
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		pattern_.setLayoutData(data);

		// case sensitive button
		caseSensitiveButton_ = new Button(result, SWT.CHECK);
		caseSensitiveButton_
				.setText(Messages
						.getString("LittleJILSearchPageComponent.CASE_SENSITIVITY"));
		// Case sensitivity does not affect whether a search is valid, so this listener does not
		// call updateOKStatus.
		caseSensitiveButton_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				input_
						.setCaseSensitive(caseSensitiveButton_.getSelection());
			}
		});
		caseSensitiveButton_.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				false, false, 1, 1));

		return result;
	}

	private Control createSearchFor(Composite parent) {
		// the search for group
		Group result = new Group(parent, SWT.NONE);
		result.setText(Messages
				.getString("LittleJILSearchPageComponent.SEARCH_FOR"));
		// Five equal columns hold seven checkboxes (six kinds plus "all"), so they wrap into a row
		// of five and a row of two.
		result.setLayout(new GridLayout(5, true));

		// the individual checkboxes; only the step box is selected initially
		searchForButtons = new Button[searchForText.length];
		for (int i = 0; i < searchForText.length; i++) {
			Button button = new Button(result, SWT.CHECK);
			button.setText(searchForText[i]);
			button.setSelection(i == STEP);
			button.setLayoutData(new GridData());
			searchForButtons[i] = button;
		}

		// the search for all button
		searchForAllButton_ = new Button(result, SWT.CHECK);
		searchForAllButton_.setText(Messages
				.getString("LittleJILSearchPageComponent.SEARCH_ALL"));
		searchForAllButton_.setSelection(false);
		searchForAllButton_.setLayoutData(new GridData());
		// Checking "all" selects and locks every kind box and sets the input to search everything,
		// since selecting boxes in code does not run their listeners. Unchecking only unlocks the
		// boxes: they stay checked and the input is left as it is.
		searchForAllButton_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (searchForAllButton_.getSelection()) {
					for (int i = 0; i < searchForText.length; i++) {
						searchForButtons[i].setSelection(true);
						searchForButtons[i].setEnabled(false);
					}
					input_.setSearchAll();
					updateOKStatus();
				} else {
					for (int i = 0; i < searchForText.length; i++) {
						searchForButtons[i].setEnabled(true);
					}
				}
			}
		});

		return result;
	}

	/**
	 * Package-visible so the Search dialog page can check again when it becomes visible.
	 */
	final void updateOKStatus() {
		boolean isValid = isValidSearchPattern();
		container_.setSearchEnable(isValid);
	}

	/**
	 * For example, pattern "a" with no kind checked gives false, and an empty pattern gives false
	 * whatever is checked. A box that is disabled but still checked counts as selected.
	 */
	private boolean isValidSearchPattern() {
		// the string must be non-zero length
		if (pattern_.getText().length() == 0)
			return false;

		// one of the items to search for must be selected
		boolean selected = false;
		for (int i = 0; i < searchForButtons.length; i++) {
			if (searchForButtons[i].getSelection()) {
				selected = true;
				break;
			}
		}

		return selected;
	}
}
