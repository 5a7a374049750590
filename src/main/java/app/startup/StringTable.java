/*
 * Holds a static array with a single fixed character string.
 */
package app.startup;

public class StringTable {
    public static final String[] values = {"Jg6kN1DbHspG:rMO+P$VW3yeK9L- FU=c7QRIZ8hAEdmoS04[?_5vB2f/ziYaq\u2606nxjl.]Xwt\nTCu"};
}
