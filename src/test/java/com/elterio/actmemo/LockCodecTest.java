/*
 * Checks that pattern cells encode to one digit each, in drawn order, and that the hasher returns
 * the expected 64-character lowercase hex digest.
 */
package com.elterio.actmemo;

import static org.junit.Assert.assertEquals;

import com.elterio.actmemo.lock.PasswordHasher;
import com.elterio.actmemo.lock.PatternCell;
import com.elterio.actmemo.lock.PatternCodec;

import org.junit.Test;

import java.util.Arrays;

public class LockCodecTest {

	@Test
	public void codecAndHash() {
		// Each cell becomes the digit first*3+second, so (1, 2) gives 5 and (2, 0) gives 6.
		assertEquals("0125876", PatternCodec.patternToString(Arrays.asList(new PatternCell(0, 0), new PatternCell(0, 1),
				new PatternCell(0, 2), new PatternCell(1, 2), new PatternCell(2, 2), new PatternCell(2, 1), new PatternCell(2, 0))));
		assertEquals("ba7636373b41d9e2f21ad155e806639ad2ece9a3b7841b1c721466f4d865d212", PasswordHasher.hash("abc"));
	}
}
