/*
 * Holds a chain of steps in which each node stores one step, its child type, at most one child and
 * a link back to the parent that created it.
 */
package laser.littlejil.eclipse.search;

import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

public class StepResultNode {

	private Step step_;
	private ChildStepType childType_;
	private StepResultNode child_;
	private StepResultNode parent_;	
	
	public StepResultNode(StepNode stepNode) {
		step_ = stepNode.getStep();
		childType_ = stepNode.getChildType();
		child_ = null;		
	}	
	
	/**
	 * Wraps the StepNode in a new node and links both ways, replacing any earlier child.
	 */
	public void setChild(StepNode stepNode) {
		StepResultNode n = new StepResultNode(stepNode);		
		n.parent_ = this;
		child_ = n;
	}
	
	/**
	 * A reference is named by its target step; any other Step is cast to StepDeclaration.
	 */
	public static String getStepName(Step s) {
		if (s instanceof StepReference) { 
            return ((StepReference)s).getTargetStepName();
		} else {
			return ((StepDeclaration)s).getStepName();
		}		
	}
	
	public StepResultNode getChild() {
		return child_;
	}
	
	public StepResultNode getParent() {
		return parent_;
	}
	public Step getStep() {
		return step_;
	}
	public ChildStepType getChildType() {
		return childType_;
	}
}
