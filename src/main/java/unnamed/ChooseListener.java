/*
 * Click handler that stores the chosen index in the game menu, then sends a network command.
 */
package unnamed;

final class ChooseListener implements ClickListener2
{

	@Override
	public void onClick(ToastPanel dialog, int choose) 
    {
		GameMenu.getInstance().setSequence(choose);
		GameSocket.getInstance().sendCommand((byte) 10, (byte) 26);
	}

}
