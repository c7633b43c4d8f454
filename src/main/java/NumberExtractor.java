/**
 * Fills the owning InboxList's extractedNumbers with the selected message's sender address, then
 * each space-separated word of InboxList.decryptedBody that reads as a phone number. It works only
 * through the owner's fields and InboxList's static body and selection index, which must be set
 * before run is called.
 */
final class NumberExtractor implements Runnable {
	
	private final InboxList owner;	
	
	NumberExtractor(InboxList inboxListScreen) {
		
	        owner = inboxListScreen;	           
	    }

	public final void run() {	
			
		// A body starting with "<" has its first two characters dropped before splitting.
		if (InboxList.decryptedBody.startsWith("<")){	
		    
		    this.owner.extractor = new token(InboxList.decryptedBody.substring(2), " ", true);            
		}else
			this.owner.extractor = new token(InboxList.decryptedBody, " ", true);
		
		if (this.owner.extractedNumbers.size() > 0)
			this.owner.extractedNumbers.removeAllElements();
		
		// The sender is always element 0, ahead of any numbers found in the text.
		this.owner.extractedNumbers.addElement(this.owner.addresses[InboxList.getSelectedMessageIndex()]);
	    
	    // collect every token that parses as a phone number
	    while(this.owner.extractor.hasMoreTokens()){
	    
	    	String token = this.owner.extractor.nextToken();
				
        	if (token.length() > 0 && token.startsWith("+") || token.startsWith("9") || token.startsWith("8")
        			|| token.startsWith("7") || token.startsWith("6") || token.startsWith("5") || token.startsWith("4")
    			    || token.startsWith("3") || token.startsWith("2") || token.startsWith("1") || token.startsWith("0")){
	    	       
	    	    if (token.startsWith("+")) {
	    	    	
	    	        try{	    	          
	    	          // A word is kept only if Long.parseLong accepts it once a leading + is
	    	          // removed: "+12345" is kept, while "12ab" or a number past the long range
	    	          // throws and is skipped.
	    	          Long.parseLong(token.substring(1));
	    	          this.owner.extractedNumbers.addElement(new String(token));
	    	        }catch(NumberFormatException x) {	    	       
	    	        }   	      
	    	    }
	    	    else {
	    	    	
	    	    	try {	    	    		
	    	    		Long.parseLong(token);
	               	    this.owner.extractedNumbers.addElement(new String(token));  
	    	    	}catch (NumberFormatException x) {	    	        
	    	    	}
	    	     } 	
	    	 }
         }
	}
}
