package laser.littlejil.eclipse.search;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Workspace resources over real files, mocked so that tests run without a workbench, and a widget
 * finder.
 */
class Fixtures {
	static final String NATURE = "laser.visualjil.project.LittleJilNature";

	static IProject project(String name, boolean littleJil) throws CoreException {
		IProject p = mock(IProject.class);
		when(p.getName()).thenReturn(name);
		when(p.exists()).thenReturn(true);
		when(p.hasNature(NATURE)).thenReturn(littleJil);
		when(p.members()).thenReturn(new IResource[0]);
		when(p.getAdapter(IResource.class)).thenReturn(p);
		when(p.getProject()).thenReturn(p);
		return p;
	}

	static IFolder folder(IProject project, String name) throws CoreException {
		IFolder f = mock(IFolder.class);
		when(f.getName()).thenReturn(name);
		when(f.getParent()).thenReturn(project);
		when(f.getProject()).thenReturn(project);
		when(f.members()).thenReturn(new IResource[0]);
		addMember(project, f);
		return f;
	}

	/**
	 * A file in the project or folder, whose contents are read from the path.
	 */
	static IFile file(IContainer parent, String name, Path path) throws CoreException {
		IProject project = parent.getProject();
		IFile f = mock(IFile.class);
		when(f.getName()).thenReturn(name);
		when(f.getFileExtension()).thenReturn(name.substring(name.lastIndexOf('.') + 1));
		when(f.getParent()).thenReturn(parent);
		when(f.getProject()).thenReturn(project);
		when(f.getLocationURI()).thenReturn(path.toUri());
		when(f.getContents(true)).thenAnswer(i -> Files.newInputStream(path));
		when(f.getAdapter(IResource.class)).thenReturn(f);
		addMember(parent, f);
		return f;
	}

	private static void addMember(IContainer parent, IResource member) throws CoreException {
		List<IResource> members = new ArrayList<IResource>(Arrays.asList(parent.members()));
		members.add(member);
		when(parent.members()).thenReturn(members.toArray(new IResource[0]));
	}

	/**
	 * The file release.ljx beside this class, in a project Demo.
	 */
	static IFile release() throws CoreException, URISyntaxException {
		return file(project("Demo", true), "release.ljx",
				Paths.get(Fixtures.class.getResource("release.ljx").toURI()));
	}

	/**
	 * The first control of the type below the composite whose text is the text given, or any text
	 * if it is null.
	 */
	static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c) && (text == null || text.equals(textOf(c))))
				return type.cast(c);
			if (c instanceof Composite) {
				T found = find((Composite) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String textOf(Control c) {
		try {
			return (String) c.getClass().getMethod("getText").invoke(c);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
