package laser.lj.ast.structure;

import java.util.ArrayList;
import java.util.List;

import laser.lj.ast.spatial.Diagram;

/**
 * Stand-in for the Little-JIL model's module, written for this plug-in from its callers: its
 * process fragments (top-level steps) and its diagrams. The lists are live: the reader fills them.
 */
public class Module {
	private List<Step> processFragments_ = new ArrayList<Step>();
	private List<Diagram> diagrams_ = new ArrayList<Diagram>();

	public List<Step> getProcessFragments() {
		return processFragments_;
	}

	public List<Diagram> getDiagrams() {
		return diagrams_;
	}
}
