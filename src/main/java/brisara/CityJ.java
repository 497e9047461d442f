/*
 * Uses the same tables as City, but maps 88 to 8 when converting region classes.
 */
package brisara;

/**
 * 障害児サービス（61, 63, 64, 55）用の地域区分の表です。既定の区分は88（平成24年）と8です。
 */
public class CityJ extends City {
	@Override
	int getChiikiKubun27(int kubun24) {
		return kubun24 == 88 ? 8 : kubun24;
	}
}
