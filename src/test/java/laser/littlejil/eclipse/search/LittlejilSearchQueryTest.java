/*
 * Runs the search query directly, with a NullProgressMonitor, over mocked files whose contents are
 * real .ljx text, and checks the result through the label provider. The describe helper turns each
 * match into its label plus the chain of step nodes from the fragment root down, so tests compare
 * sorted strings. The cases cover wildcards and case, each way a step can nest, each searchable
 * kind, one group per file, rereading after a file changes, a file in a folder, and a bad step
 * kind.
 */
package laser.littlejil.eclipse.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search job over real .ljx files, run as the Search view runs it.
 */
public class LittlejilSearchQueryTest {
	/**
	 * Holds the .ljx files a test writes; JUnit makes a fresh folder for each test.
	 */
	@Rule
	public TemporaryFolder folder_ = new TemporaryFolder();

	private static LittlejilSearchInput input(String pattern, boolean caseSensitive) {
		LittlejilSearchInput input = new LittlejilSearchInput();
		input.setPattern(pattern);
		input.setCaseSensitive(caseSensitive);
		return input;
	}

	/**
	 * Adds the files to the input's own scope, runs the query on this thread, and returns the
	 * result that the run filled.
	 */
	private static LittlejilSearchResult search(LittlejilSearchInput input, IFile... files) {
		for (IFile f : files)
			input.getScope().addLjxFile(f);
		LittlejilSearchQuery query = new LittlejilSearchQuery(input);
		query.run(new NullProgressMonitor());
		return query.getSearchResult();
	}

	/**
	 * Each match as "kind 'text': Step/TYPE > Step/TYPE", the chain from the fragment root, sorted.
	 */
	private static List<String> describe(LittlejilSearchResult result) {
		List<String> found = new ArrayList<String>();
		LJSearchResultLabelProvider labels = new LJSearchResultLabelProvider();
		for (LittlejilMatchGroup group : result.getGroups()) {
			for (LittlejilMatch m : group.getMatches()) {
				StringBuilder s = new StringBuilder(labels.getText(m)).append(":");
				// The match's element is the top node of the chain, and getChild walks down it.
				// The node without a parent gets a plain space and every other node gets " > ".
				// For example, Build under Release gives " Release/ROOT > Build/SEQUENTIAL".
				for (StepResultNode n = (StepResultNode) m.getElement(); n != null; n = n.getChild())
					s.append(n.getParent() == null ? " " : " > ").append(labels.getText(n)).append('/')
							.append(n.getChildType());
				found.add(s.toString());
			}
		}
		// Sorting keeps the assertions independent of the order in which the tree is traversed.
		Collections.sort(found);
		return found;
	}

	@Test
	public void searchFindsAStepWithItsChain() throws Exception {
		LittlejilSearchResult result = search(input("Bu?ld", false), Fixtures.release());

		// '?' stands for one character and case is ignored, so "Bu?ld" finds only Build.
		assertEquals(List.of("step 'Build': Release/ROOT > Build/SEQUENTIAL"), describe(result));
		assertEquals("'Bu?ld' - 1 matches found", result.getLabel());
		assertEquals("release.ljx", result.getGroups().iterator().next().getModule().getName());

		// a rerun replaces the matches
		((LittlejilSearchQuery) result.getQuery()).run(new NullProgressMonitor());
		// Rerunning the same query replaces the earlier match, so the count stays 1 rather than
		// becoming 2.
		assertEquals(1, result.getMatchCount());
		assertEquals(1, result.getGroups().iterator().next().getMatches().size());
	}

	@Test
	public void everyDepthAndEveryStepIsVisited() throws Exception {
		// With only the default kind, "*" lists all eight steps. They are the root, two sequential
		// substeps, a prerequisite and a postrequisite, and a try substep, a handler and a
		// reaction under Build.
		assertEquals(List.of(
				"step 'Build': Release/ROOT > Build/SEQUENTIAL",
				"step 'Check Tree': Release/ROOT > Check Tree/PREREQUISITE",
				"step 'Compile': Release/ROOT > Build/SEQUENTIAL > Compile/TRY",
				"step 'Notify': Release/ROOT > Build/SEQUENTIAL > Notify/REACTION",
				"step 'Release': Release/ROOT",
				"step 'Report': Release/ROOT > Build/SEQUENTIAL > Report/HANDLER",
				"step 'Review': Release/ROOT > Review/SEQUENTIAL",
				"step 'Verify': Release/ROOT > Verify/POSTREQUISITE"),
				describe(search(input("*", false), Fixtures.release())));
	}

	@Test
	public void wildcardsAndCase() throws Exception {
		IFile release = Fixtures.release();
		// A match need not start at the beginning of a name. Ignoring case, "RE*" takes "Check
		// Tree" through the "re" in "Tree"; the case-sensitive "Re*" below drops it.
		assertEquals(List.of("step 'Check Tree': Release/ROOT > Check Tree/PREREQUISITE",
				"step 'Release': Release/ROOT", "step 'Report': Release/ROOT > Build/SEQUENTIAL > Report/HANDLER",
				"step 'Review': Release/ROOT > Review/SEQUENTIAL"), describe(search(input("RE*", false), release)));
		assertEquals(List.of("step 'Release': Release/ROOT", "step 'Report': Release/ROOT > Build/SEQUENTIAL > Report/HANDLER",
				"step 'Review': Release/ROOT > Review/SEQUENTIAL"), describe(search(input("Re*", true), release)));
		// '?' is exactly one character, and with case on, the lower-case 'r' can't match
		// "Release".
		assertEquals(0, search(input("re?ease", true), release).getMatchCount());
		assertEquals(1, search(input("Re?ease", true), release).getMatchCount());
		// other characters match literally
		assertEquals(0, search(input("Check.Tree", true), release).getMatchCount());
		// An unbalanced ')' gives no match rather than a pattern error.
		assertEquals(0, search(input("Tree)", true), release).getMatchCount());
	}

	@Test
	public void eachKindMatchesItsOwnText() throws Exception {
		IFile release = Fixtures.release();
		LittlejilSearchInput parameters = input("*", false);
		// Steps are searched by default, so they are switched off to count parameters alone.
		parameters.setSearchSteps(false);
		parameters.setSearchParameters(true);
		assertEquals(List.of("parameter 'artifact': Release/ROOT", "parameter 'log': Release/ROOT",
				"parameter 'tmp': Release/ROOT", "parameter 'version': Release/ROOT"),
				describe(search(parameters, release)));

		LittlejilSearchInput all = input("*", false);
		all.setSearchAll();
		List<String> found = describe(search(all, release));
		// Per kind, there are 8 steps, 4 parameters, one channel and one exception, 5 resources
		// and 2 messages.
		assertEquals(8 + 4 + 1 + 1 + 5 + 2, found.size());
		assertTrue(found.contains("channel 'news': Release/ROOT"));
		// exceptions by their object type, not their name
		assertTrue(found.contains("exception 'BuildFailed': Release/ROOT"));
		all.setPattern("failure");
		assertEquals(0, search(all, release).getMatchCount());
		// all five kinds of resource
		all.setPattern("server");
		// Each resource is reported once, all under the root step.
		assertEquals(List.of("resource 'server': Release/ROOT", "resource 'serverIt': Release/ROOT",
				"resource 'serverOne': Release/ROOT", "resource 'serverUse': Release/ROOT",
				"resource 'servers': Release/ROOT"), describe(search(all, release)));
		// a message when both its name and its object type match, shown by type
		all.setPattern("done");
		assertEquals(List.of("message 'Done': Release/ROOT"), describe(search(all, release)));
	}

	@Test
	public void eachFileIsReadAsSavedIntoItsOwnGroup() throws Exception {
		IProject project = Fixtures.project("P", true);
		Path path = folder_.newFile("m.ljx").toPath();
		// A minimal module: one LEAF step that is its own fragment root.
		Files.writeString(path, "<module><step name=\"Old\" kind=\"LEAF\"/></module>");
		IFile file = Fixtures.file(project, "m.ljx", path);
		Path otherPath = folder_.newFile("other.ljx").toPath();
		Files.writeString(otherPath, "<module><step name=\"Other\" kind=\"LEAF\"/></module>");
		IFile other = Fixtures.file(project, "other.ljx", otherPath);

		assertEquals(List.of("step 'Old': Old/ROOT"), describe(search(input("*", true), file)));
		LittlejilSearchResult both = search(input("O*", true), file, other);
		// Two files give two groups, one for each file searched.
		assertEquals(2, both.getGroups().size());
		// A group's module is compared with the IFile itself, and each group must hold only its
		// own file's step.
		for (LittlejilMatchGroup group : both.getGroups())
			assertEquals(group.getModule() == file ? "Old" : "Other", group.getMatches().get(0).getMatchText());

		// Rewriting the file on disk changes the next search, so each run rereads the file instead
		// of reusing the earlier model.
		Files.writeString(path, "<module><step name=\"New\" kind=\"LEAF\"/></module>");
		assertEquals(List.of("step 'New': New/ROOT"), describe(search(input("*", true), file)));

		Path nestedPath = folder_.newFile("n.ljx").toPath();
		Files.writeString(nestedPath, "<module><step name=\"In (folder)\" kind=\"LEAF\"/></module>");
		IFile nested = Fixtures.file(Fixtures.folder(project, "models"), "n.ljx", nestedPath);
		LittlejilSearchResult inFolder = search(input("In*", true), nested);
		assertEquals(List.of("step 'In (folder)': In (folder)/ROOT"), describe(inFolder));
		// The group label joins the project name and the file name with a dot; the folder "models"
		// does not appear.
		assertEquals("P.n.ljx", new LJSearchResultLabelProvider().getText(inFolder.getGroups().iterator().next()));

		// ODD is not a step kind, so reading fails and the search rethrows the read error, which
		// names the file.
		Files.writeString(path, "<module><step name=\"Odd\" kind=\"ODD\"/></module>");
		try {
			search(input("*", true), file);
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Cannot read m.ljx"));
		}
	}
}
