/*
 * An empty class with no fields or methods.
 */
package com.syderia.rnine.util;

public class Placeholder {
}
