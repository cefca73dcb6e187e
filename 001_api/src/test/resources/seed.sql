-- Run before every api test: the agent UserInfoUtil answers (oaId 1, business part S00009999,
-- id 1, in no agent group), a channel; the tables the tests write start empty.
DELETE FROM user_kefu;
INSERT INTO user_kefu (id, business_part_code, username, code, name, nickname, role, corpid, state, maxdialog, superior, oaid, imkefugropuid, create_time)
VALUES (1, 'S00009999', 'kefu1', 'E1', '客服甲', '小甲', 1, 0, 0, 5, 0, '1', 0, NOW());
DELETE FROM im_channel;
INSERT INTO im_channel (business_part_code, channel_id, channel_name) VALUES ('S00009999', 1000, '网页');
DELETE FROM im_dictionary;
DELETE FROM im_kefu_group;
DELETE FROM im_area_group;
DELETE FROM im_area_group_city;
DELETE FROM im_area_group_kefu;
DELETE FROM im_area_menu;
DELETE FROM im_area_menu_group;
DELETE FROM im_black_list;
DELETE FROM faq_group;
DELETE FROM faq_info;
DELETE FROM statuslog;
DELETE FROM im_kefu_app_relation;
DELETE FROM im_dialog_queue;
DELETE FROM operationlog;
DELETE FROM role;
DELETE FROM picinfo_1;
DELETE FROM im_app;
DELETE FROM im_auto_replay_config;
DELETE FROM im_auto_reply_app_relation;
DELETE FROM im_auto_reply_area_group_relation;
DELETE FROM im_auto_reply_question;
ALTER TABLE user_kefu AUTO_INCREMENT = 2;
DELETE FROM system_users;
DELETE FROM system_dept;
DELETE FROM system_dept_out_relation;
DELETE FROM system_role;
DELETE FROM system_user_dept;
DELETE FROM system_user_role;
DELETE FROM cs_user_group;
DELETE FROM cs_user_user_group;
