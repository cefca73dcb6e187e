-- Tables of the MyBatis-Plus entities and POs (MySQL/MariaDB).
-- Column names follow MyBatis-Plus mapping: camelCase field -> snake_case column unless @TableField names one.

-- core.entity (and subpackages), core.po

CREATE TABLE IF NOT EXISTS `advice` (
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialogid` BIGINT DEFAULT NULL,
  `advice` VARCHAR(255) DEFAULT NULL,
  `estimate` INT DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `advice_create_time` DATETIME DEFAULT NULL,
  `invite_type` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `dialog_child_id` BIGINT DEFAULT NULL,
  `app_id` INT DEFAULT NULL
);

CREATE TABLE IF NOT EXISTS `cs_audit_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `workorder_id` VARCHAR(255) DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `auto_reply` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `welcome` VARCHAR(255) DEFAULT NULL,
  `bye` VARCHAR(255) DEFAULT NULL,
  `busy` VARCHAR(255) DEFAULT NULL,
  `respond` VARCHAR(255) DEFAULT NULL,
  `kefu_nick_name` VARCHAR(255) DEFAULT NULL,
  `kefu_welcome` VARCHAR(255) DEFAULT NULL,
  `queue_msg` VARCHAR(255) DEFAULT NULL,
  `app_welcome` VARCHAR(255) DEFAULT NULL,
  `app_queue_msg` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `call_customer` (
  `customer_id` BIGINT NOT NULL AUTO_INCREMENT,
  `customer_name` VARCHAR(255) DEFAULT NULL,
  `main_phone` VARCHAR(255) DEFAULT NULL,
  `phone_nums` TEXT DEFAULT NULL,
  PRIMARY KEY (`customer_id`)
);

CREATE TABLE IF NOT EXISTS `cs_reception_kf` (
  `reception_kf_id` BIGINT NOT NULL AUTO_INCREMENT,
  `kefu_id` VARCHAR(255) DEFAULT NULL,
  `configure_number` INT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`reception_kf_id`)
);

CREATE TABLE IF NOT EXISTS `cs_user_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `user_group_name` VARCHAR(255) DEFAULT NULL,
  `description` VARCHAR(255) DEFAULT NULL,
  `duplicate` INT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `creator_id` VARCHAR(255) DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `editor_id` VARCHAR(255) DEFAULT NULL,
  `editor_name` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `gmt_create` BIGINT DEFAULT NULL,
  `gmt_modified` BIGINT DEFAULT NULL,
  `version_code` VARCHAR(255) DEFAULT NULL,
  `version_end_time` BIGINT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `cs_user_user_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `user_group_id` INT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `nickname` VARCHAR(255) DEFAULT NULL,
  `staff_num` VARCHAR(255) DEFAULT NULL,
  `creator_id` VARCHAR(255) DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `editor_id` VARCHAR(255) DEFAULT NULL,
  `editor_name` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `gmt_create` BIGINT DEFAULT NULL,
  `gmt_modified` BIGINT DEFAULT NULL,
  `version_code` VARCHAR(255) DEFAULT NULL,
  `version_end_time` BIGINT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `dialog_forbidden_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `dialog_forbidden_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `dialog_operate_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `kefu_id` INT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `app_id` BIGINT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `channel_name` VARCHAR(255) DEFAULT NULL,
  `dialog_type` TINYINT DEFAULT NULL,
  `original_dialog_type` TINYINT DEFAULT NULL,
  `operate_type` TINYINT DEFAULT NULL,
  `operate_time` DATETIME DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_dialog_report` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `child_dialog_id` BIGINT DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `kefu_group_id` INT DEFAULT NULL,
  `custom_name` VARCHAR(255) DEFAULT NULL,
  `kefu_code` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `region_name` VARCHAR(255) DEFAULT NULL,
  `group_name` VARCHAR(255) DEFAULT NULL,
  `cmsg_count` BIGINT DEFAULT NULL,
  `cmsg_count_text` TEXT DEFAULT NULL,
  `kmsg_count` BIGINT DEFAULT NULL,
  `kmsg_count_text` TEXT DEFAULT NULL,
  `smsg_count` BIGINT DEFAULT NULL,
  `start_time` DATETIME DEFAULT NULL,
  `end_time` DATETIME DEFAULT NULL,
  `first_res_time` DATETIME DEFAULT NULL,
  `first_res_last_time` FLOAT DEFAULT NULL,
  `first_res_last_time_text` TEXT DEFAULT NULL,
  `avg_res_last_time` FLOAT DEFAULT NULL,
  `avg_res_last_time_text` TEXT DEFAULT NULL,
  `queue_up_last_time` FLOAT DEFAULT NULL,
  `queue_up_last_time_text` TEXT DEFAULT NULL,
  `timeused` FLOAT DEFAULT NULL,
  `build_type` INT DEFAULT NULL,
  `dialog_result` INT DEFAULT NULL,
  `dialog_result_text` TEXT DEFAULT NULL,
  `is_estimate` INT DEFAULT NULL,
  `estimate` INT DEFAULT NULL,
  `advice` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `dialog_info_url` VARCHAR(255) DEFAULT NULL,
  `ip` VARCHAR(255) DEFAULT NULL,
  `ip_address` VARCHAR(255) DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `app_name` VARCHAR(255) DEFAULT NULL,
  `advice_time` DATETIME DEFAULT NULL,
  `advice_time_text` TEXT DEFAULT NULL,
  `is_invalid` INT DEFAULT NULL,
  `report_dialog_type` INT DEFAULT NULL,
  `report_dialog_type_text` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `dialoginfo` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `company_id` VARCHAR(255) DEFAULT NULL,
  `store_id` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `join_dialog_queue_time` DATETIME DEFAULT NULL,
  `leave_dialog_queue_time` DATETIME DEFAULT NULL,
  `to_leave_message_time` DATETIME DEFAULT NULL,
  `starttime` DATETIME DEFAULT NULL,
  `accepttime` DATETIME DEFAULT NULL,
  `endtime` DATETIME DEFAULT NULL,
  `custom_close_time` DATETIME DEFAULT NULL,
  `sourceip` VARCHAR(255) DEFAULT NULL,
  `ipprovince` VARCHAR(255) DEFAULT NULL,
  `ipcity` VARCHAR(255) DEFAULT NULL,
  `referer` VARCHAR(255) DEFAULT NULL,
  `whoclose` INT DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `timeused` BIGINT DEFAULT NULL,
  `messagenum` INT DEFAULT NULL,
  `privilegegroup` INT DEFAULT NULL,
  `kmsg_count` INT DEFAULT NULL,
  `cmsg_count` INT DEFAULT NULL,
  `area_id` INT DEFAULT NULL,
  `area_type` INT DEFAULT NULL,
  `open_id` VARCHAR(255) DEFAULT NULL,
  `kefu_code` VARCHAR(255) DEFAULT NULL,
  `dialog_type` INT DEFAULT NULL,
  `original_dialog_type` INT DEFAULT NULL,
  `custom_nick_name` VARCHAR(255) DEFAULT NULL,
  `custom_name` VARCHAR(255) DEFAULT NULL,
  `custom_head_img` VARCHAR(255) DEFAULT NULL,
  `push_advice` INT DEFAULT NULL,
  `allot_times` INT DEFAULT NULL,
  `dialog_start_scene` INT DEFAULT NULL,
  `dialog_end_scene` INT DEFAULT NULL,
  `dialog_remove_state` INT DEFAULT NULL,
  `bind_app_id` INT DEFAULT NULL,
  `portal_type` INT DEFAULT NULL,
  `dialog_belong_type` INT DEFAULT NULL,
  `store_name` VARCHAR(255) DEFAULT NULL,
  `party_name` VARCHAR(255) DEFAULT NULL,
  `store_logo` VARCHAR(255) DEFAULT NULL,
  `is_invalid` INT DEFAULT NULL,
  `roll_in_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `roll_out_flag` INT DEFAULT NULL,
  `join_business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `faq_customer` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `question` VARCHAR(255) DEFAULT NULL,
  `answer` TEXT DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `typeid` INT DEFAULT NULL,
  `orderkey` FLOAT DEFAULT NULL,
  `tips` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `faq_customer_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `orderkey` FLOAT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `faq_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `name` VARCHAR(255) DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `abbr` VARCHAR(255) DEFAULT NULL,
  `order_key` FLOAT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `faq_info` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `question` VARCHAR(255) DEFAULT NULL,
  `answer` TEXT DEFAULT NULL,
  `code` VARCHAR(255) DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `typeid` INT DEFAULT NULL,
  `orderkey` FLOAT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `faq_link` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `title` VARCHAR(255) DEFAULT NULL,
  `link` VARCHAR(255) DEFAULT NULL,
  `des` TEXT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `frequentlyuseimg` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `url` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `illegalwords` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `words` TEXT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_app` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `app_key` VARCHAR(255) DEFAULT NULL,
  `app_name` VARCHAR(255) DEFAULT NULL,
  `corp_id` INT DEFAULT NULL,
  `app_status` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_app_channel_rel` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_area_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `group_name` VARCHAR(255) DEFAULT NULL,
  `group_des` VARCHAR(255) DEFAULT NULL,
  `im_dictionaru_id` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_area_group_city` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `area_group_id` INT DEFAULT NULL,
  `city_name` VARCHAR(255) DEFAULT NULL,
  `city_id` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_area_group_kefu` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `area_group_id` INT DEFAULT NULL,
  `kefu_group_id` INT DEFAULT NULL,
  `sort` SMALLINT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_area_menu` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `menu` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_area_menu_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `menu_id` INT DEFAULT NULL,
  `group_id` INT DEFAULT NULL,
  `sort` SMALLINT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_auto_replay_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  `first_message_reply` TEXT DEFAULT NULL,
  `first_message_reply_state` INT DEFAULT NULL,
  `custom_offline_reply` TEXT DEFAULT NULL,
  `custom_offline_reply_state` INT DEFAULT NULL,
  `state` INT DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_auto_reply_app_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `auto_reply_config_id` BIGINT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_auto_reply_area_group_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `auto_reply_config_id` BIGINT DEFAULT NULL,
  `area_group_id` BIGINT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_auto_reply_question` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `auto_reply_config_id` BIGINT DEFAULT NULL,
  `question_desc` VARCHAR(255) DEFAULT NULL,
  `question_answer` VARCHAR(255) DEFAULT NULL,
  `select_status` INT DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_black_list` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `userid` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `time_limit` INT DEFAULT NULL,
  `valid_time` INT DEFAULT NULL,
  `start_time` DATETIME DEFAULT NULL,
  `end_time` DATETIME DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_business_timeout_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `business_type` TINYINT DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `kefu_id` INT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `create_date` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_ca_exclusive_kefu` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `customer_id` BIGINT DEFAULT NULL,
  `kefu_id` BIGINT DEFAULT NULL,
  `kefu_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `create_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `is_add_wechat` TINYINT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_channel` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `channel_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_custom_statistic` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `dialog_count` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_dialog_queue` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `area_group_id` INT DEFAULT NULL,
  `area_type` TINYINT DEFAULT NULL,
  `queue_status` TINYINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `user_province` VARCHAR(255) DEFAULT NULL,
  `join_queue_time` DATETIME DEFAULT NULL,
  `leave_queue_time` DATETIME DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_dialog_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_dialog_work_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `work_order_id` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_dictionary` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `dic_key` VARCHAR(255) DEFAULT NULL,
  `dic_val` VARCHAR(255) DEFAULT NULL,
  `dic_name` VARCHAR(255) DEFAULT NULL,
  `type` INT NOT NULL DEFAULT 0,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_form` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `form_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_form_data` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `form_id` INT DEFAULT NULL,
  `form_name` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `customer_id` BIGINT DEFAULT NULL,
  `customer_name` VARCHAR(255) DEFAULT NULL,
  `kefu_id` INT DEFAULT NULL,
  `kefu_name` VARCHAR(255) DEFAULT NULL,
  `group_id` INT DEFAULT NULL,
  `group_name` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` INT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` INT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_form_data_extend` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `data_id` BIGINT DEFAULT NULL,
  `field_key` BIGINT DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `type` INT DEFAULT NULL,
  `field_single_value` VARCHAR(255) DEFAULT NULL,
  `field_multiple_value` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` INT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` INT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_form_field` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `form_id` INT DEFAULT NULL,
  `field_lable` VARCHAR(255) DEFAULT NULL,
  `field_key` BIGINT DEFAULT NULL,
  `option_settings` VARCHAR(255) DEFAULT NULL,
  `field_type` INT DEFAULT NULL,
  `field_describe` VARCHAR(255) DEFAULT NULL,
  `placeholder` VARCHAR(255) DEFAULT NULL,
  `default_value` VARCHAR(255) DEFAULT NULL,
  `row_number` VARCHAR(255) DEFAULT NULL,
  `required` INT DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `gmt_format` VARCHAR(255) DEFAULT NULL,
  `current_state` INT DEFAULT NULL,
  `editable` INT DEFAULT NULL,
  `field_locked` INT DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` INT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` INT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `bequeried` INT DEFAULT NULL,
  `show_inlist` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_kefu_app_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `kefu_id` INT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_kefu_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `group_name` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_knowledge_classification` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(255) DEFAULT NULL,
  `parent_id` BIGINT DEFAULT NULL,
  `level` BIGINT DEFAULT NULL,
  `sort` BIGINT DEFAULT NULL,
  `del` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_knowledge_draft_box` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `knowledge_management_id` BIGINT DEFAULT NULL,
  `title` VARCHAR(255) DEFAULT NULL,
  `classification_id` VARCHAR(255) DEFAULT NULL,
  `content` TEXT DEFAULT NULL,
  `attachment` TEXT DEFAULT NULL,
  `synonyms` TEXT DEFAULT NULL,
  `del` INT DEFAULT NULL,
  `create_time` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_knowledge_favorite` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `knowledge_id` BIGINT DEFAULT NULL,
  `state` INT DEFAULT NULL,
  `create_time` BIGINT DEFAULT NULL,
  `update_time` BIGINT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_knowledge_management` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `title` VARCHAR(255) DEFAULT NULL,
  `view_count` BIGINT DEFAULT NULL,
  `collection_count` BIGINT DEFAULT NULL,
  `first_classification_id` BIGINT DEFAULT NULL,
  `second_classification_id` BIGINT DEFAULT NULL,
  `third_classification_id` BIGINT DEFAULT NULL,
  `forth_classification_id` BIGINT DEFAULT NULL,
  `del` INT DEFAULT NULL,
  `current_state` INT DEFAULT NULL,
  `create_time` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `current_version` BIGINT DEFAULT NULL,
  `attachment` TEXT DEFAULT NULL,
  `synonyms` TEXT DEFAULT NULL,
  `remark1` TEXT DEFAULT NULL,
  `remark2` TEXT DEFAULT NULL,
  `remark3` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_knowledge_search_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `keyword` VARCHAR(255) DEFAULT NULL,
  `search_count` INT DEFAULT NULL,
  `oaid` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_leave_message` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `referer` VARCHAR(255) DEFAULT NULL,
  `have_assign` TINYINT(1) DEFAULT NULL,
  `state` SMALLINT DEFAULT NULL,
  `reply_state` INT DEFAULT NULL,
  `have_message` INT DEFAULT NULL,
  `leave_time` DATETIME DEFAULT NULL,
  `assign_time` DATETIME DEFAULT NULL,
  `assign_user_id` VARCHAR(255) DEFAULT NULL,
  `assign_user_name` VARCHAR(255) DEFAULT NULL,
  `handle_user_id` VARCHAR(255) DEFAULT NULL,
  `handle_user_name` VARCHAR(255) DEFAULT NULL,
  `kefu` INT DEFAULT NULL,
  `kefu_name` VARCHAR(255) DEFAULT NULL,
  `handle_time` DATETIME DEFAULT NULL,
  `store_name` VARCHAR(255) DEFAULT NULL,
  `roll_in_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `roll_out_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `is_invalid` INT DEFAULT NULL,
  `message_tag_type` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_leave_message_queue` (
  `leave_message_queue_id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `join_queue_time` DATETIME DEFAULT NULL,
  `leave_queue_time` DATETIME DEFAULT NULL,
  `queue_status` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`leave_message_queue_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_classification` (
  `question_classification_id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `question_classification_name` VARCHAR(255) DEFAULT NULL,
  `question_classification_level` INT DEFAULT NULL,
  `ancestors` VARCHAR(255) DEFAULT NULL,
  `parent_id` BIGINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`question_classification_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_click_count` (
  `click_count_id` BIGINT NOT NULL AUTO_INCREMENT,
  `question_id` BIGINT DEFAULT NULL,
  `click_count` BIGINT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` TINYINT DEFAULT NULL,
  `question_plan_id` BIGINT DEFAULT NULL,
  `question_classification_id` BIGINT DEFAULT NULL,
  PRIMARY KEY (`click_count_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_jump_page_answer` (
  `answer_id` BIGINT NOT NULL AUTO_INCREMENT,
  `show_pc` TINYINT DEFAULT NULL,
  `show_app` TINYINT DEFAULT NULL,
  `show_official_account` TINYINT DEFAULT NULL,
  `pc_url` VARCHAR(255) DEFAULT NULL,
  `app_url` VARCHAR(255) DEFAULT NULL,
  `official_account_url` VARCHAR(255) DEFAULT NULL,
  `answer_pic` TEXT DEFAULT NULL,
  `answer_title` TEXT DEFAULT NULL,
  `answer_sub_title` TEXT DEFAULT NULL,
  `question_id` BIGINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`answer_id`)
);

CREATE TABLE IF NOT EXISTS `im_question` (
  `question_id` BIGINT NOT NULL AUTO_INCREMENT,
  `question_name` VARCHAR(255) DEFAULT NULL,
  `question_type` INT DEFAULT NULL,
  `classification_id` BIGINT DEFAULT NULL,
  `click_count` BIGINT DEFAULT NULL,
  `status` TINYINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`question_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_plan_classification` (
  `question_plan_classification_id` BIGINT NOT NULL AUTO_INCREMENT,
  `question_plan_id` BIGINT DEFAULT NULL,
  `classification_name` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`question_plan_classification_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_plan_classification_question` (
  `question_plan_classification_question_id` BIGINT NOT NULL AUTO_INCREMENT,
  `question_plan_id` BIGINT DEFAULT NULL,
  `question_plan_classification_id` BIGINT DEFAULT NULL,
  `question_classification_id` BIGINT DEFAULT NULL,
  `question_id` BIGINT DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`question_plan_classification_question_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_plan` (
  `question_plan_id` BIGINT NOT NULL AUTO_INCREMENT,
  `plan_type` INT DEFAULT NULL,
  `plan_name` VARCHAR(255) DEFAULT NULL,
  `show_classification` INT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `question_num` INT DEFAULT NULL,
  `question_click_count` INT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`question_plan_id`)
);

CREATE TABLE IF NOT EXISTS `im_question_send_message_answer` (
  `answer_id` BIGINT NOT NULL AUTO_INCREMENT,
  `replay_type` TINYINT DEFAULT NULL,
  `replay_content` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `question_id` BIGINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`answer_id`)
);

CREATE TABLE IF NOT EXISTS `im_test` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(255) DEFAULT NULL,
  `age` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_user_bind` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT NULL,
  `creator_id` BIGINT DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  `modify_id` BIGINT DEFAULT NULL,
  `modify_name` VARCHAR(255) DEFAULT NULL,
  `biz_user_id` VARCHAR(255) DEFAULT NULL,
  `param_user_id` VARCHAR(255) DEFAULT NULL,
  `openid` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_visitor_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `area_group_id` INT DEFAULT NULL,
  `portal_type` TINYINT DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `user_ip` VARCHAR(255) DEFAULT NULL,
  `order_no` VARCHAR(255) DEFAULT NULL,
  `longitude` VARCHAR(255) DEFAULT NULL,
  `latitude` VARCHAR(255) DEFAULT NULL,
  `create_date` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_visitor_source_report` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `channel_name` VARCHAR(255) DEFAULT NULL,
  `statistic_date` DATE DEFAULT NULL,
  `dialog_total` INT DEFAULT NULL,
  `visitor_total` INT DEFAULT NULL,
  `real_visitor_total` INT DEFAULT NULL,
  `advice_rate` DECIMAL(18,4) DEFAULT NULL,
  `advice_total` INT DEFAULT NULL,
  `valid_dialog_total` INT DEFAULT NULL,
  `kefu_invite_advice_total` INT DEFAULT NULL,
  `message_total` INT DEFAULT NULL,
  `very_well_rate` DECIMAL(18,4) DEFAULT NULL,
  `very_well_total` INT DEFAULT NULL,
  `well_total` INT DEFAULT NULL,
  `well_rate` DECIMAL(18,4) DEFAULT NULL,
  `just_total` INT DEFAULT NULL,
  `just_rate` DECIMAL(18,4) DEFAULT NULL,
  `unsatisfy_total` INT DEFAULT NULL,
  `unsatisfy_rate` DECIMAL(18,4) DEFAULT NULL,
  `very_poor_total` INT DEFAULT NULL,
  `very_poor_rate` DECIMAL(18,4) DEFAULT NULL,
  `create_date` DATETIME DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_wx_user` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `app_key` VARCHAR(255) DEFAULT NULL,
  `open_id` VARCHAR(255) DEFAULT NULL,
  `union_id` VARCHAR(255) DEFAULT NULL,
  `nickname` VARCHAR(255) DEFAULT NULL,
  `sex` INT DEFAULT NULL,
  `sex_desc` VARCHAR(255) DEFAULT NULL,
  `country` VARCHAR(255) DEFAULT NULL,
  `province` VARCHAR(255) DEFAULT NULL,
  `city` VARCHAR(255) DEFAULT NULL,
  `language` VARCHAR(255) DEFAULT NULL,
  `head_img_url` VARCHAR(255) DEFAULT NULL,
  `group_id` INT DEFAULT NULL,
  `subscribe` INT DEFAULT NULL,
  `subscribe_time` BIGINT DEFAULT NULL,
  `subscribe_scene` VARCHAR(255) DEFAULT NULL,
  `qr_scene` INT DEFAULT NULL,
  `qr_scene_str` VARCHAR(255) DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  `source_type` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_wx_user_log` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `open_id` VARCHAR(255) DEFAULT NULL,
  `app_key` VARCHAR(255) DEFAULT NULL,
  `user_id` VARCHAR(255) DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `modify_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `kefu_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `orderkey` INT DEFAULT NULL,
  `pid` INT DEFAULT NULL,
  `hide` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `kefu_group_relation` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `groupid` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `last_service` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `user_id` BIGINT DEFAULT NULL,
  `open_id` VARCHAR(255) DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `last_service_time` DATETIME DEFAULT NULL,
  `last_dialog_id` BIGINT DEFAULT NULL,
  `dialog_count` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `merchant` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `operationlog` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `ip` VARCHAR(255) DEFAULT NULL,
  `type` INT DEFAULT NULL,
  `optime` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `pic_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `groupname` VARCHAR(255) DEFAULT NULL,
  `flag` VARCHAR(255) DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `remotefilename` VARCHAR(255) DEFAULT NULL,
  `picmd5info` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `picinfo_0` (
  `id` BIGINT NOT NULL,
  `groupname` VARCHAR(255) DEFAULT NULL,
  `flag` VARCHAR(255) DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `remotefilename` VARCHAR(255) DEFAULT NULL,
  `picmd5info` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `picinfo_1` (
  `id` BIGINT NOT NULL,
  `groupname` VARCHAR(255) DEFAULT NULL,
  `flag` VARCHAR(255) DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `remotefilename` VARCHAR(255) DEFAULT NULL,
  `picmd5info` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `picinfo_2` (
  `id` BIGINT NOT NULL,
  `groupname` VARCHAR(255) DEFAULT NULL,
  `flag` VARCHAR(255) DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `remotefilename` VARCHAR(255) DEFAULT NULL,
  `picmd5info` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `picinfo_3` (
  `id` BIGINT NOT NULL,
  `groupname` VARCHAR(255) DEFAULT NULL,
  `flag` VARCHAR(255) DEFAULT NULL,
  `createtime` DATETIME DEFAULT NULL,
  `remotefilename` VARCHAR(255) DEFAULT NULL,
  `picmd5info` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_platform_report` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `statistic_type` TINYINT DEFAULT NULL,
  `start_time` DATETIME DEFAULT NULL,
  `end_time` DATETIME DEFAULT NULL,
  `join_kefu_num` INT DEFAULT NULL,
  `queue_quit_num` INT DEFAULT NULL,
  `queue_to_leave_message_num` INT DEFAULT NULL,
  `queue_to_leave_num` INT DEFAULT NULL,
  `kefu_work_out_leave_message_num` INT DEFAULT NULL,
  `queue_max_limit_leave_message_num` INT DEFAULT NULL,
  `customer_leave_message_num` INT DEFAULT NULL,
  `leave_message_num` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `app_id` BIGINT DEFAULT NULL,
  `channel_id` INT DEFAULT NULL,
  `channel_name` VARCHAR(255) DEFAULT NULL,
  `first_join_num` INT DEFAULT NULL,
  `queue_join_num` INT DEFAULT NULL,
  `wait_join_num` INT DEFAULT NULL,
  `leave_join_num` INT DEFAULT NULL,
  `search_join_num` INT DEFAULT NULL,
  `direct_start_from_queue_num` INT DEFAULT NULL,
  `wait_start_from_queue_num` INT DEFAULT NULL,
  `leave_start_from_queue_num` INT DEFAULT NULL,
  `search_start_from_queue_num` INT DEFAULT NULL,
  `transfer_join_num` INT DEFAULT NULL,
  `history_join_num` INT DEFAULT NULL,
  `history_start_from_queue_num` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `role` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `role_no` VARCHAR(255) DEFAULT NULL,
  `pid` INT DEFAULT NULL,
  `pno` VARCHAR(255) DEFAULT NULL,
  `des` TEXT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_session_report` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `statistic_type` TINYINT DEFAULT NULL,
  `start_time` DATETIME DEFAULT NULL,
  `end_time` DATETIME DEFAULT NULL,
  `call_center_id` BIGINT DEFAULT NULL,
  `call_center_code` VARCHAR(255) DEFAULT NULL,
  `call_center_name` VARCHAR(255) DEFAULT NULL,
  `group_id` BIGINT DEFAULT NULL,
  `group_name` VARCHAR(255) DEFAULT NULL,
  `all_dialog_num` INT DEFAULT NULL,
  `valid_dialog_num` INT DEFAULT NULL,
  `join_dialog_num` INT DEFAULT NULL,
  `own_dialog_num` INT DEFAULT NULL,
  `invalid_dialog_num` INT DEFAULT NULL,
  `no_reply_dialog_num` INT DEFAULT NULL,
  `invalid_dialog_ratio_str` VARCHAR(255) DEFAULT NULL,
  `transfer_out_times` INT DEFAULT NULL,
  `transfer_in_times` INT DEFAULT NULL,
  `transfer_out_ratio_str` VARCHAR(255) DEFAULT NULL,
  `receive_user_times` INT DEFAULT NULL,
  `time_out_times` INT DEFAULT NULL,
  `first_reply_timeout_times` INT DEFAULT NULL,
  `user_message_num` INT DEFAULT NULL,
  `call_center_message_num` INT DEFAULT NULL,
  `auto_reply_message_num` INT DEFAULT NULL,
  `reply_message_ratio_str` VARCHAR(255) DEFAULT NULL,
  `first_reply_milli_second` BIGINT DEFAULT NULL,
  `avg_first_reply_second` DOUBLE DEFAULT NULL,
  `reply_milli_second` BIGINT DEFAULT NULL,
  `msg_pair_num` INT DEFAULT NULL,
  `avg_reply_second` DOUBLE DEFAULT NULL,
  `login_times` INT DEFAULT NULL,
  `login_milli_second` BIGINT DEFAULT NULL,
  `logout_times` INT DEFAULT NULL,
  `logout_milli_second` BIGINT DEFAULT NULL,
  `online_times` INT DEFAULT NULL,
  `online_milli_second` BIGINT DEFAULT NULL,
  `train_times` INT DEFAULT NULL,
  `train_milli_second` BIGINT DEFAULT NULL,
  `busy_times` INT DEFAULT NULL,
  `busy_milli_second` BIGINT DEFAULT NULL,
  `offduty_times` INT DEFAULT NULL,
  `offduty_milli_second` BIGINT DEFAULT NULL,
  `meeting_times` INT DEFAULT NULL,
  `meeting_milli_second` BIGINT DEFAULT NULL,
  `eating_times` INT DEFAULT NULL,
  `eating_milli_second` BIGINT DEFAULT NULL,
  `offline_times` INT DEFAULT NULL,
  `offline_milli_second` BIGINT DEFAULT NULL,
  `satisfy_num` INT DEFAULT NULL,
  `satisfy_ratio_str` VARCHAR(255) DEFAULT NULL,
  `satisfy_very_num` INT DEFAULT NULL,
  `satisfy_very_ratio_str` VARCHAR(255) DEFAULT NULL,
  `satisfy_good_num` INT DEFAULT NULL,
  `satisfy_good_ratio_str` VARCHAR(255) DEFAULT NULL,
  `satisfy_normal_num` INT DEFAULT NULL,
  `satisfy_normal_ratio_str` VARCHAR(255) DEFAULT NULL,
  `satisfy_no_good_num` INT DEFAULT NULL,
  `satisfy_no_good_ratio_str` VARCHAR(255) DEFAULT NULL,
  `satisfy_no_very_num` INT DEFAULT NULL,
  `satisfy_no_very_ratio_str` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  `chat_milli_second` BIGINT DEFAULT NULL,
  `avg_chat_second` BIGINT DEFAULT NULL,
  `kefu_time_out_close_times` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `short_message_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `template_code` VARCHAR(255) DEFAULT NULL,
  `template_name` VARCHAR(255) DEFAULT NULL,
  `content` TEXT DEFAULT NULL,
  `customer_name` VARCHAR(255) DEFAULT NULL,
  `customer_number` VARCHAR(255) DEFAULT NULL,
  `user_id` BIGINT DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `send_time` DATETIME DEFAULT NULL,
  `send_num` INT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `statuslog` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `starttime` DATETIME DEFAULT NULL,
  `endtime` DATETIME DEFAULT NULL,
  `type` INT DEFAULT NULL,
  `change_status` INT DEFAULT NULL,
  `uid` BIGINT DEFAULT NULL,
  `intervals` BIGINT DEFAULT NULL,
  `change_reason` INT DEFAULT NULL,
  `kefu_group_name` VARCHAR(255) DEFAULT NULL,
  `kefu_group_id` BIGINT DEFAULT NULL,
  `user_code` VARCHAR(255) DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `app_id` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `tb_dic_area` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `parent_id` INT DEFAULT NULL,
  `area_name` VARCHAR(255) DEFAULT NULL,
  `area_code` INT DEFAULT NULL,
  `level` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `user_dialoginfo_list_exclude` (
  `user_dialoginfo_list_exclude_id` BIGINT NOT NULL AUTO_INCREMENT,
  `uid` VARCHAR(255) DEFAULT NULL,
  `store_id` VARCHAR(255) DEFAULT NULL,
  `exclude_type` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`user_dialoginfo_list_exclude_id`)
);

CREATE TABLE IF NOT EXISTS `user_kefu` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `username` VARCHAR(255) DEFAULT NULL,
  `password` VARCHAR(255) DEFAULT NULL,
  `welcome` VARCHAR(255) DEFAULT NULL,
  `maxdialog` INT DEFAULT NULL,
  `code` VARCHAR(255) DEFAULT NULL,
  `nickname` VARCHAR(255) DEFAULT NULL,
  `role` INT DEFAULT NULL,
  `corpid` INT DEFAULT NULL,
  `groupid` INT DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `avatar` VARCHAR(255) DEFAULT NULL,
  `wechat_img` VARCHAR(255) DEFAULT NULL,
  `birthday` VARCHAR(255) DEFAULT NULL,
  `constellation` VARCHAR(255) DEFAULT NULL,
  `superior` INT NOT NULL DEFAULT 0,
  `state` INT DEFAULT NULL,
  `pinyin` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  `oaid` VARCHAR(255) DEFAULT NULL,
  `imkefugropuid` INT DEFAULT NULL,
  `blacklistauth` INT DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `userid_organsign_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `uid` VARCHAR(255) DEFAULT NULL,
  `organ_sign` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `websocket_push_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `user_id` BIGINT DEFAULT NULL,
  `push_content` TEXT DEFAULT NULL,
  `push_status` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `cs_workorder_dispatch` (
  `dispatch_id` BIGINT NOT NULL AUTO_INCREMENT,
  `workorder_id` VARCHAR(255) DEFAULT NULL,
  `flow_id` BIGINT DEFAULT NULL,
  `dispatch_type` INT DEFAULT NULL,
  `dispatch_direction_type` INT DEFAULT NULL,
  `node_id` BIGINT DEFAULT NULL,
  `node_name` VARCHAR(255) DEFAULT NULL,
  `dispatch_user_id` BIGINT DEFAULT NULL,
  `dispatch_user_name` VARCHAR(255) DEFAULT NULL,
  `after_business_part_code` VARCHAR(255) DEFAULT NULL,
  `after_user_group_id` BIGINT DEFAULT NULL,
  `after_user_group_name` VARCHAR(255) DEFAULT NULL,
  `after_user_id` VARCHAR(255) DEFAULT NULL,
  `after_user_name` VARCHAR(255) DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`dispatch_id`)
);

CREATE TABLE IF NOT EXISTS `cs_workorder_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `dialog_id` BIGINT DEFAULT NULL,
  `workorder_id` VARCHAR(255) DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
);

-- Other parts: manage, dialog, flow, ixport, report, leaveMessage, call, zhichi

CREATE TABLE IF NOT EXISTS `call_detail` (
  `call_detail_id` BIGINT NOT NULL AUTO_INCREMENT,
  `call_id` VARCHAR(255) DEFAULT NULL,
  `party_id` VARCHAR(255) DEFAULT NULL,
  `dial_type` INT DEFAULT NULL,
  `agent_role` INT DEFAULT NULL,
  `phone_type` INT DEFAULT NULL,
  `call_result` INT DEFAULT NULL,
  `hangup_disposition` INT DEFAULT NULL,
  `company_id` VARCHAR(255) DEFAULT NULL,
  `belong_agent_flag` TINYINT(1) DEFAULT NULL,
  `agent_uuid` VARCHAR(255) DEFAULT NULL,
  `agent_id` VARCHAR(255) DEFAULT NULL,
  `agent_name` VARCHAR(255) DEFAULT NULL,
  `agent_dn` VARCHAR(255) DEFAULT NULL,
  `dnis` VARCHAR(255) DEFAULT NULL,
  `gateway_number` VARCHAR(255) DEFAULT NULL,
  `start_time` BIGINT DEFAULT NULL,
  `alert_time` BIGINT DEFAULT NULL,
  `answer_time` BIGINT DEFAULT NULL,
  `bridge_time` BIGINT DEFAULT NULL,
  `end_time` BIGINT DEFAULT NULL,
  `duration` BIGINT DEFAULT NULL,
  `from_queue_id` VARCHAR(255) DEFAULT NULL,
  `from_queue_name` VARCHAR(255) DEFAULT NULL,
  `fee_seconds` BIGINT DEFAULT NULL,
  `fee_minutes` BIGINT DEFAULT NULL,
  `platform_id` VARCHAR(255) DEFAULT NULL,
  `early_detect_cause` VARCHAR(255) DEFAULT NULL,
  `total_duration` BIGINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`call_detail_id`)
);

CREATE TABLE IF NOT EXISTS `call_event` (
  `call_event_id` BIGINT NOT NULL AUTO_INCREMENT,
  `message_id` TEXT DEFAULT NULL,
  `creation_time` BIGINT DEFAULT NULL,
  `company_id` TEXT DEFAULT NULL,
  `reference_id` BIGINT DEFAULT NULL,
  `attached_data` TEXT DEFAULT NULL,
  `call_id` TEXT DEFAULT NULL,
  `party_id` TEXT DEFAULT NULL,
  `call_type` TEXT DEFAULT NULL,
  `party_role` TEXT DEFAULT NULL,
  `ani` TEXT DEFAULT NULL,
  `dnis` TEXT DEFAULT NULL,
  `this_dn` TEXT DEFAULT NULL,
  `this_dn_role` TEXT DEFAULT NULL,
  `other_dn` TEXT DEFAULT NULL,
  `other_dn_role` TEXT DEFAULT NULL,
  `third_dn` TEXT DEFAULT NULL,
  `third_dn_role` TEXT DEFAULT NULL,
  `make_call_type` TEXT DEFAULT NULL,
  `call_state` TEXT DEFAULT NULL,
  `this_queue` TEXT DEFAULT NULL,
  `dtmf_digits` TEXT DEFAULT NULL,
  `bill_duration` INT DEFAULT NULL,
  `answer_duration` INT DEFAULT NULL,
  `wrap_up_duration` INT DEFAULT NULL,
  `start_uepoch` BIGINT DEFAULT NULL,
  `progress_uepoch` BIGINT DEFAULT NULL,
  `answer_uepoch` BIGINT DEFAULT NULL,
  `bridge_uepoch` BIGINT DEFAULT NULL,
  `last_hold_uepoch` BIGINT DEFAULT NULL,
  `end_uepoch` BIGINT DEFAULT NULL,
  `hangup_cause` TEXT DEFAULT NULL,
  `early_detect_code` INT DEFAULT NULL,
  `hangup_disposition` TEXT DEFAULT NULL,
  `recorded_earlymedia` INT DEFAULT NULL,
  `bridge_party_id` TEXT DEFAULT NULL,
  `record_uuid` TEXT DEFAULT NULL,
  `record_url` TEXT DEFAULT NULL,
  `system_url` TEXT DEFAULT NULL,
  `agent_id` TEXT DEFAULT NULL,
  `agent_uuid` TEXT DEFAULT NULL,
  `this_queues` TEXT DEFAULT NULL,
  `phone_type` INT DEFAULT NULL,
  `agent_state` INT DEFAULT NULL,
  `reason_code` INT DEFAULT NULL,
  `previous_state` INT DEFAULT NULL,
  `previous_state_time` BIGINT DEFAULT NULL,
  `expiration_time` BIGINT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` TEXT DEFAULT NULL,
  `update_user_name` TEXT DEFAULT NULL,
  PRIMARY KEY (`call_event_id`)
);

CREATE TABLE IF NOT EXISTS `cs_form_type_flow_config` (
  `form_type_flow_config_id` BIGINT NOT NULL AUTO_INCREMENT,
  `flow_name` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`form_type_flow_config_id`)
);

CREATE TABLE IF NOT EXISTS `cs_form_type_flow` (
  `form_type_flow_id` BIGINT NOT NULL AUTO_INCREMENT,
  `type_id` BIGINT DEFAULT NULL,
  `flow_config_id` BIGINT DEFAULT NULL,
  `flow_name` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `version_code` VARCHAR(255) DEFAULT NULL,
  `version_end_time` BIGINT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`form_type_flow_id`)
);

CREATE TABLE IF NOT EXISTS `cs_report_kf_relation_info` (
  `cs_report_kf_relation_info_id` BIGINT NOT NULL AUTO_INCREMENT,
  `kefu_id` INT DEFAULT NULL,
  `kefu_name` VARCHAR(255) DEFAULT NULL,
  `org_type` INT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`cs_report_kf_relation_info_id`)
);

CREATE TABLE IF NOT EXISTS `cs_report_org_config` (
  `cs_report_org_config_id` BIGINT NOT NULL AUTO_INCREMENT,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `organization_name` VARCHAR(255) DEFAULT NULL,
  `org_type` INT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`cs_report_org_config_id`)
);

CREATE TABLE IF NOT EXISTS `cs_report_question_handle_detail` (
  `cs_report_question_handle_detail_id` BIGINT NOT NULL AUTO_INCREMENT,
  `type` INT DEFAULT NULL,
  `handle_type` VARCHAR(255) DEFAULT NULL,
  `area_name` VARCHAR(255) DEFAULT NULL,
  `day_amount` INT DEFAULT NULL,
  `statis_date` DATETIME DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`cs_report_question_handle_detail_id`)
);

CREATE TABLE IF NOT EXISTS `cs_report_service_effect_detail` (
  `cs_report_service_effect_detail_id` BIGINT NOT NULL AUTO_INCREMENT,
  `day_service_amount` INT DEFAULT NULL,
  `in_call` INT DEFAULT NULL,
  `in_call_connect` INT DEFAULT NULL,
  `out_call` INT DEFAULT NULL,
  `out_call_connect` INT DEFAULT NULL,
  `online_consult` INT DEFAULT NULL,
  `consult_work_order_amount` INT DEFAULT NULL,
  `work_order_amount` INT DEFAULT NULL,
  `call_duration_day` INT DEFAULT NULL,
  `dispatch_work_order_amount` INT DEFAULT NULL,
  `dispatch_work_order_duration_day` INT DEFAULT NULL,
  `first_resp_duration` DECIMAL(18,4) DEFAULT NULL,
  `first_resp_times` INT DEFAULT NULL,
  `org_type` INT DEFAULT NULL,
  `statis_date` DATETIME DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`cs_report_service_effect_detail_id`)
);

CREATE TABLE IF NOT EXISTS `ixport_excel_template` (
  `ixport_excel_template_id` BIGINT NOT NULL AUTO_INCREMENT,
  `template_code` VARCHAR(255) DEFAULT NULL,
  `template_name` VARCHAR(255) DEFAULT NULL,
  `note` VARCHAR(255) DEFAULT NULL,
  `template_type` INT DEFAULT NULL,
  `row_limit` INT DEFAULT NULL,
  `metadata` VARCHAR(255) DEFAULT NULL,
  `excel_template_url` VARCHAR(255) DEFAULT NULL,
  `file_name` VARCHAR(255) DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`ixport_excel_template_id`)
);

CREATE TABLE IF NOT EXISTS `form_type` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(255) DEFAULT NULL,
  `code_prefix` VARCHAR(255) DEFAULT NULL,
  `description` VARCHAR(255) DEFAULT NULL,
  `creator_id` VARCHAR(255) DEFAULT NULL,
  `creator_name` VARCHAR(255) DEFAULT NULL,
  `dpt_code` VARCHAR(255) DEFAULT NULL,
  `editor_id` VARCHAR(255) DEFAULT NULL,
  `editor_name` VARCHAR(255) DEFAULT NULL,
  `status` INT DEFAULT NULL,
  deleted INT NOT NULL DEFAULT 0,
  `org_id` VARCHAR(255) DEFAULT NULL,
  `gmt_create` BIGINT DEFAULT NULL,
  `gmt_modified` BIGINT DEFAULT NULL,
  `version_code` VARCHAR(255) DEFAULT NULL,
  `version_end_time` BIGINT DEFAULT NULL,
  `type_flag` INT DEFAULT NULL,
  `can_view` INT DEFAULT NULL,
  `take_effect_range` INT DEFAULT NULL,
  `default_value` INT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `global_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `config_key` VARCHAR(255) DEFAULT NULL,
  `config_value` VARCHAR(255) DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `im_call_summary` (
  `call_summary_id` BIGINT NOT NULL AUTO_INCREMENT,
  `call_id` VARCHAR(255) DEFAULT NULL,
  `summary_remark` VARCHAR(255) DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`call_summary_id`)
);

CREATE TABLE IF NOT EXISTS `im_dialog_tag` (
  `im_dialog_tag_id` BIGINT NOT NULL AUTO_INCREMENT,
  `dialog_id` BIGINT DEFAULT NULL,
  `message_tag_type` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`im_dialog_tag_id`)
);

CREATE TABLE IF NOT EXISTS `im_transfer_organization_record_specific` (
  `transfer_organization_record_specific_id` BIGINT NOT NULL AUTO_INCREMENT,
  `wire_scheme_id` BIGINT DEFAULT NULL,
  `scheme_name` VARCHAR(255) DEFAULT NULL,
  `roll_in_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `roll_out_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `dialog_id` BIGINT DEFAULT NULL,
  `kefuid` INT DEFAULT NULL,
  `roll_out_time` DATETIME DEFAULT NULL,
  `accept_time` DATETIME DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `version` INT DEFAULT NULL,
  PRIMARY KEY (`transfer_organization_record_specific_id`)
);

CREATE TABLE IF NOT EXISTS `im_leave_message_change_online_log` (
  `leave_message_change_online_log_id` BIGINT NOT NULL AUTO_INCREMENT,
  `leave_dialog_id` BIGINT DEFAULT NULL,
  `change_dialog_id` BIGINT DEFAULT NULL,
  `operate_type` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `version` INT DEFAULT NULL,
  PRIMARY KEY (`leave_message_change_online_log_id`)
);

CREATE TABLE IF NOT EXISTS `leave_message_template_param` (
  `leave_message_template_param_id` BIGINT NOT NULL AUTO_INCREMENT,
  `param_name` VARCHAR(255) DEFAULT NULL,
  `param_des` VARCHAR(255) DEFAULT NULL,
  `create_user_id` VARCHAR(255) DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_id` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`leave_message_template_param_id`)
);

CREATE TABLE IF NOT EXISTS `leave_message_template_param_relation` (
  `leave_message_template_param_relation_id` BIGINT NOT NULL AUTO_INCREMENT,
  `leave_message_template_id` BIGINT DEFAULT NULL,
  `leave_message_template_param_id` TEXT DEFAULT NULL,
  `param_name` VARCHAR(255) DEFAULT NULL,
  `param_des` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `create_user_id` VARCHAR(255) DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_id` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  PRIMARY KEY (`leave_message_template_param_relation_id`)
);

CREATE TABLE IF NOT EXISTS `leave_message_template` (
  `leave_message_template_id` BIGINT NOT NULL AUTO_INCREMENT,
  `template_code` VARCHAR(255) DEFAULT NULL,
  `template_name` VARCHAR(255) DEFAULT NULL,
  `template_status` INT DEFAULT NULL,
  `template_content` VARCHAR(255) DEFAULT NULL,
  `queue_upper_limit` INT DEFAULT NULL,
  `transfer_template_status` INT DEFAULT NULL,
  `business_part_code` VARCHAR(255) DEFAULT NULL,
  `create_user_id` VARCHAR(255) DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_id` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  PRIMARY KEY (`leave_message_template_id`)
);

CREATE TABLE IF NOT EXISTS `main_call` (
  `main_call_id` BIGINT NOT NULL AUTO_INCREMENT,
  `call_id` TEXT DEFAULT NULL,
  `call_type` INT DEFAULT NULL,
  `main_dial_type` TEXT DEFAULT NULL,
  `screen_number` TEXT DEFAULT NULL,
  `customer_number` TEXT DEFAULT NULL,
  `encrypt_customer_number` TEXT DEFAULT NULL,
  `area_prefix` TEXT DEFAULT NULL,
  `area_code` TEXT DEFAULT NULL,
  `area_province` TEXT DEFAULT NULL,
  `area_city` TEXT DEFAULT NULL,
  `customer_id` TEXT DEFAULT NULL,
  `gateway_number` TEXT DEFAULT NULL,
  `gateway_number_nick` TEXT DEFAULT NULL,
  `start_time` BIGINT DEFAULT NULL,
  `alert_time` BIGINT DEFAULT NULL,
  `answer_time` BIGINT DEFAULT NULL,
  `bridge_time` BIGINT DEFAULT NULL,
  `end_time` BIGINT DEFAULT NULL,
  `alert_duration` TEXT DEFAULT NULL,
  `accum_agent_ringing_duration` TEXT DEFAULT NULL,
  `accum_queues_without_agent_duration` TEXT DEFAULT NULL,
  `duration` BIGINT DEFAULT NULL,
  `total_duration` BIGINT DEFAULT NULL,
  `call_result` INT DEFAULT NULL,
  `first_distributed_queue_id` TEXT DEFAULT NULL,
  `first_distributed_queue_name` TEXT DEFAULT NULL,
  `call_distributed_first_time` BIGINT DEFAULT NULL,
  `last_distributed_queue_id` TEXT DEFAULT NULL,
  `call_distributed_result` INT DEFAULT NULL,
  `call_distributed_total_duration` BIGINT DEFAULT NULL,
  `early_detect_cause` TEXT DEFAULT NULL,
  `reason_of_not_answer` TEXT DEFAULT NULL,
  `hangup_disposition` INT DEFAULT NULL,
  `attached_data` TEXT DEFAULT NULL,
  `record_url` TEXT DEFAULT NULL,
  `satisfy_start_time` BIGINT DEFAULT NULL,
  `satisfy_end_time` BIGINT DEFAULT NULL,
  `satisfy_result` TEXT DEFAULT NULL,
  `satisfy_flag` INT DEFAULT NULL,
  `platform_id` TEXT DEFAULT NULL,
  `company_id` TEXT DEFAULT NULL,
  `fee_seconds` INT DEFAULT NULL,
  `fee_minutes` INT DEFAULT NULL,
  `first_route_id` TEXT DEFAULT NULL,
  `first_route_name` TEXT DEFAULT NULL,
  `first_ivr_id` TEXT DEFAULT NULL,
  `first_ivr_name` TEXT DEFAULT NULL,
  `belong_agent_uuid` TEXT DEFAULT NULL,
  `belong_agent_id` TEXT DEFAULT NULL,
  `belong_agent_name` TEXT DEFAULT NULL,
  `belong_agent_dn` TEXT DEFAULT NULL,
  `belong_agent_phone_type` TEXT DEFAULT NULL,
  `belong_agent_pstn` TEXT DEFAULT NULL,
  `transfer_count` INT DEFAULT NULL,
  `consult_count` INT DEFAULT NULL,
  `ivr_traces` TEXT DEFAULT NULL,
  `group_traces` TEXT DEFAULT NULL,
  `summary_id` TEXT DEFAULT NULL,
  `summary_classify_names` TEXT DEFAULT NULL,
  `summary_template_name` TEXT DEFAULT NULL,
  `summary_handle_progress` INT DEFAULT NULL,
  `summary_classify_codes` TEXT DEFAULT NULL,
  `summary_handle_progress_name` TEXT DEFAULT NULL,
  `summary_classify_ids` TEXT DEFAULT NULL,
  `remark` TEXT DEFAULT NULL,
  `customer_fields` TEXT DEFAULT NULL,
  `caller_number` TEXT DEFAULT NULL,
  `caller_agent_uuid` TEXT DEFAULT NULL,
  `caller_dn` TEXT DEFAULT NULL,
  `callee_number` TEXT DEFAULT NULL,
  `callee_agent_uuid` TEXT DEFAULT NULL,
  `callee_dn` TEXT DEFAULT NULL,
  `first_call_agent_uuid` TEXT DEFAULT NULL,
  `first_call_agent_id` TEXT DEFAULT NULL,
  `first_call_agent_name` TEXT DEFAULT NULL,
  `summary_update_time` TEXT DEFAULT NULL,
  `first_agent_uuid` TEXT DEFAULT NULL,
  `first_agent_id` TEXT DEFAULT NULL,
  `first_agent_name` TEXT DEFAULT NULL,
  `user_data` TEXT DEFAULT NULL,
  `source_type` INT DEFAULT NULL,
  `source_id` TEXT DEFAULT NULL,
  `source_code` TEXT DEFAULT NULL,
  `source_record_sub_id` TEXT DEFAULT NULL,
  `source_record_sub_code` TEXT DEFAULT NULL,
  `source_record_main_id` TEXT DEFAULT NULL,
  `source_record_main_code` TEXT DEFAULT NULL,
  `invalid_call_flag` INT DEFAULT NULL,
  `related_workorder_flag` INT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` TEXT DEFAULT NULL,
  `update_user_name` TEXT DEFAULT NULL,
  `first_satisfy_result` TEXT DEFAULT NULL,
  `second_satisfy_result` TEXT DEFAULT NULL,
  PRIMARY KEY (`main_call_id`)
);

CREATE TABLE IF NOT EXISTS `system_dept_out_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `dept_id` VARCHAR(255) DEFAULT NULL,
  `out_company_id` VARCHAR(255) DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `system_dept` (
  `dept_id` BIGINT NOT NULL AUTO_INCREMENT,
  `dept_code` VARCHAR(255) DEFAULT NULL,
  `dept_name` VARCHAR(255) DEFAULT NULL,
  `party_name` VARCHAR(255) DEFAULT NULL,
  `dept_level` INT DEFAULT NULL,
  `dept_source` INT DEFAULT NULL,
  `ancestors` VARCHAR(255) DEFAULT NULL,
  `first_dept_id` BIGINT DEFAULT NULL,
  `parent_id` BIGINT DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `last_status` INT DEFAULT NULL,
  `create_source` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`dept_id`)
);

CREATE TABLE IF NOT EXISTS `system_dynamic_template_attribute` (
  `dynamic_template_attribute_id` BIGINT NOT NULL AUTO_INCREMENT,
  `dynamic_template_id` BIGINT DEFAULT NULL,
  `field_name` VARCHAR(255) DEFAULT NULL,
  `field_key` VARCHAR(255) DEFAULT NULL,
  `field_describe` VARCHAR(255) DEFAULT NULL,
  `limit_number_characters` VARCHAR(255) DEFAULT NULL,
  `field_default_text` TEXT DEFAULT NULL,
  `dynamic_template_attribute_style` INT DEFAULT NULL,
  `dynamic_template_attribute_style_value` VARCHAR(255) DEFAULT NULL,
  `is_allow_insert` INT DEFAULT NULL,
  `is_allow_update` INT DEFAULT NULL,
  `is_system_field` INT DEFAULT NULL,
  `is_require` INT DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`dynamic_template_attribute_id`)
);

CREATE TABLE IF NOT EXISTS `system_dynamic_template` (
  `dynamic_template_id` BIGINT NOT NULL AUTO_INCREMENT,
  `dynamic_template_code` VARCHAR(255) DEFAULT NULL,
  `dynamic_template_name` VARCHAR(255) DEFAULT NULL,
  `dynamic_template_type` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`dynamic_template_id`)
);

CREATE TABLE IF NOT EXISTS `system_menu` (
  `menu_id` BIGINT NOT NULL AUTO_INCREMENT,
  `parent_id` BIGINT DEFAULT NULL,
  `title` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `permission` VARCHAR(255) DEFAULT NULL,
  `type` INT DEFAULT NULL,
  `menu_sort` INT DEFAULT NULL,
  `path` VARCHAR(255) DEFAULT NULL,
  `icon` VARCHAR(255) DEFAULT NULL,
  `component` VARCHAR(255) DEFAULT NULL,
  `hidden` TINYINT(1) DEFAULT NULL,
  `cache` TINYINT(1) DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`menu_id`)
);

CREATE TABLE IF NOT EXISTS `system_role_menu` (
  `role_menu_id` BIGINT NOT NULL AUTO_INCREMENT,
  `role_id` BIGINT DEFAULT NULL,
  `menu_id` BIGINT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`role_menu_id`)
);

CREATE TABLE IF NOT EXISTS `system_role` (
  `role_id` BIGINT NOT NULL AUTO_INCREMENT,
  `role_code` VARCHAR(255) DEFAULT NULL,
  `role_name` VARCHAR(255) DEFAULT NULL,
  `role_type` INT DEFAULT NULL,
  `is_system` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`role_id`)
);

CREATE TABLE IF NOT EXISTS `system_user_dept` (
  `user_dept_id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT DEFAULT NULL,
  `dept_id` BIGINT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `last_status` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`user_dept_id`)
);

CREATE TABLE IF NOT EXISTS `system_user_role` (
  `user_role_id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_id` BIGINT DEFAULT NULL,
  `role_id` BIGINT DEFAULT NULL,
  `dept_id` BIGINT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `last_status` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`user_role_id`)
);

CREATE TABLE IF NOT EXISTS `system_users` (
  `user_id` BIGINT NOT NULL AUTO_INCREMENT,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `ziy_code` VARCHAR(255) DEFAULT NULL,
  `phone` VARCHAR(255) DEFAULT NULL,
  `email` VARCHAR(255) DEFAULT NULL,
  `password` VARCHAR(255) DEFAULT NULL,
  `belong_dept_id` VARCHAR(255) DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `depart_status` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`user_id`)
);

CREATE TABLE IF NOT EXISTS `ixport_task` (
  `ixport_task_id` BIGINT NOT NULL AUTO_INCREMENT,
  `ixport_excel_template_id` BIGINT DEFAULT NULL,
  `task_name` VARCHAR(255) DEFAULT NULL,
  `callback_url` VARCHAR(255) DEFAULT NULL,
  `callback_request_body` VARCHAR(255) DEFAULT NULL,
  `excel_url` VARCHAR(255) DEFAULT NULL,
  `enabled` TINYINT(1) DEFAULT NULL,
  `excel_bytes` BIGINT DEFAULT NULL,
  `task_status` INT DEFAULT NULL,
  `task_status_msg` VARCHAR(255) DEFAULT NULL,
  `failed_count` INT DEFAULT NULL,
  `user_name` VARCHAR(255) DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`ixport_task_id`)
);

CREATE TABLE IF NOT EXISTS `im_wire_scheme_organization` (
  `im_wire_scheme_organization_id` BIGINT NOT NULL AUTO_INCREMENT,
  `wire_scheme_id` BIGINT DEFAULT NULL,
  `roll_out_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`im_wire_scheme_organization_id`)
);

CREATE TABLE IF NOT EXISTS `im_wire_scheme` (
  `wire_scheme_id` BIGINT NOT NULL AUTO_INCREMENT,
  `scheme_name` VARCHAR(255) DEFAULT NULL,
  `roll_in_view_business_part_code` VARCHAR(255) DEFAULT NULL,
  `roll_out_node_flag` INT DEFAULT NULL,
  `diy_times` BIGINT DEFAULT NULL,
  `show_transfer_flag` INT DEFAULT NULL,
  `transfer_desc` VARCHAR(255) DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`wire_scheme_id`)
);

CREATE TABLE IF NOT EXISTS `cs_workorder_export_select_dept` (
  `select_dept_id` BIGINT NOT NULL AUTO_INCREMENT,
  `dept_id` BIGINT DEFAULT NULL,
  `dept_name` VARCHAR(255) DEFAULT NULL,
  `belong_type` INT DEFAULT NULL,
  `is_delete` INT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`select_dept_id`)
);

CREATE TABLE IF NOT EXISTS `cs_zhichi_push_record` (
  `push_id` BIGINT NOT NULL AUTO_INCREMENT,
  `handle_name` VARCHAR(255) DEFAULT NULL,
  `handle_url` VARCHAR(255) DEFAULT NULL,
  `push_content` TEXT DEFAULT NULL,
  `version` INT DEFAULT NULL,
  `is_delete` BIGINT DEFAULT NULL,
  `create_user` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_user` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `create_user_name` VARCHAR(255) DEFAULT NULL,
  `update_user_name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`push_id`)
);

