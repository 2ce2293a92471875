/*
 * Plain value holder for an agenda entry with a title, an address and two int values for an image
 * and an icon. It has no Gson annotations, and the constructor stores each argument through its
 * setter.
 */
package com.app.eventur.abacus.Model;

public class Agenda {
    private String agendaTitle;
    private String agendaAddress;
    private int agendaImagegResourse;
    private int agendaIconResourse;

    /**
     * Arguments come in the order image, title, address, icon, which is not the field order. The
     * two ints can be swapped without a compile error, so check positions when calling.
     */
    public Agenda(int agengaImage,String agendaTitle, String agendaAddress,int agendaIconResourse) {
        setAgendaImagegResourse(agengaImage);
        setAgendaIconResourse(agendaIconResourse);
        setAgendaTitle(agendaTitle);
        setAgendaAddress(agendaAddress);
    }
    public int getAgendaIconResourse() {
        return agendaIconResourse;
    }

    public void setAgendaIconResourse(int agendaIconResourse) {
        this.agendaIconResourse = agendaIconResourse;
    }

    public int getAgendaImagegResourse() {
        return agendaImagegResourse;
    }

    public void setAgendaImagegResourse(int agendaImagegResourse) {
        this.agendaImagegResourse = agendaImagegResourse;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public String getAgendaAddress() {
        return agendaAddress;
    }

    public void setAgendaAddress(String agendaAddress) {
        this.agendaAddress = agendaAddress;
    }
}
