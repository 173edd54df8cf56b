/*
 * Continuation passed to StateMachine.execute. invokeSuspend records the value it is resumed with
 * in result and calls execute again with this same object.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class SuspendingContinuation extends BaseContinuation {

  public final StateMachine owner;

  public Map sourceMap;

  public Iterator iterator;

  public PendingEntry currentEntry;

  public Map targetMap;

  public Object value;

  public Object result;

  public int label;

  public SuspendingContinuation(StateMachine stateMachine, BaseContinuation continuation) {
    super(continuation);
    owner = stateMachine;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets only the sign bit and keeps the other bits. For example, label 2 becomes -2147483646.
    this.label |= Integer.MIN_VALUE;
    return this.owner.execute(this);
  }
}
