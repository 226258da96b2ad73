package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.Nullable;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

/**
 * A descriptor for SWT images loaded from an input stream.
 */
public abstract class StreamImageDescriptor extends ImageDescriptor {

	/**
	 * Returns null when getStream() gives null or the data cannot be decoded as an image.
	 */
	@Override
	public ImageData getImageData() {
		ImageData result = null;
		// Read and close failures are swallowed, so callers see only the result or null.
		try (InputStream is = getStream()) {
			if (is != null) {
				try {
					result = new ImageData(is);
				} catch (final SWTException e) {
					// the data could not be read as an image, so null is returned
				} finally {
					try {
						is.close();
					} catch (final IOException e) {
						// Nothing is needed here.
					}
				}
			}
		} catch (final IOException e) {
			// the stream could not be closed, the result is returned anyway
		}
		return result;
	}

	/**
	 * @return Input stream of the raw image data or <code>null</code> if it could not be read by the inheriting class.
	 */
	public abstract @Nullable InputStream getStream();

}
