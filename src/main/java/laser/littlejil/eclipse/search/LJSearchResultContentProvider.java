/*
 * Supplies the tree structure for the Little-JIL search result viewer: a LittlejilSearchResult
 * expands to its match groups, a group to its matches, a match to its element, and each
 * StepResultNode to at most one child, so every match hangs over a single chain of step nodes. The
 * viewer's input is treated like any other parent, and hasChildren simply builds the child array
 * and checks its length.
 */
package laser.littlejil.eclipse.search;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A content provider for Little-Jil search results.
 */
public class LJSearchResultContentProvider implements ITreeContentProvider {
	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof StepResultNode) {
			Object child = ((StepResultNode) parentElement).getChild();
			// A node with no child is the end of its chain and shows as a leaf.
			if (child == null) {
				return new Object[0];
			}
			return new Object[] { child };
		} else if (parentElement instanceof LittlejilMatch) {
			Object child = ((LittlejilMatch) parentElement).getElement();
			return new Object[] { child };
		} else if (parentElement instanceof LittlejilMatchGroup) {
			List<LittlejilMatch> children = ((LittlejilMatchGroup) parentElement).getMatches();
			return children.toArray(new Object[children.size()]);
		} else if (parentElement instanceof LittlejilSearchResult) {
			Collection<LittlejilMatchGroup> groups = ((LittlejilSearchResult) parentElement).getGroups();
			return groups.toArray(new LittlejilMatchGroup[groups.size()]);
		} else {
			return new Object[0];
		}
	}

	/**
	 * Only step nodes record their parent; matches, groups and any other object report no parent.
	 */
	@Override
	public Object getParent(Object element) {
		if (element instanceof StepResultNode) {
			return ((StepResultNode) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if (getChildren(element).length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The viewer input is expected to be the LittlejilSearchResult, whose children become the
	 * top-level group rows.
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
