/*
 * Maps names to int constants that all lie between 2131165296 and 2131165948, so callers can write
 * a name instead of the number. Every name spells its own value in hexadecimal, and Java forbids
 * two fields with one name, so no two fields share a value and they can all serve together as
 * switch labels.
 */
package app.resources;

/**
 * No constructor is declared, so Java adds a public no-argument one; an instance holds no state,
 * so the fields are read through the class name.
 */
public final class ResourceIds {
  /**
   * Traced: 0x7F070000 is 2131165184 and 0x2E6 is 742, and their sum 2131165926 matches the value;
   * any entry can be checked the same way.
   */
  public static final int ID_7F0702E6 = 2131165926;
  public static final int ID_7F0702BB = 2131165883;
  public static final int ID_7F07008F = 2131165327;
  public static final int ID_7F0702E2 = 2131165922;
  public static final int ID_7F070244 = 2131165764;
  public static final int ID_7F070071 = 2131165297;
  public static final int ID_7F0700F9 = 2131165433;
  public static final int ID_7F07023B = 2131165755;
  public static final int ID_7F070235 = 2131165749;
  public static final int ID_7F070231 = 2131165745;
  public static final int ID_7F070220 = 2131165728;
  public static final int ID_7F0702F5 = 2131165941;
  public static final int ID_7F0702DC = 2131165916;
  public static final int ID_7F07007A = 2131165306;
  public static final int ID_7F07021F = 2131165727;
  public static final int ID_7F070234 = 2131165748;
  public static final int ID_7F0702BC = 2131165884;
  public static final int ID_7F07029B = 2131165851;
  public static final int ID_7F07024C = 2131165772;
  public static final int ID_7F0700F7 = 2131165431;
  public static final int ID_7F070284 = 2131165828;
  public static final int ID_7F070236 = 2131165750;
  public static final int ID_7F07023C = 2131165756;
  public static final int ID_7F07024B = 2131165771;
  public static final int ID_7F0702E4 = 2131165924;
  public static final int ID_7F07026D = 2131165805;
  public static final int ID_7F070281 = 2131165825;
  public static final int ID_7F07029D = 2131165853;
  public static final int ID_7F070230 = 2131165744;
  public static final int ID_7F0700FB = 2131165435;
  public static final int ID_7F07007B = 2131165307;
  public static final int ID_7F07009E = 2131165342;
  /**
   * Entries follow no numeric order: 0x1D7 here sits between neighbours at 0x9E and 0x22F, so a
   * new entry can go at any position without changing a value.
   */
  public static final int ID_7F0701D7 = 2131165655;
  public static final int ID_7F07022F = 2131165743;
  public static final int ID_7F070237 = 2131165751;
  public static final int ID_7F070098 = 2131165336;
  public static final int ID_7F070246 = 2131165766;
  public static final int ID_7F070078 = 2131165304;
  public static final int ID_7F0702C7 = 2131165895;
  public static final int ID_7F07026C = 2131165804;
  public static final int ID_7F070243 = 2131165763;
  public static final int ID_7F07021E = 2131165726;
  public static final int ID_7F070084 = 2131165316;
  public static final int ID_7F07009F = 2131165343;
  public static final int ID_7F070226 = 2131165734;
  public static final int ID_7F07026F = 2131165807;
  public static final int ID_7F07007F = 2131165311;
  public static final int ID_7F0702D3 = 2131165907;
  public static final int ID_7F070229 = 2131165737;
  public static final int ID_7F07009C = 2131165340;
  public static final int ID_7F0702E3 = 2131165923;
  public static final int ID_7F0702AF = 2131165871;
  public static final int ID_7F0701D3 = 2131165651;
  public static final int ID_7F070273 = 2131165811;
  public static final int ID_7F070283 = 2131165827;
  public static final int ID_7F0700C0 = 2131165376;
  /**
   * Smallest value in the table: offset 0x70, or 112, added to 2131165184.
   */
  public static final int ID_7F070070 = 2131165296;
  public static final int ID_7F070072 = 2131165298;
  public static final int ID_7F0702CE = 2131165902;
  public static final int ID_7F070233 = 2131165747;
  public static final int ID_7F0702DE = 2131165918;
  public static final int ID_7F070099 = 2131165337;
  public static final int ID_7F0702BA = 2131165882;
  public static final int ID_7F0702F4 = 2131165940;
  public static final int ID_7F070232 = 2131165746;
  public static final int ID_7F0700FC = 2131165436;
  public static final int ID_7F070274 = 2131165812;
  public static final int ID_7F070089 = 2131165321;
  public static final int ID_7F0702E5 = 2131165925;
  public static final int ID_7F0702EE = 2131165934;
  /**
   * Largest value in the table: offset 0x2FC, or 764, added to 2131165184 gives 2131165948.
   */
  public static final int ID_7F0702FC = 2131165948;
  public static final int ID_7F0700D4 = 2131165396;
  /**
   * Offset 0x153, or 339, is the only one in the gap between the 0xFC and 0x1D3 entries.
   */
  public static final int ID_7F070153 = 2131165523;
  public static final int ID_7F070083 = 2131165315;
  public static final int ID_7F0700C4 = 2131165380;
  public static final int ID_7F070077 = 2131165303;
  public static final int ID_7F070275 = 2131165813;
  public static final int ID_7F07022E = 2131165742;
  public static final int ID_7F0701D4 = 2131165652;
  public static final int ID_7F0702D9 = 2131165913;
  public static final int ID_7F0702F6 = 2131165942;
  public static final int ID_7F0701DA = 2131165658;
  public static final int ID_7F0702C9 = 2131165897;
  public static final int ID_7F070285 = 2131165829;
  public static final int ID_7F070282 = 2131165826;
  public static final int ID_7F0702F7 = 2131165943;
  /**
   * Each field is a constant variable, so Java copies its number into every class that reads it; a
   * changed value reaches those classes only after they are recompiled.
   */
  public static final int ID_7F0702E8 = 2131165928;
}
