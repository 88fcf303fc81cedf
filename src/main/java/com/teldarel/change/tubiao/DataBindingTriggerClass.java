/*
 * Declares an empty public class with no fields or methods.
 */
package com.teldarel.change.tubiao;

public class DataBindingTriggerClass {
}
