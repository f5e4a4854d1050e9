package laser.littlejil.eclipse.project;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A project with the Little-JIL nature, whose modules are its .ljx files, in folders too.
 */
public class LittleJilProject {
	private IProject project_;

	LittleJilProject(IProject project) {
		project_ = project;
	}

	/**
	 * Reads each .ljx file anew, so that the modules are the files as they are saved.
	 * 
	 * @return the modules, one a file.
	 * @throws IllegalStateException
	 *             if the project's members or a file can't be read.
	 */
	public List<Module> getModules() {
		List<Module> modules = new ArrayList<Module>();
		try {
			addModules(project_, modules);
		} catch (CoreException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return modules;
	}

	private static void addModules(IContainer container, List<Module> modules) throws CoreException {
		for (IResource res : container.members()) {
			if (res instanceof IContainer) {
				addModules((IContainer) res, modules);
			} else if (res instanceof IFile && "ljx".equalsIgnoreCase(res.getFileExtension())) {
				modules.add(ModelManager.readModule(new ModuleFile((IFile) res)));
			}
		}
	}
}
