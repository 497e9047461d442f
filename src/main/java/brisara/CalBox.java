/*
 * Loads a month's office settings, users and daily records from the database and shows them in a
 * scrollable table. setCalendar reads all users first. For each user it fills a CalendarRowItem
 * through read, which runs one date-ranged query per record table and hands each row to a lambda
 * with a zero-based day index. Each filled row becomes a KyuhuMeisai, or a KyuhuMeisaiMulti when a
 * second service code is set. The list then replaces the model's rows, together with a fresh
 * selection list in Main. The office found for the month is stored in the static Main.office,
 * which other screens read.
 */
package brisara;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** 利用者と、その月の実績を表示するカレンダーです。 */
public class CalBox extends JScrollPane {
	Main main;
	CalModel calModel;
	JTable table;

	/** 1行を読み、日-1の位置に入れる */
	interface RowReader {
		void read(ResultSet rs, int d) throws SQLException;
	}

	CalBox(Main main) {
		this.main = main;
		calModel = new CalModel(main);
		table = new JTable(calModel);
		setViewportView(table);
	}

	/** その月の事業所、利用者と実績を読み込んで表示する */
	void setCalendar(int year, int month) {
		// A call from a worker thread is re-run on the event thread with invokeAndWait, which
		// blocks the caller until the table is rebuilt; the return keeps the body from running a
		// second time on the worker.
		if (!SwingUtilities.isEventDispatchThread()) {
			//読み込みのスレッドからは、表示の変更をイベントスレッドで行う
			try {
				SwingUtilities.invokeAndWait(() -> setCalendar(year, month));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// The lookup with false is tried first and the one with true only when it finds nothing;
		// if both give null, a blank Office carrying just the year and month is used, so its
		// loadYear stays 0.
		Main.office = OfficeYM.getOffice(Main.db, year, month, false);
		if (Main.office == null) Main.office = OfficeYM.getOffice(Main.db, year, month, true);
		if (Main.office == null) {
			//事業所が未登録
			Main.office = new Office();
			Main.office.year = year;
			Main.office.month = month;
		}
		main.year = year;
		main.month = month;
		main.monthLabel.setText(year + "年" + month + "月");
		// The month length bounds both the query range and the row array sizes, e.g. February 2024
		// gives 29, so to is 2024-2-29.
		int days = YearMonth.of(year, month).lengthOfMonth();
		// Date.valueOf accepts a month and day without leading zeros, so "2024-2-1" parses.
		Date from = Date.valueOf(year + "-" + month + "-1");
		Date to = Date.valueOf(year + "-" + month + "-" + days);
		ArrayList<KyuhuMeisai> meisais = new ArrayList<>();
		try {
			ArrayList<User> users = new ArrayList<>();
			// Users are collected into a list and this result set is closed before any per-user
			// query runs.
			ResultSet rs = Main.db.s.executeQuery("SELECT * FROM 利用者テーブル ORDER BY 受給者証番号");
			while (rs.next()) {
				User user = new User();
				user.no = rs.getLong("受給者証番号");
				user.cityNo = rs.getLong("市町村番号");
				user.name = rs.getString("氏名");
				user.serviceSyuruiCode = rs.getInt("サービス種類コード");
				user.serviceSyuruiCode1 = rs.getInt("サービス種類コード1");
				user.serviceSyuruiCode2 = rs.getInt("サービス種類コード2");
				user.serviceEnd = rs.getInt("サービス終了");
				user.serviceEndDate = calendar(rs.getDate("サービス終了日"));
				user.service1End = rs.getInt("サービス1終了");
				user.service1EndDate = calendar(rs.getDate("サービス1終了日"));
				user.service1StartDate = calendar(rs.getDate("サービス1開始日"));
				users.add(user);
			}
			rs.close();
			for (User user : users) {
				// One row item is shared by all six reads below; its arrays are indexed by day
				// minus one and its time maps by day number.
				CalendarRowItem row = new CalendarRowItem(days);
				read("実績テーブルV41", user, from, to, (r, d) -> row.jisseki[d] = r.getInt(4));
				read("時間テーブルV41", user, from, to, (r, d) -> {
					row.sTime.put(d + 1, calendar(r.getTime(4)));
					row.eTime.put(d + 1, calendar(r.getTime(5)));
				});
				read("児童実績テーブル", user, from, to, (r, d) -> {
					row.sTimeJ.put(d + 1, calendar(r.getTime(4)));
					row.eTimeJ.put(d + 1, calendar(r.getTime(5)));
					row.jissekiJ[d] = r.getInt(6);
				});
				read("種類実績テーブル", user, from, to, (r, d) -> row.syuruiJisseki[d] = r.getInt(4));
				read("送迎テーブル", user, from, to, (r, d) -> {
					// Column 4 is the outward value and column 5 the return value, matching
					// sougei[0] and sougei[1].
					row.sougei[0][d] = r.getInt(4);
					row.sougei[1][d] = r.getInt(5);
				});
				read("医療実績テーブル", user, from, to, (r, d) -> row.iryou[d] = r.getInt(4));
				//前月までの体験利用（実績のビット0x400）の日数
				int taiken = 0;
				// Dividing by 1024 and taking MOD 2 isolates that bit: 1029 gives 1029/1024 = 1
				// and MOD(1, 2) = 1, so it counts, while 5 gives 0 and does not; only positive
				// values dated before this month's first day are counted.
				try (PreparedStatement ps = Main.db.con.prepareStatement("SELECT COUNT(*) FROM 実績テーブルV41"
						+ " WHERE 受給者証番号=? AND 市町村番号=? AND 日付<? AND 実績>0 AND MOD(実績/1024, 2)=1")) {
					ps.setLong(1, user.no);
					ps.setLong(2, user.cityNo);
					ps.setDate(3, from);
					ResultSet r = ps.executeQuery();
					if (r.next()) taiken = r.getInt(1);
				}
				// A nonzero service type code 1 selects the two-service detail; otherwise a single
				// detail uses the main service type code.
				meisais.add(user.serviceSyuruiCode1 > 0 ? new KyuhuMeisaiMulti(user, row, taiken)
						: new KyuhuMeisai(user, row, user.serviceSyuruiCode, taiken));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The selection list gets one false per row, so CalModel column 0 lines up with meisais by
		// index.
		main.selectUsers = new ArrayList<>(Collections.nCopies(meisais.size(), false));
		calModel.meisais = meisais;
		calModel.year = year;
		calModel.month = month;
		calModel.days = days;
		// Rebuilding the structure recreates the columns and their widths, so the widths are set
		// after it: 120 for the name and 24 for each day.
		calModel.fireTableStructureChanged();
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		for (int i = 2; i < calModel.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(24);
		}
	}

	/**
	 * Runs one query for the user's recipient and city numbers, with both ends of the date range
	 * included by BETWEEN, and calls reader once per returned row.
	 */
	void read(String table, User user, Date from, Date to, RowReader reader) throws SQLException {
		try (PreparedStatement ps = Main.db.con.prepareStatement(
				"SELECT * FROM " + table + " WHERE 受給者証番号=? AND 市町村番号=? AND 日付 BETWEEN ? AND ?")) {
			ps.setLong(1, user.no);
			ps.setLong(2, user.cityNo);
			ps.setDate(3, from);
			ps.setDate(4, to);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Column 3 is the date; subtracting one turns day 15 into index 14.
				reader.read(rs, rs.getDate(3).toLocalDate().getDayOfMonth() - 1);
			}
		}
	}

	/**
	 * A null value from a nullable DATE or TIME column stays null instead of failing.
	 */
	static Calendar calendar(java.util.Date date) {
		if (date == null) return null;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
}
