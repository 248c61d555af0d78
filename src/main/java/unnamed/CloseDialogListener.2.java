package unnamed;

/**
 * 点击后关闭对话框并标记宿主。
 */
class CloseDialogListener implements ClickListener2 {
    final DialogHost host;

    CloseDialogListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(ToastPanel dialog, int index) {
        dialog.close();
        // Closes the dialog that was clicked, then marks the host.
        host.closed = true;
    }
}
