-- The agent UserInfoUtil answers: oaId 1, business part S00009999, id 1.
DELETE FROM user_kefu;
INSERT INTO user_kefu (id, business_part_code, username, code, name, nickname, role, corpid, state, maxdialog, superior, oaid, create_time)
VALUES (1, 'S00009999', 'kefu1', 'E1', '客服甲', '小甲', 1, 0, 0, 5, 0, '1', NOW());
