/*
 * Six distinct int constants, id4 lowest at 2131886084 and id2 highest at 2131886630, inlined by
 * callers.
 */
package app.ids;

public final class ResourceIdsQuinary {
	public static final int id1 = 2131886290;
	public static final int id2 = 2131886630;
	public static final int id3 = 2131886629;
	public static final int id4 = 2131886084;
	public static final int id5 = 2131886523;
	public static final int id6 = 2131886617;

}
