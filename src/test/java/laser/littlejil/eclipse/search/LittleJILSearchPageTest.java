/*
 * Tests that the Search dialog's page builds its query from the typed pattern and from the scope
 * the dialog reports. The container is a mock, stubbed per test with the selected scope and with
 * either a selection or working sets. NewSearchUI is statically mocked around each performAction,
 * so the query is captured instead of being started. The release.ljx fixture is the file that each
 * scope is expected to yield.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkingSet;
import org.junit.After;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

/**
 * The Search dialog's Little-JIL page: Search runs the query over the scope that the dialog chose.
 */
public class LittleJILSearchPageTest {
	private Shell shell_ = new Shell(Display.getDefault());
	private ISearchPageContainer container_ = mock(ISearchPageContainer.class);

	@After
	public void tearDown() {
		shell_.dispose();
	}

	/**
	 * Run the page's Search.
	 * 
	 * @return the query that it ran.
	 */
	private LittlejilSearchQuery performAction(LittleJILSearchPage page) {
		// Static verification works only while the mock is open, so the query is captured and
		// returned inside this block.
		try (MockedStatic<NewSearchUI> ui = mockStatic(NewSearchUI.class)) {
			page.performAction();
			ArgumentCaptor<ISearchQuery> query = ArgumentCaptor.forClass(ISearchQuery.class);
			ui.verify(() -> NewSearchUI.runQueryInBackground(query.capture()));
			// The cast fails if the page starts a query of any other type.
			return (LittlejilSearchQuery) query.getValue();
		}
	}

	@Test
	public void searchRunsTheQueryOverTheChosenScope() throws Exception {
		IFile release = Fixtures.release();
		when(container_.getSelectedScope()).thenReturn(ISearchPageContainer.SELECTION_SCOPE);
		when(container_.getSelection()).thenReturn(new StructuredSelection(release));
		LittleJILSearchPage page = new LittleJILSearchPage();
		page.setContainer(container_);
		page.createControl(shell_);
		// The pattern is still empty, so showing the page must turn Search off.
		page.setVisible(true);
		verify(container_).setPerformActionEnabled(false);
		Fixtures.find(shell_, Text.class, null).setText("Build");
		// Typing a pattern must turn Search back on through the same container.
		verify(container_).setPerformActionEnabled(true);

		LittlejilSearchInput input = performAction(page).getInput();
		assertEquals("Build", input.getPattern());
		// Comparing as sets ignores the order of the scope's file list.
		assertEquals(Set.of(release), Set.copyOf(input.getScope().getLjxFiles()));
	}

	@Test
	public void workingSetAndProjectScopes() throws Exception {
		IFile release = Fixtures.release();
		LittleJILSearchPage page = new LittleJILSearchPage();
		page.setContainer(container_);
		when(container_.getSelectedScope()).thenReturn(ISearchPageContainer.WORKING_SET_SCOPE);
		when(container_.getSelectedWorkingSets()).thenReturn(new IWorkingSet[0]);
		// No chosen working sets gives an empty scope, not an error.
		assertEquals(Set.of(), Set.copyOf(performAction(page).getInput().getScope().getLjxFiles()));

		IWorkingSet ws = mock(IWorkingSet.class);
		// The working set holds the file itself, and the page must take that file into the scope.
		when(ws.getElements()).thenReturn(new IFile[] { release });
		when(container_.getSelectedWorkingSets()).thenReturn(new IWorkingSet[] { ws });
		assertEquals(Set.of(release), Set.copyOf(performAction(page).getInput().getScope().getLjxFiles()));
	}
}
