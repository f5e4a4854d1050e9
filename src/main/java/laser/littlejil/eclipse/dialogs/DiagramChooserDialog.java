package laser.littlejil.eclipse.dialogs;

import laser.lj.ast.spatial.Diagram;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListDialog;

/**
 * Dialog for choosing one of several diagrams by name.
 */
public class DiagramChooserDialog extends ListDialog {

	public DiagramChooserDialog(Shell parent, Diagram[] diagrams, String message) {
		super(parent);
		setTitle("Choose Diagram");
		setMessage(message);
		setContentProvider(ArrayContentProvider.getInstance());
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((Diagram) element).getName();
			}
		});
		setInput(diagrams);
	}

	/**
	 * Ask the user to choose a diagram.
	 * 
	 * @return the diagram chosen, or null if the user cancels or chooses none.
	 */
	public static Diagram chooseDiagram(Shell parent, Diagram[] diagrams, String message) {
		DiagramChooserDialog dialog = new DiagramChooserDialog(parent, diagrams, message);
		if (dialog.open() != Window.OK || dialog.getResult().length == 0)
			return null;
		return (Diagram) dialog.getResult()[0];
	}
}
