/*
 * Builds the program's window and hands it to Pioneer to fill. A read-only, scrollable text area
 * holds the distance and acceleration table under a header label, and a four-row grid below it
 * holds read-only result fields. The constructor lays out the parts, packs the frame and then
 * passes itself to Pioneer. main runs that construction on the Swing event thread.
 */
package org.elletra;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DlgMain extends JFrame {
	
	/**
	 * The components are package-private, so the tests in the same package can read the table and
	 * results straight from them.
	 */
	JTextArea      textArea        = new JTextArea(20,30);
	
	JScrollPane    scrollableText  = new JScrollPane(textArea);
	
	JTextField     textDrift       = new JTextField(12);
	
	JTextField     textDriftSpeed  = new JTextField(12);
	
	JTextField     textTime        = new JTextField(12);
	
	JTextField     textEquivAcc    = new JTextField(12);
	
	
	
	public DlgMain() {
		
		super("Pioneer 10 - additional acceleration from 10 to 70 AU");
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		textArea.setEditable(false);
		
		// GridLayout fills row by row, so each addField call puts its label in the left column and
		// its field in the right.
		JPanel summary = new JPanel(new GridLayout(4,2,4,4));
		
		addField(summary, "Drift (km)",                            textDrift);
		addField(summary, "Drift speed (m/s)",                     textDriftSpeed);
		addField(summary, "Time (years)",                          textTime);
		addField(summary, "Equivalent acceleration (1e-10 m/s²)",  textEquivAcc);
		
		getContentPane().add(new JLabel("  Distance (AU)     Acceleration (1e-10 m/s²)"), BorderLayout.NORTH);
		getContentPane().add(scrollableText, BorderLayout.CENTER);
		getContentPane().add(summary,        BorderLayout.SOUTH);
		
		// Packing before Pioneer runs sizes the frame from the empty 20 by 30 text area, so a long
		// table scrolls instead of growing the window.
		pack();
		
		// main creates the window on the event thread, where the text area's caret follows the text
		// that Pioneer sets, so the table shows its last row.
		new Pioneer(this);
	}
	
	
	void addField(JPanel panel, String label, JTextField field) {
		
		field.setEditable(false);
		panel.add(new JLabel(label));
		panel.add(field);
	}
	
	
	public static void main(String[] args) {
		
		SwingUtilities.invokeLater(() -> new DlgMain().setVisible(true));
	}
	
	
}
