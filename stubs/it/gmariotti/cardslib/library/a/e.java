// Stand-in for cardslib's ViewToClickToExpand (it.gmariotti.cardslib.library.internal), which is not
// served here, under the short name the code calls. It only marks a card as expandable: the callers'
// own click listeners expand and collapse the card.
package it.gmariotti.cardslib.library.a;

public class e {

    /** Starts a builder. */
    public static e a() {
        return new e();
    }

    /** Returns the configured marker. */
    public e b() {
        return this;
    }
}
