package app.resources;

/**
 * Every value is the hexadecimal number in its field name and shares the 7F04 prefix, so any field
 * can be checked by converting its name. The values are compile-time constants copied into the
 * classes that use them. After changing one, recompile every reader or it keeps the old number.
 * Some entries run next to each other, such as 0x7F040449 through 0x7F040450. Each is still a
 * separate constant, and nothing here ties neighbours together or depends on declaration order.
 */
public final class StyleableIds2 {
  /**
   * Worked example: 0x7F04044F is 0x7F040000 (2130968576) plus 0x44F (1103), giving 2130969679.
   */
  public static final int ID_7F04044F = 2130969679;
  public static final int ID_7F0400F0 = 2130968816;
  public static final int ID_7F0404F7 = 2130969847;
  public static final int ID_7F04034E = 2130969422;
  public static final int ID_7F04003F = 2130968639;
  public static final int ID_7F0401A6 = 2130968998;
  public static final int ID_7F04034B = 2130969419;
  public static final int ID_7F040347 = 2130969415;
  public static final int ID_7F04031A = 2130969370;
  public static final int ID_7F0402FB = 2130969339;
  public static final int ID_7F0404C1 = 2130969793;
  public static final int ID_7F04007A = 2130968698;
  public static final int ID_7F0402FA = 2130969338;
  public static final int ID_7F040344 = 2130969412;
  public static final int ID_7F040450 = 2130969680;
  public static final int ID_7F04044B = 2130969675;
  public static final int ID_7F040354 = 2130969428;
  public static final int ID_7F040120 = 2130968864;
  public static final int ID_7F040449 = 2130969673;
  public static final int ID_7F040348 = 2130969416;
  public static final int ID_7F04034C = 2130969420;
  public static final int ID_7F040353 = 2130969427;
  public static final int ID_7F040357 = 2130969431;
  public static final int ID_7F0403B0 = 2130969520;
  public static final int ID_7F04044C = 2130969676;
  public static final int ID_7F040318 = 2130969368;
  public static final int ID_7F0401A8 = 2130969000;
  public static final int ID_7F04007B = 2130968699;
  public static final int ID_7F0400FB = 2130968827;
  public static final int ID_7F04024D = 2130969165;
  public static final int ID_7F040313 = 2130969363;
  public static final int ID_7F04034A = 2130969418;
  public static final int ID_7F0400F6 = 2130968822;
  public static final int ID_7F040352 = 2130969426;
  public static final int ID_7F040078 = 2130968696;
  public static final int ID_7F040468 = 2130969704;
  public static final int ID_7F040356 = 2130969430;
  public static final int ID_7F04034D = 2130969421;
  public static final int ID_7F0402C6 = 2130969286;
  public static final int ID_7F0400CE = 2130968782;
  public static final int ID_7F040109 = 2130968841;
  public static final int ID_7F040308 = 2130969352;
  public static final int ID_7F04035A = 2130969434;
  public static final int ID_7F0400B0 = 2130968752;
  public static final int ID_7F0404A3 = 2130969763;
  public static final int ID_7F04030E = 2130969358;
  public static final int ID_7F0400F9 = 2130968825;
  public static final int ID_7F0404FB = 2130969851;
  public static final int ID_7F04044D = 2130969677;
  public static final int ID_7F0401D1 = 2130969041;
  public static final int ID_7F040371 = 2130969457;
  public static final int ID_7F0403F6 = 2130969590;
  public static final int ID_7F04010B = 2130968843;
  public static final int ID_7F040038 = 2130968632;
  public static final int ID_7F040057 = 2130968663;
  public static final int ID_7F040491 = 2130969745;
  public static final int ID_7F04031C = 2130969372;
  public static final int ID_7F0404CC = 2130969804;
  public static final int ID_7F0400F7 = 2130968823;
  public static final int ID_7F04044E = 2130969678;
  public static final int ID_7F04031B = 2130969371;
  public static final int ID_7F0401A9 = 2130969001;
  public static final int ID_7F040372 = 2130969458;
  public static final int ID_7F0400D2 = 2130968786;
  public static final int ID_7F040119 = 2130968857;
  public static final int ID_7F0401AA = 2130969002;
  public static final int ID_7F0400BF = 2130968767;
  public static final int ID_7F040112 = 2130968850;
  public static final int ID_7F040076 = 2130968694;
  public static final int ID_7F040375 = 2130969461;
  public static final int ID_7F040310 = 2130969360;
  public static final int ID_7F0401F0 = 2130969072;
  public static final int ID_7F0404B0 = 2130969776;
  public static final int ID_7F04024E = 2130969166;
  public static final int ID_7F040483 = 2130969731;
  public static final int ID_7F04044A = 2130969674;
  public static final int ID_7F0403F4 = 2130969588;
}
