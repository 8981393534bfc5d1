/*
 * Holds eight int constants, each named after its own value, covering 2130837529 through
 * 2130837537 except 2130837533, so other code can cite them by name rather than as bare literals.
 */
package app.resources;

public final class DrawableResourceIds {
	public final static int resId2130837530 = 2130837530;

	public final static int resId2130837535 = 2130837535;

	public final static int resId2130837536 = 2130837536;

	public final static int resId2130837534 = 2130837534;

	public final static int resId2130837537 = 2130837537;

	public final static int resId2130837529 = 2130837529;

	public final static int resId2130837531 = 2130837531;

	public final static int resId2130837532 = 2130837532;

}
