/*
 * Carries one care_summary_schedule row as CareSummaryDao reads it: patient key, who queued it,
 * its status id and its comments. All four are strings, including the status id, which the update
 * statement stores exactly as given.
 */
package com.cm.repo.bean;

/**
 * One row of the care-summary schedule.
 */
public class PatientsInfoSchedulerBean {
	private String patientKey;
	private String sender;
	private String statusId;
	private String comments;

	public String getPatientKey() {
		return patientKey;
	}

	public void setPatientKey(String patientKey) {
		this.patientKey = patientKey;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getStatusId() {
		return statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
