/*
 * Defines 228 int constants, ID_1 through ID_228, and 34 int arrays, STYLEABLE_1 through
 * STYLEABLE_34, with no methods. All of them are assigned once, in the static initializer, when
 * the class is first initialized. The constants are small non-negative numbers from 0 to 126. The
 * arrays hold much larger values, and every non-empty array lists its values in strictly ascending
 * order with no repeats. Only STYLEABLE_13 has more than 30 entries (it has 127), so any constant
 * of 30 or more can be a valid position only in that array.
 */
package app.ids;

/**
 * Attribute index constants and attribute id arrays used when reading styled view attributes.
 */
public final class ResourceIds {
    /**
     * These are blank finals, given their values in the static block rather than at declaration,
     * so Java does not treat them as compile-time constants. Other classes read their values at
     * run time instead of copying them in when compiled, and the fields cannot be used as case
     * labels in a switch.
     */
    public static final int ID_1;
    public static final int ID_2;
    public static final int ID_3;
    public static final int ID_4;
    public static final int ID_5;
    public static final int ID_6;
    public static final int ID_7;
    public static final int ID_8;
    public static final int ID_9;
    public static final int ID_10;
    public static final int ID_11;
    public static final int ID_12;
    public static final int ID_13;
    public static final int ID_14;
    public static final int ID_15;
    public static final int ID_16;
    public static final int ID_17;
    public static final int ID_18;
    public static final int ID_19;
    public static final int ID_20;
    public static final int ID_21;
    public static final int ID_22;
    public static final int ID_23;
    public static final int ID_24;
    public static final int ID_25;
    public static final int ID_26;
    public static final int ID_27;
    public static final int ID_28;
    public static final int ID_29;
    public static final int ID_30;
    public static final int ID_31;
    public static final int ID_32;
    public static final int ID_33;
    public static final int ID_34;
    public static final int ID_35;
    public static final int ID_36;
    public static final int ID_37;
    public static final int ID_38;
    public static final int ID_39;
    public static final int ID_40;
    public static final int ID_41;
    public static final int ID_42;
    public static final int ID_43;
    public static final int ID_44;
    public static final int ID_45;
    public static final int ID_46;
    public static final int ID_47;
    public static final int ID_48;
    public static final int ID_49;
    public static final int ID_50;
    public static final int ID_51;
    public static final int ID_52;
    public static final int ID_53;
    public static final int ID_54;
    public static final int ID_55;
    public static final int ID_56;
    public static final int ID_57;
    public static final int ID_58;
    public static final int ID_59;
    public static final int ID_60;
    public static final int ID_61;
    public static final int ID_62;
    public static final int ID_63;
    public static final int ID_64;
    public static final int ID_65;
    public static final int ID_66;
    public static final int ID_67;
    public static final int ID_68;
    public static final int ID_69;
    public static final int ID_70;
    public static final int ID_71;
    public static final int ID_72;
    public static final int ID_73;
    public static final int ID_74;
    public static final int ID_75;
    public static final int ID_76;
    public static final int ID_77;
    public static final int ID_78;
    public static final int ID_79;
    public static final int ID_80;
    public static final int ID_81;
    public static final int ID_82;
    public static final int ID_83;
    public static final int ID_84;
    public static final int ID_85;
    public static final int ID_86;
    public static final int ID_87;
    public static final int ID_88;
    public static final int ID_89;
    public static final int ID_90;
    public static final int ID_91;
    public static final int ID_92;
    public static final int ID_93;
    public static final int ID_94;
    public static final int ID_95;
    public static final int ID_96;
    public static final int ID_97;
    public static final int ID_98;
    public static final int ID_99;
    public static final int ID_100;
    public static final int ID_101;
    public static final int ID_102;
    public static final int ID_103;
    public static final int ID_104;
    public static final int ID_105;
    public static final int ID_106;
    public static final int ID_107;
    public static final int ID_108;
    public static final int ID_109;
    public static final int ID_110;
    public static final int ID_111;
    public static final int ID_112;
    public static final int ID_113;
    public static final int ID_114;
    public static final int ID_115;
    public static final int ID_116;
    public static final int ID_117;
    public static final int ID_118;
    public static final int ID_119;
    public static final int ID_120;
    public static final int ID_121;
    public static final int ID_122;
    public static final int ID_123;
    public static final int ID_124;
    public static final int ID_125;
    public static final int ID_126;
    public static final int ID_127;
    public static final int ID_128;
    public static final int ID_129;
    public static final int ID_130;
    public static final int ID_131;
    public static final int ID_132;
    public static final int ID_133;
    public static final int ID_134;
    public static final int ID_135;
    public static final int ID_136;
    public static final int ID_137;
    public static final int ID_138;
    public static final int ID_139;
    public static final int ID_140;
    public static final int ID_141;
    public static final int ID_142;
    public static final int ID_143;
    public static final int ID_144;
    public static final int ID_145;
    public static final int ID_146;
    public static final int ID_147;
    public static final int ID_148;
    public static final int ID_149;
    public static final int ID_150;
    public static final int ID_151;
    public static final int ID_152;
    public static final int ID_153;
    public static final int ID_154;
    public static final int ID_155;
    public static final int ID_156;
    public static final int ID_157;
    public static final int ID_158;
    public static final int ID_159;
    public static final int ID_160;
    public static final int ID_161;
    public static final int ID_162;
    public static final int ID_163;
    public static final int ID_164;
    public static final int ID_165;
    public static final int ID_166;
    public static final int ID_167;
    public static final int ID_168;
    public static final int ID_169;
    public static final int ID_170;
    public static final int ID_171;
    public static final int ID_172;
    public static final int ID_173;
    public static final int ID_174;
    public static final int ID_175;
    public static final int ID_176;
    public static final int ID_177;
    public static final int ID_178;
    public static final int ID_179;
    public static final int ID_180;
    public static final int ID_181;
    public static final int ID_182;
    public static final int ID_183;
    public static final int ID_184;
    public static final int ID_185;
    public static final int ID_186;
    public static final int ID_187;
    public static final int ID_188;
    public static final int ID_189;
    public static final int ID_190;
    public static final int ID_191;
    public static final int ID_192;
    public static final int ID_193;
    public static final int ID_194;
    public static final int ID_195;
    public static final int ID_196;
    public static final int ID_197;
    public static final int ID_198;
    public static final int ID_199;
    public static final int ID_200;
    public static final int ID_201;
    public static final int ID_202;
    public static final int ID_203;
    public static final int ID_204;
    public static final int ID_205;
    public static final int ID_206;
    public static final int ID_207;
    public static final int ID_208;
    public static final int ID_209;
    public static final int ID_210;
    public static final int ID_211;
    public static final int ID_212;
    public static final int ID_213;
    public static final int ID_214;
    public static final int ID_215;
    public static final int ID_216;
    public static final int ID_217;
    public static final int ID_218;
    public static final int ID_219;
    public static final int ID_220;
    public static final int ID_221;
    public static final int ID_222;
    public static final int ID_223;
    public static final int ID_224;
    public static final int ID_225;
    public static final int ID_226;
    public static final int ID_227;
    public static final int ID_228;
    /**
     * Only the array references are final; the element values can still be written. All readers of
     * a field share the one array object, so a write through any reader is seen by every other
     * reader.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    public static final int[] STYLEABLE_27;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    public static final int[] STYLEABLE_30;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;

    static {
        // Java requires each blank final above to be assigned exactly once on every path through
        // this block, so dropping or repeating an assignment fails to compile. The block runs
        // once, during class initialization, before any field is first read.
        ID_1 = 5;
        // Values repeat across constants; ID_2, ID_12, ID_20 and many others are all 0. A value on
        // its own therefore does not identify which constant produced it, or which array it should
        // be used with.
        ID_2 = 0;
        ID_3 = 6;
        ID_4 = 6;
        ID_5 = 13;
        ID_6 = 1;
        ID_7 = 2;
        ID_8 = 15;
        ID_9 = 17;
        ID_10 = 17;
        ID_11 = 15;
        ID_12 = 0;
        ID_13 = 9;
        ID_14 = 1;
        ID_15 = 7;
        ID_16 = 8;
        ID_17 = 12;
        ID_18 = 3;
        ID_19 = 8;
        ID_20 = 0;
        ID_21 = 7;
        // 117 is larger than every array length except STYLEABLE_13's 127, so it is in range only
        // there: STYLEABLE_13[117] is 2130969900, the first of the ten consecutive values that
        // close that array.
        ID_22 = 117;
        ID_23 = 7;
        ID_24 = 13;
        ID_25 = 1;
        ID_26 = 7;
        ID_27 = 5;
        ID_28 = 1;
        ID_29 = 5;
        ID_30 = 7;
        ID_31 = 6;
        ID_32 = 12;
        ID_33 = 7;
        ID_34 = 10;
        ID_35 = 0;
        ID_36 = 16;
        ID_37 = 2;
        ID_38 = 6;
        ID_39 = 2;
        ID_40 = 19;
        ID_41 = 15;
        ID_42 = 122;
        ID_43 = 123;
        ID_44 = 0;
        ID_45 = 9;
        ID_46 = 3;
        ID_47 = 22;
        ID_48 = 14;
        ID_49 = 2;
        ID_50 = 2;
        ID_51 = 1;
        ID_52 = 19;
        ID_53 = 4;
        ID_54 = 3;
        ID_55 = 23;
        ID_56 = 2;
        ID_57 = 0;
        ID_58 = 9;
        ID_59 = 0;
        ID_60 = 25;
        ID_61 = 3;
        ID_62 = 1;
        ID_63 = 0;
        ID_64 = 124;
        ID_65 = 0;
        ID_66 = 21;
        ID_67 = 0;
        ID_68 = 2;
        ID_69 = 10;
        ID_70 = 17;
        ID_71 = 8;
        ID_72 = 0;
        ID_73 = 1;
        ID_74 = 4;
        ID_75 = 0;
        ID_76 = 5;
        ID_77 = 4;
        ID_78 = 3;
        ID_79 = 18;
        ID_80 = 10;
        ID_81 = 3;
        ID_82 = 1;
        ID_83 = 3;
        ID_84 = 0;
        ID_85 = 8;
        ID_86 = 4;
        ID_87 = 2;
        ID_88 = 3;
        ID_89 = 0;
        ID_90 = 21;
        ID_91 = 6;
        ID_92 = 11;
        ID_93 = 3;
        ID_94 = 18;
        ID_95 = 5;
        ID_96 = 13;
        ID_97 = 4;
        ID_98 = 4;
        ID_99 = 13;
        ID_100 = 26;
        ID_101 = 19;
        ID_102 = 6;
        ID_103 = 1;
        ID_104 = 10;
        ID_105 = 1;
        ID_106 = 0;
        ID_107 = 10;
        ID_108 = 16;
        ID_109 = 5;
        ID_110 = 20;
        // 29 is the largest value below the 116 to 126 band. It is the last valid position of
        // STYLEABLE_31, which has 30 entries, and is also in range for STYLEABLE_13. It is one
        // past the end of STYLEABLE_1, whose 29 entries stop at position 28, so using it there
        // would throw ArrayIndexOutOfBoundsException.
        ID_111 = 29;
        ID_112 = 11;
        ID_113 = 2;
        ID_114 = 11;
        ID_115 = 12;
        ID_116 = 20;
        ID_117 = 14;
        ID_118 = 9;
        ID_119 = 6;
        ID_120 = 22;
        ID_121 = 18;
        ID_122 = 4;
        ID_123 = 1;
        ID_124 = 0;
        ID_125 = 0;
        ID_126 = 3;
        ID_127 = 1;
        ID_128 = 3;
        ID_129 = 6;
        ID_130 = 27;
        ID_131 = 12;
        ID_132 = 0;
        ID_133 = 1;
        ID_134 = 1;
        ID_135 = 7;
        ID_136 = 14;
        ID_137 = 0;
        ID_138 = 1;
        ID_139 = 16;
        ID_140 = 10;
        ID_141 = 0;
        ID_142 = 0;
        ID_143 = 7;
        ID_144 = 121;
        ID_145 = 3;
        ID_146 = 5;
        ID_147 = 13;
        ID_148 = 22;
        ID_149 = 11;
        ID_150 = 2;
        ID_151 = 5;
        ID_152 = 14;
        ID_153 = 20;
        ID_154 = 11;
        ID_155 = 20;
        ID_156 = 21;
        ID_157 = 2;
        ID_158 = 10;
        ID_159 = 2;
        ID_160 = 5;
        ID_161 = 28;
        ID_162 = 24;
        ID_163 = 0;
        // 116 is the lowest of the eleven values from 116 to 126. Each value in that band is held
        // by exactly one constant: ID_22, ID_42, ID_43, ID_64, ID_144, ID_164, ID_182, ID_188,
        // ID_191, ID_212 and ID_225.
        ID_164 = 116;
        ID_165 = 8;
        ID_166 = 4;
        ID_167 = 3;
        ID_168 = 4;
        ID_169 = 23;
        ID_170 = 17;
        ID_171 = 7;
        ID_172 = 13;
        ID_173 = 2;
        ID_174 = 2;
        ID_175 = 2;
        ID_176 = 4;
        ID_177 = 4;
        ID_178 = 19;
        ID_179 = 14;
        ID_180 = 1;
        ID_181 = 3;
        // 126 is the largest value of any constant and equals STYLEABLE_13.length - 1, the last
        // position of that array, which holds 2130969909. Removing any entry from STYLEABLE_13
        // would leave this value out of range.
        ID_182 = 126;
        ID_183 = 3;
        ID_184 = 11;
        ID_185 = 24;
        // 86 is the only value between 30 and 115 held by any constant, so it can be in range only
        // in STYLEABLE_13, where position 86 holds 2130969482.
        ID_186 = 86;
        ID_187 = 1;
        ID_188 = 120;
        ID_189 = 26;
        ID_190 = 1;
        ID_191 = 125;
        ID_192 = 12;
        ID_193 = 8;
        ID_194 = 1;
        ID_195 = 13;
        ID_196 = 28;
        ID_197 = 0;
        ID_198 = 2;
        ID_199 = 3;
        ID_200 = 25;
        ID_201 = 0;
        ID_202 = 2;
        ID_203 = 12;
        ID_204 = 1;
        ID_205 = 0;
        ID_206 = 5;
        ID_207 = 0;
        ID_208 = 12;
        ID_209 = 2;
        ID_210 = 26;
        ID_211 = 5;
        ID_212 = 118;
        ID_213 = 4;
        ID_214 = 9;
        ID_215 = 2;
        ID_216 = 18;
        // 27 is in range for STYLEABLE_13, STYLEABLE_31 and STYLEABLE_1 (29 entries, last position
        // 28). It is one past the end of STYLEABLE_27, whose 27 entries stop at position 26.
        ID_217 = 27;
        ID_218 = 2;
        ID_219 = 1;
        ID_220 = 15;
        ID_221 = 6;
        ID_222 = 5;
        ID_223 = 2;
        ID_224 = 15;
        ID_225 = 119;
        ID_226 = 3;
        ID_227 = 1;
        ID_228 = 1;
        // 29 entries in ascending order, as in every non-empty array here. Its first two values
        // also open STYLEABLE_5, and it shares 2130968904 to 2130968909, 2130969302, 2130969505,
        // 2130969692 and 2130969829 with STYLEABLE_31.
        STYLEABLE_1 = new int[]{2130968647, 2130968654, 2130968655, 2130968904, 2130968905, 2130968906, 2130968907,
                2130968908, 2130968909, 2130968948, 2130968967, 2130968968, 2130968999, 2130969117, 2130969125,
                2130969131, 2130969132, 2130969136, 2130969155, 2130969177, 2130969302, 2130969456, 2130969505,
                2130969512, 2130969513, 2130969692, 2130969696, 2130969829, 2130969843};
        // A single value, which also opens STYLEABLE_19, so the two arrays agree at position 0 but
        // nowhere else.
        STYLEABLE_2 = new int[]{16842931};
        STYLEABLE_3 = new int[]{16843071};
        // A zero-length array, so no index is valid and every element access throws
        // ArrayIndexOutOfBoundsException. STYLEABLE_8 is built the same way but is a separate
        // array object, so the two references are not equal under ==.
        STYLEABLE_4 = new int[0];
        // 6 entries. Position 0 holds 2130968647 and position 1 holds 2130968654, the same values
        // as STYLEABLE_1 at those positions; from position 2 on the two arrays differ.
        STYLEABLE_5 = new int[]{2130968647, 2130968654, 2130968805, 2130969117, 2130969696, 2130969843};
        STYLEABLE_6 = new int[]{2130969026, 2130969161};
        // 8 entries, with one value below 2130968578 first and seven above it after, keeping the
        // ascending order.
        STYLEABLE_7 = new int[]{16842994, 2130968720, 2130968723, 2130969291, 2130969292,
                2130969452, 2130969576, 2130969584};
        STYLEABLE_8 = new int[0];
        // STYLEABLE_9 and STYLEABLE_10 each have 4 entries, so only the constants 0 to 3 are in
        // range for them.
        STYLEABLE_9 = new int[]{16843033, 2130969602, 2130969826, 2130969827};
        STYLEABLE_10 = new int[]{16843074, 2130969820, 2130969821, 2130969822};
        STYLEABLE_11 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 22 entries. The four values 2130969095, 2130969104, 2130969739 and 2130969794 appear
        // here and again as the last four entries of STYLEABLE_30, but at different positions:
        // positions 16, 17, 20 and 21 here, and 12 to 15 there.
        STYLEABLE_12 = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968980,
                2130968981, 2130968982, 2130968983, 2130968985, 2130968986, 2130968987, 2130968988, 2130969003,
                2130969059, 2130969095, 2130969104, 2130969203, 2130969284, 2130969739, 2130969794};
        // 127 entries, positions 0 to 126, in strictly ascending order. This is the only array
        // long enough for the constants 30, 86 and 116 to 126. Inserting or removing an entry
        // shifts the position of every later value.
        STYLEABLE_13 = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
                2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
                2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
                2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968614, 2130968619, 2130968620,
                2130968621, 2130968622, 2130968639, 2130968693, 2130968712, 2130968713, 2130968714, 2130968715,
                2130968716, 2130968725, 2130968726, 2130968752, 2130968763, 2130968818, 2130968819, 2130968820,
                2130968822, 2130968823, 2130968824, 2130968825, 2130968850, 2130968852, 2130968874, 2130968919,
                2130968964, 2130968965, 2130968966, 2130968970, 2130968975, 2130968992, 2130968993, 2130968996,
                2130968997, 2130968998, 2130969131, 2130969149, 2130969287, 2130969288, 2130969289, 2130969290,
                2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
                2130969301, 2130969482, 2130969483, 2130969484, 2130969504, 2130969506, 2130969520, 2130969522,
                2130969523, 2130969524, 2130969549, 2130969550, 2130969551, 2130969552, 2130969594, 2130969595,
                2130969704, 2130969762, 2130969764, 2130969765, 2130969766, 2130969768, 2130969769, 2130969770,
                2130969771, 2130969782, 2130969783, 2130969846, 2130969847, 2130969849, 2130969850, 2130969886,
                2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907,
                2130969908, 2130969909};
        STYLEABLE_14 = new int[]{2130968623};
        STYLEABLE_15 = new int[]{16843016, 2130968749, 2130968750, 2130968751};
        STYLEABLE_16 = new int[]{16843015, 2130968717, 2130968727, 2130968728};
        STYLEABLE_17 = new int[]{2130968635, 2130968636, 2130968673, 2130968817, 2130968984, 2130969110, 2130969593,
                2130969805};
        STYLEABLE_18 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968968, 2130968973, 2130969385,
                2130969572};
        STYLEABLE_19 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_20 = new int[]{16843436, 16843437};
        // Six entries. Five of them, 16842766, 16842960, 16843156, 16843230 and 16843231, also
        // appear in the 23-entry STYLEABLE_22; 16843232 does not.
        STYLEABLE_21 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_22 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
                16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613,
                2130968625, 2130968903, 2130969142, 2130969143, 2130969463, 2130969570, 2130969852};
        STYLEABLE_23 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969510,
                2130969686};
        STYLEABLE_24 = new int[]{16843126, 16843465, 2130969472};
        STYLEABLE_25 = new int[]{2130969672};
        STYLEABLE_26 = new int[]{2130969474, 2130969480};
        // 27 entries, so it is in range for constants 0 to 26 only. Its first value, 16842804,
        // also opens STYLEABLE_11 and STYLEABLE_12.
        STYLEABLE_27 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
                2130968628, 2130968629, 2130968640, 2130968798, 2130968893, 2130968958, 2130969112, 2130969116,
                2130969124, 2130969144, 2130969205, 2130969517, 2130969518, 2130969546, 2130969547, 2130969548,
                2130969691, 2130969700, 2130969881, 2130969892};
        // Five entries. Its last value, 2130969505, also appears in STYLEABLE_1 and STYLEABLE_31.
        STYLEABLE_28 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969505};
        STYLEABLE_29 = new int[]{16843044, 16843045, 16843074, 2130969575, 2130969596, 2130969702,
                2130969703, 2130969705, 2130969814, 2130969815, 2130969816, 2130969857, 2130969867, 2130969868};
        // 16 entries. Eleven lower values come first, then the four values shared with
        // STYLEABLE_12 close the array.
        STYLEABLE_30 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969095, 2130969104, 2130969739,
                2130969794};
        // 30 entries, the second longest array. Position 29 holds 2130969841, reached by ID_111.
        STYLEABLE_31 = new int[]{16842927, 16843072, 2130968718, 2130968806, 2130968807, 2130968904,
                2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130969302, 2130969304, 2130969378,
                2130969386, 2130969453, 2130969454, 2130969505, 2130969692, 2130969694, 2130969695, 2130969829,
                2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969840, 2130969841};
        STYLEABLE_32 = new int[]{16842752, 16842970, 2130969476, 2130969479, 2130969804};
        STYLEABLE_33 = new int[]{16842964, 2130968656, 2130968657};
        // The final array has three entries. Its first value, 16842960, also appears in
        // STYLEABLE_21 and STYLEABLE_22, and its second, 16842994, also opens STYLEABLE_7.
        STYLEABLE_34 = new int[]{16842960, 16842994, 16842995};
    }
}
