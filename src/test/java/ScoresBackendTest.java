/*
 * Runs the score submission form and the scorecard screen against a local HttpServer that records
 * every request URI and answers each with one fixed scorecard line. Each test points the JVM's
 * HTTP proxy at that server, so the game's absolute URLs reach it and arrive in full. One Phone,
 * settled at the menu, serves all tests, which switch the menu straight to the wannacompete or HOF
 * screen and open the forms with a soft key, '*' or a tap.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The forms behind "wannacompete" and "HOF", against this test's own listener as the backend. */
public class ScoresBackendTest {
	static Phone p;
	static HttpServer backend;
	static final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * The submit form's text as it stood while the server handled the request, to check what the
	 * player sees meanwhile.
	 */
	static final List<String> formTextAtRequest = new CopyOnWriteArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One context for every path; the handler runs on the server's thread and skips the form
		// text while no submit form exists yet.
		backend.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			if (p.midlet.scoreForm != null)
				formTextAtRequest.add(text(p.midlet.scoreForm));
			byte[] body = "ACE 1700 UK\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		backend.start();
		p = Phone.atMenu();
	}

	@AfterClass
	public static void stop() {
		backend.stop(0);
	}

	@Before
	public void backendReachable() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Reset before each test because anUnreachableServerGivesConnectionFailed points the port
		// at a closed socket.
		System.setProperty("http.proxyPort", "" + backend.getAddress().getPort());
		requests.clear();
	}

	private void show(String screen) throws Exception {
		p.onHost(() -> {
			// Both changes run on the host's event thread, between frames, so the canvas switches
			// screens in one step.
			p.menu.screenState = screen;
			p.midlet.display.setCurrent(p.menu);
		});
		p.waitFor(p.menu);
	}

	private static String text(Form form) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i) instanceof StringItem)
				s.append(((StringItem) form.get(i)).getText());
		return s.toString();
	}

	/**
	 * Fields 0 to 2 are filled as nickname, email and country, in that order; the email is the
	 * same in every test.
	 */
	private ScoreSubmitForm openSubmitForm(int key, String nick, String country) throws Exception {
		show("wannacompete");
		p.key(key);
		p.until(() -> p.midlet.display.getCurrent() instanceof ScoreSubmitForm);
		ScoreSubmitForm form = p.midlet.scoreForm;
		((TextField) form.get(0)).setString(nick);
		((TextField) form.get(1)).setString("al@x.org");
		((TextField) form.get(2)).setString(country);
		return form;
	}

	@Test
	public void submissionSendsTheEncodedFieldsAndReturnsToTheMenu() throws Exception {
		p.onHost(() -> p.game.lastScore = 700);
		ScoreSubmitForm form = openSubmitForm(Phone.LEFT_SOFT, "Big Al", "Côte d'Ivoire");
		p.command(form, "OK");
		p.waitFor(p.menu);
		assertEquals("menu", p.menu.screenState);
		assertEquals(1, requests.size());
		// Spaces in the name become underscores, while email and country are percent-encoded as
		// UTF-8: ô becomes %C3%B4, the apostrophe %27 and the space %20.
		assertEquals("http://scores.example/backend/scoresubmission.asp?game=WeaponsOfMassConstruction"
				+ "&name=Big_Al&score=700&series=M3&email=al%40x.org&country=C%C3%B4te%20d%27Ivoire", requests.get(0));
		assertTrue(formTextAtRequest.get(formTextAtRequest.size() - 1).contains("submitting your score..."));
	}

	@Test
	public void aMissingRequiredFieldShowsTheAlertAndSendsNothing() throws Exception {
		ScoreSubmitForm form = openSubmitForm(Phone.STAR, "Big Al", "");
		p.command(form, "OK");
		p.until(() -> p.midlet.display.getCurrent() instanceof Alert);
		// Leaves half a second for any request to reach the server before checking that none did.
		Thread.sleep(500);
		assertTrue(requests.isEmpty());
		p.command(form, "Cancel");
		p.waitFor(p.menu);
	}

	@Test
	public void infoScreenShowsTheScorecard() throws Exception {
		show("HOF");
		// A tap at (50, 300) on the HOF screen opens the scorecard, as the left soft key does in
		// the last test.
		p.tap(50, 300);
		p.until(() -> p.midlet.display.getCurrent() instanceof InfoScreen);
		InfoScreen info = p.midlet.infoScreen;
		p.until(() -> text(info).equals("ACE 1700 UK\n"));
		assertEquals("http://scores.example/backend/scorecard.asp?game=WeaponsOfMassConstruction&series=M3", requests.get(0));
		p.command(info, "Back");
		p.waitFor(p.menu);
		assertEquals("menu", p.menu.screenState);
	}

	@Test
	public void anUnreachableServerGivesConnectionFailed() throws Exception {
		// Binding and then closing a socket gives a local port with nothing listening, so the
		// proxy connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		show("HOF");
		p.key(Phone.LEFT_SOFT);
		p.until(() -> p.midlet.display.getCurrent() instanceof InfoScreen);
		InfoScreen info = p.midlet.infoScreen;
		p.until(() -> text(info).equals("Connection Failed\n"));
		p.command(info, "Back");

		ScoreSubmitForm form = openSubmitForm(Phone.LEFT_SOFT, "Big Al", "UK");
		p.command(form, "OK");
		// When the server cannot be reached, the submit form shows the same failure text as the
		// scorecard.
		p.until(() -> text(form).equals("Connection Failed\n"));
		p.command(form, "Cancel");
		p.waitFor(p.menu);
	}
}
