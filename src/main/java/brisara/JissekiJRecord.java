/*
 * Holds one day's child-service record for a user: start and end times as strings plus an integer
 * value, keyed by recipient and city numbers and date.
 */
package brisara;

/** データベースに記録する1日分の行です。 */
public class JissekiJRecord {
	long userNo, cityNo;
	String date;
	String sTime;
	String eTime;
	int value;

	JissekiJRecord(long userNo, long cityNo, String date, String sTime, String eTime, int value) {
		this.userNo = userNo;
		this.cityNo = cityNo;
		this.date = date;
		this.sTime = sTime;
		this.eTime = eTime;
		this.value = value;
	}
}
