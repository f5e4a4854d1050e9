/*
 * Holds the module files a search visits; because they are kept in a set, a file added twice is
 * searched once.
 */
package laser.littlejil.eclipse.search;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.resources.IResource;

public class LittlejilSearchScope {
	private Collection<IResource> ljxFiles_;

	public LittlejilSearchScope() {
		ljxFiles_ = new HashSet<IResource>();
	}

	public void addLjxFile(IResource f) {
		ljxFiles_.add(f);
	}

	public void addLjxFiles(Collection<IResource> fs) {
		ljxFiles_.addAll(fs);
	}

	/**
	 * Returns the live set, not a copy.
	 */
	public Collection<IResource> getLjxFiles() {
		return ljxFiles_;
	}
}
