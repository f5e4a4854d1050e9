package laser.littlejil.eclipse.editor;

import laser.littlejil.eclipse.persistence.DiagramEditorInput;
import laser.littlejil.eclipse.search.StepResultNode;
import laser.lj.ast.structure.Step;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;

/**
 * Stand-in for the Little-JIL diagram editor, which draws diagrams and is not rebuilt here: this
 * editor part lists the steps that its diagram shows and selects the one it is given.
 */
public class SpatialEditor extends EditorPart {
	private ListViewer viewer_;

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		viewer_ = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL);
		viewer_.setContentProvider(ArrayContentProvider.getInstance());
		viewer_.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return StepResultNode.getStepName((Step) element);
			}
		});
		viewer_.setInput(((DiagramEditorInput) getEditorInput()).getDiagram().getSteps());
	}

	/**
	 * Select the step in the diagram.
	 */
	public void selectStep(Step step) {
		viewer_.setSelection(new StructuredSelection(step), true);
	}

	@Override
	public void setFocus() {
		viewer_.getControl().setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}
}
