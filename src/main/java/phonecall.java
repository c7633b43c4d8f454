import javax.microedition.io.ConnectionNotFoundException;

class phonecall
{
       

	

	void call(SecSMS midlet,String number)
	{	
		
		
		try 
		{

			// Builds a "tel:" request; if the platform cannot handle it, nothing is reported.
			midlet.platformRequest("tel:" + number);
		} 
		catch (ConnectionNotFoundException ex) 
		{
	      	
	      	
	  }

	}
	
	

}
