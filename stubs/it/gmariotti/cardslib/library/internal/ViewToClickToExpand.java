// Stand-in for cardslib's ViewToClickToExpand (it.gmariotti.cardslib.library.internal), which is not
// served here. It only marks a card as expandable: the callers' own click listeners expand and
// collapse the card.
package it.gmariotti.cardslib.library.internal;

public class ViewToClickToExpand {

    public static ViewToClickToExpand builder() {
        return new ViewToClickToExpand();
    }

    /** Returns the configured marker. */
    public ViewToClickToExpand enableForExpandAction() {
        return this;
    }
}
