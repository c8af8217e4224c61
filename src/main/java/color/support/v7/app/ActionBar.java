package color.support.v7.app;

/**
 * The bar at the top of a screen, with its title.
 */
public abstract class ActionBar {

    /**
     * The preference screen calls this on every title change of its activity.
     */
    public abstract void setTitle(CharSequence title);

    public abstract CharSequence getTitle();

    /** Shows the up arrow, which goes back as android.R.id.home. */
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    /** The bar slides away. */
    public abstract void hide();
}
