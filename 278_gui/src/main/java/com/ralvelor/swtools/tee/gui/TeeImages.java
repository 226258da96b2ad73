package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.Objects;

import org.eclipse.swt.graphics.Image;

public final class TeeImages {

    private TeeImages() {
    }

    /**
     * Throws NullPointerException if ToolView yields no decorated image.
     */
    public static Image getDecoratedSacImage(int problemLevel) {
        return Objects.requireNonNull(ToolView.getDecoratedImage("views/security_access_configuration.png", problemLevel));
    }

    public static Image getDecoratedUmrImage(int problemLevel) {
        return Objects.requireNonNull(ToolView.getDecoratedImage("views/user_memory_regions.png", problemLevel));
    }

    /**
     * Returns empty (transparent) image with a problem decorator
     * 
     * @param problemLevel
     *            problem decorator level
     * @return empty (transparent) image with a problem decorator or {@code null} if {@code problemLevel} is outside of
     *         {@code [0..3]} interval
     */
    public static @Nullable Image getDecoratorImage(int problemLevel) {
        // Any level outside 0..3 gives null instead of a decorated image.
        if (problemLevel < 0 || problemLevel > 3) {
            return null;
        }
        return ToolsImages.getImageWithProblemDecorator(
                "icons/icons_for_table_viewers/transparent_7x16.png", problemLevel, 1);
    }
}
