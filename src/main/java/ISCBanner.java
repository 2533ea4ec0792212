/*
 * Cycles through up to twenty images taken from the IMAGE1 to IMAGE20 parameters, either sliding
 * each next image in from a chosen direction or swapping images in place. init reads the
 * parameters and blocks until the images load. start launches a thread whose run loop sleeps DELAY
 * ms, calls repaint, and sleeps PAUSE ms more while an image sits aligned. update paints into an
 * offscreen buffer through paint, which draws the frame, advances the offset and rolls the image
 * indexes over. Mouse moves and clicks use the URL paired with the current image.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ISCBanner extends Applet implements Runnable {

	private Image offscreenImage;
	private Dimension offscreenSize;
	private Graphics offscreenGraphics;
	private Thread runner;
	private MediaTracker  imageTracker;
	private Image image[] = new Image[20];
	private String url[] = new String[20];
	private final boolean register = false;
	private String frame_name;
	private long delay;
	private long pause;
	private int current_image;
	private int next_image = 1;
	private int total_image;
	private int current_x;
	private int current_y;
	private int width;
	private int height;
	private int move;
	
	public void init() {
		width = size().width;
		height = size().height;
		imageTracker = new MediaTracker(this);
		setBackground(Color.white);
		try {
			// A missing or non-numeric parameter makes Long.valueOf throw NumberFormatException,
			// so the default is used.
			delay = Long.valueOf(getParameter("DELAY")).longValue();
		} catch (NumberFormatException e) {
			delay = 100;
		}
		try {
			pause = Long.valueOf(getParameter("PAUSE")).longValue();
		} catch (NumberFormatException e) {
			pause = 0;
		}
		frame_name = getParameter("FRAME_NAME");
		if (frame_name == null) {
			frame_name = "_top";
		}
		// A missing or unrecognized direction leaves move at its default 0, which slides to the
		// right.
		String direction = getParameter("DIRECTION");
		if ("RIGHT".equalsIgnoreCase(direction)) {
			move = 0;
		} else if ("LEFT".equalsIgnoreCase(direction)) {
			move = 1;
		} else if ("DOWN".equalsIgnoreCase(direction)) {
			move = 2;
		} else if ("UP".equalsIgnoreCase(direction)) {
			move = 3;
		} else if ("NONE".equalsIgnoreCase(direction)) {
			move = 4;
		}
		int i;
		for (i = 0; i < 20; i++) {
			// Each parameter has the form "file|url", split on the bar. Loading stops at the first
			// missing IMAGEn, so total_image counts only consecutive parameters from IMAGE1.
			String buf[] = parseParam(getParameter("IMAGE" + (i + 1)), "|");
			if (buf == null) {
				break;
			} 
			image[i] = getImage(getCodeBase(), buf[0]);
			url[i] = buf[1];
			imageTracker.addImage(image[i], 1);
		}
		total_image = i;
		try{
			// Blocks init until every image added to tracker group 1 has finished loading or
			// failed.
			imageTracker.waitForID(1);				
		} catch ( InterruptedException e ) {
		}
	}
	
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();	
		}
	}
	
	public void stop() {
		// Clearing runner makes the run loop exit the next time it checks the field.
		runner = null;
	}
	
	public void run() {
		while ( runner != null ) {
		   	try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			repaint();
			// current_x returns to 0 after each full slide, so the extra pause holds each image
			// fully in view before the next slide starts.
			if ( current_x == 0 && ( move == 0 || move == 1 )) {
				try {
					Thread.sleep(pause);
				} catch (InterruptedException e) {
				}
			}
			if ( current_y == 0 && ( move == 2 || move == 3 )) {
				try {
					Thread.sleep(pause);
				} catch (InterruptedException e) {
				}
			}
			if ( move == 4 ) {
				try {
					Thread.sleep(pause);
				} catch (InterruptedException e) {
				}
			}
		}
		runner = null;
	}
			
	public void paint( Graphics g ) {
		// checkID with true also starts loading, and the loading label is repainted every 100 ms
		// until group 1 is done.
		while ( !imageTracker.checkID( 1, true )) {			
			g.setColor(Color.blue);
			g.fillRect(0, 5, 80, 20);
			g.setColor(Color.yellow);
			g.drawString("Applet Loading", 5, 20);
		   	try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// The current and next images are drawn one applet-size apart and shifted one pixel per
		// frame. For example, with width 100 and move 0, the current image is drawn at current_x
		// and the next at current_x - 100. After 101 frames, current_x exceeds 100, resets to 0,
		// and current_image advances.
		switch(move) {
			case 0:
				g.drawImage(image[current_image], current_x, 0, width, height, this);
				g.drawImage(image[next_image], current_x - width, 0, width, height, this);
				current_x++;
				break;
			case 1:
				g.drawImage(image[current_image], current_x, 0, width, height, this);
				g.drawImage(image[next_image], current_x + width, 0, width, height, this);
				current_x--;
				break;
			case 2:
				g.drawImage(image[current_image], 0, current_y, width, height, this);
				g.drawImage(image[next_image], 0, current_y - height, width, height, this);
				current_y++;
				break;
			case 3:
				g.drawImage(image[current_image], 0, current_y, width, height, this);
				g.drawImage(image[next_image], 0, current_y + height, width, height, this);
				current_y--;
				break;
			case 4:
				g.drawImage(image[current_image], 0, 0, width, height, this);
				current_image++;
				break;
		}
		if (!register) {
			g.setFont(new Font("Helvetica", Font.PLAIN, 11));
			g.setColor(Color.blue);
			g.fillRect(0, 5, 110, 20);
			g.setColor(Color.yellow);
			g.drawString("Unregistered Version", 5, 20);
		} 
		if ( Math.abs(current_x) > width ) {
			current_x = 0;
			current_image++;
		}
		if ( Math.abs(current_y) > height ){
			current_y = 0;
			current_image++;
		}
		// The index wraps around. With total_image 3, current 2 gives next 0, and current 3 resets
		// to current 0 and next 1.
		if ( current_image == total_image - 1 ) {
			next_image = 0;
		} else {
			next_image = current_image + 1;
		}
		if (current_image > total_image - 1 ) {
			current_image = 0;
			next_image = 1;
		} 		

	}		

	public String getAppletInfo() {
		String message = "";
		message += "Title: ISCBanner\r\n";
		message += "Author: Sample Author\r\n";
		message += "E-mail: author@bannersoft.example\r\n";
		message += "Web Site: http://www.bannersoft.example/\r\n";
		message += "Copyright Sample Author 1998";
		return message;
	}

	public boolean mouseMove(Event evt, int x, int y) {
		showStatus(url[current_image]);
		return true;
	} 
		
	public boolean mouseDown(Event evt, int x, int y) {
		// Opens the current image's URL in FRAME_NAME; a missing or malformed URL opens nothing.
		try {
			getAppletContext().showDocument(new URL(url[current_image]), frame_name);
		} catch (MalformedURLException e) {
		}
		return true;
	} 
		
	/**
	 * Returns a 100-slot array holding the tokens in order, with unused slots left null. It
	 * returns null only when param is null.
	 */
	protected String[] parseParam(String param, String separator) {
		if (param == null) {
			return null;
		}
		String buf[] = new String[100];
		StringTokenizer st = new StringTokenizer(param, separator);
		int count = 0;
		while (st.hasMoreTokens()) {
			buf[count] = st.nextToken();
			count++;
		}
		return buf;
	}
	
	// Draws into an offscreen buffer to avoid flicker.
	public final synchronized void update( Graphics g ) {
		Dimension d = size();
		// The buffer is rebuilt on the first paint and whenever the applet's size changes.
		if ( offscreenImage == null || d.width != offscreenSize.width || d.height != offscreenSize.height) {
			offscreenImage = createImage( d.width, d.height );
			offscreenSize = d;
			offscreenGraphics = offscreenImage.getGraphics();
		}
		offscreenGraphics.clearRect( 0, 0, d.width, d.height );
		paint( offscreenGraphics );
		g.drawImage( offscreenImage, 0, 0, null );
	}
}
