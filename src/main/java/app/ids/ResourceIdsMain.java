/*
 * Holds forty-five named int constants and nothing else: no methods, no state, no call order. Each
 * field is public static final with a literal initializer, so Java treats it as a compile-time
 * constant and copies the number into every class that reads it; a value edited here reaches
 * callers only after they are recompiled.
 */
package app.ids;

/**
 * Being final it cannot be subclassed; no constructor is written, so Java supplies a public one,
 * yet an instance holds no data.
 */
public final class ResourceIdsMain {
	public static final int id01 = 2131231059;
	public static final int id02 = 2131231042;
	public static final int id03 = 2131231088;
	public static final int id04 = 2131231117;
	public static final int id05 = 2131231114;
	public static final int id06 = 2131231110;
	public static final int id07 = 2131231103;
	public static final int id08 = 2131231048;
	public static final int id09 = 2131231102;
	public static final int id10 = 2131231113;
	public static final int id11 = 2131231077;
	public static final int id12 = 2131231115;
	public static final int id13 = 2131231109;
	public static final int id14 = 2131231089;
	public static final int id15 = 2131231049;
	public static final int id16 = 2131231066;
	public static final int id17 = 2131231099;
	public static final int id18 = 2131231107;
	public static final int id19 = 2131231116;
	public static final int id20 = 2131231060;
	public static final int id21 = 2131231047;
	public static final int id22 = 2131231101;
	public static final int id23 = 2131231056;
	public static final int id24 = 2131231067;
	public static final int id25 = 2131231104;
	public static final int id26 = 2131231050;
	public static final int id27 = 2131231105;
	public static final int id28 = 2131231064;
	public static final int id29 = 2131231092;
	public static final int id30 = 2131231069;
	/**
	 * id31 holds the smallest value, 2131231040, and id04 the largest, 2131231117; all forty-five
	 * are distinct and the names do not follow value order.
	 */
	public static final int id31 = 2131231040;
	public static final int id32 = 2131231043;
	public static final int id33 = 2131231112;
	public static final int id34 = 2131231061;
	public static final int id35 = 2131231111;
	public static final int id36 = 2131231090;
	public static final int id37 = 2131231057;
	public static final int id38 = 2131231071;
	public static final int id39 = 2131231091;
	public static final int id40 = 2131231055;
	public static final int id41 = 2131231070;
	public static final int id42 = 2131231044;
	public static final int id43 = 2131231106;
	public static final int id44 = 2131231098;
	public static final int id45 = 2131231100;

}
