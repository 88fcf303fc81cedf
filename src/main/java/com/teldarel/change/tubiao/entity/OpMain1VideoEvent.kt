/*
 * Holds one integer type value; nothing in this class reads it.
 */
package com.teldarel.change.tubiao.entity

class OpMain1VideoEvent(val type: Int) {
}
