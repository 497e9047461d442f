/*
 * Holds one day's start and end times for a user, as strings, keyed by recipient and city numbers
 * and date.
 */
package brisara;

/** データベースに記録する1日分の行です。 */
public class JikanRecord {
	long userNo, cityNo;
	String date;
	String sTime;
	String eTime;

	JikanRecord(long userNo, long cityNo, String date, String sTime, String eTime) {
		this.userNo = userNo;
		this.cityNo = cityNo;
		this.date = date;
		this.sTime = sTime;
		this.eTime = eTime;
	}
}
