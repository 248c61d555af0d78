/*
 * Handles results from a MatchDetailDialog's widgets. Only for a TacticView sender does it build a
 * BallHero whose id is the eventType, set it as the session of a type-8 PacketCodec2, and send
 * command 42,0 through GameSocket.
 */
package unnamed;

class ItemClickSender implements ResultCallback {
    ItemClickSender(MatchDetailDialog matchDetailDialog) {
        owner = matchDetailDialog;
    }

    final MatchDetailDialog owner;

    @Override
    public void onResult(ListenableWidget sender, UiElement item, int eventType) {
        if (sender instanceof TacticView) {
            BallHero battleHero = new BallHero();
            battleHero.setId(eventType);

            PacketCodec2 res = PacketCodec2.obtain();
            res.setType((byte) 8);
            res.setSession(battleHero);
            GameSocket.getInstance().sendCommand((byte) 42,
                    (byte) 0);

        }
    }
}
