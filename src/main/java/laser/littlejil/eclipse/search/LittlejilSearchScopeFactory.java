package laser.littlejil.eclipse.search;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkingSet;

/**
 * A factory that can create a search scope from either a working set, a selection,
 * or from all possible projects in the workspace, or specific projects.
 */
public class LittlejilSearchScopeFactory {

    private static LittlejilSearchScopeFactory fgInstance;

    private LittlejilSearchScopeFactory() {
    }

    /**
     * Created lazily on the first call and reused after that.
     */
    public static LittlejilSearchScopeFactory getInstance() {
        if (fgInstance == null)
            fgInstance= new LittlejilSearchScopeFactory();
        return fgInstance;
    }

    /**
     * Returns a search scope containing the ljx files of all littlejil
     * projects in the workspace.
     * @return the workspace scope
     */
    public LittlejilSearchScope createWorkspaceScope() {
        LittlejilSearchScope scope= new LittlejilSearchScope();
        IWorkspaceRoot rscRoot= ResourcesPlugin.getWorkspace().getRoot();
        IProject[] projects= rscRoot.getProjects();
        for (IProject project : projects) {
            addLittlejilElements(scope, project);
        }
        return scope;
    }

    /**
     * Only top-level members of projects with the LittleJil nature are added; ljx files inside
     * folders are not searched.
     */
    private void addLittlejilElements(LittlejilSearchScope scope, IProject project) {
    	try {
    		if (project.hasNature("laser.visualjil.project.LittleJilNature")) {
    			IResource[] resources = project.members();
    			for (IResource res : resources) {
    				if (isLjxFile(res)) {
    					scope.addLjxFile(res);
    				}
    			}
    		}
		} catch (CoreException e) {
		}
	}

    private boolean isLjxFile(IResource res) {
    	// getFileExtension is null for files without an extension, so it is checked before
    	// comparing; "LJX" and "ljx" both match.
    	if (res instanceof IFile && res.getFileExtension() != null
    			&& res.getFileExtension().compareToIgnoreCase("ljx") == 0)
    		return true;
    	return false;
    }

    /**
     * Returns a search scope for the given working sets.
     * @param workingSets the working sets
     * @return the search scope
     */
    public LittlejilSearchScope createLittlejilSearchScope(IWorkingSet[] workingSets) {
    	LittlejilSearchScope scope= new LittlejilSearchScope();
        for (IWorkingSet ws : workingSets)
            addLittlejilElements(scope, ws);
    	return scope;
    }

    private void addLittlejilElements(LittlejilSearchScope scope, IWorkingSet workingSet) {
    	if (workingSet == null)
    		return;
    	// The whole workspace is still filtered by project nature, exactly as in
    	// createWorkspaceScope.
    	if (workingSet.isAggregateWorkingSet() && workingSet.isEmpty()) {
    		//workspace scope dummy working set
    		IWorkspaceRoot rscRoot= ResourcesPlugin.getWorkspace().getRoot();
    		IProject[] projects= rscRoot.getProjects();
    		for (IProject project : projects) {
    			addLittlejilElements(scope, project);
    		}
    		return;
    	}
    	// Only ljx files listed directly in the set are added; projects or folders in a working
    	// set are not expanded.
    	IAdaptable[] elements= workingSet.getElements();
    	for (int i= 0; i < elements.length; i++) {
    		// Elements that do not adapt to IResource yield null and are skipped.
    		IResource res= elements[i].getAdapter(IResource.class);
    		if (res!= null && isLjxFile(res)) {
    			scope.addLjxFile(res);
    		}
    	}
    }

    /**
     * Returns a search scope for the littlejil projects with the given names.
     * @param projectNames the project names.
     * @return the search scope
     */
    public LittlejilSearchScope createLittlejilProjectSearchScope(String[] projectNames) {
        LittlejilSearchScope scope= new LittlejilSearchScope();
        IWorkspaceRoot rscRoot= ResourcesPlugin.getWorkspace().getRoot();
        for (int i= 0; i < projectNames.length; i++) {
            // getProject returns a handle even for unknown names, so names with no existing
            // project are skipped.
            IProject project= rscRoot.getProject(projectNames[i]);
            if (project.exists()) {
                addLittlejilElements(scope, project);
            }
        }
        return scope;
    }

    /**
     * Returns a search scope based on the given selection.
     * @param selection the current selection
     * @return the search scope
     */
	public LittlejilSearchScope createLittlejilSearchScope(ISelection selection) {
    	LittlejilSearchScope scope= new LittlejilSearchScope();
        // A non-structured or empty selection yields an empty scope.
        if ((selection instanceof IStructuredSelection) && !selection.isEmpty()) {

            Object[] elements= ((IStructuredSelection)selection).toArray();
            if (elements.length == 0)
                return scope;

            for (int i= 0; i < elements.length; i++) {
                Object selectedElement= elements[i];

                if (selectedElement instanceof IJavaProject) {
                    // A Java project is searched through its underlying project, so it still needs
                    // the LittleJil nature.
                    addLittlejilElements(scope, ((IJavaProject)selectedElement).getProject());
                } else if (selectedElement instanceof IProject) {
                    addLittlejilElements(scope, (IProject) selectedElement);
                } else if (selectedElement instanceof IFile) {
                    // A selected file is added without checking its project's nature.
                    IResource res = (IFile) selectedElement;
                    if (isLjxFile(res)) {
                        scope.addLjxFile(res);
                    }
                } else if (selectedElement instanceof IWorkingSet) {
                    IWorkingSet ws= (IWorkingSet)selectedElement;
                    addLittlejilElements(scope, ws);
                }
            }
        }
        return scope;
    }



}
