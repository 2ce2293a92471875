/*
 * A survey read by Gson: a numeric id and its list of Question objects; the id is 0 and the list
 * null when their keys are missing.
 */
package com.app.eventur.abacus.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SurveyData {

    @SerializedName("survey_id")
    private int surveyId;

    @SerializedName("questions")
    private ArrayList<Question> questions;

    public int getSurveyId() {
        return surveyId;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
