/*
 * Carries out the installer's button actions: picking the game folder, showing the changelog,
 * installing the mod jar and exiting. install first requires a versions entry whose name holds
 * both VERSION_MC and "Forge". It then deletes earlier matching jars from the mods folder and
 * calls extract, which copies the embedded jar through export and ends the process. The target
 * folder is Window's static directory, which changeFolder replaces.
 */
package src.exopandora.worldhandler.installer;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

public class ActionHandler {
	/**
	 * Only an approved choice that differs from Window's current folder is stored there and
	 * mirrored in textField; picking the same folder changes nothing but is still logged.
	 */
	public static void changeFolder(JTextField textField, File currentDirectory) {
		System.out.println("Changing directory...");
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setCurrentDirectory(currentDirectory);
		boolean approved = fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION;
		File dir = fileChooser.getSelectedFile();
		// dialog was cancelled
		if(!approved || dir == null){
			return;
		}
		if(!dir.equals(Window.getDirectory())){
			Window.setDirectory(dir);
			textField.setText(dir.getPath());
		}
		System.out.println("Minecraft directory: \"" + dir.getPath() + "\"");
	}
	public static void showChangelog(){
		JTextArea textArea = new JTextArea(Util.CHANGELOG);
		JScrollPane scrollPane = new JScrollPane(textArea);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		scrollPane.setPreferredSize(new Dimension(454, 245));
		JOptionPane.showMessageDialog(null, scrollPane, Util.TITLE + " Changelog", JOptionPane.INFORMATION_MESSAGE);		
	}
	public static void exit(){
		System.out.println("Shutting down " + Util.TITLE);
		System.exit(0);	
	}
	/**
	 * file is the game folder, and its mods subfolder need not exist, since export creates it. The
	 * versions check ignores case, so an entry named "1.11-forge" passes because it holds both
	 * "1.11" and "forge". Failing the check shows a warning and returns with nothing changed.
	 */
	public static void install(File file) {
		System.out.println("Installation...");
		System.out.println("Searching for Minecraft Forge...");
        File path = new File(file.getPath()+"/mods");
		boolean forgeInstalled = getIsFileInFolder(file.getPath()+"/versions/", new String[] {Util.VERSION_MC, "Forge"});
		if(!forgeInstalled){
			System.err.println("Minecraft Forge not found");
			JOptionPane.showMessageDialog(null, "Please install Mineceaft Forge and try again\nVisit http://www.minecraftforge.net", Util.TITLE, JOptionPane.WARNING_MESSAGE);
			return;
		}
		System.out.println("Minecraft Forge installed");
		System.out.println("Searching for previous version(s)...");
		// A true result means the mods folder was just listed successfully, and the loop below
		// lists it again.
		boolean alreadyInstalled = getIsFileInFolder(path.getPath(),new String[] {"World", "Handler"});
		if(alreadyInstalled){
			System.err.println("Previous version(s) installed.");
			JOptionPane.showMessageDialog(null, "Another version of the World Handler has already been installed.\nThe Installer will update the World Handler to the current version", Util.TITLE, JOptionPane.WARNING_MESSAGE);
			System.out.println("Removing previous version(s)...");
			// The same name test as the search above picks which files to delete, so every
			// matching mod file is removed before the new jar is written; one that cannot be removed
			// stops the install.
	        for (File modFile : path.listFiles()) {
	            if (StringUtils.containsIgnoreCase(modFile.getName(), "World") && StringUtils.containsIgnoreCase(modFile.getName(), "Handler")) {
	                if(!modFile.delete()){
						System.err.println("Cannot remove file \"" + modFile.getName() + "\"");
						JOptionPane.showMessageDialog(null, "Cannot remove \"" + modFile.getName() + "\"\nPlease remove it and try again", Util.TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					System.out.println("Removed File \"" + modFile.getName() + "\"");
	            }
	        }
			extract(path);
		}else{
			System.out.println("Previous version(s) not found");
			extract(path);
		}
	}
	/**
	 * Ends the process with status 0 whether or not the copy worked. On failure, export has
	 * already shown one error dialog, and this catch shows a second.
	 */
	private static void extract(File file){
		try {
			System.out.println("Extracting...");
			export("/WorldHandler-1.11-4.2.jar", file.getPath());
			System.out.println("Installation successful");
			JOptionPane.showMessageDialog(null, "World Handler " + Util.VERSION + " has been installed successfully", Util.TITLE, JOptionPane.INFORMATION_MESSAGE);
			exit();
		} catch (Exception e) {
			System.err.println("Error extracting file");
			showErrorMessage(e);
			exit();
		} 	
	}
	/**
	 * Copies the classpath resource fileName into outputFolder in 4096-byte chunks, keeping the
	 * resource's own name. mkdir makes only the last folder level and its result is ignored, so a
	 * folder that already exists is fine. Failures are shown in a dialog and then rethrown, and
	 * finally closes the input stream before the output stream.
	 */
	private static void export(String fileName, String outputFolder) throws Exception {

		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// get resource as InputStream from Jar file
			inputStream = ActionHandler.class.getResourceAsStream(fileName);	
			if (inputStream == null) {
				throw new Exception("Cannot get resource \"" + fileName + "\" from Jar file");
			}
			int readBytes;
			byte[] buffer = new byte[4096];
			// create dir
			File file = new File(outputFolder);
			file.mkdir();
			// open output stream
			outputStream =  new FileOutputStream(outputFolder + "/"+ fileName);
			// write bytes to output stream
			while ((readBytes = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, readBytes);
			}
		} catch (Exception e) {
			showErrorMessage(e);
			throw e;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}
	/**
	 * Returns true when some entry's name contains every element of name, ignoring case. The count
	 * is checked inside the inner loop, so it returns at the first full match. An empty name
	 * array, like a missing folder, gives false.
	 */
	private static boolean getIsFileInFolder(String path, String[] name) {
		File folder = new File(path);
		File[] folderFiles = folder.listFiles();
		// folder missing or unreadable
		if (folderFiles == null) {
			return false;
		}
        for (File file : folderFiles) {
        	// all name parts must appear in the same file name
        	int hasName = 0;
        	for (String namePart : name) {
    			if(StringUtils.containsIgnoreCase(file.getName(), namePart)){
    				hasName++;
    			}
    			if(hasName == name.length){
    				return true;
    			}
    		}		
		}
		return false;
	}
	/**
	 * Shows only the stack frames, joined into one bracketed, comma-separated list by
	 * Arrays.toString.
	 */
	private static void showErrorMessage(Exception e){
		JOptionPane.showMessageDialog(null, "Error:\n" + Arrays.toString(e.getStackTrace()), Util.TITLE , JOptionPane.ERROR_MESSAGE);	
	}
}
