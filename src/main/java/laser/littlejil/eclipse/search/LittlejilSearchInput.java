/*
 * Holds the settings of one search: the wildcard pattern, case sensitivity, which kinds of names
 * to test, and the module files to search. The engine reads the pattern and case flag when it is
 * built, and reads the kind flags and scope while it runs.
 */
package laser.littlejil.eclipse.search;

public class LittlejilSearchInput {
	private String pattern_;
	private boolean isCaseSensitive_;
	private boolean searchSteps_;
	private boolean searchExceptions_;
	private boolean searchParameters_;
	private boolean searchChannels_;
	private boolean searchResources_;
	private boolean searchMessages_;
	private LittlejilSearchScope scope_;

	/**
	 * By default only step names are searched, case-insensitively, with an empty pattern and an
	 * empty scope ready for files to be added.
	 */
	public LittlejilSearchInput() {
		pattern_ = "";
		isCaseSensitive_ = false;
		searchSteps_ = true;
		searchExceptions_ = false;
		searchParameters_ = false;
		searchChannels_ = false;
		searchResources_ = false;
		searchMessages_ = false;
		scope_ = new LittlejilSearchScope();
	}

	/**
	 * Sets only the pattern and case flag: every kind flag stays false and no scope is created, so
	 * setScope and the kind setters are needed before a search runs.
	 */
	public LittlejilSearchInput(String pattern, boolean isCaseSensitive) {
		pattern_ = pattern;
		isCaseSensitive_ = isCaseSensitive;
	}

	public String getPattern() {
		return pattern_;
	}
	/**
	 * Changing the pattern after an engine is built has no effect on that engine, which compiles
	 * the pattern once.
	 */
	public void setPattern(String pattern) {
		pattern_ = pattern;
	}

	public boolean isCaseSensitive() {
		return isCaseSensitive_;
	}
	public void setCaseSensitive(boolean isCaseSensitive) {
		isCaseSensitive_ = isCaseSensitive;
	}

	public boolean isSearchChannels() {
		return searchChannels_;
	}
	public void setSearchChannels(boolean searchChannels) {
		searchChannels_ = searchChannels;
	}

	public boolean isSearchExceptions() {
		return searchExceptions_;
	}
	public void setSearchExceptions(boolean searchExceptions) {
		searchExceptions_ = searchExceptions;
	}

	public boolean isSearchParameters() {
		return searchParameters_;
	}
	public void setSearchParameters(boolean searchParameters) {
		searchParameters_ = searchParameters;
	}

	public boolean isSearchResources() {
		return searchResources_;
	}
	public void setSearchResources(boolean searchResources) {
		searchResources_ = searchResources;
	}

	public boolean isSearchMessages() {
		return searchMessages_;
	}
	public void setSearchMessages(boolean searchMessages) {
		searchMessages_ = searchMessages;
	}

	public boolean isSearchSteps() {
		return searchSteps_;
	}
	public void setSearchSteps(boolean searchSteps) {
		searchSteps_ = searchSteps;
	}

	/**
	 * Turns on all six kinds of name; the pattern, case flag and scope are left unchanged.
	 */
	public void setSearchAll() {
		searchSteps_ =
		searchExceptions_ =
		searchParameters_ =
		searchChannels_ =
		searchResources_ =
		searchMessages_ = true;
	}

	public void setScope(LittlejilSearchScope scope) {
		scope_  = scope;
	}
	public LittlejilSearchScope getScope() {
		return scope_;
	}
}
