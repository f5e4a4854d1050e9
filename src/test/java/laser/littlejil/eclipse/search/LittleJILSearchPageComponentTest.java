/*
 * Tests the search form's widgets against the search input they fill and the enabled state the
 * form reports to its container. Each test builds the form in a fresh shell and keeps the
 * container's latest report in a field. Buttons are driven by setting their selection and then
 * firing a Selection event, because SWT's setSelection sends no event of its own.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The search form: its Search button follows validity, and "all" checks and locks every kind.
 */
public class LittleJILSearchPageComponentTest {
	private static final String[] KINDS = { "Step", "Exception", "Parameter", "Channel", "Resource", "Message" };

	private Shell shell_;
	private LittleJILSearchPageComponent form_;
	private LittlejilSearchInput input_ = new LittlejilSearchInput();
	/**
	 * Boxed, so it stays null until the form first reports, and a missing report fails the
	 * assertEquals checks.
	 */
	private Boolean enabled_;

	@Before
	public void setUp() {
		shell_ = new Shell(Display.getDefault());
		form_ = new LittleJILSearchPageComponent(shell_, SWT.NONE);
		// Only the most recent enabled state is kept; each report overwrites the last.
		form_.setContainer(state -> enabled_ = state);
		form_.setSearchInput(input_);
	}

	@After
	public void tearDown() {
		shell_.dispose();
	}

	private Button button(String label) {
		return Fixtures.find(form_, Button.class, label);
	}

	private void click(String label, boolean selected) {
		button(label).setSelection(selected);
		// Fires the listeners by hand so the form reacts as it would to a real click.
		button(label).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void searchFollowsThePatternAndTheKinds() {
		Text pattern = Fixtures.find(form_, Text.class, null);
		pattern.setText("Bu*");
		// A non-empty pattern with the default kind selection is already enough to enable Search.
		assertEquals(Boolean.TRUE, enabled_);
		assertEquals("Bu*", input_.getPattern());

		click("Step", false);
		// With no kind checked, Search turns off even though the pattern is set.
		assertEquals(Boolean.FALSE, enabled_);
		assertFalse(input_.isSearchSteps());
		click("Channel", true);
		assertEquals(Boolean.TRUE, enabled_);
		assertTrue(input_.isSearchChannels());

		pattern.setText("");
		// Clearing the pattern turns Search off even though Channel is still checked.
		assertEquals(Boolean.FALSE, enabled_);
		click("Case sensitive", true);
		assertTrue(input_.isCaseSensitive());
	}

	@Test
	public void allChecksAndLocksEveryKind() {
		Fixtures.find(form_, Text.class, null).setText("x");
		click("Step", false);
		click("All", true);
		for (String kind : KINDS) {
			assertTrue(kind, button(kind).getSelection());
			assertFalse(kind, button(kind).isEnabled());
		}
		assertTrue(input_.isSearchSteps() && input_.isSearchExceptions() && input_.isSearchParameters()
				&& input_.isSearchChannels() && input_.isSearchResources() && input_.isSearchMessages());
		assertEquals(Boolean.TRUE, enabled_);

		// Unchecking All unlocks every kind but leaves each one checked.
		click("All", false);
		for (String kind : KINDS)
			assertTrue(kind, button(kind).getSelection() && button(kind).isEnabled());
	}
}
