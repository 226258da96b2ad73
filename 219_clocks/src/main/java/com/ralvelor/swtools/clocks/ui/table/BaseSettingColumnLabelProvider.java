package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Class for label provider. Do not override any final methods. Rather use the corresponding overloads which
 * explicitly type the element as a {@link NonNull} {@link ISettingNode}, e.g. getText(ISettingNode) instead of
 * getText(Object). This class belongs to the settings editor component.
 */
public class BaseSettingColumnLabelProvider extends GridColumnLabelProvider {
    /**
     * Tooltips are placed 10 pixels right of and 10 pixels below the cursor. Every element gets
     * this one shared Point instance, so callers must not modify its fields.
     */
    private static final Point SHIFT = new Point(10, 10);

    @Override
    public Point getToolTipShift(final Object object) {
        return SHIFT;
    }

    /**
     * The Object overloads are final. They route setting nodes to the typed overloads and leave
     * every other element to the GridColumnLabelProvider behaviour, so subclasses only override
     * the typed versions.
     */
    @Override
    public final String getText(final Object element) {
        if (element instanceof ISettingNode) {
            return getText((ISettingNode) element);
        }

        return super.getText(element);
    }

    @Override
    public final Color getBackground(final Object element) {
        if (element instanceof ISettingNode) {
            return getBackground((ISettingNode) element);
        }

        return super.getBackground(element);
    }

    @Override
    public final Color getForeground(final Object element) {
        if (element instanceof ISettingNode) {
            return getForeground((ISettingNode) element);
        }

        return super.getForeground(element);
    }

    @Override
    public final int getColumnSpan(final Object element) {
        if (element instanceof ISettingNode) {
            return getColumnSpan((ISettingNode) element);
        }

        return super.getColumnSpan(element);
    }

    @Override
    public final Font getFont(final Object element) {
        if (element instanceof ISettingNode) {
            return getFont((ISettingNode) element);
        }

        return super.getFont(element);
    }

    @Override
    public final String getToolTipText(final Object element) {
        if (element instanceof ISettingNode) {
            return getToolTipText((ISettingNode) element);
        }

        return super.getToolTipText(element);
    }

    @Override
    public final Image getImage(final Object element) {
        if (element instanceof ISettingNode) {
            return getImage((ISettingNode) element);
        }

        return super.getImage(element);
    }

    /**
     * Get the text for a {@link ISettingNode}.
     *
     * @param settingNode the element to receive a text
     * @return the returned text
     */
    public @NonNull String getText(@NonNull final ISettingNode settingNode) {
        // The assert only backs the NonNull contract when assertions are enabled. Without them, a
        // null text passes through.
        final String str = super.getText(settingNode);
        assert str != null;
        return str;
    }

    /**
     * Get the {@link Color} value for this {@link ISettingNode}.
     *
     * @param settingNode the {@link ISettingNode} to receive a {@link Color}
     * @return the color
     */
    public @Nullable Color getBackground(@NonNull final ISettingNode settingNode) {
        return super.getBackground(settingNode);
    }

    /**
     * Get the {@link Color} value for this {@link ISettingNode}.
     *
     * @param settingNode the {@link ISettingNode} to receive a {@link Color}
     * @return the color
     */
    public @Nullable Color getForeground(@NonNull final ISettingNode settingNode) {
        return super.getForeground(settingNode);
    }

    /**
     * Get a {@link Font} to be used to render the {@link ISettingNode}.
     *
     * @param settingNode the {@link ISettingNode} to receive a {@link Font}
     * @return the font
     */
    public @Nullable Font getFont(@NonNull final ISettingNode settingNode) {
        return super.getFont(settingNode);
    }

    /**
     * Get the tooltip for a {@link ISettingNode}.
     *
     * @param settingNode the element is tested
     * @return the tooltip, may be null
     */
    public @Nullable String getToolTipText(@NonNull final ISettingNode settingNode) {
        return super.getToolTipText(settingNode);
    }

    /**
     * Get the {@link Image} for a {@link ISettingNode}.
     *
     * @param settingNode the {@link ISettingNode} to receive an {@link Image}
     * @return the image
     */
    public @Nullable Image getImage(@NonNull final ISettingNode settingNode) {
        return super.getImage(settingNode);
    }

    /**
     * Get the column span for a {@link ISettingNode}.
     *
     * @param settingNode the {@link ISettingNode} to receive a column span
     * @return the column span
     */
    public int getColumnSpan(@NonNull final ISettingNode settingNode) {
        return super.getColumnSpan(settingNode);
    }
}
