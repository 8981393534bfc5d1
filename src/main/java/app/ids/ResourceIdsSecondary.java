/*
 * Fifteen distinct int compile-time constants for other code to read; like the other classes here
 * it has no behaviour, so a changed value reaches callers only when they are recompiled.
 */
package app.ids;

public final class ResourceIdsSecondary {
	public static final int id01 = 2131820559;
	public static final int id02 = 2131820548;
	public static final int id03 = 2131820553;
	public static final int id04 = 2131820554;
	public static final int id05 = 2131820560;
	public static final int id06 = 2131820552;
	public static final int id07 = 2131820557;
	public static final int id08 = 2131820555;
	/**
	 * id09 holds the largest value, 2131820565, and id10 the smallest, 2131820545.
	 */
	public static final int id09 = 2131820565;
	public static final int id10 = 2131820545;
	public static final int id11 = 2131820550;
	public static final int id12 = 2131820561;
	public static final int id13 = 2131820558;
	public static final int id14 = 2131820556;
	public static final int id15 = 2131820551;

}
