/*
 * Declares a single check reporting whether an object may be selected now.
 */
package app.selection;

public interface Selectable {
    boolean isSelectable();
}
