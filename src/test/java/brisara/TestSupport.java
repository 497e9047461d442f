package brisara;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the program on a new data folder and drives its windows as a user would. */
class TestSupport {
	/** Points the program at a new data folder and opens its database. */
	static File newDataFolder() throws Exception {
		File dir = Files.createTempDirectory("brisara").toFile();
		System.setProperty("brisara.dir", dir.getPath());
		for (Window w : Window.getWindows()) w.dispose();
		Main.calBox = null;
		Main.db = new DataBase();
		return dir;
	}

	/** Saves an office for the month through OfficeYM, as the office dialog does. */
	static Office saveOffice(int year, int month, Integer... syuruis) {
		Office office = new Office();
		office.no = 1310000001L;
		office.name = "テスト事業所";
		office.ken = "東京都";
		office.city = "新宿区";
		office.year = year;
		office.month = month;
		for (Integer s : syuruis) office.syuruis.add(s);
		OfficeYM.setOffice(Main.db, office);
		return office;
	}

	static void addUser(long no, String name, int ssc, int ssc1, String extraColumns, String extraValues) throws Exception {
		Main.db.s.executeUpdate("INSERT INTO 利用者テーブル(受給者証番号, 市町村番号, 氏名, サービス種類コード, サービス種類コード1" + extraColumns
				+ ") VALUES (" + no + ", 131016, '" + name + "', " + ssc + ", " + ssc1 + extraValues + ")");
	}

	/** Starts the program through MetaMain and waits for its window. */
	static Main start() throws Exception {
		Main.calBox = null;
		MetaMain.main(new String[0]);
		return waitFor(() -> Main.calBox != null && Main.calBox.main.frame.isShowing() ? Main.calBox.main : null);
	}

	/** Shows the month in the program and returns its main window object. */
	static Main startAt(int year, int month) throws Exception {
		Main main = start();
		onEdt(() -> Main.calBox.setCalendar(year, month));
		return main;
	}

	interface Probe<T> {
		T get() throws Exception;
	}

	static <T> T waitFor(Probe<T> probe) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T t = probe.get();
			if (t != null) return t;
			Thread.sleep(50);
		}
		fail("timed out");
		return null;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** A showing dialog that holds a component of the type. */
	static <T extends Component> T waitDialogWith(Class<T> type) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					T t = find((JDialog) w, type, x -> true);
					if (t != null) return t;
				}
			}
			return null;
		});
	}

	/** Closes the next message box and returns its text. */
	static String closeMessage() throws Exception {
		JOptionPane pane = waitDialogWith(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> pane.isShowing() ? null : true);
		return message;
	}

	/** Picks a menu item of the File menu; it runs later on the event thread. */
	static void menu(Main main, String text) {
		JMenu menu = main.frame.getJMenuBar().getMenu(0);
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item != null && item.getText().equals(text)) {
				SwingUtilities.invokeLater(item::doClick);
				return;
			}
		}
		fail("no menu item " + text);
	}

	/** Answers the open file chooser with the file. */
	static void chooseFile(File file) throws Exception {
		JFileChooser chooser = waitDialogWith(JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}
}
