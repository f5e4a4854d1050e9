/*
 * Tests the pop-up search action end to end on a real SWT display. The run helper gives the action
 * a mocked part whose shell is the test shell, and a selection of one file. It queues the dialog
 * interaction with asyncExec and then calls action.run, whose dialog loop runs the queued code
 * while the dialog is open. NewSearchUI is statically mocked just before the run. Each test closes
 * the returned mock after checking what was started.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.when;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

/**
 * The pop-up search: the action's dialog, and its Search running the query over the selection.
 */
public class LittlejilSearchActionTest {
	private Display display_ = Display.getDefault();
	private Shell shell_ = new Shell(display_);

	@After
	public void tearDown() {
		shell_.dispose();
	}

	/**
	 * Run the action on a selection of the file; while its dialog is open, type the pattern (if
	 * any) and press the button.
	 */
	private MockedStatic<NewSearchUI> run(IFile file, String pattern, String button) {
		LittlejilSearchAction action = new LittlejilSearchAction();
		// Deep stubs let the chain getSite().getShell() be stubbed in one call.
		IWorkbenchPart part = mock(IWorkbenchPart.class, RETURNS_DEEP_STUBS);
		when(part.getSite().getShell()).thenReturn(shell_);
		action.setActivePart(null, part);
		action.selectionChanged(null, new StructuredSelection(file));
		// This is queued rather than run now, because action.run blocks in its dialog. When the
		// display runs it, the active shell is that dialog.
		display_.asyncExec(() -> {
			Shell dialog = display_.getActiveShell();
			Button search = Fixtures.find(dialog, Button.class, "Search");
			// The pattern is still empty, so Search starts disabled.
			assertFalse(search.isEnabled());
			if (pattern != null) {
				Fixtures.find(dialog, Text.class, null).setText(pattern);
				assertTrue(search.isEnabled());
			}
			// Fires the chosen button's Selection listeners, as a click would.
			Fixtures.find(dialog, Button.class, button).notifyListeners(SWT.Selection, new Event());
		});
		// Opened before the run so that any query started by Search is recorded. The caller owns
		// the mock and must close it.
		MockedStatic<NewSearchUI> ui = mockStatic(NewSearchUI.class);
		action.run(null);
		return ui;
	}

	@Test
	public void searchRunsTheQueryOverTheSelection() throws Exception {
		IFile release = Fixtures.release();
		try (MockedStatic<NewSearchUI> ui = run(release, "Build", "Search")) {
			ArgumentCaptor<ISearchQuery> query = ArgumentCaptor.forClass(ISearchQuery.class);
			ui.verify(() -> NewSearchUI.runQueryInBackground(query.capture()));
			LittlejilSearchInput input = ((LittlejilSearchQuery) query.getValue()).getInput();
			assertEquals("Build", input.getPattern());
			assertEquals(Set.of(release), Set.copyOf(input.getScope().getLjxFiles()));
		}
	}

	@Test
	public void cancelRunsNothing() throws Exception {
		try (MockedStatic<NewSearchUI> ui = run(Fixtures.release(), null, "Cancel")) {
			// never() checks that Cancel starts no query at all.
			ui.verify(() -> NewSearchUI.runQueryInBackground(any()), never());
		}
	}
}
