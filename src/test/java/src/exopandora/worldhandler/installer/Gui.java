package src.exopandora.worldhandler.installer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Test helper: starts the installer through Window.main, clicks its buttons and works the modal
 * dialogs from the test thread, since a dialog blocks the thread that opened it.
 */
public class Gui {
	public static JFrame start(File home) throws Exception {
		// Set before main runs, so the default folder resolves under the test's temporary home
		// rather than the real one.
		System.setProperty("user.home", home.getPath());
		Window.main(new String[0]);
		return showing(JFrame.class);
	}
	/** Clicks later on the event thread, so a modal dialog it opens does not block the caller. */
	public static void click(JFrame frame, String text) {
		for (JButton button : all(frame, JButton.class)) {
			if (button.getText().equals(text)) {
				EventQueue.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
	public static <T extends java.awt.Window> T showing(Class<T> type) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, before failing.
		for (int i = 0; i < 200; ++i) {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}
	public static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			// A matched component is searched too, since any Swing component is also a Container.
			if (component instanceof Container) {
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}
	/** Runs on the event thread and waits until that thread has handled what the action set off. */
	public static void onEventThread(Runnable action) throws Exception {
		EventQueue.invokeAndWait(action);
		EventQueue.invokeAndWait(() -> {});
	}
	public static void closeAll() {
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}
	/**
	 * Runs the installer in a child JVM on this classpath, clicks the named button there and closes
	 * each dialog it shows; asserts exit status 0 and returns what the program printed.
	 */
	public static String run(File home, String button) throws Exception {
		File out = new File(home, "out.txt");
		// Same java binary and classpath as this JVM; main here gets the home path and the button
		// text as args.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Gui.class.getName(), home.getPath(), button).redirectErrorStream(true).redirectOutput(out).start();
		// After 60 seconds the child is killed, so exitValue below is then nonzero.
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly().waitFor();
		}
		String printed = new String(Files.readAllBytes(out.toPath()));
		// The printed output is the failure message, so a failed run shows what the child said.
		assertEquals(printed, 0, process.exitValue());
		return printed;
	}
	public static void main(String[] args) throws Exception {
		click(start(new File(args[0])), args[1]);
		// the program ends the process itself; no dialog for a while means it is stuck
		try {
			for (;;) {
				// Ends only when showing throws after about ten seconds with no dialog.
				showing(JDialog.class).dispose();
			}
		} finally {
			// Status 2 marks a stuck run; exit also stops the AWT threads that would keep the JVM
			// alive.
			System.exit(2);
		}
	}
}
