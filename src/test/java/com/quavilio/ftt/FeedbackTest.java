/*
 * Tests sending feedback from the main menu against a GreenMail SMTP server running in the test
 * process. Before each test the server starts with an account built from the app's mail name and
 * password strings. The host and port system properties then point GMailSender at that server. One
 * test checks the mail that arrives; the other removes the active network and checks that nothing
 * is sent.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private GreenMail smtp;

	@Before
	public void startServer() {
		smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		smtp.setUser(app.getString(R.string.emailName), app.getString(R.string.emailName), app.getString(R.string.emailPassword));
		// These must be set before any GMailSender is built, because its constructor copies them
		// into its session only once.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
	}

	@After
	public void stopServer() {
		smtp.stop();
	}

	private static MainActivity sendFeedback(String text, boolean network) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (!network) {
			// A null active network is how the test makes the app see no connection.
			shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
		shadowOf(main).clickMenuItem(R.id.menu_feedback);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(text);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The mail is not checked right after this idle; each test later waits up to 20 seconds
		// with waitForIncomingEmail.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void feedbackArrivesAsOneMailWithTheDeviceDetailsAndTheText() throws Exception {
		sendFeedback("The timer is too small", true);
		assertEquals("Thanks for reporting!", ShadowToast.getTextOfLatestToast());
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("FTT Learner FREE", mails[0].getSubject());
		assertEquals("feedback@mailbox.example", mails[0].getFrom()[0].toString());
		String body = GreenMailUtil.getBody(mails[0]);
		assertTrue(body.contains("Model: "));
		assertTrue(body.contains("Message:The timer is too small"));
	}

	@Test
	public void withoutANetworkTheAlertShowsAndNothingIsSent() throws Exception {
		sendFeedback("Anything", false);
		assertEquals("No Network Access", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// A fixed pause gives any stray send time to arrive before a count of zero is trusted.
		Thread.sleep(500);
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
