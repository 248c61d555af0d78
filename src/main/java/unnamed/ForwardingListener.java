/*
 * Relays each click unchanged to the target panel's listener4 when one is set, and otherwise drops
 * it.
 */
package unnamed;

class ForwardingListener implements ClickListener2 {
    final ToastPanel target;

    ForwardingListener(ToastPanel rc) {
        target = rc;
    }

    @Override
    public void onClick(ToastPanel dd, int action) {
        if (target.listener4 != null) {
            target.listener4.onClick(dd, action);
        }
    }
}
