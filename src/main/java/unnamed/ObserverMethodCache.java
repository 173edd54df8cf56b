/*
 * Indexes observer methods by lifecycle event and invokes them reflectively. The constructor keeps
 * the given method-to-event map as handlerToEvent and inverts it into eventToHandlers, with one
 * list per event. invokeObservers takes such a list and calls each method on the observer, using
 * the argument shape that its callType records.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ObserverMethodCache {
  public final HashMap handlerToEvent;

  public final HashMap eventToHandlers;

  public ObserverMethodCache(HashMap observerMethods) {
    handlerToEvent = observerMethods;
    eventToHandlers = new HashMap();
    // Inversion example: {m1→A, m2→A, m3→B} gives {A→[m1, m2], B→[m3]}. List order follows HashMap
    // iteration order.
    for (Map.Entry entry : (Set<Map.Entry>) observerMethods.entrySet()) {
      LifecycleEvent event = (LifecycleEvent) entry.getValue();
      List methods = (List) eventToHandlers.get(event);
      if (methods == null) {
        methods = new ArrayList();
        eventToHandlers.put(event, methods);
      }
      methods.add((ObserverMethodInfo) entry.getKey());
    }
  }

  /**
   * Walks the list from its last entry to its first, and a null list does nothing. callType 0
   * invokes with no arguments, 1 with the owner, and 2 with both the owner and the event; any
   * other value skips that method. An InvocationTargetException reports its cause and stops the
   * loop, so the remaining methods are not called.
   */
  public static void invokeObservers(List list, LifecycleOwner lifecycleOwner, LifecycleEvent event, Object obj) {
    if (list != null) {
      for (int i = list.size() - 1; i >= 0; i--) {
        ObserverMethodInfo observerMethodInfo = (ObserverMethodInfo) list.get(i);
        Method method = observerMethodInfo.method;
        try {
          int callType = observerMethodInfo.callType;
          if (callType != 0) {
            if (callType != 1) {
              if (callType == 2) {
                method.invoke(obj, lifecycleOwner, event);
              }
            } else {
              method.invoke(obj, lifecycleOwner);
            }
          } else {
            method.invoke(obj, null);
          }
        } catch (InvocationTargetException e) {
          Throwable cause = e.getCause();
          String methodSuffix = "Failed to call observer method";
          FailureReporter.report(methodSuffix, cause);
          break;
        } catch (IllegalAccessException e2) {
          ExceptionRethrower.rethrow(e2);
          break;
        }
      }
    }
  }
}
