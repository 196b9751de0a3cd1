/*
 * Runs Pioneer on small generated coordinate files. entry builds one record: a date line, then a
 * line whose first number is the distance in AU, then a velocity line. analyse writes the text to
 * target/pioneer_test.txt, processes it into a new DlgMain, and returns that frame so its fields
 * can be checked.
 */
package org.elletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class PioneerTest {
	
	static String entry(String date, double distanceAU) {
		
		return "2440000.5 = A.D. "+date+" 00:00:00.0000 TDB\n  "+distanceAU+" 0.0 0.0\n  0.0 0.005 0.0\n";
	}
	
	DlgMain analyse(String contents) throws Exception {
		
		Files.writeString(Paths.get("target/pioneer_test.txt"), contents);
		DlgMain dlg = new DlgMain();
		new Pioneer(dlg).loadAndProcessCoordinates("target/pioneer_test.txt");
		dlg.dispose();
		return dlg;
	}
	
	@Test
	public void keepsEntriesBetweenMarkersAndInRangeReadFromWorkingDirectory() throws Exception {
		
		// Standard output is captured to check Pioneer's message, and the finally block restores
		// it even if analyse throws.
		PrintStream           out    = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		System.setOut(new PrintStream(output));
		DlgMain dlg;
		try {
			// Only 20 and 30 AU should survive. The 40 AU entries lie outside the $$SOE and $$EOE
			// markers, and 9.5 and 70.5 fall outside the 10 to 70 AU range.
			dlg = analyse("header\n"+entry("1980-Jan-01",40)+"$$SOE\n"
			             +entry("1981-Jan-01",9.5)+entry("1982-Jan-01",20)+entry("1983-Jan-01",30)
			             +entry("1984-Jan-01",70.5)+"$$EOE\n"+entry("1985-Jan-01",40));
		} finally {
			System.setOut(out);
		}
		
		// The path is not on the classpath, so this message shows Pioneer falling back to reading
		// the file from the working directory.
		assertTrue(output.toString().contains("Coordinate file target/pioneer_test.txt not available as resource."));
		String[] rows = dlg.textArea.getText().split("\n");
		assertEquals(2,      rows.length);
		assertEquals("20.0", rows[0].trim().split("\\s+")[0]);
		assertEquals("30.0", rows[1].trim().split("\\s+")[0]);
	}
	
	@Test
	public void gapBetweenFirstTwoKeptEntriesIsTheStepOfEveryEntry() throws Exception {
		
		// 73 days, then a year: three steps of 73 days make 0.6 years.
		DlgMain dlg = analyse("$$SOE\n"+entry("1979-Jan-01",5)+entry("1980-Jan-01",20)
		                     +entry("1980-Mar-14",21)+entry("1981-Mar-14",22)+"$$EOE\n");
		
		assertEquals("0.6", dlg.textTime.getText());
	}
}
