package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.eventur.abacus.Model.Question;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

/**
 * Shows survey questions in one of three cell layouts, chosen by each question's type string.
 */
public class SeesionSurveyRecyclerViewAdapter extends RecyclerView.Adapter<SeesionSurveyRecyclerViewAdapter.RecyclerViewHolder> {
    public int position;
    /**
     * View type codes. getItemViewType produces them and the switch in onBindViewHolder reads
     * them, so both must use the same values.
     */
    private final int LONG = 0;
    private final int RADIO = 1;
    private final int CHECKBOX = 2;
    private ArrayList<Question> arrayList = new ArrayList<>();
    private Context context;

    public SeesionSurveyRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept by reference, not copied. A different old list is emptied first,
     * which also empties it for anyone else still holding it.
     */
    public void setData(ArrayList<Question> arrayList) {
        if (this.arrayList != arrayList) {
            this.arrayList.clear();
        }
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null unless viewType is one of the three codes.
        RecyclerViewHolder holder = null;

        if (viewType == LONG) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_short_question_cell, parent, false);
            holder = new RecyclerViewHolder(view, context, arrayList);
        } else if (viewType == RADIO) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_radio_question_cell, parent, false);
            holder = new RecyclerViewHolder(view, context, arrayList);
        } else if (viewType == CHECKBOX) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_checkbox_question_cell, parent, false);
            holder = new RecyclerViewHolder(view, context, arrayList);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final Question question = arrayList.get(position);
        // A new list on every bind, so each radio row's listener fills its own answer list.
        final ArrayList<String> ans = new ArrayList<>();

        switch (holder.getItemViewType()) {
            case LONG:
                try {
                    ans.clear();
                    holder.question.setText(question.getQuestionText());

                    // Showing the first stored answer, or an empty field if there is none.
                    // setText also fires the TextWatcher, which writes this text back
                    // into a question.
                    holder.answer.setText(question.getAnswer() != null && !question.getAnswer().isEmpty() ? question.getAnswer().get(0) : "");

                } catch (Exception e) {
                    Utility.logMe(e.getLocalizedMessage());
                }
                break;
            case RADIO:
                try {
                    holder.question.setText(question.getQuestionText());

                    // Holders are recycled, so buttons from the previous question must go before
                    // this question's options are added.
                    holder.radioGroup.setOnCheckedChangeListener(null);
                    holder.radioGroup.removeAllViews();
                    holder.radioGroup.clearCheck();
                    for (int i = 0; i < question.getAnswerOptions().size(); i++) {

                        RadioButton rdbtn = new RadioButton(context);
                        rdbtn.setText(question.getAnswerOptions().get(i));
                        holder.radioGroup.addView(rdbtn, i);
                        // Only the button matching the stored answer is checked.
                        if (question.getAnswerRadio() && question.getAnswer() != null
                                && question.getAnswer().contains(question.getAnswerOptions().get(i))) {
                            holder.radioGroup.check(rdbtn.getId());
                        }
                    }

                    // Replaced on each bind. It stores the checked button's text as the only
                    // answer and marks the question answered.
                    holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            ans.clear();
                            RadioButton rb = (RadioButton) holder.itemView.findViewById(checkedId);
                            ans.add(String.valueOf(rb.getText()));
                            question.setAnswer(ans);
                            question.setAnswerRadio(true);
                        }
                    });

                } catch (Exception e) {
                    Utility.logMe(e.getLocalizedMessage());
                }

                break;
            case CHECKBOX:
                try {

                    holder.question.setText(question.getQuestionText());

                    holder.checkboxLayout.removeAllViews();
                    for (int i = 0; i < question.getAnswerOptions().size(); i++) {
                        final CheckBox checkBox = new CheckBox(context);

                        checkBox.setText(question.getAnswerOptions().get(i));
                        // Checkbox ids are the option indexes, 0 to size - 1.
                        checkBox.setId(i);
                        holder.checkboxLayout.addView(checkBox, i);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Any toggle rebuilds the whole answer from all currently checked
                                // boxes.
                                saveAnswers(holder.checkboxLayout, question);
                            }
                        });
                    }
                } catch (Exception e) {
                    Utility.logMe(e.getLocalizedMessage());
                }

                break;


        }
    }

    /**
     * Collects the text of every checked CheckBox child in layout order and ignores other
     * children. Clearing the answer first leaves it unset when no box is checked.
     */
    public void saveAnswers(ViewGroup parentView, Question question) {
        ArrayList<String> ans = new ArrayList<>();
        question.setAnswer(null);
        for (int position = 0; position < parentView.getChildCount(); position++) {
            View view = parentView.getChildAt(position);
            if (view instanceof CheckBox) {
                CheckBox chk = (CheckBox) view;
                if (chk.isChecked()) {
                    ans.add(String.valueOf(chk.getText()));
                    question.setAnswer(ans);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than "long", "radio" or "checkbox" returns -1.
        int answerCell = -1;

        Question questions = arrayList.get(position);
        if (questions.getQuestionType().equals("long")) {
            answerCell = LONG;
        } else if (questions.getQuestionType().equals("radio")) {
            answerCell = RADIO;
        } else if (questions.getQuestionType().equals("checkbox")) {
            answerCell = CHECKBOX;
        }
        return answerCell;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Gives 0 when setData was given null.
        try {
            count = arrayList.size();
        } catch (NullPointerException n) {
            Utility.logMe(n.getLocalizedMessage());
        }
        return count;
    }

    /**
     * Each layout holds only some of these views, so the fields for views it lacks stay null.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView question;
        private EditText answer;
        private RadioGroup radioGroup;
        private LinearLayout checkboxLayout;
        private Context context;
        private ArrayList<Question> surveyList;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Question> surveyList) {
            super(itemView);

            this.context = context;
            this.surveyList = surveyList;
            try {
                question = (TextView) itemView.findViewById(R.id.survey_question);
                answer = (EditText) itemView.findViewById(R.id.survey_answer);
                radioGroup = (RadioGroup) itemView.findViewById(R.id.radio_group);
                checkboxLayout = (LinearLayout) itemView.findViewById(R.id.checkbox);
                // Runs after all lookups, so layouts without survey_answer still get their other
                // fields. For those layouts the exception from a null answer is caught below.
                answer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Replaces the answer of the question at this holder's adapter position
                        // with a one-element list holding the current text.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Question question = arrayList.get(pos);
                        ArrayList<String> temp = new ArrayList<>();
                        temp.add(String.valueOf(answer.getText()));
                        question.setAnswer(temp);
                    }
                });
            } catch (Exception e) {
                Utility.logMe(e.getLocalizedMessage());
            }
        }
    }
}
