DELETE FROM jdh_jdhxx;
DELETE FROM jdh_dbt;
DELETE FROM jdh_db;
DELETE FROM proposal_type;
DELETE FROM proposal_state;
DELETE FROM proposal_info;
DELETE FROM proposal_feedback;
DELETE FROM sys_dict;
DELETE FROM user;
DELETE FROM sys_role;
DELETE FROM sys_user_role;
INSERT INTO jdh_jdhxx VALUES ('s1', 'old', '2025-01-01'), ('s2', 'new', '2026-01-01');
INSERT INTO jdh_dbt VALUES ('d1', 's1', 'dbt1', '02'), ('d2', 's1', 'dbt2', '01'), ('d3', 's2', 'dbt3', '01');
INSERT INTO proposal_type VALUES ('t1', 'B', 'teach'), ('t2', 'A', 'logistics'), ('t3', 'C', 'other');
INSERT INTO proposal_state VALUES ('st1', '2', 'review', 1), ('st2', '1', 'submitted', 1), ('st3', '3', 'void', 0);
INSERT INTO sys_dict VALUES ('r1', 'd6e5b98e4e79440395531bb06cffb7dc', 'filed', 'determine'), ('r2', 'other', 'x', 'x');
INSERT INTO proposal_info VALUES ('p1', 'canteen', 'T001', 't1', 'determine', '1', 'd1', 's1', 'u1'),
    ('p2', 'library', 'X002', 't1', 'opinion', '2', 'd2', 's1', 'u2'),
    ('p3', 'dorm', 'T003', 't2', 'determine', '1', 'd1', 's1', 'u1'),
    ('p4', 'bus', 'Y004', 't1', 'determine', '1', 'd3', 's2', 'u1');
INSERT INTO proposal_feedback VALUES ('f1', 'p1', 'satisfied'), ('f3', 'p3', 'NotSatisfied');
INSERT INTO user VALUES ('u1', 'zhang', 'Zhang San', 'm', '111', SHA2('pw1', 256)), ('u2', 'li', 'Li Si', 'f', '222', SHA2('pw2', 256)),
    ('u3', 'wang', 'Wang Wu', 'm', '333', SHA2('pw3', 256)), ('u4', 'zhao', 'Zhao Liu', 'f', '444', SHA2('pw4', 256));
INSERT INTO sys_role VALUES ('c1765c03459840c2b621d140f575c869', 'delegation', 'jdhdbt01'), ('admin', 'admin', 'sysadmin'), ('r10', 'r10', 'jdh10'),
    ('1427083503b74aa0885d104419b33170', 'formal', 'formal'), ('f411b5965d364876830aa6d597491038', 'attending', 'attending');
INSERT INTO sys_user_role VALUES ('ur1', 'u2', 'c1765c03459840c2b621d140f575c869', 'd1', 's1'), ('ur2', 'u3', 'admin', NULL, NULL),
    ('ur3', 'u4', 'c1765c03459840c2b621d140f575c869', 'd2', 's1'), ('ur4', 'u4', 'r10', NULL, NULL);
INSERT INTO jdh_db VALUES ('b1', 'u1', 's1', 'd1', '1427083503b74aa0885d104419b33170', 'un1', 'unit1', 'g1', 'lead1', 2),
    ('b2', 'u2', 's1', 'd2', 'f411b5965d364876830aa6d597491038', 'un2', 'unit2', 'g2', 'lead2', 2),
    ('b3', 'u3', 's1', 'd1', '1427083503b74aa0885d104419b33170', 'un3', 'unit3', 'g3', 'lead3', 1);
