package laser.littlejil.eclipse;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;

/**
 * Helpers over the Little-JIL model.
 */
public class LJUtils {
	private LJUtils() {
	}

	/**
	 * Get the diagrams of the step's module that show the step.
	 * 
	 * @param step
	 *            the step.
	 * @return the diagrams, in the module's order; empty if none shows it.
	 */
	public static List<Diagram> getStepDiagrams(Step step) {
		List<Diagram> diagrams = new ArrayList<Diagram>();
		for (Diagram d : step.getModule().getDiagrams()) {
			if (d.getSteps().contains(step))
				diagrams.add(d);
		}
		return diagrams;
	}
}
