public class MessageDecoder{

	int index = 0;
	int counter = 0;
	int pos = 0;
	int alphaIndex = 0;
	String text;
	
	char[] alphabet = {'-', 'k', 'w', '/', 'g', 'c', '?', 'u', 'l', '<', 't', 'i', '.', 'a', 'm', '>', 'x', 'o', 'h', ',', 'f', '=', 'd', 'e', '&', 'q', 'r', '$', 
		               'b', 'y', ')', 's', 'p', 'v', 'n', '@', 'z', 'j', '*', 'L', '#', 'D', 'Q', '%',
					   'Y', 'Z', 'W', 'V', ';', 'B', 'J', 'G', 'S', 'P', '\"', 'T', 'E', 'U', 
					   'C', 'A', 'H', ':', 'R', 'N', 'X', 'O', 'K', 'I', 'M', 'F', '3', '5', '0', 
					   '_', '2', '7', '1', '+', '8', '6', '9', '4', '(', '!'};

					  	
	
	public String Decrypt(String myText)
	{
		int len = myText.length();
		int outIndex = 0;
		int n = 0;
		
	
		// placeholder key: a permutation of 0..83
		int[] key = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
					 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
					 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
					 30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
					 40, 41, 42, 43, 44, 45, 46, 47, 48, 49,
					 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 
					 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 
					 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 
					 80, 81, 82, 83 };
					 
		int keylength = key.length;
		int key1[] = new int[keylength];
		char finalkey[] = new char[keylength];
		int temp = 0;
		
		char[] output = new char[len-2];
		char[] chars = myText.toCharArray();

		
		// the first two characters hold the key shift
		String keyPrefix = myText.substring(0, 2);
		int shift = Integer.parseInt(keyPrefix);
		
		for(index = 0;index < keylength ;index++)
		{
			key[index] = key[index] + shift;
			key1[index] = key[index];			
		
		}
		for(index = 0;index < keylength ;index++)
		{
			if(key1[index] > 83)
			{
				key1[index] = temp;
				temp++;
			}
		}
		for(index = 0;index < keylength ;index++)
		{
			int tmp = key1[index];
			finalkey[index] = alphabet[tmp];
		}
		
				
		//looping through the message
		for (pos = 2; pos < len; pos++)
		{	
			//looping through the array to find the matching character
			for (alphaIndex = 0; alphaIndex < alphabet.length; alphaIndex++)
			{
				//check if message char is equal to the char in the key array
				if (chars[pos] == finalkey[alphaIndex])
				{
					//insert the decrypted char into the output array
					output[outIndex] = alphabet[alphaIndex];
				
					//move to the next position in the output
					outIndex++;
				
					//message char was found, break out of this loop
					break;
				}
				else{

					if (chars[pos] == ' '){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}


					else if (chars[pos] == '\n'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\\'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == ']'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '['){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '^'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\'')
					{
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
 		    			//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '`'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
		   				//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '{'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
                        			
                        			//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '|'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
			
			                        //message char was found, break out of this loop
						break;	
					}
			
					else if (chars[pos] == '}'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
			
                		        //message char was found, break out of this loop
						break;
					}
		
					else if (chars[pos] == '~'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
                		        							
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\t'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a1'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a2'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a3'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a4'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a5'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a7'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a8'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00a9'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00aa'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00ad'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00ae'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b0'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b1'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b2'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b3'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b5'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00b6'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u00bf'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u20ac'){
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
						
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u009c')
					{
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
						//message char was found, break out of this loop
						break;
					}

					else if (chars[pos] == '\u009d')
					{
						//insert the decrypted char into the output array
						output[outIndex] = chars[pos];
				
						//move to the next position in the output
						outIndex++;
					
						//message char was found, break out of this loop
						break;
					}
				}	
			}
		}
	

	String result = new String(output);
	return result;
	}
}
