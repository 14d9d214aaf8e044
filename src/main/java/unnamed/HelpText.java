/*
 * Holds three fixed help text lines in a public static array, with the accented letters written as
 * Unicode escapes so the source stays plain ASCII.
 */
package unnamed;

public class HelpText {

    public static String[] helpLines = {
        "H\u00e3y l\u1eb7n v\u00e0 s\u0103n l\u00f9ng nh\u1eefng b\u1ee9c h\u00ecnh tuy\u1ec7t \u0111\u1eb9p d\u01b0\u1edbi \u0111\u00e1y bi\u1ec3n s\u00e2u th\u0103m.",
        "C\u00e1ch ch\u01a1i:",
        "S\u1eed d\u1ee5ng ph\u00edm 4,6,2 v\u00e0 8 \u0111\u1ec3 l\u1eb7n. \u1ea4n ph\u00edm s\u1ed1 5 \u0111\u1ec3 ch\u1ee5p h\u00ecnh. N\u1ebfu b\u1ea1n mu\u1ed1n kh\u00f4ng l\u1eb7n n\u1eefa, l\u00ean b\u1edd s\u1edbm \u1ea5n ph\u00edm 0."
    };

}
