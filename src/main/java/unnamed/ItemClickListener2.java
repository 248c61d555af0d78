/*
 * Forwards a dialog click to the owning panel. Choice 0 passes the stored card to useCard, and
 * every other choice is ignored.
 */
package unnamed;

class ItemClickListener2 implements ClickListener2 {
  final PagedPickPanel owner;

  final CardData2 item;

  ItemClickListener2(PagedPickPanel owner, CardData2 item) {
    this.owner = owner;

    this.item = item;
  }

  @Override
  public void onClick(ToastPanel dialog, int choice) {
		if (choice == 0) {
			owner.useCard(item);
		}
	}
}
