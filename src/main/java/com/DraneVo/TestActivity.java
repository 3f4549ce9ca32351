/*
 * Runs a multiple-choice fill-in quiz screen built entirely in code, with a banner ad and an
 * interstitial ad. onCreate builds the ad bar and the top bar of controls, then newTest reads
 * question lines from the dataeasy.txt asset through QuestionRepository. Each line is expanded to
 * carry every answer with a correctness flag, and createQuestion renders it as a radio group.
 * Every answer button reports to onCheckedChanged, which keeps the shared correct counter and, in
 * Auto mode, colors picks and updates the score at once. Finish colors right and wrong picks and
 * shows a percentage, New rebuilds the test after confirmation, and Back or Exit closes the screen
 * through a confirmation dialog that may first show the interstitial.
 */
package com.DraneVo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Number of questions per test and also the number of choices per question, since every
     * question offers all the test's correct answers; createQuestion reads exactly 11 fields (the
     * text plus five answer/flag pairs), so the two match only while this is 5.
     */
    int QUESTIONS = 5;
    CheckBox chkLearningMode;
    Button btnNew, btnFinish, btnExit;
    TextView txtResult;
    LinearLayout mainView;
    /**
     * Net count of currently checked answers whose tag is "1": onCheckedChanged raises it on a
     * check and lowers it on an uncheck, and newTest resets it to zero.
     */
    int correct = 0;
    boolean inProgress = false;

    ScrollView sview = null;
    List<RadioButton> radioButtons = new ArrayList<RadioButton>();
    AdView adView;
    private InterstitialAd interstitial;
    String appTitle = "1300 Filling Sapces Questions";
    private View.OnClickListener rptButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The interstitial is requested once here; exit shows it only if loading has finished by
        // then.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitial.loadAd(new AdRequest.Builder().build());

        mainView = findViewById(R.id.content_view);
        mainView.setOrientation(LinearLayout.VERTICAL);
        mainView.setBackgroundResource(R.drawable.app_bg);

        // The top bar must be built before newTest runs, because newTest reads chkLearningMode,
        // btnFinish and txtResult, which createTopBar assigns.
        LinearLayout topBar = createTopBar();
        LinearLayout adLayout = createAdsBar();

        // Children stack vertically in the order they are added: ad banner, top bar, yellow
        // separator, then the scroll view that newTest appends.
        mainView.addView(adLayout);
        View separator = createSeparator(Color.YELLOW);
        mainView.addView(topBar);
        mainView.addView(separator);
        newTest(mainView);
        this.setTitle(appTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Wraps the banner in its own layout and keeps it in adView so that exit and onActivityResult
     * can destroy it before finishing.
     */
    private LinearLayout createAdsBar() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        adView.setAdSize(AdSize.SMART_BANNER);

        LinearLayout layout = new LinearLayout(this);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return layout;
    }

    private void newTest(LinearLayout mainView) {
        inProgress = false;
        correct = 0;
        // The Auto box is re-enabled here because the first answer pick in onCheckedChanged
        // disables it for the rest of a test.
        chkLearningMode.setEnabled(true);
        chkLearningMode.setChecked(true);
        btnFinish.setEnabled(!chkLearningMode.isChecked());

        radioButtons.clear();
        txtResult.setText(Integer.toString(correct) + "/" + Integer.toString(QUESTIONS));
        // Removes the previous test's scroll view so that mainView only ever holds one question
        // panel.
        if (sview != null) {
            mainView.removeView(sview);
            sview = null;
        }
        sview = new ScrollView(this);
        LinearLayout questionsPanel = new LinearLayout(this);
        questionsPanel.setOrientation(LinearLayout.VERTICAL);
        sview.addView(questionsPanel);
        mainView.addView(sview);
        String[] questions=null;
        // A failed read leaves questions null, so the screen shows an empty panel instead of
        // throwing.
        try {
            InputStream is = getAssets().open("dataeasy.txt");
            questions = QuestionRepository.GetRandomQuestions(is, QUESTIONS);
            is.close();
        } catch (IOException e) {
        }

        if (questions != null) {
            String fbStatus = QuestionRepository.CreateFBStatus(questions);
            // The status string built from the chosen questions is stored as mainView's tag.
            mainView.setTag(fbStatus);
            String[] easyQuestions = this.generateTest(questions);

            for (String s : easyQuestions) {
                try {
                    // Each question is built inside its own try, so a line missing a field throws
                    // only for that question and the rest are still added.
                    createQuestion(questionsPanel, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Going from checked to unchecked fires the Auto listener, which enables Finish, so every
        // new test starts outside Auto mode with Finish available.
        chkLearningMode.setChecked(false);
    }

    /**
     * Every question is paired with the same shuffled answer list, so all questions show the same
     * choices in the same order.
     */
    private String[] generateTest(String[] questions) {
        String[] answers = getAnswers(questions);
        String[] ret = new String[questions.length];
        int i = 0;
        for (String s : questions) {
            ret[i] = generateQuestion(s, answers);
            i++;
        }
        return ret;
    }

    private String generateQuestion(String simple, String[] answers){
        // Builds "question | answer | flag | answer | flag ...", flag is 1 for the correct answer
        String[] parts=simple.split("\\|");
        // For "The sky is __|blue" and answers [red, blue], this yields "The sky is __ | red | 0 |
        // blue | 1"; the match is exact, so if two questions share an answer, both copies of it
        // are flagged 1.
        String correctAnswer=parts[1];
        String ret=parts[0];
        for(String s:answers){
            ret=ret + " | " +s + " | " +(correctAnswer.equals(s)?"1":"0");
        }
        return ret;
    }
    /**
     * Takes field 1, the answer, of each line untrimmed and shuffles the list; because
     * generateQuestion compares the same untrimmed strings, the flags still line up.
     */
    private String[] getAnswers(String[] questions) {
        List<String> answers = new ArrayList<String>();
        for (String s : questions) {
            answers.add(s.split("\\|")[1]);
        }
        Collections.shuffle(answers);
        return answers.toArray(new String[0]);
    }

    /**
     * Parses the generated format; split does not trim, so every field is trimmed here, and each
     * flag becomes the button's tag, "1" or "0", for later grading.
     */
    private void createQuestion(LinearLayout questionsPanel, String question) {
        String[] parts = question.split("\\|");

        LinearLayout questionBar = new LinearLayout(this);
        questionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView questionText = new TextView(this);
        questionText.setTextSize(18);
        questionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        questionText.setText(parts[0].trim());

        questionText.setTextColor(Color.WHITE);
        questionBar.addView(questionText);

        questionsPanel.addView(questionBar);

        RadioGroup answersGroup = new RadioGroup(this);
     
        RadioButton answer1 = new RadioButton(this);
        RadioButton answer2 = new RadioButton(this);
        RadioButton answer3 = new RadioButton(this);
        RadioButton answer4 = new RadioButton(this);
        RadioButton answer5 = new RadioButton(this);

        answer1.setChecked(false);
        answer1.setTextSize(18);
        answer2.setChecked(false);
        answer2.setTextSize(18);
        answer3.setChecked(false);
        answer3.setTextSize(18);
        answer4.setChecked(false);
        answer4.setTextSize(18);
        answer5.setChecked(false);
        answer5.setTextSize(18);

        answer1.setText(parts[1].trim());
        answer1.setTag(parts[2].trim());
        // Registering the activity as listener routes every answer change to onCheckedChanged.
        answer1.setOnCheckedChangeListener(this);

        answer2.setText(parts[3].trim());
        answer2.setTag(parts[4].trim());
        answer2.setOnCheckedChangeListener(this);

        answer3.setText(parts[5].trim());
        answer3.setTag(parts[6].trim());
        answer3.setOnCheckedChangeListener(this);

        answer4.setText(parts[7].trim());
        answer4.setTag(parts[8].trim());
        answer4.setOnCheckedChangeListener(this);

        answer5.setText(parts[9].trim());
        answer5.setTag(parts[10].trim());
        answer5.setOnCheckedChangeListener(this);


        // radioButtons gathers the buttons of all questions so that Finish can grade them in one
        // pass; newTest clears it.
        radioButtons.add(answer1);
        radioButtons.add(answer2);
        radioButtons.add(answer3);
        radioButtons.add(answer4);
        radioButtons.add(answer5);

        // One RadioGroup per question makes picks exclusive: checking a button unchecks the
        // group's other one, and onCheckedChanged fires for both.
        answersGroup.addView(answer1);
        answersGroup.addView(answer2);

        answersGroup.addView(answer3);
        answersGroup.addView(answer4);
        answersGroup.addView(answer5);

        questionsPanel.addView(answersGroup);
        questionsPanel.addView(createSeparator(Color.DKGRAY));
    }

    private LinearLayout createTopBar() {
         
        // One params object with 3-pixel margins is shared by the checkbox, the score text and all
        // three buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(3, 3, 3, 3);

        LinearLayout topBar = new LinearLayout(this);

        chkLearningMode = new CheckBox(this);
        chkLearningMode.setText("Auto");
        chkLearningMode.setLayoutParams(layoutParams);
        // Keeps Finish enabled exactly when Auto is off, including when newTest toggles the box.
        chkLearningMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnFinish.setEnabled(!isChecked);
            }
        });

        txtResult = new TextView(this);
        txtResult.setText(Integer.toString(correct) + "/" + Integer.toString(QUESTIONS));
        txtResult.setLayoutParams(layoutParams);
        txtResult.setTextColor(Color.GREEN);

        LinearLayout leftPanel = new LinearLayout(this);
        leftPanel.addView(chkLearningMode);
        leftPanel.addView(txtResult);

        btnNew = new Button(this);
        btnNew.setText("New");
        btnNew.setLayoutParams(layoutParams);
        btnNew.setBackgroundResource(R.drawable.button_style);
        btnNew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(TestActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(appTitle)
                        .setMessage("Do you want to create new exercise?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Rebuilds the whole test, discarding the current answers and
                                // score.
                                newTest(mainView);

                            }

                        })

                        .setNegativeButton("No", null)
                        .show();

            }

        });

        btnFinish = new Button(this);
        btnFinish.setText("Finish");
        btnFinish.setLayoutParams(layoutParams);
        btnFinish.setBackgroundResource(R.drawable.button_style);
        btnFinish.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                 
                // Finish disables itself and every answer, so the graded state cannot change; only
                // New re-enables them by building fresh buttons.
                btnFinish.setEnabled(false);
                for (RadioButton rb : radioButtons) {
                    String tag = rb.getTag().toString();
                    boolean selected = rb.isChecked();
                    // Correct answers turn green whether picked or not; only a picked wrong answer
                    // turns red.
                    if (tag.equals("1")) {
                        rb.setTextColor(Color.GREEN);
                    }
                    if (selected && !tag.equals("1")) {
                        rb.setTextColor(Color.RED);
                    }
                    rb.setEnabled(false);
                }

                
                // Integer division truncates: 2 of 5 correct gives 200 / 5 = 40, shown as "40%
                // (2/5)".
                String result =  Integer.toString(correct * 100 / QUESTIONS) + "% ";
                Toast.makeText(TestActivity.this, "You: " + result, Toast.LENGTH_SHORT).show();
                txtResult.setTextColor(Color.GREEN);
                txtResult.setText(result + "(" + Integer.toString(correct) + "/" + Integer.toString(QUESTIONS) + ")");

            }
        });
        
        btnExit = new Button(this);
        btnExit.setText("Exit");
        btnExit.setLayoutParams(layoutParams);
        btnExit.setBackgroundResource(R.drawable.button_style);
        btnExit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                exit();
            }
        });

        LinearLayout rightPanel = new LinearLayout(this);
        // The right panel fills the remaining width and right-aligns the buttons.
        rightPanel.setGravity(Gravity.RIGHT);
        rightPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rightPanel.addView(btnNew);
        rightPanel.addView(btnFinish);
        rightPanel.addView(btnExit);

        topBar.addView(leftPanel);
        topBar.addView(rightPanel);
        return topBar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event opens the dialog, so a held key does not stack dialogs. The
        // method returns true for every key, so none reaches the default handling, including
        // Back's own close.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
        }
        return true;
    }

    private void exit() {
 
        new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Exit Confirmation")
        .setMessage("Do you want to exit the test?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(interstitial.isLoaded()){
                // The preference flag makes the first confirmed exit with a loaded ad skip it and
                // just record itself; later such exits show the interstitial with a one-in-two
                // chance from Math.random.
                SharedPreferences settings = getSharedPreferences("GrammarMatching", MODE_PRIVATE);
                boolean activityFirstTime=settings.getBoolean("my_first_time", true);
                if(activityFirstTime){
                    settings.edit().putBoolean("my_first_time", false).commit();
                }
                else{
                    if(Math.random()<0.5) interstitial.show();
                }
                }
                // Runs whether or not an ad was shown: the banner is torn down, then the activity
                // closes.
                adView.destroy();
                finish();

            }

        })

        .setNegativeButton("No", null)
        .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The banner is destroyed before the activity closes.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                adView.destroy();
                finish();
            }
        }
    }

    /**
     * Full-width, 3-pixel-high bar placed under the top bar and after each question.
     */
    private View createSeparator(int color) {
        View separator = new View(this);
        separator.setBackgroundColor(color);
        separator.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 3));
        return separator;
    }

  
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any pick marks the test as started and locks the Auto box, so the mode cannot change
        // mid-test.
        inProgress = true;
        chkLearningMode.setEnabled(false);
        String tag = buttonView.getTag().toString();

        // In Auto mode, picks are colored and the score is shown at once; otherwise the count
        // still changes but stays hidden until Finish.
        boolean learn = chkLearningMode.isChecked();

        // Example: picking the right answer raises correct to 1; switching to a wrong one in the
        // same group first unchecks the right one (back to 0), then checks the wrong one, leaving
        // 0.
        if (isChecked) {
            if (tag.equals("1")) {
                correct++;
                if (learn) {
                    buttonView.setTextColor(Color.GREEN);
                }
            } else {
                if (learn) {
                    buttonView.setTextColor(Color.RED);
                }
            }
        } else {
            if (tag.equals("1")) {
                correct--;
            }
            if (learn) {
                // The text returns to white only in Auto mode, matching the colors set on a check.
                buttonView.setTextColor(Color.WHITE);
            }
        }

        if (learn) {
            txtResult.setText(Integer.toString(correct) + "/" + Integer.toString(QUESTIONS));
        }

    }
}
