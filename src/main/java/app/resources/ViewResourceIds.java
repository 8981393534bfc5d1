/*
 * Declares sixty-nine named int constants, each equal to the number in its name, for code
 * elsewhere to use as identifiers. The values run from 2131296374 to 2131296838, apart from two at
 * 2131299890 and 2131299906, and they are not sorted. As compile-time constants they are inlined
 * into every class that reads them, so reading one does not require this class to be loaded at run
 * time. A changed value reaches those readers only when they are rebuilt.
 */
package app.resources;

/**
 * Final, with no instance state, and every member is a public static final int read directly
 * through the class name.
 */
public final class ViewResourceIds {
	/**
	 * Every int here stays below Integer.MAX_VALUE of 2147483647, so each literal compiles as a
	 * plain int; a value past that bound would be rejected by the compiler.
	 */
	public final static int resId2131296838 = 2131296838;

	public final static int resId2131296583 = 2131296583;

	public final static int resId2131296723 = 2131296723;

	public final static int resId2131296385 = 2131296385;

	public final static int resId2131296608 = 2131296608;

	public final static int resId2131296720 = 2131296720;

	public final static int resId2131296697 = 2131296697;

	public final static int resId2131296637 = 2131296637;

	public final static int resId2131296622 = 2131296622;

	public final static int resId2131296433 = 2131296433;

	public final static int resId2131296621 = 2131296621;

	public final static int resId2131296640 = 2131296640;

	/**
	 * One of two values far above the rest: 2131299890 is 3052 more than 2131296838, the largest
	 * of the main run.
	 */
	public final static int resId2131299890 = 2131299890;

	public final static int resId2131296834 = 2131296834;

	public final static int resId2131296726 = 2131296726;

	public final static int resId2131296607 = 2131296607;

	public final static int resId2131296820 = 2131296820;

	public final static int resId2131296711 = 2131296711;

	public final static int resId2131296721 = 2131296721;

	public final static int resId2131296725 = 2131296725;

	public final static int resId2131296728 = 2131296728;

	public final static int resId2131296750 = 2131296750;

	public final static int resId2131296835 = 2131296835;

	public final static int resId2131296636 = 2131296636;

	public final static int resId2131296611 = 2131296611;

	public final static int resId2131296489 = 2131296489;

	public final static int resId2131296589 = 2131296589;

	public final static int resId2131296616 = 2131296616;

	public final static int resId2131296635 = 2131296635;

	public final static int resId2131296719 = 2131296719;

	public final static int resId2131296584 = 2131296584;

	public final static int resId2131296724 = 2131296724;

	public final static int resId2131296432 = 2131296432;

	/**
	 * The other outlier, 2131299906, is 16 above the value in resId2131299890 and is the largest
	 * value in this class.
	 */
	public final static int resId2131299906 = 2131299906;

	public final static int resId2131296727 = 2131296727;

	public final static int resId2131296722 = 2131296722;

	public final static int resId2131296620 = 2131296620;

	public final static int resId2131296580 = 2131296580;

	public final static int resId2131296596 = 2131296596;

	public final static int resId2131296626 = 2131296626;

	public final static int resId2131296729 = 2131296729;

	public final static int resId2131296530 = 2131296530;

	public final static int resId2131296628 = 2131296628;

	public final static int resId2131296587 = 2131296587;

	public final static int resId2131296836 = 2131296836;

	public final static int resId2131296614 = 2131296614;

	public final static int resId2131296730 = 2131296730;

	public final static int resId2131296819 = 2131296819;

	public final static int resId2131296603 = 2131296603;

	public final static int resId2131296374 = 2131296374;

	public final static int resId2131296387 = 2131296387;

	public final static int resId2131296639 = 2131296639;

	public final static int resId2131296586 = 2131296586;

	public final static int resId2131296837 = 2131296837;

	public final static int resId2131296638 = 2131296638;

	public final static int resId2131296612 = 2131296612;

	public final static int resId2131296731 = 2131296731;

	public final static int resId2131296581 = 2131296581;

	public final static int resId2131296606 = 2131296606;

	public final static int resId2131296613 = 2131296613;

	public final static int resId2131296579 = 2131296579;

	public final static int resId2131296605 = 2131296605;

	public final static int resId2131296406 = 2131296406;

	public final static int resId2131296736 = 2131296736;

	public final static int resId2131296632 = 2131296632;

	public final static int resId2131296615 = 2131296615;

	public final static int resId2131296619 = 2131296619;

	public final static int resId2131296833 = 2131296833;

	/**
	 * Declaration order carries no meaning here, so a new constant can go anywhere as long as its
	 * name matches its value.
	 */
	public final static int resId2131296751 = 2131296751;

}
