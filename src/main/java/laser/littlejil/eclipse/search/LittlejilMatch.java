package laser.littlejil.eclipse.search;

import org.eclipse.search.ui.text.Match;

/**
 * Subclass of <code>Match</code> for Little-Jil searches.
 */
public class LittlejilMatch extends Match {

	private int kind_;
	private String text_;

	/**
	 * Create a match.
	 * 
	 * @param leaf
	 *            the node at which the match occurred.
	 * @param kind
	 *            the type of match to create.
	 * @param matchText
	 *            the text within the match.
	 */
	public LittlejilMatch(StepResultNode leaf, int kind, String matchText) {
		// Zero offset and length: the match marks no text range, and only the step node identifies
		// it.
		super(leaf, UNIT_LINE, 0, 0);
		kind_ = kind;
		text_ = matchText;
	}

	/**
	 * Get the kind of this match.
	 * 
	 * @return the match kind.
	 */
	public int getKind() {
		return kind_;
	}

	/**
	 * Get the leaf of this tree, on which this match occurs.
	 * 
	 * @return the leaf (lowest) node in the step tree for this object.
	 */
	public StepResultNode getTail() {
		StepResultNode tail = (StepResultNode) getElement();

		while (tail != null && tail.getChild() != null) {
			tail = tail.getChild();
		}

		return tail;
	}

	/**
	 * Get the text contained in the match, if applicable.
	 * 
	 * @return the match text.
	 */
	public String getMatchText() {
		return text_;
	}
}
