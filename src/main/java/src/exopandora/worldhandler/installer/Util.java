/*
 * Holds the version strings and texts the installer shares; VERSION and TITLE are built from the
 * two version parts.
 */
package src.exopandora.worldhandler.installer;

public class Util {
	public static final String VERSION_MOD = "4.2";
	public static final String VERSION_MC = "1.11";
	public static final String VERSION = VERSION_MC + "-" + VERSION_MOD;
	public static final String TITLE = "World Handler Installer " + VERSION;
	public static final String CHANGELOG = "- Fixed Username Textfield";
}
