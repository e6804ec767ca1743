/*
 * Runs two console entry points with standard output captured and checks what they print: the
 * current time and the start of the day a week earlier, then this host's address.
 */
package etest;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;

import org.junit.Test;

import ralrotra.basic.util.DateTimeUtil;

public class MainsTest {
	/**
	 * Swaps System.out for a buffer while main runs and restores it in finally, even if main
	 * throws. The trimmed output is split on any line break (\R), so index 0 is the first printed
	 * line.
	 */
	static String[] run(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString().trim().split("\\R");
	}

	@Test
	public void testDateTimePrintsNowAndTheStartOfTheDayAWeekAgo() throws Exception {
		String[] lines = run(() -> etest.basic.TestDateTime.main(new String[0]));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date now = f.parse(lines[0]);
		// The expected second line is derived from the parsed first line rather than from the
		// clock, so the check still holds if time passes between the print and the assert.
		assertEquals(f.format(DateTimeUtil.setDayFirstTime(DateTimeUtil.getAdjustTime(now, -7, 0, 0, 0, 0L))), lines[1]);
	}

	@Test
	public void testMainPrintsTheAddressOfThisHost() throws Exception {
		assertEquals(InetAddress.getLocalHost().getHostAddress(), run(() -> etest.service.TestMain.main(new String[0]))[0]);
	}
}
