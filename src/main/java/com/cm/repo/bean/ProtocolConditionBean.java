/*
 * Holds one condition of a treatment protocol, either as defined in treatment_protocol_condition
 * or as a patient's saved row with result, unit, dates and ranges. CareSummaryDao fills it from
 * both tables, and the beans that extraction returns carry the result fields.
 * addPatientTreatmentProtocolsInfo writes those same fields back. Equality covers identity and
 * result fields, so a Set drops repeated rows, while ordering uses only anchorAdmitDate.
 */
package com.cm.repo.bean;

import java.util.Date;
import java.util.Objects;

/**
 * One condition of a treatment protocol, and the patient's value for it. Ordered by anchor admit date.
 */
public class ProtocolConditionBean implements Comparable<ProtocolConditionBean> {
	private String protocolCondition;
	private String protocolConditionName;
	private String ruleCode;
	private String sectionType;
	private String entryType;
	/**
	 * Dates are held as text, and the tests expect the form yyyy-MM-dd HH:mm:ss, for example
	 * "2026-03-10 00:00:00".
	 */
	private String eventLowDate;
	private String eventHighDate;
	private String resultValue;
	private String resultUnit;
	private String minRange;
	private String maxRange;
	private String protocolId;
	private String type;
	/**
	 * This flag is set per condition row. CareSummaryDao ORs these flags when it groups a
	 * patient's rows by protocol.
	 */
	private boolean protocolEligible;
	private boolean valueHiddenOnUI;
	/**
	 * compareTo reads only this field, so it must be set on every bean before they are sorted.
	 */
	private Date anchorAdmitDate;

	public ProtocolConditionBean() {
	}

	/**
	 * This constructor leaves protocolId, type, protocolEligible, valueHiddenOnUI and
	 * anchorAdmitDate at their defaults. Callers set the id and eligibility afterwards, as the
	 * DAO's row mapper does.
	 */
	public ProtocolConditionBean(String protocolCondition, String protocolConditionName, String ruleCode,
			String sectionType, String entryType, String eventLowDate, String eventHighDate, String resultValue,
			String resultUnit, String minRange, String maxRange) {
		this.protocolCondition = protocolCondition;
		this.protocolConditionName = protocolConditionName;
		this.ruleCode = ruleCode;
		this.sectionType = sectionType;
		this.entryType = entryType;
		this.eventLowDate = eventLowDate;
		this.eventHighDate = eventHighDate;
		this.resultValue = resultValue;
		this.resultUnit = resultUnit;
		this.minRange = minRange;
		this.maxRange = maxRange;
	}

	public String getProtocolCondition() {
		return protocolCondition;
	}

	public void setProtocolCondition(String protocolCondition) {
		this.protocolCondition = protocolCondition;
	}

	public String getProtocolConditionName() {
		return protocolConditionName;
	}

	public void setProtocolConditionName(String protocolConditionName) {
		this.protocolConditionName = protocolConditionName;
	}

	public String getRuleCode() {
		return ruleCode;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	/**
	 * sectionType and entryType have getters but no setters, so only the full constructor can fill
	 * them.
	 */
	public String getSectionType() {
		return sectionType;
	}

	public String getEntryType() {
		return entryType;
	}

	public String getEventLowDate() {
		return eventLowDate;
	}

	public void setEventLowDate(String eventLowDate) {
		this.eventLowDate = eventLowDate;
	}

	public String getEventHighDate() {
		return eventHighDate;
	}

	public void setEventHighDate(String eventHighDate) {
		this.eventHighDate = eventHighDate;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public String getResultUnit() {
		return resultUnit;
	}

	public void setResultUnit(String resultUnit) {
		this.resultUnit = resultUnit;
	}

	public String getMinRange() {
		return minRange;
	}

	public void setMinRange(String minRange) {
		this.minRange = minRange;
	}

	public String getMaxRange() {
		return maxRange;
	}

	public void setMaxRange(String maxRange) {
		this.maxRange = maxRange;
	}

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isProtocolEligible() {
		return protocolEligible;
	}

	public void setProtocolEligible(boolean protocolEligible) {
		this.protocolEligible = protocolEligible;
	}

	public boolean isValueHiddenOnUI() {
		return valueHiddenOnUI;
	}

	public void setValueHiddenOnUI(boolean valueHiddenOnUI) {
		this.valueHiddenOnUI = valueHiddenOnUI;
	}

	public Date getAnchorAdmitDate() {
		return anchorAdmitDate;
	}

	public void setAnchorAdmitDate(Date anchorAdmitDate) {
		this.anchorAdmitDate = anchorAdmitDate;
	}

	/**
	 * Both beans need anchorAdmitDate set, or a NullPointerException is thrown. Two beans with the
	 * same date compare as 0 even when they differ, so a sorted set would keep only one of them.
	 */
	@Override
	public int compareTo(ProtocolConditionBean other) {
		return anchorAdmitDate.compareTo(other.anchorAdmitDate);
	}

	/**
	 * Compares protocol id, condition, condition name, rule code, both event dates, result value
	 * and unit. Ranges, section and entry type, eligibility, visibility and admit date are
	 * ignored, so two rows that differ only in those are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ProtocolConditionBean)) {
			return false;
		}
		ProtocolConditionBean other = (ProtocolConditionBean) obj;
		return Objects.equals(protocolId, other.protocolId) && Objects.equals(protocolCondition, other.protocolCondition)
				&& Objects.equals(protocolConditionName, other.protocolConditionName) && Objects.equals(ruleCode, other.ruleCode)
				&& Objects.equals(eventLowDate, other.eventLowDate) && Objects.equals(eventHighDate, other.eventHighDate)
				&& Objects.equals(resultValue, other.resultValue) && Objects.equals(resultUnit, other.resultUnit);
	}

	/**
	 * Hashes the same eight fields that equals compares, so equal beans fall into the same HashSet
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(protocolId, protocolCondition, protocolConditionName, ruleCode, eventLowDate, eventHighDate,
				resultValue, resultUnit);
	}
}
