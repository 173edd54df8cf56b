/*
 * Supplier that applies one of Xn's static methods to source, chosen by kind. Kinds 0 to 13 each
 * call their own method, and any other kind calls Xn.h.
 */
package unnamed;

import com.inmobi.media.Xn;

public final class XnSupplier implements Supplier{
    public final int kind;
    public final Xn source;

    /**
     * Argument order is source then kind, the reverse of the field order.
     */
    public XnSupplier(Xn source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke(){
        // kind is not range-checked, so 14 and above, or any negative value, fall through to the
        // final call.
        switch (kind) {
            case 0:
                return Xn.e(source);
            case 1:
                return Xn.b(source);
            case 2:
                return Xn.j(source);
            case 3:
                return Xn.n(source);
            case 4:
                return Xn.c(source);
            case 5:
                return Xn.k(source);
            case 6:
                return Xn.o(source);
            case 7:
                return Xn.l(source);
            case 8:
                return Xn.m(source);
            case 9:
                return Xn.i(source);
            case 10:
                return Xn.a(source);
            case 11:
                return Xn.f(source);
            case 12:
                return Xn.d(source);
            case 13:
                return Xn.g(source);
        }
        return Xn.h(source);
    }
}
