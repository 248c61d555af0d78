package unnamed;

import android.content.DialogInterface;

class RetryAction implements DialogInterface.OnClickListener {
    final RetryPrompt owner;

    RetryAction(RetryPrompt prompt) {
        this.owner = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt only reports the unanswered request; OK closes it.
        dialog.dismiss();
    }
}
