/*
 * Abstract base that implements EventHandler and adds no members of its own, so subclasses supply
 * all of the handler's behaviour.
 */
package unnamed;

public abstract class AbstractEventHandler implements EventHandler {
}
