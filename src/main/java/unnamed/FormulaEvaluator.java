/*
 * Evaluates a formula by recursive descent over shared text and pos fields: evaluate resets them,
 * then parseSum calls parseProduct, which calls parseFactor, so * and / bind tighter than + and -,
 * and signs and brackets bind tightest. Each parser moves pos past what it reads, and each operand
 * parse skips spaces before its next step. The value stays in result until the next evaluate.
 */
package unnamed;

/**
 * Works out the arithmetic formulas the server sends with the team strengthen options, once the
 * letters in them are replaced by numbers: numbers, + - * /, unary minus and brackets. Example:
 * "3*2*10+(4-1)/2" gives 61.5. A formula it cannot read is logged and gives 0.
 */
public class FormulaEvaluator {
    private static FormulaEvaluator instance;
    private String text;
    private int pos;
    private double result;

    public static FormulaEvaluator getInstance() {
        if (instance == null) {
            instance = new FormulaEvaluator();
        }
        return instance;
    }

    /**
     * Evaluates the formula; getResult returns the value until the next call.
     */
    public void evaluate(String formula) {
        this.text = formula;
        this.pos = 0;
        try {
            double value = parseSum();
            skipSpaces();
            // Anything left after a complete sum is an error. For example, "2 3" reads 2, stops at
            // '3', throws, and the result becomes 0.
            if (this.pos != this.text.length()) {
                throw new IllegalArgumentException("unexpected '" + this.text.charAt(this.pos) + "' at " + this.pos);
            }
            this.result = value;
        } catch (RuntimeException e) {
            Logger.log("FormulaEvaluator: " + formula + " -> " + e.toString());
            this.result = 0;
        }
        this.text = null;
    }

    public double getResult() {
        return this.result;
    }

    private double parseSum() {
        double value = parseProduct();
        // Loops rather than recursing right, so operators group left to right: "8-3-2" gives 3,
        // not 7.
        while (true) {
            skipSpaces();
            if (peek('+')) {
                this.pos++;
                value += parseProduct();
            } else if (peek('-')) {
                this.pos++;
                value -= parseProduct();
            } else {
                return value;
            }
        }
    }

    private double parseProduct() {
        double value = parseFactor();
        while (true) {
            skipSpaces();
            if (peek('*')) {
                this.pos++;
                value *= parseFactor();
            } else if (peek('/')) {
                this.pos++;
                // Double division does not throw, so "1/0" yields Infinity rather than the logged
                // 0.
                value /= parseFactor();
            } else {
                return value;
            }
        }
    }

    private double parseFactor() {
        skipSpaces();
        // Signs recurse, so "--2" gives 2 and "-(1+2)*2" gives -6.
        if (peek('-')) {
            this.pos++;
            return -parseFactor();
        }
        if (peek('+')) {
            this.pos++;
            return parseFactor();
        }
        if (peek('(')) {
            this.pos++;
            double value = parseSum();
            skipSpaces();
            if (!peek(')')) {
                throw new IllegalArgumentException("missing ')' at " + this.pos);
            }
            this.pos++;
            return value;
        }
        int start = this.pos;
        // Reads only digits and dots, with no exponent; a letter left unreplaced fails here as
        // "number expected".
        while (this.pos < this.text.length()
                && (Character.isDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '.')) {
            this.pos++;
        }
        if (start == this.pos) {
            throw new IllegalArgumentException("number expected at " + start);
        }
        return Double.parseDouble(this.text.substring(start, this.pos));
    }

    private boolean peek(char c) {
        return this.pos < this.text.length() && this.text.charAt(this.pos) == c;
    }

    private void skipSpaces() {
        // Only the space character is skipped; a tab or newline stops parsing and fails.
        while (this.pos < this.text.length() && this.text.charAt(this.pos) == ' ') {
            this.pos++;
        }
    }
}
