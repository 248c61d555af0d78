package unnamed;

/**
 * Scroll listener of AllianceMainPage's task list. Once the list is scrolled down and the last
 * page has not been reached, the next page of tasks is requested, as HeroPickPanel's list does
 * with StepIncrementListener. For example, page 2 of 5 requests page 3.
 */
final class TaskListAdapter implements ActionListener2 {

	final AllianceMainPage owner;

	TaskListAdapter(AllianceMainPage owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(ContainerLayout list) {
		if (owner.pagePlug == null || owner.buildingList == null || owner.buildingList.getScrollY() <= 0) {
			return;
		}
		int page = owner.pagePlug.getPage();
		if (page >= owner.pagePlug.getPageCount()) {
			return;
		}
		owner.taskPageIndex = (byte) (page + 1);
		owner.requestTaskPage(owner.taskPageIndex);
	}
}
