/*
 * Carries one treatment_protocol row plus whether the patient asked about is eligible for it.
 * CareSummaryDao fills eligible from an EXISTS check on that patient's saved rows and uses each
 * bean as a key of its lookup map. The bean has no equals or hashCode, so those keys match only by
 * identity.
 */
package com.cm.repo.bean;

/**
 * A treatment protocol; eligible when the patient is already known to be eligible for it.
 */
public class ProtocolBean {
	private String protocolId;
	private String protocolName;
	private String eligibilityCatalog;
	private String recordCatalog;
	private boolean eligible;

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getEligibilityCatalog() {
		return eligibilityCatalog;
	}

	public void setEligibilityCatalog(String eligibilityCatalog) {
		this.eligibilityCatalog = eligibilityCatalog;
	}

	public String getRecordCatalog() {
		return recordCatalog;
	}

	public void setRecordCatalog(String recordCatalog) {
		this.recordCatalog = recordCatalog;
	}

	public boolean isEligible() {
		return eligible;
	}

	public void setEligible(boolean eligible) {
		this.eligible = eligible;
	}
}
