/*
 * Reads an ephemeris text, keeps the records between the $$SOE and $$EOE markers, and turns each
 * dated position and velocity sample lying between 10 and 70 AU from the origin into an extra
 * acceleration on top of solar gravity. The acceleration is integrated step by step into a drift
 * distance and drift speed. The results are written as a table and totals into the dialog's
 * fields. The text is looked up first as a classpath resource and then as a file path, and the
 * process exits if both come back empty.
 */
package org.elletra;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Vector;

public class Pioneer {
	
	/**
	 * Receives all output, so its text fields and scroll pane must already exist when the
	 * constructor runs.
	 */
	DlgMain    dlg = null;
	
	
	double gravitationalConstant  = 6.67428e-11;
	
	double     sunMass            = 1.98892E30;
	
	/**
	 * Metres per AU, used to convert positions in AU and speeds in AU/day to SI units.
	 */
	double     AU                 = 1.49598E11;
	
	double     lightSpeed         = 2.998E8;
	
	/**
	 * Samples are kept only when their distance lies within this range in AU; the bounds
	 * themselves are kept because the test uses strict comparisons.
	 */
	int        startDistanceAU    = 10;
	
	int        endDistanceAU      = 70;
	
	
	
	public Pioneer( DlgMain dlg ) {
	    
		this.dlg = dlg;
		
		loadAndProcessCoordinates("pioneer_10.txt");
		
	}
	
	
	void loadAndProcessCoordinates(String fileName) {
		
		// Insertion order keeps the keys in file order, which the integration loop relies on; a
		// repeated date overwrites the value but keeps its first position.
		LinkedHashMap<Long,Double> distanceByTime = new LinkedHashMap<Long,Double>();
		LinkedHashMap<Long,Double> speedByTime    = new LinkedHashMap<Long,Double>();
		LinkedHashMap<Long,Double> cosphiByTime   = new LinkedHashMap<Long,Double>();
		
		try {
		
			String fileContents = loadResourceFile(fileName);
		
			// Both loaders return an empty string on failure, so emptiness is the only signal that
			// a source was unavailable.
			if (fileContents.isEmpty()) {
			   
				System.out.println("Coordinate file "+fileName+" not available as resource.");
				
				fileContents = loadTextFile(fileName);
			}
			
			if (fileContents.isEmpty()) {
			
				System.out.println("Coordinate file "+fileName+" not found.");
				System.exit(1);
							
			}
			
			BufferedReader  in    = new BufferedReader( new StringReader(fileContents) );
			Vector<String>  lines = new Vector<String>();
			
			
			boolean         afterStartMarker   = false;
			String          line               = null;
	    
			while ((line = in.readLine()) != null) {
				
				if (!afterStartMarker) {
					
					if (line.equals("$$SOE")) {
						afterStartMarker = true;
					}
					
				} else {
					
					if (line.equals("$$EOE")) {
						break;
					}
					
					lines.add(line);
					
				} 
			}

			// Each entry: a date line, followed by a position line and a velocity line
			
			for (int i=0; i<lines.size(); i++) {

				line = lines.elementAt(i);
				
				if (line.contains("A.D.")) {
					
					// Takes the text after "A.D." and cuts it at the first space, so "A.D.
					// 1990-Jan-05 00:00" yields fields 1990, Jan, 05.
					String   date  = line.substring(line.indexOf("A.D.")+4).trim();
					date           = date.substring(0,date.indexOf(" "));
					
					String[] fields = date.split("-");
					
					int year  = Integer.parseInt(fields[0]);
					int month = getMonth(fields[1]);
					int day   = Integer.parseInt(fields[2]);
					
					Calendar cal = Calendar.getInstance();
					
					cal.set(Calendar.YEAR,year);
					cal.set(Calendar.MONTH,month);
					cal.set(Calendar.DAY_OF_MONTH,day);
					cal.set(Calendar.HOUR_OF_DAY,0);
					cal.set(Calendar.MINUTE,0);
					cal.set(Calendar.SECOND,0);
					cal.set(Calendar.MILLISECOND,0);
					
					// Assumes the position and velocity lines follow the date line; a truncated
					// block throws, the outer catch ends parsing, and the samples collected so far
					// are kept.
					line = lines.elementAt(i+1);
					
					// x, y, z coordinates in AU
					String[] xyz = line.trim().split("\\s+");
					
					Double x = Double.parseDouble(xyz[0]);
					Double y = Double.parseDouble(xyz[1]);
					Double z = Double.parseDouble(xyz[2]);
					
					
					double distanceFromSun = Math.sqrt(
							Math.pow(x,2.0)+
							Math.pow(y,2.0)+
							Math.pow(z,2.0));
					
					if (distanceFromSun<startDistanceAU||distanceFromSun>endDistanceAU) {
						continue;
					}
					
					line = lines.elementAt(i+2);
					
					String[] vxvyvz = line.trim().split("\\s+");
					
					Double vx = Double.parseDouble(vxvyvz[0]); 
					Double vy = Double.parseDouble(vxvyvz[1]);
					Double vz = Double.parseDouble(vxvyvz[2]);

					// Speed is in AU/d
					double speedAUperDay = Math.sqrt(
							 Math.pow(vx,2.0)+
							 Math.pow(vy,2.0)+
							 Math.pow(vz,2.0));

					// Speed in m/s
					double speed = speedAUperDay*AU/86400.0;
					
					// The dot product divided by both magnitudes is the cosine of the angle
					// between position and velocity; it is positive while moving away from the
					// origin.
					double cosphi = (x*vx+y*vy+z*vz)/distanceFromSun/speedAUperDay;
					
					// Midnight of the sample date in the default time zone.
					Long millis = cal.getTimeInMillis();
					
					distanceByTime.put( millis,distanceFromSun);
					speedByTime.put(    millis,speed);
					cosphiByTime.put(   millis,cosphi);
				}
			}
		}
		catch (Exception e) {
		
			e.printStackTrace();
		
		}	

		Set<Long>       keys  = distanceByTime.keySet();
		Long[]          array = keys.toArray(new Long[0]);
		
		double         additionalRealDrift  = 0.0;
		double         mainRealDriftSpeed   = 0.0;
		double         totalTimeSec         = 0.0;
		// The spacing of the first two kept samples is applied to every step, so at least two
		// samples are required; daily samples give 86400 s.
		long           periodSec            = (array[1]-array[0])/1000;
		
		
		StringBuilder  text      = new StringBuilder();
		
		for (int i=0; i<array.length; i++) {
			
			long   millis              = array[i];
			double distanceFromSunAU   = distanceByTime.get(array[i]);
			double distanceFromSun     = distanceFromSunAU*AU;
			double speed               = speedByTime.get(millis);
			double cosphi              = cosphiByTime.get(millis);
			
			double compRealDecAcc = gravitationalConstant*sunMass/Math.pow(distanceFromSun,2.0);
			
			// Scales the Newtonian term by (-v²+2vc·cosφ)/(c²+v²-2vc·cosφ); at cosφ=1 this becomes
			// v(2c-v)/(c-v)².
			double compRealAddonAcc = compRealDecAcc * (-Math.pow(speed,2.0)+2.0*speed*lightSpeed*cosphi)                                 /
					             (Math.pow(lightSpeed,2.0)+Math.pow(speed,2.0)-2.0*speed*lightSpeed*cosphi);
		
			double driftSpeedGain = compRealAddonAcc*periodSec;
			
			// Constant-acceleration kinematics over one period: it uses the drift speed from
			// before this step, so it must run before the speed is updated below.
			double realDrift = mainRealDriftSpeed*periodSec + compRealAddonAcc * Math.pow(periodSec,2.0)/2.0;
			
			mainRealDriftSpeed     += driftSpeedGain;
			
			
			additionalRealDrift += realDrift;
			
			totalTimeSec += periodSec;
			 
			// Shown in units of 1e-10 m/s² and left-padded to 10 characters so the column lines
			// up.
			String roundAcceleration = ""+round(compRealAddonAcc/1.0e-10,2);
			while (roundAcceleration.length()<10) {
				roundAcceleration = " "+roundAcceleration;
			}
			
			text.append("  ")
			.append(round(distanceFromSunAU,1))
			.append("\t")
			.append(roundAcceleration)
			.append("\n");
		}

		dlg.textArea.setText(text.toString());
		dlg.scrollableText.getVerticalScrollBar().setValue(dlg.scrollableText.getVerticalScrollBar().getMaximum());
		
		// The constant acceleration that would give the same total drift from rest over the whole
		// time, from d = a·t²/2.
		double equivalentAcceleration = (2.0*additionalRealDrift)/Math.pow(totalTimeSec,2.0);
		
		// Drift in km, drift speed in m/s, and time in 365-day years.
		dlg.textDrift.setText(        ""+round(additionalRealDrift/1000.0,1));
		dlg.textDriftSpeed.setText(   ""+round(mainRealDriftSpeed,2));
		dlg.textTime.setText(         ""+round(totalTimeSec/86400.0/365.0,1));
		dlg.textEquivAcc.setText(     ""+round(equivalentAcceleration/1.0e-10,2));
		
		
	}
	
	
	
	/**
	 * Returns a 0-based index that matches Calendar.MONTH, or -1 if the abbreviation is unknown.
	 */
	int getMonth(String month) {
		
		String[] months = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	
		for (int i=0; i<months.length; i++) {

			if (months[i].equals(month)) {
				return i;
			}
		}
		
		return -1;
	}
	
	
	double round(double value, int decimals) {
	    
		// Half-up rounding via Math.round: round(12.345,1) gives 123.45, then 123, then 12.3.
		return Math.round(value*Math.pow(10,decimals))/Math.pow(10,decimals);
	}
	
	
	
	String loadResourceFile(String fileName) {
	    
		// Clean up fileName
		
		if (!fileName.startsWith("/")) {
			// A leading slash makes getResourceAsStream resolve from the classpath root instead of
			// this class's package.
			fileName = "/"+fileName;
		}
		
		StringBuilder b = new StringBuilder();
		
		try (InputStream is = getClass().getResourceAsStream(fileName)) {
			
		   
		   if (is != null) {
			   int value = is.read();
			
			   while (value != -1) {
				 // Each byte becomes one char, so multi-byte characters are not decoded.
				 b.append((char)value);
				 value = is.read();
			   }
		   }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return b.toString();
		
	}
	
	
	String loadTextFile(String fileName) {
		
		StringBuilder  b = new StringBuilder();
		
		try (BufferedReader  in    = new BufferedReader( new FileReader(fileName) )) {

			
			String          line  = null;
			while ((line = in.readLine()) != null) {
				
				// Lines are rejoined with \n whatever the file's original line endings.
				b.append(line).append("\n");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return b.toString();
	}
	
	
}
