/*
 * Checks the installer window in this JVM: the title, the default folder under the faked
 * user.home, choosing and then cancelling an installation folder, and the changelog dialog.
 * Dialogs are found with Gui.showing after Gui.click queues the button press, since a modal dialog
 * would otherwise block the test thread. Exit is tested in a child JVM through Gui.run because the
 * program ends the process itself.
 */
package src.exopandora.worldhandler.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@After
	public void close() {
		Gui.closeAll();
	}
	@Test
	public void startShowsDefaultFolder() throws Exception {
		JFrame frame = Gui.start(home.getRoot());
		assertEquals(Util.TITLE, frame.getTitle());
		// Gui.start pointed user.home at the temp folder, so the field should show the absolute
		// path of its .minecraft.
		assertEquals(new File(home.getRoot(), ".minecraft").getAbsolutePath(), Gui.all(frame, JTextField.class).get(0).getText());
	}
	@Test
	public void changeFolderTakesChosenAndIgnoresCancel() throws Exception {
		JFrame frame = Gui.start(home.getRoot());
		JTextField field = Gui.all(frame, JTextField.class).get(0);
		File chosen = home.newFolder("chosen");
		Gui.click(frame, "Change Installation Folder");
		JFileChooser chooser = Gui.all(Gui.showing(JDialog.class), JFileChooser.class).get(0);
		// Approving on the event thread and then waiting for that thread makes sure the choice has
		// reached Window and the field before the asserts run.
		Gui.onEventThread(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		assertEquals(chosen, Window.getDirectory());
		assertEquals(chosen.getPath(), field.getText());
		// a folder picked and then cancelled changes nothing
		Gui.click(frame, "Change Installation Folder");
		JFileChooser again = Gui.all(Gui.showing(JDialog.class), JFileChooser.class).get(0);
		// A file selected and then cancelled must leave the earlier choice in place.
		Gui.onEventThread(() -> {
			again.setSelectedFile(home.getRoot());
			again.cancelSelection();
		});
		assertEquals(chosen, Window.getDirectory());
		assertEquals(chosen.getPath(), field.getText());
	}
	@Test
	public void changelogShowsChangelog() throws Exception {
		Gui.click(Gui.start(home.getRoot()), "View Changelog");
		JDialog dialog = Gui.showing(JDialog.class);
		assertEquals(Util.TITLE + " Changelog", dialog.getTitle());
		assertEquals(Util.CHANGELOG, Gui.all(dialog, JTextArea.class).get(0).getText());
		dialog.dispose();
	}
	@Test
	public void exitEndsWithStatusZero() throws Exception {
		// The message comes from the child's output, which merges stderr into stdout.
		assertTrue(Gui.run(home.getRoot(), "Exit").contains("Shutting down " + Util.TITLE));
	}
}
