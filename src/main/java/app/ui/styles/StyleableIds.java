/*
 * Holds fixed integer id arrays, each built once in the static initializer and read through public
 * static fields. Every array lists its ids in strictly ascending order with no repeats. Several
 * arrays share ids or hold subsets of another array's ids, so the same id can sit at different
 * positions in different arrays. The class is abstract and declares nothing besides these arrays.
 */
package app.ui.styles;

/**
 * Attribute id arrays used when reading styled view attributes.
 */
public abstract class StyleableIds {
    public static final int[] maxSizeElevationAttrs;
    public static final int[] rangeAttrs;
    public static final int[] checkableTextAttrs;
    public static final int[] pairAttrs;
    public static final int[] tripleAttrs;
    public static final int[] basePairAttrs;
    public static final int[] baseAttrs;
    public static final int[] foregroundAttrs;
    public static final int[] tailAttrs;
    public static final int[] inputTypeAttrs;
    public static final int[] insetBackgroundAttrs;
    public static final int[] enabledAttrs;
    public static final int[] extendedAttrs;
    public static final int[] insetAttrs;
    public static final int[] buttonAttrs;
    public static final int[] buttonSubsetAttrs;
    public static final int[] sharedPairAttrs;
    public static final int[] letterSpacingAttrs;
    public static final int[] textLineHeightAttrs;
    public static final int[] groupAttrs;
    public static final int[] tripleSubsetAttrs;
    public static final int[] singleAttrs;
    public static final int[] blockAttrs;
    public static final int[] compactMaxSizeElevationAttrs;
    public static final int[] maxWidthAttrs;
    public static final int[] textStyleAttrs;
    public static final int[] lastAttrs;
    public static final int[] textInputAttrs;
    public static final int[] textAppearanceAttrs;

    static {
        // Twenty-four ids. Its first five match the first five of compactMaxSizeElevationAttrs,
        // and its last three include both ids of sharedPairAttrs.
        maxSizeElevationAttrs = new int[]{
                16843039,
                16843040,
                16843840,
                2130903120,
                2130903145,
                2130903146,
                2130903147,
                2130903148,
                2130903149,
                2130903151,
                2130903152,
                2130903153,
                2130903154,
                2130903567,
                2130903764,
                2130903765,
                2130903766,
                2130903909,
                2130903911,
                2130903912,
                2130903916,
                2130903991,
                2130903999,
                2130904003
        };
        // Eleven consecutive ids, 2130903203 through 2130903213, with no gaps. Inserting or
        // removing one shifts the position of every later id.
        rangeAttrs = new int[]{2130903203,
                2130903204,
                2130903205,
                2130903206,
                2130903207,
                2130903208,
                2130903209,
                2130903210,
                2130903211,
                2130903212,
                2130903213};
        // Starts with 16842804, the same first id as textLineHeightAttrs and textAppearanceAttrs.
        // Near its end it holds both ids of sharedPairAttrs.
        checkableTextAttrs = new int[]{16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130903222,
                2130903223,
                2130903227,
                2130903228,
                2130903231,
                2130903232,
                2130903233,
                2130903235,
                2130903236,
                2130903237,
                2130903238,
                2130903239,
                2130903240,
                2130903241,
                2130903246,
                2130903247,
                2130903248,
                2130903250,
                2130903265,
                2130903266,
                2130903267,
                2130903268,
                2130903269,
                2130903270,
                2130903271,
                2130903471,
                2130903579,
                2130903593,
                2130903597,
                2130903971,
                2130903991,
                2130903999,
                2130904009,
                2130904159,
                2130904174};
        // Two ids that are not adjacent in value. tripleAttrs begins with 2130903262, which falls
        // between them.
        pairAttrs = new int[]{2130903261,
                2130903264};
        // tripleSubsetAttrs holds only the middle id of this array, 2130903795.
        tripleAttrs = new int[]{2130903262,
                2130903795,
                2130903989};
        // baseAttrs is this array cut down to its first id, 2130903143.
        basePairAttrs = new int[]{2130903143,
                2130903144};
        baseAttrs = new int[]{2130903143};
        // Its last id, 2130903564, appears in no other array here.
        foregroundAttrs = new int[]{16843017,
                16843264,
                2130903564};
        // Ids 2130903113 through 2130903116 run consecutively. The array then jumps to 2130903120,
        // which also appears in five other arrays here.
        tailAttrs = new int[]{2130903113,
                2130903114,
                2130903115,
                2130903116,
                2130903120};
        // Ends with four consecutive ids, 2130904016 through 2130904019.
        inputTypeAttrs = new int[]{16843296,
                16843916,
                2130903447,
                2130904016,
                2130904017,
                2130904018,
                2130904019};
        // Its run 16843191 to 16843194 is also the start of insetAttrs. It also holds 2130903120,
        // 2130903121 and 2130903455, which maxWidthAttrs shares, plus both ids of sharedPairAttrs.
        insetBackgroundAttrs = new int[]{16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130903120,
                2130903121,
                2130903380,
                2130903455,
                2130903592,
                2130903594,
                2130903595,
                2130903596,
                2130903598,
                2130903599,
                2130903971,
                2130903991,
                2130903999,
                2130904060,
                2130904061,
                2130904223};
        // Starts with 16842766, the same first id as textInputAttrs.
        enabledAttrs = new int[]{16842766,
                2130903220,
                2130903988,
                2130904022};
        // Holds the run 2130903407 through 2130903410 and ends with the run 2130904291 through
        // 2130904293.
        extendedAttrs = new int[]{16843277,
                2130903120,
                2130903407,
                2130903408,
                2130903409,
                2130903410,
                2130903895,
                2130903956,
                2130904291,
                2130904292,
                2130904293};
        insetAttrs = new int[]{16843191,
                16843192,
                16843193,
                16843194,
                2130903626,
                2130903638,
                2130903639,
                2130903646,
                2130903647,
                2130903652};
        // buttonSubsetAttrs keeps two of these ids: 2130903193 and the final 2130904263.
        buttonAttrs = new int[]{16843015,
                2130903183,
                2130903185,
                2130903187,
                2130903188,
                2130903193,
                2130903214,
                2130903229,
                2130903472,
                2130903479,
                2130904263};
        buttonSubsetAttrs = new int[]{2130903193,
                2130904263};
        // This pair also occurs in six other arrays: maxSizeElevationAttrs, checkableTextAttrs,
        // insetBackgroundAttrs, compactMaxSizeElevationAttrs, maxWidthAttrs and textInputAttrs.
        sharedPairAttrs = new int[]{2130903991,
                2130903999};
        // letterSpacingAttrs and textLineHeightAttrs differ only in their first id. Both end with
        // 16844159 and 2130903741.
        letterSpacingAttrs = new int[]{16843958,
                16844159,
                2130903741};
        textLineHeightAttrs = new int[]{16842804,
                16844159,
                2130903741};
        // Five ids, none of which occurs in any other array here.
        groupAttrs = new int[]{2130903760,
                2130903762,
                2130903889,
                2130904069,
                2130904209};
        tripleSubsetAttrs = new int[]{2130903795};
        // This id occurs in no other array, although maxSizeElevationAttrs holds its neighbours
        // 2130903149 and 2130903151.
        singleAttrs = new int[]{2130903150};
        // Ten ids from 2130903375 to 2130903385, skipping 2130903380. That skipped id appears in
        // insetBackgroundAttrs.
        blockAttrs = new int[]{2130903375,
                2130903376,
                2130903377,
                2130903378,
                2130903379,
                2130903381,
                2130903382,
                2130903383,
                2130903384,
                2130903385};
        // Eight ids. It matches maxSizeElevationAttrs for its first five, then has 2130903374,
        // which that array lacks, before the shared pair.
        compactMaxSizeElevationAttrs = new int[]{16843039,
                16843040,
                16843840,
                2130903120,
                2130903145,
                2130903374,
                2130903991,
                2130903999};
        maxWidthAttrs = new int[]{16843039,
                2130903076,
                2130903093,
                2130903117,
                2130903120,
                2130903121,
                2130903455,
                2130903815,
                2130903991,
                2130903999};
        // Sixteen ids. The smaller-valued ones come first because the array is kept in ascending
        // order.
        textStyleAttrs = new int[]{16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130903551,
                2130903560,
                2130904114,
                2130904169};
        // A single id, 2130904164, found in no other array here.
        lastAttrs = new int[]{2130904164};
        // The longest array here. It is built from consecutive runs such as 2130903166 through
        // 2130903176 and 2130904041 through 2130904047, broken by gaps, so an entry's position
        // cannot be worked out from its value alone.
        textInputAttrs = new int[]{16842766,
                16842906,
                16843039,
                16843071,
                16843088,
                16843095,
                16843098,
                2130903166,
                2130903167,
                2130903168,
                2130903169,
                2130903170,
                2130903171,
                2130903172,
                2130903173,
                2130903174,
                2130903175,
                2130903176,
                2130903386,
                2130903387,
                2130903388,
                2130903389,
                2130903390,
                2130903391,
                2130903394,
                2130903395,
                2130903461,
                2130903462,
                2130903463,
                2130903464,
                2130903465,
                2130903466,
                2130903467,
                2130903468,
                2130903473,
                2130903474,
                2130903475,
                2130903476,
                2130903477,
                2130903478,
                2130903480,
                2130903481,
                2130903484,
                2130903574,
                2130903575,
                2130903576,
                2130903577,
                2130903583,
                2130903584,
                2130903585,
                2130903586,
                2130903920,
                2130903921,
                2130903922,
                2130903923,
                2130903924,
                2130903933,
                2130903934,
                2130903935,
                2130903942,
                2130903943,
                2130903944,
                2130903991,
                2130903999,
                2130904041,
                2130904042,
                2130904043,
                2130904044,
                2130904045,
                2130904046,
                2130904047,
                2130904073,
                2130904074,
                2130904075};
        // Its two larger ids, 2130903469 and 2130903470, appear in no other array here.
        textAppearanceAttrs = new int[]{16842804,
                2130903469,
                2130903470};
    }
}
