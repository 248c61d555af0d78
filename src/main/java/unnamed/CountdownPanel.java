/*
 * Shows one row of five text columns, the last holding a two-phase countdown. setState picks the
 * phase and restarts the clock. setLimit and setPhaseTwoLimit give the two lengths in seconds.
 * update, called each frame, recomputes the remaining time from the wall clock and writes it into
 * column 4; when it reaches zero it moves from state 1 to state 2, and from state 2 to state 3.
 * draw centres each column's text inside the widths taken from the view's list panel.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CountdownPanel extends Widget {
    // -100 means no countdown is shown
    private int limitSeconds;
    private int phaseTwoLimit;
    private long startTime;
    private int remainingSeconds;
    private int score;
    /**
     * Column texts for indexes 0 to 4; draw reads every entry, and update rewrites entry 4 while
     * counting.
     */
    private String[] lines = new String[5];
    private byte state;
    private long deadline;

    public CountdownPanel() {
        super(6);
    }

    public long getDeadline() {
        return this.deadline;
    }

    public void setState(byte b2) {
        this.state = b2;
        switch (b2) {
            case 0: {
                // State 0 hides the countdown: the -100 sentinel makes draw print a placeholder in
                // column 4 instead of lines[4].
                this.setContent(5, new String[]{LanguageStrings.getString((short) 31)}, new int[]{1}, new boolean[]{true});
                this.limitSeconds = -100;
                break;
            }
            case 1:
            case 3: {
                this.setContent(5, new String[]{LanguageStrings.getString((short) 32)}, new int[]{2}, new boolean[]{false});
                this.startTime = System.currentTimeMillis();
                break;
            }
            case 2: {
                // Entering phase two flags the card hand view, if there is one, and restarts the
                // clock so phaseTwoLimit counts from this moment.
                this.setContent(5, new String[]{LanguageStrings.getString((short) 32)}, new int[]{2}, new boolean[]{true});
                CardHandPanel cardHandPanel = this.getView();
                if (cardHandPanel != null) {
                    cardHandPanel.setFlagged(true);
                }
                this.startTime = System.currentTimeMillis();
                break;
            }
        }
    }

    public void setScore(int n) {
        this.score = n;
    }

    public void setDeadline(long l2) {
        this.deadline = l2;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        int screenX = this.view.getScreenX();
        int screenY = this.view.getScreenY();
        int[] nArray = this.view.getListPanel().getColumnWidths();
        // Text is drawn at the vertical middle of the view, in the default colour unless the state
        // is 1.
        int n = screenY + this.view.getHeight() / 2;
        int n2 = -1;
        if (this.state == 1) {
            n2 = -65536;
        }
        for (int i = 0; i < this.lines.length; ++i) {
            // Each column's text is centred on its own midpoint: with screenX 10 and widths 100
            // and 80, column 0 is centred at 60 and column 1 at 150. The widths array needs at
            // least five entries.
            int n3 = screenX + nArray[i] / 2;
            if (i == 4 && this.limitSeconds == -100) {
                GameUtils.drawText(canvas, GuideColors.font22, "--:--:--", n2, n3, n, 3);
            } else {
                GameUtils.drawText(canvas, GuideColors.font22, this.lines[i], n2, n3, n, 3);
            }
            screenX += nArray[i];
        }
    }

    public void setTitle(String string) {
        this.lines[0] = string;
    }

    public void setTimeText(short s) {
        this.lines[1] = "" + s;
    }

    public int getScore() {
        return this.score;
    }

    /**
     * The remaining time of the current phase as column 4 shows it.
     */
    public String getTimeLeftText() {
        return GameUtils.formatHms(this.remainingSeconds);
    }

    public void setLimit(int n) {
        this.limitSeconds = n;
        this.remainingSeconds = n;
        // In state 0 the clock is left alone; counting starts only when setState moves to 1 or 2.
        if (this.state != 0) {
            this.startTime = System.currentTimeMillis();
        }
    }

    public String getTitle() {
        return this.lines[0];
    }

    public void setPhaseTwoLimit(int n) {
        this.phaseTwoLimit = n;
    }

    @Override
    public void update() {
        super.update();
        // state 1 counts down the first phase, state 2 the second; state 3 is finished
        if (this.state != 0 && this.state != 3) {
            int n2 = this.limitSeconds;
            if (this.state == 1) {
                n2 = this.limitSeconds;
            } else if (this.state == 2) {
                n2 = this.phaseTwoLimit;
            }
            // Whole elapsed seconds are subtracted from the phase limit. With a limit of 90 and
            // 95.4 s gone, 90 - 95 = -5, which is clamped to 0 and ends the phase.
            this.remainingSeconds = n2 - (int) ((System.currentTimeMillis() - this.startTime) / 1000L);
            if (this.remainingSeconds <= 0) {
                this.remainingSeconds = 0;
                if (this.state == 1) {
                    // setState(2) restarts startTime, so the next update counts phase two from the
                    // switch and not from phase one's start.
                    this.setState((byte) 2);
                } else if (this.state == 2) {
                    this.setState((byte) 3);
                }
            }
            this.lines[4] = "" + GameUtils.formatHms(this.remainingSeconds);
        }
    }

    public void setRankText(int n) {
        this.lines[2] = "" + n;
    }

    public void setStepText(int n) {
        this.lines[3] = "" + n;
    }

    @Override
    public String toString() {
        return this.lines[0] + "--" + this.state + "--一阶段" + this.limitSeconds + "二阶段:" + this.phaseTwoLimit;
    }
}
