/*
 * Searches Little-JIL process models for step and interface names that match a wildcard pattern,
 * and reports each hit to a search result. run walks every module file in the input's scope and
 * loads its Module through a per-project cache. It then descends depth-first from each process
 * fragment through prerequisites, postrequisites, substeps, handlers and reactions. A stack of
 * StepNode entries holds the path from the fragment root to the step being visited, and each match
 * copies that path into a chain of result nodes so the hit can be shown under its ancestors. Name
 * tests use one pattern compiled at construction.
 */
package laser.littlejil.eclipse.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import laser.littlejil.eclipse.project.LittleJilProject;
import laser.littlejil.eclipse.project.ModelManager;
import laser.littlejil.eclipse.project.ModuleFile;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class LittlejilSearchEngine {
	private LittlejilSearchInput input_;
	private LittlejilSearchResult result_;
	/**
	 * Path from the current fragment root to the step being visited, bottom first; search pushes
	 * on entry and pops on each exit path.
	 */
	private Stack<StepNode> context_;
	private IProject currentProject_;
	/**
	 * The module file being searched; every hit is reported under it.
	 */
	private IResource currentModule_;
	private Pattern pattern_;
	/**
	 * Per-engine cache keyed by project, so several files of one project share one module-list
	 * lookup.
	 */
	private Map<IProject, List<Module>> projectModules_;

	public LittlejilSearchEngine(LittlejilSearchInput input, LittlejilSearchResult result) {
		context_ = new Stack<StepNode>();
		projectModules_ = new HashMap<IProject, List<Module>>();
		input_ = input;
		result_ = result;
		// Needs input_ set first, since the pattern and the case flag come from it.
		compilePattern();
	}

	/**
	 * Builds pattern_ from the '?' and '*' wildcards. Other characters match literally.
	 */
	private void compilePattern() {
		String patternString = input_.getPattern();

		// A case-insensitive search lowercases the pattern here and each tested name in matchText,
		// so both sides compare in lower case.
		if (!input_.isCaseSensitive())
			patternString = patternString.toLowerCase();

		// Quote the text, then translate the wildcards '?' and '*' into regular expression syntax
		patternString = Pattern.quote(patternString);
		// Each wildcard closes the quoted run, inserts a regex class and reopens quoting; for
		// example foo*bar becomes \Qfoo\E[\p{ASCII}]*\Qbar\E, so '*' spans any run of ASCII
		// characters and '?' spans exactly one.
		patternString = patternString.replace("?", "\\E[\\p{ASCII}]\\Q");
		patternString = patternString.replace("*", "\\E[\\p{ASCII}]*\\Q");

		pattern_ = Pattern.compile(patternString);
	}

	/**
	 * Finds the loaded Module whose file has the same location URI as ljxFile. Returns null when
	 * no module matches. Each project's modules are read once per run.
	 */
	private Module getModule(IResource ljxFile) {
		currentProject_ = ljxFile.getProject();
		List<Module> modules = projectModules_.get(currentProject_);
		// On a cache miss the whole project's module list is fetched and stored.
		if (modules == null) {
			LittleJilProject ljProj = ModelManager.getManager().getLittleJilProject(currentProject_);
			modules = ljProj.getModules();
			projectModules_.put(currentProject_, modules);
		}
		for (Module m : modules) {
			ModuleFile mf = ModelManager.getModuleFileForModule(m);
			// A module is chosen by comparing the location URI of its backing file with that of
			// the resource being searched.
			if (mf.getLocationURI().equals(ljxFile.getLocationURI())) {
				return m;
			}
		}

		return null;
	}

	/**
	 * Each process fragment of each module starts its own traversal as a root step.
	 */
	public void run() {
		for (IResource res : input_.getScope().getLjxFiles()) {
			currentModule_ = res;
			Module m = getModule(currentModule_);

			for (Step s : m.getProcessFragments()) {
				// Resets the path so a fragment's results never carry ancestors from the previous
				// fragment.
				context_.clear();
				search(s, ChildStepType.ROOTSTEP);
			}
		}
	}

	/**
	 * Visits children in a fixed order (prerequisite, postrequisite, substeps, handlers,
	 * reactions), so results are added in that order. Every return pops exactly the node pushed
	 * here, keeping context_ equal to the current step's path. A null connector target is skipped
	 * by the first check.
	 */
	private void search(Step s, ChildStepType type) {
		if (s == null)
			return;

		// Pushed before match so createMatch includes s itself as the last node of the path.
		context_.push(new StepNode(s, type));
		match(s);

		// A reference is tested by its target name, but no children are walked below it.
		if (s instanceof StepReference) {
			context_.pop();
			return;
		} else {
			StepDeclaration step = (StepDeclaration) s;

			Connector pre = step.getPrerequisite();
			if (pre != null)
				search(pre.getTarget(), ChildStepType.PREREQUISITE);

			Connector post = step.getPostrequisite();
			if (post != null)
				search(post.getTarget(), ChildStepType.POSTREQUISITE);

			// Leaf steps have their prerequisite and postrequisite searched above, but substeps,
			// handlers and reactions are skipped.
			if (step.getStepKind() == StepDeclaration.StepKind.LEAF) {
				context_.pop();
				return;
			}

			// A null list skips only its own child group.
			if (step.getSubsteps() != null)
				for (Connector sub : step.getSubsteps())
					search(sub.getTarget(), ChildStepType.convert(step.getStepKind()));

			if (step.getHandlers() != null)
				for (Connector handler : step.getHandlers())
					search(handler.getTarget(), ChildStepType.HANDLER);

			// The node is popped once here or after the reaction loop, never both.
			if (step.getReactions() == null) {
				context_.pop();
				return;
			}

			for (Connector reaction : step.getReactions())
				search(reaction.getTarget(), ChildStepType.REACTION);

			context_.pop();
		}
	}

	/**
	 * Step names are tested only when step search is on; interface declarations are read only from
	 * a StepDeclaration, so references stop after the name test.
	 */
	private void match(Step s) {
		if (input_.isSearchSteps())
			matchStep(s);

		if (s instanceof StepReference)
			return;

		matchInterface((StepDeclaration) s);
	}

	/**
	 * Sends each declaration to the matcher for its kind; each matcher checks its own enable flag,
	 * and kinds not listed here are ignored.
	 */
	private void matchInterface(StepDeclaration s) {
		for (InterfaceDeclaration decl : s.getDeclarations()) {
			InterfaceDeclaration.DeclarationKind kind = decl.getDeclarationKind();
			if (kind == InterfaceDeclaration.DeclarationKind.IN_PARAMETER
					|| kind == InterfaceDeclaration.DeclarationKind.OUT_PARAMETER
					|| kind == InterfaceDeclaration.DeclarationKind.IN_OUT_PARAMETER
					|| kind == InterfaceDeclaration.DeclarationKind.LOCAL_PARAMETER)
				matchParameter(decl);
			else if (kind == InterfaceDeclaration.DeclarationKind.EXCEPTION)
				matchException(decl);
			else if (kind == InterfaceDeclaration.DeclarationKind.CHANNEL)
				matchChannel(decl);
			else if (kind == InterfaceDeclaration.DeclarationKind.RESOURCE
					|| kind == InterfaceDeclaration.DeclarationKind.RESOURCE_COLLECTION
					|| kind == InterfaceDeclaration.DeclarationKind.RESOURCE_COLLECTION_ITERATOR
					|| kind == InterfaceDeclaration.DeclarationKind.RESOURCE_COLLECTION_USE
					|| kind == InterfaceDeclaration.DeclarationKind.RESOURCE_USE)
				matchResource(decl);
			else if (kind == InterfaceDeclaration.DeclarationKind.MESSAGE)
				matchMessage(decl);
		}
	}

	/**
	 * Covers in, out, in-out and local parameters, all tested by declared name.
	 */
	private void matchParameter(InterfaceDeclaration decl) {
		if (!input_.isSearchParameters())
			return;

		if (matchText(decl.getName()))
			result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.PARAMETER, decl.getName()));
	}

	private void matchChannel(InterfaceDeclaration decl) {
		if (!input_.isSearchChannels())
			return;

		if (matchText(decl.getName()))
			result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.CHANNEL, decl.getName()));
	}

	private void matchResource(InterfaceDeclaration decl) {
		if (!input_.isSearchResources())
			return;

		if (matchText(decl.getName()))
			result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.RESOURCE, decl.getName()));
	}

	/**
	 * Exceptions are tested and reported by the template's object type rather than by the
	 * declaration name.
	 */
	private void matchException(InterfaceDeclaration decl) {
		if (!input_.isSearchExceptions())
			return;

		String name = decl.getTemplate().getObjectType();

		if (matchText(name))
			result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.EXCEPTION, name));
	}

	/**
	 * Reports the template's object type, and only when both the declaration name and that type
	 * pass the pattern.
	 */
	private void matchMessage(InterfaceDeclaration decl) {
		if (!input_.isSearchMessages())
			return;

		if (matchText(decl.getName())) {
			String name = decl.getTemplate().getObjectType();

			if (matchText(name))
				result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.MESSAGE, name));
		}
	}

	/**
	 * A reference is tested by the name of the step it targets, a declaration by its own name.
	 */
	private void matchStep(Step s) {
		String name = null;
		if (s instanceof StepReference)
			name = ((StepReference) s).getTargetStepName();
		else
			name = ((StepDeclaration) s).getStepName();

		if (matchText(name))
			result_.addMatch(currentModule_, createMatch(ILittlejilSearchConstants.STEP, name));
	}

	private boolean matchText(String text) {
		if (!input_.isCaseSensitive())
			text = text.toLowerCase();

		Matcher m = pattern_.matcher(text);
		// find rather than matches, so the pattern may hit anywhere inside the name: foo matches
		// myfoodStep.
		return m.find();
	}

	/**
	 * Copies the current path into a new StepResultNode chain: the bottom stack entry becomes the
	 * head and each later entry is linked as the child of the one before. Needs a non-empty
	 * context_, which holds because search pushes before calling match.
	 */
	private LittlejilMatch createMatch(int kind, String text) {
		// Build a chain of result nodes following the current step context
		StepResultNode sn = new StepResultNode(context_.get(0));

		StepResultNode n = sn;

		for (int i = 1; i < context_.size(); ++i) {
			n.setChild(context_.get(i));
			// Moves to the node just added so the next entry hangs below it.
			n = n.getChild();
		}

		return new LittlejilMatch(sn, kind, text);
	}
}
