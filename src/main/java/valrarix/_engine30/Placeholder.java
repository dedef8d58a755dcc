/*
 * Declares an empty public class with no members.
 */
package valrarix._engine30;

public class Placeholder
{
}
