/*
 * Holds one expense line: a text description and an integer yen amount.
 */
package brisara;

/** 実費負担分の1行（内容と金額）です。 */
public class Jippi {
	String naiyou;
	int kingaku;
}
