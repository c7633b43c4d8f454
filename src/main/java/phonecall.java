import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

class phonecall
{
       

	

	void call(SecSMS midlet,String number)
	{	
		
		
		try 
		{

			// Builds a "tel:" request; if the platform cannot handle it, an alert says so.
			midlet.platformRequest("tel:" + number);
		} 
		catch (ConnectionNotFoundException ex) 
		{
			SecSMS.setScreen(new Alert("Alert", ex.toString(), null, AlertType.WARNING));
	      	
	      	
	  }

	}
	
	

}
