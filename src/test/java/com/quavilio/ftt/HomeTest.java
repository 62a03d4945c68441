/*
 * Tests the test-date field on the home screen through the date picker it opens. pick taps the
 * field, sets the picker to today plus an offset and confirms. The tests then read the date and
 * countdown texts, and build new MainActivity instances to see what was saved.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static void pick(MainActivity main, int daysFromToday) {
		main.findViewById(R.id.TestDate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.add rolls over month and year ends; for example, 3 days from the 30th of a
		// 30-day month is the 3rd of the next month.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void aFutureDateShowsTheDaysLeftAndIsKeptWhileAPastDateIsOver() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(main, 3);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// The expected text is day-month-year without zero padding, and the zero-based month is
		// raised by one, so month index 2 shows as 3.
		String expected = day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
		assertEquals(expected, text(main, R.id.TestDate));
		assertEquals("3 Days", text(main, R.id.CountDownTestDate));

		MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(expected, text(reopened, R.id.TestDate));
		assertEquals("3 Days", text(reopened, R.id.CountDownTestDate));

		// A past date shows "It's over!", but the third activity still reads the earlier future
		// date, so a past pick is not saved.
		pick(reopened, -1);
		assertEquals("It's over!", text(reopened, R.id.CountDownTestDate));
		MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(expected, text(third, R.id.TestDate));
	}

	@Test
	public void theDayAfterTheSpringClockChangeCountsInFull() {
		TimeZone zone = TimeZone.getDefault();
		// A fixed zone gives a known spring change, and the finally block restores the original
		// default so later tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			ZoneRules rules = ZoneId.of("America/New_York").getRules();
			ZoneOffsetTransition change = rules.nextTransition(Instant.now());
			// The next transition may be the autumn overlap; a gap is the spring change, where an
			// hour is skipped, so the one after it is taken instead.
			if (!change.isGap()) {
				change = rules.nextTransition(change.getInstant());
			}
			// The local date just before the change is the day of the change, and plus one gives
			// the day after. The range therefore includes the short day, and it must still count
			// as a whole day.
			int days = (int) ChronoUnit.DAYS.between(LocalDate.now(), change.getDateTimeBefore().toLocalDate()) + 1;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			pick(main, days);
			assertEquals(days + " Days", text(main, R.id.CountDownTestDate));
			MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(days + " Days", text(reopened, R.id.CountDownTestDate));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
