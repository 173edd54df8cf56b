/*
 * One Supplier type that serves many lazy computations. index picks the branch, and payload is
 * cast to whatever type that branch expects, so a mismatched pair throws ClassCastException. Some
 * branches call other libraries' static methods, while others build values locally: a view model's
 * saved state handle, a polymorphic descriptor, a random UUID string. Any Throwable, including a
 * checked one such as InterruptedException, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import com.inmobi.media.C0;
import com.inmobi.media.Ee;
import com.inmobi.media.Fa;
import com.inmobi.media.H1;
import com.inmobi.media.Id;
import com.inmobi.media.J3;
import com.inmobi.media.N0;
import com.inmobi.media.Ol;
import com.inmobi.media.V2;

import globe.tiny.planet.globalphoto.tinyplanet.R;
import globe.tiny.planet.globalphoto.tinyplanet.fragment.LanguageFragment;
import globe.tiny.planet.globalphoto.tinyplanet.model.Language;

import java.util.ArrayList;
import java.util.UUID;

public final class DispatchSupplier implements Supplier {
    /**
     * Selects the branch in invoke. 7 and any value above 26 reach default, and 15 returns the
     * payload itself.
     */
    public final int index;
    public final Object payload;

    public DispatchSupplier(int index, Object payload) {
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            // Returned by the branches that exist only for their side effect (3 and 14).
            Unit unit = Unit.INSTANCE;
            switch (index) {
                case 0:
                    return new ArrayValues((Object[]) payload);
                case 1:
                    return C0.b((C0) payload);
                case 2:
                    return Ee.a((Ee) payload);
                // Blocks the calling thread until the task's latch reaches zero. An interruption
                // reaches the caller through the catch below.
                case 3:
                    ((AwaitableTask) payload).latch.await();
                    return unit;
                case 4:
                    return H1.a((H1) payload);
                case 5:
                    return Id.a((Id) payload);
                case 6:
                    return J3.b((com.inmobi.media.s3) payload);
                case 8:
                    return N0.a((N0) payload);
                case 9:
                    // Stays null whenever a state check fails or the class has no qualified name,
                    // so if the report call returns, this branch yields null.
                    SavedStateValues it = null;
                    BackStackEntryState state = ((BackStackEntry) payload).state;
                    // The handle is available only after the entry is added to the back stack and
                    // before its lifecycle reaches DESTROYED.
                    if (!state.added) {
                        BindingErrors.report("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).");
                    } else if (((LifecycleTracker) state.lifecycle).currentState == LifecycleState.DESTROYED) {
                        BindingErrors.report("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.");
                    } else {
                        // Builds a view model store for the entry from its lazily obtained default
                        // factory.
                        MultiRoleAdapter backStackEntry = ViewModelStores.create((BackStackEntry) state.entry, (ViewModelFactory) ((LazyValue) state.defaultFactory).getValue());
                        ClassRef key = ClassRefs.of(SavedStateViewModel.class);
                        RatingDialogState registry = (RatingDialogState) backStackEntry.delegate;
                        // The lookup key is a fixed prefix plus the class's qualified name, so the
                        // same class always produces the same key. Local and anonymous classes
                        // have no qualified name and get no key.
                        String keyName = key.getQualifiedName();
                        if (keyName != null) {
                            it = ((SavedStateViewModel) registry.getViewModel(key, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(keyName))).handle;
                        } else {
                            Logger.report("Local and anonymous classes can not be ViewModels");
                        }
                    }
                    return it;
                case 10:
                    return Ol.a((Fa) payload);
                case 11:
                    PolymorphicHandler descriptor = (PolymorphicHandler) payload;
                    // Builds an open polymorphic descriptor that has no type parameters and a
                    // builder carrying the handler, then pairs it with the handler's base class.
                    DescriptorNode serializer = DescriptorBuilders.build("kotlinx.serialization.Polymorphic", SerialKinds.open, new DescriptorType[0], new DescriptorBuilder(10, descriptor));
                    KotlinClass ref = descriptor.baseClass;
                    return new ClassBoundDescriptor(serializer, ref);
                case 12:
                    // A fresh random UUID each call, returned in its 36-character text form.
                    UUID uuid = UUID.randomUUID();
                    String text = uuid.toString();
                    return text;
                case 13:
                    return ValueResolvers.resolve((ResolvableValue) payload);
                // Registers an observer, built around the same host, on that host's own lifecycle.
                case 14:
                    ((HostComponent) payload).getLifecycle().addObserver(new LifecycleCallback(0, (HostComponent) payload));
                    return unit;
                case 15:
                    // Leaves the switch so the shared return below hands back the payload
                    // unchanged.
                    break;
                case 16:
                    DescriptorNode node = (DescriptorNode) payload;
                    // Hashes the node together with its child list.
                    return BitmapUtils.computeTreeHash(node, node.children);
                case 17:
                    // Returns the value of the first candidate. An empty list throws
                    // IndexOutOfBoundsException.
                    return ((Candidate) ((ArrayList) payload).get(0)).value();
                case 18:
                    return V2.a((V2) payload);
                case 19:
                    return com.inmobi.media.bc.a((com.inmobi.media.bc) payload);
                case 20:
                    return com.inmobi.media.d.b((Supplier) payload);
                case 21:
                    return com.inmobi.media.fe.a((com.inmobi.media.fe) payload);
                case 22:
                    return com.inmobi.media.gq.a((com.inmobi.media.gq) payload);
                case 23:
                    return com.inmobi.media.ib.d((com.inmobi.media.ib) payload);
                case 24:
                    return com.inmobi.media.kp.a((com.inmobi.media.kp) payload);
                case 25:
                    return com.inmobi.media.t2.e((com.inmobi.media.t2) payload);
                case 26:
                    return com.inmobi.media.w6.a((com.inmobi.media.w6) payload);
                // Also reached by index 7 and by any index above 26.
                default:
                    return com.inmobi.media.xi.b((com.inmobi.media.wi) payload);
            }
            return payload;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from await) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without
        // wrapping. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
