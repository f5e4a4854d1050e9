/*
 * Shows search results as a tree and opens the matched step in a diagram editor. The tree gets its
 * content and labels from the Little-JIL providers, and each result change schedules a UI job that
 * refreshes the whole tree on the UI thread. Opening a step node or a match finds the diagrams
 * that show the step. If there are several, the user chooses one, and then the diagram editor
 * opens with the step selected.
 */
package laser.littlejil.eclipse.search;

import java.util.List;

import laser.littlejil.eclipse.LJUtils;
import laser.littlejil.eclipse.dialogs.DiagramChooserDialog;
import laser.littlejil.eclipse.editor.EditorPlugin;
import laser.littlejil.eclipse.editor.SpatialEditor;
import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Step;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class LittlejilSearchResultViewPage extends AbstractTextSearchViewPage {
	private TreeViewer viewer_;

	public LittlejilSearchResultViewPage() {
		// Only the tree layout is used; the table viewer is left unconfigured.
		super(FLAG_LAYOUT_TREE);
	}

	private class UpdateUIJob extends UIJob {
		public UpdateUIJob() {
			super("Little-JIL Search Result Update");
		}

		@Override
		public IStatus runInUIThread(IProgressMonitor monitor) {
			// Refreshes the whole tree rather than only the changed elements.
			viewer_.refresh();
			return Status.OK_STATUS;
		}
	}

	@Override
	protected void elementsChanged(Object[] objects) {
		// Changes can arrive from the background search thread, so the refresh is deferred to a UI
		// job instead of touching the viewer here.
		UIJob job = new UpdateUIJob();
		job.schedule();
	}

	@Override
	protected void clear() {
		// Do nothing for now
	}

	@Override
	protected void configureTreeViewer(TreeViewer viewer) {
		viewer.setContentProvider(new LJSearchResultContentProvider());
		viewer.setLabelProvider(new LJSearchResultLabelProvider());

		// Kept for the UI job, which refreshes this viewer.
		viewer_ = viewer;
	}

	@Override
	protected void configureTableViewer(TableViewer viewer) {
		// Do nothing for now
	}

	/**
	 * A step node opens itself, and a match opens its tail, the last node of its step path; any
	 * other element only toggles its expansion.
	 */
	@Override
	protected void handleOpen(OpenEvent event) {
		Viewer viewer = event.getViewer();
		ISelection sel = event.getSelection();
		if (viewer instanceof TreeViewer && sel instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) sel;

			TreeViewer tv = (TreeViewer) getViewer();

			Object element = selection.getFirstElement();
			StepResultNode sn = null;
			if (element instanceof StepResultNode) {
				sn = (StepResultNode) element;
			} else if (element instanceof LittlejilMatch) {
				sn = ((LittlejilMatch) element).getTail();
			} else {
				tv.setExpandedState(element, !tv.getExpandedState(element));
				return;
			}

			openStructureStepInDiagram(sn);
		}
	}

	/**
	 * Prerequisite and postrequisite nodes open their parent step instead. With no diagram an
	 * information dialog is shown and nothing opens; with one diagram it is used directly; with
	 * several the user chooses, and if the chooser yields null nothing opens.
	 */
	private void openStructureStepInDiagram(StepResultNode sn){
		Step s = null;
		// Prerequisites and postrequisites are shown on the diagram of their owning step
		if (sn.getChildType() == ChildStepType.POSTREQUISITE || sn.getChildType() == ChildStepType.PREREQUISITE) {
			s = sn.getParent().getStep();
		} else {
			s = sn.getStep();
		}
		List<Diagram> diags = LJUtils.getStepDiagrams(s);

		Diagram d = null;
		if (diags.size() == 0)
			MessageDialog.openInformation(null, "Diagram Not Found", "The step you selected doesn't exist on any diagrams");
		if (diags.size() == 1)
			d = diags.get(0);
		if (diags.size() > 1)
			d = DiagramChooserDialog.chooseDiagram(null, diags.toArray(new Diagram[0]),
					"That step is represented on multiple diagrams. Please choose which diagram to display");

		if (d != null) {
			try {
				// Opens the diagram in the editor with this id; only a SpatialEditor gets the step
				// selected, and a failure to open goes to the plugin's error handler.
				IEditorPart part = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.openEditor(new DiagramEditorInput(d), "laser.littlejil.eclipse.editor.SpatialEditor");
				if (part instanceof SpatialEditor) {
					((SpatialEditor) part).selectStep(s);
				}
			} catch (PartInitException e) {
				EditorPlugin.handleError("Unable to open editor", e);
			}
		}
	}
}
