package com.elterio.actmemo.lock;

import java.util.List;

/** Encodes a pattern as one character a cell: '0' + row * 3 + column. */
public final class PatternCodec {

	private PatternCodec() {
	}

	public static String patternToString(List<PatternCell> pattern) {
		StringBuilder out = new StringBuilder();
		for (PatternCell cell : pattern) {
			// Cell (1, 2) gives '5'. Grid cells give '0' to '8', one character each.
			out.append((char) ('0' + cell.row * 3 + cell.column));
		}
		return out.toString();
	}
}
