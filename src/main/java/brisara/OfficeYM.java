/*
 * Reads and writes one office's settings, which are spread over many tables keyed by a
 * first-of-month 年月 date. getOffice builds an Office for a requested month: for each table,
 * getQueryString picks the single stored month nearest to the request, searching upward or
 * downward. setOffice writes every field of an Office back under office.year and office.month,
 * clearing that month's rows in each table before inserting. reset removes that month from the
 * same tables. All three share the connection db.con and the statement db.s; setOffice and reset
 * switch auto-commit off while they work and switch it back on afterwards.
 */
package brisara;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * OfficeYMクラスは、年月テーブルから事業所に関する情報を取得し、設定するクラスです。
 */
public class OfficeYM extends Office{
	/**
	 * 事業所テーブル年月テーブル名です。
	 */
	static final String OFFICE_TABLE_YM="事業所テーブル年月";
	/**
	 * One row per month holding address, phone and name. getOffice falls back to the table without
	 * the 年月 suffix when no month resolves here.
	 */
	static final String OFFICE_JUUSYO_TABLE_YM="事業所住所テーブル年月";
	/**
	 * The key is (年月, code), so a month can hold several service types; getOffice gathers them all
	 * into syuruis.
	 */
	static final String SYURUI_TABLE_YM="サービス種類テーブル年月";
	/**
	 * Holds several codes per month. setOffice also stores a code 0 for each saved month, and
	 * getOffice skips that code when reading.
	 */
	static final String KASAN_TABLE_YM="事業所加算テーブル年月";
	/**
	 * The key is (年月, 職員配置), so several values per month are read into shokuinhaitis.
	 */
	static final String SHOKUINHAITI_TABLE_YM="職員配置テーブル年月";
	/**
	 * Written and read only when office.after(2021) holds. A stored 0 or a missing row makes
	 * getOffice fall back to shokuinhaiti.
	 */
	static final String SHOKUINHAITIB_TABLE_YM="職員配置Bテーブル年月";
	/**
	 * setOffice writes a row here only for a manual setting. In auto mode the month is left
	 * without a row.
	 */
	static final String KIKANTYOUKA_TABLE_YM="期間超過テーブル年月";
	static final String CHIIKIKUBUN_TABLE_YM="地域区分テーブル年月";
	static final String YACHIN_TABLE_YM="家賃テーブル年月";
	/**
	 * A list of rent values per month, separate from the single value in 家賃テーブル年月. getOffice puts
	 * the single value at the front of the list when the list lacks it.
	 */
	static final String YACHINS_TABLE_YM="家賃sテーブル年月";
	static final String HOUKATU_TABLE_YM="包括テーブル年月";	
	static final String CHIIKI53_TABLE_YM="地域移行テーブル年月";
	static final String CHIIKIR03_TABLE_YM="地域R03テーブル年月";
	static final String SYOGUUKAIZEN_TABLE_YM="処遇改善テーブル年月";
	static final String SYOGUUYOUKEN_TABLE_YM="キャリアパス要件テーブル年月";
	/**
	 * Read by getOffice only when syoguuKaizen is above 0.
	 */
	static final String SYOGUU_SYURUI_TABLE_YM="処遇改善サービス種類テーブル年月";
	static final String SYOGUUR01_TABLE_YM="特定処遇改善テーブル年月";
	/**
	 * Read by getOffice only when syoguuR01 is above 0.
	 */
	static final String SYOGUUR01_SYURUI_TABLE_YM="特定処遇改善サービス種類テーブル年月";
	static final String SOUGEI2_TABLE_YM="送迎加算２テーブル年月";
	static final String SOUGEID_TABLE_YM="送迎加算Dテーブル年月";
	static final String TANTEI_TABLE_YM="短時間定着テーブル年月";
	static final String OFFICEH27_TABLE_YM="事業所H27テーブル年月";
	static final String TOKUBETUCHIIKI_TABLE_YM="特別地域テーブル年月";
	static final String OFFICEH30_22_TABLE_YM="事業所H30_22テーブル年月";
	static final String OFFICEH30_41_TABLE_YM="事業所H30_41テーブル年月";
	static final String OFFICEH30_42_TABLE_YM="事業所H30_42テーブル年月";
	static final String OFFICEH30_43_TABLE_YM="事業所H30_43テーブル年月";
	static final String OFFICEH30_45_TABLE_YM="事業所H30_45テーブル年月";
	static final String OFFICEH30_46_TABLE_YM="事業所H30_46テーブル年月";
	static final String OFFICEH30_47_TABLE_YM="事業所H30_47テーブル年月";
	static final String OFFICEH30_47_TABLE2_YM="事業所H30_47テーブル2年月";
	/**
	 * This table and the four change tables below are looked up by the exact month the office row
	 * was loaded from, not by nearest month. Each holds a day of the month and the value that
	 * applies from that day.
	 */
	static final String FUKUSISENMONHENKOU_TABLE_YM="福祉専門変更テーブル年月";
	static final String SHOKUINHAITIHENKOU_TABLE_YM="職員配置変更テーブル年月";
	static final String TEIINHENKOU_TABLE_YM="定員変更テーブル年月";
	static final String CHINGINAHENKOU_TABLE_YM="賃金A変更テーブル年月";
	static final String MOKUHYOUBHENKOU_TABLE_YM="目標B変更テーブル年月";
	/**
	 * Holds the first 指導員加配加算 value, shared by the 61 and 63 fields. The 63 pair can be overridden
	 * later from 児童事業所H30テーブル3年月.
	 */
	static final String OFFICEJ_TABLE_YM="児童事業所テーブル年月";
	static final String OFFICEJ30_TABLE_YM="児童事業所H30テーブル年月";
	static final String OFFICEJ30_TABLE2_YM="児童事業所H30テーブル2年月";
	/**
	 * Its columns default to -1, and getOffice applies only non-negative values. A -1 therefore
	 * keeps whatever was derived from the tables read earlier.
	 */
	static final String OFFICEJ30_TABLE3_YM="児童事業所H30テーブル3年月";
	static final String OFFICEJ30_TABLE4_YM="児童事業所H30テーブル4年月";
	static final String OFFICEJ30_TABLE5_YM="児童事業所H30テーブル5年月";
	static final String HOHOUSENMON_TABLE_YM="保訪専門テーブル年月";
	static final String OFFICE_KYOUSEI_TABLE_YM="共生型事業所テーブル年月";
	static final String JUUSYOUSINSINTEIIN_TABLE_YM="重症心身定員テーブル年月";
	static final String JUUSYOUSINSIN_TABLE_YM="重症心身テーブル年月";
	static final String OYATU_TABLE_YM="おやつテーブル年月";
	/**
	 * The table name carries no 年月 suffix, yet its CREATE string below gives it a 年月 key.
	 * getQueryString and the delete-then-insert steps treat it like the month tables.
	 */
	static final String SYOKUHI_TABLE_YM="食費テーブル";
	static final String ISIMIHAITI_TABLE_YM="医師未配置テーブル年月";
	static final String KOUSOKUGEN_TABLE_YM="拘束減テーブル年月";
	static final String MIKOUHYOU_TABLE_YM="未公表テーブル年月";
	/**
	 * The table name spells R30 while the constant says R03. The CREATE string uses the same table
	 * name, so a rename has to change both places.
	 */
	static final String YAKAN_R03_TABLE_YM="夜間R30テーブル年月";
	/**
	 * Holds (加算, 人数) pairs for each month, read into yakan34s regardless of year.
	 */
	static final String YAKAN_34_TABLE_YM="夜間34テーブル年月";

	/**
	 * 事業所テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICE_TABLE_YM=
			"CREATE TABLE 事業所テーブル年月("+
				"年月             DATE NOT NULL PRIMARY KEY, "+
				"事業所番号       BIGINT, "+
				"名称             VARCHAR(50), "+
				"都道府県         VARCHAR(50), "+
				"市町村           VARCHAR(50), "+
				"地域区分         INT DEFAULT 1, "+
				"定員             INT DEFAULT 1, "+
				"職員配置基準     INT DEFAULT 1, "+//職員配置
				"福祉専門職員     INT DEFAULT 0, "+
				"地方公共団体     INT DEFAULT 0, "+
				"生活指導員等欠員 INT DEFAULT 0, "+
				"開始時間         TIME DEFAULT '8:30', "+
				"終了時間         TIME DEFAULT '17:00', "+
				"休日開始時間     TIME DEFAULT '8:30', "+
				"休日終了時間     TIME DEFAULT '17:00')";

	/**
	 * 事業所住所テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICE_JUUSYO_TABLE_YM=
			"CREATE TABLE 事業所住所テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 住所 VARCHAR(150), 電話番号 VARCHAR(50), 氏名 VARCHAR(50))";
	
	/**
	 * サービス種類テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYURUI_TABLE_YM=
			"CREATE TABLE サービス種類テーブル年月(年月 DATE NOT NULL, サービス種類コード INT DEFAULT 0, PRIMARY KEY (年月, サービス種類コード))";
	
	/**
	 * 事業所加算テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_KASAN_TABLE_YM=
			"CREATE TABLE 事業所加算テーブル年月(年月 DATE NOT NULL, コード INT DEFAULT 0, PRIMARY KEY (年月, コード))";
	
	/**
	 * 職員配置テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SHOKUINHAITI_TABLE_YM=
			"CREATE TABLE 職員配置テーブル年月(年月 DATE NOT NULL, 職員配置 INT DEFAULT 0, PRIMARY KEY (年月, 職員配置))";
	
	/**
	 * 職員配置Bテーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SHOKUINHAITIB_TABLE_YM=
			"CREATE TABLE 職員配置Bテーブル年月(年月 DATE NOT NULL, 職員配置B INT DEFAULT 0, PRIMARY KEY (年月))";
	/**
	 * 期間超過テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_KIKANTYOUKA_TABLE_YM=
			"CREATE TABLE 期間超過テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 期間超過 INT DEFAULT 2)";
	
	/**
	 * 地域区分テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_CHIIKIKUBUN_TABLE_YM=
			"CREATE TABLE 地域区分テーブル年月(年月 DATE NOT NULL, 地域区分 INT DEFAULT 0, PRIMARY KEY (年月, 地域区分))";
	
	/**
	 * 家賃テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_YACHIN_TABLE_YM=
			"CREATE TABLE 家賃テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 家賃 INT DEFAULT 0)";
	
	/**
	 * 家賃sテーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_YACHINS_TABLE_YM=
			"CREATE TABLE 家賃sテーブル年月(年月 DATE NOT NULL, 家賃 INT DEFAULT 0, PRIMARY KEY (年月, 家賃))";
	
	/**
	 * 包括テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_HOUKATU_TABLE_YM=
			"CREATE TABLE 包括テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 包括型 INT DEFAULT 0)";
	
	/**
	 * 地域移行テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_CHIIKI53_TABLE_YM=
			"CREATE TABLE 地域移行テーブル年月(年月 DATE NOT NULL PRIMARY KEY, サービス費 INT DEFAULT 1)";
	
	/**
	 * 地域R03テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_CHIIKIR03_TABLE_YM=
			"CREATE TABLE 地域R03テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 地域生活     INT DEFAULT 0, ピアサポート INT DEFAULT 0, 居住支援     INT DEFAULT 0)";

	/**
	 * 処遇改善テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOGUUKAIZEN_TABLE_YM=
			"CREATE TABLE 処遇改善テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 処遇改善 INT DEFAULT 0)";
	
	/**
	 * キャリアパス要件テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOGUUYOUKEN_TABLE_YM=
			"CREATE TABLE キャリアパス要件テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 要件 INT DEFAULT 2)";
	
	/**
	 * 処遇改善サービス種類テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOGUU_SYURUI_TABLE_YM=
			"CREATE TABLE 処遇改善サービス種類テーブル年月(年月 DATE NOT NULL, サービス種類コード INT DEFAULT 0, PRIMARY KEY (年月, サービス種類コード))";
	
	/**
	 * 特定処遇改善テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOGUUR01_TABLE_YM=
			"CREATE TABLE 特定処遇改善テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 特定処遇改善 INT DEFAULT 0)";
	
	/**
	 * 特定処遇改善サービス種類テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOGUUR01_SYURUI_TABLE_YM=
			"CREATE TABLE 特定処遇改善サービス種類テーブル年月(年月 DATE NOT NULL, サービス種類コード INT DEFAULT 0, PRIMARY KEY (年月, サービス種類コード))";
	
	/**
	 * 送迎加算２テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SOUGEI2_TABLE_YM=
			"CREATE TABLE 送迎加算２テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 送迎加算２あり INT DEFAULT 0)";
	
	/**
	 * 送迎加算Dテーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SOUGEID_TABLE_YM=
			"CREATE TABLE 送迎加算Dテーブル年月(年月 DATE NOT NULL PRIMARY KEY, 同一敷地内送迎あり INT DEFAULT 0)";
	
	/**
	 * 短時間定着テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_TANTEI_TABLE_YM=
			"CREATE TABLE 短時間定着テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 短時間 INT DEFAULT 0, 定着   INT DEFAULT 0)";
	
	/**
	 * 事業所H27テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH27_TABLE_YM=
			"CREATE TABLE 事業所H27テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 福祉専門職員H27  INT DEFAULT 0, 送迎加算H27      INT DEFAULT 0, 平均利用時間H27  INT DEFAULT 0, 就労定着実績H27  INT DEFAULT 0, 特定事業所       INT DEFAULT 0)";
	
	/**
	 * 事業所H30_22テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_22_TABLE_YM=
			"CREATE TABLE 事業所H30_22テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 就労定員      INT DEFAULT 0, 就労人数      INT DEFAULT 0)";
	
	/**
	 * 事業所H30_41テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_41_TABLE_YM=
			"CREATE TABLE 事業所H30_41テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 就労定員      INT DEFAULT 0, 就労人数      INT DEFAULT 0)";
	
	/**
	 * 事業所H30_42テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_42_TABLE_YM=
			"CREATE TABLE 事業所H30_42テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 就労定員      INT DEFAULT 0, 就労人数      INT DEFAULT 0)";
	
	/**
	 * 事業所H30_43テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_43_TABLE_YM=
			"CREATE TABLE 事業所H30_43テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 就労定着実績  INT DEFAULT 1)";
	
	/**
	 * 事業所H30_45テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_45_TABLE_YM=
			"CREATE TABLE 事業所H30_45テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 平均労働時間  INT DEFAULT 1, 就労定員      INT DEFAULT 0, 就労人数      INT DEFAULT 0)";
	
	/**
	 * 事業所H30_46テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_46_TABLE_YM=
			"CREATE TABLE 事業所H30_46テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 平均工賃月額  INT DEFAULT 1, 就労定員      INT DEFAULT 0, 就労人数      INT DEFAULT 0)";
	
	/**
	 * 事業所H30_47テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_47_TABLE_YM=
			"CREATE TABLE 事業所H30_47テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 就労定着率  INT DEFAULT 1)";
	
	/**
	 * 事業所H30_47テーブル2年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEH30_47_TABLE2_YM=
			"CREATE TABLE 事業所H30_47テーブル2年月(年月 DATE NOT NULL PRIMARY KEY, 利用者数  INT DEFAULT 1)";
	
	/**
	 * 福祉専門変更テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_FUKUSISENMONHENKOU_TABLE_YM=
			"CREATE TABLE 福祉専門変更テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 日           INT DEFAULT 0, 福祉専門職員 INT DEFAULT 0)";
	
	/**
	 * 職員配置変更テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SHOKUINHAITIHENKOU_TABLE_YM=
			"CREATE TABLE 職員配置変更テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 日       INT DEFAULT 0, 職員配置 INT DEFAULT 0)";
	
	/**
	 * 定員変更テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_TEIINHENKOU_TABLE_YM=
			"CREATE TABLE 定員変更テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 日   INT DEFAULT 0, 定員 INT DEFAULT 0)";
	
	/**
	 * 賃金A変更テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_CHINGINAHENKOU_TABLE_YM=
			"CREATE TABLE 賃金A変更テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 日     INT DEFAULT 0, コード INT DEFAULT 0)";
	
	/**
	 * 目標B変更テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_MOKUHYOUBHENKOU_TABLE_YM=
			"CREATE TABLE 目標B変更テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 日     INT DEFAULT 0, コード INT DEFAULT 0)";
	
	/**
	 * 児童事業所テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ_TABLE_YM=
			"CREATE TABLE 児童事業所テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 有資格者           INT DEFAULT 0, 管理責任者専任加算 INT DEFAULT 0, 指導員加配加算     INT DEFAULT 0)";
	
	/**
	 * 児童事業所H30テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ30_TABLE_YM=
			"CREATE TABLE 児童事業所H30テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 未就学           INT DEFAULT 1, 区分             INT DEFAULT 1, 平日時間         INT DEFAULT 1, 看護職員加配加算 INT DEFAULT 0)";
	
	/**
	 * 児童事業所H30テーブル2年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ30_TABLE2_YM=
			"CREATE TABLE 児童事業所H30テーブル2年月(年月 DATE NOT NULL PRIMARY KEY, 指導員加配加算2 INT DEFAULT 0)";
	
	/**
	 * 児童事業所H30テーブル3年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ30_TABLE3_YM=
			"CREATE TABLE 児童事業所H30テーブル3年月(年月 DATE NOT NULL PRIMARY KEY, 指導員加配加算1 INT DEFAULT -1, 指導員加配加算2 INT DEFAULT -1)";
	
	/**
	 * 児童事業所H30テーブル4年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ30_TABLE4_YM=
			"CREATE TABLE 児童事業所H30テーブル4年月(年月 DATE NOT NULL PRIMARY KEY, 看護職員加配加算61 INT DEFAULT 0, 看護職員加配加算63 INT DEFAULT 0)";
	
	/**
	 * 児童事業所H30テーブル5年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICEJ30_TABLE5_YM=
			"CREATE TABLE 児童事業所H30テーブル5年月(年月 DATE NOT NULL PRIMARY KEY, 特別支援加算61 INT DEFAULT 0, 特別支援加算63 INT DEFAULT 0)";
	
	/**
	 * 保訪専門テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_HOHOUSENMON_TABLE_YM=
			"CREATE TABLE 保訪専門テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 保訪専門 INT DEFAULT 0)";
	
	/**
	 * 共生型事業所テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OFFICE_KYOUSEI_TABLE_YM=
			"CREATE TABLE 共生型事業所テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 共生型加算 INT DEFAULT 0)";
	
	/**
	 * 重症心身定員テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_JUUSYOUSINSINTEIIN_TABLE_YM=
			"CREATE TABLE 重症心身定員テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 定員 INT DEFAULT 5)";
	
	/**
	 * 重症心身テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_JUUSYOUSINSIN_TABLE_YM=
			"CREATE TABLE 重症心身テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 主たる障害種別 INT DEFAULT 1)";
	
	/**
	 * おやつテーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_OYATU_TABLE_YM=
			"CREATE TABLE おやつテーブル年月(年月 DATE NOT NULL PRIMARY KEY, おやつ有   INT DEFAULT 0, おやつ単価 INT DEFAULT 0)";
	
	/**
	 * 食費テーブルの作成に使用するクエリ文字列です。
	 */
	static final String CREATE_SYOKUHI_TABLE_YM=
			"CREATE TABLE 食費テーブル(年月 DATE NOT NULL PRIMARY KEY, 朝食有   INT DEFAULT 0, 朝食単価 INT DEFAULT 0, 昼食有   INT DEFAULT 0, 昼食単価 INT DEFAULT 0, 夕食有   INT DEFAULT 0, 夕食単価 INT DEFAULT 0)";
	
	/**
	 * 医師未配置テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_ISIMIHAITI_TABLE_YM=
			"CREATE TABLE 医師未配置テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 医師未配置 INT DEFAULT 0)";
	
	/**
	 * 拘束減テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_KOUSOKUGEN_TABLE_YM=
			"CREATE TABLE 拘束減テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 減算 INT DEFAULT 0)";
	
	/**
	 * 未公表テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_MIKOUHYOU_TABLE_YM=
			"CREATE TABLE 未公表テーブル年月(年月 DATE NOT NULL PRIMARY KEY, 減算 INT DEFAULT 0)";
	
	/**
	 * 夜間R30テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_YAKAN_R03_TABLE_YM=
			"CREATE TABLE 夜間R30テーブル年月(年月 DATE NOT NULL, 加算 INT DEFAULT 0, 人数 INT DEFAULT 0, PRIMARY KEY (年月, 加算, 人数))";
	
	/**
	 * 夜間34テーブル年月の作成に使用するクエリ文字列です。
	 */
	static final String CREATE_YAKAN_34_TABLE_YM=
			"CREATE TABLE 夜間34テーブル年月(年月 DATE NOT NULL, 加算 INT DEFAULT 0, 人数 INT DEFAULT 0, PRIMARY KEY (年月, 加算, 人数))";
	
	/**
	 * Builds an Office for year and month; min selects the nearest stored month at or after the
	 * request, otherwise at or before it. Every table resolves its own nearest month separately.
	 * With stored office months 2021-4 and kasan months 2021-6, a request for 2021-8 with min
	 * false takes the office row from April and the codes from June. Returns null when the office
	 * table has no qualifying row. Any exception prints a trace and ends the process through
	 * System.exit.
	 */
	static Office getOffice(DataBase db, int year, int month, boolean min){
		try{
			//事業所番号、事業所名、地域区分、定員、職員配置基準、福祉専門職員、地方公共団体、生活指導員等欠員を得る
			//min==trueなら選択年月以降で最も近いものを、そうでなければ選択年月以前で最も近いものを選ぶ
			String q=getQueryString(OFFICE_TABLE_YM,year,month,min);
			// Every query reuses the single statement db.s. Under JDBC, running a statement closes
			// the ResultSet it returned before, so each result is fully read before the next query
			// runs.
			ResultSet rs=db.s.executeQuery(q);
			Office res=null;
			// Only the office table decides whether an Office is returned. Without a row here, the
			// else branch at the end closes the result and res stays null.
			if(rs.next()){
				long no=rs.getLong("事業所番号");
				String name=rs.getString("名称");
				String ken=rs.getString("都道府県");
				String city=rs.getString("市町村");
				// Rewrites one spelling of a city name into another so that the name comparisons
				// against the City tables further down can match.
				if(city.equals("四条畷市")){city="四條畷市";}
				int chiikiKubun=rs.getInt("地域区分");
				int teiin=rs.getInt("定員");
				int shokuinhaitiKijun=rs.getInt("職員配置基準");
				int fukusiShokuin=rs.getInt("福祉専門職員");
				int chiikiKoukyou=rs.getInt("地方公共団体");
				int seikatsuShidoin=rs.getInt("生活指導員等欠員");
				//開始時間、終了時間、休日開始時間、休日終了時間を得る
				Time startTime=rs.getTime("開始時間");
				Time endTime=rs.getTime("終了時間");
				Time startTime2=rs.getTime("休日開始時間");
				Time endTime2=rs.getTime("休日終了時間");
				// The 年月 of the row actually chosen, which may differ from the requested month. It
				// becomes loadYear and loadMonth below.
				Date date=rs.getDate("年月");
				Calendar ym=Calendar.getInstance();
				ym.setTime(date);
				//startTime_は開始時間、endTime_は終了時間、startTime2_は休日開始時間、endTime2_は休日終了時間である
				Calendar startTime_=Calendar.getInstance(),endTime_=Calendar.getInstance();
				startTime_.setTime(startTime);
				endTime_.setTime(endTime);
				Calendar startTime2_=Calendar.getInstance(),endTime2_=Calendar.getInstance();
				startTime2_.setTime(startTime2);
				endTime2_.setTime(endTime2);
				// Closed here because the same statement is used for the address query next.
				rs.close();
				
				int kubun21=21;
				int kubun20=20;
				int kubunR03=20;

				//Officeクラスのオブジェクトを生成
				res=new Office(no,name,ken,city,chiikiKubun,kubun21,kubun20,teiin,shokuinhaitiKijun,fukusiShokuin
						,chiikiKoukyou,seikatsuShidoin,startTime_,endTime_,db);
				// The holiday hours are not constructor arguments, so they are set on the object
				// directly.
				res.startTime2=startTime2_;
				res.endTime2=endTime2_;				
				// year and month keep the requested month, while loadYear and loadMonth record the
				// month the office row came from. The change-table logic further down compares the
				// two.
				res.year=year;
				res.month=month;
				res.chiikiKubun30=kubun20;
				res.chiikiKubunR03=kubunR03;
				//読み込んだデータの年を得る
				res.loadYear=ym.get(Calendar.YEAR);
				//読み込んだデータの月を得る
				res.loadMonth=ym.get(Calendar.MONTH)+1;
				
				//事業所住所、電話番号、氏名を得る
				q=getQueryString(OFFICE_JUUSYO_TABLE_YM,year,month,min);
				
				// Uses the same min direction as the office row. The resolved month may still
				// differ, because this table has its own set of stored months.
				rs=db.s.executeQuery(q);
				String juusyo,tel,simei;
				if(rs.next()){
					juusyo=rs.getString("住所");
					tel=rs.getString("電話番号");
					simei=rs.getString("氏名");
					res.juusyo=juusyo;res.tel=tel;res.simei=simei;
					rs.close();
				}else{
					// If the table without 年月 is empty too, juusyo, tel and simei are left as the
					// constructor set them.
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 事業所住所テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						juusyo=rs.getString("住所");
						tel=rs.getString("電話番号");
						simei=rs.getString("氏名");
						res.juusyo=juusyo;res.tel=tel;res.simei=simei;
					}
					rs.close();
				}
				//サービス種類を得る
				q=getQueryString(SYURUI_TABLE_YM,year,month,min);
				
				// Collects every service type code stored for the resolved month. The codes decide
				// the City variant just below and whether the 基準該当 and 共生型 tables are read at the
				// end.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int s=rs.getInt("サービス種類コード");
					res.syuruis.add(s);
				}
				rs.close();

				//res.syuruisに61,63,64,55のいずれかが含まれるならCityJを使用する。
				City city_=new City();
				// For the service codes 61, 63, 64 and 55 the CityJ lookup tables are used. The
				// three classification fields get the defaults 88, 8 and 8, which stay in place
				// when the city is not found below.
				if(res.syuruis.contains(61) || res.syuruis.contains(63) || res.syuruis.contains(64) || res.syuruis.contains(55)){
					city_=new CityJ();
					res.chiikiKubun24=88;
					res.chiikiKubun30=8;
					res.chiikiKubunR03=8;
				}
				
				//都道府県から市町村までのデータで地域区分を設定する
				int kenIndex=0;
				// Finds the prefecture's row in city_.kens. If no name matches, kenIndex stays 0,
				// so the following loops search the first prefecture's city list.
				for(int i=0;i<city_.kens.length;i++){
					if(city_.kens[i].equals(res.ken)){kenIndex=i;break;}
				}
				// Each entry is a pair {city name, number as text}. The first entry whose name
				// equals res.city supplies the value through parseInt, and if none matches the
				// field keeps its earlier value.
				for(int i=0;i<city_.chiikiKubun24[kenIndex].length;i++){
					if(city_.chiikiKubun24[kenIndex][i][0].equals(res.city)){
						res.chiikiKubun24=Integer.parseInt(city_.chiikiKubun24[kenIndex][i][1]);
						break;
					}
				}
				
				//24の地域区分から27の地域区分を取得
				res.chiikiKubun27=city_.getChiikiKubun27(res.chiikiKubun24);
				
				//平成30の地域区分
				for(int i=0;i<city_.chiikiKubun30[kenIndex].length;i++){
					// Same lookup against the chiikiKubun30 table. Without a match the field keeps
					// 20, or 8 for the CityJ case.
					if(city_.chiikiKubun30[kenIndex][i][0].equals(res.city)){
						res.chiikiKubun30=Integer.parseInt(city_.chiikiKubun30[kenIndex][i][1]);
						break;
					}
				}
				
				// Same lookup against the chiikiKubunR03 table, with the same fallback values.
				for(int i=0;i<city_.chiikiKubunR03[kenIndex].length;i++){
					if(city_.chiikiKubunR03[kenIndex][i][0].equals(res.city)){
						res.chiikiKubunR03=Integer.parseInt(city_.chiikiKubunR03[kenIndex][i][1]);
						break;
					}
				}
				
				//事業所加算を得る
				q=getQueryString(KASAN_TABLE_YM,year,month,min);
				
				// Code 0 is the marker row that setOffice adds to every saved month. Because of
				// it, a month saved with no codes still resolves here and reads back as empty
				// rather than taking another month's codes. Code 6880 is also skipped.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int k=rs.getInt("コード");
					if(k==0 || k==6880){continue;}
					res.kasans.add(k);
				}
				rs.close();

				//職員配置を得る
				q=getQueryString(SHOKUINHAITI_TABLE_YM,year,month,min);
				
				// Adds every 職員配置 value stored for the resolved month.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int s=rs.getInt("職員配置");
					res.shokuinhaitis.add(s);
				}
				rs.close();
				
				// The key of 職員配置Bテーブル年月 is 年月 alone, so the loop sees at most one row. A value of
				// 0, whether stored or left because no month resolved, is replaced by
				// shokuinhaiti.
				if(res.after(2021)){
					//2021年以降は職員配置Bテーブルを読む
					q=getQueryString(SHOKUINHAITIB_TABLE_YM,year,month,min);
					rs=db.s.executeQuery(q);
					while(rs.next()){
						res.shokuinhaitiB=rs.getInt("職員配置B");
					}
					if(res.shokuinhaitiB==0){
						res.shokuinhaitiB=res.shokuinhaiti;
					}
					rs.close();
				}

				//期間超過の反映
				res.kikantyoukaAuto=true;
				q=getQueryString(KIKANTYOUKA_TABLE_YM,year,month,min);
				
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int kikan=rs.getInt("期間超過");
					switch(kikan){
					case 0:res.kikantyouka41=false;res.kikantyouka42=false;res.kikantyouka43=false;res.kikantyoukaAuto=false;break;
					case 1:res.kikantyouka41=true;res.kikantyouka42=true;res.kikantyouka43=true;res.kikantyoukaAuto=false;break;
					case 2:res.kikantyoukaAuto=true;break;
					default:res.kikantyoukaAuto=true;
					}
				}
				rs.close();
				
				//地域区分の反映
				q=getQueryString(CHIIKIKUBUN_TABLE_YM,year,month,min);
				
				// Collects every stored 地域区分 value for the resolved month into chiikiKubuns.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int l=rs.getInt("地域区分");
					res.chiikiKubuns.add(l);
				}
				rs.close();
				
				//家賃
				q=getQueryString(YACHIN_TABLE_YM,year,month,min);
			
				// Takes the month row if there is one. Otherwise the loop over 家賃テーブル keeps the
				// value of the last row it reads, and with no rows yachin keeps its earlier value.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int y=rs.getInt("家賃");
					res.yachin=y;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 家賃テーブル";
					rs=db.s.executeQuery(q);
					while(rs.next()){
						int y=rs.getInt("家賃");
						res.yachin=y;
					}
					rs.close();
				}
				
				q=getQueryString(YACHINS_TABLE_YM,year,month,min);
				
				// Reads the month's rent list. If yachin is 30000 and the list is [20000, 25000],
				// the next step makes it [30000, 20000, 25000]; a list that already contains 30000
				// is left unchanged.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					int y=rs.getInt("家賃");
					res.yachins.add(y);
				}
				rs.close();
				
				//res.yachinsがres.yachinを含まない場合に先頭に追加する
				if(!res.yachins.contains(res.yachin)) {res.yachins.add(0,res.yachin);}
				
				//包括
				q=getQueryString(HOUKATU_TABLE_YM,year,month,min);
			
				// Same month-then-plain-table pattern as the address. With no row in either table,
				// houkatu keeps its earlier value.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int house=rs.getInt("包括型");
					res.houkatu=house;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 包括テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int house=rs.getInt("包括型");
						res.houkatu=house;
					}
					rs.close();
				}
				
				//地域移行
				q=getQueryString(CHIIKI53_TABLE_YM,year,month,min);
				// This value has no plain-table fallback. It changes only when a month row
				// resolves.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int chiiki53=rs.getInt("サービス費");
					res.chiiki53=chiiki53;
					rs.close();
				}
				
				//地域R03
				q=getQueryString(CHIIKIR03_TABLE_YM,year,month,min);
				// The three 地域R03 values are read together from one row and are left unchanged
				// when no month resolves.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					res.chiikiSeikatu=rs.getInt("地域生活");
					res.peerSupport=rs.getInt("ピアサポート");
					res.kyojuuSien=rs.getInt("居住支援");
					rs.close();
				}
				
				//処遇改善
				q=getQueryString(SYOGUUKAIZEN_TABLE_YM,year,month,min);
			
				// Read before the service-type list below, because that list is loaded only when
				// this value is above 0.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int syoguu=rs.getInt("処遇改善");
					res.syoguuKaizen=syoguu;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 処遇改善テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int syoguu=rs.getInt("処遇改善");
						res.syoguuKaizen=syoguu;
					}
					rs.close();
				}
				
				//キャリアパス要件
				q=getQueryString(SYOGUUYOUKEN_TABLE_YM,year,month,min);
			
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int youken=rs.getInt("要件");
					res.syoguuYouken=youken;
					rs.close();
				}else{
					rs.close();
					// Like the other fallbacks, this reads the table without 年月 when no month
					// resolves.
					q="SELECT * FROM キャリアパス要件テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int youken=rs.getInt("要件");
						res.syoguuYouken=youken;
					}
					rs.close();
				}
				
				//処遇改善サービス種類
				if(res.syoguuKaizen>0){//0なら処遇改善なし
					// Runs only when syoguuKaizen is above 0, as read just above. With 0,
					// syoguuSyuruis is left as it was.
					q=getQueryString(SYOGUU_SYURUI_TABLE_YM,year,month,min);
					rs=db.s.executeQuery(q);
					while(rs.next()){
						int syurui=rs.getInt("サービス種類コード");
						res.syoguuSyuruis.add(syurui);
					}
					rs.close();
				}
				
				//特定処遇改善
				q=getQueryString(SYOGUUR01_TABLE_YM,year,month,min);
			
				// No plain-table fallback. syoguuR01 changes only when a month row resolves, and
				// it gates the list that follows.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int syoguuR01=rs.getInt("特定処遇改善");
					res.syoguuR01=syoguuR01;
					rs.close();
				}
				//特定処遇改善サービス種類
				if(res.syoguuR01>0){//0なら特定処遇改善なし
					q=getQueryString(SYOGUUR01_SYURUI_TABLE_YM,year,month,min);
					rs=db.s.executeQuery(q);
					while(rs.next()){
						int syurui=rs.getInt("サービス種類コード");
						res.syoguuR01Syuruis.add(syurui);
					}
					rs.close();
				}
				
				//事業運営安定化加算
				q="SELECT * FROM 事業運営安定化テーブル";
				// This table has no 年月 column. The presence of any row turns the flag on and
				// supplies the guaranteed units; setOffice clears the table and writes one row
				// only when jigyouAntei is above 0.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					res.jigyouAntei=1;
					res.jigyouAnteiHosyouTani=rs.getInt("保障単位数");
				}
				rs.close();
				
				//移行時運営安定化加算
				q="SELECT * FROM 移行時運営安定化テーブル";
				// Uses the same presence-means-on rule as 事業運営安定化テーブル, with its own units column.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					res.ikoujiAntei=1;
					res.ikoujiAnteiHosyouTani=rs.getInt("保障単位数");
				}
				rs.close();
				
				//送迎加算２
				q=getQueryString(SOUGEI2_TABLE_YM,year,month,min);
				// Month row first, otherwise the first row of 送迎加算２テーブル. sougei2 keeps its earlier
				// value when both are empty.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int sougei2=rs.getInt("送迎加算２あり");
					res.sougei2=sougei2;
					rs.close();
				}else{
					rs.close();
					q="SELECT * FROM 送迎加算２テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int sougei2=rs.getInt("送迎加算２あり");
						res.sougei2=sougei2;
					}
					rs.close();
				}
				
				//送迎加算D
				q=getQueryString(SOUGEID_TABLE_YM,year,month,min);
				// No fallback. sougeiD changes only when a month row resolves.
				rs=db.s.executeQuery(q);

				if(rs.next()){
					int sougeiD=rs.getInt("同一敷地内送迎あり");
					res.sougeiD=sougeiD;
					rs.close();
				}
				
				//短時間定着
				q=getQueryString(TANTEI_TABLE_YM,year,month,min);
				// Unlike most fallbacks, this one ends by setting both values to 0 when the plain
				// table is empty too.
				rs=db.s.executeQuery(q);

				if(rs.next()){
					int tanjikanValue=rs.getInt("短時間");
					int teichakuValue=rs.getInt("定着");
					res.tanjikan=tanjikanValue;
					res.teichaku=teichakuValue;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 短時間定着テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int tanjikanValue=rs.getInt("短時間");
						int teichakuValue=rs.getInt("定着");
						res.tanjikan=tanjikanValue;
						res.teichaku=teichakuValue;
					}else{
						res.tanjikan=0;
						res.teichaku=0;
					}
					rs.close();
				}
				
				//以下は読み込んだ年月の変更テーブルから取得する
				//職員配置変更テーブル
				q="SELECT * FROM 職員配置変更テーブル年月 WHERE 年月='"+res.loadYear+"-"+res.loadMonth+"-1'";
				// Looks up the exact loaded month rather than the nearest one. If the loaded month
				// is 2020-4 with a change on day 15 to value 2, a request for 2020-4 records a
				// change on 2020-04-15. A request for 2020-6 makes 2 the base shokuinhaiti, and an
				// earlier month, reachable only with min true, ignores the row.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int shokuin=rs.getInt("職員配置");
					if(year==res.loadYear && month==res.loadMonth){
						res.shokuinhaitiHenkouAri=true;
						res.shokuinhaitiHenkouGo=shokuin;
						int day=rs.getInt("日");
						// Year and month come from the request and the day from the row. The time
						// of day is whatever Calendar.getInstance returned.
						res.shokuinhaitiHenkouDate=Calendar.getInstance();
						res.shokuinhaitiHenkouDate.set(Calendar.YEAR, year);
						res.shokuinhaitiHenkouDate.set(Calendar.MONTH, month-1);
						res.shokuinhaitiHenkouDate.set(Calendar.DATE, day);
					}else if(year==res.loadYear && month>res.loadMonth || year>res.loadYear){
						res.shokuinhaiti=shokuin;
					}
				}
				rs.close();
				
				//定員変更テーブル
				q="SELECT * FROM 定員変更テーブル年月 WHERE 年月='"+res.loadYear+"-"+res.loadMonth+"-1'";
				// Same three-way comparison as the staff change: a change within the requested
				// month, a new base teiin for later months, or nothing for earlier ones.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teiinGo=rs.getInt("定員");
					if(year==res.loadYear && month==res.loadMonth){
						res.teiinHenkouAri=true;
						res.teiinHenkouGo=teiinGo;
						int day=rs.getInt("日");
						res.teiinHenkouDate=Calendar.getInstance();
						res.teiinHenkouDate.set(Calendar.YEAR, year);
						res.teiinHenkouDate.set(Calendar.MONTH, month-1);
						res.teiinHenkouDate.set(Calendar.DATE, day);
					}else if(year==res.loadYear && month>res.loadMonth || year>res.loadYear){
						res.teiin=teiinGo;
					}
				}
				rs.close();
				
				//賃金A変更テーブル
				q="SELECT * FROM 賃金A変更テーブル年月 WHERE 年月='"+res.loadYear+"-"+res.loadMonth+"-1'";
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int kasan=rs.getInt("コード");
					if(year==res.loadYear && month==res.loadMonth){
						res.chinginAHenkouAri=true;
						res.chinginAHenkouGo=kasan;
						int day=rs.getInt("日");
						res.chinginAHenkouDate=Calendar.getInstance();
						res.chinginAHenkouDate.set(Calendar.YEAR, year);
						res.chinginAHenkouDate.set(Calendar.MONTH, month-1);
						res.chinginAHenkouDate.set(Calendar.DATE, day);
					}else if(year==res.loadYear && month>res.loadMonth || year>res.loadYear){
						//res.kasansから455290～455294のコードを削除
						for(int i=455290;i<=455294;i++) {
							// removeElement drops the first matching element. The key (年月, コード)
							// keeps each code once per month, so one removal per value is enough.
							// For example, [455291, 700] with change code 455293 becomes [700,
							// 455293].
							res.kasans.removeElement(i);
						}
						//kasanがゼロでなければリストに追加
						if(kasan>0) {res.kasans.add(kasan);}
					}
				}
				rs.close();
				
				//目標B変更テーブル
				q="SELECT * FROM 目標B変更テーブル年月 WHERE 年月='"+res.loadYear+"-"+res.loadMonth+"-1'";
				// Same pattern as the 賃金A change, applied to the codes 465255 to 465259.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int kasan=rs.getInt("コード");
					if(year==res.loadYear && month==res.loadMonth){
						res.mokuhyouBHenkouAri=true;
						res.mokuhyouBHenkouGo=kasan;
						int day=rs.getInt("日");
						res.mokuhyouBHenkouDate=Calendar.getInstance();
						res.mokuhyouBHenkouDate.set(Calendar.YEAR, year);
						res.mokuhyouBHenkouDate.set(Calendar.MONTH, month-1);
						res.mokuhyouBHenkouDate.set(Calendar.DATE, day);
					}else if(year==res.loadYear && month>res.loadMonth || year>res.loadYear){
						//res.kasansから465255～465259のコードを削除
						for(int i=465255;i<=465259;i++) {
							// Removes any of the five codes from kasans before the replacement
							// code, if it is above 0, is appended.
							res.kasans.removeElement(i);
						}
						//kasanがゼロでなければリストに追加
						if(kasan>0) {res.kasans.add(kasan);}
					}
				}
				rs.close();

								
				//事業所H27を得る---------------------------------------------------------------------------------------------------------------------
				q=getQueryString(OFFICEH27_TABLE_YM,year,month,min);
				// The five H27 values come from one row. The 福祉専門 change is read only in this
				// branch, so when the values come from the plain table, no change is applied.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int fukuH27Int=rs.getInt("福祉専門職員H27");
					int sougeiH27Int=rs.getInt("送迎加算H27");
					int tanjikanH27Int=rs.getInt("平均利用時間H27");
					int teichakuH27Int=rs.getInt("就労定着実績H27");
					int tokuteiInt=rs.getInt("特定事業所");
						
					res.fukusisenmonH27=fukuH27Int;
					res.sougeiH27=sougeiH27Int;
					res.tanjikanH27=tanjikanH27Int;
					res.teichakuH27=teichakuH27Int;
					res.tokutei=tokuteiInt;
					rs.close();
				
					//福祉専門変更テーブル
					q="SELECT * FROM 福祉専門変更テーブル年月 WHERE 年月='"+res.loadYear+"-"+res.loadMonth+"-1'";
					// Must follow the H27 read, because for later months it overwrites the
					// fukusisenmonH27 value just set.
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int fukusi=rs.getInt("福祉専門職員");
						if(year==res.loadYear && month==res.loadMonth){
							res.fukusisenmonHenkouAri=true;
							res.fukusisenmonHenkouGo=fukusi;
							int day=rs.getInt("日");
							res.fukusisenmonHenkouDate=Calendar.getInstance();
							res.fukusisenmonHenkouDate.set(Calendar.YEAR, year);
							res.fukusisenmonHenkouDate.set(Calendar.MONTH, month-1);
							res.fukusisenmonHenkouDate.set(Calendar.DATE, day);
						}else if(year==res.loadYear && month>res.loadMonth || year>res.loadYear){
							res.fukusisenmonH27=fukusi;
						}
					}
					rs.close();
					
				}else{
					rs.close();
					// Fallback to the table without 年月. It reads the same five columns but skips
					// the change table.
					q="SELECT * FROM 事業所H27テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int fukuH27Int=rs.getInt("福祉専門職員H27");
						int sougeiH27Int=rs.getInt("送迎加算H27");
						int tanjikanH27Int=rs.getInt("平均利用時間H27");
						int teichakuH27Int=rs.getInt("就労定着実績H27");
						int tokuteiInt=rs.getInt("特定事業所");
							
						res.fukusisenmonH27=fukuH27Int;
						res.sougeiH27=sougeiH27Int;
						res.tanjikanH27=tanjikanH27Int;
						res.teichakuH27=teichakuH27Int;
						res.tokutei=tokuteiInt;
					}
					rs.close();
				}
				
				//事業所H30_43を得る
				q=getQueryString(OFFICEH30_43_TABLE_YM,year,month,min);
				// This value and the H30 values in the following blocks are assigned only when a
				// month row resolves. There is no fallback table for them.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teichakuH30=rs.getInt("就労定着実績");
					
					res.teichakuH30=teichakuH30;
					rs.close();
				}
				
				//事業所H30_22を得る
				q=getQueryString(OFFICEH30_22_TABLE_YM,year,month,min);
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teiin22=rs.getInt("就労定員");
					int ninzuu22=rs.getInt("就労人数");
					
					res.syuurou22Teiin=teiin22;
					res.syuurou22Ninzuu=ninzuu22;
					rs.close();
				}
				
				//事業所H30_41を得る
				
				q=getQueryString(OFFICEH30_41_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teiin41=rs.getInt("就労定員");
					int ninzuu41=rs.getInt("就労人数");
					
					res.syuurou41Teiin=teiin41;
					res.syuurou41Ninzuu=ninzuu41;
					rs.close();
				}
				
				//事業所H30_42を得る
				
				q=getQueryString(OFFICEH30_42_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teiin42=rs.getInt("就労定員");
					int ninzuu42=rs.getInt("就労人数");
					
					res.syuurou42Teiin=teiin42;
					res.syuurou42Ninzuu=ninzuu42;
					rs.close();
				}
				
				//事業所H30_45を得る
				
				q=getQueryString(OFFICEH30_45_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int roudouJikan=rs.getInt("平均労働時間");
					int teiinA=rs.getInt("就労定員");
					int ninzuuA=rs.getInt("就労人数");
					
					res.roudouJikan=roudouJikan;
					res.syuurouATeiin=teiinA;
					res.syuurouANinzuu=ninzuuA;
					rs.close();
				}
				
				//事業所H30_46を得る
				
				q=getQueryString(OFFICEH30_46_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int koutin=rs.getInt("平均工賃月額");
					int teiinB=rs.getInt("就労定員");
					int ninzuuB=rs.getInt("就労人数");
					
					res.koutin=koutin;
					res.syuurouBTeiin=teiinB;
					res.syuurouBNinzuu=ninzuuB;
					rs.close();
				}			
				
				//事業所H30_47を得る
				
				q=getQueryString(OFFICEH30_47_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teichaku47=rs.getInt("就労定着率");						
					res.teichaku47=teichaku47;
					rs.close();
				}
				
				//事業所H30_47テーブル2を得る
				
				q=getQueryString(OFFICEH30_47_TABLE2_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int riyousya47=rs.getInt("利用者数");						
					res.riyousya47=riyousya47;
					rs.close();
				}
				
				//児童事業所を得る
				q=getQueryString(OFFICEJ_TABLE_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int yuusikakuInt=rs.getInt("有資格者");
					int kanrisenninInt=rs.getInt("管理責任者専任加算");
					int sidouinkahaiInt=rs.getInt("指導員加配加算");
					if(res.before(2021)) {
						if(yuusikakuInt>0){res.yuusikaku=true;}else{res.yuusikaku=false;}
					}
					if(kanrisenninInt>0){res.kanrisennin=true;}else{res.kanrisennin=false;}
					res.sidouinkahai61_1=sidouinkahaiInt;
					res.sidouinkahai63_1=sidouinkahaiInt;
					
					rs.close();
				}else{
					rs.close();
					q="SELECT * FROM 児童事業所テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int yuusikakuInt=rs.getInt("有資格者");
						int kanrisenninInt=rs.getInt("管理責任者専任加算");
						int sidouinkahaiInt=rs.getInt("指導員加配加算");
						if(yuusikakuInt>0){res.yuusikaku=true;}else{res.yuusikaku=false;}
						if(kanrisenninInt>0){res.kanrisennin=true;}else{res.kanrisennin=false;}
						res.sidouinkahai61_1=sidouinkahaiInt;
						res.sidouinkahai63_1=sidouinkahaiInt;
						
					}
					rs.close();
				}
				
				
				//児童事業所H30を得る
				
				q=getQueryString(OFFICEJ30_TABLE_YM,year,month,min);

				// After 2021 the area classification read from the row is ignored and 1 is stored
				// in kubun63.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int misyuugakuInt=rs.getInt("未就学");
					int kubunInt=rs.getInt("区分");
					int jikanInt=rs.getInt("平日時間");
					if(res.after(2021)) {
						//区分=1固定
						kubunInt=1;
					}
					res.misyuugaku=misyuugakuInt;
					res.kubun63=kubunInt;
					res.jikan63=jikanInt;
					rs.close();
				}
				
				//児童事業所H30_2を得る
				
				q=getQueryString(OFFICEJ30_TABLE2_YM,year,month,min);

				// The stored second value goes into both the 61 and the 63 second fields before
				// the split below adjusts them.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int sidouinkahai2Int=rs.getInt("指導員加配加算2");
					res.sidouinkahai61_2=sidouinkahai2Int;
					res.sidouinkahai63_2=sidouinkahai2Int;
					//ここであらかじめsidouinkahai61_1,_2の値を振り分けておく
					if(res.sidouinkahai61_2==0 && res.sidouinkahai61_1>20){
						// This first step depends on sidouinkahai61_1 having been filled by the
						// 児童事業所 read above. It applies only when the second value is 0 and the
						// first is between 21 and 39; the ones digit becomes the second value for
						// both 61 and 63, so 25 gives 5. Values of 40 or more match no case.
						switch(res.sidouinkahai61_1/10){
						case 2:
							res.sidouinkahai61_2=res.sidouinkahai61_1%10;
							res.sidouinkahai63_2=res.sidouinkahai61_1%10;
							break;
						case 3:
							res.sidouinkahai61_2=res.sidouinkahai61_1%10;
							res.sidouinkahai63_2=res.sidouinkahai61_1%10;
							break;
						}
					}
					// Second part of the split: tens digit 2 leaves only the second value, so _1
					// becomes 0, and tens digit 3 keeps the ones digit in _1 as well. Thus 32 ends
					// as _1=2 and _2=2, and 25 ends as _1=0 and _2=5. In case 3 the 63_1 line reads
					// the already reduced _1, and the result is the same because that value is below
					// 10. All of this runs only when the H30_2 row exists.
					if(res.sidouinkahai61_1>20){
						switch(res.sidouinkahai61_1/10){
						case 2:
							res.sidouinkahai61_1=0;
							res.sidouinkahai63_1=0;
							break;
						case 3:
							res.sidouinkahai61_1=res.sidouinkahai61_1%10;
							res.sidouinkahai63_1=res.sidouinkahai61_1%10;
							break;
						}
					}
					rs.close();
				}
					
				//児童事業所H30_3を得る
				q=getQueryString(OFFICEJ30_TABLE3_YM,year,month,min);

				rs=db.s.executeQuery(q);
				// -1 means "not set", which matches the column defaults. A missing row or a stored
				// -1 leaves the 63 fields derived above in place.
				int sidouinkahai1=-1;
				int sidouinkahai2=-1;
				if(rs.next()){
					sidouinkahai1=rs.getInt("指導員加配加算1");
					sidouinkahai2=rs.getInt("指導員加配加算2");
					rs.close();
				}
				if(sidouinkahai1>=0){res.sidouinkahai63_1=sidouinkahai1;}
				if(sidouinkahai2>=0){res.sidouinkahai63_2=sidouinkahai2;}
				
				//児童事業所H30_4を得る
				
				q=getQueryString(OFFICEJ30_TABLE4_YM,year,month,min);

				// From 2021 on, a stored 3 in either column is read as 2.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int kangosyokuin61=rs.getInt("看護職員加配加算61");
					int kangosyokuin63=rs.getInt("看護職員加配加算63");
					
					if(res.after(2021)) {
						if(kangosyokuin61==3) {kangosyokuin61=2;}
						if(kangosyokuin63==3) {kangosyokuin63=2;}
					}
					res.kangosyokuin61=kangosyokuin61;
					res.kangosyokuin63=kangosyokuin63;
					
					rs.close();
				}
				
				//児童事業所H30_5を得る
				
				q=getQueryString(OFFICEJ30_TABLE5_YM,year,month,min);

				rs=db.s.executeQuery(q);
				if(rs.next()){
					int tokubetusien61=rs.getInt("特別支援加算61");
					int tokubetusien63=rs.getInt("特別支援加算63");
					
					res.tokubetusien61=tokubetusien61;
					res.tokubetusien63=tokubetusien63;
					
					rs.close();
				}
				
				//保訪専門
				q=getQueryString(HOHOUSENMON_TABLE_YM,year,month,min);
			
				// hohousenmon and kyouseikasan below change only when a month row resolves.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int h=rs.getInt("保訪専門");
					res.hohousenmon=h;
					rs.close();
				}
				//共生型
				q=getQueryString(OFFICE_KYOUSEI_TABLE_YM,year,month,min);
			
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int k=rs.getInt("共生型加算");
					res.kyouseikasan=k;
					rs.close();
				}
				
				//おやつ
				q=getQueryString(OYATU_TABLE_YM,year,month,min);
			
				// oyatu becomes true for any stored value above 0, and the unit price is copied as
				// stored. The fallback reads the first row of おやつテーブル.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int o=rs.getInt("おやつ有");
					int tanka=rs.getInt("おやつ単価");
					if(o>0){res.oyatu=true;}else{res.oyatu=false;}
					res.oyatuTanka=tanka;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM おやつテーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int o=rs.getInt("おやつ有");
						int tanka=rs.getInt("おやつ単価");
						if(o>0){res.oyatu=true;}else{res.oyatu=false;}
						res.oyatuTanka=tanka;
					}
					rs.close();
				}
				
				//食事
				q=getQueryString(SYOKUHI_TABLE_YM,year,month,min);
				// Each 有 column above 0 turns on that meal. Without a month row, all six meal
				// fields keep their earlier values.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int tyousyokuInt=rs.getInt("朝食有");
					int tyouTanka=rs.getInt("朝食単価");
					int tyuusyokuInt=rs.getInt("昼食有");
					int tyuuTanka=rs.getInt("昼食単価");
					int yuusyokuInt=rs.getInt("夕食有");
					int yuuTanka=rs.getInt("夕食単価");
					if(tyousyokuInt>0){
						res.tyousyoku=true;
					}else{
						res.tyousyoku=false;
					}
					res.tyousyokuTanka=tyouTanka;
					if(tyuusyokuInt>0){
						res.tyuusyoku=true;
					}else{
						res.tyuusyoku=false;
					}
					res.tyuusyokuTanka=tyuuTanka;
					if(yuusyokuInt>0){
						res.yuusyoku=true;
					}else{
						res.yuusyoku=false;
					}
					res.yuusyokuTanka=yuuTanka;
					rs.close();
				}
				
				//重症心身
				q=getQueryString(JUUSYOUSINSIN_TABLE_YM,year,month,min);
				// Month row first, then the table without 年月.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int j=rs.getInt("主たる障害種別");
					res.juusyouSinsin=j;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 重症心身テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int j=rs.getInt("主たる障害種別");
						res.juusyouSinsin=j;
					}
					rs.close();
				}
				
				//重症心身定員
				q=getQueryString(JUUSYOUSINSINTEIIN_TABLE_YM,year,month,min);
				
				// The 定員 column here defaults to 5 in its CREATE string.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int teiinJ=rs.getInt("定員");
					res.juusyouSinsinTeiin=teiinJ;
					rs.close();
				}else{
					rs.close();
					//年月に未設定の場合は年月なしのテーブルを使用する
					q="SELECT * FROM 重症心身定員テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						int teiinJ=rs.getInt("定員");
						res.juusyouSinsinTeiin=teiinJ;
					}
					rs.close();
				}
				
				//医師未配置
				q=getQueryString(ISIMIHAITI_TABLE_YM,year,month,min);
				
				
				// Unlike most blocks, the 医師未配置, 拘束減 and 未公表 blocks reset their field to 0 when no
				// month resolves.
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int mihaiti=rs.getInt("医師未配置");
					res.isiMihaiti=mihaiti;
				}else{
					res.isiMihaiti=0;
				}
				rs.close();
				
				//拘束減
				q=getQueryString(KOUSOKUGEN_TABLE_YM,year,month,min);
				
				
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int kousokugen=rs.getInt("減算");
					res.kousokugen=kousokugen;
				}else{
					res.kousokugen=0;
				}
				rs.close();

				//未公表
				q=getQueryString(MIKOUHYOU_TABLE_YM,year,month,min);
				
				
				rs=db.s.executeQuery(q);
				if(rs.next()){
					int mikouhyou=rs.getInt("減算");
					res.mikouhyou=mikouhyou;
				}else{
					res.mikouhyou=0;
				}
				rs.close();
				
				// Only from 2021 on. Each row becomes an Integer pair {加算, 人数} appended to
				// yakanR03s.
				if(res.after(2021)) {
					//夜間R30
					q=getQueryString(YAKAN_R03_TABLE_YM,year,month,min);
					rs=db.s.executeQuery(q);
					while(rs.next()){
						Integer[] pair=new Integer[2];
						pair[0]=rs.getInt("加算");
						pair[1]=rs.getInt("人数");
						res.yakanR03s.add(pair);
					}
					rs.close();
				}

				//夜間34
				q=getQueryString(YAKAN_34_TABLE_YM,year,month,min);
				// Read in every year. Pairs are appended in the order the database returns them.
				rs=db.s.executeQuery(q);
				while(rs.next()){
					Integer[] pair=new Integer[2];
					pair[0]=rs.getInt("加算");
					pair[1]=rs.getInt("人数");
					res.yakan34s.add(pair);
				}
				rs.close();

				//基準該当
				if(res.syuruis.contains(24) || res.syuruis.contains(61) || res.syuruis.contains(63)){
					// Read only for the service codes 24, 61 and 63. Otherwise kijungaitou is left
					// untouched.
					q="SELECT * FROM 基準該当テーブル";
					rs=db.s.executeQuery(q);
					if(rs.next()){
						res.kijungaitou=rs.getInt("基準該当");
					}else{
						res.kijungaitou=0;
					}
					rs.close();
				}
				
				//共生型の対象サービスの場合のみ読む
				if(res.syuruis.contains(22) || res.syuruis.contains(24) || res.syuruis.contains(41)
						|| res.syuruis.contains(42) || res.syuruis.contains(61) || res.syuruis.contains(63)
						){
				//共生型
					q="SELECT * FROM 共生型テーブル";
					// The plain 共生型テーブル is consulted only for the service codes 22, 24, 41, 42, 61
					// and 63. kyouseigata is 0 when that table is empty.
					rs=db.s.executeQuery(q);
					if(rs.next()){
						res.kyouseigata=rs.getInt("共生型");
					}else{
						res.kyouseigata=0;
					}
					rs.close();
				}

			}else{
				// No office row qualifies, so nothing else is read and null is returned.
				rs.close();
			}
			
			return res;
		}catch(Exception e){
			e.printStackTrace();
			// Ends the process, so the return null after the catch is not reached through this
			// path.
			System.exit(1);
		}
		return null;
	}
	
	/**
	 * Selects all rows of one month: the earliest month on or after the first of the requested
	 * month when min is true, otherwise the latest month on or before it. With stored months
	 * 2021-4 and 2021-10, a request for 2021-7 resolves to 2021-4 with min false and to 2021-10
	 * with min true. If no month qualifies, the subquery gives NULL and the join returns nothing.
	 */
	static String getQueryString(String table,int year,int month,boolean min){
		// T1 is the table itself, and T2 is a one-row result with the chosen month. The join keeps
		// every T1 row of that month, so multi-row tables come back whole.
		String q="SELECT * FROM "+table+" AS T1";
		if(min){
			q+=" INNER JOIN ("+
				"   SELECT MIN(年月) AS MIN年月"+
				"   FROM "+table+
				"   WHERE 年月 >= '"+year+"-"+month+"-1') AS T2 ON T2.MIN年月=T1.年月";
		}else{
			q+=" INNER JOIN ("+
				"   SELECT MAX(年月) AS MAX年月"+
				"   FROM "+table+
				"   WHERE 年月 <= '"+year+"-"+month+"-1') AS T2 ON T2.MAX年月=T1.年月";
		}
		return q;
	}

	/**
	 * 年月テーブルへ事業所に関する情報を設定するメソッドです。
	 * @param db　DataBaseオブジェクトです。
	 * @param office Officeオブジェクトです。
	 */
	static void setOffice(DataBase db,Office office){
		int year=office.year,month=office.month;
		// The month key as text, for example "2021-4-1" for April 2021, with no zero padding. The
		// same text is used for every delete and insert.
		String ym=""+year+"-"+month+"-1";
		String where=" WHERE 年月='"+ym+"'";
		String q;
		PreparedStatement ps=null;
		try{
			db.con.setAutoCommit(false);
			//事業所テーブル年月に情報を挿入する
			q="DELETE FROM "+OFFICE_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除

			// No column list is given, so the value order must follow the CREATE statement.
			// chiikiKubun23 fills the 地域区分 column. The four times are written through
			// Time.toString in hh:mm:ss form, and name, prefecture and city are bound to the three
			// placeholders.
			q="INSERT INTO "+OFFICE_TABLE_YM+" VALUES ('"+ym+"', "+office.no+" , ?,?,?, "+office.chiikiKubun23+" , "+
			office.teiin+" , "+
			office.shokuinhaiti+" , "+
			office.fukusisenmon+" , "+
			office.chikoutai+" , "+
			office.ketuin+" ,'"+
			new Time(office.startTime.getTimeInMillis()).toString()+"','"+
			new Time(office.endTime.getTimeInMillis()).toString()+"','"+
			new Time(office.startTime2.getTimeInMillis()).toString()+"','"+
			new Time(office.endTime2.getTimeInMillis()).toString()+"')";
			ps=db.con.prepareStatement(q);
			ps.setString(1, office.name);
			ps.setString(2, office.ken);
			ps.setString(3, office.city);
			ps.execute();
			ps.close();
			db.con.commit();

			//事業所住所テーブル年月に情報を挿入する
			q="DELETE FROM "+OFFICE_JUUSYO_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			// All four values, including the month text, are bound as parameters.
			ps=db.con.prepareStatement("INSERT INTO "+OFFICE_JUUSYO_TABLE_YM+" VALUES (?,?,?,?)");
			ps.setString(1, ym);
			ps.setString(2, office.juusyo);
			ps.setString(3, office.tel);
			ps.setString(4, office.simei);
			ps.execute();
			ps.close();
			db.con.commit();

			//サービス種類テーブル年月に情報を挿入する
			q="DELETE FROM "+SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
	
			// One row per service type. Duplicates in syuruis would clash with the (年月, サービス種類コード)
			// key.
			for(Integer i:office.syuruis){
				q="INSERT INTO "+SYURUI_TABLE_YM+" VALUES ('"+ym+"', "+i+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();

			//事業所加算テーブル年月に情報を挿入する
			q="DELETE FROM "+KASAN_TABLE_YM+where;
			db.s.executeUpdate(q);
			for(Integer k:office.kasans){
				q="INSERT INTO "+KASAN_TABLE_YM+" VALUES ('"+ym+"', "+k+")";
				db.s.executeUpdate(q);
			}
			// The code 0 row is written for each save, even when kasans is empty. It gives the
			// month a row, so getOffice resolves here and skips the 0 when reading.
			q="INSERT INTO "+KASAN_TABLE_YM+" VALUES ('"+ym+"', "+0+")";
			db.s.executeUpdate(q);
			//無加算
			
			db.con.commit();

			//職員配置テーブル年月に情報を挿入する
			q="DELETE FROM "+SHOKUINHAITI_TABLE_YM+where;
			db.s.executeUpdate(q);
			for(Integer s:office.shokuinhaitis){
				q="INSERT INTO "+SHOKUINHAITI_TABLE_YM+" VALUES ('"+ym+"', "+s+")";
				db.s.executeUpdate(q);
			}
			
			db.con.commit();
			
			
			//職員配置Bテーブル年月に情報を挿入する
			q="DELETE FROM "+SHOKUINHAITIB_TABLE_YM+where;
			db.s.executeUpdate(q);
			
			// Before 2021 the month is left with no row, because the delete above still runs.
			if(office.after(2021)) {
				q="INSERT INTO "+SHOKUINHAITIB_TABLE_YM+" VALUES ('"+ym+"', "+office.shokuinhaitiB+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//期間超過テーブル年月に情報を挿入する
			q="DELETE FROM "+KIKANTYOUKA_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			// A manual setting stores 1 when kikantyouka43 is set and 0 otherwise. The other two
			// flags are not consulted, while getOffice sets all three from this one value.
			if(!office.kikantyoukaAuto){//自動設定ならば何もしない
				int kikan=0;if(office.kikantyouka43){kikan=1;}
				q="INSERT INTO "+KIKANTYOUKA_TABLE_YM+" VALUES ('"+ym+"', "+kikan+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//地域区分テーブル年月に情報を挿入する
			q="DELETE FROM "+CHIIKIKUBUN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			for(Integer cc:office.chiikiKubuns){
				q="INSERT INTO "+CHIIKIKUBUN_TABLE_YM+" VALUES ('"+ym+"', "+cc+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//家賃sに情報を挿入する
			q="DELETE FROM "+YACHINS_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			// Writes the whole rent list. The single rent value in 家賃テーブル年月 is written separately
			// right after.
			for(Integer v:office.yachins){
				q="INSERT INTO "+YACHINS_TABLE_YM+" VALUES ('"+ym+"', "+v+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//家賃に情報を挿入する
			q="DELETE FROM "+YACHIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+YACHIN_TABLE_YM+" VALUES ('"+ym+"', "+office.yachin+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//包括に情報を挿入する
			q="DELETE FROM "+HOUKATU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+HOUKATU_TABLE_YM+" VALUES ('"+ym+"', "+office.houkatu+")";
			db.s.executeUpdate(q);
			
			db.con.commit();

			//地域移行
			q="DELETE FROM "+CHIIKI53_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+CHIIKI53_TABLE_YM+" VALUES ('"+ym+"', "+office.chiiki53+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//地域R03
			q="DELETE FROM "+CHIIKIR03_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+CHIIKIR03_TABLE_YM+" VALUES ('"+ym+"', "
					+office.chiikiSeikatu+","
					+office.peerSupport+","
					+office.kyojuuSien+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//処遇改善年月に情報を挿入する
			q="DELETE FROM "+SYOGUUKAIZEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SYOGUUKAIZEN_TABLE_YM+" VALUES ('"+ym+"', "+office.syoguuKaizen+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//キャリアパス要件を挿入する。
			q="DELETE FROM "+SYOGUUYOUKEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SYOGUUYOUKEN_TABLE_YM+" VALUES ('"+ym+"', "+office.syoguuYouken+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//処遇サービス種類を挿入する。
			q="DELETE FROM "+SYOGUU_SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			for(Integer i:office.syoguuSyuruis){
				q="INSERT INTO "+SYOGUU_SYURUI_TABLE_YM+" VALUES ('"+ym+"', "+i+")";
				db.s.executeUpdate(q);
			}
			
			db.con.commit();
			
			//特定処遇改善年月に情報を挿入する
			q="DELETE FROM "+SYOGUUR01_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SYOGUUR01_TABLE_YM+" VALUES ('"+ym+"', "+office.syoguuR01+")";
			db.s.executeUpdate(q);
			
			db.con.commit();
			
			//特定サービス種類を挿入する。
			q="DELETE FROM "+SYOGUUR01_SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			for(Integer i:office.syoguuR01Syuruis){
				q="INSERT INTO "+SYOGUUR01_SYURUI_TABLE_YM+" VALUES ('"+ym+"', "+i+")";
				db.s.executeUpdate(q);
			}
			
			db.con.commit();
			
			//事業運営安定化
			db.s.executeUpdate("DELETE FROM 事業運営安定化テーブル");
			// 事業運営安定化テーブル has no 年月 column, so it is cleared for every month. A row is written
			// back only when jigyouAntei is above 0, and the presence of that row is what
			// getOffice reads as on.
			if(office.jigyouAntei>0) {
				q="INSERT INTO 事業運営安定化テーブル VALUES ("+office.jigyouAnteiHosyouTani+")";
				db.s.executeUpdate(q);
			}
			
			db.con.commit();
			
			//移行時運営安定化
			db.s.executeUpdate("DELETE FROM 移行時運営安定化テーブル");
			// Same presence-means-on storage as 事業運営安定化テーブル.
			if(office.ikoujiAntei>0) {
				q="INSERT INTO 移行時運営安定化テーブル VALUES ("+office.ikoujiAnteiHosyouTani+")";
				db.s.executeUpdate(q);
			}
			
			db.con.commit();
			
			//送迎加算２年月に情報を挿入する
			q="DELETE FROM "+SOUGEI2_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SOUGEI2_TABLE_YM+" VALUES ('"+ym+"', "+office.sougei2+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//送迎加算Dを挿入する
			q="DELETE FROM "+SOUGEID_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SOUGEID_TABLE_YM+" VALUES ('"+ym+"', "+office.sougeiD+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//短時間定着年月に情報を挿入する
			q="DELETE FROM "+TANTEI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+TANTEI_TABLE_YM+" VALUES ('"+ym+"', "+office.tanjikan+","+office.teichaku+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H27を挿入する
			q="DELETE FROM "+OFFICEH27_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH27_TABLE_YM+" VALUES ('"+ym+"', "+office.fukusisenmonH27+","+office.sougeiH27+","+office.tanjikanH27+","+office.teichakuH27+","+office.tokutei+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_43を挿入する
			q="DELETE FROM "+OFFICEH30_43_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_43_TABLE_YM+" VALUES ('"+ym+"', "+office.teichakuH30+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_47を挿入する
			q="DELETE FROM "+OFFICEH30_47_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_47_TABLE_YM+" VALUES ('"+ym+"', "+office.teichaku47+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_47テーブル2を同様に挿入する
			q="DELETE FROM "+OFFICEH30_47_TABLE2_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_47_TABLE2_YM+" VALUES ('"+ym+"', "+office.riyousya47+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_22を挿入する
			q="DELETE FROM "+OFFICEH30_22_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_22_TABLE_YM+" VALUES ('"+ym+"', "+office.syuurou22Teiin+","+office.syuurou22Ninzuu+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_41を挿入する
			q="DELETE FROM "+OFFICEH30_41_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_41_TABLE_YM+" VALUES ('"+ym+"', "+office.syuurou41Teiin+","+office.syuurou41Ninzuu+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_42を挿入する
			q="DELETE FROM "+OFFICEH30_42_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_42_TABLE_YM+" VALUES ('"+ym+"', "+office.syuurou42Teiin+","+office.syuurou42Ninzuu+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_45を挿入する
			q="DELETE FROM "+OFFICEH30_45_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_45_TABLE_YM+" VALUES ('"+ym+"', "+office.roudouJikan+","+office.syuurouATeiin+","+office.syuurouANinzuu+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//事業所H30_46を挿入する
			q="DELETE FROM "+OFFICEH30_46_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICEH30_46_TABLE_YM+" VALUES ('"+ym+"', "+office.koutin+","+office.syuurouBTeiin+","+office.syuurouBNinzuu+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//福祉専門変更
			q="DELETE FROM "+FUKUSISENMONHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			if(office.fukusisenmonHenkouAri){
				// Only the day of the month is stored. getOffice rebuilds the full date from the
				// requested year and month.
				q="INSERT INTO "+FUKUSISENMONHENKOU_TABLE_YM+" VALUES ('"+ym+"', "+office.fukusisenmonHenkouDate.get(Calendar.DATE)+","+office.fukusisenmonHenkouGo+")";
				db.s.executeUpdate(q);	
			}
			db.con.commit();
			
			//職員配置変更
			q="DELETE FROM "+SHOKUINHAITIHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			if(office.shokuinhaitiHenkouAri){
				q="INSERT INTO "+SHOKUINHAITIHENKOU_TABLE_YM+" VALUES ('"+ym+"', "+office.shokuinhaitiHenkouDate.get(Calendar.DATE)+","+office.shokuinhaitiHenkouGo+")";
				db.s.executeUpdate(q);	
			}
			
			//定員変更
			q="DELETE FROM "+TEIINHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			if(office.teiinHenkouAri){
				q="INSERT INTO "+TEIINHENKOU_TABLE_YM+" VALUES ('"+ym+"', "+office.teiinHenkouDate.get(Calendar.DATE)+","+office.teiinHenkouGo+")";
				db.s.executeUpdate(q);	
			}
			
			//賃金A変更
			q="DELETE FROM "+CHINGINAHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			if(office.chinginAHenkouAri){
				q="INSERT INTO "+CHINGINAHENKOU_TABLE_YM+" VALUES ('"+ym+"', "+office.chinginAHenkouDate.get(Calendar.DATE)+","+office.chinginAHenkouGo+")";
				db.s.executeUpdate(q);	
			}
			
			//目標B変更
			q="DELETE FROM "+MOKUHYOUBHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			if(office.mokuhyouBHenkouAri){
				q="INSERT INTO "+MOKUHYOUBHENKOU_TABLE_YM+" VALUES ('"+ym+"', "+office.mokuhyouBHenkouDate.get(Calendar.DATE)+","+office.mokuhyouBHenkouGo+")";
				db.s.executeUpdate(q);	
			}
			
			db.con.commit();

			//児童事業所年月に情報を挿入する
			int yuusikaku=0,kanrisennin=0;
			// The two flags are stored as 1 or 0. getOffice turns any value above 0 back into
			// true.
			if(office.yuusikaku){yuusikaku=1;}
			if(office.kanrisennin){kanrisennin=1;}
			
			q="DELETE FROM "+OFFICEJ_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//指導員加配加算にはsidouinkahai61_1を保存する
			q="INSERT INTO "+OFFICEJ_TABLE_YM+" VALUES ('"+ym+"', "+yuusikaku+","+kanrisennin+","+office.sidouinkahai61_1+")";
			// Only sidouinkahai61_1 goes into this row. The 63 pair is saved separately in H30
			// table 3.
			db.s.executeUpdate(q);
			db.con.commit();
			
			//児童事業所H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE_YM+where;
			db.s.executeUpdate(q);
			//看護職員加配加算の列には0を入れる
			q="INSERT INTO "+OFFICEJ30_TABLE_YM+" VALUES ('"+ym+"', "+office.misyuugaku+","+office.kubun63+","+office.jikan63+", 0)";
			// The last column is written as 0. Nurse values are saved in H30 table 4 instead.
			db.s.executeUpdate(q);
			db.con.commit();
			
			//児童事業所2H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE2_YM+where;
			db.s.executeUpdate(q);
			q="INSERT INTO "+OFFICEJ30_TABLE2_YM+" VALUES ('"+ym+"', "+office.sidouinkahai61_2+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//児童事業所3H30年月
			
			q="DELETE FROM "+OFFICEJ30_TABLE3_YM+where;
			db.s.executeUpdate(q);
			//4, 8, 16は保存時に1, 2, 3に直す
			if(office.sidouinkahai63_1==4){office.sidouinkahai63_1=1;}
			if(office.sidouinkahai63_1==8){office.sidouinkahai63_1=2;}
			if(office.sidouinkahai63_1==16){office.sidouinkahai63_1=3;}
			
			q="INSERT INTO "+OFFICEJ30_TABLE3_YM+" VALUES ('"+ym+"', "+office.sidouinkahai63_1+","+office.sidouinkahai63_2+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//児童事業所4H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE4_YM+where;
			db.s.executeUpdate(q);
			
			// The two values are written as held. getOffice maps a 3 to 2 from 2021 on.
			q="INSERT INTO "+OFFICEJ30_TABLE4_YM+" VALUES ('"+ym+"', "+office.kangosyokuin61+","+office.kangosyokuin63+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//児童事業所5H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE5_YM+where;
			db.s.executeUpdate(q);
			
			q="INSERT INTO "+OFFICEJ30_TABLE5_YM+" VALUES ('"+ym+"', "+office.tokubetusien61+","+office.tokubetusien63+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//保訪専門
			q="DELETE FROM "+HOHOUSENMON_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+HOHOUSENMON_TABLE_YM+" VALUES ('"+ym+"', "+office.hohousenmon+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//共生型
			q="DELETE FROM "+OFFICE_KYOUSEI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OFFICE_KYOUSEI_TABLE_YM+" VALUES ('"+ym+"', "+office.kyouseikasan+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//おやつ
			int is_o=0;
			if(office.oyatu){is_o=1;}
			q="DELETE FROM "+OYATU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+OYATU_TABLE_YM+" VALUES ('"+ym+"', "+is_o+","+office.oyatuTanka+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//食事
			int is_t=0,is_ch=0,is_yu=0;
			// Each meal flag becomes 1 or 0, placed before its unit price to match the column
			// order of the meal table.
			if(office.tyousyoku){is_t=1;}
			if(office.tyuusyoku){is_ch=1;}
			if(office.yuusyoku){is_yu=1;}
			q="DELETE FROM "+SYOKUHI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+SYOKUHI_TABLE_YM+" VALUES ('"+ym+"', "+is_t+","+office.tyousyokuTanka+","+is_ch+","+office.tyuusyokuTanka+","+is_yu+","+office.yuusyokuTanka+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//基準該当
			db.s.executeUpdate("DELETE FROM 基準該当テーブル");
			// Like the other tables without 年月, this is cleared for every month and written only
			// when the value is above 0.
			if(office.kijungaitou>0) {
				q="INSERT INTO 基準該当テーブル VALUES ("+office.kijungaitou+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//共生型
			db.s.executeUpdate("DELETE FROM 共生型テーブル");
			// An empty 共生型テーブル is read back by getOffice as 0.
			if(office.kyouseigata>0) {
				q="INSERT INTO 共生型テーブル VALUES ("+office.kyouseigata+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			//重症心身定員設定
			q="DELETE FROM "+JUUSYOUSINSINTEIIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+JUUSYOUSINSINTEIIN_TABLE_YM+" VALUES ('"+ym+"', "+office.juusyouSinsinTeiin+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//重症心身設定
			q="DELETE FROM "+JUUSYOUSINSIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+JUUSYOUSINSIN_TABLE_YM+" VALUES ('"+ym+"', "+office.juusyouSinsin+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//医師未配置
			q="DELETE FROM "+ISIMIHAITI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+ISIMIHAITI_TABLE_YM+" VALUES ('"+ym+"', "+office.isiMihaiti+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//拘束減
			q="DELETE FROM "+KOUSOKUGEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+KOUSOKUGEN_TABLE_YM+" VALUES ('"+ym+"', "+office.kousokugen+")";
			db.s.executeUpdate(q);
			db.con.commit();
			
			//未公表
			q="DELETE FROM "+MIKOUHYOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="INSERT INTO "+MIKOUHYOU_TABLE_YM+" VALUES ('"+ym+"', "+office.mikouhyou+")";
			db.s.executeUpdate(q);
			db.con.commit();

			//夜間R30年月
			q="DELETE FROM "+YAKAN_R03_TABLE_YM+where;
			db.s.executeUpdate(q);
			// The month's rows are deleted in every year, but new pairs are written only from 2021
			// on, which matches the read condition.
			if(office.after(2021)) {
				for(Integer[] a:office.yakanR03s){
					q="INSERT INTO "+YAKAN_R03_TABLE_YM+" VALUES ('"+ym+"', "+a[0]+","+a[1]+")";
					db.s.executeUpdate(q);
				}
			}
			db.con.commit();
				
			//夜間34年月
			q="DELETE FROM "+YAKAN_34_TABLE_YM+where;
			db.s.executeUpdate(q);
			// Writes every pair. A repeated pair would clash with the (年月, 加算, 人数) key.
			for(Integer[] a:office.yakan34s){
				q="INSERT INTO "+YAKAN_34_TABLE_YM+" VALUES ('"+ym+"', "+a[0]+","+a[1]+")";
				db.s.executeUpdate(q);
			}
			db.con.commit();
			
			// Reached only when every section succeeded.
			db.con.setAutoCommit(true);//コミットしたのでオートコミットモードに戻す	
		}catch(Exception e){
			// On failure the user sees a dialog, the open prepared statement is closed, the
			// uncommitted section is rolled back and auto-commit is restored. Sections committed
			// earlier stay saved.
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(),"データベースでエラーが発生しました。");
			try{
			if(ps!=null)ps.close();
			db.con.rollback();
			db.con.setAutoCommit(true);//オートコミットモードに戻す
			}catch(Exception e3){e3.printStackTrace();}
		}
	}
	
	
	/**
	 * 年月テーブルから事業所に関する情報を削除するメソッドです。
	 * @param db DataBaseオブジェクトです。
	 * @param office　Officeオブジェクトです。
	 */
	static void reset(DataBase db,Office office){
		// Deletes the month's rows from the 年月 tables in one transaction with a single commit, so
		// a failure rolls all of them back. The tables without 年月, such as 基準該当テーブル and 共生型テーブル,
		// are not touched. Afterwards getOffice for this month resolves to neighbouring stored
		// months.
		int year=office.year,month=office.month;
		// Builds the same unpadded month text as setOffice, so the deletes match the rows that
		// setOffice wrote.
		String ym=""+year+"-"+month+"-1";
		String where=" WHERE 年月='"+ym+"'";
		String q;
		try{
			db.con.setAutoCommit(false);
			//事業所テーブル年月の情報を削除する
			q="DELETE FROM "+OFFICE_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所住所テーブル年月の情報を削除する
			q="DELETE FROM "+OFFICE_JUUSYO_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//サービス種類テーブル年月の情報を削除する
			q="DELETE FROM "+SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所加算テーブル年月の情報を削除する
			q="DELETE FROM "+KASAN_TABLE_YM+where;
			db.s.executeUpdate(q);
			//職員配置テーブル年月の情報を削除する
			q="DELETE FROM "+SHOKUINHAITI_TABLE_YM+where;
			db.s.executeUpdate(q);
			//職員配置Bテーブル年月の情報を削除する
			q="DELETE FROM "+SHOKUINHAITIB_TABLE_YM+where;
			db.s.executeUpdate(q);
			//期間超過テーブル年月の情報を削除する
			q="DELETE FROM "+KIKANTYOUKA_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//地域区分テーブル年月の情報を削除する
			q="DELETE FROM "+CHIIKIKUBUN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//家賃sを削除
			q="DELETE FROM "+YACHINS_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//家賃を削除
			q="DELETE FROM "+YACHIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//包括の情報を削除する
			q="DELETE FROM "+HOUKATU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//地域移行の情報を削除する
			q="DELETE FROM "+CHIIKI53_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//地域R03の情報を削除する
			q="DELETE FROM "+CHIIKIR03_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//処遇改善の情報を削除する
			q="DELETE FROM "+SYOGUUKAIZEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//キャリアパス要件を削除する。
			q="DELETE FROM "+SYOGUUYOUKEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//処遇改善サービス種類を削除する。
			q="DELETE FROM "+SYOGUU_SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//特定処遇改善の情報を削除する
			q="DELETE FROM "+SYOGUUR01_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//特定処遇改善サービス種類を削除する。
			q="DELETE FROM "+SYOGUUR01_SYURUI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//送迎加算２の情報を削除する
			q="DELETE FROM "+SOUGEI2_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//送迎加算Dの情報を削除する
			q="DELETE FROM "+SOUGEID_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//短時間定着の情報を削除する
			q="DELETE FROM "+TANTEI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H27を削除する
			q="DELETE FROM "+OFFICEH27_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_43を削除する
			q="DELETE FROM "+OFFICEH30_43_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_47を削除する
			q="DELETE FROM "+OFFICEH30_47_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			q="DELETE FROM "+OFFICEH30_47_TABLE2_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_22を削除する
			q="DELETE FROM "+OFFICEH30_22_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_41を削除する
			q="DELETE FROM "+OFFICEH30_41_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_42を削除する
			q="DELETE FROM "+OFFICEH30_42_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_45を削除する
			q="DELETE FROM "+OFFICEH30_45_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//事業所H30_46を削除する
			q="DELETE FROM "+OFFICEH30_46_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//福祉専門変更
			q="DELETE FROM "+FUKUSISENMONHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//職員配置変更
			q="DELETE FROM "+SHOKUINHAITIHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//定員変更
			q="DELETE FROM "+TEIINHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//賃金A変更
			q="DELETE FROM "+CHINGINAHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//目標B変更
			q="DELETE FROM "+MOKUHYOUBHENKOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除

			//児童事業所年月の情報を削除する
			q="DELETE FROM "+OFFICEJ_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			//児童事業所H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE_YM+where;
			db.s.executeUpdate(q);
			//児童事業所2H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE2_YM+where;
			db.s.executeUpdate(q);
			//児童事業所3H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE3_YM+where;
			db.s.executeUpdate(q);
			//児童事業所4H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE4_YM+where;
			db.s.executeUpdate(q);
			//児童事業所5H30年月
			q="DELETE FROM "+OFFICEJ30_TABLE5_YM+where;
			db.s.executeUpdate(q);
			
			//保訪専門
			q="DELETE FROM "+HOHOUSENMON_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//共生型
			q="DELETE FROM "+OFFICE_KYOUSEI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//おやつ
			q="DELETE FROM "+OYATU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//食事
			q="DELETE FROM "+SYOKUHI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//重症心身定員設定
			q="DELETE FROM "+JUUSYOUSINSINTEIIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//重症心身設定
			q="DELETE FROM "+JUUSYOUSINSIN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//医師未配置
			q="DELETE FROM "+ISIMIHAITI_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//拘束減
			q="DELETE FROM "+KOUSOKUGEN_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			
			//未公表
			q="DELETE FROM "+MIKOUHYOU_TABLE_YM+where;
			db.s.executeUpdate(q);//一度削除
			
			//夜間R30
			q="DELETE FROM "+YAKAN_R03_TABLE_YM+where;
			db.s.executeUpdate(q);
			
			//夜間34
			q="DELETE FROM "+YAKAN_34_TABLE_YM+where;
			db.s.executeUpdate(q);
			
			// The only commit in reset. Every delete above becomes permanent together.
			db.con.commit();
			db.con.setAutoCommit(true);//コミットしたのでオートコミットモードに戻す	
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(new JFrame(),"データベースでエラーが発生しました。");
			try{
			// Undoes every delete made in this call, because none was committed before the
			// failure.
			db.con.rollback();
			db.con.setAutoCommit(true);//オートコミットモードに戻す
			}catch(Exception e3){e3.printStackTrace();}
		}
	}
}
