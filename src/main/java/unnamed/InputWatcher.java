/*
 * Forwards each TextWatcher callback to the listener held by the owning task's owner, passing that
 * owner as the event source; with no listener set, events are dropped. CharSequence arguments
 * become Strings by concatenation with "" before forwarding.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

class InputWatcher implements TextWatcher {
	final WidgetAttachTask owner;

	InputWatcher(WidgetAttachTask task) {
		this.owner=task;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if(this.owner.owner.listener!=null) {
			this.owner.owner.listener.onAfterTextChanged(this.owner.owner,editable);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start,
			int count, int after) {
		if(this.owner.owner.listener!=null) {
			this.owner.owner.listener.onBeforeTextChanged(this.owner.owner,text+"",start,
					count,after);
		}

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		if(this.owner.owner.listener!=null) {
			this.owner.owner.listener.onTextChanged(this.owner.owner,text+"",
					start,before,count);
		}
	}
}
