/*
 * Holds a list of AnswerList entries, each a content and subjectUuid pair, on top of Entity; the
 * list is null until setAnswerList is called.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class CompletionInfo extends Entity {
	private List<AnswerList> answerList;

	public void setAnswerList(List<AnswerList> answerList) {
		this.answerList = answerList;
	}

	public List<AnswerList> getAnswerList() {
		return answerList;
	}
}
