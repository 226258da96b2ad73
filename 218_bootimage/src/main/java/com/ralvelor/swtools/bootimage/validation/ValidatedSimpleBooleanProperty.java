package com.ralvelor.swtools.bootimage.validation;

import javafx.beans.property.SimpleBooleanProperty;

/**
 * Validated wrapper conforming with {@link IProblemSource}
 * 
 *
 */
public class ValidatedSimpleBooleanProperty extends SimpleBooleanProperty implements IProblemSource {



}
