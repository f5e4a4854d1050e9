package laser.lj.ast.spatial;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.structure.Step;

/**
 * Stand-in for the Little-JIL model's diagram, written for this plug-in from its callers: a named
 * view of a module that shows some of its steps. The step list is live: the reader fills it.
 */
public class Diagram {
	private String name_;
	private List<Step> steps_ = new ArrayList<Step>();

	public Diagram(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	public List<Step> getSteps() {
		return steps_;
	}
}
