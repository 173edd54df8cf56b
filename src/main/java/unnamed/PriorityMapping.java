/*
 * Two-way table between TransportPriority constants and integer values. The SparseArray is built
 * from the HashMap's entries in the static block, so both directions agree. Unknown lookups are
 * logged or reported and return null or 0.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
    public static final HashMap valueByPriority;
    public static final SparseArray priorityByValue;

    static {
        SparseArray sparseArray = new SparseArray();
        priorityByValue = sparseArray;
        HashMap hashMap = new HashMap();
        valueByPriority = hashMap;
        hashMap.put(TransportPriority.DEFAULT, 0);
        hashMap.put(TransportPriority.VERY_LOW, 1);
        hashMap.put(TransportPriority.HIGHEST, 2);
        for (TransportPriority priority : (Set<TransportPriority>) hashMap.keySet()) {
            sparseArray.append(((Integer) valueByPriority.get(priority)).intValue(), priority);
        }
    }

    public static TransportPriority fromValue(int i) {
        TransportPriority priority = (TransportPriority) priorityByValue.get(i);
        if (priority != null) {
            return priority;
        }
        // A value with no entry, such as 3, is logged and gives null, so callers must handle null.
        Logger.error("Unknown Priority for value " + i);
        return null;
    }

    public static int getValue(TransportPriority priority) {
        Integer num = (Integer) valueByPriority.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // The fallback 0 is also DEFAULT's value, so a missing priority reads as DEFAULT.
        Unreachable.report(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }
}
