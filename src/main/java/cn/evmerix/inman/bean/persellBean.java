/*
 * Declares an empty class with no fields, no methods and no superclass beyond Object.
 */
package cn.evmerix.inman.bean;

public class persellBean {
}
