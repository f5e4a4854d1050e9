/*
 * Holds a step's name, kind, optional pre- and postrequisite connectors and four lists that
 * callers fill in place.
 */
package laser.lj.ast.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Little-JIL model's step declaration, written for this plug-in from its callers.
 * The lists are live: the reader fills them in place.
 */
public class StepDeclaration extends Step {
	public enum StepKind {
		LEAF, SEQUENTIAL, TRY, PARALLEL, CHOICE
	}

	private String stepName_;
	private StepKind stepKind_;
	private Connector prerequisite_;
	private Connector postrequisite_;
	private List<Connector> substeps_ = new ArrayList<Connector>();
	private List<Connector> handlers_ = new ArrayList<Connector>();
	private List<Connector> reactions_ = new ArrayList<Connector>();
	private List<InterfaceDeclaration> declarations_ = new ArrayList<InterfaceDeclaration>();

	public StepDeclaration(Module module, String stepName, StepKind stepKind) {
		super(module);
		stepName_ = stepName;
		stepKind_ = stepKind;
	}

	public String getStepName() {
		return stepName_;
	}

	public StepKind getStepKind() {
		return stepKind_;
	}

	public Connector getPrerequisite() {
		return prerequisite_;
	}

	public void setPrerequisite(Connector prerequisite) {
		prerequisite_ = prerequisite;
	}

	public Connector getPostrequisite() {
		return postrequisite_;
	}

	public void setPostrequisite(Connector postrequisite) {
		postrequisite_ = postrequisite;
	}

	public List<Connector> getSubsteps() {
		return substeps_;
	}

	public List<Connector> getHandlers() {
		return handlers_;
	}

	public List<Connector> getReactions() {
		return reactions_;
	}

	public List<InterfaceDeclaration> getDeclarations() {
		return declarations_;
	}
}
