package com.quavilio.classes;

/**
 * One finished mock test as stored in the test record table.
 */
public class History {

	private int id;
	private String date;
	private String time;
	private String score;
	private String status;

	public History(int id, String date, String time, String score, String status) {
		this.id = id;
		this.date = date;
		this.time = time;
		this.score = score;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getScore() {
		return score;
	}
}
