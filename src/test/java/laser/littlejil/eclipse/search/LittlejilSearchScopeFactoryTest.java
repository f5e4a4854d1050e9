/*
 * Tests that LittlejilSearchScopeFactory collects .ljx files from a mocked workspace. setUp
 * statically mocks ResourcesPlugin.getWorkspace, and tearDown releases it. The workspace root
 * lists Demo, built with flag true, and Plain, built with false. Demo's members mix .ljx files in
 * either case, a text file and a folder. The expected sets show which resources each scope keeps,
 * whether built from the workspace, project names, working sets or a selection.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.nio.file.Path;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.ui.IWorkingSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

/**
 * Each scope holds exactly the .ljx files that it names.
 */
public class LittlejilSearchScopeFactoryTest {
	/**
	 * Must be closed after each test: Mockito refuses a second static mock of the same class on
	 * one thread.
	 */
	private MockedStatic<ResourcesPlugin> resources_;
	private IProject demo_;
	private IFile a_;
	private IFile b_;
	private IFile notes_;
	private IFile other_;
	/**
	 * A shared singleton, reused across all tests.
	 */
	private LittlejilSearchScopeFactory factory_ = LittlejilSearchScopeFactory.getInstance();

	@Before
	public void setUp() throws Exception {
		// One placeholder path serves every fixture file; these tests check only which files are
		// collected.
		Path unused = Path.of("unused");
		demo_ = Fixtures.project("Demo", true);
		a_ = Fixtures.file(demo_, "a.ljx", unused);
		// Expected in scopes despite the upper-case extension, so the extension test ignores case.
		b_ = Fixtures.file(demo_, "b.LJX", unused);
		notes_ = Fixtures.file(demo_, "notes.txt", unused);
		// Reports an ljx extension yet is never expected, so only files are collected.
		IFolder folder = mock(IFolder.class);
		when(folder.getFileExtension()).thenReturn("ljx");
		when(demo_.members()).thenReturn(new IResource[] { a_, b_, notes_, folder });
		IProject plain = Fixtures.project("Plain", false);
		other_ = Fixtures.file(plain, "other.ljx", unused);

		IWorkspaceRoot root = mock(IWorkspaceRoot.class);
		when(root.getProjects()).thenReturn(new IProject[] { demo_, plain });
		when(root.getProject("Demo")).thenReturn(demo_);
		when(root.getProject("Plain")).thenReturn(plain);
		// A bare mock project; the expectations show this name contributes no files.
		when(root.getProject("Gone")).thenReturn(mock(IProject.class));
		IWorkspace workspace = mock(IWorkspace.class);
		when(workspace.getRoot()).thenReturn(root);
		resources_ = mockStatic(ResourcesPlugin.class);
		resources_.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
	}

	@After
	public void tearDown() {
		resources_.close();
	}

	private static Set<Object> files(LittlejilSearchScope scope) {
		// Compares as a set, so order and duplicates in the scope don't matter.
		return Set.copyOf(scope.getLjxFiles());
	}

	private static IWorkingSet workingSet(boolean aggregate, IAdaptable... elements) {
		IWorkingSet ws = mock(IWorkingSet.class);
		when(ws.isAggregateWorkingSet()).thenReturn(aggregate);
		when(ws.isEmpty()).thenReturn(elements.length == 0);
		when(ws.getElements()).thenReturn(elements);
		return ws;
	}

	@Test
	public void workspaceAndProjectsHoldTheTopLevelFilesOfLittleJilProjects() {
		assertEquals(Set.of(a_, b_), files(factory_.createWorkspaceScope()));
		assertEquals(Set.of(a_, b_), files(factory_.createLittlejilProjectSearchScope(
				new String[] { "Demo", "Plain", "Gone" })));
	}

	@Test
	public void workingSetsHoldTheirOwnLjxFiles() {
		// Files are taken directly, even other.ljx from Plain; demo_ as a working-set element adds
		// nothing, since b.LJX is absent.
		assertEquals(Set.of(a_, other_), files(factory_.createLittlejilSearchScope(new IWorkingSet[] {
				workingSet(false, a_, notes_), workingSet(false, other_, demo_) })));
		// the window's working set, when it is empty, stands for the workspace
		assertEquals(Set.of(a_, b_), files(factory_.createLittlejilSearchScope(
				new IWorkingSet[] { workingSet(true) })));
	}

	@Test
	public void aSelectionHoldsTheFilesOfWhatIsSelected() {
		IJavaProject javaProject = mock(IJavaProject.class);
		when(javaProject.getProject()).thenReturn(demo_);
		// A Java project is resolved to its IProject, giving Demo's files.
		assertEquals(Set.of(a_, b_), files(factory_.createLittlejilSearchScope(
				new StructuredSelection(javaProject))));
		// Here a selected project is expanded to its files; other.ljx is kept, and notes.txt is
		// dropped.
		assertEquals(Set.of(a_, b_, other_), files(factory_.createLittlejilSearchScope(
				new StructuredSelection(new Object[] { demo_, other_, notes_ }))));
		assertEquals(Set.of(a_), files(factory_.createLittlejilSearchScope(
				new StructuredSelection(workingSet(false, a_)))));
		// A text selection gives an empty scope.
		assertEquals(Set.of(), files(factory_.createLittlejilSearchScope(TextSelection.emptySelection())));
	}
}
