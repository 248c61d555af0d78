/*
 * Click listener that hides the MessageDialog given at construction, for any button type.
 */
package unnamed;

class DismissListener2 implements ClickListener2 {

	final Top100ChallengeScene owner;
	final MessageDialog panel;

	DismissListener2(Top100ChallengeScene scene, MessageDialog panel) {
		this.owner = scene;
		this.panel = panel;
	}

	@Override
	public void onClick(ToastPanel dialog, int type) {
		panel.hide();
	}

}
