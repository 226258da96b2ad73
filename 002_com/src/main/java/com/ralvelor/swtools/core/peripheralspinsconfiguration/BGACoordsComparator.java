package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.io.Serializable;
import java.util.Comparator;
import java.util.function.Function;

import org.eclipse.swt.graphics.Point;

/**
 * Generic Comparator for comparing objects using their BGA coordinates (supplied by reference BGA coordinate supplier @coordsSupplier).
 *
 *
 */
@NonNullByDefault
public class BGACoordsComparator<T> implements Comparator<T>, Serializable {
    private static final long serialVersionUID = -2344746587670136213L;

    /**
     * The supplier must return a non-null string for every object. An empty string means the
     * object has no coordinates.
     */
    private transient Function<T, String> coordsSupplier;

    /**
     * comparator constructor
     *
     * @param coordsSupplier the provider of BGA coordinates for objects compared by this comparator
     */

    public BGACoordsComparator(Function<T, String> coordsSupplier) {
        super();
        this.coordsSupplier = coordsSupplier;
    }

    /** {@inheritDoc} */
    @Override
    public int compare(T object1, T object2) {
        String coords1 = coordsSupplier.apply(object1);
        String coords2 = coordsSupplier.apply(object2);

        // objects with no coordinates assigned are equal to each other and sort after objects that have coordinates
        if (coords1.isEmpty() || coords2.isEmpty()) {
            return Boolean.compare(coords1.isEmpty(), coords2.isEmpty());
        }

        // final comparison
        Point first = BGACoordsUtils.bgaToXY(coords1);
        Point second = BGACoordsUtils.bgaToXY(coords2);
        // Objects are ordered by x, then by y. For example, (2,5) against (2,3) gives 0 for x and
        // then 2, so the first object sorts after the second.
        int result = first.x - second.x;
        if (result == 0) {
            result = first.y - second.y;
        }
        return result;
    }
}
