/*
 * Declares an empty public class with no fields or methods.
 */
package cn.evmerix.inman.adapter;

public class PlaceholderAdapter {
}
