package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Predicate;

/**
 * This implements a Comparator that will place elements that match the {@link Predicate} first.
 * <p>
 * For example: Given the List: <br>
 * [1, 2, 3]
 * </p>
 * <p>
 * And a Comparator <code>PredicateComparator&lt;Integer&gt; comparator = new
 * PredicateComparator&lt;Integer&gt;(i -&gt; i % 2 == 0, false)</code>.
 * </p>
 * <p>
 * Calling <code>Collections.sort(list, comparator)</code> will result in: <br>
 * [2, 1, 3]
 * </p>
 * <p>
 * When the <code>invert</code> boolean is true, the results are reversed, elements that match the {@link Predicate}
 * will go last.
 * </p>
 *
 * @param <T>
 *            the type of the compared elements
 */
public class PredicateComparator<T> implements Comparator<T>, Serializable {

    private static final long serialVersionUID = -8773271742879860836L;

    /**
     * The {@link Predicate}
     */
    private Predicate<T> predicate;

    /**
     * Whether the order should be inverted
     */
    private boolean invert;

    /**
     * Constructor
     *
     * @param predicate
     *            to use for sorting
     * @param invert
     *            Whether the order should be inverted.
     */
    public PredicateComparator(Predicate<T> predicate, boolean invert) {
        this.predicate = predicate;
        this.invert = invert;
    }

    /**
     * Constructor
     *
     * @param predicate
     *            to use for sorting
     */
    public PredicateComparator(Predicate<T> predicate) {
        this(predicate, false);
    }

    @Override
    public int compare(T a, T b) {
        // Only the predicate result matters. Two elements that both match, or both fail, compare
        // as 0, so a stable sort such as Collections.sort keeps their original relative order.
        boolean appliesA = predicate.test(a);
        boolean appliesB = predicate.test(b);

        if (appliesA != appliesB) {
            // The XOR with invert picks the side. Example: a matches and b does not; with invert
            // false the result is -1 (a first), and with invert true it is 1 (a last).
            return appliesA != invert ? -1 : 1;
        }
        return 0;
    }
}
