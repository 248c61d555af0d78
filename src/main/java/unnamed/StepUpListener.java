/*
 * Acts only when the navigator, list view and list all exist and the list is scrolled past 0. It
 * then advances currentPage by one and requests that page through MailHandler and the socket.
 */
package unnamed;

// 加载下一页
class StepUpListener implements ActionListener2 {
	final EmailListPage manager;
	StepUpListener(EmailListPage manager) {
		this.manager = manager;
	}

	@Override
	public void onAction(ContainerLayout panel) {
		if (this.manager.pageNavigator != null && this.manager.emailListView != null && this.manager.emailList != null && this.manager.emailListView.getScrollY() > 0) {
			int page = this.manager.pageNavigator.getPage();
			// On the last page, where page equals getPageCount(), nothing is requested.
			if (page < this.manager.pageNavigator.getPageCount()) {
				this.manager.currentPage = (byte)(page + 1);
				MailHandler handler = MailHandler.getInstance();
				handler.setPageId(this.manager.currentPage);
				handler.showMailPanel(true);
				GameSocket.getInstance().sendCommandWithParam((byte)3, (byte)17, (byte)102);
			}
		}

	}
}
