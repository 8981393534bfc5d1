/*
 * Groups four int constants; each name spells its own value in hexadecimal, as 0x7F010020 is
 * 2130772000.
 */
package app.resources;

public final class AttrIds {
  public static final int ID_7F010020 = 2130772000;
  public static final int ID_7F01001F = 2130771999;
  public static final int ID_7F010021 = 2130772001;
  public static final int ID_7F010022 = 2130772002;
}
