import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a full-screen splash: a white background with the logo image centered. The constructor
 * loads the image and stores the screen size once, and paint uses those values.
 */
final class SplashCanvas extends Canvas
{

	private Image logoImage;
	private int canvasWidth;
	private int canvasHeight;

	public SplashCanvas()
	{
		try
		{
			logoImage = Image.createImage("/Autrien-LOGO.png");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		this.setFullScreenMode(true);
		canvasWidth = getWidth();
		canvasHeight = getHeight();

	}

	public final void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.drawString("", 0, 0, 0);
		// For example, a 240-pixel-wide canvas and a 100-pixel-wide logo give x = 120 - 50 = 70.
		g.drawImage(logoImage, canvasWidth / 2 - logoImage.getWidth() / 2, canvasHeight / 2 - logoImage.getHeight() / 2, 0);
	}

}
