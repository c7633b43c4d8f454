// Splits a text at any of its delimiter characters, as CLDC has no StringTokenizer. When
// returnDelims is true, each delimiter is returned too, as a token of its own.
class token
{
	private String text;
	private String delimiters;
	private boolean returnDelims;
	private int position = 0;

	token(String text, String delimiters, boolean returnDelims)
	{
		this.text = text;
		this.delimiters = delimiters;
		this.returnDelims = returnDelims;
	}

	boolean hasMoreTokens()
	{
		skipDelimiters();
		return position < text.length();
	}

	String nextToken()
	{
		if (!hasMoreTokens())
			throw new java.util.NoSuchElementException();
		int start = position;
		if (isDelimiter(position))
			return text.substring(start, ++position);
		while (position < text.length() && !isDelimiter(position))
			position++;
		return text.substring(start, position);
	}

	private void skipDelimiters()
	{
		while (!returnDelims && position < text.length() && isDelimiter(position))
			position++;
	}

	private boolean isDelimiter(int index)
	{
		return delimiters.indexOf(text.charAt(index)) >= 0;
	}
}
