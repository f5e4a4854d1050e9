/*
 * Wraps a diagram as workbench editor input. Its name and tooltip come from the diagram's name,
 * and its icon is the shared MODULE_ICON image. Equality and hash code rest on the diagram object
 * itself, so two inputs made for one diagram compare equal.
 */
package laser.littlejil.eclipse.persistence;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.spatial.Diagram;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for a diagram. Inputs of the same diagram are equal, so that the diagram's open
 * editor is reused.
 */
public class DiagramEditorInput implements IEditorInput {
	private Diagram diagram_;

	public DiagramEditorInput(Diagram diagram) {
		diagram_ = diagram;
	}

	public Diagram getDiagram() {
		return diagram_;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return ImageManager.getImageRegistry().getDescriptor("MODULE_ICON");
	}

	public String getName() {
		return diagram_.getName();
	}

	public IPersistableElement getPersistable() {
		// There is no persistable element, so the workbench has nothing to save for this input.
		return null;
	}

	public String getToolTipText() {
		return diagram_.getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// This is a reference comparison: two distinct Diagram objects with the same name give
		// unequal inputs.
		return o instanceof DiagramEditorInput && ((DiagramEditorInput) o).diagram_ == diagram_;
	}

	@Override
	public int hashCode() {
		// Hashes the shared diagram, so inputs that are equal under equals also hash alike.
		return diagram_.hashCode();
	}
}
