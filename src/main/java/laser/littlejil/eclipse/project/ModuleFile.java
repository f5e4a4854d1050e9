package laser.littlejil.eclipse.project;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import laser.lj.ast.spatial.Diagram;
import laser.lj.ast.structure.Connector;
import laser.lj.ast.structure.InterfaceDeclaration;
import laser.lj.ast.structure.Module;
import laser.lj.ast.structure.Step;
import laser.lj.ast.structure.StepDeclaration;
import laser.lj.ast.structure.StepReference;

import org.eclipse.core.resources.IFile;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A .ljx file: XML whose root's child elements are the module's process fragments. A
 * <code>step</code> has a name and a kind (a StepKind constant) and holds
 * <code>declaration</code> elements (kind, name and type) and <code>prerequisite</code>,
 * <code>postrequisite</code>, <code>substep</code>, <code>handler</code> and
 * <code>reaction</code> elements around one <code>step</code> or <code>reference</code> (whose
 * target names a step). Either may list, in <code>diagrams</code>, the names of the module's
 * diagrams that show it.
 */
public class ModuleFile {
	private IFile file_;

	public ModuleFile(IFile file) {
		file_ = file;
	}

	public URI getLocationURI() {
		return file_.getLocationURI();
	}

	/**
	 * Reads the module as the file is saved on disk.
	 * 
	 * @throws IllegalStateException
	 *             if the file can't be read or isn't a module.
	 */
	Module read() {
		try (InputStream in = file_.getContents(true)) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
			Module module = new Module();
			for (Element e : children(root))
				module.getProcessFragments().add(readStep(module, e));
			return module;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + file_.getName() + ": " + e.getMessage(), e);
		}
	}

	private Step readStep(Module module, Element e) {
		if (e.getTagName().equals("reference"))
			return addToDiagrams(module, e, new StepReference(module, e.getAttribute("target")));
		StepDeclaration decl = (StepDeclaration) addToDiagrams(module, e, new StepDeclaration(module,
				e.getAttribute("name"), StepDeclaration.StepKind.valueOf(e.getAttribute("kind"))));
		for (Element child : children(e)) {
			String tag = child.getTagName();
			if (tag.equals("declaration")) {
				decl.getDeclarations().add(new InterfaceDeclaration(
						InterfaceDeclaration.DeclarationKind.valueOf(child.getAttribute("kind")),
						child.getAttribute("name"), child.getAttribute("type")));
				continue;
			}
			Connector c = new Connector(readStep(module, children(child).get(0)));
			if (tag.equals("prerequisite"))
				decl.setPrerequisite(c);
			else if (tag.equals("postrequisite"))
				decl.setPostrequisite(c);
			else if (tag.equals("substep"))
				decl.getSubsteps().add(c);
			else if (tag.equals("handler"))
				decl.getHandlers().add(c);
			else if (tag.equals("reaction"))
				decl.getReactions().add(c);
		}
		return decl;
	}

	/**
	 * Adds the step to each diagram that the element names, before its children, so that a diagram
	 * lists its steps in the file's order.
	 */
	private static Step addToDiagrams(Module module, Element e, Step step) {
		for (String name : e.getAttribute("diagrams").trim().split("\\s+"))
			if (!name.isEmpty())
				getDiagram(module, name).getSteps().add(step);
		return step;
	}

	private static Diagram getDiagram(Module module, String name) {
		for (Diagram d : module.getDiagrams())
			if (d.getName().equals(name))
				return d;
		Diagram d = new Diagram(name);
		module.getDiagrams().add(d);
		return d;
	}

	private static List<Element> children(Element parent) {
		List<Element> elements = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				elements.add((Element) n);
		return elements;
	}
}
