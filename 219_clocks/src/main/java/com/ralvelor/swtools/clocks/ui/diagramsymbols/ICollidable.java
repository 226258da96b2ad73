/*
 * Collision contract whose defaults are never hit and have no hull points; isSurrounding is true
 * when any of the other object's hull points hits this one.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.common.utils.NonNull;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public interface ICollidable {
    default boolean isHitBy(@NonNull Point2D p) {
        return false;
    }

    default boolean isSurrounding(@NonNull ICollidable other) {
        return other.getHullPoints().stream().anyMatch(x -> isHitBy(x));
    }

    default @NonNull List<@NonNull Point2D> getHullPoints() {
        return new ArrayList<@NonNull Point2D>();
    }
}
