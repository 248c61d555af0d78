/*
 * When the click comes from a HeroDetailScene with no hero, it shows a message. Otherwise it gives
 * the hero, and the clicked index as the chat mode, to the chat scene stored under 5, sends a
 * command and hides the dialog.
 */
package unnamed;

final class PlayerSelectListener implements ClickListener2 {
  PlayerSelectListener() {
  }

  @Override
  public void onClick(ToastPanel dlg, int which) {
		if (dlg instanceof HeroDetailScene) {
			BallHero hero = ((HeroDetailScene) dlg).getXpSource();

			if (hero == null) {
				MessageDialog.createMessage(LanguageStrings.getString((short) 667));
			} else {
				Logger.log("展示频道：" + which + "，球员：" + hero.getName());
				ChatScreen chat = (ChatScreen) SceneManager.getInstance().getScene((byte) 5);
				chat.setPendingAction(hero);
				chat.setChatMode((byte) which);
				GameSocket.getInstance().sendCommand((byte) 2, (byte) 3);
				dlg.hide();
			}
		}
	}
}
