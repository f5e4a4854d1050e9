/*
 * Pairs a Step with the ChildStepType it has under its parent; neither field changes after
 * construction.
 */
package laser.littlejil.eclipse.search;

import laser.lj.ast.structure.Step;

class StepNode {
	
	private Step step_;
	private ChildStepType type_;
	
		
	public StepNode(Step step, ChildStepType type) {
		step_ = step;
		type_ = type;
	}
	
	public Step getStep() {
		return step_;
	}
	
	public ChildStepType getChildType() {
		return type_;
	}
}
