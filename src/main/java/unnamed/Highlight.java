package unnamed;

/**
 * Selection highlight of a screen; every screen sets none.
 */
public class Highlight {
}
