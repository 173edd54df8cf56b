/*
 * Runs NativeLibraryLoader.load() once, when the JVM initializes this class.
 */
package unnamed;

public final class LibraryInitializer implements ActionHandler {
    static {
        NativeLibraryLoader.load();
    }
}
