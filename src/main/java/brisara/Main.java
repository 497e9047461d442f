/*
 * Builds the main window, owns the shared database, office and calendar references, and handles
 * the file menu. The constructor restores options from option.properties and builds the frame with
 * previous and next month buttons. connect then opens the database once and loads the current
 * month into CalBox. Month changes and saved office settings both go through CalBox.setCalendar,
 * which updates year, month and the month label here. CSV import runs with a progress dialog,
 * export writes the selected users, and options are saved to and read from a properties file in
 * the data folder.
 */
package brisara;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileNameExtensionFilter;

/** メイン画面です。表示中の月の利用者と実績をカレンダーに表示します。 */
public class Main {
	/**
	 * Static so that CalBox, OfficeDialog and JissekiUtil reach them without a Main reference; db
	 * stays null until connect succeeds.
	 */
	static DataBase db;
	static Office office;
	static CalBox calBox;
	JFrame frame = new JFrame("実績管理");
	/**
	 * Set by CalBox.setCalendar, so the month buttons step from the month on screen.
	 */
	int year, month;    /* 表示中の年月 */
	/**
	 * One entry per table row, rebuilt by setCalendar.
	 */
	ArrayList<Boolean> selectUsers = new ArrayList<>();    /* 書き出す利用者 */
	JLabel monthLabel = new JLabel();
	JButton connectButton = new JButton("データベースに接続");

	/* オプション */
	boolean minute1;
	int comboHourMin = 0, comboHourMax = 23;
	boolean jippiAri;
	ArrayList<Jippi> jippiList = new ArrayList<>();
	boolean kakuninin1, mloadOption, jis90, gaiSyuurouCheck, kitakuOption;
	/**
	 * These are static, unlike the options above, yet they are saved and loaded with them.
	 */
	static boolean seikyuuNissuu0, ryousyuuHidukeNasi, jougenJiKanri1, jougenTaKanri1, zeroenPdf;

	Main() {
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		// Calendar months start at 0, so January becomes 1.
		month = now.get(Calendar.MONTH) + 1;
		// Options load before any component is built; a missing file leaves the defaults above.
		loadOption();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setFileMenu();
		JButton prev = new JButton("前月");
		JButton next = new JButton("次月");
		// The lambdas read year and month at click time, so January 2024 steps back to December
		// 2023 and December steps forward to January of the next year.
		prev.addActionListener(e -> calBox.setCalendar(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1));
		next.addActionListener(e -> calBox.setCalendar(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1));
		connectButton.addActionListener(e -> connect());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		top.add(prev);
		top.add(monthLabel);
		top.add(next);
		top.add(connectButton);
		// calBox must exist before connect, which calls setCalendar on it.
		calBox = new CalBox(this);
		frame.add(top, BorderLayout.NORTH);
		frame.add(calBox, BorderLayout.CENTER);
		frame.setSize(1000, 600);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		connect();
	}

	/** データベースを開き、表示中の月を読み込む。事業所が未登録なら事業所設定を開く */
	void connect() {
		try {
			// The database opens once and later calls reuse it; a failure shows the message and
			// leaves the table unchanged.
			if (db == null) db = new DataBase();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "データベースを開けませんでした:" + e.getMessage());
			return;
		}
		// setCalendar also sets Main.office, which the next line reads.
		calBox.setCalendar(year, month);
		// loadYear 0 is what a blank Office has, so the settings dialog opens when the month has
		// no office yet.
		if (office.loadYear == 0) new OfficeDialog(this);
	}

	void setFileMenu() {
		JMenu menu = new JMenu("ファイル");
		addItem(menu, "事業所設定", e -> new OfficeDialog(this));
		addItem(menu, "実績CSVデータの読み込み", e -> loadJisseki());
		addItem(menu, "実績CSVデータの書き出し", e -> saveJisseki());
		addItem(menu, "オプション", e -> showOption());
		menu.addSeparator();
		addItem(menu, "終了", e -> System.exit(0));
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		frame.setJMenuBar(bar);
		frame.revalidate();
	}

	static void addItem(JMenu menu, String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}

	JFileChooser csvChooser() {
		// Starts in the folder of the last CSV when one was set; a null folder makes JFileChooser
		// open the user's default directory.
		JFileChooser chooser = new JFileChooser(db.saveDirectory);
		chooser.setFileFilter(new FileNameExtensionFilter("CSVファイル", "csv"));
		return chooser;
	}

	/** 実績CSVを選び、進捗を表示しながら読み込む */
	void loadJisseki() {
		JFileChooser chooser = csvChooser();
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		JissekiCSVData data = new JissekiCSVData(this);
		data.file = chooser.getSelectedFile();
		JProgressBar bar = new JProgressBar(0, 100);
		data.addPropertyChangeListener(e -> {
			// Only progress events move the bar; all other property changes are ignored.
			if ("progress".equals(e.getPropertyName())) bar.setValue((Integer) e.getNewValue());
		});
		//スレッドへの割り込みはDerbyのファイル入出力を壊すため、中止はcancel(false)で行う
		JButton cancel = new JButton("中止");
		cancel.addActionListener(e -> data.cancel(false));
		JPanel panel = new JPanel();
		panel.add(bar);
		panel.add(cancel);
		data.dialog = new JDialog(frame, "実績CSVデータの読み込み");
		data.dialog.add(panel);
		data.dialog.pack();
		data.dialog.setLocationRelativeTo(frame);
		data.dialog.setVisible(true);
		// The progress dialog is made visible before the work starts.
		data.execute();
	}

	/** 選択した利用者の表示中の月の実績をCSVに書き出す */
	void saveJisseki() {
		JFileChooser chooser = csvChooser();
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		// Export runs on the calling thread, with a new data object each time.
		new JissekiCSVData(this).save(chooser.getSelectedFile());
	}

	void showOption() {
		JDialog dialog = new JDialog(frame, "オプション", true);
		OptionDialog optionDialog = new OptionDialog(dialog, this);
		dialog.add(optionDialog);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		// setVisible blocks here until the modal dialog closes.
		optionDialog.dialogPack();
		dialog.setVisible(true);
	}

	static File optionFile() {
		return new File(DataBase.getDirectory(), "option.properties");
	}

	/** オプションをデータフォルダのファイルに保存する */
	void saveOption() {
		Properties p = new Properties();
		p.setProperty("minute1", "" + minute1);
		p.setProperty("comboHourMin", "" + comboHourMin);
		p.setProperty("comboHourMax", "" + comboHourMax);
		p.setProperty("jippiAri", "" + jippiAri);
		p.setProperty("kakuninin1", "" + kakuninin1);
		p.setProperty("mloadOption", "" + mloadOption);
		p.setProperty("jis90", "" + jis90);
		p.setProperty("gaiSyuurouCheck", "" + gaiSyuurouCheck);
		p.setProperty("kitakuOption", "" + kitakuOption);
		p.setProperty("seikyuuNissuu0", "" + seikyuuNissuu0);
		p.setProperty("ryousyuuHidukeNasi", "" + ryousyuuHidukeNasi);
		p.setProperty("jougenJiKanri1", "" + jougenJiKanri1);
		p.setProperty("jougenTaKanri1", "" + jougenTaKanri1);
		p.setProperty("zeroenPdf", "" + zeroenPdf);
		// Expense lines are flattened to indexed keys, e.g. two items give jippi.count=2 plus
		// jippi.0.naiyou, jippi.0.kingaku, jippi.1.naiyou and jippi.1.kingaku.
		p.setProperty("jippi.count", "" + jippiList.size());
		for (int i = 0; i < jippiList.size(); i++) {
			p.setProperty("jippi." + i + ".naiyou", jippiList.get(i).naiyou);
			p.setProperty("jippi." + i + ".kingaku", "" + jippiList.get(i).kingaku);
		}
		// Creates the data folder in case the database was never opened.
		optionFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(optionFile())) {
			p.store(out, "options");
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "オプションを保存できませんでした:" + e.getMessage());
		}
	}

	/** 保存したオプションを読む（無ければ既定値のまま） */
	void loadOption() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(optionFile())) {
			p.load(in);
		} catch (IOException e) {
			// A missing or unreadable file leaves every option at its default.
			return;
		}
		// parseBoolean treats a missing key, which reads as null, as false.
		minute1 = Boolean.parseBoolean(p.getProperty("minute1"));
		comboHourMin = Integer.parseInt(p.getProperty("comboHourMin", "0"));
		comboHourMax = Integer.parseInt(p.getProperty("comboHourMax", "23"));
		jippiAri = Boolean.parseBoolean(p.getProperty("jippiAri"));
		kakuninin1 = Boolean.parseBoolean(p.getProperty("kakuninin1"));
		mloadOption = Boolean.parseBoolean(p.getProperty("mloadOption"));
		jis90 = Boolean.parseBoolean(p.getProperty("jis90"));
		gaiSyuurouCheck = Boolean.parseBoolean(p.getProperty("gaiSyuurouCheck"));
		kitakuOption = Boolean.parseBoolean(p.getProperty("kitakuOption"));
		seikyuuNissuu0 = Boolean.parseBoolean(p.getProperty("seikyuuNissuu0"));
		ryousyuuHidukeNasi = Boolean.parseBoolean(p.getProperty("ryousyuuHidukeNasi"));
		jougenJiKanri1 = Boolean.parseBoolean(p.getProperty("jougenJiKanri1"));
		jougenTaKanri1 = Boolean.parseBoolean(p.getProperty("jougenTaKanri1"));
		zeroenPdf = Boolean.parseBoolean(p.getProperty("zeroenPdf"));
		// Items are read back by index up to jippi.count, and a missing amount reads as 0.
		int n = Integer.parseInt(p.getProperty("jippi.count", "0"));
		for (int i = 0; i < n; i++) {
			Jippi jippi = new Jippi();
			jippi.naiyou = p.getProperty("jippi." + i + ".naiyou");
			jippi.kingaku = Integer.parseInt(p.getProperty("jippi." + i + ".kingaku", "0"));
			jippiList.add(jippi);
		}
	}
}
