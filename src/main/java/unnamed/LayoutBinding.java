package unnamed;

import android.view.View;

/**
 * A screen's inflated layout.
 */
public interface LayoutBinding {
    /**
     * The top view of the layout. Its children are reached through the binding's fields.
     */
    View getRoot();
}
