/*
 * Holds three int constants; each name is its value written in hexadecimal.
 */
package app.resources;

public final class IntegerIds {
  public static final int ID_7F0A0026 = 2131361830;
  public static final int ID_7F0A0002 = 2131361794;
  public static final int ID_7F0A0032 = 2131361842;
}
