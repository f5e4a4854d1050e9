package laser.littlejil.eclipse.project;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import laser.lj.ast.structure.Module;

import org.eclipse.core.resources.IProject;

/**
 * Gives the Little-JIL model of the workspace's projects, and the file that each module was read
 * from.
 */
public class ModelManager {
	private static final ModelManager manager_ = new ModelManager();

	/**
	 * Weak keys: a module read for a search is forgotten once nothing holds it.
	 */
	private static final Map<Module, ModuleFile> moduleFiles_ = Collections
			.synchronizedMap(new WeakHashMap<Module, ModuleFile>());

	private ModelManager() {
	}

	public static ModelManager getManager() {
		return manager_;
	}

	public LittleJilProject getLittleJilProject(IProject project) {
		return new LittleJilProject(project);
	}

	/**
	 * @return the file the module was read from, or null for a module not read by this manager.
	 */
	public static ModuleFile getModuleFileForModule(Module module) {
		return moduleFiles_.get(module);
	}

	static Module readModule(ModuleFile file) {
		Module module = file.read();
		moduleFiles_.put(module, file);
		return module;
	}
}
