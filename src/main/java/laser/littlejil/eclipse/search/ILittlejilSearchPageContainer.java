package laser.littlejil.eclipse.search;

/**
 * Little-Jil Search page container.
 */
public interface ILittlejilSearchPageContainer {

	/**
	 * Enable/disable the search button for the containing search page.
	 * 
	 * @param state
	 *            enable the search button if true, disables it if false.
	 */
	public void setSearchEnable(boolean state);
}
