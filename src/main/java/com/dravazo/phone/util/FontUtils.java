/*
 * Declares an empty class with no fields or methods.
 */
package com.dravazo.phone.util;

public class FontUtils {
}
