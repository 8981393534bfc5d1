/*
 * Forty-five distinct int compile-time constants, as many as the main class holds; there is no
 * logic, so the only contract is each name keeping its value. Because Java inlines such constants
 * into the classes that read them, a changed value must be followed by recompiling every user.
 */
package app.ids;

public final class ResourceIdsTertiary {
	/**
	 * Values are spread unevenly, from 2130968580 (id31) to 2130969847 (id04), so neighbouring
	 * names do not hold neighbouring numbers.
	 */
	public static final int id01 = 2130968609;
	public static final int id02 = 2130968581;
	public static final int id03 = 2130968820;
	/**
	 * id04 and id19 differ by one (2130969847 and 2130969846), as do id43 and id27 (2130969294 and
	 * 2130969293); adjacent values do not mean adjacent names.
	 */
	public static final int id04 = 2130969847;
	public static final int id05 = 2130969704;
	public static final int id06 = 2130969522;
	public static final int id07 = 2130969131;
	public static final int id08 = 2130968586;
	public static final int id09 = 2130968998;
	public static final int id10 = 2130969595;
	public static final int id11 = 2130968818;
	public static final int id12 = 2130969783;
	public static final int id13 = 2130969520;
	public static final int id14 = 2130968822;
	public static final int id15 = 2130968587;
	public static final int id16 = 2130968622;
	public static final int id17 = 2130968966;
	public static final int id18 = 2130969483;
	public static final int id19 = 2130969846;
	public static final int id20 = 2130968610;
	public static final int id21 = 2130968585;
	public static final int id22 = 2130968992;
	public static final int id23 = 2130968602;
	public static final int id24 = 2130968639;
	public static final int id25 = 2130969149;
	public static final int id26 = 2130968588;
	public static final int id27 = 2130969293;
	public static final int id28 = 2130968621;
	public static final int id29 = 2130968850;
	public static final int id30 = 2130968725;
	public static final int id31 = 2130968580;
	public static final int id32 = 2130968583;
	public static final int id33 = 2130969550;
	public static final int id34 = 2130968620;
	public static final int id35 = 2130969549;
	public static final int id36 = 2130968823;
	public static final int id37 = 2130968606;
	public static final int id38 = 2130968763;
	public static final int id39 = 2130968824;
	public static final int id40 = 2130968590;
	public static final int id41 = 2130968752;
	public static final int id42 = 2130968584;
	public static final int id43 = 2130969294;
	public static final int id44 = 2130968874;
	public static final int id45 = 2130968989;

}
