package com.ralvelor.swtools.bootimage.validation;

import javafx.beans.property.SimpleStringProperty;

/**
 * Validated wrapper conforming with {@link IProblemSource}
 * 
 *
 */
public class ValidatedSimpleStringProperty extends SimpleStringProperty implements IProblemSource {



}
