package com.cyroria.mynotes.domain;

/**
 * One row of table_note as the grid shows it. type 1 is a text note, type 2 a drawing whose
 * picture is held in image as a Base64 PNG.
 */
public class NoteDetails {
	public int id;
	public String note;
	public String title;
	public String page;
	public String pen;
	public int lock;
	public String password;
	public int type;
	public String date;
	public String time;
	public String image;

	public String getTitle() {
		return title;
	}
}
