/*
 * Imports a CSV, ticks users in the calendar, exports through the File menu, and expects the
 * written file to match the imported text exactly. The first test also covers a service type that
 * the CSV format does not handle, and a write that fails. The second covers a user who switches
 * from one service to another in mid-month. Each exported line is checked against the expected
 * text, so header order, line ends and blank fields all count.
 */
package brisara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ExportTest {
	/**
	 * This only picks the menu item and answers the chooser. The caller must then close the
	 * message box that the export shows.
	 */
	static void exportTo(Main main, File out) throws Exception {
		TestSupport.menu(main, "実績CSVデータの書き出し");
		TestSupport.chooseFile(out);
	}

	@Test
	void importedRecordsComeOutTheSame() throws Exception {
		TestSupport.newDataFolder();
		TestSupport.saveOffice(2021, 6, 45, 61);
		TestSupport.addUser(1000000001L, "山田 太郎", 45, 0, "", "");
		TestSupport.addUser(1000000002L, "鈴木 花子", 61, 0, "", "");
		TestSupport.addUser(1000000003L, "田中 次郎", 22, 0, "", "");
		TestSupport.addUser(1000000004L, "佐藤 一郎", 45, 0, "", "");
		Main main = TestSupport.startAt(2021, 6);
		File dir = Files.createTempDirectory("csv").toFile();
		// The text uses \r\n line ends and a quoted header line before each service type's rows.
		// The final assertEquals compares the whole file, so any difference in these fails the
		// test.
		String csv = "\"#氏名\",年/月/日,サービス提供の状況,開始時間,終了時間,送迎加算 往,復,訪問支援特別加算 時間数,食事提供加算,"
				+ "医療連携体制加算,体験利用加算,地域協働加算,施設外支援,備考\r\n"
				+ "山田 太郎,2021/6/1,,10:00,15:00,1,1,,1,42,,,,朝から\r\n"
				+ "山田 太郎,2021/6/2,欠席,,,,,,,,,,,\r\n"
				+ "山田 太郎,2021/6/3,,10:00,11:30,,,1.5,,,,,,\r\n"
				+ "\"#氏名\",年/月/日,サービス提供の状況,開始時間,終了時間,送迎加算 往,復,家庭連携加算時間数,食事提供加算,"
				+ "事業所内相談支援加算,医療連携体制加算,備考\r\n"
				+ "鈴木 花子,2021/6/1,,14:00,17:00,1,2,1.5,1,,52,家庭連携加算 10:00～11:30\r\n"
				+ "鈴木 花子,2021/6/2,欠席,,,,,,,,,体調不良\r\n";
		assertEquals("実績CSVデータの読み込みが完了しました。", ImportTest.importCsv(main, ImportTest.csv(dir, csv)));
		// This row belongs to the fourth user, who is never ticked below, so no line of it appears
		// in the expected file.
		Main.db.s.executeUpdate("INSERT INTO 実績テーブルV41 VALUES (1000000004, 131016, '2021-6-1', 1)");
		// setCalendar re-reads June, so the calendar model holds what the import and this insert
		// wrote before any rows are ticked.
		TestSupport.onEdt(() -> Main.calBox.setCalendar(2021, 6));

		for (int row = 0; row < 3; row++) {
			// r is a final copy of the loop index, since the lambda cannot capture row itself.
			int r = row;
			TestSupport.onEdt(() -> Main.calBox.table.setValueAt(true, r, 0));
		}
		File out = new File(dir, "out.csv");
		exportTo(main, out);
		// The user of service type 22 is ticked but skipped. The message names that user first and
		// then reports completion.
		assertEquals("田中 次郎 さんのサービス種類は、実績CSVデータの読み書きに対応していません。\n\n実績CSVデータの書き出しが完了しました。",
				TestSupport.closeMessage());
		// The file is read with the default charset, the same one ImportTest.csv used to write the
		// input.
		assertEquals(csv, new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));

		// a write that fails is told as such
		exportTo(main, new File("/dev/full"));
		// The operating system's error text follows the colon. Writing to /dev/full fails with "No
		// space left on device".
		assertEquals("実績CSVデータの書き出しでエラーが発生しました:No space left on device", TestSupport.closeMessage());
	}

	@Test
	void userSwitchingServiceGetsAHeaderPerService() throws Exception {
		TestSupport.newDataFolder();
		TestSupport.saveOffice(2021, 6, 43, 45);
		// A サービス1開始日 of 2021-06-15 makes this a switching user rather than a multi-service user.
		// Days before the 15th fall under type 43 and later days under type 45, and each gets its
		// own header.
		TestSupport.addUser(1000000001L, "山田 太郎", 43, 45, ", サービス1開始日", ", '2021-6-15'");
		Main main = TestSupport.startAt(2021, 6);
		File dir = Files.createTempDirectory("csv").toFile();
		String csv = "\"#氏名\",年/月/日,サービス提供の状況,開始時間,終了時間,送迎加算 往,復,訪問支援特別加算 時間数,食事提供加算,"
				+ "医療連携体制加算,通勤訓練加算(未対応),体験利用加算,支援計画会議実施加算,移行準備支援体制加算,備考\r\n"
				+ "山田 太郎,2021/6/14,,10:00,15:00,,,,,43,,,1,,\r\n"
				+ "\"#氏名\",年/月/日,サービス提供の状況,開始時間,終了時間,送迎加算 往,復,訪問支援特別加算 時間数,食事提供加算,"
				+ "医療連携体制加算,体験利用加算,地域協働加算,施設外支援,備考\r\n"
				+ "山田 太郎,2021/6/15,,10:00,15:00,,,,,6,,,,施設外就労\r\n";
		assertEquals("実績CSVデータの読み込みが完了しました。", ImportTest.importCsv(main, ImportTest.csv(dir, csv)));
		// Each imported day becomes exactly one row of 実績テーブルV41, the 14th and the 15th, in
		// recipient and date order.
		assertEquals("1000000001,131016,2021-06-14,524293;1000000001,131016,2021-06-15,68;", ImportTest.rows("実績テーブルV41"));

		TestSupport.onEdt(() -> Main.calBox.table.setValueAt(true, 0, 0));
		File out = new File(dir, "out.csv");
		exportTo(main, out);
		assertEquals("実績CSVデータの書き出しが完了しました。", TestSupport.closeMessage());
		assertEquals(csv, new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));
	}
}
