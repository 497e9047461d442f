/*
 * Starts the program by building Main on the Swing event thread.
 */
package brisara;

import javax.swing.SwingUtilities;

/** プログラムの入口です。 */
public class MetaMain {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(MetaMain::restart);
	}

	/** 保存したオプションで新しいメイン画面を開く（同じJVMで再起動する） */
	static void restart() {
		// Each call builds a new frame and reloads the saved options.
		new Main();
	}
}
