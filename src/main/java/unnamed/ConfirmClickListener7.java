/*
 * Click callback that, for any actionId, copies the pay dialog's pay type and buy info into the
 * shop singleton, zeroes the buy days, shows the loading state, sends command 5/2 and hides the
 * dialog.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

class ConfirmClickListener7 implements ClickListener2 {
        final PayRequestListener owner;
        ConfirmClickListener7(PayRequestListener owner) {
                this.owner = owner;
        }

        @Override
        public void onClick(ToastPanel wrapper, int actionId) {
                ShopProtocol shop = ShopProtocol.getInstance();
                shop.setRequestType(owner.payDialog.getPayType());// 当前请求支付的类型
                shop.setBuyDays((byte) 0);
                shop.setBuyInfo(owner.payDialog.notifyParent(), (byte) 12);
                GameActivity.getInstance().getGameView().setLoading(true);
                GameSocket.getInstance().sendCommand((byte) 5, (byte) 2);
                owner.payDialog.hide();
        }
}
