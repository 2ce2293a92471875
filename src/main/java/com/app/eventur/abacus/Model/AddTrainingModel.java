/*
 * Wraps one title string passed to the constructor, which stores it through setAgendaTitle. Of the
 * four fields, only the title has accessors.
 */
package com.app.eventur.abacus.Model;

public class AddTrainingModel {
    private String agendaTitle;
    private String agendaAddress;
    private int agendaImagegResourse;
    private int agendaIconResourse;

    public AddTrainingModel(String agendaTitle) {
        setAgendaTitle(agendaTitle);
    }


    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }
}
