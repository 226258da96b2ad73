/*
 * Base for styled label providers that show text only: getImage always returns null, so subclasses
 * only supply the styled text.
 */
package com.ralvelor.swtools.sdkproject.swt;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Styled label provider base without image.
 */
public abstract class StyledLabelProviderAdapter extends BaseLabelProvider
        implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

    @Override
    public Image getImage(Object element) {
        return null;
    }

}
