/*
 * Starts the app's launcher activity under Robolectric and prints its title and a text rendering
 * of its content view, asserting nothing. launch finds the activity class through the launch
 * intent and drives it through setup. show then walks the view tree recursively, turning check
 * boxes, buttons and text views into one-line strings and joining what containers hold.
 */
package com.DraneVo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does what a tap on the app's icon does, under Robolectric, and prints the screen.
 * Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.DraneVo");
        // The launch intent names the activity class; if the package declared no launcher activity
        // the intent would be null and this line would throw NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        System.out.println(show(activity.findViewById(android.R.id.content)));
    }

    /** Horizontal rows go on one line, vertical ones a line a child. */
    private static String show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // CompoundButton extends Button, which extends TextView, so these checks must run from
        // most to least specific or a check box would print as a plain button or text.
        if (view instanceof CompoundButton) {
            CompoundButton box = (CompoundButton) view;
            return (box.isChecked() ? "[x] " : "[ ] ") + box.getText();
        }
        if (view instanceof Button) {
            return "<" + ((Button) view).getText() + (view.isEnabled() ? ">" : " (disabled)>");
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) view;
        boolean row = group instanceof LinearLayout
                && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            String child = show(group.getChildAt(i));
            if (!child.isEmpty()) {
                // Children that render empty are dropped and a separator goes only between kept
                // ones, e.g. a horizontal row of "A", a hidden view and "B" gives "A  B".
                text.append(text.length() == 0 ? "" : row ? "  " : "\n").append(child);
            }
        }
        return text.toString();
    }
}
