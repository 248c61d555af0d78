/*
 * Reads the PageSelector's page. When from is 2 and the page is not in dropResults, it stores the
 * page and requests module 18 command 9 with parameter 2. Otherwise it scrolls the dropper to that
 * page.
 */
package unnamed;

class SelectListener implements SelectionCallback {

	final Top100ChallengeScene owner;

	SelectListener(Top100ChallengeScene scene) {
		this.owner = scene;
	}

	@Override
	public void onSelect(ListenerPanel container, int from) {
		int post = ((PageSelector) container).getPage();
		if (from == 2) {
			if (owner.dropResults.contains(post)) {
				owner.dropper.scrollToPage(post);
			} else {
				owner.selectedIndex = post;
				GameSocket.getInstance().sendCommandWithParam((byte) 18,
						(byte) 9, (byte) 2);
			}

		} else {
			owner.dropper.scrollToPage(post);
		}
	}

}
