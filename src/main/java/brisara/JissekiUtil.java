/*
 * Helper for one detail row when writing CSV: it looks up remarks, splits visit time into hours
 * and a half-hour flag, and maps medical values, taking dates from the month shown in CalBox's
 * model.
 */
package brisara;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

/** 実績CSVの書き出しで使う、明細1件の日ごとの値です。月はカレンダーに表示中の月です。 */
public class JissekiUtil {
	KyuhuMeisai meisai;

	JissekiUtil(KyuhuMeisai meisai) {
		this.meisai = meisai;
	}

	/** その日の備考（無ければ空文字） */
	String getBikou(int date) {
		String bikou = "";
		try (PreparedStatement ps = Main.db.con.prepareStatement("SELECT 備考 FROM 備考テーブル WHERE 受給者証番号=? AND 市町村番号=? AND 日付=?")) {
			ps.setLong(1, meisai.user.no);
			ps.setLong(2, meisai.user.cityNo);
			// The date is built from the model's year and month, e.g. day 7 of 2024-5 gives
			// 2024-5-7.
			ps.setDate(3, java.sql.Date.valueOf(Main.calBox.calModel.year + "-" + Main.calBox.calModel.month + "-" + date));
			ResultSet rs = ps.executeQuery();
			if (rs.next()) bikou = rs.getString(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bikou;
	}

	/** 書き出すものが無い日ならtrue */
	boolean isContinueBikou(int jiss, int jissJ, int date) {
		return jiss == 0 && jissJ == 0 && getBikou(date).length() == 0;
	}

	/** 開始時間から終了時間までの {時間数, 30分以上の端数があれば1} */
	int[] getHoumonJikan(Calendar sTime, Calendar eTime) {
		int minutes = (eTime.get(Calendar.HOUR_OF_DAY) * 60 + eTime.get(Calendar.MINUTE))
				- (sTime.get(Calendar.HOUR_OF_DAY) * 60 + sTime.get(Calendar.MINUTE));
		// For example, 9:10 to 11:45 is 155 minutes, giving {2, 1} since 35 minutes remain.
		return new int[] {minutes / 60, minutes % 60 >= 30 ? 1 : 0};
	}

	/**
	 * 医療実績テーブルの値をCSVの医療連携体制加算の番号に戻す。4x、5xの番号は4、5を返し、呼び出し側が
	 * 医療実績の値から42、43、52、53に直す。
	 */
	int getIryouNo(int date, int jiss, int ssc, int iryou) {
		// Zero is returned when the day has no positive record or its bit 4 is clear; iryou 14
		// gives 6 for service codes 43 to 46 and 7 otherwise, and iryou 8 gives 5.
		if (jiss <= 0 || (jiss & 4) == 0) return 0;
		if (iryou == 14) return (43 <= ssc && ssc <= 46) ? 6 : 7;
		if (7 <= iryou && iryou <= 9) return 5;
		if (4 <= iryou && iryou <= 6) return 4;
		return iryou;
	}
}
