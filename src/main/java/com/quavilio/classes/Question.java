package com.quavilio.classes;

import java.io.Serializable;

/**
 * One question of the bank. The correct answer is the number of the right option, "1" to "3";
 * the chosen answer is the text of the option the user picked.
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;

	private int test_question_num;
	private String qID;
	private String title;
	private String a1;
	private String a2;
	private String a3;
	private String correctAnswer;
	private String chosenAnswer;

	public Question(String qID, String title, String a1, String a2, String a3, String correctAnswer) {
		this.qID = qID;
		this.title = title;
		this.a1 = a1;
		this.a2 = a2;
		this.a3 = a3;
		this.correctAnswer = correctAnswer;
	}

	public Question(int testQuestionNum, String qID, String title, String a1, String a2, String a3,
			String correctAnswer) {
		this(qID, title, a1, a2, a3, correctAnswer);
		this.test_question_num = testQuestionNum;
	}

	public String getqID() {
		return qID;
	}

	public String getTitle() {
		return title;
	}

	public String getA1() {
		return a1;
	}

	public String getA2() {
		return a2;
	}

	public String getA3() {
		return a3;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public String getChosenAnswer() {
		return chosenAnswer;
	}

	public void setchosenAnswer(String chosenAnswer) {
		this.chosenAnswer = chosenAnswer;
	}

	public int getTest_question_num() {
		return test_question_num;
	}
}
