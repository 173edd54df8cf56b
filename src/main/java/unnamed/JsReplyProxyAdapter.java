/*
 * Adapts a JsReplyProxyBoundaryInterface to the ReplyProxy type by holding it in delegate, adding
 * no behaviour of its own.
 */
package unnamed;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JsReplyProxyAdapter extends ReplyProxy {
    public final JsReplyProxyBoundaryInterface delegate;

    public JsReplyProxyAdapter(JsReplyProxyBoundaryInterface delegate) {
        this.delegate = delegate;
    }
}
