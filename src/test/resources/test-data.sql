INSERT INTO treatment_protocol (protocol_id, protocol_name, eligibility_catalog, record_catalog) VALUES
	('TP1', 'Diabetes care', 'ELIG_YES', 'REC_DM'), ('TP2', 'Heart failure care', 'EMPTY', 'REC_HF'),
	('TP3', 'Asthma care', 'ELIG_YES', 'EMPTY');
INSERT INTO treatment_protocol_condition (protocol_id, protocol_condition, protocol_condition_name, rule_code, value_hidden_on_ui) VALUES
	('TP1', 'HbA1c tested', 'HbA1c', 'R_LAB', FALSE), ('TP1', 'Eye exam done', 'Retinal exam', 'R_EYE', FALSE),
	('TP2', 'EF measured', 'Ejection fraction', 'R_EF', FALSE),
	('TP3', 'Inhaler given', 'Inhaler', 'R_INH', FALSE);
INSERT INTO consolidated_ccd (pp_id, ccd_xml) VALUES ('PP1', '<ClinicalDocument/>'), ('PP_BLANK', ' ');
