/*
 * A ValueTransformer that returns the very value object it receives.
 */
package unnamed;

public final class IdentityTransformer implements ValueTransformer {
    @Override // unnamed.ValueTransformer
    public final TransformedValue transform(TransformedValue value) {
        return value;
    }
}
