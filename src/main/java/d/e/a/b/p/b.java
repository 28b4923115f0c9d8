/*
 * Declares no methods, so any class can implement it without adding members.
 */
package d.e.a.b.p;

public interface b {
}
