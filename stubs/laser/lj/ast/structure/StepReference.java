package laser.lj.ast.structure;

/**
 * Stand-in for the Little-JIL model's reference to a step declared elsewhere, written for this
 * plug-in from its callers.
 */
public class StepReference extends Step {
	private String targetStepName_;

	public StepReference(Module module, String targetStepName) {
		super(module);
		targetStepName_ = targetStepName;
	}

	public String getTargetStepName() {
		return targetStepName_;
	}
}
