package com.elterio.actmemo.lock;

/** One cell of the 3x3 pattern grid. */
public final class PatternCell {

	public final int row;
	public final int column;

	/**
	 * No range check; LockPatternView only builds rows and columns 0 to 2. There is no equals, so
	 * compare the fields.
	 */
	public PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
