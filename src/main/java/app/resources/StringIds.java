/*
 * Holds one int constant; its name is the hexadecimal form of 2131689476.
 */
package app.resources;

public final class StringIds {
  public static final int ID_7F0F0004 = 2131689476;
}
