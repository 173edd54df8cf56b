/*
 * A stateless ClickCallback, shared through the static INSTANCE field.
 */
package unnamed;

public final class EmptyCallback implements ClickCallback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
