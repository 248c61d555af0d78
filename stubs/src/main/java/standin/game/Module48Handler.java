/*
 * Stand-in for the game server's recharge module (module 48, RechargeListProtocol): the recharge list
 * (48/2) is the data file 48-2.txt; an order (48/1: the order number and the recharge item the player
 * picked before the pay SDK opened) is only recorded, in the session's player map as "lastOrder"
 * ("<order number> <item id>"). Nothing is credited: payment is confirmed only through the pay
 * notification, and the billing stand-in always ends unpaid.
 */
package standin.game;

import java.io.IOException;

public class Module48Handler implements Handler {

	public boolean handle(Session session, int cmd, Request request) throws IOException {
		if (cmd != 1) {
			return false;
		}
		request.readString(); // "14"
		request.readString(); // "0"
		String order = request.readUTF();
		int item = request.readInt();
		session.player.put("lastOrder", order + " " + item);
		GameServer.log("recharge order " + order + " for item " + item + ", unpaid");
		return true;
	}
}
