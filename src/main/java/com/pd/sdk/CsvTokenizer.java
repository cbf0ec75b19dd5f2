/*
 * Splits a string into tokens at the delimiter, which is a comma by default. A delimiter inside
 * double quotes or right after a backslash does not split, and the quotes and backslashes stay in
 * the returned token. For a,"b,c",d the calls return a, then "b,c", then d.
 */
package com.pd.sdk;

public class CsvTokenizer {

    public StringBuffer tokenBuffer;

    public String input;

    public int position;

    public char delimiter;

    public CsvTokenizer(String input) {
        this(input, ',');
    }

    public CsvTokenizer(String input, char delimiter) {
        this.tokenBuffer = new StringBuffer();
        this.input = input;
        // The value -1 means before the first character. After each call, position holds the index
        // of the delimiter that ended the token, or the length at the end. So an empty input still
        // yields one empty token, and a trailing delimiter yields a final empty token.
        this.position = -1;
        this.delimiter = delimiter;
    }

    public boolean hasMoreTokens() {
        return (this.position != this.input.length());
    }

    public String nextToken() {
        if (this.position == this.input.length()) {
            return null;
        }
        int i = this.position + 1;
        this.tokenBuffer.setLength(0);

        boolean inEscape = false;
        boolean inQuotes = false;

        while (true) {
            if (i == this.input.length()) {
                break;
            }
            char currentChar = this.input.charAt(i);
            if (currentChar == '"') {
                if (!inEscape) {
                    inQuotes = !inQuotes;
                }
                this.tokenBuffer.append(currentChar);
                inEscape = false;
            } else if (!inEscape && !inQuotes && currentChar == '\\') {
                inEscape = true;
                this.tokenBuffer.append(currentChar);
            } else if (!inEscape && !inQuotes && currentChar == this.delimiter) {
                break;
            } else {
                this.tokenBuffer.append(currentChar);
                inEscape = false;
            }
            i++;

        }
        this.position = i;
        return this.tokenBuffer.toString();
    }
}
