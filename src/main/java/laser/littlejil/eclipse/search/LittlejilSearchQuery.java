/*
 * Connects a Little-JIL search to the Eclipse search framework. Each run empties a single result
 * object and refills it by running a new engine over the stored input. The result object is kept
 * across reruns, so views attached to it see the refreshed matches.
 */
package laser.littlejil.eclipse.search;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;

public class LittlejilSearchQuery implements ISearchQuery {
	private LittlejilSearchInput input_;
	private LittlejilSearchResult result_;

	public LittlejilSearchQuery(LittlejilSearchInput input) {
		input_ = input;
	}

	public LittlejilSearchInput getInput() {
		return input_;
	}

	public boolean canRerun() {
		return true;
	}

	public boolean canRunInBackground() {
		return true;
	}

	/**
	 * The raw pattern is the label shown for the query.
	 */
	public String getLabel() {
		return input_.getPattern();
	}

	/**
	 * Created lazily on first call and then reused; each run empties it first.
	 */
	public LittlejilSearchResult getSearchResult() {
		if (result_ == null)
			result_ = new LittlejilSearchResult(this);
		return result_;
	}

	public IStatus run(IProgressMonitor monitor) throws OperationCanceledException {
		LittlejilSearchResult result = getSearchResult();
		// Clearing first stops a rerun from adding its hits to those of the previous run.
		result.removeAll();

		LittlejilSearchEngine engine = new LittlejilSearchEngine(input_, result);
		engine.run();

		return Status.OK_STATUS;
	}
}
