/*
 * Tests an applet banner that cycles through the images named by IMAGE1, IMAGE2 and so on, sliding
 * each into the next in a chosen direction and linking each to a URL. Before each test, three
 * solid-colour 20x40 PNGs are written to a temporary folder. A dynamic proxy serves as the host:
 * it answers parameter and code-base queries and records status text and opened documents. Each
 * test builds a banner, paints it onto an off-screen image and checks pixel colours or the
 * recorded host calls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ISCBannerTest {

	// Image colours, and the notice's blue box.
	static final int RED = 0xff0000, GREEN = 0x00ff00, GRAY = 0x808080, BLUE = 0x0000ff;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * The proxy reads parameters from this map, so a test must change it before calling banner().
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	/**
	 * These hold the arguments of the last showStatus and showDocument calls.
	 */
	private String status, shown, target;
	private final List<Image> images = new ArrayList<Image>();
	/**
	 * The screen is the same size as the banner and its images, so sampled coordinates line up.
	 */
	private final BufferedImage screen = new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB);

	@Before
	public void writeImages() throws Exception {
		int[] colours = { RED, GREEN, GRAY };
		for (int i = 0; i < 3; i++) {
			params.put("IMAGE" + (i + 1), i + ".png|http://example.org/" + i);
			BufferedImage image = new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(new Color(colours[i]));
			g.fillRect(0, 0, 20, 40);
			ImageIO.write(image, "png", new File(dir.getRoot(), i + ".png"));
		}
	}

	// The host: one proxy is the AppletStub and the AppletContext, its code base the temporary folder.
	private ISCBanner banner(String direction) throws Exception {
		// The direction is set before init, which reads the parameters.
		params.put("DIRECTION", direction);
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
						case "getParameter": return params.get(args[0]);
						case "getCodeBase": return dir.getRoot().toURI().toURL();
						// Returning the proxy itself lets one object serve as both stub and
						// context.
						case "getAppletContext": return proxy;
						case "getImage":
							images.add(Toolkit.getDefaultToolkit().getImage((URL) args[0]));
							return images.get(images.size() - 1);
						case "showStatus": status = (String) args[0]; return null;
						case "showDocument": shown = args[0].toString(); target = (String) args[1]; return null;
						default: return null;
					}
				});
		ISCBanner banner = new ISCBanner();
		banner.setStub((AppletStub) host);
		banner.setSize(20, 40);
		banner.init();
		return banner;
	}

	// Paints n times, as the host's repaints do, and gives the colour at x, y after the last.
	private int paint(ISCBanner banner, int n, int x, int y) {
		for (int i = 0; i < n; i++) {
			banner.paint(screen.getGraphics());
		}
		// getRGB includes the alpha byte, and the mask drops it.
		return screen.getRGB(x, y) & 0xffffff;
	}

	@Test
	public void slidesEachImageIntoTheNextAndBackToTheFirst() throws Exception {
		// RIGHT: the next image comes in from the left; a slide takes width + 1 paints.
		ISCBanner right = banner("RIGHT");
		// init waits for the images, so paint has them and never waits on the host's UI thread.
		for (Image image : images) {
			assertEquals(20, image.getWidth(null));
		}
		assertEquals(RED, paint(right, 1, 0, 35));
		assertEquals(GREEN, paint(right, 1, 0, 35));
		// Zero paints only samples the current frame: column 19 still shows red while green enters
		// at column 0.
		assertEquals(RED, paint(right, 0, 19, 35));
		// Paint 43 shows image 2 whole; on paint 44 image 0 comes in after it.
		assertEquals(GRAY, paint(right, 41, 19, 35));
		assertEquals(RED, paint(right, 1, 0, 35));
		// An unknown direction slides right too.
		assertEquals(GREEN, paint(banner("SIDEWAYS"), 2, 0, 35));
		assertEquals(GREEN, paint(banner("LEFT"), 2, 19, 35));
		assertEquals(GREEN, paint(banner("DOWN"), 2, 10, 0));
		assertEquals(GREEN, paint(banner("UP"), 2, 10, 39));
		ISCBanner none = banner("NONE");
		assertEquals(RED, paint(none, 1, 10, 35));
		assertEquals(GREEN, paint(none, 1, 10, 35));
		assertEquals(GRAY, paint(none, 1, 10, 35));
		assertEquals(RED, paint(none, 1, 10, 35));
	}

	@Test
	public void imageListStopsAtTheFirstMissingImage() throws Exception {
		// Moving IMAGE3 to IMAGE4 leaves a gap, so only two images load and the third paint wraps
		// back to red.
		params.put("IMAGE4", params.remove("IMAGE3"));
		ISCBanner none = banner("NONE");
		assertEquals(RED, paint(none, 3, 10, 35));
	}

	@Test
	public void mouseMoveShowsTheCurrentImagesUrl() throws Exception {
		ISCBanner banner = banner("NONE");
		// Only the number of paints matters here; the returned colour is ignored.
		paint(banner, 2, 0, 0);
		banner.mouseMove(null, 1, 1);
		assertEquals("http://example.org/2", status);
	}

	@Test
	public void clickOpensTheCurrentImagesUrlInTheFrame() throws Exception {
		params.put("FRAME_NAME", "ads");
		banner("RIGHT").mouseDown(null, 1, 1);
		assertEquals("http://example.org/0", shown);
		assertEquals("ads", target);
		shown = null;
		// With no bar there is no link. shown was reset first, so a stale value cannot pass the
		// check.
		params.put("IMAGE1", "0.png");
		banner("RIGHT").mouseDown(null, 1, 1);
		assertNull(shown);
	}

	@Test
	public void unregisteredNoticeShowsOverTheImage() throws Exception {
		// Pixel (1, 6) lies inside the notice's box, which is drawn over the red first image.
		assertEquals(BLUE, paint(banner("RIGHT"), 1, 1, 6));
	}
}
