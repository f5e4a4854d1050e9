package laser.littlejil.eclipse.search;

import java.io.Serializable;

import laser.lj.ast.structure.StepDeclaration;

/**
 * Types of relationships between steps.
 */
public enum ChildStepType implements Serializable {
	/**
	 * Each constant prints its label through toString, so ROOTSTEP shows as "ROOT" rather than its
	 * constant name.
	 */
	ROOTSTEP("ROOT"), HANDLER("HANDLER"), PREREQUISITE("PREREQUISITE"), POSTREQUISITE("POSTREQUISITE"), REACTION(
			"REACTION"), SEQUENTIAL("SEQUENTIAL"), TRY("TRY"), PARALLEL("PARALLEL"), CHOICE("CHOICE");

	/**
	 * Get a child step type corresponding to a particular type of step.
	 * 
	 * @param s
	 *            the step kind.
	 * @return the child type, or null if the input kind is not sequential,
	 *         try, parallel or choice.
	 */
	public static ChildStepType convert(StepDeclaration.StepKind s) {
		if (s == StepDeclaration.StepKind.SEQUENTIAL) {
			return SEQUENTIAL;
		} else if (s == StepDeclaration.StepKind.TRY) {
			return TRY;
		} else if (s == StepDeclaration.StepKind.PARALLEL) {
			return PARALLEL;
		} else if (s == StepDeclaration.StepKind.CHOICE) {
			return CHOICE;
		}
		return null;
	}

	private final String name_;

	ChildStepType(String name) {
		name_ = name;
	}

	@Override
	public String toString() {
		return name_;
	}
}
