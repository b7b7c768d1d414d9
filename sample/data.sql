-- Sample data for CareSummaryExample: two treatment protocols with their conditions (one hidden on the UI),
-- and the consolidated CCD of the patient with ppId PP1001.
INSERT INTO treatment_protocol (protocol_id, protocol_name, eligibility_catalog, record_catalog) VALUES
	('TP1', 'Diabetes care', 'DM_ELIG', 'DM_REC'),
	('TP2', 'Heart failure care', 'HF_ELIG', 'HF_REC');

INSERT INTO treatment_protocol_condition (protocol_id, protocol_condition, protocol_condition_name, rule_code, value_hidden_on_ui) VALUES
	('TP1', 'HbA1c tested', 'HbA1c', 'DM_HBA1C', FALSE),
	('TP1', 'Blood pressure checked', 'Blood pressure', 'DM_BP', FALSE),
	('TP1', 'Diabetes diagnosed', 'Diabetes mellitus', 'DM_DX', FALSE),
	('TP1', 'Retinal exam done', 'Retinal exam', 'DM_EYE', FALSE),
	('TP1', 'Metformin given', 'Metformin', 'DM_MED', FALSE),
	('TP1', 'LDL tested', 'LDL cholesterol', 'DM_LDL', TRUE),
	('TP2', 'Ejection fraction measured', 'Ejection fraction', 'HF_EF', FALSE);

INSERT INTO consolidated_ccd (pp_id, ccd_xml) VALUES
	('PP1001', '<ClinicalDocument xmlns="urn:hl7-org:v3"><recordTarget><patientRole><id extension="PP1001"/></patientRole></recordTarget></ClinicalDocument>');
