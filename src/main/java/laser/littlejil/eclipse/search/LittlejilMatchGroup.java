package laser.littlejil.eclipse.search;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Collection of matches grouped by the Little-Jil module in which the elements
 * of the match group are contained.
 */
public class LittlejilMatchGroup {
	private IResource module_;

	private List<LittlejilMatch> matches_;

	public LittlejilMatchGroup(IResource module) {
		module_ = module;
		matches_ = new ArrayList<LittlejilMatch>();
	}

	public IResource getModule() {
		return module_;
	}

	public void setModule(IResource module) {
		module_ = module;
	}

	/**
	 * This is the live list; adding to it directly skips the duplicate check in addMatch.
	 */
	public List<LittlejilMatch> getMatches() {
		return matches_;
	}

	/**
	 * Duplicates are found with equals by a linear scan. A duplicate leaves the list unchanged and
	 * returns false.
	 */
	public boolean addMatch(LittlejilMatch match) {
		if (!matches_.contains(match)) {
			matches_.add(match);
			return true;
		}
		return false;
	}
}
