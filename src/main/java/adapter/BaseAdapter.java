/*
 * Empty class with no members and no behaviour of its own.
 */
package adapter;

public class BaseAdapter {
}
