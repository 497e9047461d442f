/*
 * Opens or creates the embedded Derby database under the data folder and makes sure every table
 * exists. The constructor runs the static CREATE_ strings found on OfficeYM, then the TABLES list,
 * each through create. create ignores an already-exists error, so the same code serves both the
 * first start and later ones. The connection and one shared Statement are used directly by other
 * classes through Main.db.
 */
package brisara;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * データフォルダ内の組み込みDerbyデータベースです。初回に作成し、無いテーブルを作ります。
 * データフォルダは既定で ~/brisara、システムプロパティ brisara.dir で変更できます。
 */
public class DataBase {
	Connection con;
	/**
	 * This shared statement serves unparameterised queries such as the user list in CalBox;
	 * running a new query on it closes its previous ResultSet.
	 */
	Statement s;
	/** 直前に読み込んだCSVのフォルダ。次のファイル選択はここから開く */
	File saveDirectory;

	/** 年月の無いテーブルと実績のテーブル、利用者テーブル */
	static final String[] TABLES = {
		"CREATE TABLE 事業所住所テーブル(住所 VARCHAR(150), 電話番号 VARCHAR(50), 氏名 VARCHAR(50))",
		"CREATE TABLE 家賃テーブル(家賃 INT DEFAULT 0)",
		"CREATE TABLE 包括テーブル(包括型 INT DEFAULT 0)",
		"CREATE TABLE 処遇改善テーブル(処遇改善 INT DEFAULT 0)",
		"CREATE TABLE キャリアパス要件テーブル(要件 INT DEFAULT 2)",
		"CREATE TABLE 事業運営安定化テーブル(保障単位数 INT DEFAULT 0)",
		"CREATE TABLE 移行時運営安定化テーブル(保障単位数 INT DEFAULT 0)",
		"CREATE TABLE 送迎加算２テーブル(送迎加算２あり INT DEFAULT 0)",
		"CREATE TABLE 短時間定着テーブル(短時間 INT DEFAULT 0, 定着 INT DEFAULT 0)",
		"CREATE TABLE 事業所H27テーブル(福祉専門職員H27 INT DEFAULT 0, 送迎加算H27 INT DEFAULT 0, 平均利用時間H27 INT DEFAULT 0, 就労定着実績H27 INT DEFAULT 0, 特定事業所 INT DEFAULT 0)",
		"CREATE TABLE 児童事業所テーブル(有資格者 INT DEFAULT 0, 管理責任者専任加算 INT DEFAULT 0, 指導員加配加算 INT DEFAULT 0)",
		"CREATE TABLE おやつテーブル(おやつ有 INT DEFAULT 0, おやつ単価 INT DEFAULT 0)",
		"CREATE TABLE 重症心身テーブル(主たる障害種別 INT DEFAULT 1)",
		"CREATE TABLE 重症心身定員テーブル(定員 INT DEFAULT 5)",
		"CREATE TABLE 基準該当テーブル(基準該当 INT DEFAULT 0)",
		"CREATE TABLE 共生型テーブル(共生型 INT DEFAULT 0)",
		"CREATE TABLE 実績テーブルV41(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 実績 INT)",
		"CREATE TABLE 種類実績テーブル(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 種類実績 INT)",
		"CREATE TABLE 時間テーブルV41(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 開始時間 TIME, 終了時間 TIME)",
		"CREATE TABLE 児童実績テーブル(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 開始時間 TIME, 終了時間 TIME, 実績 INT)",
		"CREATE TABLE 送迎テーブル(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 往 INT, 復 INT)",
		"CREATE TABLE 医療実績テーブル(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 医療 INT)",
		"CREATE TABLE 備考テーブル(受給者証番号 BIGINT, 市町村番号 BIGINT, 日付 DATE, 備考 VARCHAR(500))",
		"CREATE TABLE 利用者テーブル(受給者証番号 BIGINT NOT NULL, 市町村番号 BIGINT NOT NULL, 氏名 VARCHAR(50), "
				+ "サービス種類コード INT DEFAULT 0, サービス種類コード1 INT DEFAULT 0, サービス種類コード2 INT DEFAULT 0, "
				+ "サービス終了 INT DEFAULT 0, サービス終了日 DATE, サービス1終了 INT DEFAULT 0, サービス1終了日 DATE, "
				+ "サービス1開始日 DATE, PRIMARY KEY (受給者証番号, 市町村番号))"};

	/** データフォルダ */
	static File getDirectory() {
		// The property takes precedence over the brisara folder under user.home.
		String dir = System.getProperty("brisara.dir");
		return dir != null ? new File(dir) : new File(System.getProperty("user.home"), "brisara");
	}

	DataBase() throws Exception {
		File dir = getDirectory();
		// mkdirs creates any missing parents and does nothing if the folder exists, so Derby can
		// create db inside it.
		dir.mkdirs();
		// create=true makes Derby build the database on first use and simply connect afterwards.
		con = DriverManager.getConnection("jdbc:derby:" + new File(dir, "db").getAbsolutePath() + ";create=true");
		s = con.createStatement();
		// Only fields whose names start with CREATE_ are used, and get(null) reads them as static
		// values, so each must be a static String holding a CREATE statement; these run before
		// TABLES.
		for (Field f : OfficeYM.class.getDeclaredFields()) {
			if (f.getName().startsWith("CREATE_")) {
				create((String) f.get(null));
			}
		}
		for (String sql : TABLES) {
			create(sql);
		}
	}

	/** テーブルが既にあれば何もしない */
	void create(String sql) throws SQLException {
		try {
			s.executeUpdate(sql);
		} catch (SQLException e) {
			// X0Y32 is Derby's state for an object that already exists; any other failure is
			// rethrown and stops the constructor.
			if (!"X0Y32".equals(e.getSQLState())) throw e;
		}
	}

	void setSaveDirectory(File file) {
		// Keeps the folder containing the chosen file, not the file itself.
		saveDirectory = file.getParentFile();
	}
}
