/*
 * One survey question read by Gson: id and type as strings, the question text, its answer options,
 * a ValidationRules object and the answer. Unlike most models here it is mutable: setAnswer and
 * setAnswerRadio record a response on the parsed object.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question {

    @SerializedName("question_id")
    private String questionId;

    @SerializedName("question_text")
    private String questionText;

    @SerializedName("question_type")
    private String questionType;

    @SerializedName("answer_options")
    private ArrayList<String> answerOptions;

    @SerializedName("validation_rules")
    private ValidationRules validationRules;

    /**
     * setAnswer stores the given list reference without copying it, so later changes to that list
     * show up here.
     */
    @SerializedName("answer")
    private ArrayList<String> answer;

    /**
     * Primitive flag, false when the JSON omits it, and changeable through setAnswerRadio.
     */
    @SerializedName("answer_radio")
    private boolean answerRadio;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public ArrayList<String> getAnswerOptions() {
        return answerOptions;
    }

    public ValidationRules getValidationRules() {
        return validationRules;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    public boolean getAnswerRadio() {
        return answerRadio;
    }

    public void setAnswerRadio(boolean answerRadio) {
        this.answerRadio = answerRadio;
    }
}
