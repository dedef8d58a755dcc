/*
 * Declares no members; being final, it cannot be subclassed.
 */
package valrarix._engine30;

public final class MathConstants {
}
