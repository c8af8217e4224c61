package color.support.v7.app;

/**
 * Marker values for the item colours of an option dialog: an item colour equal to the first entry
 * takes the dialog button colour, one equal to the second the warning colour; any other value is
 * used as a plain colour. An item colour array left at its defaults (0) gets the button colour.
 */
public class OptionItemColors {
    /**
     * Public and not final, so the two markers can be changed at run time.
     */
    public static int[] specialColors = {0, 1};
}
