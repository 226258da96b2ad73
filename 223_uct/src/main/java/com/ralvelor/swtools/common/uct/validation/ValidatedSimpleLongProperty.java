package com.ralvelor.swtools.common.uct.validation;

import javafx.beans.property.SimpleLongProperty;

/**
 * SimpleLongProperty extended by the implementation of IProblemSource
 */
public class ValidatedSimpleLongProperty extends SimpleLongProperty implements IProblemSource
{

}
