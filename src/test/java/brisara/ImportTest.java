/*
 * Drives the CSV import through the File menu and checks what lands in each record table, the
 * messages for rows that are refused, and the rollback on cancel. setUp leaves two registered
 * users and an office for June 2021, and starts the program on July, so the tests can see the
 * calendar move to the month that was imported. Table contents are compared as flat strings built
 * by rows(), so any change in column order or date format shows as a mismatch.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

class ImportTest {
	/**
	 * Every call writes to the same name, jisseki.csv, so a second call in the same folder
	 * replaces the first file.
	 */
	static File csv(File dir, String text) throws Exception {
		File file = new File(dir, "jisseki.csv");
		Files.write(file.toPath(), text.getBytes(Charset.defaultCharset()));
		return file;
	}

	/**
	 * The import ends with a message box, and the value returned is its text after the box is
	 * closed.
	 */
	static String importCsv(Main main, File file) throws Exception {
		TestSupport.menu(main, "実績CSVデータの読み込み");
		TestSupport.chooseFile(file);
		return TestSupport.closeMessage();
	}

	/**
	 * Each row becomes its columns joined by commas and ended by ';', ordered by recipient number
	 * and date. An empty table gives "".
	 */
	static String rows(String table) throws Exception {
		StringBuilder sb = new StringBuilder();
		ResultSet rs = Main.db.s.executeQuery("SELECT * FROM " + table + " ORDER BY 受給者証番号, 日付");
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				sb.append(i > 1 ? "," : "").append(rs.getString(i));
			}
			sb.append(";");
		}
		return sb.toString();
	}

	/**
	 * The office supports types 45 and 61, one for each user. Starting on July lets the test see
	 * the import switch the calendar back to June.
	 */
	static Main setUp() throws Exception {
		TestSupport.newDataFolder();
		TestSupport.saveOffice(2021, 6, 45, 61);
		TestSupport.addUser(1000000001L, "山田 太郎", 45, 0, "", "");
		TestSupport.addUser(1000000002L, "鈴木 花子", 61, 0, "", "");
		return TestSupport.startAt(2021, 7);
	}

	@Test
	void importWritesTheRecordTables() throws Exception {
		Main main = setUp();
		// The first row has no space in the name and the last has a full-width space. The expected
		// tables hold rows for both users, so both names are expected to match the registered
		// ones.
		File file = csv(Files.createTempDirectory("csv").toFile(),
				"#氏名,年/月/日,サービス提供の状況,開始時間,終了時間,送迎加算 往,復,訪問支援特別加算 時間数,食事提供加算,医療連携体制加算,体験利用加算,地域協働加算,施設外支援,備考\n"
				+ "山田太郎,2021/6/1,,10:00,15:00,1,1,,1,42,,,,朝から\n"
				+ "山田 太郎,2021/6/2,欠席,,,,,,,,,,,\n"
				+ "山田 太郎,2021/6/3,,10:00,11:30,,,1.5,,6,,,,\n"
				+ "山田 太郎,2021/6/4,,,,,,,,,1,,,\n"
				+ "鈴木 花子,2021/6/1,,14:00,17:00,1,2,1.5,1,,52,家庭連携加算 10:03～11:32\n"
				+ "鈴木　花子,2021/6/2,,14:00,17:00,,,,1,1,7,事業所内相談支援加算 ペアトレーニング 17:00-17:30\n");
		String message = importCsv(main, file);
		assertEquals("実績CSVデータの読み込みが完了しました。", message);
		// After an import, saveDirectory becomes the folder of the file that was read.
		assertEquals(file.getParentFile(), Main.db.saveDirectory);
		assertEquals("1000000001,131016,2021-06-01,775;1000000001,131016,2021-06-02,-1;1000000001,131016,2021-06-03,8;"
				+ "1000000001,131016,2021-06-04,1024;1000000002,131016,2021-06-01,8965;1000000002,131016,2021-06-02,8197;",
				rows("実績テーブルV41"));
		assertEquals("1000000001,131016,2021-06-01,10:00:00,15:00:00;1000000001,131016,2021-06-03,10:00:00,11:30:00;"
				+ "1000000002,131016,2021-06-01,14:00:00,17:00:00;1000000002,131016,2021-06-02,14:00:00,17:00:00;",
				rows("時間テーブルV41"));
		assertEquals("1000000001,131016,2021-06-01,1,1;1000000002,131016,2021-06-01,1,2;", rows("送迎テーブル"));
		assertEquals("1000000001,131016,2021-06-01,5;1000000001,131016,2021-06-03,14;1000000002,131016,2021-06-01,8;"
				+ "1000000002,131016,2021-06-02,14;", rows("医療実績テーブル"));
		// Only days whose 備考 field has text get a row in 備考テーブル.
		assertEquals("1000000001,131016,2021-06-01,朝から;1000000002,131016,2021-06-01,家庭連携加算 10:03～11:32;"
				+ "1000000002,131016,2021-06-02,事業所内相談支援加算 ペアトレーニング 17:00-17:30;", rows("備考テーブル"));
		// 家庭連携 and 相談 times come from 備考, minutes cut to five
		assertEquals("1000000002,131016,2021-06-01,10:00:00,11:30:00,1;1000000002,131016,2021-06-02,17:00:00,17:30:00,3;",
				rows("児童実績テーブル"));
		// the calendar shows the imported month
		assertEquals("2021年6月", main.monthLabel.getText());
		// Calendar row 0, index 0, is June 1st of the first user and shows the same value as the
		// table.
		assertEquals(775, Main.calBox.calModel.meisais.get(0).calRowItem.jisseki[0]);

		// a row of a longer month than the one shown
		assertEquals("実績CSVデータの読み込みが完了しました。", importCsv(main, csv(file.getParentFile(), "鈴木 花子,2021/7/31,,14:00,17:00,,,,,,,\n")));
		// Importing a lone July row moves the shown month to July.
		assertEquals("2021年7月", main.monthLabel.getText());
		// Index 30 is July 31st of the second user. It exists only because July has 31 days, where
		// June would give 30 slots.
		assertEquals(1, Main.calBox.calModel.meisais.get(1).calRowItem.jisseki[30]);
	}

	@Test
	void badRowsGiveTheirMessageAndAreSkipped() throws Exception {
		Main main = setUp();
		File dir = Files.createTempDirectory("csv").toFile();
		// Every line but the last is refused. Messages count lines from 1; the unregistered name
		// is reported without a line number. Both 2021/6 and 2021/6/31 are rejected as bad dates.
		String message = importCsv(main, csv(dir, ",2021/6/1,,10:00,15:00,,,,,,,,,\n"
				+ "佐藤 一郎,2021/6/1,,10:00,15:00,,,,,,,,,\n"
				+ "山田 太郎,2021/6,,10:00,15:00,,,,,,,,,\n"
				+ "山田 太郎,2021/6/5,,15:00,10:00,,,,,,,,,\n"
				+ "山田 太郎,2021/6/6,休み,,,,,,,,,,,\n"
				+ "山田 太郎,2021/6/7,,10:00,15:00,x,,,,,,,,\n"
				+ "山田 太郎,2021/6/8,,10:00,15:00,,,,,9,,,,\n"
				+ "鈴木 花子,2021/6/9,,10:00,15:00,,,1,,,,,家庭連携加算\n"
				+ "山田 太郎,2021/6/31,,10:00,15:00,,,,,,,,,\n"
				+ "山田 太郎,2021/6/10,,10:00,15:00,,,,,,,,,\n"));
		assertEquals("1行目：氏名が空欄です。\n"
				+ "佐藤 一郎さんは、わかるくんに登録されておりません。\n"
				+ "3行目：「年/月/日」欄をご確認ください。\n"
				+ "4行目：終了時間が開始時間以前です。\n"
				+ "5行目：「サービス提供の状況」欄に、「欠席」以外の文字列が記載されています。\n"
				+ "6行目：「送迎加算 往」欄には、整数を記載してください。\n"
				+ "7行目：「医療連携体制加算」欄に、「1」「2」「3」「4」「41」「42」「43」「6」以外の文字が記載されています。\n"
				+ "8行目：家庭連携加算の開始時間及び終了時間を備考に記載してください。\n"
				+ "9行目：「年/月/日」欄をご確認ください。\n"
				+ "\n実績CSVデータの読み込みが完了しました。", message);
		// Only the last line, the 10th, passed every check and was stored.
		assertEquals("1000000001,131016,2021-06-10,1;", rows("実績テーブルV41"));

		// When no row passes, the completion sentence is left out of the message.
		assertEquals("佐藤 一郎さんは、わかるくんに登録されておりません。\n", importCsv(main, csv(dir, "佐藤 一郎,2021/6/1,,,,,,,,,,,,\n")));
	}

	@Test
	void cancelRollsBack() throws Exception {
		Main main = setUp();
		StringBuilder text = new StringBuilder();
		// Twelve rows, one for each of June 1st to 12th.
		for (int d = 1; d <= 12; d++) {
			text.append("山田 太郎,2021/6/" + d + ",,10:00,15:00,,,,,,,,,\n");
		}
		File file = csv(Files.createTempDirectory("csv").toFile(), text.toString());
		// another connection holds the table, so the import waits at its first write
		Connection other = DriverManager.getConnection("jdbc:derby:" + new File(System.getProperty("brisara.dir"), "db"));
		// With autocommit off, the lock taken below is held until other.commit().
		other.setAutoCommit(false);
		Statement s = other.createStatement();
		// The exclusive lock makes the import's first write to this table wait, which leaves time
		// to press 中止.
		s.execute("LOCK TABLE 実績テーブルV41 IN EXCLUSIVE MODE");
		TestSupport.menu(main, "実績CSVデータの読み込み");
		TestSupport.chooseFile(file);
		JProgressBar bar = TestSupport.waitDialogWith(JProgressBar.class);
		// waitFor keeps polling while the probe returns null, so false has to be written as null
		// here.
		TestSupport.waitFor(() -> bar.getValue() >= 83 ? true : null);
		JButton cancel = TestSupport.find(bar.getParent(), JButton.class, b -> b.getText().equals("中止"));
		TestSupport.onEdt(cancel::doClick);
		// Committing releases the lock, so the waiting import can go on, see the cancel, and
		// finish.
		other.commit();
		assertEquals("読み込みを中止しました。", TestSupport.closeMessage());
		// Nothing of the twelve rows remains in either table after the cancel.
		assertEquals("", rows("実績テーブルV41"));
		assertEquals("", rows("時間テーブルV41"));
		assertTrue(!bar.isShowing());
		other.close();
	}
}
