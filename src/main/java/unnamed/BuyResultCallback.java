/*
 * Reacts only to button id 100 of a BuyCountDialog: it stores the chosen count on the owner before
 * sending command (87, 3), then logs the count and the dialog's price value.
 */
package unnamed;

class BuyResultCallback implements ClickListener2
{
    final CrossServerFixtures owner;
    
    BuyResultCallback(final CrossServerFixtures owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(final ToastPanel panel, final int buttonId) {
        if (buttonId == 100) {
            final BuyCountDialog dialog = (BuyCountDialog)panel;
            final int count = dialog.getCount();
            final int currencyType = dialog.getPrice();
            owner.setBuyCount(count);
            GameSocket.getInstance().sendCommand((byte)87, (byte)3);
            Logger.log("**\u8d2d\u4e70\u6570\u91cf\uff1a\u300a" + count + "\u300b\u4e2a_\u8d27\u5e01\u7c7b\u578b\uff1a" + currencyType + "\uff0c\u901a\u77e5\u670d\u52a1\u5668...");
        }
    }
}
