/*
 * Loads update information from an XML properties document at a URL, taken from the
 * solsalia.update_url system property when that is set. It records in the file key whether loading
 * succeeded.
 */
package solsalia;

import java.net.URL;
import java.util.Properties;

public class chkUpdates_file {
	Properties prop = new Properties(); 
	public static String filepath = System.getProperty("solsalia.update_url", "http://updates.example/software/Solsalia/updates.xml");
	  chkUpdates_file()
	  {
		  // The constructor performs the network read, so creating an instance blocks until the
		  // read finishes or fails.
		  update_prop();
		  
	  }
	  public void update_prop()
	  {
		  try{
			URL url = new URL(filepath);
			
			prop.loadFromXML(url.openStream());
			// Set after loading so that this marker overrides any file entry in the remote
			// document.
			prop.setProperty("file", "found");
			
		        
		  }
		  catch(Exception e)
		  {
			  // On any failure the marker is "not found", and get_prop returns null for keys that
			  // were not loaded.
			  prop.setProperty("file", "not found");
		      e.printStackTrace();
		  }
	  }
	  public String get_prop(String str)
	  {
		  return prop.getProperty(str);
	  }   
	  public Properties get_all_prop()
	  {
		  return prop;
	  }   
}
