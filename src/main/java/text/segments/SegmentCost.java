/*
 * Computes the running bit cost of one segment in a chain of encoding choices, where each node
 * links to the previous one. bitLength is the sum of three parts: the previous node's total, a
 * header of 4 bits plus the mode's count bits whenever the mode or the ECI changes, and this
 * segment's data bits, chosen by mode ordinal.
 */
package text.segments;

import charsets.EncodingTable;
import encoding.EncodingHints;
import encoding.SegmentMode;
import input.InputData;

public final class SegmentCost {
    public final SegmentMode mode;
    public final int start;
    public final int eci;
    public final int count;
    public final SegmentCost previous;
    public final int bitLength;

    public SegmentCost(InputData inputData, SegmentMode mode, int start, int eci, int count, SegmentCost previous,
                       EncodingHints hints) {
        this.mode = mode;
        this.start = start;
        // Only a BYTE node, or the first node, takes the given ECI; every other mode inherits the
        // previous node's, so the ECI can change only at a BYTE node.
        this.eci = mode == SegmentMode.BYTE || previous == null ? eci : previous.eci;
        this.count = count;
        this.previous = previous;

        int bits = 0;

        if (previous != null) {
            bits += previous.bitLength;
        }

        // True for a first BYTE node with a nonzero ECI, or for any node whose ECI differs from
        // the previous node's.
        boolean lastCountWasEci = (mode == SegmentMode.BYTE &&
                previous == null && this.eci != 0) ||
                (previous != null &&
                        this.eci != previous.eci);

        if (previous == null || mode != previous.mode ||
                lastCountWasEci) {
            bits += 4 + mode.countBits(hints);
        }

        // Data bits, chosen by the mode's ordinal
        switch (mode.ordinal()) {
            case 4:
                EncodingTable encodingTable = (EncodingTable) inputData.encodings;
                String text = (String) inputData.text;
                String segment = text.substring(start, start + count);

                //Different string/character encodings can take different
                //numbers of bytes to represent the same data.
                final int bytesInEncoding = segment.getBytes(encodingTable.encoders[eci].charset()).length;
                // A two-character segment that encodes to 3 bytes adds 24 bits here.
                bits += 8 * bytesInEncoding;

                //Costs extra when we have a new segment/encoding boundary
                if (lastCountWasEci) {
                    bits += 12;
                }

                break;
            case 6:
                bits += 13;
                break;
            case 2:
                // Count 1 costs 6 bits; any larger count costs 11.
                bits += (count == 1) ? 6 : 11;
                break;
            case 1:
                // Count 1 gives 4, count 2 gives 7 and anything else 10. For example, a previous
                // total of 20 followed by a same-mode segment of count 3 gives 30.
                bits += (count == 1) ? 4 :
                        (count == 2) ? 7 : 10;
                break;
        }

        this.bitLength = bits;
    }
}
