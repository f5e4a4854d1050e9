/*
 * Checks the Search view's content and label providers and the page's open handling against a real
 * search. setUp runs a '*' query over the release fixture, keeps the first file group and indexes
 * its matches by match text. The first test walks group, match and step-chain nodes, checking
 * their labels and icons. The second puts the providers in a real TreeViewer and mocks the page,
 * the workbench and the static dialog helpers. It then checks which diagram editor handleOpen
 * opens and which step it selects.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.HashMap;
import java.util.Map;

import laser.littlejil.eclipse.dialogs.DiagramChooserDialog;
import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.icons.ImageManager;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * The Search view's tree of results, and opening a result in its diagram.
 */
public class LittlejilSearchResultViewPageTest {
	/**
	 * The editor id that each openEditor verification matches by equality.
	 */
	private static final String EDITOR = "laser.littlejil.eclipse.editor.SpatialEditor";

	/**
	 * Made at field initialisation, so JUnit 4 builds one shell per test method; tearDown disposes
	 * it.
	 */
	private Shell shell_ = new Shell(Display.getDefault());
	private LittlejilSearchResult result_;
	private LittlejilMatchGroup group_;
	/**
	 * A later match with the same text replaces an earlier one, so lookups assume names are unique
	 * in the fixture.
	 */
	private Map<String, LittlejilMatch> matches_ = new HashMap<String, LittlejilMatch>();
	private LJSearchResultContentProvider content_ = new LJSearchResultContentProvider();
	private LJSearchResultLabelProvider labels_ = new LJSearchResultLabelProvider();

	@Before
	public void setUp() throws Exception {
		LittlejilSearchInput input = new LittlejilSearchInput();
		input.setPattern("*");
		input.getScope().addLjxFile(Fixtures.release());
		LittlejilSearchQuery query = new LittlejilSearchQuery(input);
		// The query runs synchronously on this thread, so the result is complete before any
		// assertion.
		query.run(new NullProgressMonitor());
		result_ = query.getSearchResult();
		// The fixture is one .ljx file, so there is one group, as the first test asserts.
		group_ = result_.getGroups().iterator().next();
		for (LittlejilMatch m : group_.getMatches())
			matches_.put(m.getMatchText(), m);
	}

	@After
	public void tearDown() {
		shell_.dispose();
	}

	@Test
	public void theTreeShowsGroupsMatchesAndStepChains() {
		ImageRegistry icons = ImageManager.getImageRegistry();
		// The count in the label and the eight children below both come from the fixture's step
		// set.
		assertEquals("'*' - 8 matches found", result_.getLabel());
		assertEquals(1, content_.getElements(result_).length);
		assertEquals("Demo.release.ljx", labels_.getText(group_));
		assertSame(icons.get("MODULE_ICON"), labels_.getImage(group_));
		assertEquals(8, content_.getChildren(group_).length);

		LittlejilMatch report = matches_.get("Report");
		assertEquals("step 'Report'", labels_.getText(report));
		assertSame(icons.get("STEPS_ICON"), labels_.getImage(report));
		// A match's first child is the root of its chain, Release, whose child is Build, whose
		// child is the handler 'Report'.
		Object root = content_.getChildren(report)[0];
		assertEquals("Release", labels_.getText(root));
		assertSame(icons.get("ROOT_ICON"), labels_.getImage(root));
		Object build = content_.getChildren(root)[0];
		assertEquals("Build", labels_.getText(build));
		assertSame(icons.get("SEQUENTIAL_BADGE"), labels_.getImage(build));
		Object handler = content_.getChildren(build)[0];
		assertEquals("Report", labels_.getText(handler));
		assertSame(icons.get("EXCEPTION_ICON"), labels_.getImage(handler));
		// getParent returns the very node object getChildren gave, not an equal copy.
		assertSame(build, content_.getParent(handler));
		assertFalse(content_.hasChildren(handler));

		StepResultNode pre = matches_.get("Check Tree").getTail();
		assertNotNull(labels_.getImage(pre));
		// Repeated calls give the same Image instance, so labelling a node again does not create
		// another SWT image.
		assertSame(labels_.getImage(pre), labels_.getImage(pre));
	}

	@Test
	public void openingAResultOpensItsDiagramWithTheStepSelected() throws Exception {
		TreeViewer viewer = new TreeViewer(shell_);
		viewer.setContentProvider(content_);
		viewer.setLabelProvider(labels_);
		viewer.setInput(result_);
		// made without its constructor, which needs the Search plug-in running, and shown in the viewer
		LittlejilSearchResultViewPage page = mock(LittlejilSearchResultViewPage.class,
				call -> call.getMethod().getName().equals("getViewer") ? viewer : call.callRealMethod());
		// Deep stubs return the same page mock for each getActiveWorkbenchWindow().getActivePage()
		// chain, so verifying workbenchPage sees the page's calls.
		IWorkbench workbench = mock(IWorkbench.class, RETURNS_DEEP_STUBS);
		IWorkbenchPage workbenchPage = workbench.getActiveWorkbenchWindow().getActivePage();
		SpatialEditor editor = mock(SpatialEditor.class);
		// Any input opens the one editor mock, so selectStep can be verified for every case.
		when(workbenchPage.openEditor(any(), eq(EDITOR))).thenReturn(editor);
		Diagram overview = diagram("Release", "Overview");
		Diagram detail = diagram("Compile", "Detail");

		// The static mocks last only inside this block; MessageDialog is mocked so no modal dialog
		// blocks the test.
		try (MockedStatic<PlatformUI> ui = mockStatic(PlatformUI.class);
				MockedStatic<DiagramChooserDialog> chooser = mockStatic(DiagramChooserDialog.class);
				MockedStatic<MessageDialog> messages = mockStatic(MessageDialog.class)) {
			ui.when(PlatformUI::getWorkbench).thenReturn(workbench);

			// a step on one diagram
			open(page, viewer, matches_.get("Compile"));
			verify(workbenchPage).openEditor(new DiagramEditorInput(detail), EDITOR);
			verify(editor).selectStep(step("Compile"));

			// a postrequisite, on its owner's diagram
			open(page, viewer, matches_.get("Verify").getTail());
			verify(workbenchPage).openEditor(new DiagramEditorInput(overview), EDITOR);
			verify(editor).selectStep(step("Release"));

			// a step on two diagrams: the one chosen, and none when the chooser is cancelled
			chooser.when(() -> DiagramChooserDialog.chooseDiagram(any(), any(), anyString())).thenReturn(detail,
					(Diagram) null);
			open(page, viewer, matches_.get("Build"));
			// Counts are cumulative, so two means the Compile open plus this one.
			verify(workbenchPage, times(2)).openEditor(new DiagramEditorInput(detail), EDITOR);
			open(page, viewer, matches_.get("Build"));
			// Still two: a cancelled choice opens no editor.
			verify(workbenchPage, times(2)).openEditor(new DiagramEditorInput(detail), EDITOR);

			// a step on no diagram
			open(page, viewer, matches_.get("Report"));
			messages.verify(() -> MessageDialog.openInformation(any(), eq("Diagram Not Found"), anyString()));
			// Three opens in all (Compile, Verify, the first Build), so 'Report' opened none.
			verify(workbenchPage, times(3)).openEditor(any(), eq(EDITOR));
		}

		// a module group expands and collapses
		open(page, viewer, group_);
		assertTrue(viewer.getExpandedState(group_));
		open(page, viewer, group_);
		assertFalse(viewer.getExpandedState(group_));
	}

	private Step step(String name) {
		return matches_.get(name).getTail().getStep();
	}

	/**
	 * Searches the diagrams of the named step's module; an absent diagram fails the test with its
	 * name.
	 */
	private Diagram diagram(String step, String name) {
		for (Diagram d : step(step).getModule().getDiagrams())
			if (d.getName().equals(name))
				return d;
		throw new AssertionError(name);
	}

	private static void open(LittlejilSearchResultViewPage page, TreeViewer viewer, Object element) {
		// Builds the event a double-click on element in the viewer would send.
		page.handleOpen(new OpenEvent(viewer, new StructuredSelection(element)));
	}
}
