/*
 * Starts the program on an empty folder and expects it to create the database and its tables, show
 * the current month, and open the office settings dialog.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startOnNewFolderCreatesTablesAndAsksForTheOffice() throws Exception {
		File dir = Files.createTempDirectory("brisara").toFile();
		// The new folder and a null Main.db make start() create its own database, rather than
		// reuse one left by an earlier test.
		System.setProperty("brisara.dir", dir.getPath());
		Main.db = null;
		Main main = TestSupport.start();
		// no office yet: the office settings dialog is open on the month shown
		JButton save = TestSupport.waitDialogWith(JButton.class);
		JDialog dialog = (JDialog) javax.swing.SwingUtilities.getWindowAncestor(save);
		assertTrue(dialog.getTitle().startsWith("事業所設定"));
		TestSupport.onEdt(dialog::dispose);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", main.monthLabel.getText());
		assertTrue(new File(dir, "db").isDirectory());
		ResultSet rs = Main.db.s.executeQuery("SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLETYPE='T'");
		rs.next();
		// The expected count of user tables is 52 more than DataBase.TABLES holds.
		assertEquals(52 + DataBase.TABLES.length, rs.getInt(1));
	}
}
