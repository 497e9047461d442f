/*
 * Holds one user's records for one month, with every array sized to the month's length when built.
 */
package brisara;

import java.util.Calendar;
import java.util.HashMap;

/**
 * カレンダーの1行（利用者1人の月の実績）です。配列は日-1で引き、時間は日で引きます（無い日はnull）。
 */
public class CalendarRowItem {
	int[] jisseki, jissekiJ, syuruiJisseki, iryou;
	int[][] sougei, sougeiD;    /* [0]往 [1]復 */
	/**
	 * The time maps are keyed by day number, not index; a day with no row gives null from get.
	 */
	HashMap<Integer, Calendar> sTime = new HashMap<>(), eTime = new HashMap<>(), sTimeJ = new HashMap<>(), eTimeJ = new HashMap<>();

	CalendarRowItem(int days) {
		jisseki = new int[days];
		jissekiJ = new int[days];
		syuruiJisseki = new int[days];
		iryou = new int[days];
		sougei = new int[2][days];
		sougeiD = new int[2][days];
	}
}
