/*
 * Starts the installer. main picks the default game folder for the current operating system, sets
 * the system look and feel, and builds the window on the event dispatch thread. The window shows a
 * logo beside a column holding a title, the folder path and four buttons, and each button hands
 * off to ActionHandler. The chosen folder lives in the static directory field, which
 * ActionHandler.changeFolder replaces and the Install button reads when clicked. The path text
 * field therefore only displays the folder, and edits typed into it are not used.
 */
package src.exopandora.worldhandler.installer;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.eclipse.wb.swing.FocusTraversalOnArray;

public class Window {
	private JFrame jFrame;
	private JTextField textfield_path;
	/**
	 * Shared target folder. main must set it before the window is built, since initialize reads it
	 * to fill the path field.
	 */
	private static File directory;
	public static File getDirectory() {
		return directory;
	}
	public static void setDirectory(File file) {
		directory = file;
	}
	/**
	 * The Windows branch needs APPDATA; without it, the home-folder default in the last branch
	 * applies. If user.home is unset, paths are built relative to ".".
	 */
	public static void main(String[] args) {
		String userHome = System.getProperty("user.home", ".");
		String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
		String minecraftFolder = ".minecraft";
		if ((os.contains("win")) && (System.getenv("APPDATA") != null)){
			directory = new File(System.getenv("APPDATA"), minecraftFolder);
		}else if (os.contains("mac")){
			directory = new File(new File(new File(userHome, "Library"), "Application Support"), "minecraft");
		}else{
			directory = new File(userHome, minecraftFolder);
		}
        // Set before any component exists so the components pick up the system look. On failure
        // the default look stays and startup continues.
        try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		// Swing components must be built on the event dispatch thread. An exception during
		// construction is only printed, which leaves no window on screen.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					System.out.println(Util.TITLE);
					System.out.println("Minecraft directory: \"" + directory + "\"");
					new Window();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});	
	}
	public Window() {
		initialize();
	}
	private void initialize() {
		jFrame = new JFrame();
		jFrame.setResizable(false);
		jFrame.setTitle(Util.TITLE);
		jFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		List<Image> icons = new ArrayList<>();
		// These resources must be on the classpath, because getResource returns null for a missing
		// one. Several sizes let the platform choose a fitting icon for each place it is shown.
		icons.add(new ImageIcon(this.getClass().getResource("/assets/img/icon/icon16.png")).getImage());
		icons.add(new ImageIcon(this.getClass().getResource("/assets/img/icon/icon32.png")).getImage());
		icons.add(new ImageIcon(this.getClass().getResource("/assets/img/icon/icon64.png")).getImage());
		icons.add(new ImageIcon(this.getClass().getResource("/assets/img/icon/icon128.png")).getImage());
		icons.add(new ImageIcon(this.getClass().getResource("/assets/img/icon/icon256.png")).getImage());
		jFrame.setIconImages(icons);
		// Two used columns plus a trailing spare entry. Only column 1 has real weight, so nearly
		// all extra width goes to the button panel rather than the logo.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		jFrame.getContentPane().setLayout(gridBagLayout);
		JLabel label_logo = new JLabel();
		label_logo.setIcon(new ImageIcon(Window.class.getResource("/assets/img/logo.png")));
		GridBagConstraints gbc_label_logo = new GridBagConstraints();
		gbc_label_logo.insets = new Insets(15, 10, 15, 10);
		gbc_label_logo.gridx = 0;
		gbc_label_logo.gridy = 0;
		jFrame.getContentPane().add(label_logo, gbc_label_logo);
	    JPanel panel = new JPanel();
	    GridBagConstraints gbc_panel = new GridBagConstraints();
	    gbc_panel.insets = new Insets(15, 10, 15, 10);
	    gbc_panel.fill = GridBagConstraints.BOTH;
	    gbc_panel.gridx = 1;
	    gbc_panel.gridy = 0;
	    jFrame.getContentPane().add(panel, gbc_panel);
	    // One column and six used rows (the title, the path field, then four buttons) plus a spare
	    // row. The used rows have zero weight, so none of them stretches.
	    GridBagLayout gbl_panel = new GridBagLayout();
	    gbl_panel.columnWidths = new int[]{0, 0};
	    gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
	    gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
	    gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
	    panel.setLayout(gbl_panel);
	    JLabel label_title = new JLabel("Welcome to " + Util.TITLE);
	    GridBagConstraints gbc_label_title = new GridBagConstraints();
	    gbc_label_title.insets = new Insets(5, 5, 5, 5);     
	    gbc_label_title.gridx = 0;
	    gbc_label_title.gridy = 0;
	    panel.add(label_title, gbc_label_title);	    
	    textfield_path = new JTextField(directory.getAbsolutePath());
	    // Starts the view at the beginning so that a long path shows its root.
	    textfield_path.setCaretPosition(0);
	    GridBagConstraints gbc_textfield_path = new GridBagConstraints();
	    gbc_textfield_path.insets = new Insets(5, 5, 5, 5);
	    gbc_textfield_path.fill = GridBagConstraints.HORIZONTAL;
	    gbc_textfield_path.gridx = 0;
	    gbc_textfield_path.gridy = 1;
	    panel.add(textfield_path, gbc_textfield_path);
	    textfield_path.setColumns(10);
	    JButton button_directory = new JButton("Change Installation Folder");
	    button_directory.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// The listener reads the static directory at click time, so the chooser opens
	            	// at the latest selection.
	            	ActionHandler.changeFolder(textfield_path, directory);

	            }
	    });
	    GridBagConstraints gbc_button_directory = new GridBagConstraints();
	    gbc_button_directory.fill = GridBagConstraints.HORIZONTAL;
	    gbc_button_directory.insets = new Insets(5, 5, 5, 5);
	    gbc_button_directory.gridx = 0;
	    gbc_button_directory.gridy = 2;
	    panel.add(button_directory, gbc_button_directory);
	    JButton button_changelog = new JButton("View Changelog");
	    button_changelog.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	ActionHandler.showChangelog();
	            }
	    });
	    GridBagConstraints gbc_button_changelog = new GridBagConstraints();
	    gbc_button_changelog.fill = GridBagConstraints.HORIZONTAL;
	    gbc_button_changelog.insets = new Insets(5, 5, 5, 5);
	    gbc_button_changelog.gridx = 0;
	    gbc_button_changelog.gridy = 3;
	    panel.add(button_changelog, gbc_button_changelog);	    
	    JButton button_install = new JButton("Install");
	    button_install.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	// This also reads directory at click time, so the folder chosen through
	            	// changeFolder is the one installed, not the startup default.
	            	ActionHandler.install(directory);
	            }
	    });
	    GridBagConstraints gbc_button_install = new GridBagConstraints();
	    gbc_button_install.fill = GridBagConstraints.HORIZONTAL;
	    gbc_button_install.insets = new Insets(5, 5, 5, 5);
	    gbc_button_install.gridx = 0;
	    gbc_button_install.gridy = 4;
	    panel.add(button_install, gbc_button_install); 	    
	    JButton button_exit = new JButton("Exit");
	    button_exit.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	ActionHandler.exit();
	            }
	    });
	    GridBagConstraints gbc_button_exit = new GridBagConstraints();
	    gbc_button_exit.fill = GridBagConstraints.HORIZONTAL;
	    gbc_button_exit.insets = new Insets(5, 5, 5, 5);
	    gbc_button_exit.gridx = 0;
	    gbc_button_exit.gridy = 5;
	    panel.add(button_exit, gbc_button_exit);
	    // pack sizes the frame from the layout before setLocationRelativeTo(null) centers it on
	    // screen, so centering uses the final size.
	    jFrame.pack();
	    jFrame.setLocationRelativeTo(null);
	    // Tab order runs from the field through the folder, changelog, install and exit buttons,
	    // skipping the labels.
	    jFrame.setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{textfield_path, button_directory, button_changelog, button_install, button_exit}));
	    jFrame.setVisible(true);
	    // This is requested after setVisible, because focus can only move to a displayed
	    // component, so Install starts focused.
	    button_install.requestFocusInWindow();
	}
}
