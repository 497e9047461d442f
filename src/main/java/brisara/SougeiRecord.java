/*
 * Holds one day's outward and return transport values for a user, keyed by recipient and city
 * numbers and date.
 */
package brisara;

/** データベースに記録する1日分の行です。 */
public class SougeiRecord {
	long userNo, cityNo;
	String date;
	int ou;
	int hk;

	SougeiRecord(long userNo, long cityNo, String date, int ou, int hk) {
		this.userNo = userNo;
		this.cityNo = cityNo;
		this.date = date;
		this.ou = ou;
		this.hk = hk;
	}
}
