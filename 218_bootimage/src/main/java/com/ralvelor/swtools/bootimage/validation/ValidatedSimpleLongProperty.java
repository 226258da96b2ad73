package com.ralvelor.swtools.bootimage.validation;

import javafx.beans.property.SimpleLongProperty;

/**
 * Validated wrapper conforming with {@link IProblemSource}
 * 
 *
 */
public class ValidatedSimpleLongProperty extends SimpleLongProperty implements IProblemSource {



}
