/*
 * Holds thirteen int constants whose names repeat their values, ranging from 2131231461 to
 * 2131231553, and the compiler inlines each value into any class that reads it.
 */
package app.resources;

/**
 * Declared final with only static fields, so it acts as a namespace for the constants below and
 * callers never need an instance.
 */
public final class MiscResourceIds {
	public final static int resId2131231537 = 2131231537;

	public final static int resId2131231469 = 2131231469;

	public final static int resId2131231517 = 2131231517;

	public final static int resId2131231518 = 2131231518;

	public final static int resId2131231553 = 2131231553;

	public final static int resId2131231500 = 2131231500;

	public final static int resId2131231529 = 2131231529;

	public final static int resId2131231519 = 2131231519;

	public final static int resId2131231461 = 2131231461;

	public final static int resId2131231484 = 2131231484;

	public final static int resId2131231531 = 2131231531;

	public final static int resId2131231528 = 2131231528;

	public final static int resId2131231498 = 2131231498;

}
