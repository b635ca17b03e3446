/*
 * Holds one object in a public static field, shared by the whole process.
 */
package registry;

public class ServiceHolder {
    public static Object service;
}
