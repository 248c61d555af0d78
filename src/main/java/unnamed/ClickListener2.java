package unnamed;

/**
 * Told which button of a ToastPanel was chosen; the int is the button or command id.
 */
public interface ClickListener2 {
	public void onClick(ToastPanel panel, int buttonId);
}
