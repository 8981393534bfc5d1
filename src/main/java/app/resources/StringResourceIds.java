/*
 * Maps forty-four names to int constants, each name being the value it holds, spanning 2131886361
 * to 2131887205 and declared in no numeric order. Because every field is static final with a
 * literal initializer, the Java compiler copies the value into each class that reads it. Editing a
 * value here therefore takes effect elsewhere only after those classes are recompiled.
 */
package app.resources;

/**
 * Kept final with static members only, so callers read fields as StringResourceIds.resIdN without
 * creating an instance.
 */
public final class StringResourceIds {
	/**
	 * Name and value must change together, or the name would state one number while holding
	 * another, and code choosing a constant by its name would get an unexpected value.
	 */
	public final static int resId2131886912 = 2131886912;

	public final static int resId2131886448 = 2131886448;

	public final static int resId2131887052 = 2131887052;

	public final static int resId2131887193 = 2131887193;

	public final static int resId2131887159 = 2131887159;

	public final static int resId2131887127 = 2131887127;

	public final static int resId2131886596 = 2131886596;

	public final static int resId2131887126 = 2131887126;

	public final static int resId2131887171 = 2131887171;

	public final static int resId2131887049 = 2131887049;

	public final static int resId2131887201 = 2131887201;

	public final static int resId2131887158 = 2131887158;

	public final static int resId2131887092 = 2131887092;

	public final static int resId2131886843 = 2131886843;

	public final static int resId2131886917 = 2131886917;

	public final static int resId2131887115 = 2131887115;

	public final static int resId2131887134 = 2131887134;

	public final static int resId2131887205 = 2131887205;

	public final static int resId2131886913 = 2131886913;

	public final static int resId2131886559 = 2131886559;

	public final static int resId2131887125 = 2131887125;

	public final static int resId2131886910 = 2131886910;

	public final static int resId2131886918 = 2131886918;

	public final static int resId2131887129 = 2131887129;

	public final static int resId2131886908 = 2131886908;

	public final static int resId2131887132 = 2131887132;

	public final static int resId2131886916 = 2131886916;

	public final static int resId2131887113 = 2131887113;

	public final static int resId2131886933 = 2131886933;

	public final static int resId2131886361 = 2131886361;

	public final static int resId2131886495 = 2131886495;

	public final static int resId2131887170 = 2131887170;

	public final static int resId2131886914 = 2131886914;

	public final static int resId2131887169 = 2131887169;

	public final static int resId2131887093 = 2131887093;

	public final static int resId2131886911 = 2131886911;

	public final static int resId2131887047 = 2131887047;

	public final static int resId2131887101 = 2131887101;

	public final static int resId2131886909 = 2131886909;

	public final static int resId2131886977 = 2131886977;

	public final static int resId2131886549 = 2131886549;

	public final static int resId2131887133 = 2131887133;

	public final static int resId2131887119 = 2131887119;

	/**
	 * Declaration order has no effect on any value, so a new constant can be added anywhere in the
	 * class body.
	 */
	public final static int resId2131887120 = 2131887120;

}
