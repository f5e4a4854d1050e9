package laser.lj.ast.structure;

/**
 * Stand-in for the Little-JIL model's step, written for this plug-in from its callers: a
 * declaration or a reference, held by the module it is read from.
 */
public abstract class Step {
	private Module module_;

	protected Step(Module module) {
		module_ = module;
	}

	public Module getModule() {
		return module_;
	}
}
