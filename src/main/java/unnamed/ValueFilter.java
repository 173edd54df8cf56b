/*
 * Pairs a boolean check over a source range, with optional span info, with a value getter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ValueFilter
{
    boolean filter(@NonNull CharSequence source, int start, int end, @Nullable SpannedInfo spanned);
    @NonNull Object getValue();
}
