/*
 * Drives TestActivity under Robolectric through its user flows: the first screen, live scoring in
 * learning mode, finishing, building a new test, exit confirmation, activity results and rotation.
 * Each test launches a fresh activity from the launch intent and reads its fields directly.
 * Options are told apart by their tag, "1" for the right one and "0" for a wrong one, with each
 * question's five options stored next to each other in radioButtons. Dialog clicks are only
 * delivered once the main looper is idled.
 */
package com.DraneVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** Starts the activity as the launcher does, from the package's launch intent. */
    private static ActivityController<TestActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.DraneVo");
        return Robolectric.buildActivity(TestActivity.class, intent).setup();
    }

    /** The option of question q (0 to 4) whose flag is right ("1") or wrong ("0"). */
    private static RadioButton option(TestActivity activity, int q, String flag) {
        // Question q owns indices 5q to 5q+4, e.g. 10 to 14 for q = 2; a null return would make
        // the caller's performClick throw.
        for (RadioButton rb : activity.radioButtons.subList(q * 5, q * 5 + 5)) {
            if (rb.getTag().equals(flag)) {
                return rb;
            }
        }
        return null;
    }

    /** Clicks a dialog's button and runs the message that delivers the click. */
    private static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // A dialog button click is posted to the main looper as a message, so without idling the
        // listener has not yet run when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsFiveQuestionsFromTheBankWithOneRightOptionEach() throws Exception {
        TestActivity activity = launch().get();
        Map<String, String> bank = new HashMap<String, String>();
        // The bank asset is read here on its own to map each question text to its right answer,
        // giving an independent check of what the screen shows.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getAssets().open("dataeasy.txt"), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] parts = line.split("\\|");
            // A question text that appears twice keeps the later answer.
            bank.put(parts[0], parts[1]);
        }

        assertEquals("1300 Filling Sapces Questions", activity.getTitle().toString());
        assertEquals("0/5", activity.txtResult.getText().toString());
        assertFalse(activity.chkLearningMode.isChecked());
        assertTrue(activity.chkLearningMode.isEnabled());
        assertTrue(activity.btnFinish.isEnabled());
        LinearLayout panel = (LinearLayout) activity.sview.getChildAt(0);
        // The test expects the share status on mainView's tag, one question a line; trim removes
        // surrounding whitespace before comparing with the shown text.
        String[] status = ((String) activity.mainView.getTag()).split("\n");
        assertEquals(5, status.length);
        assertEquals(25, activity.radioButtons.size());
        for (int q = 0; q < 5; q++) {
            // Each question takes three children of the panel, with the question text first in its
            // bar, so question q's bar sits at index 3q, e.g. 6 for q = 2.
            LinearLayout bar = (LinearLayout) panel.getChildAt(q * 3);
            String question = ((TextView) bar.getChildAt(0)).getText().toString();
            assertEquals(question, status[q].trim());
            int flagged = 0;
            for (RadioButton rb : activity.radioButtons.subList(q * 5, q * 5 + 5)) {
                if (rb.getTag().equals("1")) {
                    flagged++;
                    assertEquals(bank.get(question), rb.getText().toString());
                }
            }
            // Exactly one option per question may carry the right flag.
            assertEquals(1, flagged);
        }
    }

    @Test
    public void autoModeScoresAndColoursEachPickAndTakesThePointBack() {
        TestActivity activity = launch().get();
        // Turning learning mode on is expected to disable Finish, since picks are scored as they
        // happen.
        activity.chkLearningMode.performClick();
        assertFalse(activity.btnFinish.isEnabled());

        RadioButton right = option(activity, 0, "1");
        right.performClick();
        assertEquals(Color.GREEN, right.getCurrentTextColor());
        assertEquals("1/5", activity.txtResult.getText().toString());
        // After the first pick the mode box is expected to lock.
        assertFalse(activity.chkLearningMode.isEnabled());

        RadioButton wrong = option(activity, 0, "0");
        // A second pick in the same question replaces the first: the point goes back, so the score
        // falls to 0/5, and the earlier option returns to white.
        wrong.performClick();
        assertEquals("0/5", activity.txtResult.getText().toString());
        assertEquals(Color.WHITE, right.getCurrentTextColor());
        assertEquals(Color.RED, wrong.getCurrentTextColor());
    }

    @Test
    public void finishGradesEveryOptionAndLocksTheTest() {
        TestActivity activity = launch().get();
        // The wrong option is looked up before any click, while every option is still enabled.
        RadioButton wrong = option(activity, 1, "0");
        option(activity, 0, "1").performClick();
        wrong.performClick();
        // Without learning mode picks are not scored live, so a right pick followed by a wrong one
        // still shows 0/5.
        assertEquals("0/5", activity.txtResult.getText().toString());

        activity.btnFinish.performClick();
        for (RadioButton rb : activity.radioButtons) {
            if (rb.getTag().equals("1")) {
                assertEquals(Color.GREEN, rb.getCurrentTextColor());
            }
            assertFalse(rb.isEnabled());
        }
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        assertFalse(activity.btnFinish.isEnabled());
        // One right pick out of five is expected to appear as "(1/5)" in the result text once
        // Finish grades the test.
        assertTrue(activity.txtResult.getText().toString().contains("(1/5)"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAsksFirstAndThenBuildsAFreshTest() {
        TestActivity activity = launch().get();
        activity.chkLearningMode.performClick();
        option(activity, 0, "1").performClick();
        ScrollView oldList = activity.sview;

        activity.btnNew.performClick();
        // Cancelling keeps the running test: the same ScrollView and the score of 1/5 stay.
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertSame(oldList, activity.sview);
        assertEquals("1/5", activity.txtResult.getText().toString());

        activity.btnNew.performClick();
        answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNotSame(oldList, activity.sview);
        assertEquals("0/5", activity.txtResult.getText().toString());
        assertTrue(activity.chkLearningMode.isEnabled());
        assertEquals(25, activity.radioButtons.size());
        int lists = 0;
        // Counting ScrollViews checks that the old list was replaced rather than left beside the
        // new one.
        for (int i = 0; i < activity.mainView.getChildCount(); i++) {
            lists += activity.mainView.getChildAt(i) instanceof ScrollView ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    @Test
    public void exitAndBackAskFirstAndTheFirstExitIsRemembered() {
        TestActivity activity = launch().get();
        // This back press has a repeat count of 1 and is expected to raise no dialog; only the
        // first press, with repeat 0, asks.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Confirmation", shadowOf(back).getTitle().toString());
        answer(back, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.btnExit.performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(back, exit);
        answer(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // The flag is expected to be false after a confirmed exit; the default of true makes a
        // missing key fail the assertion.
        assertFalse(activity.getSharedPreferences("GrammarMatching", Activity.MODE_PRIVATE)
                .getBoolean("my_first_time", true));
    }

    @Test
    public void aCancelledResultForRequestOneFinishes() {
        TestActivity other = launch().get();
        // Only request code 1 with RESULT_CANCELED is expected to finish; another code, or
        // RESULT_OK, leaves the activity running.
        other.onActivityResult(2, Activity.RESULT_CANCELED, null);
        other.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(other.isFinishing());

        TestActivity activity = launch().get();
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsTheRunningTest() {
        ActivityController<TestActivity> controller = launch();
        TestActivity activity = controller.get();
        activity.chkLearningMode.performClick();
        option(activity, 2, "1").performClick();
        Object status = activity.mainView.getTag();

        // The qualifier switches the configuration to landscape. configurationChange recreates the
        // activity unless the activity handles the change itself, so getting the same instance
        // back shows the running test was never rebuilt.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertSame(activity, controller.get());
        assertSame(status, controller.get().mainView.getTag());
        assertEquals("1/5", controller.get().txtResult.getText().toString());
    }
}
