/*
 * Loads the survey for one session, shows one question per page in a ViewFlipper, and posts the
 * collected answers back. onCreate sends a GET with the session id from the intent. onResponse
 * caches the returned data under its path in the local response table and reads it back.
 * onErrorResponse reads the same cache when a failed load carries
 * CustomJSONObjectRequest.OFFLINE_CACHED, so both paths hand the same stored text to updateUI.
 * updateUI parses it with Gson and adds a page for each long, radio or checkbox question, and each
 * page's listeners write answers onto its Question. The last page's button calls
 * sendFeedbackResponse, which sets postCall so the same two callbacks then handle the save result
 * instead of a load.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.Model.Question;
import com.app.eventur.abacus.Model.SurveyData;
import com.app.eventur.abacus.Model.ValidationRules;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionSurvey extends BaseActivity {

    private Context context;
    private Toolbar sessionToolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    private ProgressDialog progressDialog;
    private LinearLayout noSurveyLayout;

    /**
     * questionCount counts the question pages added so far and currentQuestion is the index of the
     * page on screen.
     */
    private int questionCount, sessionId, surveyId;
    /**
     * size holds the number of questions that get a page so a page builder can tell when it is
     * adding the last page.
     */
    private int currentQuestion, size = 0;

    /**
     * Holds every question from the parsed survey in server order, paged or not.
     * sendFeedbackResponse reads the answers from this list, so a question without a page is still
     * part of the POST body.
     */
    private ArrayList<Question> questionArrayList = new ArrayList<>();
    private ViewFlipper viewFlipper;
    /**
     * Scratch list shared by all radio pages: each radio change clears it and adds the chosen
     * label, and the question receives a copy of it.
     */
    private ArrayList<String> userAnswer = new ArrayList<>();
    private JSONObject questionObject, attemptsObject;
    /**
     * False while the survey loads. sendFeedbackResponse sets it to true just before the POST, and
     * onResponse and onErrorResponse branch on it to tell a save result from the survey load.
     */
    private Boolean postCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_survey);

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        noSurveyLayout = (LinearLayout) findViewById(R.id.no_survey_layout);
        super.displayToolbar();

        context = this;
        sessionToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        viewFlipper.setOnClickListener(this);

        progressDialog = new ProgressDialog(context);
        setSupportActionBar(sessionToolbar);

        sessionToolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        toolbarTitle.setText("Survey Form");
        toolbarBackIcon.setOnClickListener(this);

        // Defaults to 0 when the launching intent carries no id extra, and the same id is reused
        // for the POST.
        sessionId = getIntent().getIntExtra("id", 0);

        Utility.setProgressbar(progressDialog);
        // Passes the activity as both listeners, so the reply lands in onResponse or
        // onErrorResponse below while postCall is still false.
        Utility.sendApiCall(Request.Method.GET, "https://cms.example/api/v1/session/surveyForm?id=" + sessionId, null, Utility.getRequiredHeaders(),
                context, this, this);

    }

    @Override
    public void onResponse(JSONObject response) {

        if (progressDialog != null)
            progressDialog.dismiss();

        // After the POST a success only confirms. The dialog can't be cancelled, so OK is the way
        // out, and it closes the screen.
        if (postCall) {
            new AlertDialog.Builder(context)
                    .setMessage("Feedback saved successfully")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .show();
        } else {

            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            String path = response.optJSONObject("result").optString("path");

            SQLiteDatabase database = sqlHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("data", object.toString());
            values.put("path", path);

            // With CONFLICT_REPLACE, a row that clashes with an existing one on a unique
            // constraint replaces it instead of failing the insert.
            database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();

            database = sqlHelper.getReadableDatabase();
            // Reads the row back by path and takes column index 2 as the survey text, so the live
            // and offline paths parse the same stored form. If no row matches, data stays empty.
            Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});

            String data = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursor.getString(2);
            }

            cursor.close();
            database.close();

            updateUI(data);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (progressDialog != null)
            progressDialog.dismiss();

        // A null networkResponse makes the statusCode read throw NullPointerException, which the
        // catch below only logs, so such an error shows nothing on screen.
        try {

            // A failed POST: super.onErrorResponse runs first, then a dialog says the request is
            // queued, and OK closes the screen.
            if (postCall) {

                super.onErrorResponse(error);

                new AlertDialog.Builder(context)
                        .setTitle("Offline!")
                        .setMessage("Your request is queued, it will be processed once your device is connected to internet.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .show();

            } else if (error.networkResponse.statusCode == CustomJSONObjectRequest.OFFLINE_CACHED) {

                // A failed load marked offline-cached: the error body is parsed for its path. A
                // body that isn't JSON leaves path as the empty string for the lookup below.
                String path = "";
                try {
                    if (error.networkResponse != null) {
                        JSONObject object = new JSONObject(new String(error.networkResponse.data));
                        path = object.optString("path");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same cache read as in onResponse: the row by path, column index 2.
                database = sqlHelper.getReadableDatabase();

                Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
                String data = "";

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    data = cursor.getString(2);
                }

                cursor.close();
                database.close();

                updateUI(data);
            }

        } catch (NullPointerException n) {
            Utility.logMe(n.getLocalizedMessage());
        }
    }

    @Override
    protected void updateUI(String data) {

        // A payload of exactly two characters counts as no survey and shows noSurveyLayout without
        // parsing. Any other text goes to Gson.
        if (data.length() == 2) {
            noSurveyLayout.setVisibility(View.VISIBLE);
            noSurveyLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {

            // LOWER_CASE_WITH_UNDERSCORES maps a JSON key like question_type onto a Java field
            // named questionType.
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            SurveyData surveyData = gson.fromJson(data, new TypeToken<SurveyData>() {
            }.getType());

            surveyId = surveyData.getSurveyId();

            // This first pass only counts the questions that get a page. questionCount is
            // incremented before each builder runs, so the last paged question sees
            // questionCount == size and its button reads Save. For example, with 3 pages only the
            // third page gets Save.
            for (Question question : surveyData.getQuestions()) {
                String type = question.getQuestionType();
                if (type.equals("long") || type.equals("radio") || type.equals("checkbox")) {
                    size++;
                }
            }

            // Every question is stored, but only the types long, radio and checkbox get a page
            // and are counted.
            for (Question question : surveyData.getQuestions()) {

                questionArrayList.add(question);

                if (question.getQuestionType().equals("long")) {
                    questionCount++;
                    addLongQuestionLayout(question);
                } else if (question.getQuestionType().equals("radio")) {
                    questionCount++;
                    addRadioQuestionLayout(question);
                } else if (question.getQuestionType().equals("checkbox")) {
                    questionCount++;
                    addCheckboxQuestionLayout(question);
                }
            }

            // Tested against every stored question, not only paged ones, so a survey whose
            // questions all have other types hides noSurveyLayout while the flipper stays empty.
            if (questionArrayList.size() == 0) {
                noSurveyLayout.setVisibility(View.VISIBLE);
                noSurveyLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            } else {
                noSurveyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one checkbox page with a box per answer option, each box's id equal to its option
     * index. Each toggle rebuilds the answer through saveAnswers, and Next checks the presence
     * rule before advancing or submitting.
     */
    private void addCheckboxQuestionLayout(Question question) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.survey_checkbox_question_cell, null);

        TextView textView = (TextView) view.findViewById(R.id.survey_question);
        textView.setText(question.getQuestionText());

        final LinearLayout checkboxLayout = (LinearLayout) view.findViewById(R.id.checkbox);

        for (int i = 0; i < question.getAnswerOptions().size(); i++) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(question.getAnswerOptions().get(i));
            checkBox.setId(i);
            checkboxLayout.addView(checkBox, i);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    saveAnswers(checkboxLayout, question);
                }
            });
        }

        final Button next = (Button) view.findViewById(R.id.next);
        next.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));

        if (questionCount == size) {
            next.setText("Save");

        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ValidationRules rules = question.getValidationRules();
                // presence is a numeric string. With 1, an answer that is still null (nothing ever
                // checked, or every box unchecked again) keeps the user on this page and flags the
                // question text.
                if (Integer.parseInt(rules.getPresence()) == 1 && question.getAnswer() == null) {

                    TextView textView = (TextView) view.findViewById(R.id.survey_question);
                    textView.setError("Answer required");

                } else {
                    // By the first click all pages exist, so questionCount is the page total. With
                    // 3 pages, clicks on pages 1 and 2 raise currentQuestion to 1 and 2 and flip
                    // forward. The third click raises it to 3, which is not below 3, so the
                    // answers are sent.
                    currentQuestion++;

                    if (currentQuestion < questionCount) {
                        viewFlipper.showNext();
                    } else {
                        next.setText("Save");
                        sendFeedbackResponse();
                    }
                }

            }
        });

        viewFlipper.addView(view);
    }

    /**
     * Replaces the answer with the labels of the checked boxes, in child order. Clearing the
     * answer first leaves it unset when no box is checked.
     */
    public void saveAnswers(ViewGroup parent, Question question) {

        ArrayList<String> ans = new ArrayList<>();
        question.setAnswer(null);

        // With boxes A, B and C where A and C are checked, the list grows to [A] and then [A, C],
        // and the question holds that list.
        for (int i = 0; i < parent.getChildCount(); i++) {

            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {

                CheckBox cb = (CheckBox) child;

                if (cb.isChecked()) {
                    ans.add(String.valueOf(cb.getText()));
                    question.setAnswer(ans);
                }
            }
        }
    }

    /**
     * Builds one radio page with a button per option. A selection stores the chosen label as a
     * one-element answer, and Next uses the same presence check and advance step as the checkbox
     * page.
     */
    private void addRadioQuestionLayout(Question question) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.survey_radio_question_cell, null);

        TextView textView = (TextView) view.findViewById(R.id.survey_question);
        textView.setText(question.getQuestionText());

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        // Empties the inflated group so it holds only the option buttons added below, at indexes 0
        // upward.
        radioGroup.removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < question.getAnswerOptions().size(); i++) {

            RadioButton radioButton = new RadioButton(context);
            // Every button gets the same checked state from getAnswerRadio, since the flag belongs
            // to the question, not to one option.
            radioButton.setChecked(question.getAnswerRadio());
            radioButton.setText(question.getAnswerOptions().get(i));
            radioGroup.addView(radioButton, i, layoutParams);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                userAnswer.clear();

                // checkedId is the id of the newly checked button, looked up within this page's
                // view.
                RadioButton rb = (RadioButton) view.findViewById(checkedId);

                userAnswer.add(String.valueOf(rb.getText()));

                // each question keeps its own copy so later radio answers don't overwrite it
                question.setAnswer(new ArrayList<>(userAnswer));
                question.setAnswerRadio(true);

            }
        });

        final Button next = (Button) view.findViewById(R.id.next);
        next.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));

        if (questionCount == size) {
            next.setText("Save");

        }

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ValidationRules rules = question.getValidationRules();
                // A required question with no selection yet stays on this page, with the error
                // shown on its text.
                if (Integer.parseInt(rules.getPresence()) == 1 && question.getAnswer() == null) {

                    TextView textView = (TextView) view.findViewById(R.id.survey_question);
                    textView.setError("Answer required");

                } else {
                    currentQuestion++;

                    if (currentQuestion < questionCount) {
                        viewFlipper.showNext();
                    } else {
                        next.setText("Save");
                        sendFeedbackResponse();
                    }
                }
            }
        });

        viewFlipper.addView(view);

    }

    /**
     * Builds a free-text page. Every edit replaces the answer with a one-element list of the
     * current text, so once anything is typed the answer stays non-null even if the field is
     * emptied again.
     */
    private void addLongQuestionLayout(final Question question) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.survey_short_question_cell, null);

        TextView textView = (TextView) view.findViewById(R.id.survey_question);
        textView.setText(question.getQuestionText());

        final Button next = (Button) view.findViewById(R.id.next);
        next.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));

        if (questionCount == size) {
            next.setText("Save");

        }

        final EditText surveyAnswer = (EditText) view.findViewById(R.id.survey_answer);
        surveyAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                ArrayList<String> list = new ArrayList<>();
                list.add(String.valueOf(surveyAnswer.getText()));
                question.setAnswer(list);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ValidationRules rules = question.getValidationRules();

                // Both bounds are parsed on every click, whatever the presence rule. They are
                // compared with the text's character count, inclusive at both ends.
                int minLength = Integer.parseInt(rules.getMinimum());
                int maxLength = Integer.parseInt(rules.getMaximum());

                // Required: with minimum 5 and maximum 200, "hello" (5) moves on while "hi" (2)
                // stays with an error. Optional: blank or whitespace-only text moves on, and other
                // text must fit the same range.
                if (Integer.parseInt(rules.getPresence()) == 1) {
                    if (surveyAnswer.getText().length() >= minLength && surveyAnswer.getText().length() <= maxLength) {
                        longQuestion(next);
                    } else {
                        surveyAnswer.setError("Enter text between " + minLength + " and " + maxLength + " words");
                        surveyAnswer.requestFocus();
                    }
                } else {
                    if (surveyAnswer.getText().toString().trim().length() == 0) {
                        longQuestion(next);
                    } else {
                        if (surveyAnswer.getText().length() >= minLength && surveyAnswer.getText().length() <= maxLength) {
                            longQuestion(next);
                        } else {
                            surveyAnswer.setError("Enter text between " + minLength + " and " + maxLength + " words");
                            surveyAnswer.requestFocus();
                        }
                    }
                }

            }
        });

        viewFlipper.addView(view);


    }

    /**
     * The advance step for text pages, matching the inline logic on radio and checkbox pages: bump
     * currentQuestion, flip while pages remain, otherwise submit.
     */
    public void longQuestion(Button next) {
        currentQuestion++;

        if (currentQuestion < questionCount) {
            viewFlipper.showNext();
        } else {
            next.setText("Save");
            sendFeedbackResponse();
        }

    }

    /**
     * Builds the POST body from every question as {"attempt": {id: {"answer_text": [...]}}}. For
     * example, ids 7 and 9 answered Yes and A, C give
     * {"attempt":{"7":{"answer_text":["Yes"]},"9":{"answer_text":["A","C"]}}}. A question whose
     * entry throws JSONException is logged and left out.
     */
    public void sendFeedbackResponse() {

        questionObject = new JSONObject();
        attemptsObject = new JSONObject();

        for (Question question : questionArrayList) {

            try {

                JSONObject tempAnsObject = new JSONObject();

                JSONArray array = new JSONArray(question.getAnswer());

                tempAnsObject.put("answer_text", array);

                questionObject.put(question.getQuestionId(), tempAnsObject);

                // Puts the same questionObject again on each pass, so attemptsObject ends with one
                // attempt entry holding every answer added.
                attemptsObject.put("attempt", questionObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set before the request goes out so its reply reaches the save branches of onResponse and
        // onErrorResponse.
        postCall = true;

        Utility.setProgressbar(progressDialog);
        Utility.sendApiCall(Request.Method.POST, "https://cms.example/api/v1/session/surveyForm?id=" + sessionId, attemptsObject, Utility.getRequiredHeaders(),
                context, this, this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the flipper hides the soft keyboard. The toolbar back icon closes the survey
        // without sending anything.
        switch (v.getId()) {
            case R.id.view_flipper:

                Utility.hideKeyboard(v, context);
                break;

            case R.id.toolbar_back_button:

                finish();
                break;
        }
    }
}
