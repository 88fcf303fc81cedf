/*
 * Holds one static int constant, _all, set to zero.
 */
package com.teldarel.change.tubiao;

public class BR {
  public static final int _all = 0;
}
