package com.solririo.iconshape;

/**
 * The icon shapes a user can pick for app icons; AppUtils maps each to and from its stored name.
 */
public enum IconShape {
    /**
     * The constants carry no data; how each shape is drawn or named is decided outside this enum.
     */
    DEFAULT,
    SQUARE,
    SQUARE_SMALL_CORNER,
    CIRCLE,
    SQUIRCLE,
    ROUND_SQUARE,
    TEARDROP,
    HEXAGON,
    AMBER,
    STAMP,
    OCTAGON,
    LEMON,
    HIVE,
    ROUND_PENTAGON,
    ROUND_RECTANGLE,
    IOS_SQUARE,
    HEART,
    STAR,
    SHAPE1,
    SHAPE2,
    SHAPE3,
    SHAPE4,
    SHAPE5,
    SHAPE6,
    SHAPE7,
    SHAPE8,
    SHAPE9,
    SHAPE10,
    SHAPE11,
    SHAPE12,
    SHAPE13,
    SHAPE14,
    SHAPE15;

    /** The shape the user customized, or null when there is none. */
    public static IconShape customShape;
}
