/*
 * Chooses the icon and text for each row of the search result tree, using the same levels as the
 * content provider. Most icons come by key from the shared ImageManager registry. The prerequisite
 * and postrequisite icons are added to that registry under this class's own keys the first time
 * they are needed. Step nodes are labelled with their step name, matches with their kind and text,
 * and groups with their project and module names.
 */
package laser.littlejil.eclipse.search;

import laser.littlejil.eclipse.icons.ImageManager;
import laser.lj.ast.structure.Step;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels for displaying Little-JIL search results.
 */
public class LJSearchResultLabelProvider extends LabelProvider {
	public static final String PREREQUISITE_ICON = "PREREQUISITE_ICON";
	public static final String POSTREQUISITE_ICON = "POSTREQUISITE_ICON";

	private static final String ICON_PATH = "/laser/littlejil/eclipse/icons/";

	@Override
	public Image getImage(Object element) {

		ImageRegistry reg = ImageManager.getImageRegistry();

		// A step node's icon shows how the step relates to its parent, taken from its
		// ChildStepType; each enum value has a branch, so only a null type falls through to no
		// icon.
		if (element instanceof StepResultNode) {
			ChildStepType type = ((StepResultNode) element).getChildType();
			if (type == ChildStepType.SEQUENTIAL) {
				return reg.get("SEQUENTIAL_BADGE");
			} else if (type == ChildStepType.TRY) {
				return reg.get("TRY_BADGE");
			} else if (type == ChildStepType.PARALLEL) {
				return reg.get("PARALLEL_BADGE");
			} else if (type == ChildStepType.CHOICE) {
				return reg.get("CHOICE_BADGE");
			} else if (type == ChildStepType.HANDLER) {
				return reg.get("EXCEPTION_ICON");
			} else if (type == ChildStepType.REACTION) {
				return reg.get("REACTION_ICON");
			} else if (type == ChildStepType.ROOTSTEP) {
				return reg.get("ROOT_ICON");
			} else if (type == ChildStepType.PREREQUISITE) {
				// register the icon lazily on first use
				Image img = reg.get(PREREQUISITE_ICON);
				// The registry gives null for a key it has not seen, so the descriptor is
				// registered and the key looked up again, which lets the registry create and keep
				// the image.
				if (img == null) {
					reg.put(PREREQUISITE_ICON,
							ImageDescriptor.createFromFile(
									ImageManager.class, ICON_PATH
											+ "prereqyes.gif"));
				}
				return reg.get(PREREQUISITE_ICON);
			} else if (type == ChildStepType.POSTREQUISITE) {
				// Same lazy registration as the prerequisite branch, with its own key and file.
				Image img = reg.get(POSTREQUISITE_ICON);
				if (img == null) {
					reg.put(POSTREQUISITE_ICON,
							ImageDescriptor.createFromFile(
									ImageManager.class, ICON_PATH
											+ "postreqyes.gif"));
				}
				return reg.get(POSTREQUISITE_ICON);
			}
		} else if (element instanceof LittlejilMatch) {
			// Kinds are the ILittlejilSearchConstants codes 0 to 5; any other number gets no icon.
			switch (((LittlejilMatch) element).getKind()) {
			case ILittlejilSearchConstants.STEP:
				return reg.get("STEPS_ICON");
			case ILittlejilSearchConstants.EXCEPTION:
				return reg.get("EXCEPTION");
			case ILittlejilSearchConstants.PARAMETER:
				return reg.get("IN_OUT_PARAMETER");
			case ILittlejilSearchConstants.CHANNEL:
				return reg.get("CHANNEL");
			case ILittlejilSearchConstants.RESOURCE:
				return reg.get("RESOURCE");
			case ILittlejilSearchConstants.MESSAGE:
				return reg.get("MESSAGE");
			default:
				return null;
			}
		} else if (element instanceof LittlejilMatchGroup) {
			return reg.get("MODULE_ICON");
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof StepResultNode) {
			Step s = ((StepResultNode) element).getStep();
			return StepResultNode.getStepName(s);
		} else if (element instanceof LittlejilMatch) {
			LittlejilMatch sm = (LittlejilMatch) element;
			// For example, a PARAMETER match with text x is shown as: parameter 'x'.
			return getDescription(sm.getKind())+" '" + sm.getMatchText()+"'";	
		} else if (element instanceof LittlejilMatchGroup) {
			// Shown as project and module name, e.g. project P with module M gives "P.M".
			IResource module = ((LittlejilMatchGroup) element).getModule();
			IProject project = module.getProject();
			return project.getName() + "." + module.getName();
		}
		return "";
	}

	/**
	 * Turns a kind code into the lower-case word used in match labels; codes outside the six
	 * constants give "other".
	 */
	private String getDescription(int kind) {
		switch (kind) {
		case ILittlejilSearchConstants.STEP:
			return "step";
		case ILittlejilSearchConstants.EXCEPTION:
			return "exception";
		case ILittlejilSearchConstants.PARAMETER:
			return "parameter";
		case ILittlejilSearchConstants.CHANNEL:
			return "channel";
		case ILittlejilSearchConstants.RESOURCE:
			return "resource";
		case ILittlejilSearchConstants.MESSAGE:
			return "message";
		}
		return "other";
	}
}
