/*
 * Exercises the installer's Install button against a fake home folder whose .minecraft tree each
 * test builds. The two success cases run the installer in a child JVM through Gui.run, which
 * closes its dialogs, then compare the installed jar byte for byte with the bundled one. The
 * warning case drives the window in this JVM so it can read the dialog text and check that the
 * frame stays open. TemporaryFolder gives each test a fresh home, and close() disposes any frames
 * left behind.
 */
package src.exopandora.worldhandler.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@After
	public void close() {
		Gui.closeAll();
	}
	private File minecraft(String... entries) throws Exception {
		for (String entry : entries) {
			// Each entry is a slash path under .minecraft, and splitting it lets newFolder create
			// every level; "versions/1.11-Forge" makes .minecraft, versions and 1.11-Forge.
			home.newFolder((".minecraft/" + entry).split("/"));
		}
		return new File(home.getRoot(), ".minecraft");
	}
	private void assertInstalled(File minecraft) throws Exception {
		assertTrue(Gui.run(home.getRoot(), "Install").contains("Installation successful"));
		byte[] bundled = Files.readAllBytes(new File("stubs/WorldHandler-1.11-4.2.jar").toPath());
		assertArrayEquals(bundled, Files.readAllBytes(new File(minecraft, "mods/WorldHandler-1.11-4.2.jar").toPath()));
	}
	@Test
	public void updateReplacesPreviousVersion() throws Exception {
		// An old WorldHandler jar and an unrelated mod sit in mods, and the install must remove
		// only the former.
		File minecraft = minecraft("versions/1.11-forge1.11-13.19.1.2189", "mods");
		File old = new File(minecraft, "mods/WorldHandler-1.10.2-4.1.jar");
		File other = new File(minecraft, "mods/OtherMod-1.11.jar");
		assertTrue(old.createNewFile() && other.createNewFile());
		assertInstalled(minecraft);
		assertFalse(old.exists());
		assertTrue(other.exists());
	}
	@Test
	public void freshInstallMakesModsFolder() throws Exception {
		// No mods folder exists beforehand, so the install has to create it.
		assertInstalled(minecraft("versions/1.11-Forge"));
	}
	@Test
	public void missingForgeWarnsAndStaysOpen() throws Exception {
		// Only a plain 1.11 folder and a Forge folder for another version exist, and Install is
		// expected to answer with a warning.
		File minecraft = minecraft("versions/1.11", "versions/1.10.2-forge1.10.2-12.18.3.2185", "mods");
		JFrame frame = Gui.start(home.getRoot());
		Gui.click(frame, "Install");
		JDialog dialog = Gui.showing(JDialog.class);
		assertTrue(((String) Gui.all(dialog, JOptionPane.class).get(0).getMessage()).startsWith("Please install"));
		dialog.dispose();
		// mods starts empty, so any file in it would mean something was installed despite the
		// warning.
		assertEquals(0, new File(minecraft, "mods").list().length);
		assertTrue(frame.isShowing());
	}
}
