/*
 * Declares an empty final class with no members to subclass or call.
 */
package reserved;

public final class ReservedB {
}
