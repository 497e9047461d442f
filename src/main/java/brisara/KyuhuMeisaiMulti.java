/*
 * Two-service variant whose own fields use the main service code, and whose list holds one detail
 * per service.
 */
package brisara;

import java.util.ArrayList;

/** 2つのサービスを持つ利用者の明細です。meisaisの0が1つ目、1が2つ目のサービスです。 */
public class KyuhuMeisaiMulti extends KyuhuMeisai {
	ArrayList<KyuhuMeisai> meisais = new ArrayList<>();

	KyuhuMeisaiMulti(User user, CalendarRowItem calRowItem, int oldTaikenCount) {
		super(user, calRowItem, user.serviceSyuruiCode, oldTaikenCount);
		// Both entries share the same row item and trial count; only the service code differs.
		meisais.add(new KyuhuMeisai(user, calRowItem, user.serviceSyuruiCode, oldTaikenCount));
		meisais.add(new KyuhuMeisai(user, calRowItem, user.serviceSyuruiCode1, oldTaikenCount));
	}
}
