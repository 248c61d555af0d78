/*
 * Decodes one guide task from a stream as four UTF strings in order: id, name, description and
 * goto code. The goto code is then split into two-character numeric fields: short codes set the
 * first and fifth steps, long ones all five, and a positive fifth step marks the task as a jump.
 * Read and parse exceptions are caught in the constructor and logged, so fields may be left partly
 * filled.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * 引导任务
 *
 */
public class GuideTask {
    // 任务ID
    private String taskId;
    // 任务引导名字
    private String guideName;
    // 任务引导描述
    private String guideDesc;
    // 任务前往
    private String gotoCode;

    // 任务前往解析内容
    private int stepOne;
    private int stepTwo;
    private int stepThree;
    private int stepFour;
    private int stepFive;

    private boolean isLong;
    private boolean parsed;
    private boolean hasJump;

    public GuideTask(DataInputStream inputStream) {
        try {
            taskId = inputStream.readUTF();
            guideName = inputStream.readUTF();
            guideDesc = inputStream.readUTF();
            gotoCode = inputStream.readUTF();
            // Parsing runs only after all four reads succeed; a failed read skips it, leaving
            // parsed false and later fields null.
            parseGotoId(gotoCode);
        } catch (Exception ex) {
            Logger.log("异常，解码任务前往数据异常。");
        }
    }

    /**
     * 解析gotoId
     *
     * @param gotoId
     */
    private void parseGotoId(String gotoId) {
        // Flags are reset first, so an empty or "0" code returns with parsed and hasJump false.
        parsed = false;
        hasJump = false;

        if (gotoId == null || "".equals(gotoId)) {
            Logger.log("异常。传入的引导Id不合法，gotoId = " + gotoId + "_taskId = " + taskId);
            return;
        }

        if ("0".equals(gotoId)) {
            Logger.log("此任务不需要前往功能____taskId  = " + taskId);
            return;
        }

        this.stepOne = 0;
        this.stepTwo = 0;
        this.stepThree = 0;
        this.stepFour = 0;
        this.stepFive = 0;

        parsed = true;

        // Codes of up to four characters must be exactly four long and fill only the first and
        // fifth steps, e.g. "0312" gives 3 and 12; longer codes need ten characters, e.g.
        // "0102030405" gives 1 to 5. Shorter strings make substring throw, caught by the
        // constructor.
        if (gotoId.length() <= 4) {
            stepOne = parseCode(gotoId.substring(0, 2));
            stepFive = parseCode(gotoId.substring(2, 4));
            isLong = false;
        } else {
            stepOne = parseCode(gotoId.substring(0, 2));
            stepTwo = parseCode(gotoId.substring(2, 4));
            stepThree = parseCode(gotoId.substring(4, 6));
            stepFour = parseCode(gotoId.substring(6, 8));
            stepFive = parseCode(gotoId.substring(8, 10));
            isLong = true;
        }

        if (stepFive > 0) {
            hasJump = true;
        }

    }


    /**
     * 解析code
     *
     * @param raw
     */
    private int parseCode(String raw) {
        // Reads a two-digit field: "07" gives 7, "12" gives 12, "00" and any length other than two
        // give 0; non-digit text makes Integer.parseInt throw.
        int code = 0;
        if (raw == null || "".equals(raw)) {
            Logger.log("数据不合法");
            return code;
        }

        if (raw.length() == 2) {
            if ("0".equals(raw.substring(0, 1))) {
                if (!"0".equals(raw.substring(1, 2))) {
                    code = Integer.parseInt(raw.substring(1, 2));
                }
            } else {
                code = Integer.parseInt(raw.substring(0, 2));
            }
        }

        return code;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStepFive() {
        return stepFive;
    }

    public boolean isJump() {
        return hasJump;
    }

    public int getStepOne() {
        return stepOne;
    }

    public int getStepTwo() {
        return stepTwo;
    }

    public int getStepThree() {
        return stepThree;
    }

    public int getStepFour() {
        return stepFour;
    }

    public boolean isLong() {
        return isLong;
    }

    public boolean isParsed() {
        return parsed;
    }
}
