/*
 * Collects search hits grouped by the module file they were found in, and notifies registered
 * listeners after each accepted hit. The engine calls addMatch while it runs. The group map and
 * the listener list each have their own lock, and notification runs on a snapshot of the listeners
 * taken under that lock. The count of accepted hits feeds the label shown in the search view.
 */
package laser.littlejil.eclipse.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;
import org.eclipse.search.ui.text.MatchEvent;

public class LittlejilSearchResult extends AbstractTextSearchResult {
	private LittlejilSearchQuery query_;
	private Map<IResource, LittlejilMatchGroup> moduleToMatches_;
	/**
	 * Counts hits accepted by their group, not calls to addMatch.
	 */
	private int matchCount_;
	/**
	 * One event object is reused for every notification.
	 */
	private MatchEvent event_;
	private List<ISearchResultListener> listeners_;

	public LittlejilSearchResult(LittlejilSearchQuery query) {
		query_ = query;
		moduleToMatches_ = new HashMap<IResource, LittlejilMatchGroup>();
		matchCount_ = 0;
		event_ = new MatchEvent(this);
		listeners_ = new ArrayList<ISearchResultListener>();
	}

	/**
	 * Creates a group the first time a module has a hit; the count rises and listeners are told
	 * only when the group's addMatch returns true. Listeners are called while the map lock is
	 * still held.
	 */
	public void addMatch(IResource module, LittlejilMatch match) {
		synchronized(moduleToMatches_) {
			LittlejilMatchGroup matches = moduleToMatches_.get(module);
			if (matches == null) {
				matches = new LittlejilMatchGroup(module);
				moduleToMatches_.put(module, matches);
			}

			if (matches.addMatch(match)) {
				matchCount_++;
				fireChange(event_);
			}
		}
	}

	/**
	 * Returns the map's live values view, so it reflects later adds and clears.
	 */
	public Collection<LittlejilMatchGroup> getGroups() {
		return moduleToMatches_.values();
	}

	/**
	 * Sends no change event.
	 */
	public void removeAll() {
		synchronized(moduleToMatches_) {
			moduleToMatches_.clear();
			matchCount_ = 0;
		}
	}

	public int getMatchCount() {
		return matchCount_;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * For pattern foo* with 3 accepted hits this gives 'foo*' - 3 matches found.
	 */
	public String getLabel() {
		return new StringBuilder("'")
			.append(query_.getInput().getPattern())
			.append("' - ")
			.append(getMatchCount()).append(" matches found")
			.toString();
	}

	public ISearchQuery getQuery() {
		return query_;
	}

	public String getTooltip() {
		return "Little-JIL search result";
	}

	public void addListener(ISearchResultListener l) {
		synchronized(listeners_) {
			listeners_.add(l);
		}
	}
	public void removeListener(ISearchResultListener l) {
		synchronized(listeners_) {
			listeners_.remove(l);
		}
	}

	/**
	 * Copies the listeners under the lock and calls them outside it, so a listener that adds or
	 * removes listeners does not disturb the loop; the copy is a set, so call order is
	 * unspecified.
	 */
	protected void fireChange(SearchResultEvent e) {
		HashSet<ISearchResultListener> copiedListeners = new HashSet<ISearchResultListener>();
		synchronized(listeners_) {
			copiedListeners.addAll(listeners_);
		}

		Iterator<ISearchResultListener> listeners = copiedListeners.iterator();
		while (listeners.hasNext()) {
			listeners.next().searchResultChanged(e);
		}
	}

	/**
	 * Returning null gives the base class no editor or file match adapter.
	 */
	public IEditorMatchAdapter getEditorMatchAdapter() {
		return null;
	}

	public IFileMatchAdapter getFileMatchAdapter() {
		return null;
	}
}
