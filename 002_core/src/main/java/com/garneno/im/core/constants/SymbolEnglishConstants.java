/*
 * One-character ASCII punctuation strings kept as named constants, so code can refer to a symbol
 * by name rather than by literal.
 */
package com.garneno.im.core.constants;

/**
 * Fields of an interface are implicitly public static final. BACK_SLASH holds one backslash
 * because "\\" is an escaped literal, and DOUBLE_QUOTE holds one quote character. DOT, PIPE,
 * ASTERISK, CARET, PLUS, DOLLAR, QUESTION and the brackets are regex metacharacters, so they match
 * literally in String.split or replaceAll only after Pattern.quote.
 */
public interface SymbolEnglishConstants {

    /**
     * ~
     */
    String TILDE = "~";

    /**
     * `
     */
    String BACK_QUOTE = "`";

    /**
     * !
     */
    String EXCLAMATION = "!";

    /**
     * @
     */
    String AT = "@";

    /**
     * #
     */
    String SHARP = "#";

    /**
     * $
     */
    String DOLLAR = "$";

    /**
     * %
     */
    String PERCENT = "%";

    /**
     * ^
     */
    String CARET = "^";

    /**
     * *
     */
    String ASTERISK = "*";

    /**
     * (
     */
    String PARENTHESES_LEFT = "(";

    /**
     * )
     */
    String PARENTHESES_RIGHT = ")";

    /**
     * -
     */
    String MINUS = "-";

    /**
     * +
     */
    String PLUS = "+";

    /**
     * =
     */
    String EQUAL = "=";

    /**
     * _
     */
    String UNDERSCORE = "_";

    /**
     * [
     */
    String SQUARE_BRACKETS_LEFT = "[";

    /**
     * ]
     */
    String SQUARE_BRACKETS_RIGHT = "]";

    /**
     * {
     */
    String CURLY_BRACKETS_LEFT = "{";

    /**
     * }
     */
    String CURLY_BRACKETS_RIGHT = "}";

    /**
     * /
     */
    String SLASH = "/";

    /**
     * \
     */
    String BACK_SLASH = "\\";

    /**
     * .
     */
    String DOT = ".";

    /**
     * ,
     */
    String COMMA = ",";

    /**
     * ;
     */
    String SEMICOLON = ";";

    /**
     * &
     */
    String AND = "&";

    /**
     * |
     */
    String PIPE = "|";

    /**
     * :
     */
    String COLON = ":";

    /**
     * ?
     */
    String QUESTION = "?";

    /**
     * '
     */
    String SINGLE_QUOTE = "'";

    /**
     * \"
     */
    String DOUBLE_QUOTE = "\"";

    /**
     * <
     */
    String LESS_THAN = "<";

    /**
     * >
     */
    String GREATER_THAN = ">";

}
