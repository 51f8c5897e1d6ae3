package com.misadex.bam.gameplay;

import java.util.ArrayList;
import java.util.List;

/**
 * One question row of a region table, as DataManager reads it.
 */
public class Question {

	private int recordNo;
	private String question;
	private String option1;
	private String option2;
	private String option3;
	private String option4;

	// number of the right option, 1 to 4
	private int answer;
	private String fact;
	private int level;

	// 1 once the question has been drawn, 0 while unread
	private int flag;

	public int getRecordNo() {
		return recordNo;
	}

	public void setRecordNo(int recordNo) {
		this.recordNo = recordNo;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setOption1(String option1) {
		this.option1 = option1;
	}

	public void setOption2(String option2) {
		this.option2 = option2;
	}

	public void setOption3(String option3) {
		this.option3 = option3;
	}

	public void setOption4(String option4) {
		this.option4 = option4;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public String getFact() {
		return fact;
	}

	public void setFact(String fact) {
		this.fact = fact;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The four options in A to D order.
	 */
	public List<String> getQuestionOptions() {
		List<String> options = new ArrayList<String>(4);
		options.add(option1);
		options.add(option2);
		options.add(option3);
		options.add(option4);
		return options;
	}
}
