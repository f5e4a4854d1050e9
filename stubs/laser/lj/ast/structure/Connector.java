package laser.lj.ast.structure;

/**
 * Stand-in for the Little-JIL model's edge from a step to a child step, written for this plug-in
 * from its callers.
 */
public class Connector {
	private Step target_;

	public Connector(Step target) {
		target_ = target;
	}

	public Step getTarget() {
		return target_;
	}
}
