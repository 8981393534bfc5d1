/*
 * Fifteen distinct int compile-time constants with no methods or state; callers copy the values in
 * at compile time.
 */
package app.ids;

public final class ResourceIdsSenary {
	/**
	 * Values fall in two groups: id01, id05, id09 and id12 lie between 2131165976 and 2131165980,
	 * the rest between 2131165193 and 2131165245.
	 */
	public static final int id01 = 2131165976;
	public static final int id02 = 2131165194;
	public static final int id03 = 2131165226;
	public static final int id04 = 2131165238;
	public static final int id05 = 2131165977;
	public static final int id06 = 2131165225;
	public static final int id07 = 2131165244;
	public static final int id08 = 2131165239;
	public static final int id09 = 2131165980;
	public static final int id10 = 2131165193;
	public static final int id11 = 2131165206;
	public static final int id12 = 2131165979;
	public static final int id13 = 2131165245;
	public static final int id14 = 2131165243;
	public static final int id15 = 2131165207;

}
