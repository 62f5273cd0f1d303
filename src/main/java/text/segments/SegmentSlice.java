/*
 * Describes one finished segment: its mode, start and length in the input text, and an encoding
 * index, all read through the third slot of a MultiKindHolder. byteLength gives the segment's
 * payload size, and toString renders it as mode(contents).
 */
package text.segments;

import charsets.EncodingTable;
import encoding.SegmentMode;
import app.multikind.MultiKindHolder;
import input.InputData;

public final class SegmentSlice {
    public final MultiKindHolder source;

    public final SegmentMode mode;
    public final int start;
    public final int encodingIndex;
    public final int length;

    public SegmentSlice(MultiKindHolder source, SegmentMode mode, int start, int encodingIndex, int length) {
        this.source = source;
        this.mode = mode;
        this.start = start;
        this.encodingIndex = encodingIndex;
        this.length = length;
    }

    /**
     * In BYTE mode this counts the bytes produced by the slice's charset, so it can exceed length
     * for multi-byte charsets; other modes return the character count.
     */
    public int byteLength() {
        if (mode == SegmentMode.BYTE) {
            // source.third must be an InputData whose encodings is an EncodingTable and whose text
            // is a String; otherwise these casts throw.
            InputData inputData = (InputData) source.third;
            EncodingTable encodingTable = (EncodingTable) inputData.encodings;
            String text = (String) inputData.text;
            String segment = text.substring(start, start + length);
            return segment.getBytes(encodingTable.encoders[encodingIndex].charset()).length;
        } else return length;
    }

    @Override
    public String toString() {
        InputData inputData = (InputData) source.third;
        StringBuilder result = new StringBuilder();
        result.append(mode).append('(');
        // An ECI slice shows its charset's display name instead of text.
        if (mode == SegmentMode.ECI) {
            EncodingTable encodingTable = (EncodingTable) inputData.encodings;
            result.append(encodingTable.encoders[encodingIndex].charset().displayName());
        } else {
            String text = (String) inputData.text;
            String segment = text.substring(start, start + length);
            StringBuilder replaced = new StringBuilder();
            for (int i = 0; i < segment.length(); i++) {
                // Only printable ASCII from 32 to 126 is kept and every other character becomes
                // '.', so "a\tb" prints as a.b.
                if (segment.charAt(i) >= 32 && segment.charAt(i) <= 126) {
                    replaced.append(segment.charAt(i));
                } else {
                    replaced.append('.');
                }
            }
            result.append(replaced.toString());
        }
        result.append(')');
        return result.toString();
    }
}
