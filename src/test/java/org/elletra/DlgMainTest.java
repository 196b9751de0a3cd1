package org.elletra;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class DlgMainTest {
	
	@Test
	public void windowShowsTheBundledCoordinatesScrolledToTheLastRow() throws Exception {
		
		DlgMain.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
		
		DlgMain[] dlg = new DlgMain[1];
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof DlgMain && frame.isShowing()) {
				dlg[0] = (DlgMain)frame;
			}
		}
		
		// Of the 25 yearly entries of pioneer_10.txt, 1977 to 1998 lie between 10 and 70 AU.
		String[] rows = dlg[0].textArea.getText().split("\n");
		assertEquals(22,     rows.length);
		assertEquals("11.8", rows[0].trim().split("\\s+")[0]);
		assertEquals("68.8", rows[21].trim().split("\\s+")[0]);
		assertEquals("22.0", dlg[0].textTime.getText());
		
		// The drift speed sums each row's acceleration over one year; the equivalent acceleration
		// gives the drift over the whole time.
		double sum = 0.0;
		for (String row : rows) {
			sum += Double.parseDouble(row.trim().split("\\s+")[1]);
		}
		double seconds = 22*365*86400.0;
		assertEquals(sum*1.0e-10*365*86400.0, Double.parseDouble(dlg[0].textDriftSpeed.getText()), 0.01);
		assertEquals(Double.parseDouble(dlg[0].textEquivAcc.getText())*1.0e-10*seconds*seconds/2.0/1000.0,
		             Double.parseDouble(dlg[0].textDrift.getText()), 500.0);
		
		JScrollBar bar = dlg[0].scrollableText.getVerticalScrollBar();
		assertEquals(bar.getMaximum(), bar.getValue()+bar.getVisibleAmount());
		
		SwingUtilities.invokeAndWait(() -> dlg[0].dispose());
	}
}
