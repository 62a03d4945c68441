/*
 * Checks the history screen after two tests finished through MockTestTest.finishTest. The grid
 * shows one row per test, with score and grade. A row reopens its saved results, and back closes
 * them without a dialog and keeps the records. The delete button, once confirmed, empties the grid
 * and the stored details.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quavilio.sqllite.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void load() {
		TestSupport.loadBank();
	}

	private static String cell(GridView grid, int position, int id) {
		// Builds the row view straight from the adapter, so a cell can be read without the grid
		// laying it out.
		View row = grid.getAdapter().getView(position, null, grid);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void finishedTestsAreListedReopenedAndCleared() throws Exception {
		// finishTest(2) gets 2 of 50 right, which is 4% and a FAIL. finishTest(45) gets 45 of 50
		// right, which is 90% and a PASS.
		MockTestTest.finishTest(2);
		MockTestTest.finishTest(45);

		MainActivity main = TestSupport.openFromMenu(R.id.menu_history);
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("4%", cell(grid, 0, R.id.score));
		assertEquals("FAIL", cell(grid, 0, R.id.grade));
		assertEquals("90%", cell(grid, 1, R.id.score));
		assertEquals("PASS", cell(grid, 1, R.id.grade));

		grid.performItemClick(null, 1, 1);
		TestResults results = TestSupport.start(TestResults.class, TestSupport.nextStarted(main, TestResults.class));
		assertEquals("90.00%", PracticeTest.text(results, R.id.percent));
		assertEquals(results.getResources().getColor(R.color.green), ((TextView) results.findViewById(R.id.percent)).getCurrentTextColor());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestSupport.pressBack(results);
		// The same dialog object after back shows that leaving saved results asks nothing, unlike
		// leaving a fresh summary.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(results.isFinishing());
		assertEquals(2, new DatabaseAdapter(main).RetrieveAllHistory().getCount());

		main.findViewById(R.id.DeleteBtn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear your history?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((GridView) main.findViewById(R.id.gridView1)).getAdapter().getCount());
		assertFalse(new DatabaseAdapter(main).retrieveHistoryDetailsByKeyID("1").moveToFirst());
	}
}
