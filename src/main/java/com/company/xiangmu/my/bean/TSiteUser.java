package com.company.xiangmu.my.bean;

/**
 * password, salt and id_no are serialized with every other field whenever this object is passed as
 * Serializable. scores, schooling_period, is_enable and is_activated are wrapper types, so null
 * means absent and is distinct from zero or false.
 */
public class TSiteUser extends MyBaseBean {
	public String id;// 标识
	public String stu_work_no;// 学号
	public String id_no;// 身份证号
	public String username;// 用户名
	public String nickname;// 昵称
	public String password;// 密码
	public String salt;// 密码盐
	public String real_name;// 真实姓名
	public String real_name_pinyin_full;// 真实姓名拼音全拼
	public String real_name_pinyin_head;// 真实姓名拼音首字母
	public String exam_number;// 报名号
	public String senior_school_name;// 毕业学校
	public Float scores;// 总分
	public String mobile_no;// 手机号
	public String home_contact_number;// 家庭电话
	public String email;// 邮箱
	public String user_avatar;// 头像
	public String user_signature;// 个性签名
	public String gender;// 性别
	public String birth_day;// 生日
	public String home_address;// 家庭住址
	public String home_zip_code;// 家庭住址邮编
	public String ethnic_name;// 民族
	public String nationalit;// 国籍
	public String political_status;// 政治面貌
	public String major_name;// 专业
	public String program_length;// 学制
	public String last_login_time;// 上次登录时间戳

	public String enrollment_status;// 在读状态
	public String department_name;// 学院
	public String current_grade;// 当前年级
	public Integer schooling_period;// 学年
	public Boolean is_enable;// 是否启用, 可用状态为True，否则位False
	public Boolean is_activated;// 是否激活，已激活为True, 否则为False
}
